/*
 * Shows a dialog with a title, a message and one button whose text and background come from
 * resource ids. The factory writes these values into the fragment arguments and keeps the click
 * listener in a field. onCreateView reads the arguments back into fields, styles the dialog window
 * and binds the inflated layout. Pressing the button runs the listener and then dismisses the
 * dialog.
 */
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
import androidx.core.os.bundleOf
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.listener.OnActionListener
import pl.selvario.enspectme.app.util.setBackgroundDrawableFromResource

class SingleButtonDialogFragment : ABaseBottomSheetDialogFragment() {

    /**
     * These fields are refilled from the arguments on each onCreateView and are only read while
     * binding the layout.
     */
    private var title: String? = null
    private var content: String? = null
    private var button: Int? = null
    @DrawableRes
    private var buttonDrawableId: Int? = null
    private var listener: OnActionListener? = null
    private var viewDialog: View? = null

    companion object {
        /**
         * The simple class name, usable as a tag for this fragment.
         */
        val TAG: String = SingleButtonDialogFragment::class.java.simpleName
        private const val TITLE = "TITLE"
        private const val CONTENT = "CONTENT"
        private const val BUTTON = "BUTTON"
        private const val BUTTON_DRAWABLE_ID = "BUTTON_DRAWABLE_ID"

        fun newInstance(
            title: String, content: String, button: Int = R.string.dialog_fragment_default_ok,
            @DrawableRes buttonDrawableId: Int = R.drawable.button_rounded_blue_filled,
            listener: OnActionListener = object : OnActionListener {
                // The default listener does nothing, so a click just closes the dialog.
                override fun performAction() {
                }
            }
        ) = SingleButtonDialogFragment().apply {
            // The texts and the button travel in the arguments, so a dialog recreated after
            // rotation or a process restore shows them again; the listener is not kept then.
            arguments = bundleOf(TITLE to title, CONTENT to content, BUTTON to button, BUTTON_DRAWABLE_ID to buttonDrawableId)
            this.listener = listener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            title = it.getString(TITLE)
            content = it.getString(CONTENT)
            button = it.getInt(BUTTON)
            buttonDrawableId = it.getInt(BUTTON_DRAWABLE_ID)
        }
        // Both window calls act on the dialog that already exists when onCreateView runs; the
        // title feature is requested before the dialog receives its content view, which happens
        // only after this method returns.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(STYLE_NO_TITLE)
        viewDialog = inflater.inflate(R.layout.dialog_fragment_single_button, container, false)
        viewDialog?.apply {
            findViewById<TextView>(R.id.dialog_fragment_title).text = title
            findViewById<TextView>(R.id.dialog_fragment_content).text = content
            // button and buttonDrawableId come from the arguments that newInstance writes; `!!`
            // throws if the fragment was created any other way.
            findViewById<Button>(R.id.dialog_fragment_button).text = getString(button!!)
            findViewById<Button>(R.id.dialog_fragment_button).setBackgroundDrawableFromResource(buttonDrawableId!!, context)
            findViewById<Button>(R.id.dialog_fragment_button).setOnClickListener {
                // The listener runs before dismiss; after recreation it is null and only dismiss
                // happens.
                listener?.performAction()
                dismiss()
            }
        }
        return viewDialog
    }
}
