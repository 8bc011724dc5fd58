/*
 * Stand-in for the Baidu game platform server (a sign-in and billing service not to be had here).
 * A small HTTP server on the loopback address that keeps apps, sessions, accounts, tokens and
 * what the client reported in memory, and answers the platform protocol's envelope:
 * request {Cmd, Mode, AppID, AppKey, Channel, Package, SessionID, AccessToken, Data},
 * answer {ResultCode, ResultDesc, ServerTime, Data, Notice}.
 * The client is pointed at it by the system property bdp.server (ProtocolConfig.SERVER_PROPERTY).
 */
package platformserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class PlatformServer {
    public static final int CODE_OK = 0;
    public static final int CODE_APP_REFUSED = 10001;
    public static final int CODE_ANTI_ADDICTION = 10002;
    public static final int CODE_SESSION_INVALID = 40001;
    public static final int CODE_LOGIN_INVALID = 40100;
    public static final int CODE_UNKNOWN_COMMAND = 40400;

    /** One account of the platform. */
    public static class Account {
        public final String uid;
        public String name;
        public String password;
        public boolean guest;
        public String antiAddictionNotice;

        Account(String uid, String name, String password, boolean guest) {
            this.uid = uid;
            this.name = name;
            this.password = password;
            this.guest = guest;
        }
    }

    private final HttpServer http;
    private final Map<Integer, String> apps = new HashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<Integer, JSONObject> notices = new HashMap<>();
    private final List<JSONObject> tagLists = new ArrayList<>();
    private int nextUid = 10000;

    private PlatformServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(2));
    }

    /** Starts on a free loopback port. */
    public static PlatformServer start() throws IOException {
        PlatformServer server = new PlatformServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void registerApp(int appId, String appKey) {
        apps.put(appId, appKey);
    }

    public synchronized Account addAccount(String name, String password, boolean guest) {
        Account account = new Account(String.valueOf(nextUid++), name, password, guest);
        accounts.put(account.uid, account);
        return account;
    }

    /** Issues an access token for the account, as a login does. */
    public synchronized String issueToken(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.uid);
        return token;
    }

    /** The next answers to this command carry a notice (null removes it). */
    public synchronized void setNotice(int command, JSONObject notice) {
        if (notice == null) {
            notices.remove(command);
        } else {
            notices.put(command, notice);
        }
    }

    public synchronized List<JSONObject> getTagLists() {
        return new ArrayList<>(tagLists);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(new JSONObject(read(exchange.getRequestBody()))).toString();
        } catch (JSONException e) {
            answer = "{\"ResultCode\":" + CODE_UNKNOWN_COMMAND + ",\"ResultDesc\":\"bad request\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(JSONObject request) throws JSONException {
        int command = request.optInt("Cmd");
        JSONObject data = request.optJSONObject("Data");
        if (data == null) {
            data = new JSONObject();
        }
        JSONObject answer;
        if (command == 1) {
            answer = handshake(request);
        } else if (!sessions.contains(request.optString("SessionID"))) {
            answer = result(CODE_SESSION_INVALID, "session invalid", null);
        } else {
            answer = serve(command, request, data);
        }
        JSONObject notice = notices.get(command);
        if (notice != null) {
            answer.put("Notice", notice);
        }
        return answer;
    }

    private JSONObject handshake(JSONObject request) throws JSONException {
        String key = apps.get(request.optInt("AppID"));
        if (key == null || !key.equals(request.optString("AppKey"))) {
            return result(CODE_APP_REFUSED, "app not registered", null);
        }
        String session = UUID.randomUUID().toString();
        sessions.add(session);
        return result(CODE_OK, "ok", new JSONObject().put("SessionID", session)
                .put("PerformanceLog", 1).put("LoginRelayOnDK", 0));
    }

    /** Commands that need a session; the account is the one the access token names, if any. */
    private JSONObject serve(int command, JSONObject request, JSONObject data) throws JSONException {
        String token = request.optString("AccessToken", null);
        Account account = token == null ? null : accounts.get(tokens.get(token));
        switch (command) {
            case 2:
                return token != null && account == null ? result(CODE_LOGIN_INVALID, "login invalid", null)
                        : result(CODE_OK, "ok", null);
            case 3:
                tokens.remove(data.optString("AccessToken", token));
                return result(CODE_OK, "logout", null);
            case 30: {
                Account user = accounts.get(tokens.get(data.optString("AccessToken")));
                if (user == null) {
                    return result(CODE_LOGIN_INVALID, "login invalid", null);
                }
                return user.antiAddictionNotice == null ? result(CODE_OK, "ok", null)
                        : result(CODE_ANTI_ADDICTION, user.antiAddictionNotice, null);
            }
            case 40:
                tagLists.add(data);
                return result(CODE_OK, "ok", null);
            default:
                return result(CODE_UNKNOWN_COMMAND, "unknown command " + command, null);
        }
    }

    private static JSONObject result(int code, String desc, JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("ResultCode", code).put("ResultDesc", desc)
                .put("ServerTime", System.currentTimeMillis());
        if (data != null) {
            answer.put("Data", data);
        }
        return answer;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
