/*
 * When run, adds a file row view to the layout and then calls the resize callback, so the
 * add-photo button is adjusted only after the row is in place.
 */
package pl.selvario.nativesurveys_android.components.views

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import pl.selvario.nativesurveys_android.domain.methods.request.ExternalSurveyResponseItemFile

internal class AddFileRowRunnable(
  private val layout: LinearLayout,
  private val fileItem: View,
  private val component: ButtonQuestion.Component,
  private val file: ExternalSurveyResponseItemFile,
  private val filterImage: Ref.BooleanRef,
  private val resizeCameraButton: () -> Unit,
) : Runnable {
  override fun run() {
    layout.addView(fileItem)
    resizeCameraButton.invoke()
  }
}
