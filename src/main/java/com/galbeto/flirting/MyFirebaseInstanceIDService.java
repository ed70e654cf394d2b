/*
 * Re-registers with Parse's FCM support each time Firebase refreshes the instance token, so the
 * Parse installation picks up the new token. It then logs the event.
 */
package com.galbeto.flirting;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.parse.fcm.ParseFCM;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public String logTag = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        ParseFCM.register(getApplicationContext());
        Log.d(logTag, "onTokenRefresh: FirebaseInstanceId");
    }
}
