/*
 * Finishes sign-in for an existing account. Once Parse has made the user current, it marks the
 * installation online through the application class, opens MainActivity and finishes
 * LoginActivity, so Back does not return to the login screen.
 */
package com.galbeto.flirting.Login;

import android.content.Intent;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.MainSocial.MainActivity;
import com.galbeto.flirting.NaughtyChatApplication;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class LoginSuccessCallback implements LogInCallback {
    final LoginFunctionCallback loginFunctionCallback;

    LoginSuccessCallback(LoginFunctionCallback loginFunctionCallback) {
        this.loginFunctionCallback = loginFunctionCallback;
    }

    @Override
    public void done(ParseUser parseUser, ParseException e) {
        // With no user, the login screen stays open and shows e's message.
        if (parseUser != null) {
            NaughtyChatApplication.markInstallationOnline();
            Intent activityIntent = new Intent();
            activityIntent.setClass(loginFunctionCallback.loginActivity, MainActivity.class);
            loginFunctionCallback.loginActivity.startActivity(activityIntent);
            loginFunctionCallback.loginActivity.finish();
        } else if (e != null) {
            AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
