// Stand-in for Honeywell's DataCollection SDK com.honeywell.aidc (not served here): one good read with its data.
package com.honeywell.aidc;

import java.util.EventObject;

public class BarcodeReadEvent extends EventObject {
    private final String barcodeData;
    private final String timestamp;

    public BarcodeReadEvent(Object source, String barcodeData, String timestamp) {
        super(source);
        this.barcodeData = barcodeData;
        this.timestamp = timestamp;
    }

    public String getBarcodeData() {
        return barcodeData;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
