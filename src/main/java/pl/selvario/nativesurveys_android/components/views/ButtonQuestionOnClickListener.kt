/*
 * Handles taps on a ButtonQuestion's options. Each tap reports the question and component to
 * surveyManager, then toggles the tapped option under multi-choice or single-choice rules for its
 * sub-question group. Comment and open-answer fields follow the checked state, and the soft
 * keyboard is shown or hidden to match. Their text is cleared by runnables posted 500 ms later on
 * the calling thread's looper.
 */
package pl.selvario.nativesurveys_android.components.views

import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import pl.selvario.nativesurveys_android.R

internal class ButtonQuestionOnClickListener(
  val buttonQuestion: ButtonQuestion
): View.OnClickListener {
  override fun onClick(v: View?) {
    // Views that are not a ButtonQuestion.Component are ignored.
    if (v is ButtonQuestion.Component) {
      buttonQuestion.surveyManager.updateQuestionId(v.surveyQuestionId)

      val component = v
      // The tapped option's error marker is cleared on every tap, whatever the choice mode.
      component.deactivateError()
      buttonQuestion.surveyManager.updateComponent(buttonQuestion)

      // The group is every option sharing the tapped one's subQuestionId; a single option flagged
      // isMultipleChoice makes the whole group multi-choice, and an empty group gives false.
      var isMultiChoice = buttonQuestion.options.filter { i -> i.subQuestionId == component.subQuestionId }.any { it.isMultipleChoice }

      if (isMultiChoice) {
        // In multi-choice mode only the tapped option flips; the others in the group keep their
        // state.
        component.setIsChecked(!component.isChecked)

        component
          .findViewById<EditText>(R.id.etQuestionWithCheckBox)?.let { editText ->

            if (component.isCommentItem) {
              editText.visibility = if (component.isChecked) View.VISIBLE else View.GONE
              component.openAnswerHint?.let { editText.hint = it }
              // The delayed runnable reads isChecked again, so a second tap within 500 ms decides
              // whether the keyboard is shown or the field is cleared.
              Handler().postDelayed(CommentFieldToggleRunnable(
                editText,
                this,
                v),                500
              )
            } else {
              editText.visibility = View.GONE
              Handler().postDelayed(NonCommentFieldResetRunnable(
                editText,
                this,
                v),                500
              )
            }
          }

          // For image options, the tvSelectedAnswer label shows getButtonSubText while checked and
          // is hidden and emptied otherwise; the ivImageQuestion block below applies the same
          // rule.
          v.findViewById<ImageView>(R.id.ivImageQuestionWithComment)?.let { imageView ->

            if (component.isChecked) {
              v.findViewById<TextView>(R.id.tvSelectedAnswer)?.let { text ->
                text.visibility = View.VISIBLE
                text.text = component.getButtonSubText()
              }
            } else {
              v.findViewById<TextView>(R.id.tvSelectedAnswer)?.let { text ->
                text.visibility = View.INVISIBLE
                text.text = ""
              }
            }
          }

          v.findViewById<ImageView>(R.id.ivImageQuestion)?.let { imageView ->

            if (component.isChecked) {
              v.findViewById<TextView>(R.id.tvSelectedAnswer)?.let { text ->
                text.visibility = View.VISIBLE
                text.text = component.getButtonSubText()
              }
            } else {
              v.findViewById<TextView>(R.id.tvSelectedAnswer)?.let { text ->
                text.visibility = View.INVISIBLE
                text.text = ""
              }
            }
          }


        // this one is for open answers if show comment is toggled
        component.openAnswer?.let { editText ->
          if (component.isCommentItem) {
            component.openAnswerHint?.let { editText.hint = it }
            editText.visibility = if (component.isChecked) View.VISIBLE else View.GONE
            // A checked comment option gets focus and the keyboard; unchecking hides the field at
            // once and clears its text only if it is still hidden 500 ms later.
            if (component.isChecked) {
              v.requestFocus()
              buttonQuestion.surveyManager.showSoftKeyboard(buttonQuestion.frag.requireActivity(), editText)
            } else {
              editText.visibility = View.GONE
              // use handler to delay clearing text
              Handler().postDelayed(ClearMultiChoiceCommentRunnable(editText), 500)
              buttonQuestion.surveyManager.hideSoftKeyboard(v)
            }
          } else {
            // Non-comment options never show this field, and its text is cleared 500 ms later
            // whatever the checked state.
            editText.visibility = View.GONE
            // use handler to delay clearing text
            Handler().postDelayed(ClearMultiChoiceFieldRunnable(editText), 500)
            v.requestFocus()
            buttonQuestion.surveyManager.hideSoftKeyboard(v)
          }
        }
      } else {
        // In single-choice mode the group is limited to ButtonQuestion.Component options with the
        // tapped option's subQuestionId.
        val eligibleComponents = buttonQuestion.options
          .filter { i -> i.subQuestionId == component.subQuestionId }
          .mapNotNull { it as? ButtonQuestion.Component }

        // uncheck others
        for (aComponent in eligibleComponents) {
          if (v == aComponent) {
            // Tapping the checked option unchecks it, so a group can end with nothing checked; for
            // example, with A checked, tapping B checks B and unchecks A, and tapping B again
            // leaves none checked.
            aComponent.setIsChecked(!aComponent.isChecked)

            aComponent.openAnswer?.let { editText ->
              if (aComponent.isCommentItem) {
                editText.visibility = if (aComponent.isChecked) View.VISIBLE else View.GONE
                aComponent.openAnswerHint?.let { editText.hint = it }

                if (aComponent.isChecked) {
                  editText.requestFocus()
                  buttonQuestion.surveyManager.showSoftKeyboard(buttonQuestion.frag.requireActivity(), editText)
                } else {
                  editText.visibility = View.GONE
                  // use handler to delay clearing text
                  Handler().postDelayed(ClearSingleChoiceCommentRunnable(editText), 500)
                  v.requestFocus()
                  buttonQuestion.surveyManager.hideSoftKeyboard(v)
                }
              } else {
                editText.visibility = View.GONE
                // use handler to delay clearing text
                Handler().postDelayed(ClearSingleChoiceFieldRunnable(editText), 500)
                v.requestFocus()
                buttonQuestion.surveyManager.hideSoftKeyboard(v)
              }
            }
          } else {
            // In this branch v differs from aComponent, so every other option in the group is
            // unchecked.
            aComponent.setIsChecked(v == aComponent)
          }
        }
      }
    }
  }
}
