// Stand-in for the TalkingData game analytics SDK: keeps the reported records in memory, sends nothing.
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TalkingDataGA {
    private static final List<Map<String, Object>> records = new ArrayList<>();

    private TalkingDataGA() {
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Map<String, Object> record = new HashMap<>();
        if (eventData != null) {
            record.putAll(eventData);
        }
        record("event", eventId, record);
    }

    /** Keeps one record (kind, id and values) of any TalkingData call. */
    static void record(String kind, String id, Map<String, Object> values) {
        values.put("kind", kind);
        values.put("id", id);
        synchronized (records) {
            records.add(values);
        }
    }

    static Map<String, Object> values(Object... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }
}
