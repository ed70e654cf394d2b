/*
 * Passes each incoming Firebase message to Parse's push handling first, then logs it. It always
 * logs the sender. It logs the data payload only when it is not empty, and the notification body
 * only when a notification part is present.
 */
package com.galbeto.flirting;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.parse.fcm.ParseFirebaseMessagingService;

public class MyFirebaseMessagingService extends ParseFirebaseMessagingService {
    public String logTag = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(logTag, "FirebaseInstanceId From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d(logTag, "FirebaseInstanceId Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(logTag, "FirebaseInstanceId Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
