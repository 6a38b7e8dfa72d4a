// Stand-in for the app's own server (/login.php, /web.php?action=, /web3_0.php?action=, ...):
// the JDK's HTTP server with in-memory state, answering in the {result, msg, data} shape the app parses.
package yuedong.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes each call to the area that answers it. An endpoint's key is its path without the
 * leading slash and ".php", and with "?action" for the action scripts: "login",
 * "web?team_info", "web3_0?qualifyingIndex", "payment/pay".
 */
public class Backend {
    /** One part of the server: answers the endpoints it knows, null for the others. */
    public interface Area {
        Object answer(String key, Request request) throws JSONException;
    }

    /** A call: its form fields (url-encoded or multipart), uploaded files and session. */
    public static class Request {
        public final Map<String, String> form = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        String sessionId;

        public String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }
    }

    public final Accounts accounts = new Accounts(this);
    public final Messages messages = new Messages(this);
    public final Activities activities = new Activities(this);
    public final Payment payment = new Payment(this);
    public final Personal personal = new Personal(this);
    final List<Area> areas = new ArrayList<Area>();
    final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** Files the server hands out: the app's apk and pictures, and what the app uploads. */
    final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private HttpServer http;

    public Backend() {
        areas.add(accounts);
        areas.add(new Teams(this));
        areas.add(new Profiles(this));
        areas.add(messages);
        areas.add(activities);
        areas.add(new Profile(this));
        areas.add(new Runs(this));
        areas.add(new Circle(this));
        areas.add(new Micro(this));
        areas.add(new WarTeams(this));
        areas.add(payment);
        areas.add(personal);
        areas.add(new Qualifying(this));
        File dir = new File(System.getProperty("yuedong.server.files", "stubs/server/files"));
        File[] list = dir.listFiles();
        for (int i = 0; list != null && i < list.length; i++) {
            try {
                files.put(list[i].getName(), Files.readAllBytes(list[i].toPath()));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Backend backend = new Backend();
        backend.start(port);
        System.out.println("backend stand-in on " + backend.url());
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The registered area of that class, or null. */
    public <T> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        return null;
    }

    /** The user id of the call's session, or null before login. */
    public String userId(Request request) {
        return request.sessionId == null ? null : sessions.get(request.sessionId);
    }

    void logIn(Request request, String userId) {
        request.sessionId = UUID.randomUUID().toString();
        sessions.put(request.sessionId, userId);
    }

    public static String ok(Object data) throws JSONException {
        return new JSONObject().put("result", 1).put("msg", "成功").put("data", data == null ? "" : data).toString();
    }

    public static String fail(String msg) throws JSONException {
        return new JSONObject().put("result", 0).put("msg", msg).put("data", "").toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Request request = new Request();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.startsWith("sid=")) {
            request.sessionId = cookie.substring(4);
        }
        byte[] body = readAll(exchange.getRequestBody());
        parseUrlEncoded(query, request.form);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), request.form);
        }
        String name = path.substring(1);
        if (files.containsKey(name.substring(name.lastIndexOf('/') + 1)) && !name.endsWith(".php")) {
            reply(exchange, 200, files.get(name.substring(name.lastIndexOf('/') + 1)), null);
            return;
        }
        String key = name.endsWith(".php") ? name.substring(0, name.length() - 4) : name;
        if (request.form.containsKey("action") && query != null && query.contains("action=")) {
            key += "?" + request.form.get("action");
        }
        String before = request.sessionId;
        Object answer = null;
        if ((key.equals("upload_image") || key.equals("upload_team_image")) && request.files.containsKey("file")) {
            answer = store(request.files.get("file"));
        }
        try {
            for (int i = 0; i < areas.size() && answer == null; i++) {
                answer = areas.get(i).answer(key, request);
            }
        } catch (JSONException e) {
            answer = e.toString();
        }
        System.out.println("backend: " + key + " " + request.form.keySet() + " -> "
                + (answer == null ? "404" : String.valueOf(answer).length() + " chars"));
        if (answer == null) {
            reply(exchange, 404, "no such endpoint".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String setCookie = request.sessionId != null && !request.sessionId.equals(before) ? "sid=" + request.sessionId : null;
        reply(exchange, 200, String.valueOf(answer).getBytes(StandardCharsets.UTF_8), setCookie);
    }

    private static void reply(HttpExchange exchange, int code, byte[] body, String cookie) throws IOException {
        if (cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
        }
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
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

    private static void parseUrlEncoded(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Form fields become strings; a part with a filename becomes a file. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String fieldName = headers.replaceAll("(?s)^.*?[; ]name=\"([^\"]*)\".*$", "$1");
            if (headers.contains("filename=")) {
                request.files.put(fieldName, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.form.put(fieldName, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Keeps an uploaded picture and answers the address it is served at. */
    public String store(byte[] content) {
        String name = "upload_" + files.size() + ".png";
        files.put(name, content);
        return url() + "/upload/" + name;
    }

    static JSONArray array(List<?> items) {
        JSONArray array = new JSONArray();
        for (Object item : items) {
            array.put(item);
        }
        return array;
    }
}
