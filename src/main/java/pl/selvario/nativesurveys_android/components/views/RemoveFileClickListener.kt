/*
 * On click, removes the file from the component's extraAttributes and its row from the layout. It
 * then runs the resize callback so the add-photo button is adjusted for the shorter list.
 */
package pl.selvario.nativesurveys_android.components.views

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import pl.selvario.nativesurveys_android.domain.methods.request.ExternalSurveyResponseItemFile

internal class RemoveFileClickListener(
  private val layout: LinearLayout,
  private val fileItem: View,
  private val component: ButtonQuestion.Component,
  private val file: ExternalSurveyResponseItemFile,
  private val filterImage: Ref.BooleanRef,
  private val resizeCameraButton: () -> Unit,
) : View.OnClickListener {
  override fun onClick(v: View?) {
    component.extraAttributes.remove(file)
    layout.removeView(fileItem)
    resizeCameraButton.invoke()
  }
}
