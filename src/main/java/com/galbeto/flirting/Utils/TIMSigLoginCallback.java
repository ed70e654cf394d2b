/*
 * Completes a login made with a freshly fetched signature. Success posts LoginEvent and sets
 * isTIMLogin on the shared TIMLoginObject. An error is ignored and keeps the fetched signature
 * cached.
 */
package com.galbeto.flirting.Utils;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

class TIMSigLoginCallback implements IUIKitCallBack {
    final SigFetchCallback sigFetchCallback;

    TIMSigLoginCallback(SigFetchCallback sigFetchCallback) {
        this.sigFetchCallback = sigFetchCallback;
    }

    @Override
    public void onSuccess(Object data) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new TIMLoginObject.LoginEvent());
        this.sigFetchCallback.loginObject.isTIMLogin = true;
    }

    @Override
    public void onError(String module, int errCode, String errMsg) {
    }
}
