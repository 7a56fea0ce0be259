/*
 * Stand-in for the app's backend server, written from the app's requests and beans.
 * It keeps accounts, tokens, SMS codes, user lists and orders in memory and reads its
 * seed data (backend/seed.json) and images and placeholder videos (backend/static/) from the classpath.
 * It listens on 127.0.0.1 only. No HTTP request can mark an order paid: only a test
 * calling markPaid() can.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final int DEFAULT_PORT = 8866;

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final List<String> EVENTS = Arrays.asList("register", "resetpwd", "notice");
    private static final List<String> PAY_TYPES = Arrays.asList("wechat", "h5pay", "alipay");
    private static final Map<Integer, BackendServer> RUNNING = new HashMap<>();

    private final int port;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private String verifyStatus;
    private int nextUserId = 10001;
    private int nextItemId = 1;
    private int orderCounter = 0;
    private HttpServer http;
    private ExecutorService executor;

    private static class User {
        int id;
        String mobile, password, username;
        long vipUntil;
        final List<Item> collects = new ArrayList<>(), views = new ArrayList<>(), works = new ArrayList<>();
    }

    private static class Item {
        int id;
        String url, name, coverImg;
    }

    private static class Order {
        String id, money;
        User user;
        int days;
        boolean paid;
    }

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private BackendServer(int port, JsonObject seed) {
        this.port = port;
        this.seed = seed;
        this.verifyStatus = seed.get("verify_status").getAsString();
    }

    // ---- Java API ----

    public static synchronized BackendServer start(int port) {
        BackendServer running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        try {
            BackendServer server = new BackendServer(port, loadSeed());
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.executor = Executors.newFixedThreadPool(4);
            server.http.setExecutor(server.executor);
            server.http.createContext("/", server::handle);
            server.http.start();
            RUNNING.put(port, server);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend on port " + port, e);
        }
    }

    public void stop() {
        synchronized (BackendServer.class) {
            RUNNING.remove(port, this);
        }
        http.stop(0);
        executor.shutdownNow();
    }

    public synchronized void setVerifyStatus(String status) {
        verifyStatus = status;
    }

    public synchronized String lastCode(String mobile, String event) {
        return codes.get(mobile + "|" + event);
    }

    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        order.user.vipUntil = Math.max(System.currentTimeMillis(), order.user.vipUntil) + order.days * DAY_MS;
        return true;
    }

    public synchronized void addWork(String mobile, String name, String url, String coverImg) {
        User user = usersByMobile.get(mobile);
        if (user == null) {
            throw new IllegalArgumentException("unknown mobile " + mobile);
        }
        user.works.add(0, newItem(url, name, coverImg));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cherry.port", DEFAULT_PORT);
        start(port);
        System.out.println("Backend stand-in running at http://127.0.0.1:" + port + "/");
    }

    // ---- HTTP plumbing ----

    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IOException("backend/seed.json is not on the classpath");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = readParams(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (isEmpty(host) ? "127.0.0.1:" + port : host);
            reply = route(ex.getRequestURI().getPath(), params, base);
        } catch (Exception e) {
            reply = text(500, TEXT, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && type != null) {
            String lower = type.toLowerCase(Locale.ROOT);
            if (lower.startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    private static void parseUrlEncoded(String s, Map<String, String> params) throws IOException {
        if (isEmpty(s)) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Reads the plain text fields of a multipart/form-data body; file parts are skipped. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params) {
        String boundary = null;
        for (String part : type.split(";")) {
            if (part.trim().startsWith("boundary=")) {
                boundary = part.trim().substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        // ISO-8859-1 keeps every byte, so text fields can be turned back into UTF-8 afterwards.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : all.split(Pattern.quote("--" + boundary))) {
            int split = section.indexOf("\r\n\r\n");
            String head = split < 0 ? "" : section.substring(0, split);
            Matcher m = PART_NAME.matcher(head);
            if (split < 0 || !m.find() || head.contains("filename=")) {
                continue;
            }
            String value = section.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            params.put(utf8(m.group(1)), utf8(value));
        }
    }

    private synchronized Reply route(String path, Map<String, String> p, String base) throws IOException {
        if (path.startsWith("/static/")) {
            return staticFile(path.substring("/static/".length()));
        }
        switch (path) {
            case "/api/sms/send": return smsSend(p);
            case "/api/user/register": return register(p, base);
            case "/api/user/login": return login(p, base);
            case "/api/user/mobilelogin": return mobileLogin(p, base);
            case "/api/user/resetpwd": return resetPwd(p, base);
            case "/api/index/status": return status(p);
            case "/api/index/guide": return guide(base);
            case "/api/index/prices": return prices();
            case "/api/index/paytypes": return payTypes(base);
            case "/api/index/agreement": return agreement(p);
            case "/pay/h5": return payPage(p);
            default: break;
        }
        User user = tokens.get(p.get("token"));
        switch (path) {
            case "/api/index/home": return user == null ? needLogin() : home(user, base);
            case "/api/index/templates": return user == null ? needLogin() : templates(p, base);
            case "/api/user/collect/add": return user == null ? needLogin() : collectAdd(p, user);
            case "/api/user/collect/cancel": return user == null ? needLogin() : collectCancel(p, user);
            case "/api/user/view/log": return user == null ? needLogin() : viewLog(p, user);
            case "/api/user/collects": return user == null ? needLogin() : itemList(user.collects);
            case "/api/user/views": return user == null ? needLogin() : itemList(user.views);
            case "/api/user/videos": return user == null ? needLogin() : itemList(user.works);
            case "/api/user/center": return user == null ? needLogin() : center(user, base);
            case "/api/user/feedback": return user == null ? needLogin() : feedback(p, user);
            case "/api/user/logout": return user == null ? needLogin() : logout(p);
            case "/api/order/submit": return user == null ? needLogin() : orderSubmit(p, user, base);
            case "/api/order/status": return user == null ? needLogin() : orderStatus(p, user);
            default: return text(404, TEXT, "Not Found");
        }
    }

    // ---- accounts ----

    private Reply smsSend(Map<String, String> p) {
        String mobile = p.get("mobile");
        String event = p.get("event");
        if (!isMobile(mobile)) {
            return json(0, "手机号格式错误", null);
        }
        if (!EVENTS.contains(event)) {
            return json(0, "事件类型错误", null);
        }
        boolean known = usersByMobile.containsKey(mobile);
        if ("register".equals(event) && known) {
            return json(0, "手机号已注册", null);
        }
        if ("resetpwd".equals(event) && !known) {
            return json(0, "手机号未注册", null);
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put(mobile + "|" + event, code);
        System.out.println("[backend] SMS code for " + mobile + " (" + event + "): " + code);
        return json(1, "发送成功", null);
    }

    private Reply register(Map<String, String> p, String base) {
        String mobile = p.get("mobile");
        String password = p.get("password");
        if (!isMobile(mobile) || isEmpty(password)) {
            return json(0, "手机号或密码格式错误", null);
        }
        if (usersByMobile.containsKey(mobile)) {
            return json(0, "手机号已注册", null);
        }
        if (!codeMatches(mobile + "|register", p.get("captcha"))) {
            return json(0, "验证码错误", null);
        }
        User user = new User();
        user.id = nextUserId++;
        user.mobile = mobile;
        user.password = password;
        user.username = "用户" + mobile.substring(7);
        usersByMobile.put(mobile, user);
        return loginReply(9999, "注册成功", user, base);
    }

    private Reply login(Map<String, String> p, String base) {
        User user = usersByMobile.get(p.get("account"));
        if (user == null || !user.password.equals(p.get("password"))) {
            return json(0, "账号或密码错误", null);
        }
        return loginReply(1, "登录成功", user, base);
    }

    private Reply mobileLogin(Map<String, String> p, String base) {
        User user = usersByMobile.get(p.get("mobile"));
        if (user == null || !codeMatches(p.get("mobile") + "|notice", p.get("captcha"))) {
            return json(0, "验证码错误", null);
        }
        return loginReply(1, "登录成功", user, base);
    }

    /** A code is good once: the one sent for this mobile and event, then forgotten. */
    private boolean codeMatches(String key, String captcha) {
        if (codes.get(key) == null || !codes.get(key).equals(captcha)) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private Reply resetPwd(Map<String, String> p, String base) {
        User user = usersByMobile.get(p.get("mobile"));
        String password = p.get("newpassword");
        if (user == null) {
            return json(0, "手机号未注册", null);
        }
        if (isEmpty(password) || !password.equals(p.get("repeat_newpassword"))) {
            return json(0, "两次密码不一致", null);
        }
        if (!codeMatches(p.get("mobile") + "|resetpwd", p.get("captcha"))) {
            return json(0, "验证码错误", null);
        }
        user.password = password;
        return loginReply(1, "重置成功", user, base);
    }

    private Reply loginReply(int code, String msg, User user, String base) {
        String token = randomHex(16);
        tokens.put(token, user);
        JsonObject info = obj("token", token, "username", user.username, "user_id", user.id,
                "avatar", avatarUrl(base), "vip_rest_day", vipRestDays(user));
        return json(code, msg, obj("userinfo", info, "vip_expired", vipExpired(user)));
    }

    private Reply center(User user, String base) {
        return json(1, "获取成功", obj("user_id", user.id, "username", user.username, "avatar", avatarUrl(base),
                "mobile", user.mobile, "vip_expired", vipExpired(user), "vip_rest_day", vipRestDays(user)));
    }

    private Reply feedback(Map<String, String> p, User user) {
        String content = p.get("content");
        if (isEmpty(content) || content.trim().isEmpty()) {
            return json(0, "请填写反馈内容", null);
        }
        feedback.add(obj("user_id", user.id, "content", content, "time", System.currentTimeMillis() / 1000));
        return json(1, "提交成功", null);
    }

    private Reply logout(Map<String, String> p) {
        tokens.remove(p.get("token"));
        return json(1, "退出成功", null);
    }

    // ---- index ----

    private Reply status(Map<String, String> p) {
        JsonObject data = obj("verify_status", verifyStatus);
        User user = tokens.get(p.get("token"));
        if (user != null) {
            data.addProperty("vip_expired", vipExpired(user));
        }
        return json(1, "获取成功", data);
    }

    private Reply guide(String base) {
        return json(1, "获取成功", obj("guide_banner", staticUrl(base, str(seed, "guide_banner"))));
    }

    private Reply prices() {
        JsonArray prices = seed.getAsJsonArray("prices").deepCopy();
        return json(1, "获取成功", obj("prices", prices, "xieyi", str(seed, "xieyi")));
    }

    private Reply home(User user, String base) {
        JsonArray banners = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            banners.add(staticUrl(base, e.getAsString()));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            String file = staticUrl(base, str(t, "file"));
            list.add(obj("id", t.get("id").getAsInt(), "name", str(t, "name"), "file", file,
                    "cover_image", staticUrl(base, str(t, "cover_image")),
                    "isCollected", indexOfUrl(user.collects, file) >= 0 ? 1 : 0,
                    "category", obj("name", str(t, "category"))));
        }
        return json(1, "获取成功", obj("banners", banners, "templates", list));
    }

    private Reply templates(Map<String, String> p, String base) {
        String filter = p.get("name") == null ? "" : p.get("name").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "name").toLowerCase(Locale.ROOT).contains(filter)) {
                list.add(obj("id", t.get("id").getAsInt(), "name", str(t, "name"),
                        "url", staticUrl(base, str(t, "file")), "cover_img", staticUrl(base, str(t, "cover_image"))));
            }
        }
        return json(1, "获取成功", list);
    }

    private Reply payTypes(String base) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("paytypes")) {
            JsonObject t = e.getAsJsonObject();
            list.add(obj("title", str(t, "title"), "iconImage", staticUrl(base, str(t, "icon")),
                    "type", str(t, "type")));
        }
        return json(1, "获取成功", list);
    }

    private Reply agreement(Map<String, String> p) {
        JsonObject all = seed.getAsJsonObject("agreements");
        String type = p.get("type");
        if (type == null || !all.has(type)) {
            return text(404, TEXT, "Not Found");
        }
        JsonObject a = all.getAsJsonObject(type);
        return html(str(a, "title"), "<p>" + str(a, "text") + "</p>");
    }

    // ---- user lists ----

    private Reply collectAdd(Map<String, String> p, User user) {
        if (indexOfUrl(user.collects, p.get("url")) >= 0) {
            return json(0, "已收藏", null);
        }
        user.collects.add(0, newItem(p.get("url"), p.get("name"), p.get("cover_img")));
        return json(1, "收藏成功", null);
    }

    private Reply collectCancel(Map<String, String> p, User user) {
        int index = indexOfUrl(user.collects, p.get("url"));
        if (index < 0) {
            return json(0, "未收藏", null);
        }
        user.collects.remove(index);
        return json(1, "取消收藏成功", null);
    }

    private Reply viewLog(Map<String, String> p, User user) {
        int index = indexOfUrl(user.views, p.get("url"));
        if (index >= 0) {
            user.views.remove(index);
        }
        user.views.add(0, newItem(p.get("url"), p.get("name"), p.get("cover_img")));
        return json(1, "记录成功", null);
    }

    private static Reply itemList(List<Item> items) {
        JsonArray list = new JsonArray();
        for (Item it : items) {
            list.add(obj("id", it.id, "url", it.url, "name", it.name, "cover_img", it.coverImg));
        }
        return json(1, "获取成功", list);
    }

    private Item newItem(String url, String name, String coverImg) {
        Item item = new Item();
        item.id = nextItemId++;
        item.url = url;
        item.name = name;
        item.coverImg = coverImg;
        return item;
    }

    private static int indexOfUrl(List<Item> items, String url) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).url != null && items.get(i).url.equals(url)) {
                return i;
            }
        }
        return -1;
    }

    // ---- orders ----

    private Reply orderSubmit(Map<String, String> p, User user, String base) throws IOException {
        JsonObject price = null;
        for (JsonElement e : seed.getAsJsonArray("prices")) {
            if (str(e.getAsJsonObject(), "day").equals(p.get("days"))) {
                price = e.getAsJsonObject();
            }
        }
        if (price == null || !sameMoney(str(price, "price"), p.get("money"))) {
            return json(0, "套餐或金额不正确", null);
        }
        String payType = p.get("paytype");
        if (!PAY_TYPES.contains(payType)) {
            return json(0, "不支持的支付方式", null);
        }
        Order order = new Order();
        order.id = "HJ" + System.currentTimeMillis() + (++orderCounter);
        order.user = user;
        order.days = price.get("day").getAsInt();
        order.money = str(price, "price");
        orders.put(order.id, order);

        if ("wechat".equals(payType)) {
            JsonObject wx = seed.getAsJsonObject("wechat");
            Map<String, String> fields = new TreeMap<>();
            fields.put("appid", str(wx, "appid"));
            fields.put("partnerid", str(wx, "partnerid"));
            // The prepay id is built here from the local order id, whereas with WeChat Pay the app
            // receives prepayid from WeChat's unified order API.
            fields.put("prepayid", "wx" + order.id);
            fields.put("package", "Sign=WXPay");
            fields.put("noncestr", randomHex(8));
            fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder toSign = new StringBuilder();
            JsonObject reply = obj("code", 1, "msg", "下单成功");
            for (Map.Entry<String, String> f : fields.entrySet()) {
                toSign.append(f.getKey()).append('=').append(f.getValue()).append('&');
                reply.addProperty(f.getKey(), f.getValue());
            }
            reply.addProperty("sign", md5Upper(toSign + "key=" + str(wx, "key")));
            return text(200, JSON, GSON.toJson(reply));
        }
        if ("h5pay".equals(payType)) {
            String url = base + "/pay/h5?orderId=" + URLEncoder.encode(order.id, "UTF-8");
            return json(1, "下单成功", obj("orderId", order.id, "url", url));
        }
        JsonObject biz = obj("out_trade_no", order.id, "total_amount", order.money,
                "subject", "会员" + order.days + "天");
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        // The order string carries no sign or sign_type parameter, unlike the signed order string
        // that Alipay's alipay.trade.app.pay expects.
        return text(200, TEXT, "app_id=" + URLEncoder.encode(str(seed.getAsJsonObject("alipay"), "app_id"), "UTF-8")
                + "&biz_content=" + URLEncoder.encode(GSON.toJson(biz), "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&timestamp=" + URLEncoder.encode(timestamp, "UTF-8") + "&version=1.0");
    }

    private Reply orderStatus(Map<String, String> p, User user) {
        Order order = orders.get(p.get("orderId"));
        if (order == null || order.user != user) {
            return json(0, "订单不存在", null);
        }
        return json(1, "获取成功", obj("orderId", order.id, "status", order.paid ? "paid" : "unpaid"));
    }

    private Reply payPage(Map<String, String> p) {
        Order order = orders.get(p.get("orderId"));
        if (order == null) {
            return text(404, TEXT, "Not Found");
        }
        return html("订单支付", "<p>订单号：" + order.id + "</p><p>会员 " + order.days + " 天</p>"
                + "<p>金额：" + order.money + " 元</p><p>状态：" + (order.paid ? "已支付" : "未支付") + "</p>");
    }

    private static boolean sameMoney(String expected, String given) {
        try {
            return given != null && new BigDecimal(expected).compareTo(new BigDecimal(given.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- static files ----

    private Reply staticFile(String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) {
            return text(404, TEXT, "Not Found");
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/static/" + name)) {
            if (in == null) {
                return text(404, TEXT, "Not Found");
            }
            String lower = name.toLowerCase(Locale.ROOT);
            String type = lower.endsWith(".png") ? "image/png"
                    : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                    : lower.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            return new Reply(200, type, readAll(in));
        }
    }

    private String avatarUrl(String base) {
        return staticUrl(base, str(seed, "avatar"));
    }

    private static String staticUrl(String base, String file) {
        return base + "/static/" + file;
    }

    // ---- helpers ----

    private static int vipExpired(User user) {
        return user.vipUntil > System.currentTimeMillis() ? 0 : 1;
    }

    private static int vipRestDays(User user) {
        long left = user.vipUntil - System.currentTimeMillis();
        return left > 0 ? (int) ((left + DAY_MS - 1) / DAY_MS) : 0;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String md5Upper(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return hex(digest).toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        return String.format("%0" + (b.length * 2) + "x", new BigInteger(1, b));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("\\d{11}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Builds a JSON object from alternating keys and values (JsonElement, Number or String). */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) {
                o.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty(key, (Number) value);
            } else {
                o.addProperty(key, value == null ? null : value.toString());
            }
        }
        return o;
    }

    private static Reply json(int code, String msg, JsonElement data) {
        return text(200, JSON, GSON.toJson(obj("code", code, "msg", msg, "data", data)));
    }

    private static Reply needLogin() {
        return json(401, "请先登录", null);
    }

    private static Reply html(String title, String body) {
        return text(200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>");
    }

    private static Reply text(int status, String type, String body) {
        return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8));
    }
}
