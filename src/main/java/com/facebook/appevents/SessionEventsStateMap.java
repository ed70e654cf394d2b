/*
 * Groups app events into one SessionEventsState per token/app-id key and creates each state lazily
 * with the device's attribution identifiers and anonymous GUID. Events arrive one at a time
 * through addEvent or in bulk from persisted events. getEventCount sums what every state has
 * accumulated. Every public method except the constructor is synchronized on this instance.
 */
package com.facebook.appevents;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;

class SessionEventsStateMap  {
    private final HashMap<AccessTokenAppIdPair, SessionEventsState> sessionEventsStates = new HashMap<>();

    public SessionEventsStateMap() {}

    public synchronized void addPersistedEvents(final PersistedEvents persistedEvents) {
        if (persistedEvents == null) {
            return;
        }

        // Each persisted key gets its state before its events are appended, so a key that is
        // already present just gains more events.
        for (AccessTokenAppIdPair accessTokenAppIdPair : persistedEvents.keySet()) {
            SessionEventsState sessionEventsState = this.getOrCreateSessionEventsState(accessTokenAppIdPair);

            for (AppEvent event : persistedEvents.get(accessTokenAppIdPair)) {
                sessionEventsState.addEvent(event);
            }
        }
    }

    public synchronized Set<AccessTokenAppIdPair> getKeys() {
        // Returns the HashMap's live key view, not a copy.
        return this.sessionEventsStates.keySet();
    }

    private synchronized SessionEventsState getOrCreateSessionEventsState(final AccessTokenAppIdPair accessTokenAppId) {
        SessionEventsState state = this.sessionEventsStates.get(accessTokenAppId);

        if (state == null) {
            final Context context = com.facebook.FacebookSdk.getApplicationContext();
            state = new SessionEventsState(com.facebook.internal.AttributionIdentifiers.getAttributionIdentifiers(context), AppEventsLogger.getAnonymousAppDeviceGUID(context));
        }

        // This put runs on both paths; for an existing key it stores the same state again.
        this.sessionEventsStates.put(accessTokenAppId, state);
        return state;
    }

    public synchronized void addEvent(final AccessTokenAppIdPair accessTokenAppId, final AppEvent event) {
        this.getOrCreateSessionEventsState(accessTokenAppId).addEvent(event);
    }

    public synchronized SessionEventsState getSessionEventsState(final AccessTokenAppIdPair accessTokenAppId) {
        // Unlike addEvent, this lookup never creates a state and yields null for an unknown key.
        return this.sessionEventsStates.get(accessTokenAppId);
    }

    public synchronized int getEventCount() {
        int count = 0;
        for (SessionEventsState sessionEventsState : this.sessionEventsStates.values()) {
            count += sessionEventsState.getAccumulatedEventCount();
        }
        return count;
    }
}
