/*
 * Runs a multi-page survey inside a fragment. The constructor parses the survey JSON, keeps only
 * sections that have a visible question, and pre-fills hidden personal-detail questions. Each page
 * is then built into the off-screen slot of a ViewSwitcher. nextPage and previousPage collect the
 * current page's answers into one shared map keyed by answer key, check date ranges, and move
 * through a history of visited section ids. Moving past the last section serializes the map into a
 * SaveSurveyRequest and hands the JSON and the picked files to the listener. File picks reach
 * onActivityResult and are routed to the component and question registered beforehand through the
 * update* methods.
 */
package pl.selvario.nativesurveys_android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import okhttp3.OkHttpClient
import pl.selvario.nativesurveys_android.components.extensions.SurveyExtensions
import pl.selvario.nativesurveys_android.components.extensions.saveImages
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyComponent
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyListener
import pl.selvario.nativesurveys_android.components.views.ButtonQuestion
import pl.selvario.nativesurveys_android.components.views.DropDownQuestion
import pl.selvario.nativesurveys_android.components.views.RadioQuestion
import pl.selvario.nativesurveys_android.components.views.SimpleQuestion
import pl.selvario.nativesurveys_android.components.views.SurveyQuestion
import pl.selvario.nativesurveys_android.domain.methods.request.ExternalSurveyResponseItemFile
import pl.selvario.nativesurveys_android.domain.methods.request.SaveExternalSurveyItem
import pl.selvario.nativesurveys_android.domain.methods.request.SaveSurveyRequest
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyLanguage
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyQuestion
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySection
import pl.selvario.enspectme.domain.methods.response.GetSurveyDefinitionResponse
import pl.selvario.nativesurveys_android.model.PersonalDetails
import pl.selvario.nativesurveys_android.ui.UIBinder
import pl.selvario.nativesurveys_android.util.DateUtil
import pl.selvario.nativesurveys_android.util.UriSerializer
import pl.selvario.nativesurveys_android.util.applyThemeToDialog
import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import pl.selvario.nativesurveys_android.ui.UIExitBinder

/**
 * languageId picks translations and goes into the request. locationId is only sent in the request.
 * serverHostURL is only used to derive the image server base. activeSurveyDataJson is parsed once,
 * in init.
 */
class SurveyPageManager(
    val fragment: Fragment,
    internal var languageId: Int = 1,
    private val locationId: Int = 1,
    private val serverHostURL: String,
    activeSurveyDataJson: String,
    val nativeSurveyListener: NativeSurveyListener

) : SurveyExtensions() {

    // region Fields
    private val abstractSections = mutableListOf<ExternalSurveySection>()
    /**
     * Holds the sections that have at least one question whose isHidden is false, in the order
     * their first visible question appears in surveyQuestions.
     */
    private val normalViewSections = mutableListOf<ExternalSurveySection>()
    /**
     * Stack of visited section ids, used by previousPage. A section id is pushed only when it
     * differs from the last entry, so rebuilding the same page leaves a single entry.
     */
    private var idHistory = mutableListOf<Int>();
    /**
     * After init, surveySections holds the filtered and reordered list. currentIndex, position and
     * sectionIdToIndex all index into that list.
     */
    internal var activeSurveyData: GetSurveyDefinitionResponse
    /**
     * Answers keyed by the first element of each component's getAnswer pair, or
     * "autoFill:<questionId>" for pre-filled hidden questions. Entries whose isAnswered is false
     * are removed again as soon as they are stored.
     */
    private val surveyAnswers = hashMapOf<String, SaveExternalSurveyItem>()
    /**
     * Maps a file name to its cached Uri. A second file with the same name replaces the first
     * entry.
     */
    private var fileNamesHashMap: HashMap<String, Uri> = hashMapOf<String, Uri>()
    /**
     * Index in the filtered surveySections of the page shown now. Set only by instantiateItem for
     * a real page.
     */
    private var currentIndex = 0
    /**
     * Name set through updateFileName before the camera is launched. The camera result reads the
     * temp file of this name, and the value is reset to "" after every result.
     */
    private var currentFileName = ""
    /**
     * Pairs of (answer id, time) reported by date components through acknowledgeCalendarPair.
     * Cleared whenever the page changes, so it only ever holds dates from the current page.
     */
    private var datePairings = mutableListOf<Pair<String, Long>>()
    /**
     * Triples of (start id, end id, page index) recorded by requestCalendarPair. nextPage requires
     * start < end for every triple of the current page.
     */
    private var dateIdPair = mutableListOf<Triple<String, String, Int>>()
    private var currentFileUri: Uri? = null
    /**
     * OkHttp-backed Picasso instance passed to saveImages.
     */
    private var picasso: Picasso
    /**
     * Question that the next file result belongs to, set through updateQuestionId.
     */
    private var currentQuestionId: Int? = null;
    /**
     * Component that receives file results through objectFromManager. If it is null, a picked file
     * is still cached and recorded in fileNamesHashMap.
     */
    private var currentComponent: SurveyQuestion.SurveyQuestionComponent? = null;
    /**
     * Scroll view of the page built last. scrollToQuestion scrolls it.
     */
    private var currentScrollView: ScrollView? = null;
    /**
     * Base URL for images, derived in setupServerURL. It stays empty if serverHostURL contains
     * neither expected path.
     */
    private var server = "";

    /**
     * Once true, showQuitDialog closes at once without asking.
     */
    internal var hasEnded = false;
    /**
     * Handler and runnable for the unanswered-question check. removeAnswerHandler nulls both,
     * which stops UnansweredCheck from re-posting itself.
     */
    internal var answerCheckHandler: Handler? = null
    internal var answerCheckRunnable: Runnable? = null
    /**
     * Set by nextPage when the page still has unanswered questions. Cleared once every question is
     * answered, on scroll with no target, on error, or in removeAnswerHandler.
     */
    internal var isToShowUnanswered = false;
    /**
     * A single indefinite snackbar that is reused while questions stay unanswered. Null means none
     * is showing.
     */
    internal var currentSnackView: Snackbar? = null
    val uiTheme: NativeSurveyComponent;

    /**
     * Assigned in setExternalFunctions. Calling it before initialize throws
     * UninitializedPropertyAccessException, as with any unset lateinit.
     */
    lateinit var completeSurvey: () -> Unit
    /**
     * The argument callback is told true when the host should close the survey and false when it
     * should stay.
     */
    lateinit var showQuitDialog: (fragmentCallback: (shouldDismiss: Boolean) -> Unit) -> Unit
    // endregion


    // region Callbacks
    var onPageChanged: ((Int) -> Unit)? = null
    var onSurveyComplete: ((SaveSurveyRequest, HashMap<String, Uri>) -> Unit)? = null
    /**
     * Can be assigned only inside this class. setExternalFunctions points it at completeSurvey.
     */
    var onSurveySentSuccess: (() -> Unit)? = null
        private set
    /**
     * Points at a lambda that only stops the unanswered check.
     */
    var onSurveySentFail: ((String) -> Unit)? = null
        private set
    /**
     * Points at showQuitDialog.
     */
    var onBackPressed: (((Boolean) -> Unit) -> Unit)? = null
        private set
    /**
     * The listener-supplied container that hosts the inflated survey layout and the snackbar.
     */
    internal var coordinatorLayout: CoordinatorLayout;
    /**
     * Has two page slots. Every page is built into nextView and shown with showNext, so the slot
     * that is not on screen is always the one rebuilt.
     */
    internal var viewSwitcher: ViewSwitcher;
    // endregion

    init {
        // A malformed JSON string makes Gson throw, so construction fails.
        activeSurveyData =
            Gson().fromJson(
                activeSurveyDataJson,
                GetSurveyDefinitionResponse::class.java
            );
        picasso = Picasso.Builder(fragment.requireContext())
            .downloader(OkHttp3Downloader(OkHttpClient())).build();
        // setupSurveyComponents is called again on the next line. The listener must return a
        // component whose displayFrameLayout is the container to draw into each time.
        uiTheme = nativeSurveyListener.setupSurveyComponents();
        coordinatorLayout =
            nativeSurveyListener.setupSurveyComponents().displayFrameLayout;
        // Inflated without attaching, then added with explicit MATCH_PARENT frame params, so the
        // survey fills the container.
        val layout: View = LayoutInflater.from(
            fragment.requireContext()
        ).inflate(R.layout.survey_view, coordinatorLayout, false);
        layout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        coordinatorLayout.addView(
            layout
        );
        viewSwitcher = (layout.findViewById(R.id.vsSurveyDisplay) as ViewSwitcher);
        setupServerURL();
        // Runs before sections are filtered and looks at every question, including hidden ones.
        injectPersonalDetails(nativeSurveyListener.setupPersonalDetails());
        // A section is kept only when a visible question points to it. For example, questions
        // A(section 5, visible), B(section 2, hidden), C(section 2, visible) give [5, 2].
        activeSurveyData.surveyQuestions?.forEach { question ->
            if (activeSurveyData.surveySections?.any { it.id == question.sectionId } == true) {
                activeSurveyData.surveySections?.find { section -> section.id == question.sectionId }
                    ?.let { if (!normalViewSections.contains(it) && question.isHidden == false) normalViewSections.add(it); }
            }

        }
        // Copies normalViewSections into abstractSections, in surveySections order.
        activeSurveyData.surveySections?.forEach { section ->

            if (normalViewSections.contains(section) && !abstractSections.contains(section)) {
                abstractSections.add(section);

            }
        };
        // The result of the SurveyExtensions helpers replaces surveySections. From here on, every
        // index refers to this list.
        activeSurveyData.surveySections =
            normalViewSections.positionSpecialSections().filterAbstract();
    }

    // region UI Text Getters
    fun getProgressText() =
        if (idHistory.isNotEmpty()) "${sectionIdToIndex(idHistory.last()) + 1}/${activeSurveyData.surveySections?.actualSize() ?: 1}" else "1/${activeSurveyData.surveySections?.actualSize() ?: 1}" // It should return smth like "1/24"

    /**
     * Uses the last visited section and falls back to nsa_survey_title. idHistory.last() throws
     * NoSuchElementException if no page has been built yet.
     */
    fun getSectionText(): String {
        return activeSurveyData.surveySections?.getSurveyTranslationById(
            idHistory.last()
        )?.translationList?.getSurveyTranslation(languageId)
            ?: fragment.requireContext().getString(R.string.nsa_survey_title)
    }

    /**
     * Returns interface texts for languageId, or null when the helper finds none.
     */
    fun getInterfaceTranslations(): ExternalSurveyLanguage? {
        return activeSurveyData.surveyLanguages?.getTranslation(
            languageId
        )
    }
    // endregion

    fun initialize() {
        // The binder is built only for its effect on the layout. The instance is not kept.
        UIBinder(coordinatorLayout, activeSurveyData, this)
        // Builds the first page. If actualSize is 0, position 0 > -1 holds, so the survey is
        // submitted at once with only pre-filled answers.
        instantiateItem()
        // Must run before anything calls completeSurvey, showQuitDialog or the sent callbacks,
        // because those are lateinit or set here.
        setExternalFunctions()
        try {
            // run() executes on the calling thread; the image download itself is scheduled on io()
            Thread(Runnable {
                // Download failures are dropped by the empty error handler, so a missing image
                // never fails initialization.
                saveImages(activeSurveyData, fragment.requireContext(), picasso, server)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
            }).run()
        } catch (ex: Throwable) {
        }
        // This runnable only scrolls to the first unanswered question. It is run once below and
        // never posted, so it does not repeat.
        answerCheckRunnable = Runnable {
            if (isToShowUnanswered) {
                viewSwitcher.currentView
                    ?.findViewById<LinearLayout>(R.id.llSurveyContainer)
                    ?.children?.filterIsInstance<SurveyQuestion>()
                    ?.firstOrNull { !it.isAnswered() }
                    ?.let { scrollToQuestion(it) }
            }
        }
        answerCheckHandler = Handler()
        answerCheckRunnable?.run()
    }

    /**
     * Swaps in new data without re-filtering sections, pre-filling or building a page. A null
     * languageId becomes 0. The UnansweredCheck is installed but not posted here, so it starts
     * only when something runs or posts it.
     */
    fun initialize(
        surveyData: GetSurveyDefinitionResponse,
        languageId: Int?
    ) {
        activeSurveyData = surveyData
        this.languageId = languageId ?: 0

        setExternalFunctions()

        answerCheckHandler = Handler()
        answerCheckRunnable = UnansweredCheck()
    }

    /**
     * A hidden question is auto-filled when its defaultOpenAnswerText equals one of the tag
     * strings. For example, hidden question 42 with the first-name tag becomes key "autoFill:42"
     * with openAnswerText set to firstName and isAnswered true. A null detail adds nothing.
     */
    private fun injectPersonalDetails(personalDetails: PersonalDetails) {
        activeSurveyData.surveyQuestions?.forEach { question ->

            if( question.isHidden == true){


                val autoFillValue: String? = when (question.defaultOpenAnswerText){
                    fragment.requireContext().getString(R.string.nsa_survey_hint_first_name_tag) -> personalDetails.firstName
                    fragment.requireContext().getString(R.string.nsa_survey_hint_middle_name_tag) -> personalDetails.middleName
                    fragment.requireContext().getString(R.string.nsa_survey_hint_last_name_tag) -> personalDetails.lastName
                    fragment.requireContext().getString(R.string.nsa_survey_hint_location_tag) -> personalDetails.address
                    else -> null
                };

                if(autoFillValue != null) {
                    this.surveyAnswers.put(
                        "autoFill:" + question.id,
                        SaveExternalSurveyItem(
                            question.id,
                            null,
                            null,
                            autoFillValue,
                            null,
                            progressHash = "autoFill" + ":" + question.id,
                            isAnswered = true
                        )
                    );
                }

            }

        }
    }

    /**
     * Clears the flag first, then removes pending posts and drops both references, so
     * UnansweredCheck's re-post finds nothing. Exceptions are swallowed.
     */
    internal fun removeAnswerHandler(){

        try {
            isToShowUnanswered = false;
            if (answerCheckRunnable != null && answerCheckHandler != null) {
                answerCheckHandler!!.removeCallbacks(answerCheckRunnable!!);
            }
            answerCheckHandler = null
            answerCheckRunnable = null
        } catch (ex: Throwable) {
        }

    }

    private fun setExternalFunctions(){
        // Builds the end page in the off-screen slot, switches to it, binds the exit UI, collapses
        // the navigation bar and stops the unanswered check.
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
                // The slot is emptied first so the end page is its only child.
                it.addView(surveyView)

                viewSwitcher.showNext()

                // Constructed only for its effect on the end page.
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
                    // Animates the navigation bar from its measured height down to 0 over 300 ms.
                    // Each frame writes the new height back through layoutParams so the layout is
                    // requested again.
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

                // Stops the check so no snackbar appears over the end page.
                removeAnswerHandler()
            }
        }

        // After the survey has ended, the host closes without a prompt. Before that, a themed
        // confirm dialog decides.
        showQuitDialog = { fragmentCallback ->
            if (hasEnded) {
                fragmentCallback(true)
                removeAnswerHandler()
            } else {
                val view =
                    LayoutInflater.from(fragment.requireContext()).inflate(R.layout.survey_dialog, null)
                val dialog = AlertDialog.Builder(fragment.requireContext()).create()
                dialog.setView(view)
                // The window background is made transparent so only the inflated layout's own
                // background shows.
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
                            // Confirm notifies the listener, tells the host to close, and stops
                            // the unanswered check.
                            nativeSurveyListener.onSurveyInterrupted()
                            fragmentCallback(true)
                            dialog.dismiss()
                            removeAnswerHandler()
                        }
                    })

                view.findViewById<View>(pl.selvario.nativesurveys_android.R.id.tvCancel)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Cancel tells the host to stay. Answers and the check are left as
                            // they are.
                            fragmentCallback(false)
                            dialog.dismiss()
                        }
                    })

                dialog.show()
            }
        }

        // Wired after both lambdas are assigned, so these callbacks never see an uninitialized
        // lateinit.
        onSurveySentSuccess = completeSurvey;
        onBackPressed = showQuitDialog;
        onSurveySentFail = { removeAnswerHandler() };

    }

    /**
     * The contains checks ignore case. The server becomes everything before the first "Api", so a
     * host URL containing "/Api/EnspectMe/" keeps only the part before that "Api".
     */
    private fun setupServerURL() {

        if (this.serverHostURL.contains("/Api/EnspectMe/", true)) {
            server = this.serverHostURL.substringBefore("Api");
        } else if (this.serverHostURL.contains("/Api/IseeWallet/", true)) {
            server = this.serverHostURL.substringBefore("Api");
        }
    }

    /**
     * Submits when position is past the last index, or builds that section's page. For example,
     * with 3 sections, position 3 > 2 submits.
     */
    private fun instantiateItem(position: Int = 0) {
        if (position > (activeSurveyData.surveySections?.actualSize() ?: 0) - 1) {

            val saveSurveyRequest = SaveSurveyRequest(
                this.languageId,
                this.locationId,
                activeSurveyData.id,
                false,
                this.surveyAnswers.mapTo(ArrayList(this.surveyAnswers.size)) {
                    // Changes the stored items in place. Blank text becomes null, and progressHash
                    // and isAnswered are cleared, so Gson, which skips nulls by default, leaves
                    // them out of the JSON.
                    it.value.apply {
                        openAnswerText = openAnswerText.takeUnless { it?.isBlank() == true }
                        progressHash = null
                        isAnswered = null;
                    }

                });

            // UriSerializer lets Uri fields inside answer items be written by Gson.
            val gson: Gson = GsonBuilder()
                .registerTypeAdapter(Uri::class.java, UriSerializer())
                .create();

            val filesHashMap: HashMap<String, Uri> = this.fileNamesHashMap;

            this.nativeSurveyListener.onSurveyCompleted(
                gson.toJson(saveSurveyRequest),
                filesHashMap
            );

        } else {

            // A section whose questions are all hidden is skipped by recursion. An empty filter
            // also passes all(), so a section with no questions is skipped too. If the skipped
            // section is the last one, the recursion submits.
            if (
                activeSurveyData.surveyQuestions?.filter {
                    it.sectionId == activeSurveyData.surveySections?.get(position)?.id
                }?.all { it.isHidden == true } == true
            ) {
                instantiateItem(position + 1)
                return;
            }

            this.currentIndex = position

            // The page goes into the slot that is not on screen, so the current page stays visible
            // until showNext.
            val currentPage = viewSwitcher.nextView as RelativeLayout

            currentScrollView = LayoutInflater.from(
                fragment.requireContext()
            ).inflate(R.layout.survey_page_container, currentPage, false) as ScrollView;

            // Tags the page "page" plus its index, for example "page2".
            currentScrollView!!.tag =
                "page" + currentIndex;

            this.initView(
                currentScrollView!!,
                this.currentIndex
            );

            // Clears the slot's previous page before the new one is added.
            currentPage.removeAllViews();

            currentPage.addView(currentScrollView as View);


            this.viewSwitcher.showNext()
            var sectionId = activeSurveyData.surveySections?.get(currentIndex)?.id;
            if (sectionId != null) {

                // A section id is pushed only when it differs from the last one, or when the
                // history is empty.
                if (idHistory.size > 0 && idHistory.last() != sectionId) {
                    idHistory.add(sectionId)
                }
                if (idHistory.isEmpty()) {
                    idHistory.add(sectionId)
                }
            }
            // Must follow showNext because it reads viewSwitcher.currentView.
            this.loadSavedAnswers()
            onPageChanged?.invoke(currentIndex);

        }

    }

    /**
     * Adds only the section's visible questions, ordered by initViewComparator. surveySections
     * must be non-null here.
     */
    private fun initView(page: ScrollView, position: Int) {
        val container = page.findViewById<LinearLayout>(R.id.llSurveyContainer)
        activeSurveyData.surveyQuestions?.filter {
            it.sectionId == activeSurveyData.surveySections!![position].id
        }?.filter { it.isHidden != true }?.sortedWith(this.initViewComparator())
            ?.map { this.getViewFromQuestion(it, position) }
            ?.forEach { container.addView(it) }
    }

    /**
     * defaultGui chooses the component: 1 buttons, 6 drop-down, 9 simple, 3–5 radio. Any other
     * value yields a bare SurveyQuestion with no questionComponent, so it adds no answers.
     */
    private fun getViewFromQuestion(question: ExternalSurveyQuestion, position: Int): View {
        return when (question.defaultGui) {
            1 -> SurveyQuestion(fragment.requireContext())
                .apply questionView@{
                    ButtonQuestion()
                        .apply {
                            this.setActivity(fragment)
                            this.setManager(this@SurveyPageManager)
                            this.setQuestion(
                                this@questionView,
                                question,
                                this@SurveyPageManager.languageId,
                                position,
                                uiTheme
                            )
                        }.also { questionComponent = it }
                }
            6 -> SurveyQuestion(fragment.requireContext())
                .apply questionView@{
                    DropDownQuestion()
                        .apply {
                            this.setActivity(fragment)
                            this.setManager(this@SurveyPageManager)
                            this.setQuestion(
                                this@questionView,
                                question,
                                this@SurveyPageManager.languageId,
                                position,
                                uiTheme
                            )
                        }.also { questionComponent = it }
                }
            9 -> SurveyQuestion(fragment.requireContext())
                .apply questionView@{
                    SimpleQuestion()
                        .apply {
                            this.setActivity(fragment)
                            this.setManager(this@SurveyPageManager)
                            this.setQuestion(
                                this@questionView,
                                question,
                                this@SurveyPageManager.languageId,
                                position,
                                uiTheme
                            )
                        }.also { questionComponent = it }
                }
            3, 4, 5 -> SurveyQuestion(fragment.requireContext())
                .apply questionView@{
                    RadioQuestion()
                        .apply {
                            this.setActivity(fragment)
                            this.setManager(this@SurveyPageManager)
                            this.setQuestion(
                                this@questionView,
                                question,
                                this@SurveyPageManager.languageId,
                                position,
                                uiTheme
                            )
                        }.also { questionComponent = it }
                }
            else -> SurveyQuestion(fragment.requireContext())
        }
    }

    /**
     * Looks the id up in the helper-processed list. An unknown id returns 365 instead of -1. In
     * nextPage that index is past the end for surveys with at most 365 sections, so
     * instantiateItem submits.
     */
    fun sectionIdToIndex(sectionId: Int): Int {
        val point = activeSurveyData.surveySections?.find { it.id == sectionId };

        return activeSurveyData.surveySections?.positionSpecialSections()?.filterAbstract()
            ?.indexOf(point)?.takeUnless { it < 0 } ?: 365;
    }

    /**
     * Every stored answer is offered to every question component on the page, so loadAnswer also
     * receives answers that belong to other questions.
     */
    private fun loadSavedAnswers() {
        val container = this.viewSwitcher.currentView
            .findViewById<LinearLayout>(R.id.llSurveyContainer)
        val questions = container?.children?.filterIsInstance<SurveyQuestion>()

        this.surveyAnswers.forEach { item ->
            questions?.forEach {
                it.questionComponent?.loadAnswer(item.value)
            }
        }
    }

    /**
     * Points into the external cache dir. The camera result opens it by currentFileName.
     */
    private fun getTempFile(name: String): File =
        File(fragment.requireContext().externalCacheDir, name)

    /**
     * Copies with a 1 KB buffer and stops when read returns 0 or -1. Both streams are closed by
     * use.
     */
    @Throws(IOException::class)
    fun copy(src: File, dst: File) {
        FileInputStream(src).use { input ->
            FileOutputStream(dst).use { output ->
                val buffer = ByteArray(1024)
                var length: Int
                while (input.read(buffer).also { length = it } > 0) {
                    output.write(buffer, 0, length)
                }
            }
        }
    }

    /**
     * Leaves the page only when every question is answered and the date ranges hold. Otherwise it
     * flags the unanswered check or shows a toast.
     */
    fun nextPage() {

        hideSoftKeyboard(fragment.requireActivity())
        this.viewSwitcher.inAnimation =
            AnimationUtils.loadAnimation(
                fragment.requireContext(),
                R.anim.slide_in_right
            )
        this.viewSwitcher.outAnimation =
            AnimationUtils.loadAnimation(
                fragment.requireContext(),
                R.anim.slide_out_left
            )

        // Any component may redirect to a section id. The last non-null one met, in page order,
        // wins.
        var nextSectionId: Int? = null;

        val questions =
            viewSwitcher.currentView
                ?.findViewById<LinearLayout>(R.id.llSurveyContainer)
                ?.children?.filterIsInstance<SurveyQuestion>()

        // A null result, meaning no current page, counts as nothing unanswered.
        val hasUnanswered = questions?.any { !it.isAnswered() }

        if (hasUnanswered != true) {

            questions?.forEach { question ->

                question.questionComponent?.getAnswer()?.forEach {
                    // Stores first and then removes entries whose isAnswered is false, so clearing
                    // an answer also drops its older value.
                    this.surveyAnswers[it.first] = it.second

                    question.questionComponent?.getNextSurveyId()?.let { id ->
                        nextSectionId = id
                    }

                    if(it.second.isAnswered == false ){
                        surveyAnswers.remove(it.first);
                    }

                }
            }


            // every checked date pair on this page must be valid
            var datesAreValid = true
            // Only triples recorded on this page whose start key has an answer are checked. A
            // missing or unparsable start counts as 1 and a missing end as 0, so 1 < 0 fails. An
            // end on or before the start also fails.
            dateIdPair.forEach {

                if (surveyAnswers.containsKey(it.first)) {

                    if (surveyAnswers.containsKey(it.first) && it.third == currentIndex) {

                        var firstDate = (surveyAnswers.get(it.first)?.openAnswerText ?: "").let { time->
                            DateUtil.parseToDate(time, "dd-MM-yyyy", Locale.getDefault())
                        } ?.time ?: 1L;
                        var secondDate = (surveyAnswers.get(it.second)?.openAnswerText ?: "").let { time->
                            DateUtil.parseToDate(time, "dd-MM-yyyy", Locale.getDefault())
                        } ?.time ?: 0L;

                        datesAreValid = datesAreValid && firstDate < secondDate
                    }

                }


            }

            // Stays on the page. This page's answers are already stored in surveyAnswers.
            if (!datesAreValid) {

                Toast.makeText(
                    fragment.requireContext(),
                    fragment.requireContext()
                        .getString(R.string.nsa_survey_proper_dates_prompt),
                    Toast.LENGTH_LONG
                ).show();
                return

            }

            // Cleared before the page changes, so requestCalendarPair on the next page only sees
            // that page's dates.
            datePairings.clear()
            if (!isLast()) {
                // A redirect id becomes an index. Without one, the next index is used.
                nextSectionId?.let { nextSectionId = sectionIdToIndex(it) }
                instantiateItem(nextSectionId ?: (currentIndex + 1));
            } else {

                // Shows the empty-survey dialog when nothing is answered. Auto-filled personal
                // details count as answered, so this dialog does not appear when any detail was
                // filled.
                if (surveyAnswers.isEmpty() || !surveyAnswers.values.any { it.isAnswered == true }) {
                    val view =
                        LayoutInflater.from(fragment.requireContext())
                            .inflate(R.layout.survey_dialog, null)

                    val alertDialog: AlertDialog =
                        AlertDialog.Builder(fragment.requireContext()).create()
                    alertDialog.setView(view);
                    alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

                    view.findViewById<TextView>(R.id.tvCouponTitle).text = activeSurveyData.name;
                    view.findViewById<TextView>(R.id.tvPrompt).text = fragment.requireContext()
                        .getString(R.string.nsa_survey_prompt_empty_survey)
                    view.findViewById<TextView>(R.id.tvConfirm).text =
                        fragment.requireContext().getString(R.string.nsa_survey_confirm)
                    view.findViewById<TextView>(R.id.tvCancel).text =
                        fragment.requireContext().getString(R.string.nsa_survey_cancel)

                    applyThemeToDialog(view, uiTheme);
                    view.findViewById<View>(R.id.tvConfirm)
                        .setOnClickListener {
                            // Marking the survey ended makes showQuitDialog close without asking
                            // when the back press reaches it.
                            hasEnded = true;
                            fragment.requireActivity().onBackPressed();
                            alertDialog.dismiss();
                        }
                    view.findViewById<View>(R.id.tvCancel)
                        .setOnClickListener(
                            nextPageCancelListener(
                                alertDialog
                            )
                        );

                    alertDialog.show()

                } else {
                    // Built the same way as in instantiateItem, with the stored items changed in
                    // place before serialization.
                    val saveSurveyRequest = SaveSurveyRequest(
                        this.languageId,
                        this.locationId,
                        activeSurveyData.id,
                        false,
                        this.surveyAnswers.mapTo(ArrayList(this.surveyAnswers.size)) {
                            it.value.apply {
                                openAnswerText = openAnswerText.takeUnless { it?.isBlank() == true }
                                progressHash = null
                                isAnswered = null
                            }
                        });

                    val gson: Gson = GsonBuilder()
                        .registerTypeAdapter(Uri::class.java, UriSerializer())
                        .create();

                    val filesHashMap: HashMap<String, Uri> = this.fileNamesHashMap;

                    this.nativeSurveyListener.onSurveyCompleted(
                        gson.toJson(saveSurveyRequest),
                        filesHashMap
                    );
                }

            }

        } else {

            // The page stays. UnansweredCheck shows the snackbar on its next run.
            isToShowUnanswered = true;

        }

    }

    /**
     * Saves the page's answers without checking them, so unanswered questions do not block going
     * back. On the first page the answers are saved but the page does not change.
     */
    fun previousPage() {

        hideSoftKeyboard(fragment.requireActivity())

        val questions =
            this.viewSwitcher
                .currentView
                ?.findViewById<LinearLayout>(R.id.llSurveyContainer)
                ?.children?.filterIsInstance<SurveyQuestion>()

        questions?.forEach {

            it.questionComponent?.getAnswer()?.forEach {
                surveyAnswers[it.first] = it.second

                if(it.second.isAnswered == false ){
                    surveyAnswers.remove(it.first);
                }

            }

        }

        datePairings.clear();
        this.viewSwitcher.inAnimation =
            AnimationUtils.loadAnimation(
                fragment.requireContext(),
                R.anim.slide_in_left
            )
        this.viewSwitcher.outAnimation =
            AnimationUtils.loadAnimation(
                fragment.requireContext(),
                R.anim.slide_out_right
            )
        if (idHistory.size > 1) {

            // Pops the current section, then rebuilds the one below it, which stays as the new
            // last entry.
            idHistory.removeAt(idHistory.lastIndex)

            instantiateItem(sectionIdToIndex(idHistory.last()));

        }

    }

    /**
     * Compares against actualSize from SurveyExtensions, with 0 when sections are null.
     */
    fun isLast() = currentIndex == (activeSurveyData.surveySections?.actualSize() ?: 0) - 1

    fun isFirst() = currentIndex == 0

    /**
     * Caches each picked file, records it under its name and passes it to the registered
     * component. Gallery and camera files are sent with kind 1 and document files with kind 2.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            GALLERY_INTENT -> {

                // With a multi-select clipData every item is taken; otherwise the single data Uri
                // is used.
                if ((data?.clipData?.itemCount ?: 0) > 0) {

                    for (i in 0..((data?.clipData?.itemCount ?: 0) - 1)) {

                        // Each item has its own try, so one failing file does not stop the rest.
                        try {
                            val uri = data?.clipData?.getItemAt(i)?.uri
                            if (uri != null) {
                                currentFileUri = cacheFile(fragment.requireContext(), uri)
                                currentFileName =
                                    getFileName(currentFileUri!!, fragment.requireContext())
                                        ?: "file"
                                // An item with the same name overwrites the earlier one. "file" is
                                // used when no name is found.
                                fileNamesHashMap[currentFileName] =
                                    currentFileUri!!

                                currentComponent?.objectFromManager(
                                    managerComponent = currentComponent,
                                    questionId = currentQuestionId,
                                    obj = ExternalSurveyResponseItemFile(
                                        currentFileName,
                                        1,
                                        currentFileUri
                                    )
                                )
                            }
                        } catch (ex: Throwable) {

                        }
                    }
                } else {
                    data?.data
                        ?.let { uri ->
                            currentFileUri = cacheFile(fragment.requireContext(), uri)

                            currentFileName = getFileName(currentFileUri!!, fragment.requireContext())
                                ?: "file"
                            fileNamesHashMap[currentFileName] = currentFileUri!!

                            currentComponent?.objectFromManager(
                                managerComponent = currentComponent,
                                questionId = currentQuestionId,
                                obj = ExternalSurveyResponseItemFile(
                                    currentFileName,
                                    1,
                                    currentFileUri
                                )
                            )

                        }
                }
            }
            FILES_INTENT -> {

                if ((data?.clipData?.itemCount ?: 0) > 0) {

                    for (i in 0..((data?.clipData?.itemCount ?: 0) - 1)) {

                        try {
                            val uri = data?.clipData?.getItemAt(i)?.uri
                            if (uri != null) {
                                currentFileUri = cacheFile(fragment.requireContext(), uri)
                                currentFileName =
                                    getFileName(currentFileUri!!, fragment.requireContext())
                                        ?: "file"
                                fileNamesHashMap[currentFileName] =
                                    currentFileUri!!

                                currentComponent?.objectFromManager(
                                    managerComponent = currentComponent,
                                    questionId = currentQuestionId,
                                    obj = ExternalSurveyResponseItemFile(
                                        currentFileName,
                                        2,
                                        currentFileUri
                                    )
                                )
                            }
                        } catch (ex: Throwable) {

                        }
                    }
                } else {
                    data?.data
                        ?.let { uri ->
                            currentFileUri = cacheFile(fragment.requireContext(), uri)

                            currentFileName = getFileName(currentFileUri!!, fragment.requireContext())
                                ?: "file"
                            fileNamesHashMap[currentFileName] = currentFileUri!!

                            currentComponent?.objectFromManager(
                                managerComponent = currentComponent,
                                questionId = currentQuestionId,
                                obj = ExternalSurveyResponseItemFile(
                                    currentFileName,
                                    2,
                                    currentFileUri
                                )
                            )

                        }
                }
            }


            // The camera writes to the temp file named by currentFileName, so updateFileName must
            // be called before the camera is launched.
            CAMERA_INTENT -> {
                var fis: InputStream? = null
                val tempFile = getTempFile(currentFileName)
                try {
                    fis = FileInputStream(tempFile)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                // Falls back to the result Uri when the temp file cannot be opened.
                if (fis == null) {
                    try {
                        data?.data?.apply {
                            fis = this@SurveyPageManager.fragment.requireContext().contentResolver?.openInputStream(this)
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
                // Either an openable temp file or an openable result stream lets the result
                // through. The cached copy is made from tempFile when it exists, else from the result.
                if (fis != null) {
                    fis?.close()
                    // Prefers the temp file. Otherwise it uses the result Uri, or the temp file's
                    // Uri when there is none.
                    val uri = if (tempFile.exists()) Uri.fromFile(tempFile) else data?.data ?: Uri.fromFile(tempFile)
                    currentFileUri =  cacheFile(fragment.requireContext(), uri)
                    fileNamesHashMap[currentFileName] = currentFileUri!!

                    currentComponent?.objectFromManager(
                        managerComponent = currentComponent,
                        questionId = currentQuestionId,
                        obj = ExternalSurveyResponseItemFile(
                            currentFileName,
                            1,
                            currentFileUri
                        )
                    )
                }
            }
            else -> {}
        }

        // Reset after every request code, including unknown ones, so a later result cannot reuse a
        // stale name or Uri.
        currentFileName = "";
        currentFileUri = null;

    }


    /**
     * Must be called before launching the camera so the result finds its temp file.
     */
    fun updateFileName(name: String) {
        currentFileName = name;
    }

    /**
     * Set before a picker launch. onActivityResult overwrites it with the cached copy and clears
     * it afterwards.
     */
    fun updateFileUri(uri: Uri) {
        currentFileUri = uri;
    }

    /**
     * The question id passed back with each file result.
     */
    fun updateQuestionId(id: Int?) {
        currentQuestionId = id;
    }

    /**
     * Target of the next file result. Null means picked files are cached but not handed to any
     * component.
     */
    fun updateComponent(component: SurveyQuestion.SurveyQuestionComponent?) {
        currentComponent = component;
    }

    /**
     * Hides the keyboard for whichever view has focus. Nothing happens when the activity or focus
     * is null.
     */
    fun hideSoftKeyboard(activity: Activity?) {

        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            activity?.currentFocus?.windowToken,
            0
        )

    }

    /**
     * Hides the keyboard for the given view's window. A null view passes a null token.
     */
    fun hideSoftKeyboard(view : View?) {

        (fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Asks the input manager to show the keyboard for the given view.
     */
    fun showSoftKeyboard(activity: Activity?, currentFocusView: View) {

        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
            currentFocusView,
            0
        )

    }

    /**
     * Updates the time for an existing id, or appends a new entry.
     */
    fun acknowledgeCalendarPair(id: String, time: Long) {

        if (datePairings.any { it.first == id }) {
            datePairings.indexOfFirst { it.first == id }
                .takeUnless { it == -1 }
                ?.let {
                    datePairings[it] = id to time
                }
        } else
            datePairings.add(id to time)

    }

    /**
     * Looks for a stored date on the same page whose question number is one less than this id's.
     * It is accepted only when it is the first entry of datePairings. In that case the pair is
     * recorded with the current page and its time returned; otherwise null.
     */
    fun requestCalendarPair(id: String): Long? {
        val comparedItem = id.extractPageAndQuestionNumber()
        val pair = datePairings.firstOrNull {
            it.first.extractPageAndQuestionNumber()
                .let { it.first == comparedItem.first && it.second == comparedItem.second - 1 }
        }

        pair?.second?.let {

            // indexOf is at least 0 here, so the condition holds only for index 0.
            if (datePairings.indexOf(pair) < 1 && datePairings.indexOf(pair) % 2 != 1) {

                // Updates an existing (start, end) triple with the current page, or adds a new
                // one.
                if (dateIdPair.any { (it.first == pair.first && it.second == id) }) {
                    dateIdPair.indexOfFirst { it.first == pair.first && it.second == id }
                        .takeUnless { it == -1 }
                        ?.let {
                            dateIdPair[it] = Triple(pair.first, id, currentIndex)
                        }
                } else
                    dateIdPair.add(Triple(pair.first, id, currentIndex))

            } else {
                return null;
            }

        }

        return pair?.second
    }

    /**
     * Takes the text after "pageNumber=" or "questionNumber=" up to ".nextSurveyId=". Anything
     * that is not all digits gives -1. For example, "questionNumber=7.nextSurveyId=3" gives 7 for
     * the question.
     */
    private fun String?.extractPageAndQuestionNumber(): Pair<Int, Int> {
        return (
                this?.substringAfter("pageNumber=")?.substringBefore(".nextSurveyId=")?.takeIf {
                    TextUtils.isDigitsOnly(
                        it
                    )
                }
                    ?.toInt() ?: -1
                ) to (
                this?.substringAfter("questionNumber=")?.substringBefore(".nextSurveyId=")
                    ?.takeIf { TextUtils.isDigitsOnly(it) }?.toInt() ?: -1
                )
    }

    /**
     * A null view ends the prompt mode. Otherwise the page scrolls to the view's top within its
     * container.
     */
    internal fun scrollToQuestion(view: View?) {
        if (view == null) {
            isToShowUnanswered = false
        }
        if (view != null) currentScrollView?.smoothScrollTo(0, view.top, )
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

    }

    /** Periodically shows or hides the prompt about unanswered questions on the current page. */
    private inner class UnansweredCheck : Runnable {
        /**
         * Time in milliseconds between runs.
         */
        private val handlerDelay: Long = 500

        /**
         * While the flag is set, it shows the snackbar, or dismisses it once everything is
         * answered. It then re-posts itself for as long as the handler and runnable remain set.
         */
        override fun run() {

            try {
                if (isToShowUnanswered) {
                    val questionViews: Sequence<SurveyQuestion>? = viewSwitcher.currentView
                        ?.findViewById<LinearLayout>(R.id.llSurveyContainer)
                        ?.children
                        ?.filterIsInstance<SurveyQuestion>()
                    // Calls isAnswered on every question, because the any() below stops at the
                    // first unanswered one.
                    questionViews?.forEach { it.isAnswered() }
                    if (questionViews?.any { !it.isAnswered() } == true) {
                        // Reuses the existing snackbar so repeated runs do not stack new ones.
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
                                        // Evaluated when the action is clicked, so it targets the
                                        // first question still unanswered at that moment.
                                        val questionView = questionViews
                                            ?.filter { !it.isAnswered() }
                                            ?.firstOrNull()
                                        scrollToQuestion(questionView as View?)
                                    }
                                })

                            show()
                        }
                    } else {
                        currentSnackView?.dismiss()
                        currentSnackView = null

                        isToShowUnanswered = false
                    }
                }

                // Re-posting stops once removeAnswerHandler has nulled either reference.
                answerCheckRunnable?.let {
                    answerCheckHandler?.postDelayed(it, handlerDelay)
                }
            } catch (e: Throwable) {
                // After any failure, prompting stops and pending runs are removed. Errors from
                // that cleanup are ignored.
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

    /** Orders a page's questions by their number; questions without one come first. */
    private fun initViewComparator(): Comparator<ExternalSurveyQuestion> =
        compareBy { it.questionNumber }

    /** Cancel in the empty-survey dialog only closes the dialog; the survey stays on its page. */
    private fun nextPageCancelListener(alertDialog: AlertDialog) =
        View.OnClickListener { alertDialog.dismiss() }

    /** A file was attached to an option: the option's error colour is cleared once it counts as answered. */
    fun itemAdded(component: ButtonQuestion.Component, question: ButtonQuestion) {
        component.deactivateError()
    }

    /** A file was removed from an option; its answer is read again when the page is left. */
    fun itemRemoved(component: ButtonQuestion.Component, question: ButtonQuestion) {
        component.deactivateError()
    }

    /**
     * Request codes that onActivityResult routes on. Pickers must be launched with these codes for
     * their results to be handled.
     */
    companion object {
        private const val GALLERY_INTENT = 1;
        private const val CAMERA_INTENT = 2;
        private const val FILES_INTENT = 3;
    }

}
