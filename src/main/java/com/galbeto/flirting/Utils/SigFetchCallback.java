/*
 * Receives the get_sig cloud function result, caches the signature on TIMLoginObject and logs the
 * user into TUIKit with it. A failed fetch does nothing, so sig stays empty and the next loginTIM
 * fetches again.
 */
package com.galbeto.flirting.Utils;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.HashMap;

class SigFetchCallback implements FunctionCallback<HashMap<String, Object>> {
    final String objectId;
    final TIMLoginObject loginObject;

    SigFetchCallback(TIMLoginObject loginObject, String objectId) {
        this.loginObject = loginObject;
        this.objectId = objectId;
    }

    @Override
    public void done(HashMap<String, Object> result, ParseException e) {
        if (e == null) {
            this.loginObject.sig = (String) result.get("sig");
            TUIKit.login(this.objectId, (String) result.get("sig"), new TIMSigLoginCallback(this));
        }
    }
}
