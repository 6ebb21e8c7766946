package pl.selvario.nativesurveys_android

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar

import pl.selvario.nativesurveys_android.components.views.SurveyQuestion
import pl.selvario.nativesurveys_android.domain.methods.response.GetSurveyDefinitionResponse
import pl.selvario.nativesurveys_android.ui.UIExitBinder
import pl.selvario.nativesurveys_android.util.applyThemeToDialog

class SurveyPageManager(
    val fragment: Fragment,
    val nativeSurveyListener: NativeSurveyListener
) {

    private var answerCheckHandler: Handler? = null
    private var answerCheckRunnable: UnansweredCheck? = null
    private var isToShowUnanswered = false
    private var currentSnackView: Snackbar? = null

    lateinit var uiTheme: String
    private lateinit var activeSurveyData: GetSurveyDefinitionResponse
    private var languageId: Int = 0

    private var hasEnded = false

    lateinit var completeSurvey: () -> Unit
    lateinit var showQuitDialog: (fragmentCallback: (shouldDismiss: Boolean) -> Unit) -> Unit

    fun initialize(
        surveyData: GetSurveyDefinitionResponse,
        languageId: Int?
    ) {
        activeSurveyData = surveyData
        // A missing language id is stored as 0.
        this.languageId = languageId ?: 0

        setExternalFunctions()

        // Handler() binds to the calling thread's Looper, so initialize must run on a thread that
        // has one, normally the main thread.
        answerCheckHandler = Handler()
        answerCheckRunnable = UnansweredCheck()
    }

    /**
     * Looked up from the fragment's view on every access, so it throws if the view is not created.
     */
    private val viewSwitcher: ViewSwitcher
        get() = fragment.requireView().findViewById(R.id.rlSurveyItemSwitcher)

    private val coordinatorLayout: CoordinatorLayout
        get() = fragment.requireView().findViewById(R.id.coordinatorLayout)

    private fun setExternalFunctions() {
        // hasEnded makes later quit requests close the survey without asking.
        completeSurvey = {
            hasEnded = true

            val surveyView = LayoutInflater
                .from(fragment.requireContext())
                .inflate(
                    R.layout.survey_complete_fragment,
                    viewSwitcher.nextView as RelativeLayout, false
                ) as ConstraintLayout
            surveyView.tag = "pageEnd"
            viewSwitcher.nextView.let {
                (it as RelativeLayout).removeAllViews()
                it.addView(surveyView)

                viewSwitcher.showNext()

                UIExitBinder(
                    coordinatorLayout,
                    this@SurveyPageManager,
                    activeSurveyData,
                    fragment,
                    languageId
                )
                // Collapse the navigation bar once the survey is finished
                ValueAnimator.ofInt(
                    coordinatorLayout.findViewById<ConstraintLayout>(R.id.clNavigation)
                        ?.measuredHeight ?: 0,
                    0
                ).apply {
                    addUpdateListener { anim ->
                        val value = anim.animatedValue as Int
                        coordinatorLayout.findViewById<ConstraintLayout>(R.id.clNavigation)
                            ?.layoutParams
                            ?.let {
                                it.height = value
                                coordinatorLayout.findViewById<ConstraintLayout>(R.id.clNavigation)
                                    ?.layoutParams = it
                            }
                            ?: throw NullPointerException()
                    }
                    duration = 300.toLong()
                    start()
                }

                // No questions remain after the end page, so the check loop is stopped.
                removeAnswerHandler()
            }
        }

        showQuitDialog = { fragmentCallback ->
            if (hasEnded) {
                // true tells the caller to dismiss; after the end no confirmation is shown.
                fragmentCallback(true)
                removeAnswerHandler()
            } else {
                val view =
                    LayoutInflater.from(fragment.requireContext()).inflate(R.layout.survey_dialog, null)
                val dialog = AlertDialog.Builder(fragment.requireContext()).create()
                dialog.setView(view)
                // A transparent window lets only the inflated layout's own background show.
                dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

                view.findViewById<TextView>(R.id.tvCouponTitle).text = activeSurveyData.name
                view.findViewById<TextView>(R.id.tvPrompt).text =
                    fragment.requireContext().getString(R.string.nsa_survey_prompt_quit)
                view.findViewById<TextView>(R.id.tvConfirm).text =
                    fragment.requireContext().getString(R.string.nsa_survey_confirm)
                view.findViewById<TextView>(R.id.tvCancel).text =
                    fragment.requireContext().getString(R.string.nsa_survey_cancel)

                applyThemeToDialog(view, uiTheme)

                view.findViewById<View>(pl.selvario.nativesurveys_android.R.id.tvConfirm)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Confirm reports the interruption, asks the caller to dismiss and
                            // stops the check loop.
                            nativeSurveyListener.onSurveyInterrupted()
                            fragmentCallback(true)
                            dialog.dismiss()
                            removeAnswerHandler()
                        }
                    })

                view.findViewById<View>(pl.selvario.nativesurveys_android.R.id.tvCancel)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Cancel keeps the survey open and leaves the check loop running.
                            fragmentCallback(false)
                            dialog.dismiss()
                        }
                    })

                dialog.show()
            }
        }
    }

    fun scrollToQuestion(questionView: View?) {
        // A null question turns the prompt off, so the next tick stops showing it.
        if (questionView == null) {
            isToShowUnanswered = false
        }
        questionView?.let {
            coordinatorLayout.findViewById<ScrollView>(R.id.svSurveyContainer)
                ?.smoothScrollTo(0, it.top)
        }
    }

    fun removeAnswerHandler() {
        answerCheckRunnable?.let {
            answerCheckHandler?.removeCallbacks(it)
        }
    }

    /** Periodically shows or hides the prompt about unanswered questions on the current page. */
    private inner class UnansweredCheck : Runnable {
        private val handlerDelay: Long = 500

        override fun run() {

            try {
                if (isToShowUnanswered) {
                    val questionViews: Sequence<SurveyQuestion>? = viewSwitcher.currentView
                        ?.findViewById<LinearLayout>(R.id.llSurveyContainer)
                        ?.children
                        ?.filterIsInstance<SurveyQuestion>()
                    questionViews?.forEach { it.isAnswered() }
                    if (questionViews?.any { !it.isAnswered() } == true) {
                        // The snackbar is reused across ticks so repeated checks update one
                        // indefinite snackbar rather than stacking new ones.
                        if (currentSnackView == null)
                            currentSnackView = Snackbar.make(
                                coordinatorLayout,
                                fragment.requireContext().getString(R.string.nsa_survey_required_field_prompt),
                                Snackbar.LENGTH_INDEFINITE
                            )
                        currentSnackView?.apply {
                            setAction(fragment.getString(pl.selvario.nativesurveys_android.R.string.nsa_survey_show),
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // The sequence is lazy, so the survey container's children
                                        // and their answers are read again when the action is
                                        // tapped, not when the snackbar was built.
                                        val questionView = questionViews
                                            ?.filter { !it.isAnswered() }
                                            ?.first()
                                        scrollToQuestion(questionView as View?)
                                    }
                                })

                            show()
                        }
                    } else {
                        // Once every question on the page is answered, the prompt is cleared and
                        // stays off until the flag is set again.
                        currentSnackView?.dismiss()
                        currentSnackView = null

                        isToShowUnanswered = false
                    }
                }

                // Reposts itself every 500 ms whether or not the prompt is active, so the loop
                // runs until removeAnswerHandler clears it or an exception stops it.
                answerCheckRunnable?.let {
                    answerCheckHandler?.postDelayed(it, handlerDelay)
                }
            } catch (e: Throwable) {
                try {
                    isToShowUnanswered = false
                    answerCheckRunnable?.let {
                        answerCheckHandler?.removeCallbacks(it)
                    }
                } catch (t: Throwable){
                    /*do nothing.*/
                }

            }


        }

    }

}
