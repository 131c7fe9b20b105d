// Stand-in for the app's backend: the SAP-Commerce-style OCC REST API under /occ/v2/{baseSiteId}/,
// its OAuth server, the CMS JSON pages, the remote and version configuration, the payment
// provider's session side, and the Criteo, Swogo and PowerReviews endpoints the app calls.
// In-memory, seeded from the JSON files in stubs/backend/data. Local runs and tests only.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final String SITE = "brisavio";
    static final String OCC = "/occ/v2/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    // The same API over TLS, for what the app fetches from the https website host (e.g. leaflet PDFs); its certificate
    // is data/tls/standin.p12, which the host trusts (certificateStore).
    private final com.sun.net.httpserver.HttpsServer https;
    final String tlsBase;
    private final List<Route> routes = new ArrayList<>();
    final Data data;
    final Map<String, Session> tokens = new ConcurrentHashMap<>();
    final Map<String, Session> refreshTokens = new ConcurrentHashMap<>();
    private volatile boolean maintenance;
    private volatile boolean waitingRoom;
    final List<Queue.Visitor> waitingVisitors = new ArrayList<>();
    final JsonArray versionRules = new JsonArray();
    final JsonObject configOverrides = new JsonObject();
    private volatile long clockOffsetMillis;
    final String base;
    // The engagement campaign's key pair (one per process, made when first asked for, as it takes a while): the app
    // encrypts its token with the served modulus (EngagementModulus).
    private static final class EngagementKey {
        static final java.security.KeyPair PAIR;
        static {
            try {
                java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                PAIR = g.generateKeyPair();
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        https = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("127.0.0.1", port == 0 ? 0 : port + 363), 0);
        tlsBase = "https://127.0.0.1:" + https.getAddress().getPort();
        data = new Data(this);
        Catalog.register(this);
        Users.register(this);
        Shop.register(this);
        Queue.register(this);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        try {
            java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
            ks.load(new java.io.ByteArrayInputStream(data.bytes("tls/standin.p12")), "standin".toCharArray());
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "standin".toCharArray());
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        https.createContext("/", this::handle);
        https.setExecutor(http.getExecutor());
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        s.https.start();
        return s;
    }

    /** The key store (PKCS12, password "standin") whose certificate the TLS side presents: what the host trusts. */
    public java.nio.file.Path certificateStore() throws IOException {
        java.nio.file.Path f = java.nio.file.Files.createTempFile("standin", ".p12");
        java.nio.file.Files.write(f, data.bytes("tls/standin.p12"));
        f.toFile().deleteOnExit();
        return f;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        https.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** While on, the OCC API and the OAuth server answer 503 (the app's maintenance gate). */
    public void setMaintenance(boolean on) { maintenance = on; }

    /**
     * While on, the waiting room holds each new visitor in the queue (Queue-it stand-in); off, the waiting ones pass and
     * new ones pass at once.
     */
    public void setWaitingRoom(boolean on) {
        synchronized (waitingVisitors) { waitingRoom = on; if (!on) waitingVisitors.clear(); }
    }

    boolean waitingRoom() { return waitingRoom; }

    /** Sets a root key of the served remote configuration (/config/remote.json), e.g. a feature switch; null leaves it out. */
    public synchronized void setConfig(String key, Object value) { configOverrides.add(key, el(value)); }

    /** Adds a rule to the served version configuration: builds below appVersion are told to update (forced in hard mode). */
    public synchronized void requireVersion(int appVersion, boolean hardMode) {
        versionRules.add(obj("HardMode", hardMode, "Operator", "<", "AppVersion", appVersion));
    }

    /** Moves the server clock forward, so tokens, reset links, offers and promotions can expire. */
    public void advanceClock(Duration d) { clockOffsetMillis += d.toMillis(); }

    /** The reset token last mailed to this user (what the e-mailed link carries), or null. */
    public String passwordResetToken(String uid) { return data.resetTokenFor(uid); }

    /** The engagement key's public modulus, in hex (the served EngagementModulus). */
    String engagementModulus() {
        return ((java.security.interfaces.RSAPublicKey) EngagementKey.PAIR.getPublic()).getModulus().toString(16);
    }

    /** What the engagement campaign reads from a token the app sent it (its auth-token header): the token's JSON. */
    public String engagementToken(String token) throws java.security.GeneralSecurityException {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        c.init(javax.crypto.Cipher.DECRYPT_MODE, EngagementKey.PAIR.getPrivate());
        return new String(c.doFinal(java.util.Base64.getDecoder().decode(token)), StandardCharsets.UTF_8);
    }

    long now() { return System.currentTimeMillis() + clockOffsetMillis; }

    String iso(long millis) { return Instant.ofEpochMilli(millis).toString().replaceAll("\\.\\d+Z$", "Z"); }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Backend stand-in on " + s.base + OCC + SITE + "/");
    }

    // ---- auth ----------------------------------------------------------------------------------

    static final class Session {
        final String access = randomHex(16), refresh = randomHex(16);
        final Data.Account user;
        final long expires;
        Session(Data.Account user, long expires) { this.user = user; this.expires = expires; }
    }

    Session issue(Data.Account user) {
        Session s = new Session(user, now() + data.tokenTtlSeconds() * 1000L);
        tokens.put(s.access, s);
        refreshTokens.put(s.refresh, s);
        return s;
    }

    void revokeAll(Data.Account user) {
        tokens.values().removeIf(s -> s.user == user);
        refreshTokens.values().removeIf(s -> s.user == user);
    }

    // ---- routing -------------------------------------------------------------------------------

    interface Handler { Object handle(Req r) throws Exception; }

    private record Route(String method, String[] parts, boolean occ, Handler h) {
        int literals() {
            int n = 0;
            for (String p : parts) if (!p.startsWith("{") && !p.equals("**")) n++;
            return n;
        }
    }

    /** An OCC route, relative to /occ/v2/{baseSiteId}/. */
    void occ(String method, String pattern, Handler h) {
        routes.add(new Route(method, split(OCC + "{baseSiteId}/" + pattern), true, h));
    }

    /** A route outside the OCC API; "**" as the last part matches the rest of the path. */
    void raw(String method, String pattern, Handler h) {
        routes.add(new Route(method, split(pattern), false, h));
    }

    private static String[] split(String path) {
        return java.util.Arrays.stream(path.split("/")).filter(p -> !p.isEmpty()).toArray(String[]::new);
    }

    private static Map<String, String> match(Route r, String[] segs) {
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < r.parts.length; i++) {
            String p = r.parts[i];
            if (p.equals("**")) {
                vars.put("**", String.join("/", java.util.Arrays.copyOfRange(segs, i, segs.length)));
                return vars;
            }
            if (i >= segs.length) return null;
            if (p.startsWith("{")) vars.put(p.substring(1, p.length() - 1), segs[i]);
            else if (!p.equals(segs[i])) return null;
        }
        return segs.length == r.parts.length ? vars : null;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        Headers out = ex.getResponseHeaders();
        try {
            String[] segs = split(ex.getRequestURI().getRawPath());
            for (int i = 0; i < segs.length; i++) segs[i] = URLDecoder.decode(segs[i], StandardCharsets.UTF_8);
            Route best = null;
            Map<String, String> vars = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Map<String, String> v = match(r, segs);
                if (v == null) continue;
                pathKnown = true;
                if (!r.method.equals(ex.getRequestMethod())) continue;
                if (best == null || r.literals() > best.literals()) { best = r; vars = v; }
            }
            if (best == null) throw pathKnown ? err(405, "MethodNotAllowedError", "Method not allowed")
                    : err(404, "UnknownResourceError", "No resource at " + ex.getRequestURI().getPath());
            if (best.occ && !SITE.equals(vars.get("baseSiteId")))
                throw err(400, "InvalidResourceError", "Base site " + vars.get("baseSiteId") + " doesn't exist");
            boolean backend = best.occ || ex.getRequestURI().getPath().startsWith("/authorizationserver/");
            if (backend && maintenance) throw err(503, "ServiceUnavailableError", "Maintenance");
            Req req = new Req(this, ex, vars);
            if (best.occ) req.authenticate();
            result = best.h.handle(req);
            status = req.status;
        } catch (ApiError e) {
            status = e.status;
            result = e.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = err(500, "ServerError", String.valueOf(e)).body;
        }
        byte[] bytes;
        if (result instanceof byte[] b) {
            bytes = b;
        } else if (result == null) {
            bytes = new byte[0];
        } else {
            out.set("Content-Type", "application/json;charset=UTF-8");
            bytes = (result instanceof String s ? s : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        ex.close();
    }

    // ---- requests ------------------------------------------------------------------------------

    static final class Req {
        final BackendServer s;
        final HttpExchange ex;
        final Map<String, String> vars;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final String body;
        Session session;
        int status = 200;

        Req(BackendServer s, HttpExchange ex, Map<String, String> vars) throws IOException {
            this.s = s;
            this.ex = ex;
            this.vars = vars;
            parseForm(ex.getRequestURI().getRawQuery(), query);
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        private static void parseForm(String raw, Map<String, List<String>> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        void authenticate() {
            String h = ex.getRequestHeaders().getFirst("Authorization");
            if (h == null || h.isBlank()) return;
            String token = h.replaceFirst("(?i)^bearer\\s+", "").trim();
            Session sn = s.tokens.get(token);
            if (sn == null || sn.expires < s.now()) {
                if (sn != null) s.tokens.remove(token);
                throw err(401, "InvalidTokenError", (sn == null ? "Invalid access token: " : "Access token expired: ") + token);
            }
            session = sn;
        }

        String var(String name) { return vars.get(name); }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> qAll(String name) { return query.getOrDefault(name, List.of()); }

        int qi(String name, int def) {
            String v = q(name);
            try { return v == null || v.isBlank() ? def : Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return def; }
        }

        Double qd(String name) {
            String v = q(name);
            try { return v == null || v.isBlank() ? null : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return null; }
        }

        JsonObject json() {
            if (body.isBlank()) return new JsonObject();
            JsonElement e;
            try { e = JsonParser.parseString(body); } catch (RuntimeException x) { throw err(400, "ValidationError", "Malformed JSON body"); }
            if (!e.isJsonObject()) throw err(400, "ValidationError", "A JSON object is required");
            return e.getAsJsonObject();
        }

        Map<String, String> form() {
            Map<String, List<String>> m = new LinkedHashMap<>();
            parseForm(body, m);
            Map<String, String> f = new LinkedHashMap<>();
            m.forEach((k, v) -> f.put(k, v.get(0)));
            return f;
        }

        /** The logged-in account, or 401 when the call carries a guest token or none. */
        Data.Account user() {
            if (session == null || session.user == null) throw err(401, "AccessDeniedError", "Access is denied");
            return session.user;
        }

        /**
         * Resolves an OCC {userId}: "current" is the token's user, "anonymous" is the guest (null),
         * any other id must be the token's own user.
         */
        Data.Account userFor(String userId) {
            if ("anonymous".equals(userId)) return null;
            Data.Account a = user();
            if (!"current".equals(userId) && !userId.equalsIgnoreCase(a.uid()))
                throw err(403, "ForbiddenError", "Access to user " + userId + " is not allowed");
            return a;
        }

        void header(String name, String value) { ex.getResponseHeaders().set(name, value); }
    }

    // ---- errors and JSON helpers ---------------------------------------------------------------

    static final class ApiError extends RuntimeException {
        final int status;
        final JsonObject body;
        ApiError(int status, JsonObject body) { super(body.toString(), null, false, false); this.status = status; this.body = body; }

        /** Adds subject/reason to the first error (used by the app to pin form errors to a field). */
        ApiError on(String subject, String reason) {
            JsonObject e = body.getAsJsonArray("errors").get(0).getAsJsonObject();
            e.addProperty("subject", subject);
            e.addProperty("subjectType", "parameter");
            if (reason != null) e.addProperty("reason", reason);
            return this;
        }
    }

    static ApiError err(int status, String type, String message) {
        return new ApiError(status, obj("errors", arr(obj("type", type, "message", message))));
    }

    static ApiError oauthErr(int status, String error, String description) {
        return new ApiError(status, obj("error", error, "error_description", description));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            JsonElement v = el(kv[i + 1]);
            if (!v.isJsonNull()) o.add((String) kv[i], v);
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(el(i));
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object i : c) a.add(el(i));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** First non-blank string among the keys, looking inside nested objects for dotted keys. */
    static String pick(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonObject cur = o;
            String[] path = k.split("\\.");
            for (int i = 0; cur != null && i < path.length - 1; i++)
                cur = cur.get(path[i]) instanceof JsonObject n ? n : null;
            String v = str(cur, path[path.length - 1]);
            if (v != null && !v.isBlank()) return v;
        }
        return null;
    }

    /** Pages of a list, OCC style: currentPage is 0-based. Sets X-Total-Count. */
    static <T> List<T> page(Req r, List<T> all, int defSize, JsonObject pagination) {
        int size = Math.max(1, r.qi("pageSize", defSize)), cur = Math.max(0, r.qi("currentPage", 0));
        int total = all.size(), pages = (total + size - 1) / size;
        pagination.addProperty("currentPage", cur);
        pagination.addProperty("pageSize", size);
        pagination.addProperty("totalPages", pages);
        pagination.addProperty("totalResults", total);
        r.header("X-Total-Count", String.valueOf(total));
        return all.subList(Math.min(total, cur * size), Math.min(total, cur * size + size));
    }
}
