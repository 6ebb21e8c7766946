/*
 * Fills the end-of-survey screen once, in init. The survey name view is shown with the completion
 * text for the given language, and tapping close goes back through the host activity's back press.
 * The completion icon and the close background take the theme's primary color, and the name takes
 * its text color.
 */
package pl.selvario.nativesurveys_android.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import pl.selvario.nativesurveys_android.R
import pl.selvario.nativesurveys_android.SurveyPageManager
import pl.selvario.nativesurveys_android.components.extensions.SurveyExtensions
import pl.selvario.enspectme.domain.methods.response.GetSurveyDefinitionResponse
import pl.selvario.nativesurveys_android.util.screen

internal class UIExitBinder(private val surveyUI: CoordinatorLayout, private val surveyManager: SurveyPageManager, private val surveyData: GetSurveyDefinitionResponse, private val fragment: Fragment, private val languageId: Int) : SurveyExtensions() {
    init {
        surveyUI.findViewById<TextView>(R.id.tvSurveyName)?.visibility = View.VISIBLE
        // A missing language list or a missing translation leaves the text null.
        surveyUI.findViewById<TextView>(R.id.tvSurveyName)?.text =
                surveyData.surveyLanguages?.getTranslation(languageId)?.completeSurveyText
        surveyUI.findViewById<TextView>(R.id.tvSurveyClose)?.setOnClickListener {
            // requireActivity throws IllegalStateException if the fragment is not attached when
            // close is tapped.
            fragment.requireActivity().onBackPressed()
        }

        val primaryColor = surveyManager.uiTheme.primaryColor
        surveyUI.findViewById<AppCompatImageView>(R.id.ivSurveyComplete)?.setColorFilter(screen(primaryColor))
        surveyUI.findViewById<TextView>(R.id.tvSurveyClose)?.background?.setColorFilter(screen(primaryColor))

        val textColor = surveyManager.uiTheme.textColor
        surveyUI.findViewById<TextView>(R.id.tvSurveyName)?.setTextColor(textColor)
    }
}
