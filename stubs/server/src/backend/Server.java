// Part of the stand-in for the app's Parse backend and chat service: the HTTP server (Parse REST under /parse, chat under /chat).
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Supplier;

public final class Server {
    /** An error answered as {"code": code, "error": message} with the given HTTP status. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Store st;

    private Server(HttpServer http) {
        this.http = http;
        st = new Store(System.getProperty("backend.appId", "YOUR_PARSE_APPLICATION_ID"),
                "http://127.0.0.1:" + port() + "/parse");
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the users of the seed file. */
    public static Server start(int port, File seed) {
        try {
            Server s = new Server(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
            s.st.loadSeed(seed, System.currentTimeMillis());
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 1337,
                new File(args.length > 1 ? args[1] : "stubs/server/seed.json"));
        System.out.println("listening on " + s.port());
    }

    // ---- state for tests (copies) ----

    /** The user as clients see it, plus login_type and login_id; null when absent. */
    public Map<String, Object> user(String objectId) {
        return copy(() -> {
            Map<String, Object> u = st.users.get(objectId);
            if (u == null) return null;
            Map<String, Object> o = st.toClient(u);
            o.put("login_type", u.get("login_type"));
            o.put("login_id", u.get("login_id"));
            return o;
        });
    }

    public Map<String, Object> findUserByLogin(int loginType, String loginId) {
        Map<String, Object> u = copy(() -> st.userByLogin(loginType, loginId));
        return u == null ? null : user((String) u.get("objectId"));
    }

    /** A fresh session token for the user, as can_go would give. */
    public String newSession(String objectId) {
        return copy(() -> st.newSession(objectId));
    }

    /** Names of the cloud functions called so far, in order. */
    public List<String> calledFunctions() {
        return copy(() -> st.calledFunctions);
    }

    public List<Map<String, Object>> installations() {
        return copy(() -> st.classes.getOrDefault("_Installation", Map.of()).values());
    }

    /** All chat messages, oldest first. */
    public List<Map<String, Object>> chatMessages() {
        return copy(() -> st.messages);
    }

    @SuppressWarnings("unchecked")
    private <T> T copy(Supplier<Object> value) {
        synchronized (st) {
            return (T) Json.parse(Json.write(value.get()));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        Headers headers = ex.getRequestHeaders();
        int status = method.equals("POST") && path.matches("/parse/(files|classes)/[^/]+") ? 201 : 200;
        String result;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (st) {
                if (path.startsWith("/parse/files/") && method.equals("GET")) {
                    byte[] bytes = st.files.get(path.substring(path.lastIndexOf('/') + 1));
                    if (bytes == null) throw new ApiError(404, 404, "file not found");
                    send(ex, 200, bytes, path.endsWith(".png") ? "image/png" : "image/jpeg");
                    return;
                }
                if (path.startsWith("/parse/")) {
                    if (!st.appId.equals(headers.getFirst("X-Parse-Application-Id"))) {
                        throw new ApiError(403, 403, "unauthorized");
                    }
                    result = Json.write(parse(method, path.substring(7), body,
                            headers.getFirst("X-Parse-Session-Token")));
                } else if (path.startsWith("/chat/")) {
                    Map<String, String> query = new HashMap<>();
                    String raw = ex.getRequestURI().getRawQuery();
                    for (String pair : raw == null ? new String[0] : raw.split("&")) {
                        String[] kv = pair.split("=", 2);
                        query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
                    }
                    result = Json.write(chat(method + " " + path.substring(5), query, json(body),
                            headers.getFirst("X-Chat-User"), headers.getFirst("X-Chat-Sig")));
                } else {
                    throw new ApiError(404, 404, "not found: " + path);
                }
            }
        } catch (RuntimeException e) {
            ApiError error = e instanceof ApiError a ? a : new ApiError(400, 107, "bad request: " + e);
            status = error.status;
            result = Json.write(Map.of("code", error.code, "error", error.getMessage()));
        }
        send(ex, status, result.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** A Parse REST request; path is the part after /parse/. */
    private Object parse(String method, String path, byte[] body, String token) {
        String[] parts = path.split("/");
        String route = path.matches("users/me|logout") ? path : parts[0] + "/*".repeat(parts.length - 1);
        switch (method + " " + route) {
            case "POST functions/*":
                return Map.of("result", st.call(parts[1], json(body), token));
            case "POST files/*": {
                if (body.length == 0) throw new ApiError(400, 130, "Invalid file upload.");
                String name = st.saveFile(parts[1], body);
                return Map.of("name", name, "url", st.fileUrl(name));
            }
            case "GET users/me": {
                Map<String, Object> u = st.userBySession(token);
                if (u == null) throw new ApiError(400, 209, "invalid session token");
                Map<String, Object> o = st.toClient(u);
                o.put("sessionToken", token);
                return o;
            }
            case "POST logout":
                st.sessions.remove(token);
                return Map.of();
            case "GET classes/*/*": // only users are read
                return st.toClient(st.userOrFail(parts[1].equals("_User") ? parts[2] : null));
            case "POST classes/*":
            case "PUT classes/*/*":
                return save(method, parts, json(body));
            default:
                throw new ApiError(404, 404, "not found: " + route);
        }
    }

    /** Saves an object of a class other than _User (users change through cloud functions only). */
    private Object save(String method, String[] parts, Map<String, Object> body) {
        if (parts[1].equals("_User")) throw new ApiError(403, 119, "Users are changed through cloud functions only.");
        Map<String, Map<String, Object>> objects = st.classes.computeIfAbsent(parts[1], k -> new LinkedHashMap<>());
        Map<String, Object> o = parts.length > 2 ? objects.get(parts[2]) : null;
        Object installationId = body.get("installationId");
        for (Map<String, Object> i : objects.values()) { // an installation is saved once per installationId
            if (o == null && installationId != null && installationId.equals(i.get("installationId"))) o = i;
        }
        if (o == null && method.equals("PUT")) throw new ApiError(404, 101, "Object not found.");
        if (o == null) {
            o = new HashMap<>(Map.of("objectId", Store.randomHex(5), "createdAt", System.currentTimeMillis()));
            objects.put((String) o.get("objectId"), o);
        }
        body.remove("objectId");
        body.remove("createdAt");
        o.putAll(body);
        o.put("updatedAt", System.currentTimeMillis());
        return method.equals("POST") ? Map.of("objectId", o.get("objectId"), "createdAt", Store.iso(o.get("createdAt")))
                : Map.of("updatedAt", Store.iso(o.get("updatedAt")));
    }

    /** A chat request of user me, who proves who they are with the sig from get_sig. */
    private Object chat(String route, Map<String, String> query, Map<String, Object> body, String me, String sig) {
        if (route.equals("POST /login")) {
            me = String.valueOf(body.get("userId"));
            sig = String.valueOf(body.get("userSig"));
        }
        if (!st.users.containsKey(me) || !st.sig(me).equals(sig)) throw new ApiError(401, 6206, "invalid user sig");
        List<Map<String, Object>> out = new ArrayList<>();
        switch (route) {
            case "POST /login":
                return Map.of("ok", true);
            case "POST /send": {
                String peer = (String) st.userOrFail(body.get("peer")).get("objectId");
                if (st.rel("blocks", peer).containsKey(me)) throw new ApiError(403, 20007, "blocked by peer");
                if (!(body.get("elems") instanceof List<?> elems) || elems.isEmpty()) {
                    throw new ApiError(400, 6004, "message has no elements");
                }
                Map<String, Object> m = new HashMap<>(Map.of("msgId", Store.randomHex(8), "seq", ++st.seq, "from", me,
                        "to", peer, "time", System.currentTimeMillis() / 1000, "elems", elems, "read", false));
                st.messages.add(m);
                st.rel("talked", me).put(peer, st.seq);
                st.rel("talked", peer).put(me, st.seq);
                return m;
            }
            case "GET /conversations": {
                Map<String, Map<String, Object>> byPeer = new LinkedHashMap<>();
                List<Map<String, Object>> all = visible(me, null);
                Collections.reverse(all); // newest first
                for (Map<String, Object> m : all) {
                    Map<String, Object> c = byPeer.computeIfAbsent(peerOf(m, me),
                            peer -> new HashMap<>(Map.of("peer", peer, "unread", 0, "lastMessage", m)));
                    if (m.get("to").equals(me) && m.get("read").equals(false)) {
                        c.put("unread", (int) c.get("unread") + 1);
                    }
                }
                return byPeer.values();
            }
            case "GET /messages": {
                long before = Long.parseLong(query.getOrDefault("before", "0"));
                for (Map<String, Object> m : visible(me, Store.required(query, "peer"))) {
                    if (before <= 0 || (long) m.get("seq") < before) out.add(0, m); // newest first
                }
                return out.subList(0, Math.min(Integer.parseInt(query.getOrDefault("count", "20")), out.size()));
            }
            case "POST /read":
                for (Map<String, Object> m : visible(me, Store.required(body, "peer"))) {
                    if (me.equals(m.get("to"))) m.put("read", true);
                }
                return Map.of();
            case "POST /delete":
                st.rel("deleted", me).put(Store.required(body, "peer"), st.seq);
                return Map.of();
            case "GET /profiles":
                for (String id : query.getOrDefault("ids", "").split(",")) {
                    Map<String, Object> u = st.users.get(id);
                    if (u != null) {
                        out.add(Map.of("identifier", id, "nickName", u.get("name"), "faceUrl", u.get("photo_tiny_url")));
                    }
                }
                return out;
            case "GET /poll": {
                long after = Long.parseLong(query.getOrDefault("after", "0"));
                for (Map<String, Object> m : visible(me, null)) {
                    if (me.equals(m.get("to")) && (long) m.get("seq") > after) out.add(m);
                }
                return out;
            }
            default:
                throw new ApiError(404, 404, "no such chat endpoint: " + route);
        }
    }

    /** Messages between me and peer (or anyone when null) that I have not deleted, oldest first. */
    private List<Map<String, Object>> visible(String me, String peer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.messages) {
            String other = peerOf(m, me);
            Long cut = st.rel("deleted", me).get(other);
            if (other != null && (peer == null || peer.equals(other)) && (cut == null || (long) m.get("seq") > cut)) {
                out.add(m);
            }
        }
        return out;
    }

    private static String peerOf(Map<String, Object> m, String me) {
        return me.equals(m.get("from")) ? (String) m.get("to") : me.equals(m.get("to")) ? (String) m.get("from") : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        return text.isBlank() ? new HashMap<>() : (Map<String, Object>) Json.parse(text);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
