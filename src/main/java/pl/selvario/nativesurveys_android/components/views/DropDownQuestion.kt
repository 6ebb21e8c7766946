/*
 * A drop-down survey question: DropDownQuestion creates one Component for a question of type 1 to
 * 9 and adds it to the page. It also reports the chosen answer and routing targets back to the
 * SurveyPageManager. Component shows a placeholder text. When tapped, it opens a searchable dialog
 * listing the question's closed answers, stores the picked ids and next-section or next-question
 * targets, then calls the parent's shared click listener so the manager can react. setManager must
 * run before setQuestion, because setQuestion and every Component read surveyManager.uiTheme.
 * Answers and routing are read only from components whose shown text is not blank and not the
 * placeholder.
 */
package pl.selvario.nativesurveys_android.components.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children

import pl.selvario.nativesurveys_android.R
import pl.selvario.nativesurveys_android.SurveyPageManager
import pl.selvario.nativesurveys_android.components.extensions.SurveyExtensions
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyComponent
import pl.selvario.nativesurveys_android.domain.methods.request.SaveExternalSurveyItem
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyQuestion
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySaveResponse
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySubquestion
import pl.selvario.nativesurveys_android.util.applyThemeToDialog
import pl.selvario.nativesurveys_android.util.screen

class DropDownQuestion : SurveyExtensions(), SurveyQuestion.SurveyQuestionComponent {
    /**
     * Set through setManager; reading it earlier throws UninitializedPropertyAccessException,
     * which makes call order matter.
     */
    private lateinit var surveyManager: SurveyPageManager
    override val options = mutableListOf<SurveyQuestion.ComponentInterface>()
    override var theme: NativeSurveyComponent? = null

    /**
     * Shared by all components of this question; a component calls it after a selection so the
     * manager re-evaluates this question with the new values.
     */
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            surveyManager.updateComponent(this@DropDownQuestion)
        }
    }

    override fun setManager(manager: SurveyPageManager) {
        surveyManager = manager
    }

    override fun setQuestion(container: ViewGroup, question: ExternalSurveyQuestion, language: Int, pageNumber: Int, uiTheme: NativeSurveyComponent) {
        // Hands the manager's theme to the superclass instead of the uiTheme argument, so the
        // manager must already be set.
        super.setQuestion(container, question, language, pageNumber, surveyManager.uiTheme)
        val questionContainer = container.findViewById<LinearLayout>(R.id.llSectionQuestions)

        // Types 1 to 9 get one component each; any other type adds nothing, so getAnswer returns
        // an empty list and both routing getters return null.
        when (question.questionTypeId) {
            1, 2, 3, 4, 5, 6, 7, 8, 9 -> {
                // The component is registered in options before setup inflates it and attaches it
                // to the question container.
                val component = Component(this, container.context).apply {
                    this.languageId = language
                    options.add(this)
                    setup(pageNumber, questionContainer, question, null, null, onClickListener)
                }
            }
        }
    }

    override fun getAnswer(): List<Pair<String, SaveExternalSurveyItem>> {
        // The key is the question id as text. A component still showing the placeholder is
        // dropped, so an unanswered drop-down contributes no item.
        return options.filterIsInstance<Component>().filter { d -> !d.openAnswer.isBlank() }.map { c ->
            Pair(
                c.surveyQuestionId.toString(), SaveExternalSurveyItem(
                    c.surveyQuestionId,
                    c.surveyQuestionItemId,
                    c.surveyClosedAnswerId,
                    null,
                    null,
                    null,
                    c.componentId,
                    c.isAnswered,
                )
            )
        }
    }

    override fun loadAnswer(item: SaveExternalSurveyItem) {
        options.filterIsInstance<Component>().forEach { ansC ->
            if (ansC.surveyQuestionId == item.surveyQuestionId) {
                // The restored id is matched against each closed answer's
                // surveyQuestionClosedAnswerId inside setAnswer(Int?), not against closedAnswerId.
                ansC.setAnswer(item.closedAnswerId)
            }
        }
    }

    override fun getNextSurveyId(): Int? {
        // Returns the target of the first component that has both a selection and a section
        // target, or null when none qualifies.
        return options.filterIsInstance<Component>().find { c -> c.nextSurveyId != null && c.openAnswer.isNotBlank() }
            ?.nextSurveyId
    }

    override fun getNextQuestionId(): Int? {
        // Same rule as getNextSurveyId, applied to the next-question target.
        return options.filterIsInstance<Component>().find { c -> c.nextQuestionId != null && c.openAnswer.isNotBlank() }
            ?.nextQuestionId
    }

    override fun getResponse(answer: ExternalSurveySaveResponse) {
    }

    /**
     * A single tappable row that shows the current choice and keeps the ids of the picked closed
     * answer. Each instance holds a reference to its parent so it can reach the manager, its theme
     * and the shared listener.
     */
    class Component : RelativeLayout, SurveyQuestion.ComponentInterface {
        private var question: ExternalSurveyQuestion? = null
        private var defaultText = ""
        private val dropDownQuestion: DropDownQuestion
        override var surveyQuestionId: Int = 0
        override var subQuestionId: Int? = null
        override var isMandatory: Boolean = false
        override var isSubMandatory: Boolean = false
        override var pageNumber: Int = 0
        override var questionNumber: Int? = null
        override var surveyQuestionItemId: Int? = null
        override var surveyClosedAnswerId: Int? = null
        override var closedAnswerId: Int? = null
        override var nextSurveyId: Int? = null
        override var nextQuestionId: Int? = null
        override var isMultipleChoice: Boolean = false
        override var languageId = 1

        constructor(dropDownQuestion: DropDownQuestion, context: Context) : super(context) {
            this.dropDownQuestion = dropDownQuestion
        }

        constructor(dropDownQuestion: DropDownQuestion, context: Context, attrs: AttributeSet? = null)
                : super(context, attrs) {
            this.dropDownQuestion = dropDownQuestion
        }

        constructor(dropDownQuestion: DropDownQuestion, context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
                : super(context, attrs, defStyleAttr) {
            this.dropDownQuestion = dropDownQuestion
        }

        /**
         * Derived from the displayed text. For example, text equal to the pick-one string yields
         * an empty string, as does whitespace, while a chosen answer's label is returned
         * unchanged.
         */
        val openAnswer : String get() = (tvQuestion?.text ?: "").let { s ->
            if (s.isBlank() || s.toString() == context.getString(R.string.nsa_survey_pick_one)) "" else s.toString()
        }
        /**
         * Looked up on each access; it stays null until setup has inflated the layout.
         */
        private val tvQuestion: TextView? get() = findViewById(R.id.tvQuestion)
        /**
         * True only after a dialog pick, or after setAnswer(Int?) finds a matching closed answer.
         */
        val isAnswered get() = surveyClosedAnswerId != null

        override fun setup(
            _pageNumber: Int,
            container: ViewGroup,
            _question: ExternalSurveyQuestion,
            _closedAnswerId: Int?,
            _subQuestion: ExternalSurveySubquestion?,
            _onClickListener: View.OnClickListener
        ) {
            // A missing question id becomes 0, which is also the key getAnswer would then use.
            surveyQuestionId = _question.id ?: 0
            surveyQuestionItemId = _subQuestion?.id
            closedAnswerId = _closedAnswerId
            questionNumber = _question.questionNumber
            subQuestionId = _subQuestion?.id
            pageNumber = _pageNumber
            isMandatory = _question.isRequired ?: false
            isSubMandatory = _subQuestion?.isRequired ?: false
            isMultipleChoice = _question.isMultipleAnswer ?: false
            question = _question

            // Inflated with attachToRoot false and then added explicitly, so the row layout is a
            // child of this component.
            val v = LayoutInflater.from(context).inflate(R.layout.survey_drop_down_question, this, false)
            addView(v)

            // Kept so openAnswer and setAnswer can tell the unselected state from a real choice.
            defaultText = context.getString(R.string.nsa_survey_pick_one)
            tvQuestion?.text = defaultText
            // The dialog and its rows are rebuilt on every tap, so the filter text starts empty
            // and the list reflects the current question data.
            setOnClickListener {
                val dialogView = LayoutInflater.from(context).inflate(R.layout.survey_list_dialog, null)

                val dialogBuilder = AlertDialog.Builder(context).create()
                dialogBuilder.setView(dialogView)
                // A transparent window lets the dialog layout's own background and shape show
                // through.
                dialogBuilder.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = context.getText(R.string.nsa_survey_select_item)
                val buttonsLayout = dialogView.findViewById<LinearLayout>(R.id.llButtons)
                // Empties the buttons container before one row per closed answer is added to it.
                buttonsLayout.removeAllViews()
                applyThemeToDialog(dialogView, dropDownQuestion.surveyManager.uiTheme)
                _question.closedAnswerList?.let { items ->
                    items.forEach { closedAnswer ->
                        val itemView = LayoutInflater.from(context).inflate(R.layout.survey_location_item, dialogView.findViewById(R.id.llButtons), false)
                        // The label is translated for this component's languageId, with
                        // getTranslation resolved in the scope of the parent question.
                        itemView.findViewById<TextView>(R.id.tvLocationName)?.text = closedAnswer.translationList?.let { tl -> with(dropDownQuestion) { tl.getTranslation(languageId) } }
                        // The ids and routing targets are set before the manager is notified, so
                        // the manager reads the new selection.
                        itemView.setOnClickListener {
                            nextSurveyId = closedAnswer.nextSurveySectionId
                            nextQuestionId = closedAnswer.nextSurveyQuestionId
                            surveyClosedAnswerId = closedAnswer.surveyQuestionClosedAnswerId
                            closedAnswerId = closedAnswer.closedAnswerId
                            val tvQuestion = findViewById<TextView>(R.id.tvQuestion)
                            tvQuestion?.text = closedAnswer.translationList?.let { tl -> with(dropDownQuestion) { tl.getTranslation(languageId) } }

                            dialogBuilder.dismiss()
                            dropDownQuestion.onClickListener.onClick(this)
                        }
                        dialogView.findViewById<LinearLayout>(R.id.llButtons)?.addView(itemView)
                    }
                }
                dialogView.findViewById<EditText>(R.id.etSelection).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                    // Shows only the items whose name contains the typed text
                    override fun afterTextChanged(s: Editable?) {
                        // Matching is case-insensitive and by substring; a blank query shows every
                        // row. For example, typing "war" keeps "Warsaw" and hides "Berlin".
                        for (child in dialogView.findViewById<LinearLayout>(R.id.llButtons).children) {
                            s?.let { ss -> child.findViewById<TextView>(R.id.tvLocationName)?.let { tv -> child.visibility = if (tv.text?.contains(ss.toString(), true) == true || ss.isBlank()) View.VISIBLE else View.GONE } }
                        }
                    }
                })

                // Closes the dialog without touching the current selection.
                dialogView.findViewById<View>(R.id.tvButton4).setOnClickListener {
                    dialogBuilder.dismiss()
                }
                dialogBuilder.show()
            }
            container.addView(this)
            // Runs after inflation and attachment, so the themed views can be found.
            setupUITheme()
        }

        private fun setupUITheme() {
            // Colours the answer text, dropdown icon and divider from the manager's current theme.
            tvQuestion?.setTextColor(dropDownQuestion.surveyManager.uiTheme.textOptionColor)
            val theme = dropDownQuestion.surveyManager.uiTheme
            findViewById<AppCompatImageView>(R.id.ivDropDown)?.setColorFilter(screen(theme.primaryColor))
            findViewById<View>(R.id.vDivider)?.setBackgroundColor(theme.primaryColor)
        }

        /**
         * Changes only the shown text when it is non-blank and not the placeholder; ids stay as
         * they are, so isAnswered is unaffected.
         */
        fun setAnswer(text: String?) {
            (text?.takeIf { it.isNotBlank() && text != defaultText }?.let {
                tvQuestion?.text = text
            })
        }

        /**
         * On a match, the label, routing targets and ids are restored. When nothing matches,
         * including a null id, only the text is reset to the placeholder and any earlier ids are
         * left in place.
         */
        fun setAnswer(closedAnswerIdIn: Int?) {
            question?.closedAnswerList?.find { c -> c.surveyQuestionClosedAnswerId == closedAnswerIdIn }?.let { answer ->
                tvQuestion?.text = answer.translationList?.let { with(dropDownQuestion) { it.getTranslation(languageId) } } ?: defaultText
                nextSurveyId = answer.nextSurveySectionId
                nextQuestionId = answer.nextSurveyQuestionId
                surveyClosedAnswerId = answer.surveyQuestionClosedAnswerId
                closedAnswerId = answer.closedAnswerId
            } ?: run {
                tvQuestion?.text = defaultText
            }
        }
    }
}
