package com.facebook.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Set;

class SessionEventsStateMap  {
    private final HashMap<AccessTokenAppIdPair, z> sessionEventsStates = new HashMap<>();

    public SessionEventsStateMap() {}

    public synchronized void addPersistedEvents(final y persistedEvents) {
        if (persistedEvents == null) {
            return;
        }

        for (AccessTokenAppIdPair accessTokenAppIdPair : persistedEvents.a()) {
            z sessionEventsState = this.getOrCreateSessionEventsState(accessTokenAppIdPair);

            for (f_2 event : persistedEvents.b(accessTokenAppIdPair)) {
                sessionEventsState.a(event);
            }
        }
    }

    public synchronized Set<AccessTokenAppIdPair> getKeys() {
        return this.sessionEventsStates.keySet();
    }

    private synchronized z getOrCreateSessionEventsState(final AccessTokenAppIdPair accessTokenAppId) {
        z state = this.sessionEventsStates.get(accessTokenAppId);

        if (state == null) {
            final Context context = com.facebook.y.e();
            state = new z(com.facebook.internal.b_2.a(context), p.a(context));
        }

        this.sessionEventsStates.put(accessTokenAppId, state);
        return state;
    }

    public synchronized void addEvent(final AccessTokenAppIdPair accessTokenAppId, final f_2 event) {
        this.getOrCreateSessionEventsState(accessTokenAppId).a(event);
    }

    public synchronized z getSessionEventsState(final AccessTokenAppIdPair accessTokenAppId) {
        return this.sessionEventsStates.get(accessTokenAppId);
    }

    public synchronized int getEventCount() {
        int count = 0;
        for (z sessionEventsState : this.sessionEventsStates.values()) {
            count += sessionEventsState.a();
        }
        return count;
    }
}
