// Stand-in for the Tencent IM SDK: a chat message.
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMTextElem> elems = new ArrayList<>();
    long seq;
    String sender = "";
    String peer = "";
    long time;

    public int addElement(TIMTextElem elem) {
        elems.add(elem);
        return 0;
    }

    /**
     * This returns a TIMTextElem; the SDK's getElement returns a TIMElem, whose kind the caller
     * checks before casting.
     */
    public TIMTextElem getElement(int i) {
        return i < elems.size() ? elems.get(i) : null;
    }

    public long getSeq() {
        return seq;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return sender.equals(IMClient.user);
    }

    public TIMConversation getConversation() {
        return IMClient.conversation(peer);
    }

    /** Only text elements are kept. */
    TIMMessage fill(JSONObject o) {
        seq = o.optLong("seq");
        sender = o.optString("from");
        time = o.optLong("time");
        peer = isSelf() ? o.optString("to") : sender;
        elems.clear();
        JSONArray a = o.optJSONArray("elems");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject e = a.optJSONObject(i);
            if (e != null && "text".equals(e.optString("type"))) {
                TIMTextElem t = new TIMTextElem();
                t.setText(e.optString("text"));
                elems.add(t);
            }
        }
        return this;
    }
}
