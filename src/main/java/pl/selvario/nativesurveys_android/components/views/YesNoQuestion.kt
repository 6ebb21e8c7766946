/*
 * Builds a survey question view as a SurveyQuestionComponent: setQuestion passes the container,
 * question, language and page number to the SurveyExtensions base, along with the theme held by
 * the page manager. The manager arrives through setManager and is kept in a lateinit field, so
 * setManager has to be called before setQuestion, or reading surveyManager throws
 * UninitializedPropertyAccessException.
 */
package pl.selvario.nativesurveys_android.components.views

import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import pl.selvario.nativesurveys_android.SurveyPageManager
import pl.selvario.nativesurveys_android.components.extensions.SurveyExtensions
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyComponent
import pl.selvario.nativesurveys_android.components.views.SurveyQuestion.ComponentInterface
import pl.selvario.nativesurveys_android.components.views.SurveyQuestion.SurveyQuestionComponent
import pl.selvario.nativesurveys_android.domain.methods.request.SaveExternalSurveyItem
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyQuestion
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySaveResponse
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySubquestion

class YesNoQuestion: SurveyExtensions(), SurveyQuestionComponent {
    override var theme: NativeSurveyComponent? = null
    override val options: MutableList<ComponentInterface> = ArrayList()
    private lateinit var surveyManager: SurveyPageManager

    override fun setQuestion(
        container: ViewGroup,
        question: ExternalSurveyQuestion,
        language: Int,
        pageNumber: Int,
        uiTheme: NativeSurveyComponent
    ) {
        // Passes surveyManager.uiTheme, not the uiTheme parameter, so the theme comes from the
        // shared manager.
        super.setQuestion(container, question, language, pageNumber, surveyManager.uiTheme)
        // A null closedAnswerList skips the loop through the safe call; otherwise each closed
        // answer yields one TextView.
        question.closedAnswerList?.forEach {
            TextView(container.context).apply {
                text = "Some Question here"
            }
        }
    }

    override fun getResponse(answer: ExternalSurveySaveResponse) {

    }

    override fun setManager(manager: SurveyPageManager) {
        this.surveyManager = manager
    }

    override fun loadAnswer(item: SaveExternalSurveyItem) {
    }
}
