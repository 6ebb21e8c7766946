/*
 * Sets the rvAddPhoto width to 141 dp, converted to pixels, whenever the component has attached
 * files; with no files the width is left unchanged. Because it is a () -> Unit, invoke can be
 * passed as a resize callback.
 */
package pl.selvario.nativesurveys_android.components.views

import android.widget.RelativeLayout
import pl.selvario.nativesurveys_android.R

internal class ResizeAddPhotoButton(
  private val component: ButtonQuestion.Component,
) : () -> Unit {
  fun updateLayoutWidth() {
    if (component.extraAttributes.isNotEmpty()) {
      val layout = component.findViewById<RelativeLayout>(R.id.rvAddPhoto)
      val params = layout.layoutParams
      val width = with(component.buttonQuestion) { 141f.dpToPx(component.context) }.toInt()
      params.width = width
      layout.layoutParams = params
    }
  }
  override fun invoke() {
    updateLayoutWidth()
  }
}
