/*
 * Stores, loads and checks bitmaps in the app's private internal storage, and adds helpers for
 * resizing, publishing to the media store and tinting. saveFile first resizes through scaleDown so
 * the longer side is 800 pixels, then writes a PNG under the given name; loadBitmap and fileExists
 * open that same name with openFileInput. Open and write failures are logged and printed, not
 * thrown, so callers see a missing file as null or false. Streams are closed in finally blocks.
 */
package pl.selvario.nativesurveys_android.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorFilter
import android.graphics.LightingColorFilter
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.ColorInt
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

internal fun saveFile(
    context: Context,
    b: Bitmap,
    picName: String,
) {
    val bitmap = scaleDown(b, 800f, true)
    var fos: FileOutputStream? = null
    try {
        fos = context.openFileOutput(picName, Context.MODE_PRIVATE)
        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
    } catch (e: FileNotFoundException) {
        Log.d("NativeSurveys/ImageUtil", "file not found")
        e.printStackTrace()
    } catch (e: IOException) {
        Log.d("NativeSurveys/ImageUtil", "io exception")
        e.printStackTrace()
    } finally {
        fos?.close()
    }
}

// Scales the image so that its longer side fits into maxImageSize.
internal fun scaleDown(
    realImage: Bitmap,
    maxImageSize: Float,
    filter: Boolean,
): Bitmap? {
    // The smaller ratio bounds both sides: 1600x1200 at 800 gives min(0.5, 0.667)=0.5, so 800x600.
    // The ratio can exceed 1, so 400x200 gives min(2, 4)=2 and becomes 800x400.
    val ratio = (maxImageSize / realImage.width).coerceAtMost(maxImageSize / realImage.height)
    val width = (realImage.width * ratio).roundToInt()
    val height = (ratio * realImage.height).roundToInt()
    return Bitmap.createScaledBitmap(realImage, width, height, filter)
}

internal fun loadBitmap(context: Context, picName: String?): Bitmap? {
    var bitmap: Bitmap? = null
    var fis: FileInputStream? = null
    try {
        fis = context.openFileInput(picName)
        // decodeStream yields null when the bytes are not a decodable image, so null can mean a
        // missing file or bad data.
        bitmap = BitmapFactory.decodeStream(fis)
    } catch (e: FileNotFoundException) {
        Log.d("NativeSurveys/ImageUtil", "file not found")
        e.printStackTrace()
    } catch (e: IOException) {
        Log.d("NativeSurveys/ImageUtil", "io exception")
        e.printStackTrace()
    } finally {
        fis?.close()
    }
    return bitmap
}

internal fun fileExists(context: Context, filename: String): Boolean {
    var fis: FileInputStream? = null
    try {
        fis = context.openFileInput(filename)
        // Returning from inside try still runs the finally block, so the opened stream is closed.
        return true
    } catch (e: FileNotFoundException) {
        Log.d("NativeSurveys/ImageUtil", "file not found")
        e.printStackTrace()
    } catch (e: IOException) {
        Log.d("NativeSurveys/ImageUtil", "io exception")
        e.printStackTrace()
    } finally {
        fis?.close()
    }
    return false
}

internal fun getImageUriFromBitmap(context: Context, bitmap: Bitmap): Uri {
    val bytes = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
    // Inserts the bitmap into the shared media store under the title "Title" and turns the
    // returned content string into a Uri.
    val path = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "Title", null)
    return Uri.parse(path.toString())
}

// Screen blend: multiplies by the inverted color and adds the color.
internal fun screen(
    @ColorInt c: Int,
): ColorFilter = LightingColorFilter((-1 xor c), c)
