/*
 * Drives the survey screen between the view, the REST clients and local storage. attachView must
 * run first, because it sets every lateinit field and the server base URL that the other methods
 * read. getSurvey loads the survey definition, downloads any emoticon images not yet on disk, then
 * reads the language and the user's location before handing everything to the view. submitSurvey
 * parses the answers JSON, collects the answer files keyed by their real file names, strips
 * client-only fields and saves the answers. Only after a successful save does it upload the files
 * with the returned response id.
 */
package pl.selvario.enspectme.app.ui.view.main.surveys

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.gson.GsonBuilder
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.Utils
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.fileExists
import pl.selvario.enspectme.app.util.saveFile
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetSurveyDefinitionRequest
import pl.selvario.enspectme.domain.methods.request.SaveSurveyRequest
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySaveResponse
import pl.selvario.enspectme.domain.methods.response.GetSurveyDefinitionResponse
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.nativesurveys_android.components.extensions.SurveyExtensions

class SurveysPresenter : SurveysContract.Presenter {

    override fun submitSurvey(surveyAnswersJson: String, files: HashMap<String, Uri>) {
        // The Uri adapter lets the fileUri values in the JSON be read back as Uri objects, which
        // the file collection step below needs.
        val gson = GsonBuilder().registerTypeAdapter(Uri::class.java, Utils.UriDeserializer()).create()
        val surveyAnswers = gson.fromJson(surveyAnswersJson, SaveSurveyRequest::class.java)
        // Must run before sanitize(), which nulls every fileUri this step reads. It also writes
        // each real file name into fileName, so the saved answers carry the same names later used
        // for the uploaded parts.
        val actualFiles = obfuscateFileNames(surveyAnswers)

        view.isProgressBarVisible(true)
        val subscriptions = CompositeDisposable()
        subscriptions.add(
            App().externalSurveyClient
                .getRestClient(context)
                .saveSurvey(surveyAnswers.sanitize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { it ->
                        if (it != null) {
                            // Only status 0 counts as success, and only then are files uploaded,
                            // using the response id from this reply.
                            if (it.status == 0) {
                                view.sendSurveyOnSuccess()
                                uploadFiles(actualFiles, it)
                            } else {
                                view.sendSurveyOnError()
                            }
                        } else {
                            // A null response goes to endSurveyOnError, not to sendSurveyOnError
                            // as the other failures do.
                            view.endSurveyOnError()
                        }
                    },
                    {
                        view.sendSurveyOnError()
                        showELog(it)
                    }
                )
        )
    }

    private fun uploadFiles(files: HashMap<String, Uri>, saveResponse: ExternalSurveySaveResponse) {
        // With no files, no upload request is made at all.
        if (files.isEmpty()) return
        val partMap = HashMap<String, RequestBody>()
        val responseIdPart = createPartFromString(saveResponse.responseId.toString())
        // These two parts are built once and shared by every file's request: FileUploadType is
        // always "0", and ResponseId links each file to the saved answers.
        createPartFromString("0")?.let { partMap["FileUploadType"] = it }
        responseIdPart?.let { partMap["ResponseId"] = it }


        var uploadedFiles = 0
        // The loop runs on an io thread and only starts one upload per file. It does not wait for
        // any upload, so this Completable finishes before the requests do.
        Completable.fromAction {
            for (file in files) {
                val url = SurveyExtensions().getPathFromUri(context, file.value)!!

                val realFile = File(url)
                val requestFile = realFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                // The part's file name is the map key, which is the same real name written into
                // the answer's fileName.
                val body: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.key, requestFile)
                val subscriptions = CompositeDisposable()
                subscriptions.add(
                    App().fileUploadClient
                        .getRestClient(context)
                        .fileUpload(partMap, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            uploadedFiles++
                        }, {

                            this.showELog(it)
                            // Each failed file shows its own long toast on the main thread, and
                            // the remaining uploads still proceed.
                            Toast.makeText(context, it.message.toString(), Toast.LENGTH_LONG).show()
                        })
                )
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({},{})
}
    // Clears client-side only fields before the request is sent
    private fun SaveSurveyRequest.sanitize(): SaveSurveyRequest {
        // Mutates the request in place and returns the same instance. fileUri, progressHash and
        // isAnswered are cleared on every answer, and an answer with no files still has its two
        // fields cleared.
        this.surveyAnswers?.forEach { answer ->
            answer.files?.forEach {
                it.fileUri = null
            }
            answer.apply {
                progressHash = null
                isAnswered = null

            }


        }
        return this
    }


    /**
     * Collects emoticonFileName from every closed answer of every question, skipping null answer
     * lists and null names. A null question list gives an empty list, and merging no Completables
     * completes at once.
     */
    internal fun saveImages(activeSurveyData: GetSurveyDefinitionResponse): Completable {
        val files = activeSurveyData.surveyQuestions
            ?.map { it.closedAnswerList }
            ?.flatMap { it ?: listOf() }
            ?.map { it.emoticonFileName }
            ?.filterNotNull()
            ?: listOf()

        // The merged Completable completes when every download has finished and errors as soon as
        // any one fails.
        return Completable.merge(files.map { fileName ->
            Completable.fromAction {
                // A file already saved under this name is not downloaded again.
                val exists = fileExists(context, fileName)

                if (!exists) {
                    // Builds the download address from the server prefix followed by
                    // FileDownload.ashx, with the emoticon name and a maximum resolution of 480 as
                    // query parameters. The name is inserted as-is, without URL encoding.
                    val url = String.format(
                        "%sFileDownload.ashx?emoticon=%s&MaxResolution=%d",
                        server,
                        fileName,
                        480
                    )

                    // Picasso's get() blocks, so this must not run on the main thread. getSurvey
                    // subscribes to it on Schedulers.io().
                    val bitmap = picasso.load(url).get()
                    saveFile(context, bitmap, fileName)
                }

            }
        })
    }


    private fun createPartFromString(partString: String): RequestBody? {
        // Sends the string as a plain form field. The result is never null even though the return
        // type allows it.
        return RequestBody.create(MultipartBody.FORM, partString)
    }

    /**
     * Every file entry needs a fileUri that resolves to a path, because the !! calls throw
     * otherwise. Two files with the same name share one map key, so the later Uri replaces the
     * earlier one and only that file is uploaded.
     */
    private fun obfuscateFileNames(surveyAnswers: SaveSurveyRequest): HashMap<String, Uri> {
        val files = HashMap<String, Uri>()

        surveyAnswers.surveyAnswers?.forEach { surveyAnswer ->
            surveyAnswer.files?.forEach { fileDetails ->
                val realFile = File(SurveyExtensions().getPathFromUri(context, fileDetails.fileUri!!)!!)
                val realName = realFile.name
                val uri = Uri.fromFile(realFile)
                files[realName] = uri
                fileDetails.fileName = realName
            }
        }
        return files
    }

    /**
     * For a content Uri, the name is the DISPLAY_NAME of the first row. Otherwise, or when no row
     * is found, it is the text after the last '/' of the path, so /a/b/photo.jpg gives photo.jpg.
     * A path with no slash is returned whole, and a null path gives null.
     */
    fun getFileName(context: Context, uri: Uri): String? {

        var result: String? = null
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, null, null, null, null).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            }
        }
        if (result == null) {
            result = uri.path
            val cut = result?.lastIndexOf('/')
            if (cut != -1 && result != null && cut != null) {
                result = result!!.substring(cut + 1)
            }
        }
        return result
    }

    /**
     * Must be called before any other method, since it assigns the lateinit fields they all read.
     */
    override fun attachView(baseView: SurveysContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig

        // Picasso downloads through the app's shared OkHttp client, so emoticon requests use the
        // same client setup as the rest of the app.
        picasso = Picasso.Builder(baseContext)
            .downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context)))
            .build()

        SharedPrefsUtils().run {
            // Keeps the configured API url up to the first "Api", so a url ending in
            // service/Api/v1 keeps everything through service/. A url without "Api" is kept whole,
            // and a missing enspectMeAPI entry throws.
            server = readServers(context).api["enspectMeAPI"]?.url!!.substringBefore("Api")
        }

        // initView is called only after every field has been set, so the view can call back into
        // the presenter at once.
        view.initView()

    }

    override fun getSurvey(surveyId: Int) {
        view.isProgressBarVisible(true)
        val subscriptions = CompositeDisposable()
        subscriptions.add(
            App().externalSurveyClient
                .getRestClient(context)
                .getSurveyDefinition(
                    GetSurveyDefinitionRequest(
                        surveyId = surveyId,
                        deviceType = 1
                    ).getQueryMap().toMutableMap()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { activeSurveyData: GetSurveyDefinitionResponse ->
                        val subscriptions = CompositeDisposable()
                        // The images are stored before the view receives the definition, so the
                        // emoticon files already exist when the survey is shown.
                        subscriptions.add(
                            saveImages(activeSurveyData)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    {

                                        activeSurveyData?.let { _ ->
                                            Utils.getLanguageId(
                                                db,
                                                { langId ->
                                                    CompositeDisposable().add(
                                                        db.userDao().getUserWithPreferences()
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(
                                                                { userWithPreferences ->
                                                                    view.setSurveyLocation(
                                                                        userWithPreferences!!.locationId ?: 1139
                                                                    )
                                                                    // When no language id is returned, 1 is used, just
                                                                    // as location falls back to 1139 above.
                                                                    view.setSurveyInterfaceLanguage(langId ?: 1)
                                                                    view.configureSurveyData(activeSurveyData)
                                                                    // The progress bar is hidden only here, once
                                                                    // location, language and survey data have all
                                                                    // reached the view.
                                                                    view.isProgressBarVisible(false)
                                                                },
                                                                { view.sendSurveyOnError() })
                                                    )
                                                },
                                                { view.sendSurveyOnError() }
                                            )

                                        } ?: run {
                                            view.sendSurveyOnError()
                                        }

                                    },
                                    { view.endSurveyOnError() }))
                    },
                    {
                        // view must be a Fragment or this cast throws. The error is reported only when
                        // checkForInternetError did not handle it, which may retry getSurvey.
                        if (!it.checkForInternetError(view as Fragment, { getSurvey(surveyId) })) {
                            view.endSurveyOnError()
                            showELog(it)
                        }
                    }
                )
        )
    }

    /**
     * These are assigned in attachView, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: SurveysContract.View
    lateinit var context: Context
    private lateinit var server: String
    private lateinit var picasso: Picasso
    lateinit var db: DatabaseConfig
}
