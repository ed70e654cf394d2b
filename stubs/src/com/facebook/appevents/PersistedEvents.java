// Stand-in for the Facebook SDK's persisted events: the events per token/app pair, serializable as a whole.
package com.facebook.appevents;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PersistedEvents implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<AccessTokenAppIdPair, List<AppEvent>> events = new HashMap<>();

    public Set<AccessTokenAppIdPair> keySet() {
        return events.keySet();
    }

    public List<AppEvent> get(AccessTokenAppIdPair key) {
        return events.get(key);
    }

    public void addEvents(AccessTokenAppIdPair key, List<AppEvent> list) {
        if (!events.containsKey(key)) {
            events.put(key, new ArrayList<AppEvent>());
        }
        events.get(key).addAll(list);
    }
}
