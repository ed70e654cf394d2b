// Stand-in for TUIKit: EventBus event after a send.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageEvent {
    public final MessageInfo msg;

    public MessageEvent(MessageInfo msg) {
        this.msg = msg;
    }
}
