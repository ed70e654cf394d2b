// Stand-in for TUIKit: message conversion.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMMessage;

public class MessageInfoUtil {
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg, boolean isGroup) {
        // isGroup is ignored here; TUIKit uses it for group sender details.
        return msg == null || msg.getElement(0) == null ? null : new MessageInfo(msg);
    }
}
