// Stand-in for the Tencent IM SDK: conversation extras.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMClient;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public TIMMessage getLastMsg() {
        return IMClient.lastMessage(conversation);
    }

    public long getUnreadMessageNum() {
        return IMClient.unread(conversation);
    }

    /** Marks all of the peer's messages read. */
    public void setReadMessage(TIMMessage upTo, TIMCallBack cb) {
        IMClient.post("/read", conversation.getPeer(), cb);
    }
}
