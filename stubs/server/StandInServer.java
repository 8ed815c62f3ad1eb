/*
 * Stand-in for the vendor's servers, which are not reachable from here: the user server (HttpConstant.baseURL),
 * the pay server (baseURL_pay), the risk server (Ali_SECURITY), the rule/appraisal server (appraisalUrl) and the
 * Aliyun log store (statisticsUrl / statisticsBackUpUrl; trackUrl and voiceUrl have no requests). For the tests
 * and the example only: one plain HTTP server on 127.0.0.1 (JDK HttpServer, free port), every HttpConstant URL is
 * pointed at getBaseUrl(). It answers each path the SDK's requests use, in the shape their beans parse,
 * {"code":200,"msg":...,"data":...}, computed from the request and from what it keeps in memory:
 *   - accounts, tokens, SMS codes, real-name and log-off state: StandInUsers;
 *   - the rule request /api/v1/app/sdkRule grants no module (all flags 0) and hands out an STS token and the
 *     log-store names; orders are unpaid until a test's own markPaid(orderNo);
 *   - the log store (/logstores/{logstore}/shards/lb) checks the SLS signature made with that STS key, decodes the
 *     protobuf LogGroup and keeps its logs (events()). SDKConfigure makes statisticsUrl "https://project.endpoint",
 *     which this plain-HTTP server cannot be; the logs reach it through statisticsBackUpUrl (StatisInterceptor's
 *     retry) or with statisticsUrl pointed at it after init.
 * Every request is recorded (requests()) with its parameters and the code it was answered.
 * The JDK's dispatcher thread keeps the JVM alive: call stop() when done.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galravex.lib.bean.LogOuterClass;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    /** One request as it arrived, with the code and message it was answered. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final int code;
        public final String msg;

        Request(String method, String path, Map<String, String> params, Map<String, String> headers, int code, String msg) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.headers = Collections.unmodifiableMap(headers);
            this.code = code;
            this.msg = msg;
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + " -> " + code + " " + msg;
        }
    }

    /** A non-200 answer: {"code":code,"msg":msg,"data":data}. */
    static final class ApiError extends Exception {
        final int code;
        final Object data;

        ApiError(int code, String msg) {
            this(code, msg, null);
        }

        ApiError(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** The request being answered: its parameters (query, form or JSON body), headers and the message to answer. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> params;
        final Map<String, String> headers;
        final byte[] body;
        String msg = "成功";

        Call(String method, String path, Map<String, String> params, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name, String label) throws ApiError {
            String v = p(name);
            if (v.isEmpty()) throw new ApiError(20005, label + "不能为空");
            return v;
        }

        int i(String name) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The device the common parameters name: device_id (ANDROID_ID), else oaid, else imei. */
        String device() throws ApiError {
            for (String k : new String[]{"device_id", "oaid", "imei"}) if (!p(k).isEmpty()) return p(k);
            throw new ApiError(20005, "设备号不能为空");
        }

        String header(String name) {
            String v = headers.get(name.toLowerCase(Locale.ROOT));
            return v == null ? "" : v.trim();
        }
    }

    interface Route {
        Object answer(Call call) throws ApiError;
    }

    /** A pay order as orderCreate made it; status unpaid until markPaid / markFailed. */
    static final class Order {
        String orderNo, tradeNo, uid, gameId, price, propsName;
        int payWay;
        String status = "unpaid";
    }

    private static final Pattern LOGSTORE = Pattern.compile("^/logstores/([^/]+)/shards/lb$");
    private static final String LOGSTORE_NAME = "sdk-event";
    private static final SecureRandom RANDOM = new SecureRandom();
    static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<Map<String, String>> events = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> activations = new HashMap<>();
    private final Map<String, String[]> stsKeys = new HashMap<>();  // AccessKeyId -> {AccessKeySecret, SecurityToken}
    final StandInUsers users;

    private boolean logStoreFailing;
    boolean yidunLoginOn = true;
    private boolean aliSecurityOn = true;
    private boolean yidunSecurityOn = true;
    private int orderSeq;
    private int stsSeq;

    /** A server on a free port of 127.0.0.1; call start(). */
    public StandInServer() throws IOException {
        this(0);
    }

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        users = new StandInUsers(this);
        users.addRoutes(routes);
        addRoutes();
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** http://127.0.0.1:port, what every HttpConstant URL is pointed at. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    // ------------------------------------------------------------------ what tests and the example read and set

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request r : requests) if (r.path.equals(path)) list.add(r);
        return list;
    }

    /** Waits until a request to path has been answered; the latest one, or null after timeoutMs. */
    public synchronized Request awaitRequest(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (int i = requests.size() - 1; i >= 0; i--) if (requests.get(i).path.equals(path)) return requests.get(i);
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }

    /** The logs the log store received, one map each: "__logstore__", "__time__" and the log's key/values. */
    public synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    /** Waits until the log store holds at least count logs. */
    public synchronized boolean awaitEvents(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (events.size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }

    /** Forgets the recorded requests and log-store events (accounts and orders stay). */
    public synchronized void clearRecords() {
        requests.clear();
        events.clear();
    }

    /** The last code "sent" by SMS to phone, as the user reads it; null if none was sent. */
    public synchronized String lastSmsCode(String phone) {
        return users.lastSmsCode(phone);
    }

    /** Marks an order paid (what the payment channel would report); false if no such order. */
    public synchronized boolean markPaid(String orderNo) {
        return setOrderStatus(orderNo, "success");
    }

    /** Marks an order failed; false if no such order. */
    public synchronized boolean markFailed(String orderNo) {
        return setOrderStatus(orderNo, "fail");
    }

    public synchronized String lastOrderNo() {
        String last = null;
        for (String no : orders.keySet()) last = no;
        return last;
    }

    /** While true the log store answers HTTP 500, so the SDK's cached resend / backup URL can be tried. */
    public synchronized void setLogStoreFailing(boolean failing) {
        logStoreFailing = failing;
    }

    /** Switch of YiDun one-click login answered by /api/user/initYidun (on by default). */
    public synchronized void setYidunLogin(boolean on) {
        yidunLoginOn = on;
    }

    /** Switches answered by /api/user/appParam for the Aliyun and YiDun anti-cheat SDKs (both on by default). */
    public synchronized void setSecuritySwitches(boolean aliyun, boolean yidun) {
        aliSecurityOn = aliyun;
        yidunSecurityOn = yidun;
    }

    private boolean setOrderStatus(String orderNo, String status) {
        Order o = orders.get(orderNo);
        if (o == null) return false;
        o.status = status;
        return true;
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                // first value only: StatisInterceptor's backup retry repeats every header
                headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
            Matcher logstore = LOGSTORE.matcher(path);
            if (logstore.matches()) {
                // protobuf LogGroup, read by putLogs
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.contains("json") && body.length > 0) {
                parseJson(body, params);
            }
            Call call = new Call(ex.getRequestMethod(), path, params, headers, body);

            int status = 200;
            String contentType = "application/json;charset=UTF-8";
            byte[] out;
            Map<String, Object> answer;
            synchronized (this) {
                if (logstore.matches()) {
                    answer = putLogs(call, logstore.group(1));
                    status = (Integer) answer.remove("status");
                } else if (path.startsWith("/protocol/") || path.equals("/pay/h5")) {
                    answer = envelope(200, "page", null);
                    contentType = "text/html;charset=UTF-8";
                } else {
                    Route route = routes.get(path);
                    if (route == null) {
                        status = 404;
                        answer = envelope(404, "未知接口: " + path, null);
                    } else {
                        try {
                            Object data = route.answer(call);
                            answer = envelope(200, call.msg, data);
                        } catch (ApiError e) {
                            answer = envelope(e.code, e.getMessage(), e.data);
                        }
                    }
                }
                out = contentType.startsWith("text/html")
                        ? page(call).getBytes(StandardCharsets.UTF_8)
                        : JSON.writeValueAsBytes(answer);
                requests.add(new Request(call.method, path, params, headers, (Integer) answer.get("code"), (String) answer.get("msg")));
                notifyAll();
            }
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            if (ex.getResponseCode() == -1) {  // nothing sent yet: answer the failure
                e.printStackTrace();
                byte[] out = ("{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Top-level fields of a JSON body; objects and arrays (the device block) kept as JSON text. */
    private static void parseJson(byte[] body, Map<String, String> into) throws IOException {
        JsonNode root = JSON.readTree(body);
        if (root == null || !root.isObject()) return;
        Iterator<Map.Entry<String, JsonNode>> it = root.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> f = it.next();
            into.put(f.getKey(), f.getValue().isValueNode() ? f.getValue().asText() : f.getValue().toString());
        }
    }

    // ------------------------------------------------------------------ log store (Aliyun SLS PutLogs)

    private Map<String, Object> putLogs(Call call, String logstore) {
        Map<String, Object> answer;
        int status = 200;
        String refused = logstore.equals(LOGSTORE_NAME) ? checkSignature(call) : "LogStoreNotExist: " + logstore;
        if (logStoreFailing) {
            status = 500;
            answer = envelope(500, "log store unavailable", null);
        } else if (refused != null) {
            status = refused.startsWith("LogStoreNotExist") ? 404 : 401;
            answer = envelope(status, refused, null);
        } else {
            try {
                byte[] raw = call.body;
                if ("deflate".equalsIgnoreCase(call.header("x-log-compresstype"))) raw = inflate(raw, call.header("x-log-bodyrawsize"));
                LogOuterClass.LogGroup group = LogOuterClass.LogGroup.parseFrom(raw);
                for (LogOuterClass.Log log : group.getLogsList()) {
                    Map<String, String> event = new LinkedHashMap<>();
                    event.put("__logstore__", logstore);
                    event.put("__time__", String.valueOf(log.getTime()));
                    for (LogOuterClass.Content c : log.getContentsList()) event.put(c.getKey(), c.getValue());
                    events.add(event);
                }
                call.params.put("logstore", logstore);
                call.params.put("logs", String.valueOf(group.getLogsCount()));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("logstore", logstore);
                data.put("count", group.getLogsCount());
                answer = envelope(200, "ok", data);
            } catch (Exception e) {
                status = 400;
                answer = envelope(400, "LogGroup 解析失败: " + e.getMessage(), null);
            }
        }
        answer.put("status", status);
        return answer;
    }

    /**
     * The SLS signature SignUtil makes with the STS key this server handed out:
     * Authorization = "LOG " + AccessKeyId + ":" + Base64(HmacSHA1(AccessKeySecret, VERB\nCONTENT-MD5\nCONTENT-TYPE\nDATE\n
     * + sorted "x-log-*"/"x-acs-*" headers "name:value\n" + resource)); null when it holds, else the reason.
     */
    private String checkSignature(Call c) {
        String auth = c.header("Authorization");
        int colon = auth.lastIndexOf(':');
        if (!auth.startsWith("LOG ") || colon < 0) return "Unauthorized: no LOG signature";
        String[] sts = stsKeys.get(auth.substring(4, colon));
        if (sts == null) return "Unauthorized: unknown AccessKeyId " + auth.substring(4, colon);
        if (!sts[1].equals(c.header("x-acs-security-token"))) return "Unauthorized: SecurityToken does not match";
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(c.body)) md5.append(String.format("%02X", b & 0xff));
            if (!md5.toString().equals(c.header("Content-MD5"))) return "InvalidContentMD5";
            StringBuilder sign = new StringBuilder(c.method).append('\n').append(md5).append('\n')
                    .append(c.header("Content-Type")).append('\n').append(c.header("Date")).append('\n');
            for (Map.Entry<String, String> h : new TreeMap<>(c.headers).entrySet()) {
                if (h.getKey().startsWith("x-log-") || h.getKey().startsWith("x-acs-")) sign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
            }
            sign.append(c.path);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(sts[0].getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(sign.toString().getBytes(StandardCharsets.UTF_8)));
            return expected.equals(auth.substring(colon + 1)) ? null : "SignatureNotMatch";
        } catch (Exception e) {
            return "Unauthorized: " + e;
        }
    }

    private static byte[] inflate(byte[] data, String rawSize) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        byte[] out = new byte[Math.max(Integer.parseInt(rawSize.isEmpty() ? "0" : rawSize), data.length * 8)];
        int n = inflater.inflate(out);
        inflater.end();
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    // ------------------------------------------------------------------ rule, statistics, security, pay, misc

    private void addRoutes() {
        // the vendor's licence check: no module granted; STS token + log-store names for statistics
        routes.put("/api/v1/app/sdkRule", c -> {
            String appid = c.need("appid", "appid");
            Map<String, Object> rule = new LinkedHashMap<>();
            rule.put("login", 0);
            rule.put("statistical", 0);
            rule.put("pay", 0);
            rule.put("tripartite", 0);
            rule.put("tracker", 0);
            rule.put("sts_token", stsToken(appid));
            c.msg = "未开通模块";
            return rule;
        });
        routes.put("/api/v1/app/stsToken", c -> stsToken(c.need("appid", "appid")));
        routes.put("/api/user/activateJlReport", c -> {
            String device = c.device();
            int times = activations.merge(device, 1, Integer::sum);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("times", times);
            m.put("repor_id", activations.size());
            c.msg = times == 1 ? "激活成功" : "已激活";
            return m;
        });
        routes.put("/v1/events", c -> {
            c.msg = "ok";
            return c.params.size();
        });
        routes.put("/api/user/boxPackageCheck", c -> {
            // a box (ad) package of a known game keeps its game info on the SD card
            return !c.p("package_name").isEmpty() && !c.p("game_id").isEmpty() && "1".equals(c.p("is_ad_bag"));
        });
        routes.put("/api/user/protocol", c -> {
            String q = "?game_id=" + enc(c.p("game_id")) + "&appid=" + enc(c.p("appid"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("protocol", getBaseUrl() + "/protocol/game.html" + q);
            m.put("share_list", getBaseUrl() + "/protocol/share_list.html" + q);
            m.put("register_agree", getBaseUrl() + "/protocol/register.html" + q);
            m.put("children_privacy", getBaseUrl() + "/protocol/children.html" + q);
            m.put("privacy_agree", getBaseUrl() + "/protocol/privacy.html" + q);
            return m;
        });
        routes.put("/api/user/appParam", c -> {
            String appid = c.need("appid", "appid");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("saf_appid", aliSecurityOn ? "saf-" + appid : "");
            m.put("switch", aliSecurityOn ? 0 : 1);          // <= 0: Aliyun anti-cheat on
            m.put("yidun_switch", yidunSecurityOn ? 0 : 1);  // <= 0: YiDun anti-cheat on
            m.put("yidun_appid", yidunSecurityOn ? "htp-" + appid : "");
            m.put("yidun_appkey", yidunSecurityOn ? sha256("htp-key:" + appid).substring(0, 32) : "");
            return m;
        });
        routes.put("/api/user/checkSecurity", c -> {
            String session = c.need("deviceToken", "deviceToken");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", c.p("uid"));
            m.put("roleId", c.p("roleId"));
            m.put("deviceToken", session);
            m.put("result", "pass");
            return m;
        });
        routes.put("/api/user/yidunCheckSecurity", c -> {
            String data = c.need("mrData", "mrData");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", c.p("uid"));
            m.put("roleId", c.p("roleId"));
            m.put("dataLength", data.length());
            m.put("result", "pass");
            return m;
        });
        routes.put("/api/pay/orderCreate", this::orderCreate);
        routes.put("/api/pay/payResult", c -> {
            Order o = orders.get(c.need("order_no", "订单号"));
            if (o == null) throw new ApiError(30001, "订单不存在");
            c.msg = "success".equals(o.status) ? "支付成功" : "fail".equals(o.status) ? "支付失败" : "订单未支付";
            return payBean(o, "", "", "");
        });
    }

    private Map<String, Object> stsToken(String appid) {
        long now = System.currentTimeMillis();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String keyId = "STS.stand-in." + appid + "." + (++stsSeq);
        String secret = randomHex(15);
        String token = "sts-" + randomHex(32);
        stsKeys.put(keyId, new String[]{secret, token});
        Map<String, Object> sts = new LinkedHashMap<>();
        sts.put("SecurityToken", token);
        sts.put("AccessKeyId", keyId);
        sts.put("AccessKeySecret", secret);
        sts.put("Expiration", iso.format(new Date(now + 3600_000L)));
        sts.put("project", "gm-sdk-" + appid);
        sts.put("logstore", LOGSTORE_NAME);
        // statisticsUrl becomes "https://project.endpoint"; this plain-HTTP server takes the logs at statisticsBackUpUrl
        sts.put("endpoint", "localhost:" + getPort());
        return sts;
    }

    private Object orderCreate(Call c) throws ApiError {
        String uid = c.need("uid", "用户id");
        String tradeNo = c.need("trade_no", "订单号");
        String price = c.need("price", "订单金额");
        try {
            if (new BigDecimal(price).signum() <= 0) throw new ApiError(30002, "订单金额不正确");
        } catch (NumberFormatException e) {
            throw new ApiError(30002, "订单金额不正确");
        }
        int payWay = c.i("pay_way");
        if (payWay != 1 && payWay != 2 && payWay != 12) throw new ApiError(30003, "不支持的支付方式");
        Order order = null;
        for (Order o : orders.values()) {
            if (o.tradeNo.equals(tradeNo) && o.gameId.equals(c.p("game_id"))) order = o;
        }
        if (order != null && "success".equals(order.status)) throw new ApiError(30004, "该订单已支付");
        if (order == null) {
            order = new Order();
            order.orderNo = "GM" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format("%04d", ++orderSeq);
            order.tradeNo = tradeNo;
            order.gameId = c.p("game_id");
            orders.put(order.orderNo, order);
        }
        order.uid = uid;
        order.price = price;
        order.propsName = c.p("props_name");
        order.payWay = payWay;
        String h5 = getBaseUrl() + "/pay/h5?order_no=" + order.orderNo;
        String alipay = payWay == 2 ? "" : "app_id=stand-in-" + enc(c.p("appid")) + "&method=alipay.trade.app.pay&charset=utf-8"
                + "&biz_content=" + enc("{\"out_trade_no\":\"" + order.orderNo + "\",\"total_amount\":\"" + price
                + "\",\"subject\":\"" + order.propsName.replace("\"", "") + "\"}")
                + "&sign=" + sha256(order.orderNo + price);
        c.msg = "下单成功";
        return payBean(order, alipay, h5, getBaseUrl());
    }

    private static Map<String, Object> payBean(Order o, String alipayOrder, String h5Url, String referer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order", alipayOrder);
        m.put("data", "");
        m.put("url", h5Url);
        m.put("referer", referer);
        m.put("mweb_url", o.payWay == 2 ? h5Url : "");  // Jackson's name for the Kotlin property mWeb_url (getMWeb_url)
        m.put("order_no", o.orderNo);
        m.put("status", o.status);
        return m;
    }

    /** The pages behind the URLs it hands out: protocol texts and the H5 pay page. */
    private String page(Call c) {
        String body;
        if (c.path.equals("/pay/h5")) {
            Order o = orders.get(c.p("order_no"));
            body = o == null ? "订单不存在" : "订单 " + o.orderNo + "：" + o.propsName + " ￥" + o.price + "，状态 " + o.status;
        } else {
            body = c.path.substring("/protocol/".length()) + " game_id=" + c.p("game_id");
        }
        return "<html><head><meta charset=\"utf-8\"><title>stand-in</title></head><body><p>" + body + "</p></body></html>";
    }

    // ------------------------------------------------------------------ helpers

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs it alone: java server.StandInServer [port] */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("stand-in server at " + server.getBaseUrl());
        Thread.currentThread().join();
    }
}
