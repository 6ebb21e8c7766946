package pl.selvario.enspectme.app.ui.view.main.use_coupon

import android.view.View

/**
 * Hides the keyboard when the e-mail field loses focus.
 */
class EmailFocusListener(private val fragment: UseCouponFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) fragment.hideSoftKeyboard(v)
    }
}
