/*
 * Keeps a string-to-string user data map in a static ConcurrentHashMap. The map is loaded once
 * from the default SharedPreferences, where it is stored as a JSON object string under a fixed
 * key. If initStore has not run, getUserData loads the map lazily on first use. An AtomicBoolean
 * flag plus a synchronized loader make the load run only once.
 */
package com.facebook.appevents;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataStore {

  private static final String TAG = "A";
  private static final String USER_DATA_KEY = "com.facebook.appevents.UserDataStore.userData";
  private static ConcurrentHashMap<String, String> userData;
  private static SharedPreferences sharedPreferences;
  private static AtomicBoolean initialized = new AtomicBoolean(false);

  static String getUserData() {

    if (!initialized.get()) {
      Log.w(TAG, "initStore should have been called before calling setUserID");
      UserDataStore.loadUserData();
    }

    return UserDataStore.toJson(userData);
  }

  static void initStore() {

    // This check takes no lock; loadUserData checks again under its lock, so two racing callers
    // still load only once.
    if (UserDataStore.initialized.get()) {
      return;
    }

    UserDataStore.loadUserData();
  }

  private static synchronized void loadUserData() {
    if (initialized.get()) {
      return;
    }

    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.facebook.FacebookSdk.getApplicationContext());
    String userDataString = sharedPreferences.getString(USER_DATA_KEY, "");
    userData = new ConcurrentHashMap<String, String>(
        UserDataStore.fromJson(userDataString));
    // The flag is set only after userData is assigned, so a reader that sees true also finds the
    // map.
    initialized.set(true);
  }

  private static String toJson(Map<String, String> map) {
    // An empty map yields an empty string, which is the same form fromJson reads back as an empty
    // map.
    if (map.isEmpty()) {
      return "";
    }

    try {
      JSONObject jsonObject = new JSONObject();
      for (String key : map.keySet()) {
        jsonObject.put(key, map.get(key));
      }
      return jsonObject.toString();
    } catch (JSONException e) {
      // no-op
      return "";
    }
  }

  private static Map<String, String> fromJson(String jsonString) {
    if (jsonString.isEmpty()) {
      return new HashMap<String, String>();
    }

    try {
      Map<String, String> map = new HashMap<>();
      // Malformed JSON yields an empty map instead of an exception.
      JSONObject jsonObject = new JSONObject(jsonString);
      Iterator<String> nameItr = jsonObject.keys();
      while (nameItr.hasNext()) {
        String key = nameItr.next();
        map.put(key, jsonObject.getString(key));
      }
      return map;
    } catch (JSONException e) {
      // no-op
      return new HashMap<String, String>();
    }
  }
}
