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

    /** Account types, as the SDK numbers them. */
    public static final int TYPE_BAIDU = 0;
    public static final int TYPE_DK = 1;
    public static final int TYPE_91 = 2;
    public static final int TYPE_GUEST = 3;
    public static final int TYPE_THIRD_PARTY = 4;

    /** Old DK and 91 accounts: already moved to a Baidu account, still to upgrade, upgraded. */
    public static final int OLD_MOVED = 1;
    public static final int OLD_TO_UPGRADE = 2;
    public static final int OLD_UPGRADED = 3;

    /** One account of the platform. */
    public static class Account {
        public final String uid;
        public String name;
        public String password;
        public int type;
        public String bduss;
        public String mobile;
        public boolean protectEmail;
        public String autoLoginSign;
        /** Real-name state: "0" none, "1" adult, "2" minor. */
        public String authState = "0";
        public long beanBalance;
        public String antiAddictionNotice;
        /** OLD_MOVED, OLD_TO_UPGRADE or OLD_UPGRADED for an old DK or 91 account; 0 otherwise. */
        public int oldState;

        Account(String uid, String name, String password, int type) {
            this.uid = uid;
            this.name = name;
            this.password = password;
            this.type = type;
        }
    }

    /** One game order. */
    public static class Order {
        public final String serial;
        public final String uid;
        public final String productName;
        public final long priceCent;
        public final long time;
        /** 0 unpaid (submitted), 1 paid, 2 failed. */
        public int status;
        /** The string the game passed with its pay (the channel order's CallbackExtra), or null. */
        public String callbackExtra;

        Order(String serial, String uid, String productName, long priceCent, long time) {
            this.serial = serial;
            this.uid = uid;
            this.productName = productName;
            this.priceCent = priceCent;
            this.time = time;
        }
    }

    private final HttpServer http;
    private final Map<Integer, String> apps = new HashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** The real-name page: the form answers the SDK's JS bridge the way the platform page does. */
    private static final String REAL_NAME_PAGE = "<html><body><form onsubmit=\"BaiDuMobileGameJsBridge.onRealNameAuthResult("
            + "JSON.stringify({ResultCode:'0',BaiduOauthID:'',IsEnterCashier:'1',IsRealNameAuth:'1'}));return false;\">"
            + "<input name=\"name\"/><input name=\"idcard\"/><button>OK</button></form></body></html>";
    /** Tenpay's wap page: no money moves here, the page only ends the pay as not done. */
    private static final String TENPAY_PAGE = "<html><body><a href=\"bdpsdk://payresult?status=0&method=tenpay\">"
            + "返回</a></body></html>";
    private final Map<Integer, JSONObject> notices = new HashMap<>();
    private final Map<String, String> dkTokens = new HashMap<>();
    private final Map<String, String> upgradeTokens = new HashMap<>();
    private final Map<Integer, Integer> failures = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<JSONObject> beanSpendings = new ArrayList<>();
    private JSONArray channels = defaultChannels();
    private JSONObject gameUpdate = new JSONObject();
    private boolean realNameForced;
    private final List<JSONObject> tagLists = new ArrayList<>();
    private int nextUid = 10000;

    /** The channels the cashier lists: Alipay (its type and icon name are blank literals in the client), QQ wallet, WeChat, Tenpay. */
    private static JSONArray defaultChannels() {
        try {
            return new JSONArray()
                    .put(new JSONObject().put("Name", "支付宝").put("Type", "").put("ChannelId", ""))
                    .put(new JSONObject().put("Name", "QQ钱包").put("Type", "QQWalletPay").put("ChannelId", "4").put("MarkType", 3))
                    .put(new JSONObject().put("Name", "微信支付").put("Type", "WeixinWallet").put("ChannelId", "5"))
                    .put(new JSONObject().put("Name", "财付通").put("Type", "TencentPay").put("ChannelId", "6"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private PlatformServer() throws IOException {
        // Binds the loopback interface at port 0, so the OS picks a free port at each start and
        // only processes on this machine can reach it, where the platform's own service is a
        // remote host reached over the network.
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

    public synchronized Account addAccount(String name, String password, int type) {
        Account account = new Account(String.valueOf(nextUid++), name, password, type);
        if (type == TYPE_BAIDU) {
            account.bduss = UUID.randomUUID().toString();
        }
        accounts.put(account.uid, account);
        return account;
    }

    public synchronized Account findAccount(String name) {
        for (Account account : accounts.values()) {
            if (name.equals(account.name)) {
                return account;
            }
        }
        return null;
    }

    /** A DK platform token that logs in as the account. */
    public synchronized void addDkToken(String token, Account account) {
        dkTokens.put(token, account.uid);
    }

    /** The verification code last sent to the account for the target ("phone", "bound_phone", "mail"). */
    public synchronized String getIssuedCode(Account account, String target) {
        return codes.get(account.uid + "/" + target);
    }

    public synchronized void setChannels(JSONArray channels) {
        this.channels = channels;
    }

    public synchronized void setGameUpdate(JSONObject gameUpdate) {
        this.gameUpdate = gameUpdate;
    }

    public synchronized void setRealNameForced(boolean forced) {
        realNameForced = forced;
    }

    public synchronized Order addOrder(Account account, String serial, String productName, long priceCent) {
        Order order = new Order(serial, account.uid, productName, priceCent, System.currentTimeMillis() + orders.size());
        orders.add(order);
        return order;
    }

    /** The latest order with this serial, or null. */
    public synchronized Order findOrder(String serial) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).serial.equals(serial)) {
                return orders.get(i);
            }
        }
        return null;
    }

    public synchronized void addBeanSpending(Account account, String title, long amount) throws JSONException {
        beanSpendings.add(new JSONObject().put("Uid", account.uid).put("Title", title).put("Amount", amount)
                .put("Time", System.currentTimeMillis() + beanSpendings.size()));
    }

    /** Issues an access token for the account, as a login does. */
    public synchronized String issueToken(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.uid);
        return token;
    }

    /** The next count answers to this command fail as a busy server would. */
    public synchronized void failNext(int command, int count) {
        failures.put(command, count);
    }

    /** Every access token issued so far stops being valid, as when sessions expire. */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    public synchronized boolean isTokenValid(String token) {
        return tokens.containsKey(token);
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
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/realname")) {
                // The real-name form answers the SDK's bridge with ResultCode 0 and IsRealNameAuth
                // 1 whatever name and ID number are typed, whereas the platform's page checks
                // them, so every submission counts as verified here.
                answer = REAL_NAME_PAGE;
            } else if (path.startsWith("/wxplugin")) {
                // the WeChat pay plugin's package is not to be had: these bytes stand in for it
                answer = "stand-in for bdpwxpayplugin.apk";
            } else if (path.startsWith("/tenpay")) {
                answer = TENPAY_PAGE;
            } else if (path.startsWith("/passport")) {
                answer = passport(path, new JSONObject(read(exchange.getRequestBody()))).toString();
            } else {
                answer = answer(new JSONObject(read(exchange.getRequestBody()))).toString();
            }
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
        Integer failing = failures.get(command);
        if (failing != null && failing > 0) {
            failures.put(command, failing - 1);
            return result(50000, "server busy", null);
        }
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

    /** The order string the Alipay SDK is handed. */
    private static JSONObject alipayTrade(String cash, Order order) throws JSONException {
        return new JSONObject().put("CashOrderSerial", cash).put("PayInfo", "out_trade_no=" + cash
                + "&subject=" + order.productName + "&total_fee=" + order.priceCent / 100.0);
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
            case 10:
                return login(byBduss(data.optString("BDUSS")), 10101, "passport session invalid");
            case 11: {
                Account guest = accounts.get(data.optString("Uid"));
                if (guest == null || guest.type != TYPE_GUEST || !data.optString("Sign").equals(guest.autoLoginSign)) {
                    guest = addAccount(null, null, TYPE_GUEST);
                    guest.name = "guest" + guest.uid;
                }
                return login(guest, 0, null);
            }
            case 12: {
                Account known = accounts.get(data.optString("Uid"));
                boolean valid = known != null && known.autoLoginSign != null && known.autoLoginSign.equals(data.optString("Sign"));
                return login(valid ? known : null, 40200, "auto login expired");
            }
            case 13:
                return oldLogin(accounts.get(dkTokens.get(data.optString("Token"))), 41001, "DK token invalid", 41100);
            case 14: {
                Account old = findAccount(data.optString("Account"));
                boolean valid = old != null && old.type == TYPE_91 && data.optString("Credential").equals(old.password);
                return oldLogin(valid ? old : null, 42001, "91 account invalid", 42100);
            }
            case 16: {
                Account old = accounts.get(upgradeTokens.remove(data.optString("UpgradeToken")));
                if (old != null) {
                    old.oldState = OLD_UPGRADED;
                }
                return login(old, 41002, "upgrade token invalid");
            }
            case 15: {
                String query = data.optString("Query");
                Account user = findAccount("third:" + query);
                if (user == null && query.contains("access_token=")) {
                    user = addAccount("third:" + query, null, TYPE_THIRD_PARTY);
                }
                return login(user, 37001, "third party login failed");
            }
            case 17: {
                Account passport = byBduss(data.optString("BDUSS"));
                if (account == null || passport == null) {
                    return result(10101, "passport session invalid", null);
                }
                account.type = TYPE_BAIDU;
                account.bduss = passport.bduss;
                account.name = passport.name;
                return login(account, 0, null);
            }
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
            case 18:
                if (account != null) {
                    account.autoLoginSign = null;
                }
                return result(CODE_OK, "ok", null);
            default:
                return account == null ? result(CODE_LOGIN_INVALID, "login invalid", null) : serveUser(command, account, data);
        }
    }

    /** Commands of a logged-in user. */
    private JSONObject serveUser(int command, Account account, JSONObject data) throws JSONException {
        switch (command) {
            case 19:
                return result(CODE_OK, "ok", new JSONObject().put("State", account.authState)
                        .put("Url", getUrl() + "/realname").put("Force", realNameForced ? 1 : 0)
                        .put("PayLimit", "充值限制#未成年人不能充值"));
            case 20:
                return result(CODE_OK, "ok", gameUpdate);
            case 21: {
                String target = data.optString("Target");
                // The six-digit code (100000 to 999999) is only stored in memory, keyed by uid and
                // target together with the mobile it was requested for, so that getIssuedCode can
                // read it back. No text message goes out, although the answer says the code was
                // sent.
                String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
                codes.put(account.uid + "/" + target, code);
                codes.put(account.uid + "/" + target + "/mobile", data.optString("Mobile"));
                return result(CODE_OK, "验证码已发送", null);
            }
            case 22: {
                String code = codes.get(account.uid + "/phone");
                if (code == null || !code.equals(data.optString("Code"))
                        || !data.optString("Mobile").equals(codes.get(account.uid + "/phone/mobile"))) {
                    return result(20001, "验证码错误", null);
                }
                account.mobile = data.optString("Mobile");
                return result(CODE_OK, "绑定成功", null);
            }
            case 23: {
                String code = codes.get(account.uid + "/" + data.optString("Target"));
                return code != null && code.equals(data.optString("Code")) ? result(CODE_OK, "ok", null)
                        : result(20001, "验证码错误", null);
            }
            case 24:
                if (account.password == null || !account.password.equals(data.optString("Old"))) {
                    return result(20002, "原密码错误", null);
                }
                account.password = data.optString("Password");
                return result(CODE_OK, "密码修改成功", null);
            case 25: {
                String name = data.optString("Name");
                if (findAccount(name) != null) {
                    JSONArray suggestions = new JSONArray();
                    for (int i = 1; suggestions.length() < 3; i++) {
                        if (findAccount(name + i) == null) {
                            suggestions.put(name + i);
                        }
                    }
                    return result(20003, "用户名已存在", new JSONObject().put("Suggestions", suggestions));
                }
                account.name = name;
                account.password = data.optString("Password");
                account.type = TYPE_BAIDU;
                account.bduss = UUID.randomUUID().toString();
                return login(account, 0, null);
            }
            case 374:
            case 375:
            case 376:
            case 377:
            case 378:
            case 379: {
                // a channel order for the game's order; it stays unpaid: no payment stand-in pays
                Order order = addOrder(account, data.optString("CpOrderSerial"), data.optString("ProductName"),
                        data.optLong("Amount"));
                order.callbackExtra = data.optString("CallbackExtra", null);
                String cash = "cash-" + orders.size();
                if (command == 374) {
                    return result(CODE_OK, "ok", alipayTrade(cash, order));
                } else if (command == 375) {
                    // no account has signed the fast-pay agreement: the client is asked to offer it
                    return result(CODE_OK, "ok", new JSONObject().put("Step", 2).put("TradeInfo", alipayTrade(cash, order)));
                } else if (command == 376) {
                    return result(CODE_OK, "ok", new JSONObject().put("CashOrderSerial", cash).put("Status", 1)
                            .put("SignUrl", getUrl() + "/alipay/agreement?order=" + cash));
                } else if (command == 379) {
                    JSONObject params = new JSONObject().put("appid", "wx-app").put("partnerid", "partner")
                            .put("prepayid", "prepay-" + cash).put("package", "Sign=WXPay")
                            .put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                            .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    params.put("sign", Integer.toHexString(params.toString().hashCode()));
                    return result(CODE_OK, "ok", new JSONObject().put("CashOrderSerial", cash)
                            .put("PluginParams", params.toString()).put("PluginUrl", getUrl() + "/wxplugin"));
                } else if (command == 378) {
                    return result(CODE_OK, "ok", new JSONObject().put("CashOrderSerial", cash)
                            .put("PayUrl", getUrl() + "/tenpay?order=" + cash));
                }
                String nonce = UUID.randomUUID().toString().replace("-", "");
                return result(CODE_OK, "ok", new JSONObject().put("CashOrderSerial", cash).put("TokenId", "tk-" + cash)
                        .put("AppId", "qq-app").put("Nonce", nonce).put("PubAcc", "").put("BargainorId", "bargainor")
                        .put("Sig", Integer.toHexString((cash + nonce + order.priceCent).hashCode())).put("SigType", "HMAC-SHA1"));
            }
            case 50:
                return result(CODE_OK, "ok", new JSONObject().put("List", channels));
            case 51:
                return result(CODE_OK, "ok", "groups".equals(data.optString("Kind"))
                        ? new JSONObject().put("Groups", new JSONArray()).put("Items", new JSONArray())
                        : new JSONObject().put("Items", new JSONArray().put(new JSONObject()
                        .put("Content", "充值享优惠").put("Url", ""))));
            case 52:
                return result(CODE_OK, "ok", new JSONObject().put("Items", new JSONArray()));
            case 53:
                for (Order order : orders) {
                    if (order.uid.equals(account.uid) && order.serial.equals(data.optString("CpOrderSerial"))) {
                        return result(CODE_OK, "ok", new JSONObject().put("CpOrderSerial", order.serial)
                                .put("PriceCent", order.priceCent).put("Status", order.status));
                    }
                }
                return result(30001, "order not found", null);
            case 54:
                return result(CODE_OK, "ok", new JSONObject().put("Amount", account.beanBalance).put("Ratio", 100));
            case 60:
            case 61: {
                List<JSONObject> rows = new ArrayList<>();
                if (command == 60) {
                    for (Order order : orders) {
                        if (order.uid.equals(account.uid)) {
                            rows.add(new JSONObject().put("Title", order.productName).put("Amount",
                                    String.format(java.util.Locale.US, "%.2f", order.priceCent / 100.0)).put("Time", order.time)
                                    .put("StatusDesc", order.status == 1 ? "成功" : order.status == 2 ? "失败" : "未支付"));
                        }
                    }
                } else {
                    for (JSONObject row : beanSpendings) {
                        if (row.getString("Uid").equals(account.uid)) {
                            rows.add(row);
                        }
                    }
                }
                java.util.Collections.reverse(rows);
                int page = Math.max(1, data.optInt("Page", 1));
                int size = Math.max(1, data.optInt("PageSize", 10));
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                    list.put(rows.get(i));
                }
                return result(CODE_OK, "ok", new JSONObject().put("List", list).put("HasMore", rows.size() > page * size ? 1 : 0));
            }
            default:
                return result(CODE_UNKNOWN_COMMAND, "unknown command " + command, null);
        }
    }

    private Account byBduss(String bduss) {
        for (Account account : accounts.values()) {
            if (bduss.equals(account.bduss)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The login of an old DK or 91 account: movedCode (and the account's name) for one already moved
     * to a Baidu account, movedCode + 1 with a token for command 16 for one still to upgrade.
     */
    private JSONObject oldLogin(Account account, int refusedCode, String refusedDesc, int movedCode) throws JSONException {
        if (account == null || (account.oldState != OLD_MOVED && account.oldState != OLD_TO_UPGRADE)) {
            return login(account, refusedCode, refusedDesc);
        }
        JSONObject context = new JSONObject().put("AccountType", account.type).put("Account", account.name);
        if (account.oldState == OLD_MOVED) {
            return result(movedCode, "moved to a Baidu account", context);
        }
        String token = UUID.randomUUID().toString();
        upgradeTokens.put(token, account.uid);
        return result(movedCode + 1, "to upgrade", context.put("UpgradeToken", token));
    }

    /** A login answer with a new access token and auto-login sign, or the refusal. */
    private JSONObject login(Account account, int refusedCode, String refusedDesc) throws JSONException {
        if (account == null) {
            return result(refusedCode, refusedDesc, null);
        }
        account.autoLoginSign = UUID.randomUUID().toString();
        return result(CODE_OK, "ok", new JSONObject().put("Uid", account.uid).put("UserName", account.name)
                .put("AccessToken", issueToken(account)).put("BDUSS", account.bduss).put("BdUid", account.uid)
                .put("AccountType", account.type).put("MobileBound", account.mobile == null ? 0 : 1)
                .put("ProtectEmailBound", account.protectEmail ? 1 : 0).put("AutoLoginSign", account.autoLoginSign));
    }

    /** The passport's pages: sign-in, register, password and binding on Baidu accounts. */
    private synchronized JSONObject passport(String path, JSONObject form) throws JSONException {
        Account account = path.equals("/passport/login") || path.equals("/passport/register") || path.equals("/passport/reset")
                ? findAccount(form.optString("Name")) : byBduss(form.optString("BDUSS"));
        switch (path) {
            case "/passport/register":
                if (account != null) {
                    return result(1, "用户名已存在", null);
                }
                account = addAccount(form.optString("Name"), form.optString("Password"), TYPE_BAIDU);
                // fall through: signed in at once
            case "/passport/login":
                if (account == null || account.type != TYPE_BAIDU || !account.password.equals(form.optString("Password"))) {
                    return result(1, "用户名或密码错误", null);
                }
                return new JSONObject().put("ResultCode", 0).put("BDUSS", account.bduss).put("Uid", account.uid)
                        .put("DisplayName", account.name);
            case "/passport/reset":
            case "/passport/password":
                if (account == null || (path.endsWith("password") && !account.password.equals(form.optString("Old")))) {
                    return result(1, "原密码错误", null);
                }
                account.password = form.optString("Password");
                return result(CODE_OK, "ok", null);
            case "/passport/bind":
                if (account == null) {
                    return result(2, "登录已失效", null);
                }
                if (account.mobile != null && account.mobile.equals(form.optString("Mobile"))) {
                    return result(1, "手机号已绑定", null);
                }
                account.mobile = form.optString("Mobile");
                return result(CODE_OK, "ok", null);
            case "/passport/userinfo":
                return account == null ? result(2, "BDUSS expired", null)
                        : result(CODE_OK, "ok", null).put("SecureMobile", account.mobile == null ? "" : account.mobile);
            default:
                return result(CODE_UNKNOWN_COMMAND, "unknown page " + path, null);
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
