/*
 * Robolectric tests for app-events bookkeeping: how the per-pair state map merges live and
 * persisted events, how token/app-id pairs compare and survive Java serialization, and how the
 * user data store loads its JSON from default shared preferences. Two helpers build a minimal
 * event and deep-copy objects through an object stream, so persisted batches and pairs reach the
 * code under test as fresh instances.
 */
package com.facebook.appevents;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.galbeto.flirting.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppEventsTest extends TestSupport {

    @Test
    public void stateMapKeepsOneStatePerPairAndCountsEvents() throws Exception {
        SessionEventsStateMap map = new SessionEventsStateMap();
        AccessTokenAppIdPair a = new AccessTokenAppIdPair(new com.facebook.AccessToken("tok", "u1"));
        map.addEvent(a, event("open"));
        // Of the three events, exactly one is expected to join a's state, so the map ends with two
        // keys and a holds two events.
        map.addEvent(new AccessTokenAppIdPair("tok", null), event("like"));
        map.addEvent(new AccessTokenAppIdPair("", "app"), event("chat"));
        assertEquals(2, map.getKeys().size());
        assertEquals(2, map.getSessionEventsState(a).getAccumulatedEventCount());
        PersistedEvents persisted = new PersistedEvents();
        persisted.addEvents(a, List.of(event("saved1"), event("saved2")));
        persisted.addEvents(new AccessTokenAppIdPair("tok2", "app"), List.of(event("saved3")));
        // The persisted batch adds two events to a (2+2=4) and one new key (tok2, app), giving 3
        // keys and 3 live plus 3 persisted, 6 events.
        map.addPersistedEvents(copy(persisted));
        // A null batch must be ignored, leaving every count unchanged.
        map.addPersistedEvents(null);
        assertEquals(3, map.getKeys().size());
        assertEquals(4, map.getSessionEventsState(a).getAccumulatedEventCount());
        assertEquals(6, map.getEventCount());
    }

    @Test
    public void pairComparesByBothValuesAndSurvivesSerialization() throws Exception {
        AccessTokenAppIdPair p = new AccessTokenAppIdPair("tok", "app");
        assertEquals(p, new AccessTokenAppIdPair("tok", "app"));
        assertEquals(p.hashCode(), new AccessTokenAppIdPair("tok", "app").hashCode());
        assertNotEquals(p, new AccessTokenAppIdPair("tok", "app2"));
        assertNotEquals(p, new AccessTokenAppIdPair("tok2", "app"));
        Object back = copy(p);
        // The round trip must give back the pair's own class and a value equal to the original.
        assertSame(AccessTokenAppIdPair.class, back.getClass());
        assertEquals(p, back);
    }

    @Test
    public void userDataStoreReturnsStoredDataAsJson() throws Exception {
        // The write comes before initStore so the store finds this key when it loads.
        PreferenceManager.getDefaultSharedPreferences(com.facebook.FacebookSdk.getApplicationContext()).edit().putString(
                "com.facebook.appevents.UserDataStore.userData", "{\"em\":\"a1b2\",\"ph\":\"c3\"}").commit();
        UserDataStore.initStore();
        JSONObject data = new JSONObject(UserDataStore.getUserData());
        assertEquals(2, data.length());
        assertEquals("a1b2", data.getString("em"));
    }

    private static AppEvent event(String name) {
        // Name, value 1.0, null parameters and false; only the name differs between events.
        return new AppEvent(name, 1.0, null, false);
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(o);
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}
