/*
 * A RelativeLayout that inflates a survey question container and checks whether the question held
 * by its SurveyQuestionComponent has been answered well enough. The nested SurveyQuestionComponent
 * interface gives default rendering for a question title, an HTML description or a sub-question
 * label into a container, colored by a NativeSurveyComponent theme. Answer options are
 * ComponentInterface objects identified by a composite componentId string, and getAnswer pairs are
 * matched against that id. isAnswered reads the component's options and answers, returns the
 * verdict and paints the title, and any unanswered sub-question labels, red when it fails.
 */
package pl.selvario.nativesurveys_android.components.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import pl.selvario.nativesurveys_android.R
import pl.selvario.nativesurveys_android.SurveyPageManager
import pl.selvario.nativesurveys_android.components.extensions.getSurveyQuestionTranslation
import pl.selvario.nativesurveys_android.components.extensions.getSurveyQuestionTranslationHtml
import pl.selvario.nativesurveys_android.components.extensions.getSurveySubQuestionTranslation
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyComponent
import pl.selvario.nativesurveys_android.domain.methods.request.SaveExternalSurveyItem
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyQuestion
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySaveResponse
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySubquestion

class SurveyQuestion : RelativeLayout {

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    /**
     * Must be assigned before isAnswered is called; while it is null, isAnswered finds no options
     * and reports the question as unanswered.
     */
    var questionComponent: SurveyQuestionComponent? = null

    interface SurveyQuestionComponent {

        val options: MutableList<ComponentInterface>?
        fun getNextQuestionId(): Int? = null
        fun getNextSurveyId(): Int? = null

        var theme: NativeSurveyComponent?
        fun getAnswer(): List<Pair<String, SaveExternalSurveyItem>>? = null

        fun setManager(manager: SurveyPageManager) {}

        fun loadAnswer(item: SaveExternalSurveyItem)

        fun objectFromManager(
            managerComponent: SurveyQuestionComponent?,
            questionId: Int?,
            obj: Any?
        ) {

        }
        fun getResponse(answer: ExternalSurveySaveResponse) {

        }

        fun setActivity(context: Fragment){}

        fun setQuestion(
            container: ViewGroup,
            question: ExternalSurveyQuestion,
            language: Int,
            pageNumber: Int,
            uiTheme: NativeSurveyComponent
        ) {
            // The theme is stored first so that isAnswered can later restore the title to
            // theme.textColor.
            theme = uiTheme
            question.translationList?.let {
                it.getSurveyQuestionTranslation(language)?.let { translatedQuestion ->
                    val tvView =
                        LayoutInflater.from(container.context)
                            .inflate(R.layout.survey_question_title, container, false)
                    with(tvView.findViewById<TextView>(R.id.tvQuestion)) {
                        this?.text = translatedQuestion
                    }
                    if (question.isRequired == true) {
                        // Appends a red asterisk to the title: for "Age", the string is "Age *"
                        // and the span covers index 4 to 5, which is just the asterisk.
                        val tvRequired = SpannableString("$translatedQuestion *")
                        tvRequired.setSpan(
                            ForegroundColorSpan(Color.RED),
                            translatedQuestion.length + 1,
                            translatedQuestion.length + 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        with(tvView.findViewById<TextView>(R.id.tvQuestion)) {
                            this?.text = tvRequired
                        }
                    }
                    // The container must hold a LinearLayout with id llSectionTitle, otherwise
                    // addView is called on null and throws; the title is appended before the HTML
                    // view below.
                    with(container.findViewById<LinearLayout>(R.id.llSectionTitle)) {
                        addView(tvView)
                    }
                }
            }


            question.translationList?.let {
                it.getSurveyQuestionTranslationHtml(language)?.let { translatedQuestion ->
                    val tvHtmlView =
                        LayoutInflater.from(container.context)
                            .inflate(R.layout.survey_html_content, container, false)
                    with(tvHtmlView.findViewById<WebView>(R.id.tvDescriptionHtml)) {

                        // The HTML has the alignment style prepended and is loaded with a null
                        // base URL, so relative links in it have no base to resolve against.
                        initWebViewClient(this)
                        visibility = View.GONE
                        loadDataWithBaseURL(null, applyAlignment(translatedQuestion,uiTheme), "text/html", "utf-8", "")
                        reload()
                        visibility = View.VISIBLE
                        isEnabled = false
                    }
                    with(container.findViewById<LinearLayout>(R.id.llSectionTitle)) {
                        addView(tvHtmlView)
                    }
                }
            }

            // Runs even when neither translation is found, so any existing views in the container
            // still get theme colors.
            setUITheme(container, uiTheme)
        }

        fun setQuestion(
            container: ViewGroup,
            subQuestion: ExternalSurveySubquestion,
            language: Int,
            pageNumber: Int,
            uiTheme: NativeSurveyComponent
        ) {
            theme = uiTheme
            subQuestion.translationList?.let {
                it.getSurveySubQuestionTranslation(language)?.let { translatedQuestion ->
                    with(container.findViewById<TextView>(R.id.tvSubQuestion)) {
                        this?.text = translatedQuestion
                        // The sub-question id is stored as the tag so that isAnswered can find
                        // this label with findViewWithTag and paint it red.
                        this?.tag = subQuestion.id
                    }
                    if (subQuestion.isRequired == true) {
                        val tvRequired = SpannableString("$translatedQuestion *")
                        tvRequired.setSpan(
                            ForegroundColorSpan(Color.RED),
                            translatedQuestion.length + 1,
                            translatedQuestion.length + 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        with(container.findViewById<TextView>(R.id.tvSubQuestion)) {
                            this?.text = tvRequired
                        }
                    }

                    // Unlike the question overload, theme colors are applied only when a
                    // sub-question translation exists.
                    setUITheme(container, uiTheme)
                }
            }
        }

        /**
         * Each lookup is null-safe, so a container holding only some of these views is themed
         * without error.
         */
        private fun setUITheme(container: ViewGroup, uiTheme: NativeSurveyComponent) {
            with(container.findViewById<TextView>(R.id.tvQuestion)) {
                this?.setTextColor(uiTheme.textColor)
            }
            with(container.findViewById<TextView>(R.id.tvSubQuestion)) {
                this?.setTextColor(uiTheme.textSubColor)
            }
            with(container.findViewById<WebView>(R.id.tvDescriptionHtml)) {
                this?.setBackgroundColor(uiTheme.backgroundColor)
            }
        }

        private fun initWebViewClient(webView: WebView) {
            webView.webViewClient = object : WebViewClient() {
                // Every link is handed to an external ACTION_VIEW activity and true is returned,
                // so the WebView itself never navigates; a null URL is consumed as well, and a
                // missing handler app is ignored.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url == null) return true
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        webView.context.startActivity(i)
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }
            }
            webView.settings.javaScriptEnabled = true
            webView.settings.defaultTextEncodingName = "utf-8"
        }

        private fun applyAlignment(html: String, uiTheme: NativeSurveyComponent): String {
            // For example, textAlign 3 gives "text-align:right"; 1 and any unlisted value fall
            // back to center.
            val alignment = when (uiTheme.textAlign) {
                2 -> "left"
                3 -> "right"
                1 -> "center"
                else -> "center"
            }
            // Images are kept inline and scaled down to the view width, and the body is centered
            // horizontally with the chosen text alignment.
            val str = "<style>img{display: inline;height: auto;max-width: 100%;}</style> <style type=\"text/css\">body{margin:0 auto;text-align:$alignment;}</style>"
            return "$str$html"
        }
    }

    interface ComponentInterface {
            var nextQuestionId : Int?
            var nextSurveyId : Int?
            var surveyQuestionId : Int
            var surveyQuestionItemId : Int?
            var closedAnswerId : Int?
            var surveyClosedAnswerId : Int?
            var subQuestionId : Int?
            var pageNumber : Int
            var questionNumber : Int?
            var languageId : Int
            var isMultipleChoice : Boolean
            var isMandatory: Boolean
            var isSubMandatory: Boolean

            /**
             * Used as the key for answer pairs; null fields print as "null", e.g.
             * "surveyQuestionId=5.surveyQuestionItemId=null…", so two options differing only in a
             * null field get the same id.
             */
            val componentId: String
                get() = "surveyQuestionId=$surveyQuestionId.surveyQuestionItemId=$surveyQuestionItemId.closedAnswerId=$closedAnswerId.surveyClosedAnswerId=$surveyClosedAnswerId.subQuestionId=$subQuestionId.pageNumber=$pageNumber.questionNumber=$questionNumber.nextSurveyId=$nextSurveyId.nextQuestionId=$nextQuestionId.languageId=$languageId"

            fun setup(_pageNumber: Int, container: ViewGroup, _question: ExternalSurveyQuestion, _closedAnswerId: Int?, _subQuestion: ExternalSurveySubquestion?, _onClickListener: View.OnClickListener)
        }

    /**
     * The layout is inflated against this view without attaching, then added explicitly, so its
     * root gets layout params built for this RelativeLayout.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val view =
            LayoutInflater.from(context).inflate(
                R.layout.survey_question_container,
                this,
                false
            )
        addView(view)
    }

    fun isAnswered(): Boolean {
        // Resets the title color first, so a red mark from an earlier failed check is cleared
        // before validating again.
        with(findViewById<TextView>(R.id.tvQuestion)) {
            this?.setTextColor(questionComponent?.theme?.textColor ?: Color.BLACK)
        }

        val componentAnswer = questionComponent?.getAnswer()
        // An empty options list counts as optional, because none is true on an empty list; a null
        // list makes isOptional null, so validation continues.
        val isOptional = questionComponent?.options?.none { it.isMandatory == true }

        /// Check if question is optional
        if (isOptional == true) {
            return true
        }

        /// Check if question is mandatory but not enough answers
        if (questionComponent is ButtonQuestion) {
            // Counts pairs flagged isAnswered; with requiredAnswers 2 and flags true, false, true
            // the count is 2, so this branch is skipped and the mandatory checks below decide.
            val count =
                componentAnswer?.count { answer ->
                    answer.second.isAnswered ?: false
                } ?: 0
            if (count < (questionComponent as ButtonQuestion).requiredAnswers) {
                val options =
                    ((questionComponent as ButtonQuestion).options)
                // Options whose answer pair has no closedAnswerId have their sub-question label,
                // located via the tag set in setQuestion, painted red.
                options.forEach { option ->
                    componentAnswer?.find { answer ->
                        answer.first == option.componentId && answer.second.closedAnswerId == null
                    }?.let {
                        option.subQuestionId?.let { subQuestionId ->
                            findViewWithTag<TextView>(subQuestionId)?.setTextColor(Color.RED)
                        }
                    }
                }
                with(findViewById<TextView>(R.id.tvQuestion)) {
                    this?.setTextColor(Color.RED)
                }
                return false
            }
        }


        /// Check if question is marked mandatory and it's answered
        questionComponent?.options?.let {
            // One answered mandatory option is enough to pass, even if other mandatory options are
            // unanswered.
            if (it.any { componentInterface ->
                    componentInterface.isMandatory == true && componentAnswer?.find { answer ->
                        answer.first == componentInterface.componentId
                    }?.second?.isAnswered == true
                }
            ) {
                return true
            }

            /// Check if a mandatory option of a DropDownQuestion is answered
            if (it.any { componentInterface ->
                    componentInterface.isMandatory == true && componentAnswer?.find { answer ->
                        answer.first == componentInterface.surveyQuestionId.toString()
                    }?.second?.isAnswered == true
                } && questionComponent is DropDownQuestion
            ) {
                return true
            }


            var str = ""
            it.forEach { componentInterface ->
                if (!componentInterface.isMandatory || componentAnswer?.find { answer ->
                        answer.first == componentInterface.componentId
                    }?.second?.isAnswered == true)
                {
                    str += "${componentInterface.surveyQuestionId}:${componentInterface.surveyQuestionItemId}, "
                }
            }
        }
        // Reached when no mandatory option was answered, or when questionComponent or its options
        // are null; the title turns red.
        with(findViewById<TextView>(R.id.tvQuestion)) {
            this?.setTextColor(Color.RED)
        }
        return false
    }

    private fun extractSurveySubQuestionId(componentId: String?): Int {
        // Takes the text between "subQuestionId=" and ".pageNumber=" in a componentId, e.g.
        // "…subQuestionId=7.pageNumber=1…" yields 7; a null id, a "null" value or a missing marker
        // leaves non-digit text, so the result is -1.
        return componentId?.substringAfter("subQuestionId=")?.substringBefore(".pageNumber=").let { id ->
            if (!id.isNullOrEmpty() && TextUtils.isDigitsOnly(id)) {
                id.toInt()
            } else {
               -1
            }
        }
    }
}
