/*
 * Continues registration after the avatar upload started by RegisterActivity.save. Success calls
 * registerUser and leaves the loading dialog and the disabled button for RegisterFunctionCallback.
 * Failure shows the error, closes the dialog and re-enables sign-up so the user can retry.
 */
package com.galbeto.flirting.Login;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.parse.ParseException;
import com.parse.SaveCallback;

class PhotoUploadCallback implements SaveCallback {
    final RegisterActivity registerActivity;

    PhotoUploadCallback(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            registerActivity.registerUser();
        } else {
            AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
            LoadingDialog.dismissLoading();
            registerActivity.signUpButton.setEnabled(true);
        }
    }
}
