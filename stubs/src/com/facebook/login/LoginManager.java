// Stand-in for Facebook login: starts a sign-in request; CallbackManager hands its result to the callback.
//
// Result contract (there is no Facebook here): logInWithReadPermissions() starts an Intent (action ACTION_LOGIN) for result with
// REQUEST_CODE; the run or test answers through activity.onActivityResult(REQUEST_CODE, resultCode, data):
// extra "error" -> onError; RESULT_CANCELED -> onCancel; RESULT_OK with extras "user_id" and "token" -> onSuccess,
// and the "me" GraphRequest then answers {"id": user_id}; anything else -> onError.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    public static final int REQUEST_CODE = 0xFB01;
    public static final String ACTION_LOGIN = "com.facebook.stand_in.LOGIN";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ERROR = "error";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        try {
            activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
        } catch (ActivityNotFoundException ignored) {
            // as on a device without the service: the result comes through onActivityResult
        }
    }
}
