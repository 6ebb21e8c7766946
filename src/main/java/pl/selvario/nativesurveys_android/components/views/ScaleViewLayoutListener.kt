/*
 * One-shot layout listener that scales a view's width, height and left and top margins by
 * scaleFactor after the next global layout pass, then unregisters itself. The view's layout params
 * must be RelativeLayout.LayoutParams, or the cast throws.
 */
package pl.selvario.nativesurveys_android.components.views

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

class ScaleViewLayoutListener(
  private val aView: View,
  private val width: Int,
  private val scaleFactor: Float,
  private val height: Int,
  private val x: Int,
  private val y: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    val layoutParams: ViewGroup.LayoutParams = aView.layoutParams
    layoutParams.width = (width * scaleFactor).toInt()
    // The height gets an extra 100 px after scaling, and toInt truncates fractions; for example,
    // width 200, height 100, x 10 and y 20 at scale 1.5 give 300 by 250 with margins 15 and 30.
    layoutParams.height = (height * scaleFactor).toInt() + 100

    (layoutParams as RelativeLayout.LayoutParams).setMargins(
      (x * scaleFactor).toInt(),
      (y * scaleFactor).toInt(),
      0, 0
    )
    aView.layoutParams = layoutParams
    // Removing the listener stops the resize from repeating on later layout passes; below API 16
    // only the older, deprecated method name exists.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      @Suppress("DEPRECATION")
      aView.viewTreeObserver.removeGlobalOnLayoutListener(this)
    } else {
      aView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
  }
}
