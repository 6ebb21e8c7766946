/*
 * Helpers for a survey UI. They pick localized text from translation lists through a fixed
 * fallback chain, sort and split survey sections by numeric type, set EditText input types from
 * tag ids, and copy, resolve and preview files the user chose. SurveyExtensions is an open class,
 * and its protected extension functions can only be called from subclasses; the top-level
 * functions below repeat the question and sub-question lookups for code outside the class. A
 * content Uri goes through getFileName, then cacheFile and writeFile copy it into the cache, while
 * getPathFromUri and getDataColumn try to map a Uri to a filesystem path. saveImages collects
 * image references from a survey definition and downloads each missing one with Picasso inside
 * RxJava Completables, and sanitize clears several answer fields of a save request in place.
 */
package pl.selvario.nativesurveys_android.components.extensions

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.widget.EditText
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyLanguage
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyQuestionTranslation
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySection
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySectionTranslation
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyTranslation
import com.squareup.picasso.Picasso
import io.reactivex.rxjava3.core.Completable
import pl.selvario.nativesurveys_android.domain.methods.request.SaveSurveyRequest
import pl.selvario.enspectme.domain.methods.response.GetSurveyDefinitionResponse
import pl.selvario.nativesurveys_android.util.fileExists
import pl.selvario.nativesurveys_android.util.saveFile

/**
 * Holds no state. Every member works only on its receiver and arguments, so subclasses can call
 * any of them in any order.
 */
open class SurveyExtensions {

    //EXTERNAL SURVEY EXTENSIONS

    fun List<ExternalSurveyTranslation>.getTranslation(languageIndex: Int): String {
        // Takes the text of the first entry with languageIndex, then id 2 and id 1 (the ids
        // getSystemLanguage gives "en" and "pl"), then the first entry. An entry that matches but
        // has null text falls through to the next step. An empty list gives the fixed placeholder.
        // Example: entries [id 1 "A", id 2 "B"] with languageIndex 5 give "B".
        return firstOrNull { it.languageId == languageIndex }?.text
            ?: firstOrNull { it.languageId == 2 }?.text
            ?: firstOrNull { it.languageId == 1 }?.text
            ?: firstOrNull()?.text
            ?: "No Description added."
    }

    /**
     * Same fallback chain as getTranslation, but it reads description and returns null instead of
     * a placeholder when every step finds nothing.
     */
    protected fun List<ExternalSurveyTranslation>.getTranslationMessage(languageIndex: Int): String? {
        return firstOrNull { it.languageId == languageIndex }?.description
            ?: firstOrNull { it.languageId == 2 }?.description
            ?: firstOrNull { it.languageId == 1 }?.description
            ?: firstOrNull()?.description
    }

    /**
     * Maps the language code of the default Locale to the numeric language ids used by the lookups
     * here. Any code not listed gets 2, the same id as "en". Example: a Spanish default locale
     * gives 6.
     */
    fun getSystemLanguage(): Int {
        return when(Locale.getDefault().language){
            "pl" -> 1
            "en"-> 2
            "ar"-> 3
            "hi"-> 4
            "ml"-> 5
            "es"-> 6
            "ru"-> 7
            "sr"-> 8
            "th"-> 9
            "zh"-> 10
            else -> 2
        }
    }

    /**
     * Each step checks text on the first entry with the id, then fetches that same entry again
     * with first, so the returned text is non-null. Only the last step, which uses the first
     * entry, may return null, and an empty list also gives null.
     */
    protected fun List<ExternalSurveyQuestionTranslation>.getSurveyQuestionTranslation(languageIndex: Int): String?{
        if(firstOrNull { it.languageId == languageIndex }?.text != null){
            return first{it.languageId == languageIndex}.text
        }
        if(firstOrNull { it.languageId == 2 }?.text != null){
            return  first{it.languageId == 2}.text
        }
        if(firstOrNull { it.languageId == 1 }?.text != null){
            return first{it.languageId == 1}.text
        }
        return firstOrNull()?.text
    }

    /**
     * Same fallback chain as getSurveyQuestionTranslation, applied to htmlDescription instead of
     * text.
     */
    protected fun List<ExternalSurveyQuestionTranslation>.getSurveyQuestionTranslationHtml(languageIndex: Int): String?{
        if(firstOrNull { it.languageId == languageIndex }?.htmlDescription != null){
            return first{it.languageId == languageIndex}.htmlDescription
        }
        if(firstOrNull { it.languageId == 2 }?.htmlDescription != null){
            return  first{it.languageId == 2}.htmlDescription
        }
        if(firstOrNull { it.languageId == 1 }?.htmlDescription != null){
            return first{it.languageId == 1}.htmlDescription
        }
        return firstOrNull()?.htmlDescription
    }

    /**
     * Without the JvmName, this and the ExternalSurveyTranslation getTranslation would both erase
     * to a List receiver plus an Int and clash on the JVM.
     */
    @JvmName("getTranslation_2")
    protected fun List<ExternalSurveyLanguage>.getTranslation(languageIndex: Int):  ExternalSurveyLanguage?{
        // Picks by languageId alone, whatever the entry holds, and returns the whole language
        // entry. It is null only for an empty list.
        if(this.any { it.languageId == languageIndex }){
            return first{it.languageId == languageIndex}
        }
        if(this.any { it.languageId == 2 }){
            return first{it.languageId == 2}
        }
        if(this.any { it.languageId == 1 }){
            return first{it.languageId == 1}
        }
        return firstOrNull()
    }

    /**
     * The name!! calls cannot throw, because each one follows a check that found a non-null name
     * on the same first match.
     */
    protected fun List<ExternalSurveySectionTranslation>.getSurveyTranslation(languageIndex: Int): String?{
        if(firstOrNull { it.languageId == languageIndex }?.name != null){
            return first{it.languageId == languageIndex}.name!!
        }
        if(firstOrNull { it.languageId == 2 }?.name != null){
            return  first{it.languageId == 2}.name!!
        }
        if(firstOrNull { it.languageId == 1 }?.name != null){
            return first{it.languageId == 1}.name!!
        }
        // An empty list gives null.
        if(firstOrNull()?.name != null){
            return first().name!!
        }
        return null
    }

    protected fun List<ExternalSurveySection>.getSurveyTranslationById(id: Int): ExternalSurveySection?{
        // Returns the first section with that id, so with duplicate ids the later sections are
        // never returned.
        return firstOrNull { it.id==id }
    }

    // Keeps every section that getAbstract() leaves out.
    protected fun List<ExternalSurveySection>.filterAbstract(): List<ExternalSurveySection>{
        return filter{
            it.type != 10 &&
                    it.type != 7 &&
                    it.type != 2 &&
                    it.type != 14 &&
                    it.type != 11
        }
    }

    // Moves the type 9 section to the front and the type 3 section to the end.
    protected fun List<ExternalSurveySection>.positionSpecialSections(): List<ExternalSurveySection>{
        // orderNo is changed on the section objects themselves, so any other list holding them
        // sees the new values. Only the first section of each type is touched. Example: A(type 5,
        // order 1), B(type 3, order 2), C(type 9, order 3) with size 3 become C0, A1, B3. sortedBy
        // returns a new, stable-sorted list.
        firstOrNull { it.type==9 }?.orderNo = 0
        firstOrNull { it.type==3 }?.orderNo = size
        return sortedBy { it.orderNo }
    }

    protected fun List<ExternalSurveySection>.actualSize():Int{
        return size
    }

    protected  fun List<ExternalSurveySection>.getAbstract(): List<ExternalSurveySection>{
        return filter{
            it.type == 10 ||
                    it.type == 7 ||
                    it.type == 2 ||
                    it.type == 14 ||
                    it.type == 11
        }
    }



    /**
     * Sets inputType from the tag id. Some ids also set a single LengthFilter, which replaces
     * every filter already on the view. Ids with no branch leave the view unchanged, and several
     * ids share the same settings.
     */
    protected fun EditText.applyTagValidationId(tagId: Int){
        when(tagId){
            1 -> {
                inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)}
            2 -> {
                inputType = InputType.TYPE_CLASS_PHONE
            }
            3 -> {
                inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)
            }
            4 -> {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            }
            5 -> {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            }
            6 -> {
                // TYPE_NULL asks the input method for no particular content type, and the filter
                // caps the text at 2 characters.
                inputType = InputType.TYPE_NULL
                filters = arrayOf(InputFilter.LengthFilter(2))
            }
            7 -> {
                inputType = InputType.TYPE_NULL
                filters = arrayOf(InputFilter.LengthFilter(2))
            }
            8 -> {
                inputType = InputType.TYPE_NULL
                filters = arrayOf(InputFilter.LengthFilter(2))
            }
            9 -> {
                inputType = InputType.TYPE_NULL
                filters = arrayOf(InputFilter.LengthFilter(4))
            }
            10 -> {
                inputType = InputType.TYPE_CLASS_PHONE
            }
            12 -> {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            }
            21 -> {
                inputType = InputType.TYPE_CLASS_DATETIME
            }
            23 -> {
                inputType = InputType.TYPE_CLASS_DATETIME
            }
            25 -> {
                inputType = InputType.TYPE_CLASS_DATETIME
            }
            26 -> {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            28 -> {
                inputType = InputType.TYPE_CLASS_PHONE
            }
            29 -> {
                // Phone keypad input, capped at 10 characters.
                inputType = InputType.TYPE_CLASS_PHONE
                filters = arrayOf(InputFilter.LengthFilter(10))
            }
            31 -> {
                inputType = InputType.TYPE_CLASS_PHONE
                filters = arrayOf(InputFilter.LengthFilter(10))
            }
            34 -> {
                // Digits only, capped at 9 characters.
                inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf(InputFilter.LengthFilter(9))
            }
            36 -> {
                inputType = InputType.TYPE_CLASS_PHONE
            }
            43 -> {
                inputType = (InputType.TYPE_CLASS_NUMBER)
            }
            else ->{
            }
        }
    }

    /**
     * Scales a dp value by the display density of the context's resources. Example: 16f at density
     * 2.0 gives 32f.
     */
    fun Float.dpToPx(context: Context): Float
            = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this, context.resources.displayMetrics
    )


    /**
     * For content Uris it reads the provider's DISPLAY_NAME column. Otherwise, or when that gives
     * nothing, it keeps the text after the last '/' of the Uri path. Example: a file Uri with path
     * /sdcard/Download/a.pdf gives "a.pdf". A Uri with no path gives null.
     */
    protected fun getFileName(uri: Uri , context: Context): String? {
        var result: String? = null
        // A null scheme makes this comparison false, so the path fallback runs.
        if (uri.scheme.equals("content")) {
            val cursor: Cursor? = context.getContentResolver().query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                // The finally block closes the cursor even when reading the column throws.
                cursor?.close()
            }
        }
        if (result == null) {
            result = uri.path
            // cut is null only when the path is null, and -1 when the path has no '/', in which
            // case the whole path is kept.
            val cut = result?.lastIndexOf('/')
            if (cut != null && cut != -1) {
                result = result?.substring(cut + 1)
            }
        }
        return result
    }

    private fun isDocumentUri(context : Context, uri: Uri): Boolean {
        // DocumentsContract exists only from API 19, hence the version check before calling it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context,uri)
    }

    /**
     * Opens the Uri read-only and renders page 0 at its size in points into an ARGB_8888 bitmap.
     * Example: a 612 by 792 point page gives a 612 by 792 pixel bitmap. Any exception gives null.
     */
    fun generateImageFromPdf(context: Context, pdfUri: Uri): Bitmap? {
        val pageNumber = 0
        var pdfiumCore = PdfiumCore(context)
        var fd: ParcelFileDescriptor? = null
        var pdfDocument: PdfDocument? = null
        try {
            fd = context.contentResolver.openFileDescriptor(pdfUri, "r")
            pdfDocument = pdfiumCore.newDocument(fd!!)

            // The page must be opened before its size can be read or it can be rendered.
            pdfiumCore.openPage(pdfDocument, pageNumber)
            val width = pdfiumCore.getPageWidthPoint(pdfDocument, pageNumber)
            val height = pdfiumCore.getPageHeightPoint(pdfDocument, pageNumber)

            // ARGB_8888 - best quality, high memory usage, higher possibility of OutOfMemoryError
            // RGB_565 - little worse quality, twice less memory usage
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, pageNumber, 0, 0,
                width, height)
            pdfiumCore.closeDocument(pdfDocument) // important!
            return bitmap
        } catch (e: Exception) {
            // No thumbnail when the PDF cannot be rendered.
            try {
                // Releases the document first, then the descriptor it was built on.
                pdfDocument?.let { pdfiumCore.closeDocument(it) }
                fd?.close()
            } catch (closeError: Exception) {
                closeError.printStackTrace()
            }
        }
        return null
    }

    fun hasGraphicThumb(file: String): Boolean{
        // Suffix checks ignore case, so "photo.JPG" counts as an image. hasPdfThumb below works
        // the same way for ".pdf".
        return file.endsWith(".jpg", true) || file.endsWith(".png", true) || file.endsWith(".jpeg", true) || file.endsWith(".gif", true) || file.endsWith(".tiff", true)
    }

    fun hasPdfThumb(file: String): Boolean{
        return file.endsWith(".pdf", true)
    }

    private fun isDownloadsDocument(uri : Uri): Boolean {
        // This and the three checks below compare the Uri authority with a fixed provider
        // authority. A null authority gives false.
        return "com.android.providers.downloads.documents".equals(uri.authority)
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents".equals(uri.authority)
    }

    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content".equals(uri.authority)
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents".equals(uri.authority)
    }

    private fun getDocumentId(uri: Uri): String {
        // Gives an empty string below API 19, but getPathFromUri only calls it after its own API
        // 19 check.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) DocumentsContract.getDocumentId(uri) else ""
    }

    /**
     * Copies the Uri's content to a cache-directory file named after getFileName and returns a
     * file Uri for the copy. An existing file with that name is overwritten. A null name makes the
     * last segment the text "null".
     */
    fun cacheFile(context: Context, uri: Uri): Uri {
        val name = getFileName(uri, context)
        val inputStream = context.contentResolver.openInputStream(uri)
        // Only the last path segment is used so the file stays inside the cache directory.
        val file = File(context.cacheDir.absolutePath + "/" + name?.substringAfterLast('/'))

        // writeFile only prints its errors, so the Uri is returned even when copying failed part
        // way.
        writeFile(inputStream, file)

        return Uri.fromFile(file)
    }

    /**
     * Copies in 1024-byte chunks and closes both streams when done, so the caller gives up the
     * input stream. A null stream still creates an empty file.
     */
    fun writeFile(inputStream: InputStream?, file: File) {
        var fos: OutputStream? = null
        try {
            fos = FileOutputStream(file)

            val data = ByteArray(1024)
            if (inputStream != null) {
                var count: Int = inputStream.read(data)

                // read returns -1 at end of stream, which ends the loop.
                while (count > 0) {
                    fos.write(data, 0, count)
                    count = inputStream.read(data)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
                inputStream?.close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Tries the cases in this order: external-storage, downloads and media document Uris, then
     * other content Uris through the _data column, then file Uris. Anything else gives null.
     * Example: document id "primary:Download/a.pdf" gives the external storage directory plus
     * "/Download/a.pdf". A non-primary volume falls through to null.
     */
    fun getPathFromUri(context: Context, uri: Uri): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                val docId = getDocumentId(uri)
                // split[1] exists only when the document id contains ':'.
                val split = docId.split(":").toTypedArray()
                val type = split[0]

                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider
                val id = getDocumentId(uri)
                val contentUri: Uri
                // A download id that is not a number gives null instead of a parse exception.
                val downloadId = id.toLongOrNull() ?: return null

                // Chooses the base downloads content Uri by API level, then appends the numeric id
                // as the row id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/my_downloads"), downloadId
                    )
                } else {
                    contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        downloadId
                    )
                }
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                val docId = getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]

                // Types other than image, video and audio give a null contentUri, and
                // getDataColumn returns null for a null Uri.
                val contentUri = when (type) {
                    "image" -> {
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    else -> null
                }

                // Binds the part after ':' in the document id as the row _id to match.
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])

                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // MediaStore (and general)
            return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(
                context,
                uri,
                null,
                null
            )


        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // File
            return uri.path
        }

        return null
    }

    /**
     * Queries only the _data column for the Uri and selection and returns the first row's value,
     * or null when the Uri is null or no row comes back. getColumnIndexOrThrow throws if the
     * provider lacks the column, and the finally block still closes the cursor.
     */
    private fun getDataColumn(
        context: Context,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)

        try {
            cursor = uri?.let {
                context.contentResolver.query(
                    it, projection,
                    selection, selectionArgs, null
                )
            }
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }
}

/**
 * Get translation for question based on TranslationLanguage index
 *
 * @param languageIndex Index of translation language
 * @return Translation for question
 */
internal fun List<ExternalSurveyQuestionTranslation>.getSurveyQuestionTranslationHtml(languageIndex: Int): String? {
    // translation stays null unless some branch finds a non-null value. The any() guard keeps
    // first() from throwing on an empty list.
    var translation: String? = null
    if (firstOrNull { it.languageId == languageIndex }?.htmlDescription != null) {
        translation = first { it.languageId == languageIndex }.htmlDescription
    } else if (firstOrNull { it.languageId == 2 }?.htmlDescription != null) {
        translation = first { it.languageId == 2 }.htmlDescription
    } else if (firstOrNull { it.languageId == 1 }?.htmlDescription != null) {
        translation = first { it.languageId == 1 }.htmlDescription
    } else if (any() && first().htmlDescription != null) {
        translation = first().htmlDescription
    }
    return translation
}

/**
 * Get translation for question based on TranslationLanguage index
 *
 * @param languageIndex Index of translation language
 * @return Translation for question
 */
internal fun List<ExternalSurveyQuestionTranslation>.getSurveyQuestionTranslation(languageIndex: Int): String? {
    // Same chain as the HTML variant above, applied to text.
    var translation: String? = null
    if (firstOrNull { it.languageId == languageIndex }?.text != null) {
        translation = first { it.languageId == languageIndex }.text
    } else if (firstOrNull { it.languageId == 2 }?.text != null) {
        translation = first { it.languageId == 2 }.text
    } else if (firstOrNull { it.languageId == 1 }?.text != null) {
        translation = first { it.languageId == 1 }.text
    } else if (any() && first().text != null) {
        translation = first().text
    }
    return translation
}

/**
 * Same chain as getTranslation on text, but it returns null instead of a placeholder when nothing
 * is found.
 */
internal fun List<ExternalSurveyTranslation>.getSurveySubQuestionTranslation(languageIndex: Int): String? {
    var translation: String? = null
    if (firstOrNull { it.languageId == languageIndex }?.text != null) {
        translation = first { it.languageId == languageIndex }.text
    } else if (firstOrNull { it.languageId == 2 }?.text != null) {
        translation = first { it.languageId == 2 }.text
    } else if (firstOrNull { it.languageId == 1 }?.text != null) {
        translation = first { it.languageId == 1 }.text
    } else if (any() && first().text != null) {
        translation = first().text
    }
    return translation
}

/**
 * Same chain on description, giving code outside SurveyExtensions what getTranslationMessage gives
 * subclasses.
 */
internal fun List<ExternalSurveyTranslation>.getSurveySubQuestionTranslationMessage(languageIndex: Int): String? {
    var translation: String? = null
    if (firstOrNull { it.languageId == languageIndex }?.description != null) {
        translation = first { it.languageId == languageIndex }.description
    } else if (firstOrNull { it.languageId == 2 }?.description != null) {
        translation = first { it.languageId == 2 }.description
    } else if (firstOrNull { it.languageId == 1 }?.description != null) {
        translation = first { it.languageId == 1 }.description
    } else if (any() && first().description != null) {
        translation = first().description
    }
    return translation
}

/**
 * Save external resources to device for getting them offline
 */
internal fun saveImages(
    activeSurveyData: GetSurveyDefinitionResponse,
    context: Context,
    picasso: Picasso,
    server: String
): Completable {
    // Each Triple holds the value used for the download URL and the existence check, the kind of
    // image, and the name to save under.
    val values = mutableListOf<Triple<String, Int, String?>>()

    // Walks questions and then their closed answers. Each answer can add an emoticon entry, a
    // picture entry, both or neither.
    activeSurveyData.surveyQuestions?.let { questionList ->
        questionList.forEach { question ->
            question.closedAnswerList?.let { answerList ->
                answerList.forEach { answer ->
                    // file to save, type, file name
                    answer.emoticonFileName?.let { emoticonFileName ->
                        if (isPlainFileName(emoticonFileName)) {
                            // Only plain names pass isPlainFileName, so the saved file name never
                            // carries a directory part.
                            values.add(Triple(emoticonFileName, 1, emoticonFileName))
                        }
                    }
                    answer.fileId?.let { fileId ->
                        val pictureFileName = answer.pictureFileName
                        // A null picture name is allowed, because the save name then comes from
                        // the file id.
                        if (pictureFileName == null || isPlainFileName(pictureFileName)) {
                            values.add(Triple(fileId.toString(), 2, pictureFileName))
                        }
                    }
                }
            }
        }
    }

    // Completes at once when nothing was collected. fromAction runs on whatever thread subscribes,
    // and Picasso's blocking get throws on the main thread, so subscription has to happen off it.
    // The first failing download ends the merged Completable with that error.
    return Completable.merge(
        values.map { value ->
            Completable.fromAction {
                when (value.second) {
                    // emoticon, saved under its own name
                    1 -> {
                        if (!fileExists(context, value.first)) {
                            // server is put directly in front of the fixed path, so it must
                            // already end with a separator.
                            val localSrc = String.format(
                                "%sFileDownload.ashx?emoticon=%s&MaxResolution=%d",
                                server,
                                value.first,
                                480
                            )
                            // get blocks until the image is loaded and throws on failure, which
                            // fails this action.
                            val image = picasso.load(localSrc).get()
                            saveFile(context, image, value.first)
                        }
                    }
                    // image by file id, saved under the given name or "<id>.jpg"
                    2 -> {
                        if (!fileExists(context, value.first)) {
                            val localSrc = String.format(
                                "%sFileDownload.ashx?id=%s&MaxResolution=%d",
                                server,
                                value.first,
                                480
                            )
                            val image = picasso.load(localSrc).get()
                            // Example: fileId 42 with no picture name is saved as "42.jpg".
                            saveFile(context, image, value.third ?: "${value.first}.jpg")
                        }
                    }
                    // photo by id, saved under the given name or "<id>.jpg"
                    3 -> {
                        if (!fileExists(context, value.first)) {
                            val localSrc = String.format(
                                "%sFileDownload.ashx?id=%s&MaxResolution=%d",
                                server,
                                value.first,
                                480
                            )
                            val image = picasso.load(localSrc).get()
                            saveFile(context, image, value.third ?: "${value.first}.jpg")
                        }
                    }
                }
            }
        }
    )
}

/**
 * Accepts a name only when File sees no directory part in it. Example: "smile.png" passes, while
 * "a/b.png", "x\y" and ".." fail.
 */
private fun isPlainFileName(name: String): Boolean =
    name.isNotEmpty() && name != "." && name != ".." && !name.contains('\\') && File(name).name == name

/**
 * Changes the request in place and returns the same instance so calls can be chained. Blank open
 * answers become null, file Uris and the progress and answered fields are cleared. A null answer
 * list leaves the request unchanged.
 */
internal fun SaveSurveyRequest.sanitize() : SaveSurveyRequest {
    this.surveyAnswers?.forEach { answer ->
        if (answer.openAnswerText.isNullOrBlank()) {
            answer.openAnswerText = null
        }
        answer.files?.forEach { file ->
            file.fileUri = null
        }
        answer.progressHash = null
        answer.isAnswered = null
    }
    return this
}
