package pl.selvario.enspectme.app.ui.widget.dialog

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Common base of the app's bottom-sheet dialogs (SingleButtonDialogFragment): a material
 * BottomSheetDialogFragment whose subclasses inflate their own content in onCreateView.
 */
abstract class ABaseBottomSheetDialogFragment : BottomSheetDialogFragment()
