package pl.selvario.enspectme.app.ui.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.listener.OnActionListener
import pl.selvario.enspectme.app.util.setBackgroundDrawableFromResource

/**
 * Bottom sheet with a title, a message and one action button, built through newInstance.
 */
class SingleButtonDialogFragment : ABaseBottomSheetDialogFragment() {

    private var title: String? = null
    private var content: String? = null
    private var button: Int? = null
    @DrawableRes
    private var buttonDrawableId: Int? = null
    private var listener: OnActionListener? = null
    private var viewDialog: View? = null

    companion object {
        val TAG: String = SingleButtonDialogFragment::class.java.simpleName

        /**
         * button is a string resource id. The defaults are an OK label, a rounded blue background
         * and a listener that does nothing.
         */
        fun newInstance(
            title: String, content: String, button: Int = R.string.dialog_fragment_default_ok,
            @DrawableRes buttonDrawableId: Int = R.drawable.button_rounded_blue_filled,
            listener: OnActionListener = object : OnActionListener {
                override fun performAction() {
                }
            }
        ) = SingleButtonDialogFragment().apply {
            this.title = title
            this.content = content
            this.button = button
            this.buttonDrawableId = buttonDrawableId
            this.listener = listener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window lets the layout's own background show. Window features must be
        // requested before content is added, so this runs before the view is inflated.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(STYLE_NO_TITLE)
        viewDialog = inflater.inflate(R.layout.dialog_fragment_single_button, container, false)
        viewDialog?.apply {
            findViewById<TextView>(R.id.dialog_fragment_title).text = title
            findViewById<TextView>(R.id.dialog_fragment_content).text = content
            // button and buttonDrawableId are set only by newInstance; `!!` throws if the fragment
            // was created any other way.
            findViewById<Button>(R.id.dialog_fragment_button).text = getString(button!!)
            findViewById<Button>(R.id.dialog_fragment_button).setBackgroundDrawableFromResource(buttonDrawableId!!, context)
            findViewById<Button>(R.id.dialog_fragment_button).setOnClickListener {
                // The listener runs before the dialog is dismissed.
                listener?.performAction()
                dismiss()
            }
        }
        return viewDialog
    }
}
