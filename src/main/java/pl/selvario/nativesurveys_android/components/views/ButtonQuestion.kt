/*
 * Builds the answer options of one closed survey question and converts between those views and
 * saved answer items. setQuestion chooses a grid or list arrangement from the question type and
 * the answers' image fields. generalSetup then creates one inner Component per closed answer
 * (repeated for each sub-question), stores it in options and calls its setup, which inflates one
 * layout and forwards taps to a shared click listener. Selection lives in each Component:
 * setIsChecked and addFile change it, and getAnswer, getNextSurveyId and getNextQuestionId read
 * it. setManager must run before setQuestion, and setActivity before positioned layouts or the
 * picker dialog, because surveyManager and frag are lateinit.
 */
package pl.selvario.nativesurveys_android.components.views

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

import java.io.File
import java.util.Locale
import java.util.UUID

import pl.selvario.nativesurveys_android.R
import pl.selvario.nativesurveys_android.SurveyPageManager
import pl.selvario.nativesurveys_android.components.extensions.SurveyExtensions
import pl.selvario.nativesurveys_android.components.interfaces.NativeSurveyComponent
import pl.selvario.nativesurveys_android.components.views.SurveyQuestion.ComponentInterface
import pl.selvario.nativesurveys_android.components.views.SurveyQuestion.SurveyQuestionComponent
import pl.selvario.nativesurveys_android.domain.methods.request.ExternalSurveyResponseItemFile
import pl.selvario.nativesurveys_android.domain.methods.request.SaveExternalSurveyItem
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyQuestion
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySaveResponse
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySubquestion
import pl.selvario.nativesurveys_android.util.applyThemeToDialog
import pl.selvario.nativesurveys_android.util.loadBitmap
import pl.selvario.nativesurveys_android.util.screen

/**
 * One instance serves one question. Its options list keeps growing across generalSetup calls and
 * is the only link from the question to its option views when answers are saved, restored or used
 * for branching.
 */
class ButtonQuestion: SurveyExtensions(), SurveyQuestionComponent {

    /**
     * One selectable answer option. As an inner class it reads surveyManager, frag and the theme
     * of its enclosing ButtonQuestion. Its identifying fields keep their defaults until setup
     * runs, so setup must come before setIsChecked, getAnswer or loadAnswer use them.
     */
    inner class Component: RelativeLayout, ComponentInterface {
        /**
         * generalSetup calls this constructor with the container's context for every option it
         * creates.
         */
        constructor(context: Context) : super(context) {

        }

        constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

        constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
            context,
            attrs,
            defStyle
        )

        /**
         * Stays 0 when the question has no id. loadAnswer and objectFromManager compare against
         * this value to find the options of a question.
         */
        override var surveyQuestionId: Int = 0
        /**
         * Holds the same sub-question id as subQuestionId and is null for questions without
         * sub-questions. setIsChecked(closedId, itemId, ...) matches restored items against it,
         * and getAnswer sends it.
         */
        override var surveyQuestionItemId: Int? = null
        /**
         * The id used to find this option's entry in closedAnswerList during setup.
         */
        override var closedAnswerId: Int? = null
        override var subQuestionId: Int? = null
        override var questionNumber: Int? = null
        /**
         * Set from the answer's surveyQuestionClosedAnswerId, not from closedAnswerId. getAnswer
         * saves this value as closedAnswerId, and restoring matches against it, so the two sides
         * stay consistent.
         */
        override var surveyClosedAnswerId: Int? = null
        override var pageNumber: Int = 0
        override var isMandatory: Boolean = false
        /**
         * setup reads every translation with this id, so the caller has to assign it before setup.
         * generalSetup always does so right before calling setup.
         */
        override var languageId: Int = 1
        /**
         * The branching target copied from the matched answer. getNextSurveyId returns it only
         * when this option counts as answered.
         */
        override var nextSurveyId: Int? = null
        override var nextQuestionId: Int? = null
        override var isSubMandatory: Boolean = false
        /**
         * Files attached to this option. If the list is non-empty, isChecked is true, and an
         * upload option counts as answered even when it is not selected.
         */
        internal var extraAttributes = mutableListOf<ExternalSurveyResponseItemFile>()

        /** The question this option belongs to. */
        internal val buttonQuestion: ButtonQuestion
            get() = this@ButtonQuestion
        override var isMultipleChoice: Boolean = false
        /**
         * Changed only by setIsChecked(Boolean). getOpenAnswerText returns null and getIsAnswered
         * returns false while this is false, except for upload options.
         */
        private var isButtonSelected = false
        /**
         * True only when the answer is a comment answer and, if there is a sub-question, that
         * sub-question is also a comment item.
         */
        private var isCommentComponent = false
        /**
         * The translated answer label. setIsChecked shows it under image options when they are
         * selected.
         */
        private var buttonSubText: String? = null
        /**
         * Assigned by generalSetup from the surrounding container. Every option created inside the
         * same container gets the same EditText, so text written through one option is seen by the
         * others.
         */
        var openAnswer: EditText? = null
        /**
         * Filled at the end of setup from the translation message of the sub-question, or of the
         * answer when the sub-question gives none.
         */
        var openAnswerHint: String? = null
        /**
         * getAnswer uses this value both as the pair key and as progressHash.
         */
        override val componentId: String
            get() = super<ComponentInterface>.componentId

        /**
         * Copies ids and flags from the question, the sub-question and the matching closed answer,
         * inflates exactly one layout into this view and adds this view to container. The branch
         * order decides the layout: upload tag first, then emoticon, picture and fs picture images
         * (each split by the comment flag), then checkbox for multiple choice, then comment
         * button, then plain button. For example, an answer with both emoticonFileName and
         * pictureFileName set and isCommentAnswer 0 takes the emoticon branch.
         */
        override fun setup(_pageNumber: Int, container: ViewGroup, _question: ExternalSurveyQuestion, _closedAnswerId: Int?, _subQuestion: ExternalSurveySubquestion?, _onClickListener: View.OnClickListener) {
            surveyQuestionId = _question.id ?: 0
            surveyQuestionItemId = _subQuestion?.id
            closedAnswerId = _closedAnswerId
            subQuestionId = _subQuestion?.id
            pageNumber = _pageNumber
            questionNumber = _question.questionNumber
            isMandatory = _question.isRequired ?: false
            isSubMandatory = _subQuestion?.isRequired ?: false
            isMultipleChoice = _question.isMultipleAnswer ?: false
            // Null when no closed answer has this id. Later lookups then yield null, and the
            // labels fall back to their literal defaults.
            val answer = _question.closedAnswerList?.firstOrNull { it.closedAnswerId == _closedAnswerId }
            // For example, isCommentQuestionItem 1 with isCommentAnswer 0 gives false, and so does
            // a sub-question value of 0 with isCommentAnswer 1.
            isCommentComponent =  if (_subQuestion == null) {
                answer?.isCommentAnswer == 1
            } else {
                _subQuestion.isCommentQuestionItem == 1 && answer?.isCommentAnswer == 1
            }
            // Null when the answer or its translation list is missing. In that case
            // tvSelectedAnswer shows nothing after selection.
            buttonSubText = answer?.translationList?.let { it.getTranslation(languageId) }
            nextSurveyId = answer?.nextSurveySectionId
            nextQuestionId = answer?.nextSurveyQuestionId
            surveyClosedAnswerId = answer?.surveyQuestionClosedAnswerId

            // tagValidationId 16 is checked before any image field, so such a question always gets
            // the upload layout whatever images its answers carry.
            if (_question.tagValidationId != null && _question.tagValidationId == 16) {
                val cellForRow = LayoutInflater.from(context)
                    .inflate(R.layout.survey_upload_picture_question, this, false)
                addView(cellForRow)
                val addPhoto = cellForRow.findViewById<RelativeLayout>(R.id.rvAddPhoto)
                // A tap on the add-photo area first notifies the shared listener with this option,
                // then opens the source picker dialog.
                addPhoto?.let {
                    it.setOnClickListener {
                        _onClickListener.onClick(this)
                        selectImage(context)
                    }
                }
                container.addView(this)
            } else if (!answer?.emoticonFileName.isNullOrBlank() && answer?.isCommentAnswer != 1) {
                val cellForRow = LayoutInflater.from(context)
                    .inflate(R.layout.survey_image_button_question, this, false)

                val imageQuestion = cellForRow.findViewById<AppCompatImageView>(R.id.ivImageQuestion)

                answer?.emoticonFileName?.let {
                    // Glide shows the placeholder while the bitmap from loadBitmap is being loaded
                    // and fitted.
                    Glide.with(context).load(loadBitmap(context, it))
                        .fitCenter()
                        .placeholder(R.drawable.ic_survey_image_placeholder)
                        .into(imageQuestion)
                }

                val tvImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestion)
                tvImageQuestion?.let {
                    it.text = answer?.translationList?.let { it.getTranslation(languageId) }
                }

                val tvLabelImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestionWithComment)
                tvLabelImageQuestion?.let {
                    it.text = answer?.translationList?.let { it.getTranslation(languageId) }
                }

                // attachTreeObserver(View) sets this tag. In the half-width grid it runs before
                // setup, which is why the 50 px bottom padding applies only there.
                if (this.tag == "needTextPadding") {
                    imageQuestion?.setPadding(0, 0, 0, 50)
                }

                imageQuestion.tag = answer?.emoticonId

                addView(cellForRow)
                // A tap anywhere on the option reports this option to the shared listener, which
                // decides how selection changes.
                this.setOnClickListener {
                    _onClickListener.onClick(this)
                }
                container.addView(this)

            } else if (!answer?.emoticonFileName.isNullOrBlank() && answer?.isCommentAnswer == 1) {
                val cellForRow = LayoutInflater.from(context)
                    .inflate(R.layout.survey_comment_image_button_question, this, false)

                val imageQuestion = cellForRow.findViewById<AppCompatImageView>(R.id.ivImageQuestionWithComment)

                answer.emoticonFileName?.let {
                    Glide.with(context).load(loadBitmap(context, it))
                        .fitCenter()
                        .placeholder(R.drawable.ic_survey_image_placeholder)
                        .into(imageQuestion)
                }

                imageQuestion.tag = answer.emoticonId

                val tvImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestion)
                tvImageQuestion?.let {
                    it.text = answer.translationList?.let { it.getTranslation(languageId) }
                }

                val tvLabelImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestionWithComment)
                tvLabelImageQuestion?.let {
                    it.text = answer.translationList?.let { it.getTranslation(languageId) }
                }

                if (this.tag == "needTextPadding") {
                    imageQuestion.setPadding(0, 0, 0, 50)
                }

                addView(cellForRow)
                this.setOnClickListener {
                    _onClickListener.onClick(this)
                }
                container.addView(this)
            } else if (!answer?.pictureFileName.isNullOrBlank() && answer?.isCommentAnswer != 1) {
                val cellForRow = LayoutInflater.from(context)
                    .inflate(R.layout.survey_image_button_question, this, false)

                val imageQuestion = cellForRow.findViewById<AppCompatImageView>(R.id.ivImageQuestion)

                answer?.pictureFileName?.let {
                    Glide.with(context).asBitmap().load(loadBitmap(
                        context,
                        it
                    ))
                        .fitCenter()
                        .placeholder(R.drawable.ic_survey_image_placeholder)
                        .into(imageQuestion)
                }

                val tvImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestion)
                tvImageQuestion?.let {
                    it.text = answer?.translationList?.let { it.getTranslation(languageId) }
                }

                val tvLabelImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestionWithComment)
                tvLabelImageQuestion?.let {
                    it.text = answer?.translationList?.let { it.getTranslation(languageId) }
                }

                if (this.tag == "needTextPadding") {
                    imageQuestion?.setPadding(0,0,0,50)
                }

                imageQuestion.tag = answer?.fileId

                addView(cellForRow)
                this.setOnClickListener {
                    _onClickListener.onClick(this)
                }
                container.addView(this)

            } else if (!answer?.pictureFileName.isNullOrBlank() && answer?.isCommentAnswer == 1) {
                val cellForRow = LayoutInflater.from(context)
                    .inflate(R.layout.survey_comment_image_button_question, this, false)

                val imageQuestion = cellForRow.findViewById<AppCompatImageView>(R.id.ivImageQuestionWithComment)

                answer.pictureFileName?.let {
                    Glide.with(context).asBitmap().load(loadBitmap(
                        context,
                        it
                    ))
                        .fitCenter()
                        .placeholder(R.drawable.ic_survey_image_placeholder)
                        .into(imageQuestion)
                }

                imageQuestion.tag = answer.emoticonId

                val tvImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestion)
                tvImageQuestion?.let {
                    it.text = answer.translationList?.let { it.getTranslation(languageId) }
                }

                val tvLabelImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestionWithComment)
                tvLabelImageQuestion?.let {
                    it.text = answer.translationList?.let { it.getTranslation(languageId) }
                }

                if (this.tag == "needTextPadding") {
                    imageQuestion?.setPadding(0,0,0,50)
                }

                addView(cellForRow)
                this.setOnClickListener {
                    _onClickListener.onClick(this)
                }
                container.addView(this)

            } else if (!answer?.fsPictureFileName.isNullOrBlank() && answer?.isCommentAnswer != 1) {
                val cellForRow = LayoutInflater.from(context)
                    .inflate(R.layout.survey_image_button_question, this, false)

                val imageQuestion = cellForRow.findViewById<AppCompatImageView>(R.id.ivImageQuestion)

                answer?.fsPictureFileName?.let {
                    Glide.with(context)
                        .asBitmap()
                        .load(loadBitmap(context, it))
                        .fitCenter()
                        .placeholder(R.drawable.ic_survey_image_placeholder)
                        .into(imageQuestion)
                }

                val tvImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestion)
                tvImageQuestion?.let {
                    it.text = answer?.translationList?.let { it.getTranslation(languageId) }
                }

                val tvLabelImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestionWithComment)
                tvLabelImageQuestion?.let {
                    it.text = answer?.translationList?.let { it.getTranslation(languageId) }
                }

                if (this.tag == "needTextPadding") {
                    imageQuestion?.setPadding(0,0,0,50)
                }

                imageQuestion.tag = answer?.fileId

                addView(cellForRow)
                this.setOnClickListener {
                    _onClickListener.onClick(this)
                }
                container.addView(this)

            } else if (!answer?.fsPictureFileName.isNullOrBlank() && answer?.isCommentAnswer == 1) {
                val cellForRow = LayoutInflater.from(context)
                    .inflate(R.layout.survey_comment_image_button_question, this, false)

                val imageQuestion = cellForRow.findViewById<AppCompatImageView>(R.id.ivImageQuestionWithComment)

                answer.fsPictureFileName?.let {
                    Glide.with(context)
                        .asBitmap()
                        .load(loadBitmap(context, it))
                        .fitCenter()
                        .placeholder(R.drawable.ic_survey_image_placeholder)
                        .into(imageQuestion)
                }

                val tvImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestion)
                tvImageQuestion?.let {
                    it.text = answer.translationList?.let { it.getTranslation(languageId) }
                }

                val tvLabelImageQuestion = cellForRow.findViewById<TextView>(R.id.tvImageQuestionWithComment)
                tvLabelImageQuestion?.let {
                    it.text = answer.translationList?.let { it.getTranslation(languageId) }
                }

                if (this.tag == "needTextPadding") {
                    imageQuestion?.setPadding(0, 0, 0, 50)
                }

                imageQuestion.tag = answer.emoticonId

                addView(cellForRow)
                this.setOnClickListener {
                    _onClickListener.onClick(this)
                }
                container.addView(this)

            } else if (isMultipleChoice) {
                val cellForRow = LayoutInflater.from(context)
                    .inflate(R.layout.survey_check_box_question, this, false)

                addView(cellForRow)
                val tvQuestion = cellForRow.findViewById<TextView>(R.id.tvQuestionWithCheckBox)
                tvQuestion?.let {
                    it.text = _subQuestion?.translationList?.let { it.getTranslation(languageId) } ?: "SubQuestion"
                }
                val checkBox = cellForRow.findViewById<CheckBox>(R.id.checkbox)
                checkBox?.let {
                    // Fires both for user taps and for programmatic isChecked changes from
                    // setIsChecked, so restoring a state can also call the shared listener.
                    it.setOnCheckedChangeListener { compoundButton, _ ->
                        _onClickListener.onClick(this)
                    }
                }

                // The search runs on this option after addView, so it finds the EditText inside
                // the inflated cell. The field accepts input only for comment answers.
                val etOpenAnswer = findViewById<EditText>(R.id.etQuestionWithCheckBox)
                etOpenAnswer?.let {
                    etOpenAnswer.isEnabled = answer?.isCommentAnswer == 1
                }
                this.setOnClickListener {
                    _onClickListener.onClick(this)
                }
                container.addView(this)

            } else if (answer?.isCommentAnswer == 1) {
                val cellForRow = LayoutInflater.from(context)
                    .inflate(R.layout.survey_comment_button_question, this, false)

                addView(cellForRow)
                val tvQuestionWithComment = cellForRow.findViewById<TextView>(R.id.tvQuestionWithComment)
                tvQuestionWithComment?.let {
                    it.text = answer.translationList?.let { it.getTranslation(languageId) } ?: "Tak"
                }
                this.setOnClickListener {
                    _onClickListener.onClick(this)
                }
                container.addView(this)

            } else {
                val cellForRow = LayoutInflater.from(context)
                    .inflate(R.layout.survey_button_question, this, false)

                addView(cellForRow)
                val tvQuestion = cellForRow.findViewById<TextView>(R.id.tvQuestion)
                tvQuestion?.let {
                    it.text = answer?.translationList?.let { it.getTranslation(languageId) } ?: "Tak"

                    // A width of 0 or less means the option is not placed on the scaled canvas, so
                    // it gets 15 dp of padding above and below. For example, on a 2.0 density
                    // screen that is 30 px each.
                    val width = answer?.width ?: 0
                    if (width <= 0) {
                        val padding = 15f.dpToPx(it.context).toInt()
                        it.setPadding(0, padding, 0, 15f.dpToPx(it.context).toInt())
                    }
                }
                this.setOnClickListener {
                    _onClickListener.onClick(this)
                }
                container.addView(this)
            }

            // This must run after the layout is added, because the theme is applied by looking up
            // view ids inside this option.
            setupUITheme()

            // The inner let returns null when the sub-question has no message for the language.
            // The elvis then falls back to the answer's message, so the sub-question's message
            // wins only when it exists.
            _subQuestion?.translationList?.let {
                it.getTranslationMessage(languageId)?.let {
                    openAnswerHint = it
                }
            } ?: answer?.translationList?.let {
                it.getTranslationMessage(languageId)?.let {
                    openAnswerHint = it
                }
            }
        }

        /**
         * The camera writes its capture to this path through the FileProvider URI built in
         * selectImage.
         */
        private fun getTempFile(fileName: String): File? {
            val context = this@ButtonQuestion.frag.requireContext()
            val mediaStorageDir = context.externalCacheDir

            return File(mediaStorageDir, fileName)
        }

        /**
         * For example, questionId 12 and index 0 give a random UUID followed by
         * _last_photo_questionId12_index0.jpg. A null questionId puts the word null in the name.
         */
        private fun newPhotoName(questionId: Int?, index: Int): String {
            return "${UUID.randomUUID()}_last_photo_questionId${questionId}_index${index}.jpg"
        }

        /**
         * Returns true only if every listed permission is granted, and true for an empty list.
         */
        private fun hasPermissions(context: Context, vararg permissions: String): Boolean {
            return permissions.all {
                ActivityCompat.checkSelfPermission(
                    context,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
        }

        /**
         * Opens a four-button dialog (gallery, camera, file, cancel) once camera and storage
         * permissions are granted. Otherwise it requests them with PERMISSIONS_REQUEST_CAMERA and
         * returns, so the user has to tap again after granting. Each source starts an activity for
         * result on frag and stores a file name in surveyManager, which the result handling uses.
         */
        private fun selectImage(context: Context) {
            // Permissions are checked against the fragment's context, not the context argument.
            // The request goes through the fragment's activity, so the permission result is
            // delivered there.
            if (!hasPermissions(this@ButtonQuestion.frag.requireContext(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(
                    this@ButtonQuestion.frag.requireActivity(),
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PERMISSIONS_REQUEST_CAMERA)
                return
            }

            // This list is created empty and only counted, so every uriHashMap.count() below is 0
            // and each generated name ends in index0.
            val uriHashMap = arrayListOf<Any>()
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.survey_vertical_button_dialog, null)
            val dialog = AlertDialog.Builder(context).create()
            dialog.setView(view)
            // The transparent window background lets the inflated dialog layout draw its own shape
            // without the default frame.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = context.getString(R.string.nsa_survey_prompt_upload_image)

            val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
            // The message row is hidden because the title alone explains the choice.
            tvMessage.visibility = View.GONE

            val tvButton1 = view.findViewById<TextView>(R.id.tvButton1)
            tvButton1.text = context.getString(R.string.nsa_survey_prompt_upload_image_gallery)

            val tvButton2 = view.findViewById<TextView>(R.id.tvButton2)
            tvButton2.text = context.getString(R.string.nsa_survey_prompt_upload_image_photo)

            val tvButton3 = view.findViewById<TextView>(R.id.tvButton3)
            tvButton3.text = context.getString(R.string.nsa_survey_prompt_upload_file)

            val tvButton4 = view.findViewById<TextView>(R.id.tvButton4)
            tvButton4.text = context.getString(R.string.nsa_survey_cancel)

            // The theme is applied after all texts are set and before the click handlers are
            // attached.
            applyThemeToDialog(view, this@ButtonQuestion.surveyManager.uiTheme)

            view.findViewById<TextView>(R.id.tvButton1)?.let {
                it.setOnClickListener {
                    // Gallery pick. Multiple selection is allowed on API 18 and above. Results
                    // come back to the fragment with GALLERY_INTENT.
                    val intent = Intent(Intent.ACTION_GET_CONTENT)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

                    intent.type = "image/*"

                    this@ButtonQuestion.frag.startActivityForResult(intent, GALLERY_INTENT)
                    // The file name is stored after the picker is launched but before any result
                    // arrives, so the result handling can read it.
                    this@ButtonQuestion.surveyManager.updateFileName(newPhotoName(surveyQuestionId, uriHashMap.count()))
                    dialog.dismiss()
                }

            }

            view.findViewById<TextView>(R.id.tvButton2)?.let {
                it.setOnClickListener {

                    // Local helper for the camera button, so the name is generated and stored
                    // before the intent is built.
                    fun loadCameraIntent(fileName: String) {
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        val photo = getTempFile(fileName)
                        if (photo != null) {
                            val pkgName = this@ButtonQuestion.frag.requireContext().packageName
                            // The authority is the package name plus .provider, which has to match
                            // a FileProvider declared with that authority, or getUriForFile
                            // throws.
                            val photoURI = FileProvider.getUriForFile(context, "$pkgName.provider", photo)
                            photoURI.let {
                                // The manager keeps the URI so the CAMERA_INTENT result can find
                                // the captured image. EXTRA_OUTPUT tells the camera app to write
                                // the image to that location.
                                this@ButtonQuestion.surveyManager.updateFileUri(photoURI)
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                            }
                        }

                        this@ButtonQuestion.frag.startActivityForResult(intent, CAMERA_INTENT)

                        dialog.dismiss()
                    }

                    val newName = newPhotoName(surveyQuestionId, uriHashMap.count())
                    this@ButtonQuestion.surveyManager.updateFileName(newName)
                    loadCameraIntent(newName)
                }
            }

            view.findViewById<TextView>(R.id.tvButton3)?.let {
                it.setOnClickListener {

                    // Generic file pick. It is wrapped in a chooser titled with
                    // nsa_survey_add_file, and results return with FILES_INTENT.
                    val intent = Intent(Intent.ACTION_GET_CONTENT)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

                    val mimeTypes = arrayOf(
                        "image/*",
                        "file/*",
                        "*/*",
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "text/plain",
                        "application/pdf",
                        "application/zip",
                        "application/x-rar-compressed",
                        "application/rtf",
                        "text/csv",
                        "video/mp4",
                        "application/mp4",
                        "audio/mpeg",
                        "video/quicktime",

                        )

                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    this@ButtonQuestion.frag.startActivityForResult(Intent.createChooser(intent, context.getString(R.string.nsa_survey_add_file)), FILES_INTENT)
                    this@ButtonQuestion.surveyManager.updateFileName(newPhotoName(surveyQuestionId, uriHashMap.count()))
                    dialog.dismiss()
                }

            }

            // Cancel only closes the dialog and stores no file name.
            view.findViewById<TextView>(R.id.tvButton4)?.let {
                it.setOnClickListener {
                    dialog.dismiss()
                }
            }
            dialog.show()
        }

        /**
         * Styles whichever known views this option's layout contains. Lookups for ids missing from
         * the inflated layout return null and are skipped, so one routine serves every layout
         * chosen in setup.
         */
        private fun setupUITheme() {
            val textColor = this@ButtonQuestion.surveyManager.uiTheme.textOptionColor

            findViewById<TextView>(R.id.tvQuestionWithCheckBox)?.let {
                it.setTextColor(textColor)
            }

            findViewById<TextView>(R.id.tvQuestionWithCheckBox)?.let {
                it.setTextColor(textColor)
            }

            val textEditColor = this@ButtonQuestion.surveyManager.uiTheme.textEditColor

            findViewById<EditText>(R.id.etQuestionWithCheckBox)?.let {
                it.setTextColor(textEditColor)
            }
            // openAnswer is the shared container field, so every option that shares it re-applies
            // the same colours to it.
            openAnswer?.setTextColor(textEditColor)

            val backgroundEditColor = this@ButtonQuestion.surveyManager.uiTheme.backgroundColor

            findViewById<EditText>(R.id.etQuestionWithCheckBox)?.let {
                it.setBackgroundColor(backgroundEditColor)
            }
            openAnswer?.setBackgroundColor(backgroundEditColor)

            val hintEditColor = this@ButtonQuestion.surveyManager.uiTheme.textHintColor

            findViewById<EditText>(R.id.etQuestionWithCheckBox)?.let {
                it.setHintTextColor(hintEditColor)
            }
            openAnswer?.setHintTextColor(hintEditColor)

            // In the upload layout, the icon, label and add-photo background all use the selected
            // button colour, through a filter built by screen.
            val buttonColor = this@ButtonQuestion.surveyManager.uiTheme.buttonBackgroundSelectedColor

            findViewById<AppCompatImageView>(R.id.ivUploadPhoto)?.let {
                it.setColorFilter(screen(buttonColor))
            }

            findViewById<TextView>(R.id.tvUploadPhoto)?.let {
                it.setTextColor(buttonColor)
            }

            findViewById<RelativeLayout>(R.id.rvAddPhoto)?.let {
                val unwrappedDrawable = it.background
                unwrappedDrawable.setColorFilter(screen(buttonColor))
            }

            val primaryColor = this@ButtonQuestion.surveyManager.uiTheme.primaryColor

            // The checkbox drawable is tinted by drawing the primary colour over it with SRC_ATOP.
            val checkbox = findViewById<CheckBox>(R.id.checkbox)
            checkbox?.let {
                val colorFilter: ColorFilter = PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
                val wrappedDrawable = CompoundButtonCompat.getButtonDrawable(it)
                wrappedDrawable?.colorFilter = colorFilter
            }

            // A theme drawable is used unchanged. Without one, the rounded outline resource is
            // tinted with buttonBackgroundColor, matching the unselected state of setIsChecked.
            val buttonDrawable = this@ButtonQuestion.surveyManager.uiTheme.buttonDrawable
            if (buttonDrawable != null) {
                findViewById<TextView>(R.id.tvQuestion)?.let {
                    it.background = buttonDrawable
                }

                findViewById<TextView>(R.id.tvSubQuestion)?.let {
                    it.background = buttonDrawable
                }

                findViewById<TextView>(R.id.tvQuestionWithComment)?.let {
                    it.background = buttonDrawable
                }
            } else {
                val textColorBg = this@ButtonQuestion.surveyManager.uiTheme.buttonBackgroundColor
                val unwrappedDrawable = ContextCompat.getDrawable(context, R.drawable.survey_button_rounded_extreme_blue)
                unwrappedDrawable?.let {
                    DrawableCompat.setTint(unwrappedDrawable, textColorBg)
                }

                findViewById<TextView>(R.id.tvQuestion)?.let {
                    it.background = unwrappedDrawable
                }

                findViewById<TextView>(R.id.tvSubQuestion)?.let {
                    it.background = unwrappedDrawable
                }

                findViewById<TextView>(R.id.tvQuestionWithComment)?.let {
                    it.background = unwrappedDrawable
                }
            }

            val buttonTextColor = this@ButtonQuestion.surveyManager.uiTheme.buttonTextColor

            findViewById<TextView>(R.id.tvQuestion)?.let {
                it.setTextColor(buttonTextColor)
            }

            findViewById<TextView>(R.id.tvSubQuestion)?.let {
                it.setTextColor(buttonTextColor)
            }

            findViewById<TextView>(R.id.tvQuestionWithComment)?.let {
                it.setTextColor(buttonTextColor)
            }

            // Images start dimmed at 0.33 alpha. setIsChecked(true) raises them to 1.0, so full
            // opacity marks the selected image option.
            findViewById<AppCompatImageView>(R.id.ivImageQuestion)?.let {
                it.alpha = 0.33f
            }

            findViewById<AppCompatImageView>(R.id.ivImageQuestionWithComment)?.let {
                it.alpha = 0.33f
            }
        }

        /**
         * Styles one file card from addFile. When shouldApplyColor is false, the extension badge
         * is dimmed to half alpha instead of being tinted. closeButton and tvFileName are looked
         * up without a null check, so every card layout passed here has to contain both.
         */
        private fun setupUITheme(view: View, shouldApplyColor: Boolean) {
            val buttonColor = this@ButtonQuestion.surveyManager.uiTheme.buttonBackgroundSelectedColor

            view.findViewById<AppCompatImageView>(R.id.ivImage)?.let {
                if (shouldApplyColor) {
                    it.setColorFilter(screen(buttonColor))
                }
            }

            view.findViewById<TextView>(R.id.tvFileExtension)?.let {
                if (shouldApplyColor) {
                    it.setTextColor(buttonColor)
                }
            }

            view.findViewById<RelativeLayout>(R.id.rvFileExtension)?.let {
                if (shouldApplyColor) {
                    it.background?.setColorFilter(screen(buttonColor))
                } else {
                    it.alpha = 0.5f
                }
            }

            view.findViewById<AppCompatImageView>(R.id.closeButton).setColorFilter(screen(buttonColor))

            val textColor = this@ButtonQuestion.surveyManager.uiTheme.textColor
            view.findViewById<TextView>(R.id.tvFileName).setTextColor(textColor)
        }
        /**
         * Switches this option between its selected and unselected look: background drawable, text
         * colour, checkbox state, image alpha and the label under image options. The unselected
         * branch reproduces the styling from setupUITheme. isButtonSelected is updated last and
         * drives getIsAnswered and getOpenAnswerText.
         */
        fun setIsChecked(checked: Boolean) {
            if (checked) {

                // A theme drawable for the selected state takes priority. Otherwise the filled
                // rounded resource is tinted with buttonBackgroundSelectedColor.
                val checkedButtonDrawable = this@ButtonQuestion.surveyManager.uiTheme.buttonSelectedDrawable
                if (checkedButtonDrawable != null) {
                    findViewById<TextView>(R.id.tvQuestion)?.let {
                        it.background = checkedButtonDrawable
                    }

                    findViewById<TextView>(R.id.tvSubQuestion)?.let {
                        it.background = checkedButtonDrawable
                    }

                    findViewById<TextView>(R.id.tvQuestionWithComment)?.let {
                        it.background = checkedButtonDrawable
                    }
                } else {
                    val checkedButtonBGColor = this@ButtonQuestion.surveyManager.uiTheme.buttonBackgroundSelectedColor
                    val unwrappedDrawable = ContextCompat.getDrawable(context,
                        R.drawable.survey_button_rounded_extreme_blue_filled
                    )!!
                    DrawableCompat.setTint(unwrappedDrawable, checkedButtonBGColor)

                    findViewById<TextView>(R.id.tvQuestion)?.let {
                        it.background = unwrappedDrawable
                    }
                    findViewById<TextView>(R.id.tvSubQuestion)?.let {
                        it.background = unwrappedDrawable
                    }
                    findViewById<TextView>(R.id.tvQuestionWithComment)?.let {
                        it.background = unwrappedDrawable
                    }
                }

                val checkedButtonTextColor = this@ButtonQuestion.surveyManager.uiTheme.buttonTextSelectedColor

                findViewById<TextView>(R.id.tvQuestion)?.let {
                    it.setTextColor(checkedButtonTextColor)
                }

                findViewById<TextView>(R.id.tvSubQuestion)?.let {
                    it.setTextColor(checkedButtonTextColor)
                }

                findViewById<TextView>(R.id.tvQuestionWithComment)?.let {
                    it.setTextColor(checkedButtonTextColor)
                }

                // Setting isChecked on the checkbox fires its change listener from setup when the
                // state actually changes.
                val checkbox = findViewById<CheckBox>(R.id.checkbox)
                checkbox?.let {
                    it.isChecked = checked
                }

                // The selected answer label is filled only when the layout has an image view, so
                // text-only layouts never show it.
                findViewById<AppCompatImageView>(R.id.ivImageQuestion)?.let {
                    it.alpha = 1.0f

                    findViewById<TextView>(R.id.tvSelectedAnswer)?.let {
                        it.visibility = View.VISIBLE
                        it.text = buttonSubText
                    }
                }

                findViewById<AppCompatImageView>(R.id.ivImageQuestionWithComment)?.let {
                    it.alpha = 1.0f

                    findViewById<TextView>(R.id.tvSelectedAnswer)?.let {
                        it.visibility = View.VISIBLE
                        it.text = buttonSubText
                    }
                }
            } else {
                val buttonDrawable = this@ButtonQuestion.surveyManager.uiTheme.buttonDrawable
                if (buttonDrawable != null) {
                    findViewById<TextView>(R.id.tvQuestion)?.let {
                        it.background = buttonDrawable
                    }

                    findViewById<TextView>(R.id.tvSubQuestion)?.let {
                        it.background = buttonDrawable
                    }

                    findViewById<TextView>(R.id.tvQuestionWithComment)?.let {
                        it.background = buttonDrawable
                    }
                } else {
                    val buttonBGColor = this@ButtonQuestion.surveyManager.uiTheme.buttonBackgroundColor
                    val unwrappedDrawable = ContextCompat.getDrawable(context,
                        R.drawable.survey_button_rounded_extreme_blue
                    )!!
                    DrawableCompat.setTint(unwrappedDrawable, buttonBGColor)

                    findViewById<TextView>(R.id.tvQuestion)?.let {
                        it.background = unwrappedDrawable
                    }
                    findViewById<TextView>(R.id.tvSubQuestion)?.let {
                        it.background = unwrappedDrawable
                    }
                    findViewById<TextView>(R.id.tvQuestionWithComment)?.let {
                        it.background = unwrappedDrawable
                    }
                }

                val buttonTextColor = this@ButtonQuestion.surveyManager.uiTheme.buttonTextColor

                findViewById<TextView>(R.id.tvQuestion)?.let {
                    it.setTextColor(buttonTextColor)
                }

                findViewById<TextView>(R.id.tvSubQuestion)?.let {
                    it.setTextColor(buttonTextColor)
                }

                findViewById<TextView>(R.id.tvQuestionWithComment)?.let {
                    it.setTextColor(buttonTextColor)
                }

                val checkbox = findViewById<CheckBox>(R.id.checkbox)
                checkbox?.let {
                    it.isChecked = checked
                }

                // The image is dimmed back to 0.33 and the label is hidden but still takes up
                // space, because it is INVISIBLE rather than GONE.
                findViewById<AppCompatImageView>(R.id.ivImageQuestion)?.let {
                    it.alpha = 0.33f

                    findViewById<TextView>(R.id.tvSelectedAnswer)?.let {
                        it.visibility = View.INVISIBLE
                        it.text = ""
                    }
                }

                findViewById<AppCompatImageView>(R.id.ivImageQuestionWithComment)?.let {
                    it.alpha = 0.33f

                    findViewById<TextView>(R.id.tvSelectedAnswer)?.let {
                        it.visibility = View.INVISIBLE
                        it.text = ""
                    }
                }
            }

            isButtonSelected = checked
        }

        /**
         * Ignores null or blank text. The checkbox layout's own EditText is preferred; only when
         * this layout has none is the shared openAnswer filled and made visible.
         */
        private fun setOpenAnswer(openAnswerString: String?) {
            if (!openAnswerString.isNullOrBlank()) {
                // apply returns its receiver, so hasElement is true exactly when the layout
                // contains the EditText.
                val hasElement = findViewById<EditText>(R.id.etQuestionWithCheckBox)?.apply {
                    this.setText(openAnswerString)
                } != null
                if (!hasElement) {
                    openAnswer?.apply {
                        this.setText(openAnswerString)
                        this.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * Applies a restored item only if both the closed answer id and the item id match this
         * option. Null equals null, so an item with closedId 7 and no item id matches an option
         * without a sub-question whose surveyClosedAnswerId is 7. A null isAnsweredValue unselects
         * the option.
         */
        fun setIsChecked(closedId: Int?, itemId: Int?, openAnswer: String?, isAnsweredValue: Boolean?) {
            if (closedId == surveyClosedAnswerId && itemId == surveyQuestionItemId) {
                setIsChecked(isAnsweredValue == true)
                setOpenAnswer(openAnswer)
            }
        }

        /**
         * Attached files make the option count as checked even when the user never selected it.
         */
        val isChecked: Boolean
            get() = isButtonSelected || extraAttributes.isNotEmpty()

        val isCommentItem: Boolean
            get() = isCommentComponent

        fun getButtonSubText(): String? {
            return buttonSubText
        }

        /**
         * Returns null unless the option is selected. Later sources overwrite earlier ones: the
         * checkbox EditText, then the shared openAnswer, then the fixed text Image for upload
         * layouts. For example, a selected upload option returns Image whatever was typed.
         */
        fun getOpenAnswerText(): String? {
            var openAnswerString: String? = null
            if (isButtonSelected) {
                val etOpenAnswer: EditText? = findViewById(R.id.etQuestionWithCheckBox)
                etOpenAnswer?.let {
                    // The text is read even when it is empty, so a selected option with an empty
                    // field returns an empty string, not null.
                    it.text?.let {
                        val string = it.toString()
                        string?.let {
                            openAnswerString = it
                        }
                    }
                }
                openAnswer?.let {
                    it.text?.let {
                        it.toString()?.let { openAnswerString = it }
                    }
                }

                val imageView = findViewById<ImageView>(R.id.ivUploadPhoto)
                if (imageView != null) {
                    openAnswerString = "Image"
                }
            }
            return openAnswerString
        }

        /**
         * An upload layout counts as answered exactly when files are attached, whatever its
         * selection. A selected option with a visible text field needs non-blank text only if the
         * question or sub-question is mandatory. A selected checkbox returns its checked state,
         * and any other selected option returns true. For example, a mandatory option with an
         * empty visible field returns false.
         */
        fun getIsAnswered(): Boolean {
            val viewImage = findViewById<ImageView>(R.id.ivUploadPhoto)
            if (viewImage != null) {
                return extraAttributes.isNotEmpty()
            }

            if (isButtonSelected) {

                val etOpenAnswer: EditText? = findViewById(R.id.etQuestionWithCheckBox)
                etOpenAnswer?.let { let ->
                    if (let.visibility == View.VISIBLE) {
                        return !(isMandatory || isSubMandatory) || let.text.toString().isNotBlank()
                    }
                }
                openAnswer?.let {
                    // The shared field counts only if it is enabled and visible, so a disabled
                    // comment field never blocks the answer.
                    if (it.isEnabled && it.visibility == View.VISIBLE) {
                        return !(isMandatory || isSubMandatory) || it.text.toString().isNotBlank()
                    }
                }

                // By this point a visible etOpenAnswer has already returned above, so this block
                // returns the checkbox state.
                val checkBox = findViewById<CheckBox>(R.id.checkbox)
                checkBox?.let {
                    val checkBoxChecked = it.isChecked

                    etOpenAnswer?.let { let ->
                        if (let.visibility == View.VISIBLE) {
                            return !(isMandatory || isSubMandatory) || let.text.toString().isNotBlank()
                        }
                        return checkBoxChecked
                    }
                    return checkBoxChecked
                }
                return true

            } else {
                // Being unselected has a visible side effect: the sub-question label turns red
                // whenever this runs, including through getAnswer and the branching lookups.
                findViewById<TextView>(R.id.tvSubQuestion)?.let {
                    it.setTextColor(Color.RED)
                }
            }
            return false
        }

        /**
         * Turns the sub-question label black only when the option is answered. Because
         * getIsAnswered itself paints an unselected option red, calling this on such an option
         * leaves the label red.
         */
        fun deactivateError() {
            if (getIsAnswered()) {
                findViewById<TextView>(R.id.tvSubQuestion)?.let {
                    it.setTextColor(Color.BLACK)
                }
            }
        }

        /**
         * Adds a card for the file to llPhotos and records the file, or does nothing when the
         * layout has no llPhotos. The name comes from the file URI, otherwise from fileType: 1
         * gives IMG_n, 2 gives PDF_n, anything else FILE_n, where n is the current count plus one.
         * For example, with two files attached and no URI, fileType 2 gives PDF_3.
         */
        fun addFile(file: ExternalSurveyResponseItemFile) {
            var shouldApplyColor = false
            val onCloseButton = View.OnClickListener {

            }

            val layout = findViewById<LinearLayout>(R.id.llPhotos)

            layout?.let {
                // getFileName is forced non-null, so a URI whose name cannot be resolved throws
                // here.
                val newFileName = file.fileUri?.let { this@ButtonQuestion.getFileName(it, context)!! } ?: when (file.fileType) {
                    1 -> "IMG_${extraAttributes.size + 1}"
                    2 -> "PDF_${extraAttributes.size + 1}"
                    else -> "FILE_${extraAttributes.size + 1}"
                }

                // Names that hasGraphicThumb accepts get the thumbnail card; all others get the
                // card that shows a file extension.
                val hasGraphicThumb = SurveyExtensions().hasGraphicThumb(newFileName)

                @SuppressLint("ResourceAsColor")
                val fileCard = LayoutInflater.from(context).inflate(if (hasGraphicThumb) R.layout.survey_file_item else R.layout.survey_file_item_with_extension, it, false)

                fileCard.findViewById<TextView>(R.id.tvFileName)?.let {
                    it.text = newFileName
                }

                fileCard.findViewById<AppCompatImageView>(R.id.ivImage)?.let {
                    file.fileUri?.let { uri ->
                        if (SurveyExtensions().hasGraphicThumb(newFileName)) {
                            Glide.with(context)
                                .load(uri)
                                .placeholder(R.drawable.ic_survey_image_placeholder)
                                .into(it)
                        } else {
                            fileCard.alpha = 0.5f
                            fileCard.findViewById<TextView>(R.id.tvFileExtension)?.let { textView ->
                                shouldApplyColor = false
                                textView.visibility = View.VISIBLE
                                // Shows the text after the last dot in upper case, so
                                // report.final.pdf shows PDF. A name with no dot shows the
                                // nsa_survey_file string in upper case.
                                textView.text = (if (file.fileName?.contains(".") == true) file.fileName?.substringAfterLast(".") ?: textView.context.getString(R.string.nsa_survey_file) else textView.context.getString(R.string.nsa_survey_file)).uppercase(Locale.getDefault())
                            }
                        }
                    }
                }
                fileCard.findViewById<AppCompatImageView>(R.id.ivFileWithExtension)?.let {
                    file.fileUri?.let { uri ->
                        fileCard.alpha = 0.5f
                        fileCard.findViewById<TextView>(R.id.tvFileExtension)?.let { textView ->
                            shouldApplyColor = false
                            textView.visibility = View.VISIBLE
                            textView.text = (if (file.fileName?.contains(".") == true) file.fileName?.substringAfterLast(".") ?: textView.context.getString(R.string.nsa_survey_file) else textView.context.getString(R.string.nsa_survey_file)).uppercase(Locale.getDefault())
                        }
                    }
                }

                val closeButton = fileCard.findViewById<AppCompatImageView>(R.id.closeButton)
                // Removing a card drops both the view and the file and tells the manager, so
                // isChecked and the saved files update at once.
                closeButton?.let {
                    it.setOnClickListener {
                        layout?.removeView(fileCard)
                        extraAttributes.remove(file)
                        this@ButtonQuestion.surveyManager.itemRemoved(this@Component, this@ButtonQuestion)
                        onCloseButton.onClick(closeButton)
                    }
                }

                setupUITheme(fileCard, shouldApplyColor)

                // After 500 ms the card and file are removed and added again, which moves them to
                // the end without duplicates. Only then is the manager told, while the immediate
                // add below makes isChecked true right away. The no-argument Handler posts to the
                // looper of the calling thread.
                Handler().postDelayed({
                    layout?.removeView(fileCard)
                    layout?.addView(fileCard)
                    extraAttributes.remove(file)
                    extraAttributes.add(file)
                    // Inside this lambda, this refers to the Component, so the manager receives
                    // the option together with its question.
                    this@ButtonQuestion.surveyManager.itemAdded(this, this@ButtonQuestion)
                    onCloseButton.onClick(closeButton)
                }, 500)

                extraAttributes.add(file)
            }
        }

        /**
         * Returns the live list, not a copy, so getAnswer hands out the same list that addFile and
         * the close button change.
         */
        val files: MutableList<ExternalSurveyResponseItemFile>
            get() {
                return extraAttributes
            }
    }

    /**
     * Delegates straight to the interface's default for single sub-questions.
     */
    @SuppressLint("ResourceType")
    override fun setQuestion(container: ViewGroup, subQuestion: ExternalSurveySubquestion, language: Int, pageNumber: Int, uiTheme: NativeSurveyComponent) {
        super<SurveyQuestionComponent>.setQuestion(container, subQuestion, language, pageNumber, uiTheme)
    }

    override var theme: NativeSurveyComponent? = null
    /**
     * Holds every option of the question across all sub-questions, in creation order.
     * getNextSurveyId and getNextQuestionId return the first match in this order.
     */
    override val options = mutableListOf<ComponentInterface>()

    @SuppressLint("ResourceType")
    override fun setQuestion(container: ViewGroup, question: ExternalSurveyQuestion, language: Int, pageNumber: Int, uiTheme: NativeSurveyComponent) {
        super<SurveyQuestionComponent>.setQuestion(container, question, language, pageNumber, surveyManager.uiTheme)
        val answerArea = container.findViewById<LinearLayout>(R.id.llSectionQuestions)
        when (question.questionTypeId) {
            1, 4, 5, 7, 8, 9 -> {
                generalSetup(pageNumber, container, answerArea, language, question, onClickListener)
            }
            2 -> {
                // Type 2 switches to grid mode as soon as any closed answer has an emoticon,
                // picture or fs picture name.
                if (question.closedAnswerList?.any { !it.emoticonFileName.isNullOrBlank() || !it.fsPictureFileName.isNullOrBlank() || !it.pictureFileName.isNullOrBlank() } == true) {
                    generalSetup(pageNumber, container, answerArea, language, question, onClickListener, true)
                } else {
                    generalSetup(pageNumber, container, answerArea, language, question, onClickListener)
                }
            }
            3 -> {
                // none(...) == false holds only for a non-null list with at least one image
                // answer. A null list gives null and falls through to the second test:
                // single-answer questions with sub-questions also use the grid.
                if (question.closedAnswerList?.none { !it.emoticonFileName.isNullOrBlank() || !it.fsPictureFileName.isNullOrBlank() || !it.pictureFileName.isNullOrBlank() } == false || question.isMultipleAnswer == false && question.subQuestionList?.isNotEmpty() == true) {
                    generalSetup(pageNumber, container, answerArea, language, question, onClickListener, true)
                } else {
                    generalSetup(pageNumber, container, answerArea, language, question, onClickListener)
                }
            }
            6 -> {
                if (question.isMultipleAnswer == false && question.subQuestionList?.isNotEmpty() == true) {
                    generalSetup(pageNumber, container, answerArea, language, question, onClickListener, true)
                } else {
                    generalSetup(pageNumber, container, answerArea, language, question, onClickListener)
                }
            }
        }
    }

    /**
     * For each sub-question it makes a container and one option per closed answer. In grid mode
     * the options go into that container: positioned in a RelativeLayout when any answer has a
     * width, otherwise in a two-column GridLayout. The container is then added to answerArea.
     * Outside grid mode the options go straight into answerArea and the container is dropped.
     * Questions without sub-questions take the run branch below.
     */
    private fun generalSetup(pageNumber: Int, container: ViewGroup, answerArea: ViewGroup, language: Int, question: ExternalSurveyQuestion, listener: View.OnClickListener, isGridQuestion: Boolean = false) {
        question.subQuestionList?.let {
            for (subquestion in it) {
                val hasDynamicHeight = question.closedAnswerList?.any {
                    val closedAnswerWidth = it.width
                    // Parsed as (width ?: 0) > 0, because the elvis operator binds tighter than
                    // the comparison. One answer with a positive width is enough to switch to the
                    // positioned layout.
                    closedAnswerWidth ?: 0 > 0
                } ?: false

                val newContainer = LayoutInflater.from(container.context).inflate(if (hasDynamicHeight) R.layout.survey_grid_container_dynamic else R.layout.survey_grid_container, answerArea, false) as ViewGroup

                super<SurveyQuestionComponent>.setQuestion(newContainer, subquestion, language, pageNumber, surveyManager.uiTheme)
                // Reset for each sub-question, so the final value comes from the last one. For
                // example, 3 required sub-questions with 4 closed answers give 3, while a question
                // with a single closed answer keeps 0.
                requiredAnswers = 0
                if (question.isRequired == true || subquestion.isRequired == true) {
                    if ((question.closedAnswerList?.size ?: 1) > 1) {
                        requiredAnswers = (question.subQuestionList?.size ?: 1)
                    }
                }
                question.closedAnswerList?.forEach {
                    if (isGridQuestion) {
                        if (hasDynamicHeight) {
                            val subAnswerArea = newContainer.findViewById<RelativeLayout>(R.id.rlSectionQuestions)
                            // For example, a 1080 px screen at density 3 loses 144 px to the 48 dp
                            // margin, so the factor is 936 / 800 = 1.17 and an answer at x 400 is
                            // shifted 468 px.
                            val component = Component(container.context)
                            // Answer positions are scaled from an 800-unit wide canvas to the screen width
                            attachTreeObserver(component, (DisplayMetrics().apply { frag.activity?.windowManager?.defaultDisplay?.getMetrics(this) }.widthPixels - 48f.dpToPx(container.context).toInt()) / 800f, it.x ?: 0, it.y ?: 0, it.width ?: 0, it.height ?: 0)
                            component.setGravity(Gravity.TOP)
                            component.languageId = language
                            options.add(component)
                            // Every option in this sub-question's container shares the container's
                            // EditText. defaultOpenAnswerText becomes its hint.
                            component.openAnswer = newContainer.findViewById(R.id.etOpenAnswer)
                            question.defaultOpenAnswerText?.let {
                                component.openAnswer?.hint = it
                            }
                            component.setup(pageNumber, subAnswerArea, question, it.closedAnswerId, subquestion, listener)
                        } else {
                            val subAnswerArea = newContainer.findViewById<GridLayout>(R.id.glSectionQuestions)
                            val component = Component(container.context)
                            // The padding tag is set here, before setup, so image layouts inside
                            // the two-column grid get their bottom padding.
                            attachTreeObserver(component)
                            component.languageId = language
                            options.add(component)
                            component.openAnswer = newContainer.findViewById(R.id.etOpenAnswer)
                            question.defaultOpenAnswerText?.let {
                                component.openAnswer?.hint = it
                            }
                            component.setup(pageNumber, subAnswerArea, question, it.closedAnswerId, subquestion, listener)
                        }
                    } else {
                        // In list mode each option is added straight to answerArea. The freshly
                        // inflated container is never attached.
                        val component = Component(container.context)
                        component.languageId = language
                        options.add(component)
                        component.setup(pageNumber, answerArea, question, it.closedAnswerId, subquestion, listener)
                    }
                }
                if (isGridQuestion) {
                    answerArea.addView(newContainer)
                }
            }
        } ?: run {
            val hasDynamicHeight =  question.closedAnswerList?.any { val closedAnswerWidth =  it.width
                closedAnswerWidth ?: 0 > 0 } ?: false
            // Without sub-questions a single open-answer container is used, and its rlSubAnswers
            // area receives the options.
            val newContainer = LayoutInflater.from(container.context).inflate(R.layout.survey_open_answer_container_dynamic, answerArea, false) as ViewGroup
            val aArea = newContainer.findViewById<RelativeLayout>(R.id.rlSubAnswers)

            // When any answer is a comment answer, every option gets the container's shared
            // EditText. In the non-positioned case the container is added right here, so the text
            // field stays on screen.
            if (question.closedAnswerList?.any { it.isCommentAnswer == 1 } == true) {
                if (hasDynamicHeight) {
                    question.closedAnswerList?.forEach {
                        val component = Component(container.context)
                        attachTreeObserver(component, (DisplayMetrics().apply { frag.activity?.windowManager?.defaultDisplay?.getMetrics(this) }.widthPixels - 48f.dpToPx(container.context).toInt()) / 800f, it.x ?: 0, it.y ?: 0, it.width ?: 0, it.height ?: 0)
                        component.setGravity(Gravity.TOP)
                        component.languageId = language
                        options.add(component)
                        component.openAnswer = newContainer.findViewById(R.id.etOpenAnswer)
                        component.setup(pageNumber, aArea, question, it.closedAnswerId, null, listener)
                    }
                } else {
                    question.closedAnswerList?.forEach {
                        val component = Component(container.context)
                        component.languageId = language
                        options.add(component)
                        component.openAnswer = newContainer.findViewById(R.id.etOpenAnswer)
                        component.setup(pageNumber, aArea, question, it.closedAnswerId, null, listener)
                    }
                    answerArea.addView(newContainer)
                }
            } else {
                if (hasDynamicHeight) {
                    question.closedAnswerList?.forEach {
                        val component = Component(container.context)
                        attachTreeObserver(component, (DisplayMetrics().apply { frag.activity?.windowManager?.defaultDisplay?.getMetrics(this) }.widthPixels - 48f.dpToPx(container.context).toInt()) / 800f, it.x ?: 0, it.y ?: 0, it.width ?: 0, it.height ?: 0)
                        component.setGravity(Gravity.TOP)
                        component.languageId = language
                        options.add(component)
                        component.openAnswer = newContainer.findViewById(R.id.etOpenAnswer)
                        component.setup(pageNumber, aArea, question, it.closedAnswerId, null, listener)
                    }
                } else {
                    // Without comment answers and without positions, options go into answerArea
                    // and the container is not shown.
                    question.closedAnswerList?.forEach {
                        val component = Component(container.context)
                        component.languageId = language
                        options.add(component)
                        component.setup(pageNumber, answerArea, question, it.closedAnswerId, null, listener)
                    }
                }
            }
            // The positioned cases of both branches are attached here. The non-positioned comment
            // case was already added above, so the container is never added twice.
            if (hasDynamicHeight) {
                answerArea.addView(newContainer)
            }
        }
    }

    /**
     * Tags the view for the image padding in setup and, after its first layout pass, narrows it to
     * half its measured width minus 4 dp so two fit per row. For example, 1000 px at density 2.625
     * becomes 500 - 10 = 490 px. The listener removes itself, so the resize happens only once.
     */
    private fun attachTreeObserver(aView: View) {
        aView.tag = "needTextPadding"
        aView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = aView.measuredWidth
                val height = aView.measuredHeight
                val layoutParams = aView.layoutParams
                layoutParams.width = width / 2 - 4f.dpToPx(aView.context).toInt()
                aView.setLayoutParams(layoutParams)
                // Before API 16 only the older listener-removal name exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    aView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                } else {
                    aView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * After the first layout, sizes and moves the view from canvas units by scaleFactor, then
     * removes the listener so this runs once. For example, with factor 1.17 a 200 x 100 answer at
     * (50, 20) becomes 234 x 117 px shifted by (58.5, 23.4).
     */
    private fun attachTreeObserver(aView: View, scaleFactor: Float, x: Int, y: Int, width: Int, height: Int) {

        aView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                val layoutParams = aView.layoutParams
                val lW = width.toFloat()
                layoutParams.width = scaleFactor.times(lW).toInt()
                layoutParams.height = scaleFactor.times(height.toFloat()).toInt()
                aView.layoutParams = layoutParams

                run {
                    aView.translationX = scaleFactor.times(x.toFloat())
                    aView.translationY = scaleFactor.times(y.toFloat())
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        aView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    } else {
                        aView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        })
    }

    /**
     * Set by setManager. setQuestion, theming, the pickers and the file callbacks all read it, and
     * each throws if it is not set.
     */
    internal lateinit var surveyManager: SurveyPageManager

    /**
     * Returns one pair per option, in options order, including unselected ones with isAnswered
     * false. Because it calls getIsAnswered, building the answer also turns unselected
     * sub-question labels red.
     */
    override fun getAnswer(): MutableList<Pair<String, SaveExternalSurveyItem>> {
        return options.filterIsInstance<Component>().map {
            it.componentId to SaveExternalSurveyItem(
                surveyQuestionId = it.surveyQuestionId,
                surveyQuestionItemId = it.surveyQuestionItemId,
                closedAnswerId = it.surveyClosedAnswerId,
                openAnswerText = it.getOpenAnswerText(),
                progressHash = it.componentId,
                isAnswered = it.getIsAnswered(),
                files = it.files,
            )
        }.toMutableList()
    }

    /**
     * Each option of the same question receives the item. setIsChecked applies it only to the
     * matching closed answer, but the item's files go to every option of that question, and only
     * those with llPhotos keep them.
     */
    override fun loadAnswer(item: SaveExternalSurveyItem) {
        options.filterIsInstance<Component>().forEach {
            if (it.surveyQuestionId == item.surveyQuestionId) {
                it.setIsChecked(item.closedAnswerId, item.surveyQuestionItemId, item.openAnswerText, item.isAnswered)
                item.files?.forEach { file ->
                    it.addFile(file)
                }
            }
        }
    }

    /**
     * Returns the first option in options order that has a target and counts as answered, or null
     * when none does. For example, if options one and three both qualify, option one wins.
     */
    override fun getNextSurveyId(): Int? {
        options.filterIsInstance<Component>().forEach {
            val next = it.nextSurveyId
            if (next != null && it.getIsAnswered()) {
                return next
            }
        }
        return null
    }

    /**
     * Uses the same first-match rule as getNextSurveyId, applied to nextQuestionId.
     */
    override fun getNextQuestionId(): Int? {
        options.filterIsInstance<Component>().forEach {
            val next = it.nextQuestionId
            if (next != null && it.getIsAnswered()) {
                return next
            }
        }
        return null
    }

    /**
     * Set by setActivity. The pickers, permission requests and positioned layouts use it to reach
     * the context, activity and activity results.
     */
    internal lateinit var frag: Fragment
    override fun setActivity(context: Fragment) {
        frag = context
    }

    /**
     * Works on the options of managerComponent, not on this instance. The object is used only if
     * it is a file, which is added to every option whose question id matches.
     */
    override fun objectFromManager(
        managerComponent: SurveyQuestionComponent?,
        questionId: Int?, obj: Any?
    ) {
        managerComponent?.options?.filterIsInstance<Component>()?.forEach {
            if (it.surveyQuestionId == questionId) {
                (obj as? ExternalSurveyResponseItemFile)?.let { file ->
                    (it as? Component)?.addFile(file)
                }
            }
        }
    }

    override fun setManager(manager: SurveyPageManager) {
        surveyManager = manager
    }

    override fun getResponse(answer: ExternalSurveySaveResponse) {}

    /**
     * Created once per question with this instance and passed to every option, so all options
     * report taps to the same listener.
     */
    private val onClickListener = ButtonQuestionOnClickListener(this)
    /**
     * Recomputed by generalSetup for each sub-question, as described there.
     */
    var requiredAnswers = 0

    /**
     * Request codes identify which picker or permission request a result belongs to when it comes
     * back through the fragment or activity.
     */
    companion object {
        const val GALLERY_INTENT = 1
        const val CAMERA_INTENT = 2
        const val FILES_INTENT = 3
        const val PERMISSIONS_REQUEST_CAMERA = 100
    }
}
