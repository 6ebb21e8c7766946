/*
 * Renders a single free-text survey question as one input row and turns what the respondent typed
 * into save items. The page manager is injected through setManager, and setQuestion then builds a
 * Component, registers it in options and adds it to the page's question section. Component
 * inflates the input field and sets its hint and validation from the question. A date-tag question
 * turns the field into a date picker whose chosen value is shared with the manager under the
 * component's id. getAnswer, loadAnswer and the next-id lookups read or fill those registered
 * components by their componentId.
 */
package pl.selvario.nativesurveys_android.components.views

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import java.util.Calendar
import java.util.Date
import java.util.Locale
import pl.selvario.nativesurveys_android.R
import pl.selvario.nativesurveys_android.SurveyPageManager
import pl.selvario.nativesurveys_android.components.extensions.SurveyExtensions
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyComponent
import pl.selvario.nativesurveys_android.domain.methods.request.SaveExternalSurveyItem
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyQuestion
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySaveResponse
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySubquestion
import pl.selvario.nativesurveys_android.util.DateUtil

class SimpleQuestion : SurveyExtensions(), SurveyQuestion.SurveyQuestionComponent {
    /**
     * Only delegates to the base class and creates no Component, so a subquestion passed here adds
     * no rows to options.
     */
    override fun setQuestion(container: ViewGroup, subQuestion: ExternalSurveySubquestion, language: Int, pageNumber: Int, uiTheme: NativeSurveyComponent) {
        super.setQuestion(container, subQuestion, language, pageNumber, uiTheme)
    }

    override fun setActivity(context: Fragment) {
        super.setActivity(context)
    }

    override fun objectFromManager(component: SurveyQuestion.SurveyQuestionComponent?, id: Int?, obj: Any?) {
        super.objectFromManager(component, id, obj)
    }

    /**
     * surveyManager is lateinit, so setManager must run before this method or the property read
     * below throws.
     */
    override fun setQuestion(container: ViewGroup, question: ExternalSurveyQuestion, language: Int, pageNumber: Int, uiTheme: NativeSurveyComponent) {
        // The base call gets the manager's theme, not the uiTheme argument.
        super.setQuestion(container, question, language, pageNumber, surveyManager.uiTheme)

        val section = container.findViewById<LinearLayout>(R.id.llSectionQuestions)

        // Every type id from 1 to 9 runs the same steps and adds exactly one row; any other id
        // adds nothing, which leaves options empty so getAnswer returns no items.
        when (question.questionTypeId) {
            1 -> {
                val component = Component(container.context).apply {
                    this.languageId = language
                }
                options.add(component)
                // No closed answer or subquestion is passed, so the row's closed-answer and
                // subquestion ids stay null, and the click listener does nothing.
                component.setup(pageNumber, section, question, null, null, View.OnClickListener {
                })
            }
            2 -> {
                val component = Component(container.context).apply {
                    this.languageId = language
                }
                options.add(component)
                component.setup(pageNumber, section, question, null, null, View.OnClickListener {
                })
            }
            3 -> {
                val component = Component(container.context).apply {
                    this.languageId = language
                }
                options.add(component)
                component.setup(pageNumber, section, question, null, null, View.OnClickListener {
                })
            }
            4 -> {
                val component = Component(container.context).apply {
                    this.languageId = language
                }
                options.add(component)
                component.setup(pageNumber, section, question, null, null, View.OnClickListener {
                })
            }
            5 -> {
                val component = Component(container.context).apply {
                    this.languageId = language
                }
                options.add(component)
                component.setup(pageNumber, section, question, null, null, View.OnClickListener {
                })
            }
            6 -> {
                val component = Component(container.context).apply {
                    this.languageId = language
                }
                options.add(component)
                component.setup(pageNumber, section, question, null, null, View.OnClickListener {
                })
            }
            7 -> {
                val component = Component(container.context).apply {
                    this.languageId = language
                }
                options.add(component)
                component.setup(pageNumber, section, question, null, null, View.OnClickListener {
                })
            }
            8 -> {
                val component = Component(container.context).apply {
                    this.languageId = language
                }
                options.add(component)
                component.setup(pageNumber, section, question, null, null, View.OnClickListener {
                })
            }
            9 -> {
                val component = Component(container.context).apply {
                    this.languageId = language
                }
                options.add(component)
                component.setup(pageNumber, section, question, null, null, View.OnClickListener {
                })
            }
        }
    }

    override fun getResponse(answer: ExternalSurveySaveResponse) {
    }

    /**
     * An inner class, so each row reaches the outer question's surveyManager for theme colours and
     * the shared date values.
     */
    inner class Component : RelativeLayout, SurveyQuestion.ComponentInterface {
        constructor(context: Context) : super(context)
        constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
        constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

        override var surveyQuestionId: Int = 0
        override var surveyQuestionItemId: Int? = null
        override var closedAnswerId: Int? = null
        override var subQuestionId: Int? = null
        override var surveyClosedAnswerId: Int? = null
        override var nextSurveyId: Int? = null
        override var nextQuestionId: Int? = null
        override var pageNumber: Int = 0
        override var languageId = 1
        override var questionNumber: Int? = null
        override var isMultipleChoice: Boolean = false
        override var isMandatory: Boolean = false
        override var isSubMandatory: Boolean = false

        /**
         * Copies the ids from the question into the row, builds the input view, attaches the row
         * to container and then applies the theme colours. A null question id becomes 0, and null
         * required or multiple-answer flags become false.
         */
        override fun setup(_pageNumber: Int, container: ViewGroup, _question: ExternalSurveyQuestion, _closedAnswerId: Int?, _subQuestion: ExternalSurveySubquestion?, _onClickListener: View.OnClickListener) {
            this.surveyQuestionId = _question.id ?: 0
            this.surveyQuestionItemId = _subQuestion?.id
            this.closedAnswerId = _closedAnswerId
            this.subQuestionId = _subQuestion?.id
            this.pageNumber = _pageNumber
            this.questionNumber = _question.questionNumber
            this.isMandatory = _question.isRequired ?: false
            this.isSubMandatory = _subQuestion?.isRequired ?: false
            this.isMultipleChoice = _question.isMultipleAnswer ?: false

            // The third argument is false, so the layout is inflated against this row but only
            // attached by the addView call further down.
            val view = LayoutInflater.from(context).inflate(R.layout.survey_simple_question, this, false)?.apply {
                this.findViewById<EditText>(R.id.etQuestion)?.let { input ->
                    _question.tagValidationId?.let {
                        // The question's own validation tag is applied first, so a name
                        // placeholder below can still apply tag 4 after it.
                        with(this@SimpleQuestion) { input.applyTagValidationId(it) }
                    }
                }
                // The three name placeholders get validation tag 4 and a matching name hint. Any
                // other non-empty default text is shown as the hint itself, and null or empty text
                // falls back to the general hint.
                when(_question.defaultOpenAnswerText) {
                    "#FIRSTNAME#" -> {
                        this.findViewById<EditText>(R.id.etQuestion)?.let { input -> with(this@SimpleQuestion) { input.applyTagValidationId(4) } }
                        this.findViewById<EditText>(R.id.etQuestion)?.hint = context.getString(R.string.nsa_survey_hint_first_name)
                    }
                    "#LASTNAME#" -> {
                        this.findViewById<EditText>(R.id.etQuestion)?.let { input -> with(this@SimpleQuestion) { input.applyTagValidationId(4) } }
                        this.findViewById<EditText>(R.id.etQuestion)?.hint = context.getString(R.string.nsa_survey_hint_last_name)
                    }
                    "#MIDDLENAME#" -> {
                        this.findViewById<EditText>(R.id.etQuestion)?.let { input -> with(this@SimpleQuestion) { input.applyTagValidationId(4) } }
                        this.findViewById<EditText>(R.id.etQuestion)?.hint = context.getString(R.string.nsa_survey_hint_middle_name)
                    }
                    else -> {
                        if(!_question.defaultOpenAnswerText.isNullOrEmpty()) {
                            this.findViewById<EditText>(R.id.etQuestion)?.hint = _question.defaultOpenAnswerText
                        } else {
                            this.findViewById<EditText>(R.id.etQuestion)?.hint = context.getString(R.string.nsa_survey_hint_general)
                        }
                    }
                }
                // Validation tag 23 turns the field into a read-only date picker
                if(_question.tagValidationId == 23) {
                    // This runs after the hint branch and overwrites its hint. For example,
                    // default text "#FIRSTNAME#" with tag 23 ends up with the choose-date hint.
                    this.findViewById<EditText>(R.id.etQuestion)?.let {
                        it.hint = context.getString(R.string.nsa_survey_choose_date)
                        // Clearing the key listener stops typing, so the text can only come from
                        // the picker.
                        it.keyListener = null
                        // Opening on focus as well as on click means the first tap, which only
                        // gives the field focus, already shows the picker.
                        it.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                            if (hasFocus) {
                                datePicker.onClick(v)
                            }
                        }
                        it.setOnClickListener(datePicker)
                    }
                }
            }
            addView(view)

            // The row is added to the caller's container only after its child view is in place,
            // and setupUITheme can only colour the field once that child exists.
            container.addView(this)
            setupUITheme()
        }

        /**
         * The listener is created while the row is constructed, so it already exists when setup
         * hooks it onto the field.
         */
        private val datePicker = View.OnClickListener { view ->
            val cal = Calendar.getInstance()
            val editText = view as EditText
            // DatePicker months count from zero, the same as Calendar.MONTH, so the picked values
            // go into the calendar unchanged.
            val dateSetListener = DatePickerDialog.OnDateSetListener { datePicker, year, monthOfYear, dayOfMonth ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                editText.setText(DateUtil.formatDate(cal.time, "dd-MM-yyyy", Locale.getDefault()))
                // The chosen time in milliseconds is handed to the manager under this row's
                // componentId.
                this@SimpleQuestion.surveyManager.acknowledgeCalendarPair(componentId, cal.time.time)
            }

            // The dialog opens on the current day.
            val date = DatePickerDialog(context, R.style.datepicker, dateSetListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH))

            // The earliest selectable day is whatever the manager returns for this componentId, or
            // the current moment when it returns null.
            date.datePicker.minDate = this@SimpleQuestion.surveyManager.requestCalendarPair(componentId) ?: Date().time
            // AlertDialog buttons only exist once the dialog is shown, so the button styling has
            // to come after show().
            date.show()
            date.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
            date.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this@SimpleQuestion.surveyManager.uiTheme.accentColor)
            date.getButton(DialogInterface.BUTTON_NEGATIVE).setBackground(null)
            date.getButton(DialogInterface.BUTTON_POSITIVE).setBackground(null)
        }

        private fun setupUITheme() {
            // Applies the manager's edit-text and hint colours to the field.
            findViewById<EditText>(R.id.etQuestion)?.setTextColor(this@SimpleQuestion.surveyManager.uiTheme.textEditColor)
            findViewById<EditText>(R.id.etQuestion)?.setHintTextColor(this@SimpleQuestion.surveyManager.uiTheme.textHintColor)
        }

        /**
         * Returns an empty string when the field is missing or its text is null, so callers can
         * always test it with isNotBlank.
         */
        fun getOpenAnswer(): String {
            var openAnswer = ""
            findViewById<EditText>(R.id.etQuestion)?.let {
                it.text?.apply {
                    openAnswer = this.toString()
                }
            }
            return openAnswer
        }

        fun setAnswer(answer: String?) {
            findViewById<EditText>(R.id.etQuestion)?.setText(answer)
        }
    }

    override fun setManager(manager: SurveyPageManager) {
        this.surveyManager = manager
    }

    override val options: MutableList<SurveyQuestion.ComponentInterface> = ArrayList()
    private lateinit var surveyManager: SurveyPageManager
    override var theme: NativeSurveyComponent? = null


    /**
     * Returns the nextSurveyId of the first row in options order that has one and a non-blank
     * answer. For example, rows with (null, "a") and (7, "b") give 7, and a row with an id but
     * only spaces typed is skipped.
     */
    override fun getNextSurveyId(): Int? {
        return options
            .filterIsInstance<Component>()
            .firstOrNull {
                when {
                    it.nextSurveyId != null && it.getOpenAnswer().isNotBlank() -> {
                        return@firstOrNull true
                    }
                    else -> {
                        return@firstOrNull false
                    }
                }
            }?.nextSurveyId
    }

    /**
     * Uses the same rule as getNextSurveyId, applied to nextQuestionId.
     */
    override fun getNextQuestionId(): Int? {
        return options.filterIsInstance<Component>().firstOrNull {
            when {
                it.nextQuestionId != null && it.getOpenAnswer().isNotBlank() -> {
                    return@firstOrNull true
                }
                else -> {
                    return@firstOrNull false
                }
            }
        }?.nextQuestionId
    }

    /**
     * Rows with blank text are dropped, so isAnswered is true for every returned item. Each item
     * is keyed by componentId and carries it as progressHash, which is what loadAnswer matches on.
     */
    override fun getAnswer(): List<Pair<String, SaveExternalSurveyItem>> {
        return options
            .filterIsInstance<Component>()
            .filter { it.getOpenAnswer().isNotBlank() }
            .map {
                Pair(
                    it.componentId, SaveExternalSurveyItem(
                        surveyQuestionId = it.surveyQuestionId,
                        surveyQuestionItemId = it.surveyQuestionItemId,
                        closedAnswerId = it.surveyClosedAnswerId,
                        openAnswerText = it.getOpenAnswer(),
                        progressHash = it.componentId,
                        isAnswered = it.getOpenAnswer().isNotBlank()
                    )
                )

            }
    }

    /**
     * Restores the saved text into each row whose componentId equals the item's progressHash. If
     * no row matches, nothing changes.
     */
    override fun loadAnswer(item: SaveExternalSurveyItem) {
        options
            .filterIsInstance<Component>()
            .forEach { component ->
                if (component.componentId == item.progressHash) {
                    component.setAnswer(item.openAnswerText)
                }
            }
    }
}
