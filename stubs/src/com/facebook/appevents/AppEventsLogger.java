// Stand-in for the Facebook SDK's app events logger: the anonymous device id, made once and kept in preferences.
package com.facebook.appevents;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppEventsLogger {

    public static synchronized String getAnonymousAppDeviceGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.facebook.a.prefs", Context.MODE_PRIVATE);
        String id = prefs.getString("anonymous_device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("anonymous_device_id", id).apply();
        }
        return id;
    }
}
