// Stand-in for the Facebook SDK's session events state: the events of one token/app pair waiting to be sent.
package com.facebook.a;

import com.facebook.internal.b_2;

import java.util.ArrayList;
import java.util.List;

public class z {

    private final List<f_2> events = new ArrayList<>();

    // Nothing here sends events, so the identifiers the caller gives are not kept.
    public z(b_2 attributionIdentifiers, String anonymousAppDeviceGUID) {
    }

    // Adds an event; beyond 1000 held events new ones are dropped.
    public synchronized void a(f_2 event) {
        if (events.size() < 1000) {
            events.add(event);
        }
    }

    public synchronized int a() {
        return events.size();
    }
}
