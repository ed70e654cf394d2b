// Stand-in for the Facebook SDK's graph request: answers "me" from the access token ({"id": its user id}).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;

public class GraphRequest {

    public enum HttpMethod { GET }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    // Runs later on the main thread, as the asynchronous request does.
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = "me".equals(graphPath)
                        ? new JSONObject(Collections.singletonMap("id", accessToken.userId))
                        : new JSONObject();
                callback.onCompleted(new GraphResponse(json));
            }
        });
    }
}
