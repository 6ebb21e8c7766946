package pl.selvario.enspectme.app.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type
import java.util.Locale

import pl.selvario.enspectme.model.database.DatabaseConfig

/**
 * Small helpers shared by the screens.
 */
object Utils {
    const val TAG = "EnspectMe"

    /** The first key whose value equals [value], or null. */
    fun <K, V> getKeyByValue(map: Map<K, V>, value: V): K? =
        map.entries.firstOrNull { it.value == value }?.key

    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** [dp] expressed in scaled pixels, for setTextSize. */
    fun dpToSp(context: Context, dp: Float): Float =
        dpToPx(context, dp) / context.resources.displayMetrics.scaledDensity

    fun hideSoftKeyboard(activity: Activity?) = KeyboardTools.hideSoftKeyboard(activity)

    fun showSoftKeyboard(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Calls [onKeyboardVisibilityChanged] whenever the visible part of the window shrinks by more
     * than a quarter of the root view (keyboard shown) or grows back (keyboard hidden).
     */
    fun attachKeyboardListener(view: View?, onKeyboardVisibilityChanged: (Boolean) -> Unit) {
        val rootView = view?.rootView ?: return
        var wasVisible: Boolean? = null
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val visibleFrame = Rect()
            rootView.getWindowVisibleDisplayFrame(visibleFrame)
            val rootHeight = rootView.height
            val isVisible = rootHeight > 0 && rootHeight - visibleFrame.height() > rootHeight / 4
            if (isVisible != wasVisible) {
                wasVisible = isVisible
                onKeyboardVisibilityChanged(isVisible)
            }
        }
    }

    @Suppress("DEPRECATION")
    fun vibrate(context: Context, milliseconds: Long) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(milliseconds)
        }
    }

    /**
     * Looks up the id of the device language among the stored languages and hands it (null when
     * the device language is not stored) to [onSuccess] on the main thread.
     */
    fun getLanguageId(db: DatabaseConfig, onSuccess: (Int?) -> Unit, onError: (Throwable) -> Unit) {
        CompositeDisposable().add(
            db.languageDao().getLanguages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { languages ->
                        onSuccess(languages.firstOrNull { it.abbreviation == Locale.getDefault().language }?.languageID)
                    },
                    { onError(it) }
                )
        )
    }

    /** Reads a Uri written as its string form. */
    class UriDeserializer : JsonDeserializer<Uri> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Uri =
            Uri.parse(json.asString)
    }
}
