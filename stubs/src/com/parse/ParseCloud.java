// Stand-in for the Parse Android SDK: a client of the backend stand-in over Parse's REST protocol.
package com.parse;

import java.util.Map;

/** Cloud functions: POST /functions/{name} with the encoded params, answered {"result": value}. */
public class ParseCloud {

    public static void callFunctionInBackground(String name, Map<String, ?> params) {
        callFunctionInBackground(name, params, null);
    }

    /** The decoded result reaches the callback as is: a String, HashMap, ArrayList of ParseUser, ... */
    public static <T> void callFunctionInBackground(final String name, Map<String, ?> params,
                                                    FunctionCallback<T> callback) {
        final Object body = Parse.encode(params, false);
        Parse.background(new Parse.Task() {
            @Override
            public Object run() throws Exception {
                return Parse.decode(Parse.request("POST", "/functions/" + name, body, null).opt("result"));
            }
        }, callback);
    }
}
