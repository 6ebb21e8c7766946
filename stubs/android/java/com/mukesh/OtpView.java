// Stand-in for the OtpView library (com.mukesh:otpview / mukeshsolanki android-otpview-pinview),
// which is not served here. A plain AppCompatEditText: the typed code is its text, and the line
// colour tints the field's underline. Only the members the app calls.
package com.mukesh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {

    public OtpView(Context context) {
        super(context);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colours the line under the code. */
    public void setLineColor(ColorStateList color) {
        setSupportBackgroundTintList(color);
    }

    public void setLineColor(int color) {
        setLineColor(ColorStateList.valueOf(color));
    }
}
