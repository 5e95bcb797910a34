// Stand-in for the Kochava tracker's shortcut for sending events by name.
package com.kochava.tracker.events;

public final class Events {
    private static final Events INSTANCE = new Events();

    private Events() {
    }

    public static Events getInstance() {
        return INSTANCE;
    }

    public void send(String eventName) {
        Event.buildWithEventName(eventName).send();
    }

    public void sendWithString(String eventName, String eventData) {
        Event.buildWithEventName(eventName).setCustomStringValue("data", eventData).send();
    }
}
