// Stand-in for the Facebook SDK's app event: a checked event name, value and parameters, kept as JSON (serializable).
package com.facebook.appevents;

import android.os.Bundle;

import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class AppEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String json;

    public AppEvent(String eventName, Double valueToSum, Bundle parameters, boolean implicit) {
        try {
            JSONObject o = new JSONObject();
            // Keys are name, time, value and implicit, unlike the SDK's event JSON, which uses
            // _eventName, _logTime, _valueToSum and _implicitlyLogged.
            o.put("name", checkName(eventName));
            o.put("time", System.currentTimeMillis() / 1000);
            o.putOpt("value", valueToSum);
            if (implicit) {
                o.put("implicit", true);
            }
            JSONObject params = new JSONObject();
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    Object value = parameters.get(key);
                    if (!(value instanceof String) && !(value instanceof Number)) {
                        throw new FacebookException("Parameter '" + key + "' should be a string or a number.");
                    }
                    params.put(checkName(key), value.toString());
                }
            }
            o.put("params", params);
            json = o.toString();
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }

    // 1 to 40 letters, digits, '_', '-' or spaces, not starting with '-' or a space.
    private static String checkName(String name) {
        if (name == null || !name.matches("[0-9a-zA-Z_][0-9a-zA-Z _-]{0,39}")) {
            throw new FacebookException("Invalid identifier '" + name + "'");
        }
        return name;
    }

    @Override
    public String toString() {
        return json;
    }
}
