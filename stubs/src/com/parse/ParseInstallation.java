// Stand-in for the Parse Android SDK: a client of the backend stand-in over Parse's REST protocol.
package com.parse;

import org.json.JSONObject;

import java.util.UUID;

/** This device's _Installation object; its installationId and state are kept on disk. */
public class ParseInstallation extends ParseObject {

    private static ParseInstallation current;

    ParseInstallation() {
        super("_Installation");
    }

    public static synchronized ParseInstallation getCurrentInstallation() {
        if (current == null) {
            current = new ParseInstallation();
            JSONObject saved = Parse.load("currentInstallation");
            if (saved != null) {
                current.merge(saved);
            } else {
                current.put("installationId", UUID.randomUUID().toString());
                current.put("deviceType", "android");
                current.afterServerUpdate();
            }
        }
        return current;
    }

    static synchronized void resetCurrentInstallation() {
        current = null;
    }

    /** Saves this installation when it is the current one. */
    @Override
    void afterServerUpdate() {
        synchronized (ParseInstallation.class) {
            if (this == current) {
                Parse.store("currentInstallation", toFullJson());
            }
        }
    }
}
