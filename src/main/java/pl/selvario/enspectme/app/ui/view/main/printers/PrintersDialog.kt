package pl.selvario.enspectme.app.ui.view.main.printers

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import pl.selvario.enspectme.app.R

/**
 * A yes/no confirmation dialog for setting the default printer, which reports a "yes" only through
 * the listener passed to newInstance. onCreateDialog builds a plain, untitled dialog whose window
 * fills the screen's width. onCreateView then inflates the real layout and makes the window
 * background transparent; it can reach the window because the dialog already exists by then.
 * onViewCreated wires the two text buttons to onClick.
 */
class PrintersDialog : DialogFragment(), View.OnClickListener {
    interface PrintersListener {
        fun setDefaultPrinter()
    }

    lateinit var listener: PrintersListener

    companion object {
        /**
         * Use this instead of the constructor, because the listener is set only here and the
         * lateinit field stays uninitialised otherwise.
         */
        fun newInstance(listener: PrintersListener): PrintersDialog {
            val dialog = PrintersDialog()
            dialog.listener = listener
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.printers_dialog, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This empty layout only gives the dialog content before the fragment's own view is
        // inflated.
        val rootLayout = RelativeLayout(context)
        rootLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(rootLayout)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.YELLOW))
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated instance has no listener, so it closes instead of showing dead rows.
        if (!::listener.isInitialized) {
            dismiss()
            return
        }
        requireView().findViewById<TextView>(R.id.tvNo)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvYes)?.setOnClickListener(this)
    }

    /**
     * Each clicked view is matched by its id against the tvNo and tvYes views in the inflated
     * layout. "No" just closes the dialog. "Yes" calls the listener first and then closes.
     */
    override fun onClick(view: View?) {
        if (view?.id == requireView().findViewById<TextView>(R.id.tvNo)?.id)
            dismiss()
        else if (view?.id == requireView().findViewById<TextView>(R.id.tvYes)?.id) {
            listener.setDefaultPrinter()
            dismiss()
        }

    }
}
