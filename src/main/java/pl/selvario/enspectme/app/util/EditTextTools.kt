/*
 * Adds a clear button to each given EditText. A text watcher sets a tinted clear icon as the right
 * compound drawable while there is text and removes it when the text is empty. A touch listener
 * clears the text when a finger lifts over that icon, and it finds the icon by reading the
 * compound drawables back.
 */
package pl.selvario.enspectme.app.util

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import pl.selvario.enspectme.app.R

class EditTextTools {

    companion object {

        /**
         * Index of the right drawable in the array returned by compoundDrawables, which is ordered
         * left, top, right, bottom.
         */
        const val DRAWABLE_RIGHT = 2
        fun setupClearTextButton(editTexts: List<EditText>, context: Context) {
            for (editText in editTexts) {
                editText.addTextChangedListener(object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (s == null || s.isEmpty()) {
                            editText.setCompoundDrawables(null, null, null, null)
                        } else {
                            val icon = context.getDrawableFromResource(R.drawable.ic_clear_black)
                            // setCompoundDrawables draws with the bounds the drawable already has,
                            // so the icon is given an explicit size from dimension resources.
                            icon?.bounds = Rect(
                                0, 0,
                                context.resources.getDimensionPixelSize(R.dimen.edit_text_clear_icon_width),
                                context.resources.getDimensionPixelSize(R.dimen.edit_text_clear_icon_height)
                            )
                            if (icon != null) {
                                icon.paintDrawable(R.color.app_dark_gray, context)
                            }
                            editText.setCompoundDrawables(null, null, icon, null)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }
                })

                editText.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent): Boolean {
                        if (event.action == MotionEvent.ACTION_UP) {
                            val clearDrawable = editText.compoundDrawables[DRAWABLE_RIGHT]
                            // The hit area begins the icon's width plus a margin from the right
                            // edge, e.g. width 500, icon 48 and margin 16 accept touches at x of
                            // 436 or more.
                            if (clearDrawable != null && event.x >= editText.width - clearDrawable.bounds.width() -
                                context.resources.getDimensionPixelSize(R.dimen.edit_text_clear_button_margin)
                            ) {
                                editText.setText("")
                            }
                        }
                        // Returning false passes the event on to the EditText, so normal focus and
                        // cursor handling still runs.
                        return false
                    }
                })
            }
        }
    }

}
