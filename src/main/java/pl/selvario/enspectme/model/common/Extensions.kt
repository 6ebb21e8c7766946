/*
 * Extension helpers for toasts, resource lookup, text styling and tinting; most branch on
 * Build.VERSION.SDK_INT to pick the newer framework call or an older or compat one. insertHtml
 * feeds text through escapeSpecialCharacters before parsing, and the resource-based paintDrawable
 * resolves a color and hands it to the color overload.
 */
package pl.selvario.enspectme.model.common

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat

/**
 * Uses the runtime class, so a subclass reports its own name rather than the declaring type's.
 */
fun Any.TAG(): String = this.javaClass.simpleName

fun Context.toast(stringResourceId: Int) {
    Toast.makeText(this, this.getString(stringResourceId), Toast.LENGTH_SHORT).show()
}

fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.getColorFromResource(colorResourceId: Int) =
    ContextCompat.getColor(this, colorResourceId)

fun Context.getDrawableFromResource(drawableResourceId: Int) =
    ContextCompat.getDrawable(this, drawableResourceId)

fun TextView.changeTextViewAppearance(styleResourceId: Int) {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> this.setTextAppearance(styleResourceId)
        else -> this.setTextAppearance(this.context, styleResourceId)
    }
}

fun TextView.setTextColorFromResource(colorResourceId: Int, context: Context) =
    this.setTextColor(context.getColorFromResource(colorResourceId))

fun TextView.underlineApply() {
    // OR sets only the underline bit and keeps every other paint flag; underlineRemove clears it
    // with an AND of the inverted mask.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun TextView.underlineRemove() {
    paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
}

fun TextView.insertHtml(htmlContent: String, escapeSpecialCharacters: Boolean = true) {
    // With escaping on, newlines become <br/>, so line breaks survive HTML
    // parsing.
    val content = htmlContent.run { if (escapeSpecialCharacters) escapeSpecialCharacters() else this }
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
            text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
        }
        else -> text = Html.fromHtml(content)
    }
}

@Suppress("DEPRECATION")
fun TextView.setBackgroundDrawableFromResource(drawableResourceId: Int, context: Context) {
    when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN -> setBackgroundDrawable(
            context.getDrawableFromResource(
                drawableResourceId
            )
        )
        else -> background = context.getDrawableFromResource(drawableResourceId)
    }
}

fun CheckBox.paintCheckBox(colorResourceId: Int) {
    when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> CompoundButtonCompat.setButtonTintList(
            this.let { it },
            ColorStateList.valueOf(this.context.run { getColorFromResource(colorResourceId) })
        )
        else -> buttonTintList =
            ColorStateList.valueOf(this.context.run { getColorFromResource(colorResourceId) })
    }
}

fun Drawable.paintDrawable(color: Int?): Drawable {
    // A null color returns the drawable untouched; otherwise mutate() comes first so the color
    // filter applies to this instance and not to other drawables sharing the same loaded state.
    return color?.let {
        mutate()
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        this
    } ?: this
}

fun Drawable.paintDrawable(colorResourceId: Int, context: Context?): Drawable {
    // A null context gives a null color, which the overload above treats as no change.
    return this.paintDrawable(context?.getColorFromResource(colorResourceId))
}

fun String.escapeSpecialCharacters(): String {
    // Builds the result in one pass; trim() at the end only strips edge spaces or tabs, since
    // newlines have already become tags.
    val sb = StringBuilder()

    // Each character is appended once, and a newline becomes the five characters of a break tag,
    // so a, newline, b turns into "a<br/>b".
    this.forEach {
        when (it) {
            '%' -> "%"
            '\n' -> "<br/>"
            else -> it
        }.let { escaped -> sb.append(escaped) }
    }

    // Trimming runs after escaping, so edge newlines survive as tags: "\nhi 5%\n" becomes "<br/>hi
    // 5%<br/>".
    return sb.toString().trim()
}
