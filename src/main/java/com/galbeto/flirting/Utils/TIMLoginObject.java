/*
 * Holds the process-wide TUIKit login state for the current Parse user. loginTIM initialises
 * TUIKit, then either fetches a signature through get_sig or logs in with the cached one.
 * Completion arrives later in callbacks that set isTIMLogin and post LoginEvent.
 */
package com.galbeto.flirting.Utils;

import android.text.TextUtils;

import com.galbeto.flirting.NaughtyChatApplication;
import com.parse.ParseCloud;
import com.parse.ParseUser;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.HashMap;

public class TIMLoginObject {
    private static TIMLoginObject singletonTIMLoginObject = new TIMLoginObject();
    public boolean isTIMLogin = false;
    String sig = "";

    public static class LoginEvent {
    }

    private TIMLoginObject() {
    }

    public static TIMLoginObject getInstance() {
        return singletonTIMLoginObject;
    }

    /**
     * Returns true only when a login has already succeeded; each path that starts a login returns
     * false, because its outcome arrives later.
     */
    public boolean loginTIM() {
        if (this.isTIMLogin) {
            return true;
        }
        // Runs on every call that is not yet logged in, even when no user is signed in.
        TUIKit.init(NaughtyChatApplication.getContext(), 1400102224, TUIKit.getConfigs());
        if (ParseUser.getCurrentUser() == null || ParseUser.getCurrentUser().getObjectId() == null) {
            return false;
        }
        String objectId = ParseUser.getCurrentUser().getObjectId();
        // Without a cached signature, fetch one from the cloud function before logging in
        if (TextUtils.isEmpty(this.sig)) {
            ParseCloud.callFunctionInBackground("get_sig", new HashMap(), new SigFetchCallback(this, objectId));
            return false;
        }
        TUIKit.login(objectId, this.sig, new TIMLoginCallback(this));
        return false;
    }

    /**
     * Clears the cached signature and the login flag, so the next loginTIM fetches a fresh
     * signature.
     */
    public void resetState() {
        this.sig = "";
        this.isTIMLogin = false;
    }
}
