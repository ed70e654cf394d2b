// Stand-in for the Tencent IM SDK: the conversation list.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMClient;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    /** No I/O: fetched at login, after send / read / delete and on new messages. */
    public List<TIMConversation> getConversationList() {
        return IMClient.conversationList();
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        IMClient.removeConversation(peer);
        IMClient.post("/delete", peer, null);
        return true;
    }
}
