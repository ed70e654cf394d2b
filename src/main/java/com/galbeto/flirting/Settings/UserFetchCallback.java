/*
 * Ends the edit-info flow once the current user has been refetched. Success finishes the edit-info
 * activity, reached through the function callback, and toasts a confirmation. Failure only toasts
 * the error and leaves the screen open.
 */
package com.galbeto.flirting.Settings;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class UserFetchCallback implements GetCallback<ParseObject> {
    final EditInfoFunctionCallback functionCallback;

    UserFetchCallback(EditInfoFunctionCallback functionCallback) {
        this.functionCallback = functionCallback;
    }

    @Override
    public void done(ParseObject parseObject, ParseException parseException) {
        if (parseException != null) {
            AppUtils.showToast(parseException.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        this.functionCallback.activity.finish();
        AppUtils.showToast("Successfully modified。", Toast.LENGTH_SHORT);
    }
}
