package com.galbeto.flirting.Utils;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

class TIMLoginCallback implements IUIKitCallBack {
    final TIMLoginObject loginObject;

    TIMLoginCallback(TIMLoginObject loginObject) {
        this.loginObject = loginObject;
    }

    @Override
    public void onSuccess(Object data) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new TIMLoginObject.LoginEvent());
        this.loginObject.isTIMLogin = true;
    }

    @Override
    public void onError(String module, int errCode, String errMsg) {
        // A cached signature may have expired: the next login fetches a fresh one.
        this.loginObject.sig = "";
    }
}
