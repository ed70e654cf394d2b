// Stand-in for the Tencent IM SDK: user profiles.
package com.tencent.imsdk;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** One profile per id, in order (an unknown id gets one named by its id). */
    public void getUsersProfile(final List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        // forceUpdate is ignored, so each call asks the server; in the SDK, false lets it answer
        // from its local profile cache.
        IMClient.run(new IMClient.Call() {
            @Override
            public Object run() throws Exception {
                String q = Uri.encode(TextUtils.join(",", ids), ",");
                JSONArray arr = (JSONArray) IMClient.request("GET", "/profiles?ids=" + q, null);
                List<TIMUserProfile> out = new ArrayList<>();
                for (String id : ids) {
                    TIMUserProfile p = new TIMUserProfile(id, id, "");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.getJSONObject(i);
                        if (id.equals(o.getString("identifier"))) {
                            p = new TIMUserProfile(id, o.getString("nickName"), o.optString("faceUrl"));
                        }
                    }
                    out.add(p);
                }
                return out;
            }
        }, false, cb);
    }
}
