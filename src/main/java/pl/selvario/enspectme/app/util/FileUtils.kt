package pl.selvario.enspectme.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File
import java.io.InputStream

/**
 * Saves downloaded files (invoices, accounting notes) into the app's Download folder and opens
 * them in another app through the FileProvider "<packageName>.provider".
 */
object FileUtils {

    /**
     * The app's own Download folder (external files), or files/Download when no external storage
     * is mounted.
     */
    fun getDownloadDir(context: Context): File =
        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS)

    /**
     * Copies the stream into the Download folder under fileName, replacing a file of that name.
     * Returns false when there is no context or the write fails.
     */
    fun saveFileToDownload(context: Context?, inputStream: InputStream, fileName: String): Boolean {
        if (context == null) return false
        return try {
            val dir = getDownloadDir(context)
            dir.mkdirs()
            inputStream.use { input ->
                File(dir, fileName).outputStream().use { output -> input.copyTo(output) }
            }
            true
        } catch (e: Exception) {
            showELog(e)
            false
        }
    }

    /**
     * Opens a file saved by saveFileToDownload with an app that can view its type, granting it
     * read access through the FileProvider; with withChooser the user picks the app.
     */
    fun openFile(activity: Activity, fragment: Fragment, fileName: String, withChooser: Boolean) {
        val file = File(getDownloadDir(activity), fileName)
        if (!file.exists()) {
            activity.toast(fileName)
            return
        }
        val uri = FileProvider.getUriForFile(activity, "${activity.applicationContext.packageName}.provider", file)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, mimeType)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            fragment.startActivity(if (withChooser) Intent.createChooser(intent, fileName) else intent)
        } catch (e: Exception) {
            showELog(e)
            activity.toast(fileName)
        }
    }
}
