package pl.selvario.enspectme.app.ui.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import pl.selvario.enspectme.app.R

/**
 * Small popup shown under a long-pressed drawer row. Its content (navigation_menu_popup) holds one
 * MenuPopUpButton, btnAddToShortcuts, whose text and click the caller sets through contentView.
 * A touch outside closes it.
 */
class PopupDialog : PopupWindow() {

    /**
     * Inflates the content against parent and shows the popup below anchor.
     */
    fun onCreate(parent: ViewGroup, anchor: View) {
        contentView = LayoutInflater.from(parent.context).inflate(R.layout.navigation_menu_popup, parent, false)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        showAsDropDown(anchor)
    }
}
