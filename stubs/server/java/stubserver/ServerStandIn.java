// Stands in for the app's REST server, which can't be had: a small HTTP server on 127.0.0.1 that
// answers the API under <server>/s/, the web pages the app opens, the update file and the app file.
package stubserver;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor builds a Gson that never writes fields named in HIDDEN, loads the Store, and
 * fills {server} in notice links. Each request merges query and urlencoded-body fields into one
 * map. Calls under /s/ go to Api together with the Cookie sid and the User-Agent. A Raw result is
 * sent as an attachment, and a Reply is sent as JSON, with 404 for a missing download. Any
 * RuntimeException answers 500. SMS_LOG keeps every code so that lastSmsCode can read them back.
 */
public class ServerStandIn {

    /** Every SMS "sent", e.g. "SMS to 13800000001: 123456 (type 1)". */
    public static final List<String> SMS_LOG = Collections.synchronizedList(new ArrayList<String>());

    private static final List<String> HIDDEN = Arrays.asList("password", "registerId", "bytes", "text", "signature");

    private final HttpServer http;
    private final Store store;
    private final Gson gson;
    private final Api api;

    private ServerStandIn(int port) throws IOException {
        gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return HIDDEN.contains(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> c) {
                return false;
            }
        }).create();
        store = Store.load(gson);
        api = new Api(store, gson);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app/", this::handle);
        for (Store.Notice n : store.notices) {
            if (n.webUrl != null) n.webUrl = n.webUrl.replace("{server}", url());
        }
    }

    /** Starts on the port (0: any free port). */
    public static ServerStandIn start(int port) throws IOException {
        ServerStandIn server = new ServerStandIn(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ServerStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.err.println("Server stand-in at " + server.url());
    }

    /** The server URL the app is pointed at (system property smp.server). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/app";
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /** The last code sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (SMS_LOG) {
            for (int i = SMS_LOG.size() - 1; i >= 0; i--) {
                String line = SMS_LOG.get(i);
                if (line.startsWith("SMS to " + phone + ": ")) {
                    return line.substring(("SMS to " + phone + ": ").length(), line.indexOf(" (type"));
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/app".length());
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.startsWith("/s/")) {
                Object result = api.call(path.substring(3), p, body, contentType, sid(ex), ex.getRequestHeaders().getFirst("User-Agent"));
                if (result instanceof Api.Raw) {
                    Api.Raw raw = (Api.Raw) result;
                    ex.getResponseHeaders().set("Content-Disposition",
                            "attachment; filename=\"" + URLEncoder.encode(raw.fileName, "UTF-8") + "\"");
                    send(ex, 200, raw.contentType, raw.bytes);
                } else {
                    Api.Reply reply = (Api.Reply) result;
                    int status = Api.NOT_FOUND.equals(reply.code) && "file/download".equals(path.substring(3)) ? 404 : 200;
                    send(ex, status, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/notice/h5Detail")) {
                Store.Notice n = p.containsKey("id") && p.get("id").matches("\\d+") ? store.notice(Integer.parseInt(p.get("id"))) : null;
                if (n == null) {
                    send(ex, 404, "text/html;charset=UTF-8", page("公告不存在", "<p>该公告不存在或已删除。</p>"));
                } else {
                    send(ex, 200, "text/html;charset=UTF-8", page(n.title, "<p class=\"time\">"
                            + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(n.sendTime)) + "</p><p>"
                            + escape(n.summary) + "</p>"));
                }
            } else if (path.equals("/staticPage/userHelp")) {
                send(ex, 200, "text/html;charset=UTF-8", page("使用帮助",
                        "<h3>注册与登录</h3><p>使用手机号注册，提交后等待审核，审核通过即可登录。</p>"
                                + "<h3>绑定案件</h3><p>在案件中选择案件编号，上传委托书、会见函等材料后提交，等待审核。</p>"
                                + "<h3>预约阅卷</h3><p>选择已审核通过的案件和可预约的日期时段提交预约。</p>"
                                + "<h3>签到</h3><p>值班时间内到达打卡点附近即可签到。</p>"));
            } else if (path.equals("/update/smp.ini")) {
                send(ex, 200, "text/plain;charset=UTF-8", updateFile().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/update/smp.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", appFile());
            } else {
                send(ex, 404, "text/plain;charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The update file: CRLF lines of key=value, as JNIWrapper.parseUpdateInfo reads them. */
    private String updateFile() {
        return "[Update]\r\nVersion0=" + store.update.version + "\r\nUpdateURL0=" + url() + "/update/smp.apk\r\nMD0="
                + md5(appFile()) + "\r\nVersionLimit=" + store.update.versionLimit + "\r\nExpiredDate="
                + store.update.expiredDate + "\r\n";
    }

    private byte[] appFile() {
        return store.update.appText.getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] page(String title, String content) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + escape(title) + "</title></head><body><h2>"
                + escape(title) + "</h2>" + content + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The session id from "Cookie: sid=<id>". */
    private static String sid(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
            for (String cookie : header.split(";")) {
                String c = cookie.trim();
                if (c.startsWith("sid=") && c.length() > 4) return c.substring(4);
            }
        }
        return null;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
