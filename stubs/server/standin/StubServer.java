// StubServer: a stand-in for the SDK's own servers (news, ads) and for the risk service,
// for local runs and tests. It is NOT the real service. Every answer is computed from the
// request and the files under stubs/data (override with -Dstandin.data=DIR); "{base}" in
// those files becomes http://<Host header>, so links point back at this server.
// Run from /work/main:  java stubs/server/standin/StubServer.java 8090
// In tests:             HttpServer s = StubServer.start(0); ... s.stop(0);
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final Map<String, String> TYPES = Map.of(
            "png", "image/png", "mp4", "video/mp4", "html", "text/html; charset=utf-8",
            "apk", "application/vnd.android.package-archive");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getAddress().getPort()
                + " (data: " + dataDir().toAbsolutePath().normalize() + ")");
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex) {
        int status;
        try {
            status = route(ex);
        } catch (Exception e) {
            status = 500;
            try {
                send(ex, 500, JSON, envelope(500, "服务器错误", "null").getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // headers may already be sent; nothing more to do
            }
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + status);
        ex.close();
    }

    private static int route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if ((method.equals("GET") || method.equals("HEAD")) && path.startsWith("/files/")) {
            return sendFile(ex, path.substring("/files/".length()));
        }
        String answer = switch (method + " " + path) {
            case "GET /informationType/getInformationTypeList" -> channels(q.get("packageLink"));
            case "GET /information/getInformationList" -> newsList(q);
            case "GET /information/getInformationById" -> newsDetail(q.get("id"));
            case "POST /information/getAdvert" -> adConfig(str(body, "packageLink"));
            case "POST /information/reportEvent" -> report(body, "advertId");
            case "GET /ad/getOpenAd" -> ok(array(lines("openads.jsonl")));
            case "GET /ad/getStimulateAd" -> ok(array(rotateAfter(lines("rewardads.jsonl"), q.get("id"))));
            case "GET /ad/getAdvertList" -> ok(array(lines("adtypes.jsonl")));
            case "POST /checkAdvertising" -> checkAdvert(str(body, "advertId"));
            case "POST /ad/report" -> report(body, "adId");
            case "POST /devicerisk/v4" -> deviceRisk(body);
            case "POST /v3/event" -> riskEvent(body);
            default -> null;
        };
        if (answer == null) {
            return send(ex, 404, JSON, envelope(404, "Not Found", "null").getBytes(StandardCharsets.UTF_8));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return send(ex, 200, JSON, answer.replace("{base}", "http://" + host).getBytes(StandardCharsets.UTF_8));
    }

    // ---- news ----

    private static String channels(String packageLink) throws IOException {
        return ok(knownPackage(packageLink) ? array(lines("channels.jsonl")) : "[]");
    }

    private static String newsList(Map<String, String> q) throws IOException {
        int typeId = intOr(q.get("typeId"), -1);
        int size = Math.max(1, intOr(q.get("pageSize"), 15));
        int page = Math.max(1, intOr(q.get("pageNum"), 1));
        List<String> records = new ArrayList<>();
        for (String line : lines("news.jsonl")) {
            if (intOr(num(line, "typeId"), -2) == typeId) {
                records.add(object(line, "record"));
            }
        }
        int from = Math.min(records.size(), (page - 1) * size);
        int to = Math.min(records.size(), from + size);
        return ok("{\"records\":" + array(records.subList(from, to)) + ",\"total\":" + records.size()
                + ",\"pageNum\":" + page + "}");
    }

    private static String newsDetail(String id) throws IOException {
        for (String line : lines("news.jsonl")) {
            String record = object(line, "record");
            if (id != null && record != null && id.equals(num(record, "id"))) {
                return ok(object(line, "detail"));
            }
        }
        return envelope(404, "资讯不存在", "null");
    }

    // ---- ads ----

    private static String adConfig(String packageLink) throws IOException {
        List<String> configs = new ArrayList<>();
        for (String line : lines("adconfig.jsonl")) {
            if (packageLink != null && packageLink.equals(str(line, "packageLink"))) {
                configs.add(object(line, "config"));
            }
        }
        return ok(array(configs));
    }

    /** Puts the entry after the one whose "id" is given first, keeping the cyclic order. */
    private static List<String> rotateAfter(List<String> ads, String id) {
        for (int i = 0; i < ads.size(); i++) {
            if (id != null && id.equals(str(ads.get(i), "id"))) {
                List<String> rotated = new ArrayList<>(ads.subList(i + 1, ads.size()));
                rotated.addAll(ads.subList(0, i + 1));
                return rotated;
            }
        }
        return ads;
    }

    private static String checkAdvert(String advertId) throws IOException {
        List<String> all = new ArrayList<>(lines("openads.jsonl"));
        all.addAll(lines("rewardads.jsonl"));
        for (String ad : all) {
            if (advertId != null && advertId.equals(str(ad, "id"))) {
                return envelope(200, "success", "1");
            }
        }
        return envelope(200, "广告不存在", "0");
    }

    /** An event/statistic report: accepted when the identifying field is present. */
    private static String report(String body, String requiredField) {
        String value = str(body, requiredField);
        if (value == null) {
            value = num(body, requiredField);
        }
        return value == null ? envelope(400, "参数错误", "0") : envelope(200, "success", "1");
    }

    // ---- risk service (its own answer shape, not the envelope) ----

    private static String deviceRisk(String body) {
        String deviceId = str(body, "deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return "{\"code\":1902,\"message\":\"参数不合法\"}";
        }
        // Answers PASS for every non-empty deviceId without judging the device, unlike the risk
        // service it stands in for, which rates each request.
        return "{\"code\":1100,\"message\":\"成功\",\"riskLevel\":\"PASS\",\"riskLable\":[]}";
    }

    private static String riskEvent(String body) {
        if (object(body, "data") == null) {
            return "{\"code\":1902,\"message\":\"参数不合法\",\"riskLevel\":\"REJECT\"}";
        }
        return "{\"code\":1100,\"message\":\"成功\",\"riskLevel\":\"PASS\"}";
    }

    // ---- data files ----

    private static Path dataDir() {
        return Paths.get(System.getProperty("standin.data", "stubs/data"));
    }

    private static List<String> lines(String name) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir().resolve(name), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                out.add(line.trim());
            }
        }
        return out;
    }

    private static boolean knownPackage(String packageLink) throws IOException {
        return packageLink != null && lines("packages.txt").contains(packageLink.trim());
    }

    private static int sendFile(HttpExchange ex, String name) throws IOException {
        Path file = dataDir().resolve("files").resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")
                || !Files.isRegularFile(file)) {
            return send(ex, 404, JSON, envelope(404, "Not Found", "null").getBytes(StandardCharsets.UTF_8));
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return send(ex, 200, TYPES.getOrDefault(ext, "application/octet-stream"), Files.readAllBytes(file));
    }

    // ---- HTTP and JSON helpers ----

    private static int send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        return status;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // not percent-encoded after all
        }
    }

    private static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String envelope(int code, String message, String data) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":" + data + "}";
    }

    private static String ok(String data) {
        return envelope(200, "success", data);
    }

    private static String array(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    /** Value of a string field "key":"..." (unescaped only for \" and \\), or null. */
    private static String str(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"")
                .matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    /** Text of a number field "key":123, or null. */
    private static String num(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(-?\\d+(?:\\.\\d+)?)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** The nested object "key":{...} as text (braces inside strings are skipped), or null. */
    private static String object(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\\{").matcher(json);
        if (!m.find()) {
            return null;
        }
        int start = m.end() - 1;
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return json.substring(start, i + 1);
            }
        }
        return null;
    }
}
