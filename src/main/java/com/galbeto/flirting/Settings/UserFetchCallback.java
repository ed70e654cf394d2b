package com.galbeto.flirting.Settings;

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
            AppUtils.showToast(parseException.getMessage(), 0);
            return;
        }
        this.functionCallback.activity.finish();
        AppUtils.showToast("Successfully modified。", 0);
    }
}
