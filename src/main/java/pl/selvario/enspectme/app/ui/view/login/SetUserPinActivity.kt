/*
 * Collects a four-digit PIN across four single-character fields and sends it, together with the
 * stored account GUID, to the view model's login call. A successful response has its account id,
 * user id and login saved to shared preferences before the navigation screen starts. An error
 * event shows a snackbar with the text of its status code. Focus moves between the fields through
 * text watchers, length filters, key listeners and touch listeners, all of which route through the
 * focusPinN and jumpPinN helpers. Each press disables the next button, and it is enabled again on
 * resume or on any text change in the fields.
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

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_set_user_pin.*

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.listener.KeyActionListener
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.base.BaseActivity
import pl.selvario.enspectme.app.ui.view.main.NavigationActivity
import pl.selvario.enspectme.app.ui.view.main.viewmodel.SetUserPinViewModel
import pl.selvario.enspectme.app.ui.widget.CustomEditText
import pl.selvario.enspectme.app.util.Event
import pl.selvario.enspectme.app.util.snackbar
import pl.selvario.enspectme.app.util.KeyboardTools
import pl.selvario.enspectme.domain.methods.response.ResponseLoginUser
import pl.selvario.enspectme.model.ui.model.ModelErrorEnspect

class SetUserPinActivity : BaseActivity() {
    @Inject
    lateinit var appSharedPreferences: SharedPreferencesManager

    /**
     * Holds an empty string when preferences return no GUID, and that empty value is still passed
     * to loginUser on submit.
     */
    var accountGuid  = ""
    lateinit var viewModel : SetUserPinViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_user_pin)
        toolbar.setNavigationIcon(R.drawable.ic_action_back)
        toolbar.title = this.intent.getStringExtra("KEY_LOCATION_STRING")?: ""
        accountGuid = appSharedPreferences.getAccountGUID()?: ""
        viewModel = ViewModelProviders.of(this,viewModelFactory).get(SetUserPinViewModel::class.java)
        prepareViewControls()
        // The success observer hides the progress indicator, stores the response fields and then
        // opens NavigationActivity.
        viewModel.loginResponse().observe(this,object : Observer<ResponseLoginUser>{
            override fun onChanged(loginResponse: ResponseLoginUser) {
                hideProgress()
                // These `!!` calls throw a NullPointerException if the response lacks accountId,
                // userId or login, so nothing is stored after the first missing one.
                appSharedPreferences.setAccountId(loginResponse.accountId!!)
                appSharedPreferences.setUserId(loginResponse.userId!!)
                appSharedPreferences.setUserLogin(loginResponse.login!!)
                Log.d("taggg", "account id: ${loginResponse.accountId!!.toInt()}")
                // Assigns the Activity's own intent property, replacing the launch intent, rather
                // than declaring a local variable.
                intent = Intent(this@SetUserPinActivity, NavigationActivity::class.java)
                startActivity(intent)
            }
        })
        // hideProgress runs for every emission. The snackbar appears only when
        // getContentIfNotHandled returns content and its statusCode yields text through getText.
        viewModel.errorDataEnspect().observe(this,  Observer<Event<ModelErrorEnspect>> { event ->
            hideProgress()
            event.getContentIfNotHandled()?.let {
                it.statusCode?.getText(this)?.let {
                    llMain.snackbar(it)
                }
            }
        })

        nextButton.setOnClickListener {
            // Joins the four fields. For example, "1", "2", "", "4" gives "124", whose length is
            // 3, so the error layout is shown.
            val pin  = pin_1.getText().toString() + pin_2.getText() + pin_3.getText() + pin_4.getText()
            // The visibility of layoutIncorrect doubles as the validity flag tested on the next
            // line.
            layoutIncorrect.setVisibility(if(pin.length != 4) View.VISIBLE else View.INVISIBLE)
            if(layoutIncorrect.visibility == View.VISIBLE) {
                // Both branches disable the button. After an invalid PIN, it comes back only when
                // any field's afterTextChanged runs or the activity resumes.
                nextButton.setEnabled(false)
                Log.d("tagg","Błąd")
            } else {
                nextButton.setEnabled(false)
                showProgress()
                viewModel.loginUser(pin,accountGuid, null, this)
            }
        }


        toolbar.setNavigationOnClickListener {
            finish()
        }
    }
    /**
     * Re-enabling here lets the user submit again after returning from NavigationActivity or after
     * a failed request.
     */
    override fun onResume() {
        super.onResume()
        nextButton.setEnabled(true)
    }

    private fun prepareViewControls() {
        pin_1.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                // A single character jumps to the first empty field from pin_2 onward. There is no
                // length-0 case because no field comes before this one.
                if(pin_1.getText().toString().length == 1) {
                    jumpPin2()
                }
                nextButton.setEnabled(true)
                layoutIncorrect.setVisibility(View.INVISIBLE)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // One digit per field; once a digit is accepted focus moves on to the next field
        pin_1.setFilters(arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                // LengthFilter returns null when the whole input fits. A digit typed into an empty
                // field therefore returns here without calling focusPin2, and the text watcher's
                // jumpPin2 does the advancing. focusPin2 runs only when the filter returns empty
                // or shortened text, for example when typing into a field that already holds a
                // digit.
                val keep = super.filter(source, start, end, dest, dstart, dend) ?: return null

                focusPin2()
                return keep
            }
        }))
        // Touching the field clears it and refocuses it. Returning true consumes the event, so the
        // default touch handling is skipped.
        pin_1.setOnTouchListener { v, event ->
            pin_1.text?.clear()
            focusPin1()
            true
        }

        pin_2.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                // Length 0, after the field is cleared, sends focus back to pin_1. Length 1 moves
                // forward to the next empty field.
                when (pin_2.getText().toString().length) {
                    0 -> {
                        focusPin1()
                    }
                    1 -> {
                        jumpPin3()
                    }
                }
                nextButton.setEnabled(true)
                layoutIncorrect.setVisibility(View.INVISIBLE)

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // This CustomEditText callback clears the field and steps focus back one field.
        pin_2.setKeyEventListener(
            object : KeyActionListener{
                 override fun onKeyAction() {
                     pin_2.text?.clear()
                     focusPin1()
                }
            }
        )
        pin_2.setFilters(arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                val keep = super.filter(source, start, end, dest, dstart, dend) ?: return null

                focusPin3()
                return keep
            }
        }))
        pin_2.setOnTouchListener { v, event ->
            pin_2.text?.clear()
            focusPin2()
            true
        }

        pin_3.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                when (pin_3.getText().toString().length) {
                    0 -> {
                        focusPin2()
                    }
                    1 -> {
                        jumpPin4()
                    }
                }
                nextButton.setEnabled(true)
                layoutIncorrect.setVisibility(View.INVISIBLE)

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        pin_3.setKeyEventListener(
            object : KeyActionListener{
                 override fun onKeyAction() {
                     pin_3.text?.clear()
                     focusPin2()
                }
            }
        )
        pin_3.setFilters(arrayOf<InputFilter>(object : InputFilter.LengthFilter(1) {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                val keep = super.filter(source, start, end, dest, dstart, dend) ?: return null

                focusPin4()
                return keep
            }
        }))
        pin_3.setOnTouchListener { v, event ->
            pin_3.text?.clear()
            focusPin3()
            true
        }

        pin_4.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                // Because this is the last field, a filled pin_4 keeps focus on itself instead of
                // moving on.
                when (pin_4.getText().toString().length) {
                    0 -> {
                        focusPin3()
                    }
                    1 -> {
                        focusPin4()
                    }
                }
                nextButton.setEnabled(true)
                layoutIncorrect.setVisibility(View.INVISIBLE)

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        pin_4.setKeyEventListener(
            object : KeyActionListener{
                 override fun onKeyAction() {
                     pin_4.text?.clear()
                     focusPin3()
                }
            }
        )
        // Like the other fields, a touch empties pin_4 before any new digit is entered.
        pin_4.setOnTouchListener { v, event ->
            pin_4.text?.clear()
            focusPin4()
            true
        }
    }

    /**
     * Puts the cursor after any existing text and raises the soft keyboard. The `!!` throws if the
     * field's text is null.
     */
    private fun focusPin1() {
        pin_1.requestFocus()
        pin_1.setSelection(pin_1.text!!.length)
        KeyboardTools.showSoftKeyboard(this)
    }

    private fun jumpPin1() {
        if (pin_1.text?.length == 0) focusPin1()
        else jumpPin2()
    }

    private fun focusPin2() {
        pin_2.requestFocus()
        pin_2.setSelection(pin_2.text!!.length)
        KeyboardTools.showSoftKeyboard(this)
    }

    /**
     * Walks forward to the first empty field among pin_2 to pin_4. For example, with pin_2 = "5"
     * and pin_3 = "", focus goes to pin_3. If all three hold digits, jumpPin4 does nothing and
     * focus stays where it was.
     */
    private fun jumpPin2() {
        if (pin_2.text?.length == 0) focusPin2()
        else jumpPin3()
    }

    private fun focusPin3() {
        pin_3.requestFocus()
        pin_3.setSelection(pin_3.text!!.length)
        KeyboardTools.showSoftKeyboard(this)
    }

    private fun jumpPin3() {
        if (pin_3.text?.length == 0) focusPin3()
        else jumpPin4()
    }

    private fun focusPin4() {
        pin_4.requestFocus()
        pin_4.setSelection(pin_4.text!!.length)
        KeyboardTools.showSoftKeyboard(this)
    }

    /**
     * This is the end of the jump chain: only an empty pin_4 gets focus, otherwise focus does not
     * change.
     */
    private fun jumpPin4() {
        if (pin_4.text?.length == 0) focusPin4()
    }
}
