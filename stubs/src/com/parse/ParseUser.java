// Stand-in for the Parse Android SDK: a client of the backend stand-in over Parse's REST protocol.
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

/** A _User object; the signed-in one, with its session token, is kept on disk across launches. */
public class ParseUser extends ParseObject {

    private static ParseUser currentUser;
    private static boolean loaded;

    volatile String sessionToken;

    ParseUser() {
        super("_User");
    }

    /** A "sessionToken" in the server's answer is kept apart from the fields. */
    @Override
    synchronized void merge(JSONObject json) {
        super.merge(json);
        Object token = data.remove("sessionToken");
        if (token != null) {
            sessionToken = (String) token;
        }
    }

    @Override
    void afterServerUpdate() {
        synchronized (ParseUser.class) {
            if (this == currentUser) {
                setCurrentUser(this);
            }
        }
    }

    public static synchronized ParseUser getCurrentUser() {
        if (!loaded) {
            loaded = true;
            JSONObject saved = Parse.load("currentUser");
            if (saved != null) {
                currentUser = new ParseUser();
                currentUser.merge(saved);
            }
        }
        return currentUser;
    }

    static synchronized void resetCurrentUser() {
        currentUser = null;
        loaded = false;
    }

    private static synchronized void setCurrentUser(ParseUser user) {
        currentUser = user;
        loaded = true;
        JSONObject saved = user == null ? null : user.toFullJson();
        try {
            if (saved != null) {
                saved.put("sessionToken", user.sessionToken);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Parse.store("currentUser", saved);
    }

    /** Makes the user owning sessionToken (GET /users/me) the current user. */
    public static void becomeInBackground(final String sessionToken, LogInCallback callback) {
        Parse.background(new Parse.Task() {
            @Override
            public Object run() throws Exception {
                ParseUser user = new ParseUser();
                user.sessionToken = sessionToken;
                user.merge(Parse.request("GET", "/users/me", null, sessionToken));
                setCurrentUser(user);
                return user;
            }
        }, callback);
    }

    public static void logOut() {
        logOutInBackground(null);
    }

    /** Signs out locally at once, then tells the server (POST /logout); the local sign-out stands whatever it answers. */
    public static synchronized void logOutInBackground(LogOutCallback callback) {
        ParseUser user = getCurrentUser();
        final String token = user == null ? null : user.sessionToken;
        setCurrentUser(null);
        Parse.background(new Parse.Task() {
            @Override
            public Object run() {
                try {
                    if (token != null) {
                        Parse.request("POST", "/logout", new JSONObject(), token);
                    }
                } catch (ParseException ignored) {
                    // The local sign-out stands even when the server cannot be told.
                }
                return null;
            }
        }, callback);
    }
}
