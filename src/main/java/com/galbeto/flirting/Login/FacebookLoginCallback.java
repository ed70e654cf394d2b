/*
 * Receives the Facebook SDK's login outcome for LoginActivity. On success it fetches the user's
 * "me" node with the new access token and passes the response to FacebookMeCallback, which builds
 * the registration check. A cancel only logs, and an error shows the exception message as a short
 * toast.
 */
package com.galbeto.flirting.Login;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final LoginActivity loginActivity;

    FacebookLoginCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Log.d(loginActivity.TAG, "onSuccess: " + loginResult);
        Bundle parameters = new Bundle();
        // The parameter bundle stays empty, so no extra fields are requested; FacebookMeCallback
        // reads only the id.
        GraphRequest request = new GraphRequest(loginResult.getAccessToken(), "me", parameters,
                null
                , new FacebookMeCallback(this, loginResult));
        request.executeAsync();
    }

    @Override
    public void onCancel() {

        Log.d(loginActivity.TAG, "onCancel: ");
    }

    @Override
    public void onError(FacebookException exception) {

        AppUtils.showToast(exception.getMessage(), Toast.LENGTH_SHORT);

    }
}
