// Stand-in for the Parse Android SDK: a client of the backend stand-in over Parse's REST protocol.
package com.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Configuration, requests (network on one background thread, callbacks on the main thread) and the JSON codec. */
public class Parse {

    public static class Configuration {
        Context context;
        String server;
        String applicationId;
        OkHttpClient.Builder clientBuilder;

        public static class Builder {
            private final Configuration config = new Configuration();

            public Builder(Context context) {
                config.context = context;
            }

            public Builder server(String server) {
                config.server = server;
                return this;
            }

            public Builder applicationId(String applicationId) {
                config.applicationId = applicationId;
                return this;
            }

            public Builder clientBuilder(OkHttpClient.Builder clientBuilder) {
                config.clientBuilder = clientBuilder;
                return this;
            }

            public Configuration build() {
                return config;
            }
        }
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    // Replaced at each initialize: a callback posted to a looper that was since reset (a test's end) never runs.
    private static volatile AtomicInteger pending = new AtomicInteger();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "parse-network");
            t.setDaemon(true);
            return t;
        }
    });

    private static volatile Configuration config;
    private static volatile OkHttpClient client;

    public static void initialize(Configuration configuration) {
        config = configuration;
        pending = new AtomicInteger();
        client = configuration.clientBuilder != null ? configuration.clientBuilder.build() : new OkHttpClient();
        // A new launch: the current user and installation are read from disk again.
        ParseUser.resetCurrentUser();
        ParseInstallation.resetCurrentInstallation();
    }

    /** Test hook: operations started and whose main-thread callback has not run yet. */
    public static int pendingOperations() {
        return pending.get();
    }

    // ---- saved state (shared preferences "parse") ----

    static JSONObject load(String key) {
        return config == null ? null
                : parse(config.context.getSharedPreferences("parse", Context.MODE_PRIVATE).getString(key, ""));
    }

    /** Saves json under key, or removes it when json is null. */
    static void store(String key, JSONObject json) {
        if (config != null) {
            config.context.getSharedPreferences("parse", Context.MODE_PRIVATE).edit()
                    .putString(key, json == null ? "" : json.toString()).apply();
        }
    }

    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    // ---- background work ----

    interface Task {
        Object run() throws Exception;
    }

    /** Runs task on the network thread, then hands its result to callback (a Parse callback or null) on the main thread. */
    static void background(final Task task, final Object callback) {
        final AtomicInteger counter = pending;
        counter.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                ParseException error = null;
                try {
                    result = task.run();
                } catch (ParseException e) {
                    error = e;
                } catch (Exception e) {
                    error = new ParseException(ParseException.OTHER_CAUSE, String.valueOf(e.getMessage()));
                }
                final Object r = result;
                final ParseException err = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            deliver(callback, r, err);
                        } finally {
                            counter.decrementAndGet();
                        }
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(Object callback, Object result, ParseException e) {
        if (callback instanceof FunctionCallback) {
            ((FunctionCallback<Object>) callback).done(result, e);
        } else if (callback instanceof GetCallback) {
            ((GetCallback<ParseObject>) callback).done((ParseObject) result, e);
        } else if (callback instanceof LogInCallback) {
            ((LogInCallback) callback).done((ParseUser) result, e);
        } else if (callback instanceof SaveCallback) {
            ((SaveCallback) callback).done(e);
        } else if (callback instanceof LogOutCallback) {
            ((LogOutCallback) callback).done(e);
        }
    }

    // ---- HTTP ----

    /** body: a JSONObject, a RequestBody or null (GET); token: the session token, or null for the current user's. */
    static JSONObject request(String method, String path, Object body, String token) throws ParseException {
        ParseUser user = ParseUser.getCurrentUser();
        if (token == null && user != null) {
            token = user.sessionToken;
        }
        Request.Builder builder = new Request.Builder()
                .url(config.server + path)
                .method(method, body == null || body instanceof RequestBody ? (RequestBody) body
                        : RequestBody.create(JSON, body.toString()))
                .header("X-Parse-Application-Id", config.applicationId)
                .header("X-Parse-Installation-Id",
                        ParseInstallation.getCurrentInstallation().getString("installationId"));
        if (token != null) {
            builder.header("X-Parse-Session-Token", token);
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            String text = response.body().string();
            JSONObject json = text.trim().isEmpty() ? new JSONObject() : parse(text);
            if (json == null) {
                throw new ParseException(ParseException.INVALID_JSON, "invalid response: " + text);
            }
            if (!response.isSuccessful()) {
                throw new ParseException(json.optInt("code", ParseException.OTHER_CAUSE),
                        json.optString("error", "HTTP " + response.code()));
            }
            return json;
        } catch (IOException e) {
            throw new ParseException(ParseException.CONNECTION_FAILED, "i/o failure: " + e.getMessage());
        }
    }

    // ---- codec ----

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    static String formatDate(Date date) {
        return dateFormat().format(date);
    }

    static Date parseDate(String iso) {
        return dateFormat().parse(iso, new ParsePosition(0));
    }

    private static JSONObject json(Object... keysAndValues) {
        Map<Object, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(map);
    }

    /** Parse's JSON form of a value; with full set ParseObjects are written whole (disk, parcels), else as pointers. */
    static Object encode(Object value, boolean full) {
        // Unlike the Parse SDK's encoder, this one gives byte arrays no Bytes form; they pass
        // through unchanged like any other value not handled below.
        if (value instanceof Date) {
            return json("__type", "Date", "iso", formatDate((Date) value));
        }
        if (value instanceof ParseGeoPoint) {
            ParseGeoPoint point = (ParseGeoPoint) value;
            return json("__type", "GeoPoint", "latitude", point.getLatitude(), "longitude", point.getLongitude());
        }
        if (value instanceof ParseFile) {
            ParseFile file = (ParseFile) value;
            return json("__type", "File", "name", file.name, "url", file.url);
        }
        if (value instanceof ParseObject) {
            ParseObject object = (ParseObject) value;
            return full ? object.toFullJson()
                    : json("__type", "Pointer", "className", object.className, "objectId", object.getObjectId());
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), encode(entry.getValue(), full));
            }
            return new JSONObject(map);
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(encode(item, full));
            }
            return new JSONArray(list);
        }
        return value;
    }

    /** JSON numbers arrive as Integer when they fit, else Long, or Double when they have a fraction. */
    static Object decode(Object json) {
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(decode(array.opt(i)));
            }
            return list;
        }
        if (!(json instanceof JSONObject)) {
            return json == JSONObject.NULL ? null : json;
        }
        JSONObject object = (JSONObject) json;
        // Only the Date, GeoPoint, File, Pointer and Object types are recognised; Bytes, Relation
        // and Polygon values, which the Parse SDK decodes into their own types, come back here as
        // plain maps.
        switch (object.optString("__type")) {
            case "Date":
                return parseDate(object.optString("iso"));
            case "GeoPoint":
                return new ParseGeoPoint(object.optDouble("latitude"), object.optDouble("longitude"));
            case "File":
                ParseFile file = new ParseFile(object.optString("name"), null);
                file.url = object.optString("url");
                return file;
            case "Pointer":
            case "Object":
                return ParseObject.fromJson(object);
            default:
                HashMap<String, Object> map = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, decode(object.opt(key)));
                }
                return map;
        }
    }
}
