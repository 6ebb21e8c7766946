/*
 * Collects an eight-character account GUID, typed one character per box into pin_1 through pin_8,
 * and passes it to SelectLocationActivity. prepareViewControls sets up each box with a text
 * watcher, a touch handler and, for all boxes except pin_8, a one-character length filter. Boxes 2
 * to 8 also get a key callback. Together these move focus forward as characters arrive and back as
 * boxes empty. The focusPinN helpers put focus and the cursor on one box, and the jumpPinN chain
 * skips forward to the first empty box. The next button joins the boxes, shows layoutIncorrect
 * unless the result has eight characters, and starts the location screen for a result that is
 * later shown in a snackbar.
 */
package pl.selvario.enspectme.app.ui.view.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.view.View
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_account_guid.*
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.listener.KeyActionListener
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.base.BaseActivity
import pl.selvario.enspectme.app.ui.widget.CustomEditText
import pl.selvario.enspectme.app.util.KeyboardTools
import pl.selvario.enspectme.app.util.snackbar

class SetAccountGuidActivity : BaseActivity() {
    /**
     * Intent extra keys. ACCOUNT_GUID_STRING carries the joined GUID to SelectLocationActivity,
     * and LOCATION_FINISH_RESULT names the text read back from its result.
     */
    companion object {
        const val LOCATION_FINISH_RESULT = "LOCATION_FINISH_RESULT"
        const val ACCOUNT_GUID_STRING = "ACCOUNT_GUID_STRING"
        const val SERVER_GUID_STRING = "SERVER_GUID_STRING"
    }

    /**
     * This field is lateinit, so injection must happen before onCreate reads the server GUID,
     * otherwise that access throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var appSharedPreferences: SharedPreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_guid)

        toolbar.setNavigationIcon(R.drawable.ic_action_back)
        // Shows the stored server GUID as a label; nothing on this screen changes it.
        serverGuidText.text = "Serwer GUID: " + appSharedPreferences.getServerGUID()

        toolbar.setNavigationOnClickListener { finish() }
        // Validates and submits. The button is disabled in both branches, so repeated taps do
        // nothing until something re-enables it: any text change in a box (afterTextChanged) or
        // onResume on coming back from the next screen.
        nextButton.setOnClickListener {
            val p1 = pin_1.text.toString()
            val p2 = pin_2.text
            val p3 = pin_3.text
            val p4 = pin_4.text
            val p5 = pin_5.text
            val p6 = pin_6.text
            val p7 = pin_7.text
            val p8 = pin_8.text
            // p1 is a String, so each + appends the Editable's text. Eight one-character boxes
            // give 8 characters when every box is filled; with pin_3 empty the join has 7
            // characters and the error layout is shown.
            val pin = p1 + p2 + p3 + p4 + p5 + p6 + p7 + p8
            // The visibility set here also serves as the validation result that the next line
            // branches on.
            layoutIncorrect.visibility = if (pin.length == 8) View.INVISIBLE else View.VISIBLE
            if (layoutIncorrect.visibility == View.VISIBLE) {
                nextButton.isEnabled = false
                Log.d("tagg", "Bl\u0105d")
            } else {
                nextButton.isEnabled = false
                // Assigning intent also replaces the Activity's own intent property, so getIntent
                // returns this Intent afterwards.
                intent = Intent(this, SelectLocationActivity::class.java)
                intent.putExtra(ACCOUNT_GUID_STRING, pin)
                // Request code 90. The GUID travels only as this extra; nothing in this class
                // stores it.
                this.startActivityForResult(intent, 90)
            }
        }
        prepareViewControls()
    }

    /**
     * Re-enables the button that the submit handler disabled, for example after returning from
     * SelectLocationActivity with back.
     */
    override fun onResume() {
        super.onResume()
        nextButton.isEnabled = true
    }

    /**
     * Only a result code of 90 with non-null data shows a snackbar, and a missing
     * LOCATION_FINISH_RESULT extra gives an empty message instead of null. Every call is still
     * passed to the superclass afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 90 && data != null) {
            llBase.snackbar(data.getStringExtra(LOCATION_FINISH_RESULT) ?: "")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun prepareViewControls() {
        // Box 1 gets no key callback, since there is no earlier box to step back to. When it
        // receives its character, jumpPin2 moves focus to the first empty box from 2 onward.
        pin_1.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (pin_1.text.toString().length == 1)
                {
                    jumpPin2()
                }
                // Every watcher also clears the error state, so editing any box after a failed
                // submit hides layoutIncorrect and lets the user try again.
                nextButton.isEnabled = true
                layoutIncorrect.visibility = View.INVISIBLE
            }
        })
        // LengthFilter returns null when the input fits, and otherwise returns the trimmed text or
        // "". A non-null result therefore means overflow. Typing "3" into a box already holding
        // "7" returns "", so the 3 is dropped and focus moves on to box 2. Pasting "45" into an
        // empty box keeps "4" and also moves on.
        pin_1.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val filter = super.filter(source, start, end, dest, dstart, dend)
                if (filter != null) {
                    focusPin2()
                }

                return filter
            }
        })
        // Returning true consumes the touch, so the EditText does not place the cursor itself.
        // Instead the tapped box is emptied and focused, which makes a tap the way to retype a
        // single character.
        pin_1.setOnTouchListener(View.OnTouchListener { _, _ ->
            pin_1.text?.clear()
            focusPin1()
            true
        })
        pin_2.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Length 1 moves forward. Length 0, after a clear or delete, moves focus back to
                // the previous box.
                val length = pin_2.text.toString().length
                if (length == 1)
                {
                    jumpPin3()
                } else if (length == 0) {
                    focusPin1()
                }
                nextButton.isEnabled = true
                layoutIncorrect.visibility = View.INVISIBLE
            }
        })
        // The key action reported by CustomEditText clears this box and steps back to box 1. Each
        // later box repeats this one step back.
        pin_2.setKeyEventListener(object : KeyActionListener {
            override fun onKeyAction() {
                pin_2.text?.clear()
                focusPin1()
            }
        })
        pin_2.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val filter = super.filter(source, start, end, dest, dstart, dend)
                if (filter != null) {
                    focusPin3()
                }
                return filter
            }
        })
        // Same tap rule as box 1: clear this box and focus it.
        pin_2.setOnTouchListener(View.OnTouchListener { _, _ ->
            pin_2.text?.clear()
            focusPin2()
            true
        })
        pin_3.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val length = pin_3.text.toString().length
                if (length == 1)
                {
                    jumpPin4()
                } else if (length == 0) {
                    focusPin2()
                }
                nextButton.isEnabled = true
                layoutIncorrect.visibility = View.INVISIBLE
            }
        })
        pin_3.setKeyEventListener(object : KeyActionListener {
            override fun onKeyAction() {
                pin_3.text?.clear()
                focusPin2()
            }
        })
        // Same overflow rule as box 1; a rejected or trimmed character advances focus to box 4.
        pin_3.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val filter = super.filter(source, start, end, dest, dstart, dend)
                if (filter != null) {
                    focusPin4()
                }
                return filter
            }
        })
        pin_3.setOnTouchListener(View.OnTouchListener { _, _ ->
            pin_3.text?.clear()
            focusPin3()
            true
        })
        pin_4.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val length = pin_4.text.toString().length
                if (length == 1)
                {
                    // Unlike boxes 1 to 3, boxes 4 and 5 move straight to the next box with
                    // focusPin instead of the jumpPin chain. The next box therefore gets focus
                    // even if it is already filled.
                    focusPin5()
                } else if (length == 0) {
                    focusPin3()
                }
                nextButton.isEnabled = true
                layoutIncorrect.visibility = View.INVISIBLE
            }
        })
        pin_4.setKeyEventListener(object : KeyActionListener {
            override fun onKeyAction() {
                pin_4.text?.clear()
                focusPin3()
            }
        })
        pin_4.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val filter = super.filter(source, start, end, dest, dstart, dend)
                if (filter != null) {
                    focusPin5()
                }
                return filter
            }
        })
        // A tap empties box 4 and keeps focus here.
        pin_4.setOnTouchListener(View.OnTouchListener { _, _ ->
            pin_4.text?.clear()
            focusPin4()
            true
        })
        pin_5.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val length = pin_5.text.toString().length
                if (length == 1)
                {
                    focusPin6()
                } else if (length == 0) {
                    focusPin4()
                }
                nextButton.isEnabled = true
                layoutIncorrect.visibility = View.INVISIBLE
            }
        })
        pin_5.setKeyEventListener(object : KeyActionListener {
            override fun onKeyAction() {
                pin_5.text?.clear()
                focusPin4()
            }
        })
        pin_5.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val filter = super.filter(source, start, end, dest, dstart, dend)
                if (filter != null) {
                    focusPin6()
                }
                return filter
            }
        })
        pin_5.setOnTouchListener(View.OnTouchListener { _, _ ->
            pin_5.text?.clear()
            focusPin5()
            true
        })
        pin_6.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val length = pin_6.text.toString().length
                if (length == 1)
                {
                    // This goes back to the jumpPin chain: focus goes to the first empty box among
                    // 7 and 8, or stays where it is if both are filled.
                    jumpPin7()
                } else if (length == 0) {
                    focusPin5()
                }
                nextButton.isEnabled = true
                layoutIncorrect.visibility = View.INVISIBLE
            }
        })
        pin_6.setKeyEventListener(object : KeyActionListener {
            override fun onKeyAction() {
                pin_6.text?.clear()
                focusPin5()
            }
        })
        // Overflow in box 6 moves to box 7 directly, without checking whether box 7 is empty.
        pin_6.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val filter = super.filter(source, start, end, dest, dstart, dend)
                if (filter != null) {
                    focusPin7()
                }
                return filter
            }
        })
        pin_6.setOnTouchListener(View.OnTouchListener { _, _ ->
            pin_6.text?.clear()
            focusPin6()
            true
        })
        pin_7.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val length = pin_7.text.toString().length
                if (length == 1)
                {
                    jumpPin8()
                } else if (length == 0) {
                    focusPin6()
                }
                nextButton.isEnabled = true
                layoutIncorrect.visibility = View.INVISIBLE
            }
        })
        pin_7.setKeyEventListener(object : KeyActionListener {
            override fun onKeyAction() {
                pin_7.text?.clear()
                focusPin6()
            }
        })
        // Overflow in box 7 focuses box 8, the last box reached by a filter.
        pin_7.filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val filter = super.filter(source, start, end, dest, dstart, dend)
                if (filter != null) {
                    focusPin8()
                }
                return filter
            }
        })
        pin_7.setOnTouchListener(View.OnTouchListener { _, _ ->
            pin_7.text?.clear()
            focusPin7()
            true
        })
        // Box 8 is the last box, so its watcher only steps back when the box becomes empty. It has
        // no length filter and no box to move forward to.
        pin_8.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (pin_8.text.toString().isEmpty()) {
                    focusPin7()
                }
                nextButton.isEnabled = true
                layoutIncorrect.visibility = View.INVISIBLE
            }
        })
        // Clears box 8 and returns to box 7.
        pin_8.setKeyEventListener(object : KeyActionListener {
            override fun onKeyAction() {
                pin_8.text?.clear()
                focusPin7()
            }
        })
        pin_8.setOnTouchListener(View.OnTouchListener { _, _ ->
            pin_8.text?.clear()
            focusPin8()
            true
        })
    }

    /**
     * Focuses box 1 with the cursor after any existing text and asks KeyboardTools to show the
     * soft keyboard. A null text throws NullPointerException instead of moving the cursor.
     */
    private fun focusPin1() {
        pin_1.requestFocus()
        pin_1.setSelection(pin_1.text?.length
                ?: throw NullPointerException()) // move cursor to end of text
        KeyboardTools.showSoftKeyboard(this)
    }

    /**
     * Forward-skipping chain: each jumpPinN focuses box N if it is empty, and otherwise delegates
     * to jumpPinN+1. Example: boxes 2 and 3 are filled and 4 is empty, so jumpPin2 calls jumpPin3,
     * which calls jumpPin4, which focuses box 4.
     */
    private fun jumpPin1() {
        if (pin_1.text?.isEmpty() == true) {
            focusPin1()
        } else {
            jumpPin2()
        }
    }

    private fun focusPin2() {
        pin_2.requestFocus()
        pin_2.setSelection(pin_2.text?.length
                ?: throw NullPointerException()) // move cursor to end of text
        KeyboardTools.showSoftKeyboard(this)
    }

    private fun jumpPin2() {
        if (pin_2.text?.isEmpty() == true) {
            focusPin2()
        } else {
            jumpPin3()
        }
    }

    private fun focusPin3() {
        pin_3.requestFocus()
        pin_3.setSelection(pin_3.text?.length
                ?: throw NullPointerException()) // move cursor to end of text
        KeyboardTools.showSoftKeyboard(this)
    }

    private fun jumpPin3() {
        if (pin_3.text?.isEmpty() == true) {
            focusPin3()
        } else {
            jumpPin4()
        }
    }

    private fun focusPin4() {
        pin_4.requestFocus()
        pin_4.setSelection(pin_4.text?.length
                ?: throw NullPointerException()) // move cursor to end of text
        KeyboardTools.showSoftKeyboard(this)
    }

    private fun jumpPin4() {
        if (pin_4.text?.isEmpty() == true) {
            focusPin4()
        } else {
            jumpPin5()
        }
    }

    private fun focusPin5() {
        pin_5.requestFocus()
        pin_5.setSelection(pin_5.text?.length
                ?: throw NullPointerException()) // move cursor to end of text
        KeyboardTools.showSoftKeyboard(this)
    }

    private fun jumpPin5() {
        if (pin_5.text?.isEmpty() == true) {
            focusPin5()
        } else {
            jumpPin6()
        }
    }

    private fun focusPin6() {
        pin_6.requestFocus()
        pin_6.setSelection(pin_6.text?.length
                ?: throw NullPointerException()) // move cursor to end of text
        KeyboardTools.showSoftKeyboard(this)
    }

    private fun jumpPin6() {
        if (pin_6.text?.isEmpty() == true) {
            focusPin6()
        } else {
            jumpPin7()
        }
    }

    private fun focusPin7() {
        pin_7.requestFocus()
        pin_7.setSelection(pin_7.text?.length
                ?: throw NullPointerException()) // move cursor to end of text
        KeyboardTools.showSoftKeyboard(this)
    }

    private fun jumpPin7() {
        if (pin_7.text?.isEmpty() == true) {
            focusPin7()
        } else {
            jumpPin8()
        }
    }

    /**
     * Reached from box 7's overflow filter, box 8's touch handler and jumpPin8; the cursor goes
     * after any existing text.
     */
    private fun focusPin8() {
        pin_8.requestFocus()
        pin_8.setSelection(pin_8.text?.length
                ?: throw NullPointerException()) // move cursor to end of text
        KeyboardTools.showSoftKeyboard(this)
    }

    /**
     * End of the chain: when box 8 is already filled, nothing is focused and focus stays where it
     * was.
     */
    private fun jumpPin8() {
        if (pin_8.text?.isEmpty() == true) {
            focusPin8()
        }
    }
}
