/*
 * Receives the result of the "view_other" call from recordProfileView. No loading dialog is
 * involved, so it only shows the error message as a short toast on failure and ignores success.
 */
package com.galbeto.flirting.MainSocial.UserDetail;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.parse.FunctionCallback;
import com.parse.ParseException;

class ViewOtherCallback implements FunctionCallback<Object> {

    final UserDetailActivity activity;

    ViewOtherCallback(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object object, ParseException e) {
        if (e != null){
            AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
