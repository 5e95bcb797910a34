// Stand-in for the Kochava tracker's standard event types (those the app sends).
package com.kochava.tracker.events;

public enum EventType implements EventTypeApi {
    PURCHASE,
    REGISTRATION_COMPLETE
}
