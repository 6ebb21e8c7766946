// Stand-in for com.budiyev.android:code-scanner (not served here): the camera preview view, here a plain FrameLayout
// that knows the CodeScanner bound to it (as the library's view does), so a test can reach the scanner through the view.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class CodeScannerView extends FrameLayout {
    private CodeScanner codeScanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeScannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setCodeScanner(CodeScanner codeScanner) {
        this.codeScanner = codeScanner;
    }

    /** The scanner bound to this view, or null before one is created. */
    @Nullable
    public CodeScanner getCodeScanner() {
        return codeScanner;
    }
}
