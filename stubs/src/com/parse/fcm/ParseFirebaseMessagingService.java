// Stand-in for Parse's FCM messaging service: turns a MESSAGING_EVENT into a RemoteMessage and logs its Parse push.
package com.parse.fcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ParseFirebaseMessagingService extends Service {

    // A Parse push carries a JSON object under "data"; its "alert" is the text.
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String payload = remoteMessage.getData().get("data");
        if (payload == null) {
            return;
        }
        try {
            Log.d("ParseFCM", "Push alert: " + new JSONObject(payload).optString("alert"));
        } catch (JSONException e) {
            Log.w("ParseFCM", "Push data is not JSON: " + payload);
        }
    }

    // Extra "from" is the sender; the other extras are the data.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                if (!"from".equals(key) && extras.get(key) != null) {
                    data.put(key, String.valueOf(extras.get(key)));
                }
            }
            onMessageReceived(new RemoteMessage(extras.getString("from"), data, null));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
