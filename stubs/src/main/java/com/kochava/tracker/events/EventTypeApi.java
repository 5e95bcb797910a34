// Stand-in for the Kochava tracker's event type contract (a type only here).
package com.kochava.tracker.events;

public interface EventTypeApi {
}
