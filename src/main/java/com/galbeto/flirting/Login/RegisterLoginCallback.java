package com.galbeto.flirting.Login;

import android.content.Intent;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.MainSocial.MainActivity;
import com.galbeto.flirting.NaughtyChatApplication;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * Last step of registration. A failed sign-in shows its message and stays on the register screen.
 * The cleared new task removes the login and register screens, so nothing calls finish.
 */
class RegisterLoginCallback implements LogInCallback {
    final RegisterFunctionCallback registerFunctionCallback;

    RegisterLoginCallback(RegisterFunctionCallback registerFunctionCallback) {
        this.registerFunctionCallback = registerFunctionCallback;
    }

    @Override
    public void done(ParseUser parseUser, ParseException e) {
        if (e != null) {
            AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        NaughtyChatApplication.markInstallationOnline();
        Intent intent = new Intent(registerFunctionCallback.registerActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        registerFunctionCallback.registerActivity.startActivity(intent);
    }
}
