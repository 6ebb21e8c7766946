// Stand-in for Honeywell's DataCollection SDK com.honeywell.aidc (not served here): a failed read.
package com.honeywell.aidc;

import java.util.EventObject;

public class BarcodeFailureEvent extends EventObject {
    private final String timestamp;

    public BarcodeFailureEvent(Object source, String timestamp) {
        super(source);
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
