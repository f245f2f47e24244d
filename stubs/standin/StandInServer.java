// Stand-in for the app's server and for WeChat's sign-in API: one small HTTP server on 127.0.0.1.
// Accounts live in memory and passwords are really checked. Billing answers unpaid: nobody is VIP
// unless a test's own call to setVip makes them so. Started by the README's start command and by tests.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

    /**
     * The policy page that getPolicyInfo names, with the functions the app calls once it is loaded.
     */
    private static final String POLICY_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>隐私政策</title></head><body>"
            + "<h3>隐私政策</h3><p>《<span id=\"app\"></span>》由<span id=\"company\"></span>提供。</p><p id=\"notice\"></p><script>"
            + "function setCompany(n) { document.getElementById('company').textContent = n; }"
            + "function textModify(n) { document.getElementById('app').textContent = n; }"
            + "function setNotice(t) { document.getElementById('notice').textContent = t; }</script></body></html>";

    private final HttpServer server;
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String[]> wechatCodes = new HashMap<>();   // code -> openid, nickname
    private final Map<String, String[]> wechatTokens = new HashMap<>();  // token -> openid, nickname
    private int nextId = 1;
    private int latestVersionCode = 122;
    private String latestVersionName = "1.2.2";
    private boolean forceUpdate;
    private boolean pricesOffered = true;

    /**
     * @param port 0 for any free port
     */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Where the app and WeChat's API are reached, e.g. "http://127.0.0.1:40123/".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Billing: only a test's own call makes a user VIP. vipType "0" permanent, "1" a year, "2" a month.
     */
    public synchronized void setVip(String username, String vipType) {
        Map<String, Object> user = users.get(username);
        user.put("isVip", 1);
        user.put("vipType", vipType);
        user.put("vipDay", "0".equals(vipType) ? "" : "1".equals(vipType) ? "365" : "30");
    }

    public synchronized void setLatestVersion(int versionCode, String versionName, boolean force) {
        latestVersionCode = versionCode;
        latestVersionName = versionName;
        forceUpdate = force;
    }

    /**
     * Whether the price query finds the app's price list; without it the answer is code 0.
     */
    public synchronized void offerPrices(boolean offered) {
        pricesOffered = offered;
    }

    /**
     * Plays WeChat's sign-in: the code that WeChat hands the app for this user.
     */
    public synchronized String issueWechatCode(String openid, String nickname) {
        String code = UUID.randomUUID().toString();
        wechatCodes.put(code, new String[]{openid, nickname});
        return code;
    }

    public synchronized boolean hasUser(String username) {
        return users.containsKey(username);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
        p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        Object reply = path.startsWith("/m/") ? POLICY_PAGE : answer(path, p);
        byte[] body = (reply instanceof String ? (String) reply : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> p) {
        String username = p.get("username");
        Map<String, Object> user = username == null ? null : users.get(username);
        switch (path) {
            case "/api/doRegisterOnNew":
                if (user != null) {
                    return result(1, "账号已存在", null);
                }
                user = new LinkedHashMap<>();
                user.put("id", nextId++);
                user.put("username", username);
                user.put("nickName", p.getOrDefault("nickName", username));
                user.put("loginType", p.get("loginType"));
                user.put("isVip", 0);
                user.put("vipType", "");
                user.put("vipDay", "");
                users.put(username, user);
                passwords.put(username, p.get("pwd"));
                return result(200, "", user);
            case "/api/doLoginOnNew":
                return checked(user, p.get("pwd")) ? result(200, "", user) : result(0, "账号或密码错误", null);
            case "/api/updatePswOnNew":
                if (!checked(user, p.get("oldPsw"))) {
                    return result(0, "旧密码错误", null);
                }
                passwords.put(username, p.get("newPsw"));
                return result(200, "", user);
            case "/api/delAccount":
                if (!checked(user, p.get("password"))) {
                    return result(0, "账号或密码错误", null);
                }
                users.remove(username);
                return result(200, "", null);
            case "/api/userIsVip":
                for (Map<String, Object> u : users.values()) {
                    if (String.valueOf(u.get("id")).equals(p.get("userId"))) {
                        return result(200, "", u);
                    }
                }
                return result(-1, "用户不存在", null);
            case "/api/getPolicyInfo":
                return result(200, "", Map.of("pageUrl", "privacy_policy.html"));
            case "/api/appIsRenew":
                if (latestVersionCode <= Integer.parseInt(p.get("versionCode"))) {
                    return result(0, "已是最新版本", null);
                }
                return result(200, "", Map.of("versionName", latestVersionName, "appName", "audioedit",
                        "renewContent", "修复已知问题", "apkUrl", url() + "app.apk", "isRenew", forceUpdate ? 1 : 0));
            case "/api/switch/getSwitchValueByParam":
                Map<String, Object> switches = result(200, "", null);
                switches.put("data", Map.of("if_need_vip", false, "payReferer", ""));
                return switches;
            case "/api/queryVipPriceByKey":
                if (!pricesOffered) {
                    return result(0, "没有找到价格配置", null);
                }
                Map<String, Object> prices = result(200, "", Arrays.asList(
                        Map.of("id", 1, "productName", "永久会员", "productPrice", "68", "productOriginalPrice", "198"),
                        Map.of("id", 2, "productName", "年度会员", "productPrice", "36.5", "productOriginalPrice", "98"),
                        Map.of("id", 3, "productName", "月度会员", "productPrice", "12", "productOriginalPrice", "30")));
                prices.put("isWechatAppPay", 0);
                return prices;
            case "/sns/oauth2/access_token":
                // As with WeChat, a code works only once, but here it never expires and appid,
                // secret and grant_type go unchecked, while WeChat's codes are short-lived and
                // need all three.
                String[] byCode = wechatCodes.remove(p.getOrDefault("code", ""));
                if (byCode == null) {
                    return Map.of("errcode", 40029, "errmsg", "invalid code");
                }
                String token = UUID.randomUUID().toString();
                wechatTokens.put(token, byCode);
                // WeChat's answer also carries refresh_token and scope; this stub returns only
                // these three fields, and its token never expires despite expires_in.
                return Map.of("access_token", token, "openid", byCode[0], "expires_in", 7200);
            case "/sns/userinfo":
                String[] byToken = wechatTokens.get(p.getOrDefault("access_token", ""));
                if (byToken == null || !byToken[0].equals(p.get("openid"))) {
                    return Map.of("errcode", 40001, "errmsg", "invalid credential");
                }
                // WeChat's userinfo also returns fields such as sex, headimgurl and unionid; here
                // only openid and nickname come back.
                return Map.of("openid", byToken[0], "nickname", byToken[1]);
            default:
                return null;
        }
    }

    private boolean checked(Map<String, Object> user, String password) {
        return user != null && password != null && password.equals(passwords.get(String.valueOf(user.get("username"))));
    }

    private static Map<String, Object> result(int code, String msg, Object obj) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("obj", obj);
        return result;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
