// Stand-in for the Kochava tracker: keeps the app GUID, identity links and sent events in memory, sends nothing.
package com.kochava.tracker;

import android.content.Context;

import com.kochava.tracker.log.LogLevel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    private LogLevel logLevel = LogLevel.INFO;
    private String appGuid;
    private final Map<String, String> identityLinks = new LinkedHashMap<>();
    private final List<Object> sentEvents = new ArrayList<>();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public synchronized void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public synchronized void startWithAppGuid(Context context, String appGuid) {
        this.appGuid = appGuid;
    }

    public synchronized void registerIdentityLink(String name, String identifier) {
        if (name != null && identifier != null) {
            identityLinks.put(name, identifier);
        }
    }

    /** Queues an event from the events API; dropped when the tracker was not started. */
    public synchronized void queue(Object event) {
        if (appGuid != null) {
            sentEvents.add(event);
        }
    }
}
