/*
 * Declares the contract between the survey screen and its presenter: the presenter is attached
 * with a view, a context and a database config, then loads a survey by id and submits answers,
 * reporting back through the view callbacks.
 */
package pl.selvario.enspectme.app.ui.view.main.surveys

import android.content.Context
import android.net.Uri

import java.util.HashMap

import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetSurveyDefinitionResponse
import pl.selvario.enspectme.model.database.DatabaseConfig

class SurveysContract {
    interface View : BaseView {
        fun initView()
        fun endSurveyOnError()
        fun sendSurveyOnSuccess()
        fun sendSurveyOnError()
        fun configureSurveyData(activeSurveyData: GetSurveyDefinitionResponse)
        fun setSurveyInterfaceLanguage(languageId: Int)
        fun setSurveyLocation(locationId: Int)
    }
    interface Presenter {
        fun attachView(baseView: View, baseContext: Context, databaseConfig: DatabaseConfig)
        fun getSurvey(surveyId: Int)
        /**
         * Answers arrive as one JSON string, and files map string keys to URIs.
         */
        fun submitSurvey(surveyAnswersJson: String, files: HashMap<String, Uri>)
    }
}
