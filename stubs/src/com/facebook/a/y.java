// Stand-in for the Facebook SDK's persisted events: the events per token/app pair, serializable as a whole.
package com.facebook.a;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class y implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<AccessTokenAppIdPair, List<f_2>> events = new HashMap<>();

    public Set<AccessTokenAppIdPair> a() {
        return events.keySet();
    }

    public List<f_2> b(AccessTokenAppIdPair key) {
        return events.get(key);
    }

    public void addEvents(AccessTokenAppIdPair key, List<f_2> list) {
        if (!events.containsKey(key)) {
            events.put(key, new ArrayList<f_2>());
        }
        events.get(key).addAll(list);
    }
}
