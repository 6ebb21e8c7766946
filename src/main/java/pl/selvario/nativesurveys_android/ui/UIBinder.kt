/*
 * Drives the survey's bottom navigation bar from a SurveyPageManager. All wiring happens in init.
 * The bar shows only when the survey has sections, this object becomes the click listener for the
 * back and next icon and label, translated labels replace the defaults, and pagination visibility
 * follows the survey style. Init then installs pageChanged as the manager's onPageChanged
 * callback. From then on, each page change refreshes the progress text, the next-button icon and
 * label, back-button visibility and colors, and then notifies the manager's listener.
 */
package pl.selvario.nativesurveys_android.ui

import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import pl.selvario.nativesurveys_android.R
import pl.selvario.nativesurveys_android.SurveyPageManager
import pl.selvario.nativesurveys_android.components.extensions.SurveyExtensions
import pl.selvario.enspectme.domain.methods.response.GetSurveyDefinitionResponse
import pl.selvario.nativesurveys_android.util.screen

internal class UIBinder(private val surveyUI: CoordinatorLayout, private val surveyData: GetSurveyDefinitionResponse, private val pageManager: SurveyPageManager) : SurveyExtensions(), View.OnClickListener {
    /**
     * Label text read by pageChanged. Init overwrites it when interface translations exist, and
     * uses the string resource whenever the translated value is null.
     */
    private var surveyNextText = "Next"
    private var surveyBackText = "Next"
    private var surveyEndedText = "End Survey"
    private var surveyCompleteText = "End Survey"

    init {
        // Reapplies the theme colors: primaryColor passed through screen for the arrow icons,
        // textColor for every label and backgroundColor for the bar. It is called at init and
        // again after each page change.
        fun setTheme() {
            surveyUI.findViewById<AppCompatImageView>(R.id.ivBack)
                ?.setColorFilter(screen(pageManager.uiTheme.primaryColor))
            surveyUI.findViewById<AppCompatImageView>(R.id.ivNext)
                ?.setColorFilter(screen(pageManager.uiTheme.primaryColor))
            surveyUI.findViewById<AppCompatTextView>(R.id.tvNext)
                ?.setTextColor(pageManager.uiTheme.textColor)
            surveyUI.findViewById<AppCompatTextView>(R.id.tvBack)
                ?.setTextColor(pageManager.uiTheme.textColor)
            surveyUI.findViewById<AppCompatTextView>(R.id.tvPageNumber)
                ?.setTextColor(pageManager.uiTheme.textColor)
            surveyUI.findViewById<AppCompatTextView>(R.id.tvPage)
                ?.setTextColor(pageManager.uiTheme.textColor)
            surveyUI.findViewById<ConstraintLayout>(R.id.clNavigation)
                ?.setBackgroundColor(pageManager.uiTheme.backgroundColor)
        }

        fun pageChanged(index: Int) {
            surveyUI.findViewById<AppCompatTextView>(R.id.tvPageNumber)
                ?.text = pageManager.getProgressText()

            // Example: on the last page the next button shows the check icon with surveyEndedText,
            // while earlier pages show the right arrow with surveyNextText.
            val isEnd = pageManager.isLast()
            surveyUI.findViewById<AppCompatImageView>(R.id.ivNext)
                ?.setImageResource(if (isEnd) R.drawable.ic_survey_native_check else R.drawable.ic_survey_right_arrow_filled)
            surveyUI.findViewById<AppCompatTextView>(R.id.tvNext)
                ?.text = if (isEnd) this.surveyEndedText else this.surveyNextText

            // The first page has no page to go back to, so both back views are removed with GONE.
            // Any other page makes them VISIBLE again.
            if (pageManager.isFirst()) {
                surveyUI.findViewById<AppCompatImageView>(R.id.ivBack)?.visibility = View.GONE
                surveyUI.findViewById<AppCompatTextView>(R.id.tvBack)?.visibility = View.GONE
            } else {
                surveyUI.findViewById<AppCompatTextView>(R.id.tvBack)?.visibility = View.VISIBLE
                surveyUI.findViewById<AppCompatImageView>(R.id.ivBack)?.visibility = View.VISIBLE
            }
            setTheme()
            // The listener is notified only after the views above are updated.
            pageManager.nativeSurveyListener.onPageChanged()
        }

        // A null or empty section list hides the whole bar. Otherwise the progress text is filled
        // before any page change happens.
        if (surveyData.surveySections.isNullOrEmpty())
            surveyUI.findViewById<ConstraintLayout>(R.id.clNavigation)?.visibility = View.GONE
        else {
            surveyUI.findViewById<ConstraintLayout>(R.id.clNavigation)?.visibility = View.VISIBLE
            surveyUI.findViewById<AppCompatTextView>(R.id.tvPageNumber)
                ?.text = pageManager.getProgressText()
        }

        surveyUI.findViewById<AppCompatImageView>(R.id.ivBack)?.setOnClickListener(this)
        surveyUI.findViewById<AppCompatTextView>(R.id.tvBack)?.setOnClickListener(this)
        surveyUI.findViewById<AppCompatImageView>(R.id.ivNext)?.setOnClickListener(this)
        surveyUI.findViewById<AppCompatTextView>(R.id.tvNext)?.setOnClickListener(this)

        // Runs only when translations are available. These fields are read later by pageChanged,
        // so they are set before the callback is installed below.
        pageManager.getInterfaceTranslations()?.also {
            surveyUI.findViewById<AppCompatTextView>(R.id.tvBack)?.text = it.backButtonText
            surveyUI.findViewById<AppCompatTextView>(R.id.tvNext)?.text = it.nextButtonText

            this.surveyNextText = it.nextButtonText ?: surveyUI.context.getString(R.string.nsa_survey_next)
            this.surveyBackText = it.backButtonText ?: surveyUI.context.getString(R.string.nsa_survey_back)
            this.surveyEndedText = it.endSurveyText ?: surveyUI.context.getString(R.string.nsa_survey_end)
            this.surveyCompleteText = it.completeSurveyText ?: surveyUI.context.getString(R.string.nsa_survey_completed)
        }


        surveyData.surveyStyle?.also {
            // A null showPagination leaves the layout's own visibility of the page label and page
            // number untouched.
            if (it.showPagination != null) {
                surveyUI.findViewById<AppCompatTextView>(R.id.tvPage)?.visibility = if (it.showPagination!!) View.VISIBLE else View.GONE
                surveyUI.findViewById<AppCompatTextView>(R.id.tvPageNumber)?.visibility = if (it.showPagination!!) View.VISIBLE else View.GONE
            }
        }


        // From here on the manager drives UI updates through this callback.
        pageManager.onPageChanged = {
            pageChanged(it)
        }
        // Back navigation stays hidden until the first page change
        surveyUI.findViewById<AppCompatTextView>(R.id.tvBack)?.visibility = View.INVISIBLE
        surveyUI.findViewById<AppCompatImageView>(R.id.ivBack)?.visibility = View.INVISIBLE
        setTheme()
        // Notifies the listener once after 1000 ms, even if no page change has happened yet.
        Handler().postDelayed({
            this.pageManager.nativeSurveyListener.onPageChanged()
        }, 1000L)
    }

    /**
     * The back icon and label both call previousPage, and the next icon and label both call
     * nextPage. Any other view id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            surveyUI.findViewById<AppCompatImageView>(R.id.ivBack)?.id -> {
                pageManager.previousPage()
            }
            surveyUI.findViewById<AppCompatTextView>(R.id.tvBack)?.id -> {
                pageManager.previousPage()
            }
            surveyUI.findViewById<AppCompatImageView>(R.id.ivNext)?.id -> {
                pageManager.nextPage()
            }
            surveyUI.findViewById<AppCompatTextView>(R.id.tvNext)?.id -> {
                pageManager.nextPage()
            }
        }
    }
}
