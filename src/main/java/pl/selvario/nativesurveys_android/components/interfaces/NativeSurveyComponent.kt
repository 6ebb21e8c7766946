/*
 * Gathers, behind one interface, the layout the host gives the survey and the styling values the
 * survey views read. Most of these values are non-null Int colours; text size, alignment and the
 * three button drawables may be null.
 */
package pl.selvario.nativesurveys_android.components.interfaces

import android.graphics.drawable.Drawable
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The host's frame the survey is drawn into, and the colours and drawables the survey views use.
 */
interface NativeSurveyComponent {
    val displayFrameLayout: CoordinatorLayout
    val primaryColor: Int
    val secondaryColor: Int
    val accentColor: Int
    val backgroundColor: Int
    val backgroundPopupColor: Int
    val textColor: Int
    val textSubColor: Int
    val textOptionColor: Int
    val textOptionSelectedColor: Int
    val textHintColor: Int
    val textEditColor: Int
    val textSelectedColor: Int
    val textDisabledColor: Int
    val textRelativeSize: Int?
    val textAlign: Int?
    val buttonTextColor: Int
    /**
     * The button values cover text, outline and background for the normal, selected and disabled
     * states.
     */
    val buttonOutlineColor: Int
    val buttonTextSelectedColor: Int
    val buttonTextDisabledColor: Int
    val buttonBackgroundColor: Int
    val buttonBackgroundSelectedColor: Int
    val buttonBackgroundDisabledColor: Int
    val buttonDrawable: Drawable?
    val buttonSelectedDrawable: Drawable?
    val buttonDisabledDrawable: Drawable?
}
