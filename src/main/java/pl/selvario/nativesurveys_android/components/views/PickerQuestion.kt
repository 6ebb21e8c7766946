/*
 * Receives a survey question and a container view, forwards the question, language, page number
 * and the stored page manager's theme to the inherited setQuestion, and then iterates over the
 * question's closed answers. The manager is supplied once through setManager and read on every
 * setQuestion call, which fixes the call order: setManager first, setQuestion after.
 */
package pl.selvario.nativesurveys_android.components.views

import android.view.ViewGroup
import android.widget.TextView

import pl.selvario.nativesurveys_android.SurveyPageManager
import pl.selvario.nativesurveys_android.components.extensions.SurveyExtensions
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyComponent
import pl.selvario.nativesurveys_android.domain.methods.request.SaveExternalSurveyItem
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyQuestion
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySaveResponse

internal class PickerQuestion(): SurveyExtensions(), SurveyQuestion.SurveyQuestionComponent {

    /**
     * Lateinit, so a setQuestion call made before setManager fails with
     * UninitializedPropertyAccessException.
     */
    private lateinit var surveyManager: SurveyPageManager
    override var theme: NativeSurveyComponent? = null
    override val options: MutableList<SurveyQuestion.ComponentInterface> = mutableListOf()

    override fun setQuestion(
        container: ViewGroup,
        question: ExternalSurveyQuestion,
        language: Int,
        pageNumber: Int,
        uiTheme: NativeSurveyComponent
    ) {
        // The manager's theme is used instead of the passed uiTheme
        super.setQuestion(container, question, language, pageNumber, surveyManager.uiTheme)

        // With a null closedAnswerList the safe call skips the loop entirely; with, say, three
        // answers it builds three labels, one per entry.
        question.closedAnswerList?.forEach { _ ->
            // Placeholder label per closed answer; it is not attached to the container
            val text = TextView(container.context)

            text.text = "Some Question here"

        }

    }

    /**
     * Each call replaces the stored manager, so the next setQuestion uses the newest manager's
     * theme.
     */
    override fun setManager(manager: SurveyPageManager) {
        this.surveyManager = manager
    }
    override fun loadAnswer(item: SaveExternalSurveyItem) {
        //TODO some load answer here
    }

    override fun getResponse(answer: ExternalSurveySaveResponse) {
        //TODO some function works here

    }
}
