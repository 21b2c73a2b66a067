/*
 * Stand-in for the platform's account server (the SDK config's server_url, port 18731): visitor,
 * Facebook and Google login, SMS code and phone binding, token check, the real-name page and the
 * Google Play / MyCard order calls. Everything is kept in memory; the SMS gateway is a print.
 */
package cn.alleria.gameplatfrom.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AccountServer {

    /** The account fields a login or token check answers with (LoginInfoDto's). */
    private static final String[] FIELDS = {"uid", "token", "type", "accountid", "accountname", "username",
            "nickname", "phone", "age", "attestation"};

    private final HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, JSONObject> mAccounts = new HashMap<>();   // uid -> account
    private final Map<String, String> mLogins = new HashMap<>();         // "provider:id" -> uid
    private final Map<String, String> mSmsCodes = new HashMap<>();       // phone -> code
    private final Map<String, JSONObject> mOrders = new HashMap<>();     // order id -> order
    private final Map<String, JSONObject> mOpenTrades = new HashMap<>(); // MyCard auth code -> trade
    private final Set<String> mPurchaseTokens = new HashSet<>();
    private int mNextUid = 100001;

    private AccountServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static AccountServer start(int port) {
        try {
            return new AccountServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The last code "sent" to that phone, or null. */
    public synchronized String getSmsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = "GET".equals(ex.getRequestMethod());
            Map<String, String> p = parse(get ? ex.getRequestURI().getRawQuery()
                    : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject acc = mAccounts.get(p.get("uid"));
            boolean authed = acc != null && acc.getString("token").equals(p.get("token"));
            if (path.equals("/autonym") && get || path.equals("/autonym/submit") && !get) {
                if (!authed) {
                    send(ex, 403, "text/html", "<html><body>403 Forbidden</body></html>");
                } else if (get) {
                    send(ex, 200, "text/html", "<html><body><form method='post' action='/autonym/submit'>"
                            + "<input type='hidden' name='uid' value='" + html(p.get("uid")) + "'>"
                            + "<input type='hidden' name='token' value='" + html(p.get("token")) + "'>"
                            + "Real name <input name='realname'><br>Age <input name='age'><br>"
                            + "<input type='submit' value='Submit'></form></body></html>");
                } else {
                    acc.put("realname", p.getOrDefault("realname", "")).put("age", p.getOrDefault("age", "0"))
                            .put("attestation", "1");
                    ex.getResponseHeaders().set("Location", "nativechannel://close");
                    send(ex, 302, "text/html", "");
                }
                return;
            }
            if (get) {
                send(ex, 405, "text/plain", "POST only");
                return;
            }
            JSONObject data = new JSONObject();
            switch (path) {
                case "/login/visitor":
                    acc = login("0:" + p.get("deviceid"), 0, p.get("deviceid"), null);
                    break;
                case "/login/facebook":
                    acc = login("1:" + p.get("userid"), 1, p.get("userid"), p.get("accountname"));
                    break;
                case "/login/google":
                    acc = login("3:" + p.get("userid"), 3, p.get("userid"), p.get("accountname"));
                    break;
                case "/token/validate":
                    if (!authed) {
                        reply(ex, -1, "invalid uid or token", null);
                        return;
                    }
                    break;
                case "/sms/send":
                    if (!authed) {
                        reply(ex, -1, "invalid uid or token", null);
                        return;
                    }
                    String code = String.format("%06d", mRandom.nextInt(1000000));
                    mSmsCodes.put(p.get("phone"), code);
                    System.out.println("[AccountServer SMS] to " + p.get("phone") + ": " + code);
                    reply(ex, 0, "sent", data);
                    return;
                case "/phone/bind":
                    if (!authed) {
                        reply(ex, -1, "invalid uid or token", null);
                        return;
                    }
                    String sent = mSmsCodes.get(p.get("phone"));
                    if (sent == null || !sent.equals(p.get("code"))) {
                        reply(ex, 2, "wrong verification code", null);
                        return;
                    }
                    mSmsCodes.remove(p.get("phone"));
                    acc.put("phone", p.get("phone")).put("password", p.getOrDefault("password", ""));
                    reply(ex, 0, "bound", data);
                    return;
                case "/pay/google/order":
                    if (acc == null) {
                        reply(ex, -1, "unknown uid", null);
                        return;
                    }
                    if (!mPurchaseTokens.add(p.getOrDefault("purchaseToken", ""))) {
                        reply(ex, 3, "purchase already recorded", null);
                        return;
                    }
                    reply(ex, 0, "ok", data.put("order_id", order(new JSONObject(p))));
                    return;
                case "/pay/mycard/open":
                    if (acc == null) {
                        reply(ex, -1, "unknown uid", null);
                        return;
                    }
                    String auth = UUID.randomUUID().toString().replace("-", "");
                    mOpenTrades.put(auth, new JSONObject(p));
                    reply(ex, 0, "ok", data.put("auth_code", auth));
                    return;
                case "/pay/mycard/confirm":
                    JSONObject trade = mOpenTrades.get(p.get("auth_code"));
                    if (acc == null || trade == null || !trade.getString("uid").equals(p.get("uid"))) {
                        reply(ex, 4, "unknown or closed auth code", null);
                        return;
                    }
                    mOpenTrades.remove(p.get("auth_code"));
                    reply(ex, 0, "ok", data.put("order_id", order(trade)));
                    return;
                default:
                    send(ex, 404, "text/plain", "not found");
                    return;
            }
            reply(ex, 0, "ok", new JSONObject(acc, FIELDS));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString());
        }
    }

    /** The account for that login key (made on first use) with a new token. */
    private JSONObject login(String key, int type, String accountId, String accountName) throws Exception {
        JSONObject acc = mAccounts.get(mLogins.get(key));
        if (acc == null) {
            String uid = String.valueOf(mNextUid++);
            acc = new JSONObject().put("uid", uid).put("type", type).put("accountid", accountId)
                    .put("accountname", "").put("username", "hd" + uid).put("nickname", "Guest" + uid)
                    .put("phone", "").put("age", "0").put("attestation", "0");
            mAccounts.put(uid, acc);
            mLogins.put(key, uid);
        }
        if (accountName != null) {
            acc.put("accountname", accountName).put("nickname", accountName);
        }
        return acc.put("token", UUID.randomUUID().toString().replace("-", ""));
    }

    private String order(JSONObject order) {
        String id = UUID.randomUUID().toString().replace("-", "");
        mOrders.put(id, order);
        return id;
    }

    private static void reply(HttpExchange ex, int code, String msg, JSONObject data) throws Exception {
        JSONObject r = new JSONObject().put("code", code).put("msg", msg);
        send(ex, 200, "application/json", (data == null ? r : r.put("data", data)).toString());
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> p = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int i = pair.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;");
    }
}
