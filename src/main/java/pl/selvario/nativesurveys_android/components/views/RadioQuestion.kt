/*
 * Builds and runs a single-choice survey question. For each closed answer it creates a row view,
 * places it in the page's llSectionQuestions layout and sends every tap or check through one
 * shared listener. That listener notifies the page manager and leaves only the tapped row checked.
 * Each row keeps its own ids, routing targets and open-answer text, which the question reads back
 * to pick the next section or question, to restore saved answers by progress hash and to build
 * save items. setManager has to run before setQuestion, because both the theme lookup and the
 * listener use the lateinit manager.
 */
package pl.selvario.nativesurveys_android.components.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.Fragment

import pl.selvario.nativesurveys_android.R
import pl.selvario.nativesurveys_android.SurveyPageManager
import pl.selvario.nativesurveys_android.components.extensions.SurveyExtensions
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyComponent
import pl.selvario.nativesurveys_android.domain.methods.request.SaveExternalSurveyItem
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyQuestion
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySaveResponse
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySubquestion

/**
 * Holds the row views for one question in options. Only setQuestion fills that list and nothing
 * here clears it, so calling setQuestion twice on one instance appends a second set of rows.
 */
class RadioQuestion : SurveyExtensions(), SurveyQuestion.SurveyQuestionComponent {
    /**
     * Set by setManager. Any earlier read throws UninitializedPropertyAccessException, and that
     * includes the click listener and every row's theme setup.
     */
    private lateinit var surveyManager: SurveyPageManager
    override var theme: NativeSurveyComponent? = null
    override val options: MutableList<SurveyQuestion.ComponentInterface> = mutableListOf()
    /**
     * Every row shares this listener, and it receives the row as view when the row, its label or
     * its radio button is turned on. The manager hears first, then only the matching Component
     * stays checked. Because each row's button sits in its own layout, this loop is what keeps at
     * most one of them on. Checking the tapped row's button can fire its change listener and
     * re-enter here once, but the nested pass changes nothing further.
     */
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            surveyManager.updateComponent(this@RadioQuestion)
            options.filterIsInstance<Component>().forEach { component ->
                if (view == component) component.setIsChecked(true)
                else component.setIsChecked(view == component)
            }
        }
    }

    override fun setManager(manager: SurveyPageManager) {
        surveyManager = manager
    }

    /**
     * Scans rows in options order and returns the section target of the first row that is answered
     * and has one. Answered rows without a target are skipped, and null means no row qualified.
     */
    override fun getNextSurveyId(): Int? {
        options.filterIsInstance<Component>().forEach { component ->
            if (component.nextSurveyId != null && component.getIsAnswered()) {
                return component.nextSurveyId
            }
        }
        return null
    }

    /**
     * Same scan as getNextSurveyId, but it returns the first answered row's question target.
     */
    override fun getNextQuestionId(): Int? {
        options.filterIsInstance<Component>().forEach { component ->
            if (component.nextQuestionId != null && component.getIsAnswered()) {
                return component.nextQuestionId
            }
        }
        return null
    }

    @SuppressLint("ResourceAsColor")
    override fun setQuestion(
        container: ViewGroup,
        question: ExternalSurveyQuestion,
        language: Int,
        pageNumber: Int,
        uiTheme: NativeSurveyComponent
    ) {
        // Passes the manager's theme rather than the uiTheme argument, which is why the manager
        // must already be set.
        super.setQuestion(container, question, language, pageNumber, surveyManager.uiTheme)
        val llSectionQuestions = container.findViewById<LinearLayout>(R.id.llSectionQuestions)
        // Types 1–5 and 7–9 get one radio row per closed answer, and 6 does the same unless its
        // tag validation is 16. Any other type adds no rows, and a null closedAnswerList also adds
        // nothing.
        when (question.questionTypeId) {
            1, 2, 3, 4, 5, 7, 8, 9 -> {
                question.closedAnswerList?.forEach { closedAnswer ->
                    val item = Component(this, container.context)
                    item.languageId = language
                    options.add(item)
                    // The row later uses this closedAnswerId to find its own closed answer entry
                    // for routing, label text and layout choice.
                    item.setup(
                        pageNumber,
                        llSectionQuestions,
                        question,
                        closedAnswer.closedAnswerId,
                        null,
                        onClickListener
                    )
                }
            }
            6 -> {
                // Tag validation 16 asks for a picture upload instead of answer options
                if (question.tagValidationId == 16) {
                    // The picture row is laid out but never added to options, so getAnswer,
                    // loadAnswer and both routing lookups never see it.
                    val item = PictureComponent(this, container.context)
                    item.setup(
                        pageNumber,
                        llSectionQuestions,
                        question,
                        null,
                        null,
                        onClickListener
                    )
                } else {
                    question.closedAnswerList?.forEach { closedAnswer ->
                        val item = Component(this, container.context)
                        item.languageId = language
                        options.add(item)
                        item.setup(
                            pageNumber,
                            llSectionQuestions,
                            question,
                            closedAnswer.closedAnswerId,
                            null,
                            onClickListener
                        )
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Restores one saved item onto the row whose componentId equals its progressHash, the same
     * value getAnswer writes there. That row is checked when isAnswered is true, unchecked when it
     * is false or null, and its open field gets the saved text. Checking a row this way fires its
     * radio listener, which runs the shared click handling and unchecks the other rows.
     */
    override fun loadAnswer(item: SaveExternalSurveyItem) {
        options.filterIsInstance<Component>().forEach { component ->
            component.componentId
            if (component.componentId == item.progressHash) {
                component.setIsChecked(item.isAnswered == true, item.openAnswerText)
            }
        }
    }

    /**
     * Returns one entry per Component, checked or not, keyed by componentId, and isAnswered marks
     * which ones count. An open row stays unanswered until it has non-blank text, and rows without
     * a field send a null open answer.
     */
    override fun getAnswer(): List<Pair<String, SaveExternalSurveyItem>> {
        val answer = options.filterIsInstance<Component>()
        return answer.map {
            Pair(
                it.componentId, SaveExternalSurveyItem(
                    it.surveyQuestionId,
                    it.surveyQuestionItemId,
                    it.surveyClosedAnswerId,
                    it.getRealOpenAnswer(),
                    progressHash = it.componentId,
                    isAnswered = it.getIsAnswered()
                )
            )
        }
    }

    override fun getResponse(answer: ExternalSurveySaveResponse) {
    }

    override fun objectFromManager(component: SurveyQuestion.SurveyQuestionComponent?, pageNumber: Int?, additionals: Any?) {
        super.objectFromManager(component, pageNumber, additionals)
    }

    override fun setActivity(context: Fragment) {
        super.setActivity(context)
    }

    /**
     * Sub-question setup only delegates to the base class and creates no rows, so options is left
     * unchanged.
     */
    override fun setQuestion(
        container: ViewGroup,
        subQuestion: ExternalSurveySubquestion,
        language: Int,
        pageNumber: Int,
        uiTheme: NativeSurveyComponent
    ) {
        super.setQuestion(container, subQuestion, language, pageNumber, uiTheme)
    }
    /**
     * One answer row: a RelativeLayout around an inflated radio layout, plus the ids and routing
     * values copied from its closed answer during setup.
     */
    class Component : RelativeLayout, SurveyQuestion.ComponentInterface {
        override var languageId: Int
        override var pageNumber: Int = 0
        override var questionNumber: Int? = null
        override var isMandatory : Boolean = false
        override var isSubMandatory: Boolean = false
        override var isMultipleChoice: Boolean = false
        override var subQuestionId: Int? = null
        override var surveyQuestionId: Int = 0
        override var closedAnswerId: Int? = null
        override var surveyQuestionItemId: Int? = null
        override var surveyClosedAnswerId: Int? = null
        override var nextSurveyId: Int? = null
        override var nextQuestionId: Int? = null
        private val radioQuestion: RadioQuestion
        /**
         * Delegates to the interface default. The value serves as the getAnswer key and as the
         * progress hash matched in loadAnswer.
         */
        override val componentId: String
            get() = super.componentId

        /**
         * languageId starts at 1 and is replaced by the page language right after construction in
         * setQuestion.
         */
        constructor(radioQuestion: RadioQuestion, context: Context) : super(context) {
            this.radioQuestion = radioQuestion
            this.languageId = 1
        }

        constructor(
            radioQuestion: RadioQuestion, context: Context, attrs: AttributeSet? = null
        ) : super(context, attrs) {
            this.radioQuestion = radioQuestion
            this.languageId = 1
        }

        constructor(
            radioQuestion: RadioQuestion, context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
        ) : super(context, attrs, defStyle) {
            this.radioQuestion = radioQuestion
            this.languageId = 1
        }
        @SuppressLint("ResourceAsColor")
        override fun setup(
            _pageNumber: Int,
            container: ViewGroup,
            _question: ExternalSurveyQuestion,
            _closedAnswerId: Int?,
            _subQuestion: ExternalSurveySubquestion?,
            _onClickListener: View.OnClickListener
        ) {
            // A missing question id becomes 0. The sub-question fields stay null because
            // RadioQuestion passes null for the sub-question.
            this.surveyQuestionId = _question.id ?: 0
            this.surveyQuestionItemId = _subQuestion?.id
            this.closedAnswerId = _closedAnswerId
            this.subQuestionId = _subQuestion?.id
            this.pageNumber = _pageNumber
            this.questionNumber = _question.questionNumber
            this.isMandatory = _question.isRequired ?: false
            this.isSubMandatory = _subQuestion?.isRequired ?: false
            this.isMultipleChoice = _question.isMultipleAnswer ?: false
            // Finds this row's closed answer by id, and a null id matches an entry whose id is
            // also null. If nothing matches, the routing ids stay null and the label falls back to
            // the default text.
            val closedQuestion = _question.closedAnswerList?.find { answer ->
                answer.closedAnswerId == _closedAnswerId
            }
            this.nextSurveyId = closedQuestion?.nextSurveySectionId
            this.nextQuestionId = closedQuestion?.nextSurveyQuestionId
            this.surveyClosedAnswerId = closedQuestion?.surveyQuestionClosedAnswerId
            // Any value other than 1, including a missing closed answer, gives a plain radio row.
            // A value of 1 gives the open-answer layout with an EditText.
            if (closedQuestion?.isCommentAnswer != 1) {
                // The layout is inflated unattached and then added as this row's child, so later
                // findViewById calls on the row search it.
                addView(LayoutInflater.from(context).inflate(R.layout.survey_radio_question, this, false))
                findViewById<TextView>(R.id.tvQuestion)?.apply {
                    text = (closedQuestion?.translationList?.let {
                        with(radioQuestion) { it.getTranslation(languageId) }
                    } ?: "some Question")
                }
                container.addView(this)
                setOnClickListener(radioQuestion.onClickListener)
                findViewById<RadioButton>(R.id.radioButton)?.apply {
                    // Turning the radio on, whether by touch or through setIsChecked, routes to
                    // the shared listener with the row as view. Turning it off does nothing here.
                    setOnCheckedChangeListener { button, isChecked ->
                        if (isChecked) radioQuestion.onClickListener.onClick(this@Component)
                    }
                }
            } else {
                addView(LayoutInflater.from(context).inflate(R.layout.survey_open_radio_question, this, false))
                findViewById<TextView>(R.id.tvQuestion)?.apply {
                    text = (closedQuestion?.translationList?.let {
                        with(radioQuestion) { it.getTranslation(languageId) }
                    } ?: context.getString(R.string.nsa_survey_add_file))
                }
                // When the question carries a tag validation, it is applied to the open field
                // through the question's extension helper. Without one, the field keeps its layout
                // defaults.
                val data = _question.tagValidationId
                if (data != null) {
                    val etQuestion = findViewById<EditText>(R.id.etQuestion)
                    if (etQuestion != null) {
                        with(radioQuestion) { etQuestion.applyTagValidationId(data) }
                    }
                }
                container.addView(this)
                setOnClickListener(radioQuestion.onClickListener)
                // Taps on the label select the row the same way a tap on the row itself does.
                findViewById<TextView>(R.id.tvQuestion)?.apply {
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            radioQuestion.onClickListener.onClick(this@Component)
                        }
                    })
                }
                findViewById<RadioButton>(R.id.radioButton)?.apply {
                    setOnCheckedChangeListener { button, isChecked ->
                        if (isChecked) radioQuestion.onClickListener.onClick(this@Component)
                    }
                }
            }
            // Runs after inflation so that the views it colors already exist, and it reads the
            // manager's theme.
            setupUITheme()
        }

        @SuppressLint("ResourceAsColor")
        private fun setupUITheme() {
            findViewById<TextView>(R.id.tvQuestion)?.apply {
                setTextColor(radioQuestion.surveyManager.uiTheme.textOptionColor)
            }
            findViewById<EditText>(R.id.etQuestion)?.apply {
                setTextColor(radioQuestion.surveyManager.uiTheme.textEditColor)
                setBackgroundColor(radioQuestion.surveyManager.uiTheme.backgroundColor)
            }
            // SRC_ATOP recolors only the pixels the button drawable already draws, so the radio
            // keeps its shape and alpha while taking the primary color.
            findViewById<RadioButton>(R.id.radioButton)?.apply {
                val color = radioQuestion.surveyManager.uiTheme.primaryColor
                val color2 = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                val drawable = CompoundButtonCompat.getButtonDrawable(this)
                drawable?.colorFilter = color2
            }
        }

        /**
         * Sets the radio state at once. For open rows, the field's visibility, focus and keyboard
         * change 500 ms later through a Handler bound to the calling thread's looper.
         */
        fun setIsChecked(checked: Boolean) {
            findViewById<RadioButton>(R.id.radioButton)?.apply {
                isChecked = checked
            }
            findViewById<EditText>(R.id.etQuestion)?.apply {
                Handler().postDelayed({
                    // The activity is null if the fragment is no longer attached when the delayed
                    // runnable fires, and then nothing is done.
                    val activity = radioQuestion.surveyManager.fragment.activity ?: return@postDelayed
                    if (checked) {
                        visibility = View.VISIBLE
                        requestFocus()
                        radioQuestion.surveyManager.showSoftKeyboard(activity, this)
                    } else {
                        visibility = View.GONE
                        // Before hiding the keyboard, this checks whether any open row is still
                        // checked. Example: moving from open row A to open row B posts both
                        // runnables, A's finds B checked and leaves the keyboard that B's runnable
                        // opens.
                        val openChosen = radioQuestion.options.filterIsInstance<Component>().any {
                            it.isChecked() && it.findViewById<EditText>(R.id.etQuestion) != null
                        }
                        if (!openChosen) radioQuestion.surveyManager.hideSoftKeyboard(this@Component)
                    }
                }, 500)

            }
        }

        /**
         * Checks the row only when closedId equals its surveyClosedAnswerId, and two nulls count
         * as equal. On a mismatch the row, including its field text, is left untouched.
         */
        fun setIsChecked(closedId: Int?, openAnswer: String?) {
            if (closedId == surveyClosedAnswerId) {
                findViewById<RadioButton>(R.id.radioButton)?.isChecked = true
                findViewById<EditText>(R.id.etQuestion)?.apply {
                    setText(openAnswer ?: "")
                }
            }
        }

        /**
         * Sets the state directly: null counts as unchecked, and a null open answer clears the
         * field.
         */
        fun setIsChecked(
            checked: Boolean?,
            openAnswer: String?
        ) {
            findViewById<RadioButton>(R.id.radioButton)?.isChecked = checked ?: false
            findViewById<EditText>(R.id.etQuestion)?.apply {
                setText(openAnswer ?: "")
            }
        }

        fun isChecked() : Boolean {
            // A row whose layout has no radio button always reports unchecked.
            return findViewById<RadioButton>(R.id.radioButton)?.isChecked ?: false
        }

        // An option with an open answer field counts only when its text is not blank
        fun getIsAnswered(): Boolean {
            // Without a radio button the row is never answered. For an open row that is checked,
            // text "  " gives false and "abc" gives true.
            val radio = findViewById<RadioButton>(R.id.radioButton) ?: return false
            val etQuestion = findViewById<EditText>(R.id.etQuestion)
            val text = etQuestion?.text
            if (text != null) {
                return text.toString().isNotBlank() && radio.isChecked
            }
            return radio.isChecked
        }
        /**
         * Returns null for rows without an open field, and getAnswer passes that null on
         * unchanged.
         */
        fun getRealOpenAnswer() : String? {
            return findViewById<EditText>(R.id.etQuestion)?.text?.toString()
        }
    }

    /**
     * Picture row: copies the question's ids into the shared interface fields and shows the upload
     * layout. It reads no closed answer, so nextSurveyId and nextQuestionId stay null.
     */
    class PictureComponent : RelativeLayout, SurveyQuestion.ComponentInterface {
        override var languageId: Int
        override var pageNumber: Int = 0
        override var questionNumber: Int? = null
        override var isMandatory : Boolean = false
        override var isSubMandatory: Boolean = false
        override var isMultipleChoice: Boolean = false
        override var subQuestionId: Int? = null
        override var surveyQuestionId: Int = 0
        override var closedAnswerId: Int? = null
        override var surveyQuestionItemId: Int? = null
        override var surveyClosedAnswerId: Int? = null
        override var nextSurveyId: Int? = null
        override var nextQuestionId: Int? = null
        private val radioQuestion: RadioQuestion
        override val componentId: String
            get() = super.componentId
        /**
         * Readable from outside this class, but only this class can assign it.
         */
        var path: String = ""
            private set

        constructor(radioQuestion: RadioQuestion, context: Context) : super(context) {
            this.radioQuestion = radioQuestion
            this.languageId = 1
            this.path = ""
        }

        constructor(
            radioQuestion: RadioQuestion, context: Context, attrs: AttributeSet? = null
        ) : super(context, attrs) {
            this.radioQuestion = radioQuestion
            this.languageId = 1
            this.path = ""
        }

        constructor(
            radioQuestion: RadioQuestion, context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
        ) : super(context, attrs, defStyle) {
            this.radioQuestion = radioQuestion
            this.languageId = 1
            this.path = ""
        }

        override fun setup(
            _pageNumber: Int,
            container: ViewGroup,
            _question: ExternalSurveyQuestion,
            _closedAnswerId: Int?,
            _subQuestion: ExternalSurveySubquestion?,
            _onClickListener: View.OnClickListener
        ) {
            this.surveyQuestionId = _question.id ?: 0
            this.surveyQuestionItemId = _subQuestion?.id
            this.closedAnswerId = _closedAnswerId
            this.subQuestionId = _subQuestion?.id
            this.pageNumber = _pageNumber
            this.questionNumber = _question.questionNumber
            this.isMandatory = _question.isRequired ?: false
            this.isSubMandatory = _subQuestion?.isRequired ?: false
            this.isMultipleChoice = _question.isMultipleAnswer ?: false
            // Inside apply, this is the inflated upload layout rather than the PictureComponent.
            // So the layout goes straight into the container, and the PictureComponent itself is
            // never attached.
            LayoutInflater.from(context).inflate(R.layout.survey_upload_picture_question, this, false).apply {
                container.addView(this)
            }
        }

        fun setSource(checked: String) {
        }
    }
}
