// Stand-in for the Tencent IM SDK: a one-to-one conversation.
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class TIMConversation {
    final String peer;
    TIMMessage lastMsg;
    long unread;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(final TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        IMClient.run(new IMClient.Call() {
            @Override
            public Object run() throws Exception {
                // Only text elements are sent here; the SDK's messages can also carry images,
                // sounds and files.
                JSONArray elems = new JSONArray();
                for (TIMTextElem e : msg.elems) {
                    elems.put(new JSONObject().put("type", "text").put("text", e.getText()));
                }
                JSONObject body = new JSONObject().put("peer", peer).put("elems", elems);
                return msg.fill((JSONObject) IMClient.request("POST", "/send", body));
            }
        }, true, cb);
    }
}
