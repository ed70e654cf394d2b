// Stand-in for the Tencent IM SDK: the client of the backend's chat endpoints.
package com.tencent.imsdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Requests and polls run in turn on one worker thread; callbacks and listeners run on the main thread. */
public final class IMClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient http = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "im-stand-in");
            t.setDaemon(true);
            return t;
        }
    });

    private static volatile String baseUrl;
    static volatile String user;
    private static volatile String sig;
    private static volatile int session;
    private static volatile List<TIMConversation> conversations = new ArrayList<>();
    private static final Map<String, TIMConversation> byPeer = new ConcurrentHashMap<>();
    static final CopyOnWriteArrayList<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private static long lastSeq;    // worker thread only
    private static ScheduledFuture<?> poller;

    interface Call {
        Object run() throws Exception;
    }

    static class IMException extends Exception {
        final int code;

        IMException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void init(Context context) {
        int id = context.getResources().getIdentifier("chat_server_url", "string", context.getPackageName());
        baseUrl = context.getString(id);
    }

    /** For tests. */
    public static void reset() {
        stop();
        conversations = new ArrayList<>();
        byPeer.clear();
        listeners.clear();
    }

    private static synchronized int stop() {
        if (poller != null) {
            poller.cancel(false);
        }
        poller = null;
        user = null;
        sig = null;
        return ++session;
    }

    /** The poller's runs queue behind this task on the worker. */
    public static void login(final String userId, final String userSig, IUIKitCallBack cb) {
        final int mine = stop();
        run(new Call() {
            @Override
            public Object run() throws Exception {
                request("POST", "/login", new JSONObject().put("userId", userId).put("userSig", userSig), userId, userSig);
                synchronized (IMClient.class) {
                    if (mine != session) {
                        throw new IMException(6208, "replaced by a newer login");
                    }
                    user = userId;
                    sig = userSig;
                    // New messages reach this client by polling GET /poll on the worker thread,
                    // first after one second and then one second after each poll ends, queued
                    // behind any other calls. The Tencent IM SDK instead has new messages pushed
                    // to it over its own persistent connection.
                    poller = worker.scheduleWithFixedDelay(new Runnable() {
                        @Override
                        public void run() {
                            poll(mine);
                        }
                    }, 1, 1, TimeUnit.SECONDS);
                }
                lastSeq = refresh();
                return null;
            }
        }, false, cb);
    }

    /** cb is told on the main thread, after the conversations were fetched again if refresh. */
    static void run(final Call call, final boolean refresh, final Object cb) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Object result = call.run();
                    if (refresh) {
                        refreshQuietly();
                    }
                    report(cb, result, null);
                } catch (Exception e) {
                    report(cb, null, e);
                }
            }
        });
    }

    private static void report(final Object cb, final Object result, final Exception e) {
        final int code = e instanceof IMException ? ((IMException) e).code : 6012;
        final String msg = e == null ? null : e.getMessage();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cb instanceof TIMValueCallBack && e == null) {
                    ((TIMValueCallBack<Object>) cb).onSuccess(result);
                } else if (cb instanceof TIMValueCallBack) {
                    ((TIMValueCallBack<Object>) cb).onError(code, msg);
                } else if (cb instanceof TIMCallBack && e == null) {
                    ((TIMCallBack) cb).onSuccess();
                } else if (cb instanceof TIMCallBack) {
                    ((TIMCallBack) cb).onError(code, msg);
                } else if (cb instanceof IUIKitCallBack && e == null) {
                    ((IUIKitCallBack) cb).onSuccess(result);
                } else if (cb instanceof IUIKitCallBack) {
                    ((IUIKitCallBack) cb).onError("IMClient", code, msg);
                }
            }
        });
    }

    static Object request(String method, String path, JSONObject body) throws Exception {
        if (user == null) {
            throw new IMException(6014, "not logged in");
        }
        return request(method, path, body, user, sig);
    }

    private static Object request(String method, String path, JSONObject body, String u, String s) throws Exception {
        Request.Builder b = new Request.Builder().url(baseUrl + path).header("X-Chat-User", u).header("X-Chat-Sig", s);
        if (body != null) {
            b.method(method, RequestBody.create(JSON, body.toString()));
        }
        try (Response response = http.newCall(b.build()).execute()) {
            String text = response.body().string().trim();
            if (!response.isSuccessful()) {
                JSONObject err = new JSONObject(text);
                throw new IMException(err.optInt("code", response.code()), err.optString("error", "HTTP " + response.code()));
            }
            return text.isEmpty() ? null : new JSONTokener(text).nextValue();
        }
    }

    public static void post(final String path, final String peer, Object cb) {
        run(new Call() {
            @Override
            public Object run() throws Exception {
                return request("POST", path, new JSONObject().put("peer", peer));
            }
        }, true, cb);
    }

    /** The latest 30 messages with peer, oldest first. */
    public static void history(final String peer, TIMValueCallBack<List<TIMMessage>> cb) {
        run(new Call() {
            @Override
            public Object run() throws Exception {
                List<TIMMessage> list = messages(request("GET", "/messages?peer=" + Uri.encode(peer) + "&count=30", null));
                Collections.reverse(list);
                return list;
            }
        }, false, cb);
    }

    private static List<TIMMessage> messages(Object array) throws Exception {
        JSONArray arr = (JSONArray) array;
        List<TIMMessage> out = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            out.add(new TIMMessage().fill(arr.getJSONObject(i)));
        }
        return out;
    }

    private static void poll(final int mine) {
        try {
            final List<TIMMessage> news = messages(request("GET", "/poll?after=" + lastSeq, null));
            if (news.isEmpty()) {
                return;
            }
            for (TIMMessage m : news) {
                lastSeq = Math.max(lastSeq, m.seq);
            }
            refreshQuietly();
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (TIMMessageListener l : listeners) {
                        if (mine != session || l.onNewMessages(news)) {
                            break;
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /** Returns the highest seq among the last messages. */
    private static long refresh() throws Exception {
        JSONArray arr = (JSONArray) request("GET", "/conversations", null);
        List<TIMConversation> list = new ArrayList<>();
        long max = 0;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            TIMConversation c = conversation(o.getString("peer"));
            JSONObject last = o.optJSONObject("lastMessage");
            c.lastMsg = last == null ? null : new TIMMessage().fill(last);
            c.unread = o.optLong("unread");
            max = Math.max(max, c.lastMsg == null ? 0 : c.lastMsg.seq);
            list.add(c);
        }
        conversations = list;
        return max;
    }

    private static void refreshQuietly() {
        try {
            refresh();
        } catch (Exception ignored) {
        }
    }

    static synchronized TIMConversation conversation(String peer) {
        TIMConversation c = byPeer.get(peer);
        if (c == null) {
            c = new TIMConversation(peer);
            byPeer.put(peer, c);
        }
        return c;
    }

    public static List<TIMConversation> conversationList() {
        return conversations;
    }

    public static void removeConversation(String peer) {
        List<TIMConversation> list = new ArrayList<>(conversations);
        list.remove(byPeer.get(peer));
        conversations = list;
    }

    public static TIMMessage lastMessage(TIMConversation c) {
        return c.lastMsg;
    }

    public static long unread(TIMConversation c) {
        return c.unread;
    }
}
