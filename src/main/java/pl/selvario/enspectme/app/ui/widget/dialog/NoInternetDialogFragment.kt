/*
 * Shows a bottom sheet built from the snack bar layout. Its single button closes the sheet and
 * then runs the optional callback passed to the constructor.
 */
package pl.selvario.enspectme.app.ui.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.app.Dialog
import pl.selvario.enspectme.app.R

/**
 * A fragment rebuilt by the system gets the default null callback, so its button then only closes
 * the sheet.
 */
class NoInternetDialogFragment(private val onClick: (() -> Unit)? = null) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_snack_bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the layout has no such view, in which case no listener is attached.
        val button: TextView? = requireView().findViewById(R.id.tvSnackButton)
        button?.apply {
            setOnClickListener {
                dismiss()
                onClick?.invoke()
            }
        }
    }
}
