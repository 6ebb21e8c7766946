// Stand-in for com.budiyev.android:code-scanner (not served here): the callback that receives decoded text.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
