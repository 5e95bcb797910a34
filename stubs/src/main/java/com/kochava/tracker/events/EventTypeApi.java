// Stand-in for the Kochava tracker's event type contract.
package com.kochava.tracker.events;

public interface EventTypeApi {
    String getEventName();
}
