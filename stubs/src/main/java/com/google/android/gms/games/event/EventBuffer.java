// Stand-in for Play Games services' loaded events (the vendor library is not served).
package com.google.android.gms.games.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBuffer implements Iterable<Event> {

    private final List<Event> events = new ArrayList<>();

    public EventBuffer() {
    }

    public int getCount() {
        return events.size();
    }

    public Event get(int position) {
        return events.get(position);
    }

    @Override
    public Iterator<Event> iterator() {
        return events.iterator();
    }
}
