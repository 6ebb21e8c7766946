/*
 * Lets a screen react to backspace on an edit text. The field wraps the keyboard's input
 * connection so that a delete key press, or a one-character backward delete while the field is
 * empty, calls the registered KeyActionListener instead of reaching the editor.
 */
package pl.selvario.enspectme.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import pl.selvario.enspectme.app.listener.KeyActionListener;

public class CustomEditText extends AppCompatEditText {

    /**
     * While this is null, delete keys behave normally.
     */
    KeyActionListener keyEventListener = null;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomEditText(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Passing true makes the wrapper mutable, so the wrapped connection can be replaced later.
        return new CustomInputConnection(
                super.onCreateInputConnection(outAttrs),
                true);
    }


    private class CustomInputConnection extends InputConnectionWrapper {

        private CustomInputConnection(InputConnection target,
                                     boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the press, not the release, triggers the listener; returning true consumes the
            // event, so the target never deletes anything.
            if(event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && keyEventListener != null) {
                keyEventListener.onKeyAction();
                return true;
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A single backspace on an empty field is turned into a delete key event
            if (beforeLength == 1 && afterLength == 0 && length() == 0){
                // If no listener is set, this synthesized key event falls through to the target as
                // an ordinary delete.
                return this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }

    public void setKeyEventListener(KeyActionListener keyEventListener) {
        this.keyEventListener = keyEventListener;
    }
}
