/*
 * Continues the edit-info flow after a background save: success hands the stored info map to the
 * activity's modifyProfile, and failure closes the loading dialog and toasts the error.
 */
package com.galbeto.flirting.Settings;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.HashMap;

class EditInfoSaveCallback implements SaveCallback {
    final HashMap infoMap;
    final EditInfoActivity activity;

    EditInfoSaveCallback(EditInfoActivity activity, HashMap infoMap) {
        this.activity = activity;
        this.infoMap = infoMap;
    }

    @Override
    public void done(ParseException parseException) {
        if (parseException == null) {
            // Returns without closing the loading dialog; only the failure path below closes it.
            this.activity.modifyProfile(this.infoMap);
            return;
        }
        LoadingDialog.dismissLoading();
        AppUtils.showToast(parseException.getMessage(), Toast.LENGTH_SHORT);
    }
}
