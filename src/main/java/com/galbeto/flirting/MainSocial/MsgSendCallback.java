/*
 * Reports the outcome of sending a chat message through the IM SDK. On success it logs and records
 * the message text against the recipient's object ID with AppUtils.recordSentMessage. On failure
 * it shows the SDK's error description as a toast and logs it with the code.
 */
package com.galbeto.flirting.MainSocial;

import android.util.Log;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.parse.ParseUser;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

class MsgSendCallback implements TIMValueCallBack<TIMMessage> {

    final MainActivity activity;
    final ParseUser user;
    final String message;

    MsgSendCallback(MainActivity activity, ParseUser user, String message) {
        this.activity = activity;
        this.user = user;
        this.message = message;
    }

    @Override
    public void onSuccess(TIMMessage timMessage) {
        Log.d(activity.TAG, "SendMsg ok");
        AppUtils.recordSentMessage(user.getObjectId(), message);
    }

    @Override
    public void onError(int code, String desc) {
        AppUtils.showToast(desc, Toast.LENGTH_SHORT);
        Log.d(activity.TAG, "send message failed. code: " + code + " errmsg: " + desc);
    }
}
