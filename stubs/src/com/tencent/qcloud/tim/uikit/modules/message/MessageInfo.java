// Stand-in for TUIKit: a message as the views show it.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMMessage;

public class MessageInfo {
    private final TIMMessage timMessage;

    MessageInfo(TIMMessage m) {
        timMessage = m;
    }

    public long getMsgTime() {
        return timMessage.timestamp();
    }

    /** 0 (text): the only kind here. */
    public int getMsgType() {
        return 0;
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public String getText() {
        return timMessage.getElement(0).getText();
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }
}
