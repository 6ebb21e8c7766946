/*
 * Colors a confirmation dialog's views from a NativeSurveyComponent theme. Each view is looked up
 * by id and skipped if absent, so a layout lacking some ids still works, and a null root changes
 * nothing. Titles, prompts and plain buttons take the primary color. tvButton4 and tvConfirm get
 * popup-colored text on backgrounds tinted with the primary color, and the input container
 * background is tinted with the popup color.
 */
package pl.selvario.nativesurveys_android.util

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.selvario.nativesurveys_android.R
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyComponent

internal fun applyThemeToDialog(
    confirmDialogView: View?,
    uiTheme: NativeSurveyComponent,
) {
    confirmDialogView?.findViewById<TextView>(R.id.tvTitle)?.setTextColor(uiTheme.primaryColor)
    confirmDialogView?.findViewById<TextView>(R.id.tvCouponTitle)?.setTextColor(uiTheme.primaryColor)
    confirmDialogView?.findViewById<EditText>(R.id.etSelection)?.setTextColor(uiTheme.textEditColor)
    confirmDialogView?.findViewById<EditText>(R.id.etSelection)?.setTextColor(uiTheme.textEditColor)
    confirmDialogView?.findViewById<TextView>(R.id.tvPrompt)?.setTextColor(uiTheme.primaryColor)
    confirmDialogView?.findViewById<TextView>(R.id.tvMessage)?.setTextColor(uiTheme.primaryColor)
    confirmDialogView?.findViewById<TextView>(R.id.tvButton1)?.setTextColor(uiTheme.primaryColor)
    confirmDialogView?.findViewById<TextView>(R.id.tvButton2)?.setTextColor(uiTheme.primaryColor)
    confirmDialogView?.findViewById<TextView>(R.id.tvButton3)?.setTextColor(uiTheme.primaryColor)
    confirmDialogView?.findViewById<TextView>(R.id.tvCancel)?.setTextColor(uiTheme.primaryColor)
    // These two take the popup color so their text stands out on the primary-tinted backgrounds
    // set below.
    confirmDialogView?.findViewById<TextView>(R.id.tvButton4)?.setTextColor(uiTheme.backgroundPopupColor)
    confirmDialogView?.findViewById<TextView>(R.id.tvConfirm)
        ?.setTextColor(uiTheme.backgroundPopupColor)
    // screen gives out = in*(255-c)/255 + c per channel: with a channel of 200, black pixels
    // become 200 and white pixels stay 255.
    confirmDialogView?.findViewById<TextView>(R.id.tvButton4)?.background?.setColorFilter(
        screen(
            uiTheme.primaryColor,
        ),
    )
    confirmDialogView?.findViewById<TextView>(R.id.tvConfirm)?.background?.setColorFilter(
        screen(
            uiTheme.primaryColor,
        ),
    )
    // SRC_ATOP paints backgroundPopupColor only where the drawable is already drawn, keeping its
    // shape and alpha.
    val colorFilter =
        PorterDuffColorFilter(uiTheme.backgroundPopupColor, PorterDuff.Mode.SRC_ATOP)
    confirmDialogView?.findViewById<ConstraintLayout>(R.id.clInput)?.background?.setColorFilter(
        colorFilter,
    )
}
