/*
 * Builds a card-shaped button from a fixed layout holding an icon, a label and a shortcut badge,
 * and fills all three from XML attributes when the view is created. Every constructor routes to
 * the same setup, which keeps the badge view for the two setters that change its text and
 * visibility later.
 */
package pl.selvario.enspectme.app.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import pl.selvario.enspectme.app.R

class MainScreenButton : CardView {

    private lateinit var badge: TextView

    constructor(context: Context) : super(context) {
        initialize(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(attrs)
    }

    /**
     * Inflation must come first, since the lookups below search the children it adds; when attrs
     * is null the typed array gives a null drawable, null texts and false, so the badge starts
     * hidden.
     */
    private fun initialize(attrs: AttributeSet?) {
        View.inflate(context, R.layout.main_screen_button_item, this)
        setBackgroundColor(Color.TRANSPARENT)
        val ivButtonIcon: AppCompatImageView = findViewById(R.id.ivButtonIcon)
        val tvButtonText: TextView = findViewById(R.id.tvButtonText)
        badge = findViewById(R.id.tvBadge)
        val array = context.obtainStyledAttributes(attrs, R.styleable.MainScreenButton)
        ivButtonIcon.setImageDrawable(array.getDrawable(2))
        tvButtonText.text = array.getString(3)
        badge.text = array.getString(0)
        val shortcutBadgeVisibility = array.getBoolean(1, false)
        badge.visibility = when (shortcutBadgeVisibility) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        array.recycle()
    }

    fun setShortcutBadgeText(text: String) {
        badge.text = text
    }

    fun setShortcutBadgeVisibility(visible: Boolean) {
        badge.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
