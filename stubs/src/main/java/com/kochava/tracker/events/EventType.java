// Stand-in for the Kochava tracker's standard event types (those the app sends).
package com.kochava.tracker.events;

public enum EventType implements EventTypeApi {
    PURCHASE("Purchase"),
    REGISTRATION_COMPLETE("Registration Complete");

    private final String eventName;

    EventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String getEventName() {
        return eventName;
    }
}
