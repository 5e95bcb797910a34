// Stand-in for the Kochava tracker's event: collects its values and hands them to the tracker's in-memory queue.
package com.kochava.tracker.events;

import com.kochava.tracker.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects values into an ordered map, skipping any null key or value; send() only queues the
 * event in the in-memory tracker.
 */
public final class Event implements EventApi {
    final String eventName;
    final Map<String, Object> data = new LinkedHashMap<>();

    private Event(String eventName) {
        this.eventName = eventName;
    }

    public static EventApi buildWithEventType(EventTypeApi eventType) {
        return new Event(String.valueOf(eventType));
    }

    public static EventApi buildWithEventName(String eventName) {
        return new Event(eventName);
    }

    private EventApi put(String key, Object value) {
        if (key != null && value != null) {
            data.put(key, value);
        }
        return this;
    }

    @Override
    public EventApi setName(String name) {
        return put("name", name);
    }

    @Override
    public EventApi setCustomStringValue(String key, String value) {
        return put(key, value);
    }

    @Override
    public EventApi setCustomBoolValue(String key, boolean value) {
        return put(key, value);
    }

    @Override
    public EventApi setCustomNumberValue(String key, double value) {
        return put(key, value);
    }

    @Override
    public EventApi setPrice(double price) {
        return put("price", price);
    }

    @Override
    public EventApi setCurrency(String currency) {
        return put("currency", currency);
    }

    @Override
    public EventApi setGooglePlayReceipt(String receiptData, String receiptSignature) {
        put("receipt_data", receiptData);
        return put("receipt_signature", receiptSignature);
    }

    @Override
    public void send() {
        Tracker.getInstance().queue(this);
    }
}
