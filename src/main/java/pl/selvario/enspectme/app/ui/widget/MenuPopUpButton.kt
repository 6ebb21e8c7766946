/*
 * Text view for a popup menu row that is always clickable and focusable. @JvmOverloads generates
 * the constructors that layout inflation calls.
 */
package pl.selvario.enspectme.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Clickable text row of the drawer's long-press popup (PopupDialog).
 */
class MenuPopUpButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Set in code so the row takes clicks and focus even when its layout does not declare them.
     */
    init {
        isClickable = true
        isFocusable = true
    }
}
