// Stand-in for the Parse Android SDK: a client of the backend stand-in over Parse's REST protocol.
package com.parse;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A JPEG uploaded with POST /files/{name}; the server answers its unique name and url. */
public class ParseFile {

    volatile String name;
    volatile String url;
    private final byte[] data;

    public ParseFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public void saveInBackground(SaveCallback callback) {
        Parse.background(new Parse.Task() {
            @Override
            public Object run() throws Exception {
                if (url == null) {
                    JSONObject result = Parse.request("POST", "/files/" + name,
                            RequestBody.create(MediaType.parse("image/jpeg"), data), null);
                    name = result.getString("name");
                    url = result.getString("url");
                }
                return null;
            }
        }, callback);
    }
}
