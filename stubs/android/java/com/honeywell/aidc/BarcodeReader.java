// Stand-in for Honeywell's DataCollection SDK com.honeywell.aidc (not served here). The device is played by code:
// scan(data) hands a barcode to the reader, which (while claimed) delivers a BarcodeReadEvent to every listener;
// fail() delivers a BarcodeFailureEvent. Properties and notifications ("goodRead"/"badRead") are kept for reading back.
package com.honeywell.aidc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BarcodeReader {

    public interface BarcodeListener extends java.util.EventListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    private final String name;
    private final List<BarcodeListener> listeners = new ArrayList<>();
    private final Map<String, Object> properties = new HashMap<>();
    private final List<String> notifications = new ArrayList<>();
    private boolean claimed;

    BarcodeReader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized void addBarcodeListener(BarcodeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeBarcodeListener(BarcodeListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setProperties(Map<String, Object> values) {
        properties.putAll(values);
    }

    public synchronized Map<String, Object> getAllProperties() {
        return new HashMap<>(properties);
    }

    public synchronized void claim() {
        claimed = true;
    }

    public synchronized void release() {
        claimed = false;
    }

    public synchronized boolean isClaimed() {
        return claimed;
    }

    /** Signals the user (beep/LED on a device): here the name is recorded, e.g. "badRead". */
    public synchronized void notify(String notification) {
        notifications.add(notification);
    }

    public synchronized List<String> getNotifications() {
        return new ArrayList<>(notifications);
    }

    /**
     * The device reads a barcode: while claimed, each listener gets a BarcodeReadEvent with this data and true is
     * returned; an unclaimed reader delivers nothing and returns false.
     */
    public boolean scan(String barcodeData) {
        List<BarcodeListener> targets;
        synchronized (this) {
            if (!claimed) return false;
            targets = new ArrayList<>(listeners);
        }
        BarcodeReadEvent event = new BarcodeReadEvent(this, barcodeData, String.valueOf(System.currentTimeMillis()));
        for (BarcodeListener listener : targets) listener.onBarcodeEvent(event);
        return true;
    }

    /** The device fails a read: while claimed, each listener gets a BarcodeFailureEvent. */
    public boolean fail() {
        List<BarcodeListener> targets;
        synchronized (this) {
            if (!claimed) return false;
            targets = new ArrayList<>(listeners);
        }
        BarcodeFailureEvent event = new BarcodeFailureEvent(this, String.valueOf(System.currentTimeMillis()));
        for (BarcodeListener listener : targets) listener.onFailureEvent(event);
        return true;
    }

    public synchronized void close() {
        claimed = false;
        listeners.clear();
    }
}
