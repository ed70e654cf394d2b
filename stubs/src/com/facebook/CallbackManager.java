// Stand-in for the Facebook SDK: routes activity results with the sign-in request code to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    // Contract: see LoginManager.
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only sign-in results are handled, while the SDK's manager hands each registered request
        // code to its own callback.
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        Intent extras = data == null ? new Intent() : data;
        String error = extras.getStringExtra(LoginManager.EXTRA_ERROR);
        String userId = extras.getStringExtra(LoginManager.EXTRA_USER_ID);
        String token = extras.getStringExtra(LoginManager.EXTRA_TOKEN);
        if (error == null && resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (error == null && resultCode == Activity.RESULT_OK && userId != null && token != null) {
            loginCallback.onSuccess(new LoginResult(new AccessToken(token, userId)));
        } else {
            loginCallback.onError(new FacebookException(error != null ? error : "sign-in failed"));
        }
        return true;
    }
}
