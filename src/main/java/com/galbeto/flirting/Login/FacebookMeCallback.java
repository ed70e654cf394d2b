/*
 * Turns the Graph "me" response into the map sent to LoginActivity.checkUserRegistered, pairing
 * the token string from the original login result with the id from the response.
 */
package com.galbeto.flirting.Login;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import java.util.HashMap;

class FacebookMeCallback implements GraphRequest.Callback {
    final FacebookLoginCallback facebookLoginCallback;
    final LoginResult loginResult;

    FacebookMeCallback(FacebookLoginCallback facebookLoginCallback, LoginResult loginResult) {
        this.facebookLoginCallback = facebookLoginCallback;
        this.loginResult = loginResult;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        HashMap<String, Object> parm = new HashMap<>();
        parm.put("login_token", loginResult.getAccessToken().getToken());
        // opt yields null when the response has no id, so login_id can be stored as null.
        parm.put("login_id", response.getJSONObject().opt("id"));
        // Uses the same keys and device_type as the Google path in LoginActivity, which differs
        // only in login_type.
        parm.put("login_type", 1);
        parm.put("device_type", 3);
        facebookLoginCallback.loginActivity.checkUserRegistered(parm);
    }
}
