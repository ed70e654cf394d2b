/*
 * Handles the "u_register" reply and closes the loading dialog either way. Success signs in with
 * the returned string through ParseUser.becomeInBackground and RegisterLoginCallback, and failure
 * re-enables sign-up with a toast.
 */
package com.galbeto.flirting.Login;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class RegisterFunctionCallback implements FunctionCallback<String> {
    final RegisterActivity registerActivity;

    RegisterFunctionCallback(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void done(String objectId, ParseException e) {
        LoadingDialog.dismissLoading();

        if (e == null) {
            // The sign-up button stays disabled while this sign-in runs.
            ParseUser.becomeInBackground(objectId, new RegisterLoginCallback(this));
        } else {
            registerActivity.signUpButton.setEnabled(true);
            AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
