/*
 * Saves and loads bitmaps as files in the app's private internal storage and adds a bitmap to the
 * shared image gallery. File errors are logged and printed rather than thrown, so callers get a
 * skipped save, a null bitmap or false.
 */
package pl.selvario.enspectme.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

@Throws(IOException::class)
fun saveFile(context: Context, b: Bitmap, picName: String) {
    var fos: FileOutputStream? = null
    try {
        fos = context.openFileOutput(picName, Context.MODE_PRIVATE)
        // PNG is lossless, so the quality argument of 100 does not change the output.
        b.compress(Bitmap.CompressFormat.PNG, 100, fos)
    } catch (e: FileNotFoundException) {
        Log.d(Utils.TAG, "file not found")
        e.printStackTrace()
    } catch (e: IOException) {
        Log.d(Utils.TAG, "io exception")
        e.printStackTrace()
    } finally {
        fos?.close()
    }
}

fun loadBitmap(context: Context, picName: String?): Bitmap? {
    var b: Bitmap? = null
    var fis: FileInputStream? = null
    try {
        fis = context.openFileInput(picName)
        // decodeStream returns null for data it cannot decode, so null covers both a missing file
        // and an unreadable one.
        b = BitmapFactory.decodeStream(fis)

    } catch (e: FileNotFoundException) {
        Log.d(Utils.TAG, "file not found")
        e.printStackTrace()
    } catch (e: IOException) {
        Log.d(Utils.TAG, "io exception")
        e.printStackTrace()
    }
    finally {
        fis?.close()
    }
    return b
}

@Throws(IOException::class)
fun fileExists(context: Context, filename: String): Boolean {
    var fis: FileInputStream? = null
    try {
        // Existence is tested by opening the file for reading, and the stream is closed in
        // finally.
        fis = context.openFileInput(filename)
        return true
    } catch (e: FileNotFoundException) {
        Log.d(Utils.TAG, "file not found")
        e.printStackTrace()
    } catch (e: IOException) {
        Log.d(Utils.TAG, "io exception")
        e.printStackTrace()
    } finally {
        fis?.close()
    }
    return false
}

fun getImageUriFromBitmap(context: Context, bitmap: Bitmap): Uri {
    val bytes = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
    // insertImage adds the bitmap to MediaStore with the title "Title" and returns its content URI
    // as a string.
    val path = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "Title", null)
    return Uri.parse(path.toString())
}
