// Stand-in for the Facebook SDK's session events state: the events of one token/app pair waiting to be sent.
package com.facebook.appevents;

import com.facebook.internal.AttributionIdentifiers;

import java.util.ArrayList;
import java.util.List;

public class SessionEventsState {

    private final List<AppEvent> events = new ArrayList<>();

    // Nothing here sends events, so the identifiers the caller gives are not kept.
    public SessionEventsState(AttributionIdentifiers attributionIdentifiers, String anonymousAppDeviceGUID) {
    }

    // Adds an event; beyond 1000 held events new ones are dropped.
    public synchronized void addEvent(AppEvent event) {
        if (events.size() < 1000) {
            events.add(event);
        }
    }

    public synchronized int getAccumulatedEventCount() {
        return events.size();
    }
}
