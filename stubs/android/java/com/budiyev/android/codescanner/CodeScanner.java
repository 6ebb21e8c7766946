// Stand-in for com.budiyev.android:code-scanner (not served here). There is no camera: the scanner keeps its formats
// and decode callback, and decoded text arrives through decode(text), which hands a zxing Result to the callback while
// the preview runs (startPreview .. stopPreview/releaseResources), as the library does on a camera frame.
package com.budiyev.android.codescanner;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Collections;
import java.util.List;

public final class CodeScanner {
    private final CodeScannerView scannerView;
    private List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
    private DecodeCallback decodeCallback;
    private boolean previewActive;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
        this.scannerView = view;
        view.setCodeScanner(this);
    }

    @NonNull
    public List<BarcodeFormat> getFormats() {
        return formats;
    }

    public void setFormats(@NonNull List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    @Nullable
    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setDecodeCallback(@Nullable DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void stopPreview() {
        previewActive = false;
    }

    public void releaseResources() {
        previewActive = false;
    }

    public boolean isPreviewActive() {
        return previewActive;
    }

    /**
     * Feeds one decoded code as if the camera had read it: while the preview runs and a callback is set, the callback
     * gets a Result with this text (format: the first configured one) and true is returned; otherwise false.
     */
    public boolean decode(@NonNull String text) {
        DecodeCallback callback = decodeCallback;
        if (!previewActive || callback == null) return false;
        BarcodeFormat format = formats.isEmpty() ? BarcodeFormat.QR_CODE : formats.get(0);
        callback.onDecoded(new Result(text, text.getBytes(), null, format, System.currentTimeMillis()));
        return true;
    }
}
