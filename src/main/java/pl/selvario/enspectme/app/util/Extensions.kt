/*
 * Extension helpers shared across the app's Android UI: toasts, snackbars, colour and drawable
 * tinting, text styling and HTML rendering, error dialogs, a connectivity check, image loading,
 * and small map, date and Boolean utilities. The error helpers take a thrown exception and choose
 * which dialog to show on a Fragment or BaseView. insertHtml depends on escapeSpecialCharacters to
 * turn newlines into line breaks before parsing. loadImage builds its download URL from server
 * settings read through SharedPrefsUtils. All helpers are stateless; each acts only on its
 * receiver and arguments.
 */
package pl.selvario.enspectme.app.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Html
import android.text.util.Linkify
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.mukesh.OtpView
import com.squareup.picasso.Picasso

import java.net.UnknownHostException
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

import retrofit2.HttpException

fun Any.TAG(): String = javaClass.simpleName

fun Context.toast(stringResourceId: Int) = Toast.makeText(this, getString(stringResourceId), Toast.LENGTH_SHORT).show()

fun Context.toast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Context.getColorFromResource(colorResourceId: Int): Int {
    return ContextCompat.getColor(this, colorResourceId)
}

fun Context.getDrawableFromResource(drawableResourceId: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableResourceId)
}

fun View.snackbar(text: String) {
    Snackbar.make(this, text, Snackbar.LENGTH_LONG).show()
}

fun View.snackbar(resourceId: Int) {
    Snackbar.make(this, resourceId, Snackbar.LENGTH_LONG).show()
}

/**
 * Returns true only when it has shown the maintenance dialog, for an HTTP 404 or an unknown host.
 * Any other HTTP code or exception type returns false and shows nothing, so the caller must handle
 * those itself. The optional onClick runs when the retry button is pressed; when it is null the
 * button only closes the dialog.
 */
fun Throwable.checkForInternetError(manager: Fragment, onClick: (() -> Unit)? = null): Boolean {
    when (this) {
        is HttpException -> {
            if (this.code() == 404) {
                manager.showAlertDialog {
                    setImageLogoVisibility(true)
                    setTitle(manager.getString(R.string.maintenance_snack_title))
                    setDescription(manager.getString(R.string.maintenance_snack_message))
                    setLottieVisibility(false)
                    positiveButton(manager.getString(R.string.no_internet_snack_retry)) {
                        if (onClick != null) {
                            onClick()
                        }
                    }
                }
                return true
            }
        }
        is UnknownHostException -> {
            manager.showAlertDialog {
                setImageLogoVisibility(true)
                setTitle(manager.getString(R.string.maintenance_snack_title))
                setDescription(manager.getString(R.string.maintenance_snack_message))
                setLottieVisibility(false)
                positiveButton(manager.getString(R.string.no_internet_snack_retry)) {
                    if (onClick != null) {
                        onClick()
                    }
                }
            }
            return true
        }
    }
    return false
}

fun TextView.changeTextViewAppearance(styleResourceId: Int) {
    // API 23 and up use the one-argument setTextAppearance; older versions need the overload that
    // takes a Context.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        setTextAppearance(styleResourceId)
    } else {
        setTextAppearance(this.context, styleResourceId)
    }
}

fun TextView.setTextColorFromResource(colorResourceId: Int, context: Context) {
    this.setTextColor(context.getColorFromResource(colorResourceId))
}

fun TextView.underlineApply() {
    // Sets the underline bit with OR, leaving the other paint flags, such as strike-through or
    // anti-alias, as they were.
    this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun TextView.underlineRemove() {
    // Clears only the underline bit by ANDing with its inverse mask.
    this.paintFlags = this.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
}

@Suppress("DEPRECATION")
fun TextView.setBackgroundDrawableFromResource(drawableResourceId: Int, context: Context) {
    // Below API 16 the background property setter is unavailable, so the deprecated
    // setBackgroundDrawable is used there.
    if (Build.VERSION.SDK_INT < 16) {
        this.setBackgroundDrawable(context.getDrawableFromResource(drawableResourceId))
    } else {
        this.background = context.getDrawableFromResource(drawableResourceId)
    }
}

fun CheckBox.paintCheckBox(colorResourceId: Int) {
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
        CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(context.getColorFromResource(colorResourceId)))
    } else {
        this.buttonTintList = ColorStateList.valueOf(context.getColorFromResource(colorResourceId))
    }
}

/**
 * A null colour returns the drawable untouched. Otherwise mutate() is called before the colour
 * filter so the tint does not spread to other drawables loaded from the same resource, which share
 * state by default.
 */
fun Drawable.paintDrawable(color: Int?): Drawable {
    color ?: return this
    mutate()
    setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    return this
}

fun Drawable.paintDrawable(colorResourceId: Int, context: Context?): Drawable {
    // With a null context the colour is null, so the drawable comes back unpainted.
    val color: Int? = context?.getColorFromResource(colorResourceId) ?: null
    return paintDrawable(color)
}

/**
 * Turns each newline into <br/> so line breaks survive Html.fromHtml. Example: "50%\n" becomes
 * "50%<br/>". Trimming runs after the replacement, so leading or trailing newlines remain as <br/>.
 */
fun String.escapeSpecialCharacters(): String {
    val builder = StringBuilder()
    toCharArray().forEach {
        if (it == '\n') {
            builder.append("<br/>")
        } else {
            if (it == '%') {
                builder.append("%")
            } else {
                builder.append(it)
            }
        }
    }
    return builder.toString().trim()
}

fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

val Fragment.simpleName: String
    get() = this::class.java.simpleName

fun Activity.toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_LONG).show()
fun Activity.toast(id: Int) = Toast.makeText(this, getText(id), Toast.LENGTH_LONG).show()
fun Fragment.toast(text: String) = Toast.makeText(context, text, Toast.LENGTH_LONG).show()
fun Fragment.toast(id: Int) = Toast.makeText(context, getText(id), Toast.LENGTH_LONG).show()

fun Any.showELog(log: String) = Log.e(this::class.java.simpleName, log)
fun Any.showELog(log: Throwable) = Log.e(this::class.java.simpleName, log.message)

fun OtpView.getString() = text.toString()
fun OtpView.getUpperString() = text.toString().uppercase(Locale.getDefault())

/**
 * Throws NullPointerException when the view has no context.
 */
fun OtpView.lineColor(id: Int) = setLineColor(ContextCompat.getColorStateList(context ?: throw NullPointerException(), id))

/**
 * Null entries are skipped, so views that may not be bound yet can be passed in the list.
 */
fun List<View?>.visibility(visibility: Int) {
    forEach {
        it?.visibility = visibility
    }
}


fun TextView.formatText(id: Int, vararg args: Any?) {
    // The resource string is a format pattern, for example "%s items" with args ("3") gives "3
    // items". Formatting uses the default locale.
    text = String.format(context.getString(id), *args)
}


/**
 * Shorter text gets a larger size. For example, length 5 falls in 5..6 and gets _20sdp. Lengths of
 * 7 or more, and any negative length, all get _16sdp. getDimension returns pixels, which is why
 * COMPLEX_UNIT_PX is used.
 */
fun TextView.changeTextSize(length: Int) {
    if (length in 0..2) {
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen._28sdp)
        )
    } else if (length in 3..4) {
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen._24sdp)
        )
    } else if (length in 5..6) {
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen._20sdp)
        )
    } else if (length in 7..8) {
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen._16sdp)
        )
    } else {
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen._16sdp)
        )
    }
}

fun Picasso.loadImage(fileGuid: String, imageView: AppCompatImageView, serverName: String, context: Context) {

    // serverName is not read. The URL is the "enspectMeAPI" entry's url with "FileDownload"
    // appended directly, so that url must end with its own separator. The result is
    // "<url>FileDownload?guid=<fileGuid>&MaxResolution=480". A missing entry or url throws
    // NullPointerException before Picasso is called.
    val fileUrl = "%s?guid=%s&MaxResolution=%d"
    val api = SharedPrefsUtils().readServers(context).api["enspectMeAPI"]
    val url = api?.url ?: throw NullPointerException()
    val api2Url = StringBuilder().append(url).append("FileDownload").toString()

    load(String.format(fileUrl, api2Url, fileGuid, 480))
        .fit()
        .centerCrop()
        .placeholder(R.drawable.ic_image_placeholder)
        .into(imageView)
}

/**
 * Every branch shows a dialog. Only an HttpException whose body yields a numeric Status gets a
 * specific message; all other errors get the generic dialog.
 */
fun Throwable.handleErrorFromThrowable(baseView: BaseView, context: Context) {
    when (this) {
        is HttpException -> {
            val response = this.response()
            // Expects the error body to be a JSON object whose "Status" value parses as an Int; a
            // missing body, non-JSON text or a non-numeric status shows the generic dialog.
            try {
                val responseCode = JSONObject(response?.errorBody()?.string()).getString("Status")
                // The numeric status is mapped to a user message by getMessageByResponseCode, for
                // example a body {"Status":"3"} passes 3.
                val errorMessage = getMessageByResponseCode(responseCode.toInt(), context)
                baseView.showAlertDialogCustom(errorMessage)
            } catch (e: Exception) {
                baseView.showAlertDialog()
            }
        }
        else -> baseView.showAlertDialog()
    }
}

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // On API 23 and up, a network counts only if its capabilities report Wi-Fi, cellular, Ethernet
    // or Bluetooth transport. Any other transport, or no active network, returns false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return false
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }
    } else {
        // Before API 23 the deprecated NetworkInfo is used; a null value means there is no active
        // network, and execution falls through to false.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null) {
            // connected to the internet
            return activeNetworkInfo.isConnected
        }
    }
    return false
}

fun TextView.setTextColor(context: Context, id: Int) {
    this.setTextColor(ContextCompat.getColor(context, id))
}

fun TextView.insertHtml(htmlContent: String, escapeSpecialCharacters: Boolean = true) {
    var localHtmlContent = htmlContent
    // Escaping is on by default, so a newline in the content becomes a line break before parsing.
    if (escapeSpecialCharacters) {
        localHtmlContent = htmlContent.escapeSpecialCharacters()
    }
    // FROM_HTML_MODE_LEGACY separates block elements with two newlines, which matches the output
    // of the deprecated one-argument fromHtml used below API 24.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        this.text = Html.fromHtml(localHtmlContent, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        this.text = Html.fromHtml(localHtmlContent)
    }
    this.linksClickable = true
    this.autoLinkMask = Linkify.WEB_URLS
}

/**
 * Returns true only when the map's key set equals keys. The size check rejects a map with fewer
 * keys, and the loop rejects any map key that is not in keys. Example: map {a,b} with keys {a,b}
 * gives true, while map {a,b,c} with keys {a,b} gives false because c is not in keys.
 */
fun <V> HashMap<String, V>.containsAllKeys(keys: Set<String>): Boolean {
    if (this.size < keys.size)
        return false

    this.forEach {
        if (!keys.contains(it.key))
            return false
    }

    return true
}

/**
 * Neither function reads the receiver. Each compares the current clock in milliseconds against
 * date, inclusive: afterNew is true once now has reached date, and beforeNew is true until now
 * passes it.
 */
infix fun Date.afterNew(date: Date): Boolean = System.currentTimeMillis() >= date.time
infix fun Date.beforeNew(date: Date): Boolean = System.currentTimeMillis() <= date.time

/**
 * True when the current time lies within [startDate, endDate], both ends included, whatever Date
 * it is called on.
 */
fun Date.isBetweenDates(startDate: Date, endDate: Date): Boolean =
    this.afterNew(startDate) && this.beforeNew(endDate)

/**
 * Returns param when the Boolean is true and null otherwise. For example, (count > 0) then "items"
 * gives "items" or null, and is often paired with ?: to supply the other value.
 */
infix fun <T> Boolean.then(param: T): T? = if (this) param else null
