package pl.selvario.nativesurveys_android.components.interfaces

import android.net.Uri
import pl.selvario.nativesurveys_android.model.PersonalDetails

/**
 * Implemented by the host screen: it supplies the survey's frame, theme and personal details and
 * receives the finished answers (SaveSurveyRequest JSON plus the attached files by name).
 */
interface NativeSurveyListener {
    fun setupSurveyComponents(): NativeSurveyComponent
    fun setupPersonalDetails(): PersonalDetails
    fun onSurveyCompleted(data: String, files: HashMap<String, Uri>)
    fun onSurveyInterrupted()
    fun onSurveyBackPressed(onSurveyCloseResult: (Boolean) -> Unit)
    fun onPageChanged()
}
