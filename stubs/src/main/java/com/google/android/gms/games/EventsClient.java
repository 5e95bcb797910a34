// Stand-in for Play Games services' events client (the vendor library is not served). There is no games
// server: increments are accepted and loads find no events.
package com.google.android.gms.games;

import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class EventsClient {

    EventsClient() {
    }

    /**
     * Always empty here, unlike Play Games, which returns the player's events.
     */
    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        return Tasks.forResult(new AnnotatedData<>(new EventBuffer()));
    }

    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds) {
        return Tasks.forResult(new AnnotatedData<>(new EventBuffer()));
    }

    public void increment(String eventId, int incrementAmount) {
    }
}
