/*
 * Serves the four hosts of the service from one HTTPS listener in this process, unlike the real
 * services, which run as separate hosts. Each request is parsed into a Req and routed by its Host
 * header and path under the State.class lock. It is then answered from the in-memory State and
 * written out as JSON or JPEG. start() loads the keystore, resets State and begins listening, and
 * stop() ends it. The public static helpers let tests read SMS codes and push settings, add album
 * photos or age tokens, which the real service offers no way to do.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for member.auction.example, social.auction.example, alert.auction.example and
 * api.market.example on https://127.0.0.1:443. All state lives in {@link State} and is rebuilt on
 * every fresh start.
 */
public final class StubServer {

    /** Base32 secret of the TOTP account (bob); the stand-in authenticator shares it. */
    public static final String TOTP_SECRET = "EPCERMI59PYRVV8ARUSGZCSLK93YPPF4";

    private static HttpsServer server;
    private static ExecutorService pool;

    private StubServer() {
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stubserver.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // Sets the JDK's TLS classes up now, before a host (Robolectric) puts its own security
            // provider first: their EC set-up cannot use that provider's parameters.
            ssl.createSSLEngine();

            State.reset();
            // Binds only to the address that member.auction.example resolves to, on port 443; the
            // other three hosts reach this listener only if they resolve to the same address, and
            // route() then tells them apart by the Host header.
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("member.auction.example"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", StubServer::handle);
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            // The server's dispatcher thread takes the daemon flag of the thread that starts it, so
            // a JVM whose tests forgot stop() can still exit.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: cannot start", e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stubserver: listening on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    /** The last SMS code sent to the account, or null: the stand-in's SMS outbox. */
    /** The RFC 6238 code of a base32 secret at a 30 s step, as the server checks it. */
    public static String totp(String base32Secret, long step) {
        return State.totp(base32Secret, step);
    }

    public static String lastSmsCode(String userId) {
        synchronized (State.class) {
            State.Account a = State.accounts.get(userId);
            return a == null ? null : a.smsCode;
        }
    }

    /** Adds count photos to the user's album, as uploads would (for tests that need a long or full album). */
    public static void addPhotos(String userId, int count) {
        synchronized (State.class) {
            State.addPhotos(userId, count);
        }
    }

    /** The push switches (status, push_im, push_event) kept for the user's device (FCM id), or null. */
    public static int[] pushSettings(String userId, String registrationId) {
        synchronized (State.class) {
            Map<String, int[]> devices = State.push.get(userId);
            int[] settings = devices == null ? null : devices.get(registrationId);
            return settings == null ? null : settings.clone();
        }
    }

    /** Makes every issued access token (member and upload) expired, as if an hour had passed. */
    public static void expireAccessTokens() {
        synchronized (State.class) {
            for (State.Token t : State.tokens.values()) {
                if (!t.refresh) t.expiresAt = 0;
            }
        }
    }

    private static void handle(HttpExchange ex) {
        Resp resp;
        String host = "";
        try {
            Req r = new Req(ex);
            host = r.host;
            synchronized (State.class) {
                resp = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = json(500, obj("status", "fail", "message", String.valueOf(e)));
        }
        try {
            for (String cookie : resp.cookies) ex.getResponseHeaders().add("Set-Cookie", cookie);
            ex.getResponseHeaders().set("Content-Type", resp.type);
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
        System.out.println("stubserver: " + ex.getRequestMethod() + " " + host + ex.getRequestURI().getPath()
                + " -> " + resp.status);
    }

    private static Resp route(Req r) {
        switch (r.host) {
            case "member.auction.example":
                if (r.path.equals("/authorization/oauth2sp_aus.php")) return OAuthApi.token(r);
                if (r.path.equals("/authorization/getProtectedResource.php")) return OAuthApi.loginCookie(r);
                if (r.path.equals("/authorization/eotp_sms.php")) return OAuthApi.sms(r);
                break;
            case "social.auction.example":
                if (r.path.equals("/authorization/oauth2sp_aus_fb.php")) return OAuthApi.fbToken(r);
                if (r.path.equals("/authorization/fb_binding.php")) return OAuthApi.fbBinding(r);
                if (r.path.equals("/authorization/eotp_sms_fb.php")) return OAuthApi.fbSms(r);
                break;
            case "alert.auction.example":
                if (r.path.equals("/alert/v1/index.php")) return AlertApi.handle(r);
                if (r.path.startsWith("/album/")) return AlertApi.image(r);
                break;
            case "api.market.example":
                return MarketApi.handle(r);
            default:
                break;
        }
        return json(404, obj("status", "fail", "message", "Not found"));
    }

    // ---- requests ----

    /** One request: host without port, decoded path, and the parameters of query, form or multipart body. */
    static final class Req {
        final String host;
        final String path;
        final String method;
        final String authorization;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws Exception {
            String h = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase();
            host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
            path = ex.getRequestURI().getPath();
            method = ex.getRequestMethod();
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                int split = indexOf(body, headerEnd, start);
                if (next < 0 || split < 0 || split > next) break;
                String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, split + 4, next - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (headers.contains("filename=")) files.put(name.group(1), content);
                    else params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    // ---- responses ----

    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final List<String> cookies = new ArrayList<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Resp json(int status, Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return new Resp(status, "application/json; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Resp image(byte[] data) {
        return data == null ? json(404, obj("status", "fail", "message", "Not found")) : new Resp(200, "image/jpeg", data);
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** JSON text written as it is (a client's spec_info). */
    static final class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    /** Compact JSON, no spaces: the app matches the text {@code "enable":true}. */
    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Raw) {
            sb.append(((Raw) v).text);
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) {
                sb.append(sep);
                write(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
