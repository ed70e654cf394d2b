/*
 * Finishes a log out, and the account deletion in AccountDeleteCallback reuses it. It always
 * dismisses the loading dialog. On error it shows a toast and stays on the current screen. On
 * success it resets the TIM login state, marks this installation offline, and opens LoginActivity
 * in a fresh task.
 */
package com.galbeto.flirting.Settings;

import android.content.Intent;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.Login.LoginActivity;
import com.galbeto.flirting.NaughtyChatApplication;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.galbeto.flirting.Utils.TIMLoginObject;
import com.parse.LogOutCallback;
import com.parse.ParseException;

class AccountLogOutCallback implements LogOutCallback {
    final AccountSettingsActivity activity;

    AccountLogOutCallback(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseException e) {
        LoadingDialog.dismissLoading();
        if (e != null) {
            AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        // Local chat and installation state is cleared only after the server call succeeds, so a
        // failed log out leaves them unchanged.
        TIMLoginObject.getInstance().resetState();
        NaughtyChatApplication.markInstallationOffline();
        // A new task closes every other screen.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
