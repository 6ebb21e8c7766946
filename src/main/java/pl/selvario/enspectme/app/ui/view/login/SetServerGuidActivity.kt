/*
 * Collects a four-character server code, one character per box across four single-character
 * fields. On submit, it passes the code to the server address manager and reads
 * Config.SERVER_API_URL afterwards: if that is non-empty, it saves the code and opens the account
 * screen, otherwise it shows the error layout. Text watchers, length filters, touch listeners and
 * key-action listeners on the boxes move focus forward as a box fills and back as one empties.
 * Every edit re-enables the next button and hides the error layout. Each submit disables the
 * button until an edit or onResume turns it back on.
 */
package pl.selvario.enspectme.app.ui.view.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_server_guid.*

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.listener.KeyActionListener
import pl.selvario.enspectme.app.manager.ServerAddressManager
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.base.BaseActivity
import pl.selvario.enspectme.app.ui.widget.CustomEditText
import pl.selvario.enspectme.app.util.KeyboardTools
import pl.selvario.enspectme.domain.common.Config

class SetServerGuidActivity : BaseActivity() {

    /**
     * Injected rather than constructed here; it is read only inside the next-button handler, where
     * the code is saved.
     */
    @Inject
    lateinit var appSharedPreferences: SharedPreferencesManager

    /**
     * Its switchServer call runs before the Config.SERVER_API_URL check, which is read right after
     * it.
     */
    @Inject
    lateinit var serverAddressManager: ServerAddressManager

    /**
     * setContentView must run before any synthetic view reference such as toolbar or pin_1 is
     * touched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_guid)
        toolbar.setNavigationIcon(R.drawable.ic_action_back)
        nextButton.isEnabled = true

        toolbar.setNavigationOnClickListener({ finish() })
        nextButton.setOnClickListener {
            // The boxes are joined in order, so an empty box shortens the result. For example,
            // "A", "B", "" and "C" give "ABC", which has length 3 and brings up the error layout.
            var pinCode:String = pin_1.text.toString() + pin_2.text + pin_3.text + pin_4.text
            layoutIncorrect.visibility = if(pinCode.length != 4) View.VISIBLE else View.INVISIBLE
            if(layoutIncorrect.visibility == View.VISIBLE) {
                // The button stays off until a text watcher or onResume enables it again.
                nextButton.isEnabled = false
            } else {
                // The button is also turned off on this path, and it stays off while the next
                // screen opens until onResume runs on return.
                nextButton.isEnabled = false

                serverAddressManager.switchServer(pinCode)

                if (Config.SERVER_API_URL.length > 0) {
                    // Inside this lambda, this is the activity, and the assignment goes to the
                    // activity's intent property rather than to a local variable.
                    intent = Intent(this, SetAccountGuidActivity::class.java)
                    // The code is stored only once a non-empty API URL exists, so a rejected code
                    // is never saved.
                    appSharedPreferences.setServerGUID(pinCode)
                    startActivity(intent)
                }
                else {
                    layoutIncorrect.visibility = View.VISIBLE
                }
            }
        }

        prepareViewControls()
    }

    /**
     * Re-enables the button that the click handler turned off, whether that submit succeeded or
     * failed.
     */
    override fun onResume() {
        super.onResume()
        nextButton.isEnabled = true
    }

    private fun prepareViewControls() {

        pin_1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // When pin_1 holds its one character, jumpPin2 moves on to the first empty box
                // after it.
                if(pin_1.text.toString().length == 1)
                    jumpPin2()

                nextButton.isEnabled = true
                // Any edit counts as a new attempt, so the error is hidden and submitting is
                // allowed again.
                layoutIncorrect!!.visibility = View.INVISIBLE
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // LengthFilter returns null when the input fits unchanged, and a trimmed or empty result
        // when it does not. If pin_1 already holds "7" and "8" is typed, the filter returns "",
        // the "8" is dropped, and focus moves to pin_2.
        pin_1.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val keep = super.filter(source, start, end, dest, dstart, dend)
                if(keep != null)
                    focusPin2()
                return keep
            }
        })

        // Returning true consumes the touch, so the default handling does not run after the box is
        // cleared and focused.
        pin_1.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                pin_1.text?.clear()
                focusPin1()
                return true
            }
        })

        pin_2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                var textLength = pin_2.text.toString().length

                // Length 0 means the character was deleted, so focus steps back one box. Length 1
                // means it was filled, so focus moves forward.
                when(textLength) {
                    0 -> focusPin1()
                    1 -> jumpPin3()
                }

                nextButton.isEnabled = true
                layoutIncorrect!!.visibility = View.INVISIBLE
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // The key action clears this box and returns focus to the previous one; which key fires it
        // is set inside CustomEditText.
        pin_2.setKeyEventListener(object: KeyActionListener {
            override fun onKeyAction() {
                pin_2.text?.clear()
                focusPin1()
            }
        })

        // Same overflow rule as pin_1, with pin_3 as the next box.
        pin_2.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val keep = super.filter(source, start, end, dest, dstart, dend)
                if(keep != null) {
                    focusPin3()
                }
                return keep
            }
        })

        pin_2.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                pin_2.text?.clear()
                focusPin2()
                return true
            }
        })

        pin_3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                var textLength = pin_3.text.toString().length

                when(textLength) {
                    0 -> focusPin2()
                    1 -> jumpPin4()
                }

                nextButton.isEnabled = true
                layoutIncorrect!!.visibility = View.INVISIBLE
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        pin_3.setKeyEventListener(object: KeyActionListener {
            override fun onKeyAction() {
                pin_3.text?.clear()
                focusPin2()
            }
        })

        // Same overflow rule, forwarding to pin_4, which has no filter of its own here.
        pin_3.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val keep = super.filter(source, start, end, dest, dstart, dend)
                if(keep != null)
                    focusPin4()
                return keep
            }
        })

        pin_3.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                pin_3.text?.clear()
                focusPin3()
                return true
            }
        })

        pin_4.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                var textLength = pin_4.text.toString().length

                when(textLength) {
                    0 -> focusPin3()
                    // pin_4 is the last box, so a filled pin_4 keeps the focus instead of moving
                    // on.
                    1 -> focusPin4()
                }

                nextButton.isEnabled = true
                layoutIncorrect!!.visibility = View.INVISIBLE
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        pin_4.setKeyEventListener(object: KeyActionListener {
            override fun onKeyAction() {
                pin_4.text?.clear()
                focusPin3()
            }
        })

        pin_4.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                pin_4.text?.clear()
                focusPin4()
                return true
            }
        })
    }

    /**
     * The cursor is placed after any existing character, and the soft keyboard is raised for the
     * focused box.
     */
    private fun focusPin1() {
        pin_1.requestFocus()
        pin_1.setSelection(pin_1.text!!.length)
        KeyboardTools.showSoftKeyboard(this)
    }

    private fun jumpPin1() {
        if(pin_1.text?.length == 0)
            focusPin1()
        else
            jumpPin2()
    }

    private fun focusPin2() {
        pin_2.requestFocus()
        pin_2.setSelection(pin_2.text!!.length)
        KeyboardTools.showSoftKeyboard(this)
    }

    /**
     * Walks forward to the first empty box. For example, if pin_2 holds "5" and pin_3 is empty,
     * this ends in focusPin3.
     */
    private fun jumpPin2() {
        if(pin_2.text?.length == 0)
            focusPin2()
        else
            jumpPin3()
    }

    private fun focusPin3() {
        pin_3.requestFocus()
        pin_3.setSelection(pin_3.text!!.length)
        KeyboardTools.showSoftKeyboard(this)
    }

    private fun jumpPin3() {
        if(pin_3.text?.length == 0)
            focusPin3()
        else
            jumpPin4()
    }

    private fun focusPin4() {
        pin_4.requestFocus()
        pin_4.setSelection(pin_4.text!!.length)
        KeyboardTools.showSoftKeyboard(this)
    }

    /**
     * If pin_4 is already filled, nothing happens and focus stays where it is.
     */
    private fun jumpPin4() {
        if(pin_4.text?.length == 0)
            focusPin4()
    }
}
