// Stand-in for the Parse Android SDK: a client of the backend stand-in over Parse's REST protocol.
package com.parse;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A row of a class on the server: className, objectId, createdAt and fields. Parceled as its full JSON form. */
public class ParseObject implements Parcelable {

    final String className;
    private String objectId;
    private Date createdAt;
    final Map<String, Object> data = new HashMap<>();
    private final Set<String> dirtyKeys = new HashSet<>();

    ParseObject(String className) {
        this.className = className;
    }

    /** The object a JSON "Object" or "Pointer" stands for, as the right subclass. */
    static ParseObject fromJson(JSONObject json) {
        String className = json.optString("className");
        ParseObject object = "_User".equals(className) ? new ParseUser()
                : "_Installation".equals(className) ? new ParseInstallation() : new ParseObject(className);
        object.merge(json);
        return object;
    }

    public synchronized String getObjectId() {
        return objectId;
    }

    public synchronized Date getCreatedAt() {
        return createdAt;
    }

    public synchronized Object get(String key) {
        return data.get(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public long getLong(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        Object value = get(key);
        return value instanceof List ? (List<T>) value : null;
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
        dirtyKeys.add(key);
    }

    /** Creates (POST) or updates (PUT) the object with its changed fields; no result is reported. */
    public void saveInBackground() {
        final Map<String, Object> fields = new HashMap<>();
        final Object body;
        synchronized (this) {
            for (String key : objectId == null ? data.keySet() : dirtyKeys) {
                fields.put(key, data.get(key));
            }
            body = Parse.encode(fields, false);
            dirtyKeys.clear();
        }
        Parse.background(new Parse.Task() {
            @Override
            public Object run() throws Exception {
                // Read now: an earlier save still queued may create the object first.
                String id = getObjectId();
                try {
                    merge(Parse.request(id == null ? "POST" : "PUT",
                            "/classes/" + className + (id == null ? "" : "/" + id), body, null));
                } catch (Exception e) {
                    synchronized (ParseObject.this) {
                        dirtyKeys.addAll(fields.keySet());
                    }
                    throw e;
                }
                afterServerUpdate();
                return null;
            }
        }, null);
    }

    public void fetchInBackground() {
        fetchInBackground(null);
    }

    /** Replaces all fields with those of GET /classes/{className}/{objectId}. */
    public <T extends ParseObject> void fetchInBackground(GetCallback<T> callback) {
        Parse.background(new Parse.Task() {
            @Override
            public Object run() throws Exception {
                JSONObject json = Parse.request("GET", "/classes/" + className + "/" + getObjectId(), null, null);
                synchronized (ParseObject.this) {
                    data.clear();
                    dirtyKeys.clear();
                    merge(json);
                }
                afterServerUpdate();
                return ParseObject.this;
            }
        }, callback);
    }

    /** Called (without this object's lock) after the server's answer was applied. */
    void afterServerUpdate() {
    }

    /** Applies the server's answer: id, creation date and any fields it carries. */
    synchronized void merge(JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = Parse.decode(json.opt(key));
            switch (key) {
                case "objectId":
                    objectId = (String) value;
                    break;
                case "createdAt":
                    createdAt = value instanceof String ? Parse.parseDate((String) value) : (Date) value;
                    break;
                case "__type":
                case "className":
                case "updatedAt":
                    break;
                default:
                    data.put(key, value);
            }
        }
    }

    /** {"__type":"Object", className, objectId, createdAt, ...fields} with nested objects whole. */
    synchronized JSONObject toFullJson() {
        Map<String, Object> map = new HashMap<>(data);
        map.put("__type", "Object");
        map.put("className", className);
        map.put("objectId", objectId);
        map.put("createdAt", createdAt == null ? null : Parse.formatDate(createdAt));
        return (JSONObject) Parse.encode(map, true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toFullJson().toString());
    }

    /** Also ParseUser's (found by inheritance): a "_User" parcel comes back as a ParseUser. */
    public static final Creator<ParseObject> CREATOR = new Creator<ParseObject>() {
        @Override
        public ParseObject createFromParcel(Parcel source) {
            return fromJson(Parse.parse(source.readString()));
        }

        @Override
        public ParseObject[] newArray(int size) {
            return new ParseObject[size];
        }
    };
}
