/*
 * Shows a survey from the native survey library inside a fragment and relays its events to a
 * presenter. onViewCreated creates the presenter and attaches this view. initView reads the
 * fragment arguments and asks the presenter for the survey, and configureSurveyData builds a
 * SurveyPageManager from the response. The manager calls back through NativeSurveyListener:
 * completion goes to submitSurvey, whose outcome returns through sendSurveyOnSuccess or
 * sendSurveyOnError. Language and location ids are read only when the manager is built, so their
 * setters must run before configureSurveyData to take effect.
 */
package pl.selvario.enspectme.app.ui.view.main.surveys

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf

import com.google.gson.Gson

import java.util.HashMap

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.response.GetSurveyDefinitionResponse
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.ui.model.ActiveSurvey
import pl.selvario.nativesurveys_android.SurveyPageManager
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyComponent
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyListener
import pl.selvario.nativesurveys_android.model.PersonalDetails

class SurveysFragment : BaseApplicationFragment(), SurveysContract.View, NativeSurveyListener{

    companion object {
        /**
         * The tag is taken from a throwaway instance of this fragment.
         */
        val TAG: String = SurveysFragment().getSimpleName()
        const val SURVEY_ID = "SURVEY_ID"
        const val SURVEY_NAME = "SURVEY_NAME"
        /**
         * The id and display name stored here are read back by initView under the same keys.
         */
        fun newInstance(survey: ActiveSurvey,_surveyName: String) = SurveysFragment().apply {
            arguments = bundleOf(
                SURVEY_ID to survey.id,
                SURVEY_NAME to _surveyName,
            )
        }
    }
    /**
     * Stays null until configureSurveyData runs, so every use goes through a safe call and does
     * nothing before then.
     */
    private var pageManager: SurveyPageManager? = null
    private var surveyId = 0
    private var surveyName = "Survey"
    private var surveyCompleteText = "End Survey"
    /**
     * Both ids default to 1 and are passed into the manager's constructor, so a change after the
     * manager is built does not reach it.
     */
    private var surveyLanguageId = 1
    private var surveyLocationId = 1
    private lateinit var presenter: SurveysPresenter
    /**
     * It is only assigned in configureSurveyData, and reading it earlier throws.
     */
    private lateinit var activeSurveyData : GetSurveyDefinitionResponse

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.survey_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is created each time the view is created, and it gets the database from
        // the hosting activity.
        presenter = SurveysPresenter()
        presenter.attachView(this, requireContext(), (applicationActivity.db))
    }

    /**
     * Missing arguments keep the defaults, which are survey id 0 and the name "Survey", and that
     * id is still requested.
     */
    override fun initView() {
        if (arguments != null) {
            if ((arguments as Bundle).containsKey(SURVEY_ID)) {
                surveyId = (arguments as Bundle).getInt(SURVEY_ID)
            }
            if ((arguments as Bundle).containsKey(SURVEY_NAME)) {
                surveyName = (arguments as Bundle).getString(SURVEY_NAME, "Survey")
            }
        }

        presenter.getSurvey(surveyId)
    }

    override fun configureSurveyData(data: GetSurveyDefinitionResponse) {
        this.activeSurveyData = data
        // Sections are ordered by orderNo, ascending. sortedBy is stable, so sections with equal
        // orderNo keep their order, and a null list stays null.
        this.activeSurveyData.surveySections = this.activeSurveyData.surveySections?.sortedBy { it.orderNo }
        initManager(this.activeSurveyData)
    }

    private fun initManager(activeSurveyData: GetSurveyDefinitionResponse){
        // This fragment is passed as both host and listener, and the sorted definition is
        // serialised back to JSON. The API URL comes from the "enspectMeAPI" server entry, and !!
        // throws if that entry or its url is null.
        pageManager = SurveyPageManager(this,
            surveyLanguageId,
            surveyLocationId,
            SharedPrefsUtils().readServers(requireContext()).api["enspectMeAPI"]?.url!!,
            Gson().toJson(activeSurveyData),
            this).also {
                // initialize runs immediately after construction, before the toolbar title is set.
                it.initialize()
        }
        with(applicationActivity.findViewById(R.id.toolbar_title) as TextView){
            this.text = surveyName
        }
    }

    override fun endSurveyOnError() {
        isProgressBarVisible(false)
        // If a manager exists, its failure callback receives the same text as the toast.
        pageManager?.onSurveySentFail?.invoke("Survey cannot be shown")
        Toast.makeText(requireContext(),"Survey cannot be shown", Toast.LENGTH_LONG).show()
    }

    override fun sendSurveyOnError() {
        isProgressBarVisible(false)
        pageManager?.onSurveySentFail?.invoke("Cannot submit survey at the moment")
        Toast.makeText(requireContext(),"Cannot submit survey at the moment", Toast.LENGTH_LONG).show()
    }

    override fun sendSurveyOnSuccess() {
        isProgressBarVisible(false)
        // On success the navigation icon is removed, the manager is notified and the toolbar title
        // goes back to the survey name.
        applicationActivity.removeNavigationIcon()
        pageManager?.onSurveySentSuccess?.invoke()
        with(applicationActivity.findViewById(R.id.toolbar_title) as TextView){
            this.text = surveyName
        }
    }

    override fun setSurveyInterfaceLanguage(languageId: Int) {
        surveyLanguageId = languageId
    }

    override fun setSurveyLocation(locationId: Int) {
        surveyLocationId = locationId
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the page manager, if one exists, after the base class has
        // handled it.
        pageManager?.onActivityResult(requestCode, resultCode, data)
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Permission results go only to the page manager, and the base implementation is not
        // called.
        pageManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    /**
     * Each property is evaluated once, when the object is created, and view!! throws if this is
     * called while the fragment has no view.
     */
    override fun setupSurveyComponents(): NativeSurveyComponent {
        return object : NativeSurveyComponent {
            override val displayFrameLayout: CoordinatorLayout =
                view!!.findViewById(R.id.clSurveyLayout)
            override val primaryColor: Int =
                requireContext().getColor(R.color.app_blue)
            override val secondaryColor: Int =
                requireContext().getColor(R.color.app_white)
            override val accentColor: Int =
                requireContext().getColor(R.color.app_blue)
            override val backgroundColor: Int =
                requireContext().getColor(R.color.app_white)
            override val backgroundPopupColor: Int =
                requireContext().getColor(R.color.app_white)
            override val textColor: Int =
                requireContext().getColor(R.color.app_black)
            override val textSubColor: Int =
                requireContext().getColor(R.color.app_dark_gray)
            override val textOptionColor: Int =
                requireContext().getColor(R.color.app_dark_gray)
            override val textOptionSelectedColor: Int =
                requireContext().getColor(R.color.app_blue)
            override val textHintColor: Int =
                requireContext().getColor(R.color.app_gray)
            override val textEditColor: Int =
                requireContext().getColor(R.color.app_black)
            override val textSelectedColor: Int =
                requireContext().getColor(R.color.app_white)
            override val textDisabledColor: Int =
                requireContext().getColor(R.color.app_gray)
            override val textRelativeSize: Int? = 1
            override val textAlign: Int? = 2
            override val buttonTextColor: Int =
                requireContext().getColor(R.color.app_blue)
            override val buttonOutlineColor: Int =
                requireContext().getColor(R.color.app_blue)
            override val buttonTextSelectedColor: Int =
                requireContext().getColor(R.color.app_white)
            override val buttonTextDisabledColor: Int =
                requireContext().getColor(R.color.dark_grey)
            override val buttonBackgroundColor: Int =
                requireContext().getColor(R.color.app_light_gray)
            override val buttonBackgroundSelectedColor: Int =
                requireContext().getColor(R.color.app_blue)
            override val buttonBackgroundDisabledColor: Int =
                requireContext().getColor(R.color.app_gray)

            /**
             * No drawables are supplied for any button state.
             */
            override val buttonDrawable: Drawable? = null
            override val buttonSelectedDrawable: Drawable? = null
            override val buttonDisabledDrawable: Drawable? = null

        }
    }

    override fun setupPersonalDetails(): PersonalDetails {
        // An empty PersonalDetails is returned, so no personal data is pre-filled from here.
        return PersonalDetails()
    }

    override fun onSurveyCompleted(data: String, files: HashMap<String, Uri>) {
        // The presenter's result comes back through sendSurveyOnSuccess or sendSurveyOnError.
        presenter.submitSurvey(data, files)
    }

    override fun onSurveyInterrupted() {

    }

    override fun onSurveyBackPressed(onSurveyCloseResult: (Boolean) -> Unit) {
        // Fall back to closing the survey when the page manager does not handle back navigation
        if(pageManager?.onBackPressed?.invoke(onSurveyCloseResult) == null){
            // For example, before configureSurveyData the manager is null, so the whole expression
            // is null and the survey closes with true.
            onSurveyCloseResult(true)
        }
    }

    override fun onPageChanged() {
        with(applicationActivity.findViewById(R.id.toolbar_title) as TextView){
            // When the section text is null or blank, for example on a page without a section
            // title, the toolbar shows the survey name instead. getSectionText is called a second
            // time to get the value shown.
            this.text = if (pageManager?.getSectionText().isNullOrBlank()) surveyName else pageManager?.getSectionText()
        }
    }

}
