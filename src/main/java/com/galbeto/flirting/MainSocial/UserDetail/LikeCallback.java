/*
 * Handles the result of the "like_other" or "unlike_other" cloud call from
 * UserDetailActivity.likeUser by closing its loading dialog. On success it refetches the current
 * user and hands off to LikeStateCallback, which flips the thumbs-up button; a failure only shows
 * a toast and leaves the button as it was.
 */
package com.galbeto.flirting.MainSocial.UserDetail;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.Utils.LoadingDialog;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class LikeCallback implements FunctionCallback<Object> {

    final UserDetailActivity activity;

    LikeCallback(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Object object, ParseException e) {
        LoadingDialog.dismissLoading();
        if (e == null) {
            ParseUser.getCurrentUser().fetchInBackground(new LikeStateCallback(this));
        } else {
            AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
