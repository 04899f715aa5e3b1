// Stand-in for the app's HTTP API server, which does not exist outside this project: a small
// working server on the JDK's com.sun.net.httpserver. It keeps users, codes, tokens and feedback in
// memory, uploads and APK files under DATA_DIR. No SMS gateway exists: codes are printed, and tests
// read them from the server object.
// Run: java stubs/server/ApiServer.java PORT DATA_DIR
package com.renralix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class ApiServer {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String[][] NEWS = {{"1", "推荐"}, {"2", "热点"}, {"3", "科技"}, {"4", "娱乐"}};
    private static final String[][] VIDEOS = {{"11", "搞笑"}, {"12", "音乐"}, {"13", "体育"}};

    static class User {
        String password;
        final String mobile;
        String bio = "";
        String avator = "";

        User(String password, String mobile) {
            this.password = password;
            this.mobile = mobile;
        }
    }

    private final int port;
    private final File dataDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    private volatile int appVersionCode = 1;
    private volatile String appVersionName = "1.0";
    private HttpServer server;

    public ApiServer(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(Integer.parseInt(args[0]), new File(args[1]));
        api.start();
        System.out.println("API server on http://localhost:" + args[0] + "/, data in " + args[1]);
    }

    public void start() throws IOException {
        new File(dataDir, "apk").mkdirs();
        new File(dataDir, "files").mkdirs();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The sign-up code last sent to this mobile. */
    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The password-reset code last sent to this mobile. */
    public String lastResetCode(String mobile) {
        return resetCodes.get(mobile);
    }

    public void addUser(String name, String password, String mobile) {
        users.put(name, new User(password, mobile));
    }

    /** Logs the user in as the login call does, and returns the token. */
    public String issueToken(String name) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, name);
        return token;
    }

    public boolean hasToken(String token) {
        return tokens.containsKey(token);
    }

    public String bio(String name) {
        return users.get(name).bio;
    }

    public List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The newest app version that the app info answers with. */
    public void setAppVersion(int code, String name) {
        appVersionCode = code;
        appVersionName = name;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("apk/") || path.startsWith("files/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> p = params(ex);
            String user = tokens.get(bearer(ex));
            switch (path) {
                case "api/sms/code": sendCode(ex, p.get("mobile"), codes); return;
                case "api/check": check(ex, p); return;
                case "api/register": register(ex, p); return;
                case "api/login": login(ex, p); return;
                case "api/password/code": resetCode(ex, p.get("mobile")); return;
                case "api/password/reset": resetPassword(ex, p); return;
                case "api/class": classInfo(ex); return;
                case "api/app":
                    ok(ex, "{\"verCode\":" + appVersionCode + ",\"verName\":" + str(appVersionName) + "}");
                    return;
                default:
                    break;
            }
            if (!path.startsWith("api/user") && !path.equals("api/logout") && !path.equals("api/feedback")) {
                send(ex, 404, "{\"message\":\"not found\"}");
            } else if (user == null) {
                send(ex, 401, "{\"message\":\"请先登录\"}");
            } else if (path.equals("api/logout")) {
                tokens.remove(bearer(ex));
                ok(ex, null);
            } else if (path.equals("api/user")) {
                User u = users.get(user);
                ok(ex, "{\"username\":" + str(user) + ",\"avator\":" + str(u.avator) + ",\"bio\":" + str(u.bio) + "}");
            } else if (path.equals("api/user/bio")) {
                users.get(user).bio = p.getOrDefault("bio", "");
                ok(ex, null);
            } else if (path.equals("api/user/avatar")) {
                avatar(ex, user);
            } else if (path.equals("api/feedback")) {
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    refuse(ex, "反馈内容不能为空");
                } else {
                    feedback.add(user + ": " + content);
                    ok(ex, null);
                }
            } else {
                send(ex, 404, "{\"message\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "{\"message\":" + str(String.valueOf(e.getMessage())) + "}");
        }
    }

    private void sendCode(HttpExchange ex, String mobile, Map<String, String> store) throws IOException {
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            refuse(ex, "请输入正确的手机号");
            return;
        }
        String code = String.format("%05d", random.nextInt(100000));
        store.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        ok(ex, null);
    }

    private void resetCode(HttpExchange ex, String mobile) throws IOException {
        if (userByMobile(mobile) == null) {
            refuse(ex, "该手机号未注册");
        } else {
            sendCode(ex, mobile, resetCodes);
        }
    }

    /** Evaluates the client's rule string, e.g. "required|zh_mobile|unique:common_member". */
    private void check(HttpExchange ex, Map<String, String> p) throws IOException {
        String value = p.getOrDefault("value", "");
        String failure = null;
        for (String rule : p.getOrDefault("type", "").split("\\|")) {
            String name = rule.contains(":") ? rule.substring(0, rule.indexOf(':')) : rule;
            String arg = rule.contains(":") ? rule.substring(rule.indexOf(':') + 1) : "";
            switch (name) {
                case "required": if (value.isEmpty()) failure = "不能为空"; break;
                case "zh_mobile": if (!MOBILE.matcher(value).matches()) failure = "请输入正确的手机号"; break;
                case "unique": if (userByMobile(value) != null) failure = "该手机号已注册"; break;
                case "integer": if (!value.matches("\\d+")) failure = "验证码必须是数字"; break;
                case "mobile_verify_code": if (!value.equals(codes.get(arg))) failure = "验证码错误"; break;
                case "mobile_verify_code_reset": if (!value.equals(resetCodes.get(arg))) failure = "验证码错误"; break;
                default: failure = "未知的校验规则：" + name;
            }
            if (failure != null) {
                send(ex, 200, "{\"code\":\"1\",\"msg\":" + str(failure) + "}");
                return;
            }
        }
        send(ex, 200, "{\"code\":\"0\"}");
    }

    private void register(HttpExchange ex, Map<String, String> p) throws IOException {
        String name = p.getOrDefault("username", "").trim();
        String mobile = p.getOrDefault("mobile", "");
        String password = p.getOrDefault("password", "");
        if (!p.getOrDefault("code", "").equals(codes.get(mobile))) {
            refuse(ex, "验证码错误");
        } else if (name.isEmpty() || users.containsKey(name)) {
            refuse(ex, "用户名已存在");
        } else if (userByMobile(mobile) != null) {
            refuse(ex, "该手机号已注册");
        } else if (!acceptablePassword(password, p)) {
            refuse(ex, "密码须为6-14位且两次一致");
        } else {
            users.put(name, new User(password, mobile));
            codes.remove(mobile);
            ok(ex, null);
        }
    }

    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        String name = p.getOrDefault("username", "");
        User u = users.get(name);
        if (name.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            refuse(ex, "请输入用户名和密码");
        } else if (u == null || !u.password.equals(p.get("password"))) {
            refuse(ex, "用户名或密码错误");
        } else {
            ok(ex, "{\"token\":" + str(issueToken(name)) + "}");
        }
    }

    private void resetPassword(HttpExchange ex, Map<String, String> p) throws IOException {
        String mobile = p.getOrDefault("mobile", "");
        String password = p.getOrDefault("password", "");
        User u = userByMobile(mobile);
        if (u == null || !p.getOrDefault("code", "").equals(resetCodes.get(mobile))) {
            refuse(ex, "验证码错误");
        } else if (!acceptablePassword(password, p)) {
            refuse(ex, "密码须为6-14位且两次一致");
        } else {
            u.password = password;
            resetCodes.remove(mobile);
            ok(ex, null);
        }
    }

    /** 6 to 14 characters, typed the same twice. */
    private static boolean acceptablePassword(String password, Map<String, String> p) {
        return password.length() >= 6 && password.length() <= 14 && password.equals(p.get("password_confirmation"));
    }

    private void classInfo(HttpExchange ex) throws IOException {
        ok(ex, "{\"news\":" + tags(NEWS) + ",\"videos\":" + tags(VIDEOS) + "}");
    }

    private static String tags(String[][] list) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.length; i++) {
            sb.append(i > 0 ? "," : "").append("{\"id\":").append(str(list[i][0])).append(",\"order\":\"").append(i + 1)
                    .append("\",\"name\":").append(str(list[i][1])).append("}");
        }
        return sb.append("]").toString();
    }

    private void avatar(HttpExchange ex, String user) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = type == null || !type.contains("boundary=") ? null
                : multipartFile(readAll(ex.getRequestBody()), type.substring(type.indexOf("boundary=") + 9), "upload_file0");
        if (file == null || file.length == 0) {
            refuse(ex, "没有上传文件");
            return;
        }
        String name = "avatar-" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        Files.write(new File(dataDir, "files/" + name).toPath(), file);
        String url = "http://localhost:" + port + "/files/" + name;
        users.get(user).avator = url;
        send(ex, 200, "{\"status_code\":\"0\",\"data\":" + str(url) + "}");
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    static byte[] multipartFile(byte[] body, String boundary, String field) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (headerEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + field + "\"")) {
                int from = headerEnd + 4;
                int to = next - 2;
                byte[] out = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, out, 0, out.length);
                return out;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        File file = new File(dataDir, path);
        if (path.contains("..") || !file.isFile()) {
            send(ex, 404, "{\"message\":\"not found\"}");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** A JSON string, with non-ASCII written as \\uXXXX escapes as the original API does. */
    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static void ok(HttpExchange ex, String data) throws IOException {
        send(ex, 200, "{\"status_code\":\"0\",\"message\":\"success\"" + (data == null ? "" : ",\"data\":" + data) + "}");
    }

    private static void refuse(HttpExchange ex, String message) throws IOException {
        send(ex, 200, "{\"status_code\":\"1\",\"message\":" + str(message) + "}");
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
