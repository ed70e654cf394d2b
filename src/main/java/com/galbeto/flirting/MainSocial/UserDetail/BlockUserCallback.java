/*
 * Receives the result of the "block" cloud call started by UserDetailActivity.blockUser, closing
 * the loading dialog that blockUser opened and showing the error message as a short toast on
 * failure; success gives no further feedback.
 */
package com.galbeto.flirting.MainSocial.UserDetail;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.parse.FunctionCallback;
import com.parse.ParseException;

class BlockUserCallback implements FunctionCallback<Object> {

    final UserDetailActivity activity;

    BlockUserCallback(UserDetailActivity activity) {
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
