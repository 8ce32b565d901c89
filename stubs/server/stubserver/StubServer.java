/*
 * Stand-in for the user-system, console-control and video servers, for tests and local runs.
 * One in-memory server on 127.0.0.1 (port 18889 by default) answering the app's clients:
 * UserHttpHelper, the console HttpHelper and VideoHttpHelper. Every answer is JSON
 * {code, msg, data}. Users, codes, tokens, orders and console switches are real state held in
 * memory; goods and the video catalogue come from goods.json / videos.json beside this class on
 * the class path. An order is only ever paid by a test calling pay(orderId).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer {

    private static final String USER_BASE = "/api/v1/";
    private static final String FUNC_LIST = "/api/app/func/list";
    private static final String VIDEO_BASE = "/api/video/";
    private static final String WX_APPID = "wx0000000000000000";
    private static final String WX_PARTNER = "1900000109";
    private static final String ALI_APPID = "2021000000000000";
    private static final String SIGN_KEY = "stub-server-sign-key";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static class User {
        String mPhone, mUserName, mPassword, mNick, mHead = "", mDesc = "";
        int mGender, mVipType;
        long mExpire;
    }

    private static class Order {
        String mId;
        User mUser;
        JsonObject mGoods;
        boolean mPaid;
    }

    private final int mPort;
    private final Gson mGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom mRandom = new SecureRandom();
    private final JsonArray mGoods = loadArray("goods.json");
    private final JsonArray mVideos = loadArray("videos.json");
    private final Map<String, String> mCodes = new HashMap<>();      // phone -> last code sent
    private final Set<String> mSpentCodes = new HashSet<>();          // phones whose last code is used
    private final List<User> mUsers = new ArrayList<>();
    private final Map<String, User> mTokens = new HashMap<>();
    private final Map<String, User> mBindings = new HashMap<>();      // third_type:account -> user
    private final Map<String, Order> mOrders = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> mFuncs = new HashMap<>(); // app id -> key -> value
    private String mLastOrderId;
    private int mOrderSeq;
    private volatile HttpServer mServer;

    public StubServer(int port) {
        mPort = port;
    }

    public synchronized void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", mPort), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Not synchronized: HttpServer.stop joins the dispatcher thread, which may be waiting for this lock. */
    public void stop() {
        HttpServer server = mServer;
        mServer = null;
        if (server != null) server.stop(0);
    }

    public synchronized String lastCode(String phone) {
        return mCodes.get(phone);
    }

    public synchronized String lastOrderId() {
        return mLastOrderId;
    }

    /** Marks the order paid: grants the goods' vip_type, expiry = max(now, current expiry) + days. */
    public synchronized void pay(String orderId) {
        Order order = mOrders.get(orderId);
        if (order == null) throw new IllegalArgumentException("unknown order " + orderId);
        if (order.mPaid) return;
        order.mPaid = true;
        User user = order.mUser;
        long base = Math.max(System.currentTimeMillis(), user.mExpire);
        user.mExpire = base + num(order.mGoods, "days") * DAY_MS;
        user.mVipType = num(order.mGoods, "vip_type");
    }

    /** Sets a console switch, listed as app_func_key = appId + funcKey; a null value removes it. */
    public synchronized void setFunc(String appId, String funcKey, String value) {
        Map<String, String> funcs = mFuncs.computeIfAbsent(appId, k -> new LinkedHashMap<>());
        if (value == null) funcs.remove(funcKey);
        else funcs.put(funcKey, value);
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        int http = 200;
        JsonObject res;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith(USER_BASE)) {
                if (!"POST".equals(ex.getRequestMethod())) {
                    http = 405;
                    res = result(405, "POST only", null);
                } else {
                    res = user(path.substring(USER_BASE.length()), readBody(ex),
                            ex.getRequestHeaders().getFirst("token"));
                }
            } else if (path.equals(FUNC_LIST)) {
                res = funcList(query.get("app_id"));
            } else if (path.startsWith(VIDEO_BASE)) {
                res = video(path.substring(VIDEO_BASE.length()), query);
            } else res = null;
            if (res == null) {
                http = 404;
                res = result(404, "not found", null);
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            http = 400;
            res = result(400, "bad request: " + e.getMessage(), null);
        }
        byte[] bytes = mGson.toJson(res).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- user system

    private JsonObject user(String path, JsonObject body, String token) {
        switch (path) {
            case "sms/code": return smsCode(str(body, "phone"));
            case "user/signup": return signup(body);
            case "user/login": return login(body);
            case "user/password/reset": return resetPassword(body);
            case "user/info": {
                User u = mTokens.get(token);
                return u == null ? result(401, "invalid token", null) : result(200, "ok", userInfo(u));
            }
            case "user/edit": return edit(body, mTokens.get(token));
            case "goods/list": return goodsList(num(body, "channel"));
            case "order/pre": return preOrder(body, mTokens.get(token));
            default: return null;
        }
    }

    private JsonObject smsCode(String phone) {
        if (!phone.matches("1\\d{10}")) return result(400, "invalid phone", null);
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(phone, code);
        mSpentCodes.remove(phone);
        // The code is printed to standard output, not sent by SMS. Tests read it back through
        // lastCode(phone).
        System.out.println("[sms] " + phone + " " + code);
        return result(200, "ok", null);
    }

    private boolean codeOk(String phone, String code) {
        return !mSpentCodes.contains(phone) && code.length() > 0 && code.equals(mCodes.get(phone));
    }

    /** The user with this phone, else the one with this user name (a phone wins over a name). */
    private User findUser(String account) {
        for (User u : mUsers) if (u.mPhone.equals(account)) return u;
        for (User u : mUsers) if (u.mUserName.length() > 0 && u.mUserName.equals(account)) return u;
        return null;
    }

    private JsonObject signup(JsonObject body) {
        String phone = str(body, "phone"), userName = str(body, "user_name");
        String password = str(body, "password"), account = str(body, "account");
        int thirdType = num(body, "third_type");
        String bindKey = thirdType + ":" + account;
        if (!codeOk(phone, str(body, "code"))) return result(401, "wrong check code", null);
        for (User u : mUsers) {
            if (u.mPhone.equals(phone)) return result(409, "phone already registered", null);
            if (userName.length() > 0 && (userName.equals(u.mUserName) || userName.equals(u.mPhone))) {
                return result(409, "user name taken", null);
            }
        }
        if (password.isEmpty()) return result(400, "empty password", null);
        boolean bind = thirdType > 0 && account.length() > 0;
        if (bind && mBindings.containsKey(bindKey)) return result(409, "third-party account already bound", null);
        mSpentCodes.add(phone);
        User u = new User();
        u.mPhone = phone;
        u.mUserName = userName;
        u.mPassword = password;
        u.mNick = userName;
        mUsers.add(u);
        if (bind) mBindings.put(bindKey, u);
        return result(200, "ok", loginInfo(u));
    }

    private JsonObject login(JsonObject body) {
        int thirdType = num(body, "third_type");
        String account = str(body, "account");
        if (thirdType > 0) {
            if (str(body, "third_token").isEmpty()) return result(401, "empty third token", null);
            User u = mBindings.get(thirdType + ":" + account);
            return u == null ? result(404, "account not bound", null) : result(200, "ok", loginInfo(u));
        }
        User u = account.isEmpty() ? null : findUser(account);
        if (u == null || !u.mPassword.equals(str(body, "password"))) {
            return result(401, "wrong account or password", null);
        }
        return result(200, "ok", loginInfo(u));
    }

    private JsonObject resetPassword(JsonObject body) {
        String phone = str(body, "phone"), password = str(body, "password");
        if (!codeOk(phone, str(body, "code"))) return result(401, "wrong check code", null);
        User u = phone.isEmpty() ? null : findUser(phone);
        if (u == null || !u.mPhone.equals(phone)) return result(404, "phone not registered", null);
        if (password.isEmpty()) return result(400, "empty password", null);
        mSpentCodes.add(phone);
        u.mPassword = password;
        return result(200, "ok", null);
    }

    private JsonObject edit(JsonObject body, User u) {
        if (u == null) return result(401, "invalid token", null);
        String nick = str(body, "nick_name"), head = str(body, "head_url"), desc = str(body, "desc");
        if (!nick.isEmpty()) u.mNick = nick;
        if (!head.isEmpty()) u.mHead = head;
        if (!desc.isEmpty()) u.mDesc = desc;
        u.mGender = num(body, "gender");
        return result(200, "ok", userInfo(u));
    }

    private JsonObject goodsList(int channel) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mGoods) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "channel") == channel) {
                JsonObject info = new JsonObject();
                info.addProperty("id", num(g, "id"));
                for (String k : new String[]{"goods_name", "goods_badge", "goods_desc", "original_price", "goods_price"}) {
                    info.addProperty(k, str(g, k));
                }
                list.add(info);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return result(200, "ok", data);
    }

    private JsonObject preOrder(JsonObject body, User u) {
        if (u == null) return result(401, "invalid token", null);
        int payChannel = num(body, "channel");
        if (payChannel != 1 && payChannel != 2) return result(400, "unknown pay channel", null);
        JsonObject goods = null;
        for (JsonElement e : mGoods) {
            if (num(e.getAsJsonObject(), "id") == num(body, "goods_id")) goods = e.getAsJsonObject();
        }
        if (goods == null) return result(404, "unknown goods", null);
        Order order = new Order();
        long now = System.currentTimeMillis();
        order.mId = String.format("%d%04d", now, ++mOrderSeq);
        order.mUser = u;
        order.mGoods = goods;
        mOrders.put(order.mId, order);
        mLastOrderId = order.mId;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        long timestamp = now / 1000;
        JsonObject data = new JsonObject();
        data.addProperty("appid", WX_APPID);
        data.addProperty("partnerid", WX_PARTNER);
        // The prepayid is this server's own order id, and appid and partnerid are fixed values.
        // Real WeChat Pay takes the prepay id from its unified-order API and the ids from a
        // registered merchant, so these parameters only reach the app's own client code.
        data.addProperty("prepayid", order.mId);
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("noncestr", nonce);
        data.addProperty("timestamp", timestamp);
        data.addProperty("sign", md5("appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + WX_PARTNER + "&prepayid=" + order.mId + "&timestamp=" + timestamp + "&key=" + SIGN_KEY));
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", order.mId);
        biz.addProperty("total_amount", str(goods, "goods_price"));
        biz.addProperty("subject", str(goods, "goods_name"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String unsigned = "app_id=" + ALI_APPID + "&biz_content=" + enc(biz.toString())
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + timestamp + "&version=1.0";
        // The sign is an uppercase hex MD5 of the unsigned string plus a local key, even though
        // sign_type says RSA2. Alipay's RSA2 is a SHA256withRSA signature made with the merchant's
        // private key and Base64-encoded, so the Alipay SDK would not verify this order string.
        data.addProperty("order_string", unsigned + "&sign=" + md5(unsigned + SIGN_KEY));
        return result(200, "ok", data);
    }

    private JsonObject loginInfo(User u) {
        String token = UUID.randomUUID().toString();
        mTokens.put(token, u);
        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        info.add("user_info", userInfo(u));
        return info;
    }

    private JsonObject userInfo(User u) {
        JsonObject info = new JsonObject();
        info.addProperty("nick_name", u.mNick);
        info.addProperty("head_url", u.mHead);
        info.addProperty("desc", u.mDesc);
        info.addProperty("gender", u.mGender);
        JsonObject vip = u.mVipType > 0 ? new JsonObject() : null;
        if (vip != null) {
            vip.addProperty("vip_type", u.mVipType);
            vip.addProperty("expire_time", u.mExpire);
        }
        info.add("vip_info", vip == null ? JsonNull.INSTANCE : vip);
        return info;
    }

    // ---------------------------------------------------------------- console control

    private JsonObject funcList(String appId) {
        if (appId == null || appId.isEmpty()) return result(400, "missing app_id", null);
        JsonArray list = new JsonArray();
        Map<String, String> funcs = mFuncs.get(appId);
        if (funcs != null) {
            for (Map.Entry<String, String> e : funcs.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("app_func_key", appId + e.getKey());
                item.addProperty("app_func_val", e.getValue());
                list.add(item);
            }
        }
        return result(200, "ok", list);
    }

    // ---------------------------------------------------------------- video service

    private JsonObject video(String path, Map<String, String> query) {
        String tag = query.get("tag"), pid = query.get("pid");
        JsonObject entry = null;
        JsonArray found = new JsonArray();
        for (JsonElement e : mVideos) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "pid").equals(pid)) entry = v;
            if (str(v, "tag").equals(tag)) {
                JsonObject info = new JsonObject();
                info.addProperty("pid", str(v, "pid"));
                info.addProperty("title", str(v, "title"));
                info.addProperty("tag", str(v, "tag"));
                found.add(info);
            }
        }
        switch (path) {
            case "search":
                return found.size() == 0 ? result(0, "no video", null) : result(1, "ok", found);
            case "info": {
                if (entry == null) return result(0, "no video", null);
                JsonObject data = new JsonObject();
                data.addProperty("pid", str(entry, "pid"));
                data.addProperty("title", str(entry, "title"));
                data.add("videos", entry.getAsJsonArray("videos"));
                return result(1, "ok", data);
            }
            case "play_url":
                return entry == null ? result(0, "no video", null) : result(1, "ok", str(entry, "play_url"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject result(int code, String msg, Object data) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("msg", msg);
        res.add("data", data == null ? JsonNull.INSTANCE : mGson.toJsonTree(data));
        return res;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** An int field given as a number or a numeric string; 0 when absent. */
    private static int num(JsonObject o, String name) {
        String s = str(o, name).trim();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new JsonParseException("body is not a JSON object");
        return e.getAsJsonObject();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return map;
    }

    private static JsonArray loadArray(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException(name + " not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18889;
        new StubServer(port).start();
        System.out.println("StubServer listening on http://127.0.0.1:" + port);
    }
}
