// Stand-in for Parse's FCM support: registers this device's push token with the current Parse installation.
package com.parse.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.parse.ParseInstallation;

import java.util.UUID;

public class ParseFCM {

    // No push service here: the token is made at first use and kept in preferences.
    public static synchronized void register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.parse.fcm.stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("deviceToken", token);
        installation.put("pushType", "gcm");
        installation.saveInBackground();
    }
}
