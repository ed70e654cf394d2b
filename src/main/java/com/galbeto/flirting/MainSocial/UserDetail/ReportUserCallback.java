/*
 * Receives the result of the "report_user" cloud call started by UserDetailActivity.reportUser,
 * closing the loading dialog that reportUser opened and showing the error message as a short toast
 * on failure.
 */
package com.galbeto.flirting.MainSocial.UserDetail;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.parse.FunctionCallback;
import com.parse.ParseException;

class ReportUserCallback implements FunctionCallback<Object> {

    final UserDetailActivity activity;

    ReportUserCallback(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object object, ParseException e) {
        LoadingDialog.dismissLoading();
        if (e != null){
            AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
