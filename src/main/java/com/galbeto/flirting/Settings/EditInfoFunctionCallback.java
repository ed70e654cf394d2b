/*
 * Handles a cloud function reply for the edit-info screen. The loading dialog is closed first in
 * both outcomes, and a failure only shows the server message as a toast.
 */
package com.galbeto.flirting.Settings;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class EditInfoFunctionCallback implements FunctionCallback<String> {
    final EditInfoActivity activity;

    EditInfoFunctionCallback(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(String result, ParseException parseException) {
        LoadingDialog.dismissLoading();
        if (parseException == null) {
            // Refetching the current user refreshes its cached fields before UserFetchCallback
            // finishes the screen.
            ParseUser.getCurrentUser().fetchInBackground(new UserFetchCallback(this));
        } else {
            AppUtils.showToast(parseException.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
