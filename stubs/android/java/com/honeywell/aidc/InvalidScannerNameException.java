// Stand-in for Honeywell's DataCollection SDK com.honeywell.aidc (not served here): thrown for an unknown scanner name.
package com.honeywell.aidc;

public class InvalidScannerNameException extends Exception {
    public InvalidScannerNameException(String message) {
        super(message);
    }
}
