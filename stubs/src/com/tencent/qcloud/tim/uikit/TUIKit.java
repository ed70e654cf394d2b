// Stand-in for TUIKit: setup and login.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.IMClient;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {
    /** Reads the chat service address (string resource chat_server_url). */
    public static void init(Context context, int appId, Object configs) {
        IMClient.init(context);
    }

    /** No settings are needed here. */
    public static Object getConfigs() {
        return null;
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        IMClient.login(userId, userSig, callBack);
    }
}
