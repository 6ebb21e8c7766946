// Stand-in for Honeywell's DataCollection SDK com.honeywell.aidc (not served here). create() hands a manager to the
// callback at once (the device's service is always there); the manager makes the device's one internal reader
// ("dcs.scanner.imager"); the last reader made is kept in getLastBarcodeReader() so code playing the device can reach it.
package com.honeywell.aidc;

import android.content.Context;

public final class AidcManager {

    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    public static final String DEFAULT_SCANNER = "dcs.scanner.imager";

    private static volatile BarcodeReader lastBarcodeReader;

    private final Context context;

    private AidcManager(Context context) {
        this.context = context;
    }

    public static void create(Context context, CreatedCallback callback) {
        callback.onCreated(new AidcManager(context.getApplicationContext() != null ? context.getApplicationContext() : context));
    }

    public BarcodeReader createBarcodeReader() throws InvalidScannerNameException {
        return createBarcodeReader(DEFAULT_SCANNER);
    }

    public BarcodeReader createBarcodeReader(String scannerName) throws InvalidScannerNameException {
        if (!DEFAULT_SCANNER.equals(scannerName)) throw new InvalidScannerNameException(scannerName);
        BarcodeReader reader = new BarcodeReader(scannerName);
        lastBarcodeReader = reader;
        return reader;
    }

    /** The reader most recently made by any manager, or null. */
    public static BarcodeReader getLastBarcodeReader() {
        return lastBarcodeReader;
    }

    public void close() {
    }
}
