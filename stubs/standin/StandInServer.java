/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on loopback that
 * answers the methods the app calls, in the shapes the app's classes parse, and keeps in memory what
 * the app creates or changes (see Store). Each area of the app registers its methods in its own
 * class beside this one (Parts lists them).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One server method: takes the request's "input" object, returns the answer (an object that
     *  Gson writes, usually a JsonObject or Map); a missing "Result" is answered as "ok". */
    public interface Method {
        Object answer(JsonObject input, Request request) throws Exception;
    }

    /** What a method sees of the request beside its input. */
    public static final class Request {
        public final String service;
        public final String method;
        public final Store store;
        public final StandInServer server;

        Request(String service, String method, StandInServer server) {
            this.service = service;
            this.method = method;
            this.server = server;
            this.store = server.store;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StandInServer running;

    public final Store store = new Store();
    private final Map<String, Method> methods = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private final ExecutorService workers;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.start();
        Parts.registerAll(this);
    }

    /** Starts the server once per process (a fresh store each start after stop()). */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.workers.shutdown();
            running = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app is pointed at, ending in "/" like its own base URLs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * Points this JVM's plain HTTP at the server, for the app's built-in server names (a JVM
     * setting: the app's requests to its default address go through the stand-in as a proxy);
     * loopback stays direct.
     */
    public StandInServer routeAppTraffic() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void on(String method, Method answer) {
        methods.put(method, answer);
    }

    /** The answer registered for a method (null when none is). */
    Method method(String method) {
        return methods.get(method);
    }

    /** The methods called so far, "Service/Method", in order. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Bytes uploaded under a key (photos, documents), or null. */
    public byte[] file(String key) {
        return files.get(key);
    }

    public void putFile(String key, byte[] data) {
        files.put(key, data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            // A file the server keeps is fetched by its key, or by the address of its upload.
            byte[] kept = "GET".equals(exchange.getRequestMethod()) ? files.get(path.replaceAll("^/+(upload/)?", "")) : null;
            if (kept != null) {
                send(exchange, 200, kept);
                return;
            }
            if (path.startsWith("/upload/")) {
                answerUpload(exchange, path.substring("/upload/".length()), body);
                return;
            }
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            String method = parts[parts.length - 1];
            String service = parts.length > 1 ? parts[parts.length - 2] : "";
            calls.add(service + "/" + method);
            Method answer = methods.get(method);
            Object result;
            if (answer == null) {
                System.err.println("stand-in server: no method " + service + "/" + method);
                result = Store.fail("stand-in server has no method " + method);
            } else {
                result = answer.answer(input(exchange, body), new Request(service, method, this));
            }
            JsonElement json = GSON.toJsonTree(result);
            if (json.isJsonObject() && !json.getAsJsonObject().has("Result")) {
                json.getAsJsonObject().addProperty("Result", "ok");
            }
            send(exchange, 200, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The request's "input": a JSON object, or a string holding one, in a JSON or form body. */
    static JsonObject input(HttpExchange exchange, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonObject whole;
        if (text.startsWith("{")) {
            // The app turns "\n" inside its JSON back into real line breaks before sending.
            whole = JsonParser.parseString(text.replace("\r", "").replace("\n", "\\n")).getAsJsonObject();
        } else {
            whole = new JsonObject();
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                whole.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        JsonElement in = whole.get("input");
        if (in == null) return whole;
        if (in.isJsonPrimitive()) {
            String s = in.getAsString().trim();
            return s.startsWith("{") ? JsonParser.parseString(s).getAsJsonObject() : new JsonObject();
        }
        return in.isJsonObject() ? in.getAsJsonObject() : new JsonObject();
    }

    private void answerUpload(HttpExchange exchange, String key, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            // A form upload (Qiniu's): the file part is kept under the "key" field it names.
            Map<String, byte[]> form = multipart(body, type.substring(type.indexOf("boundary=") + 9));
            byte[] named = form.get("key");
            if (named != null) key = new String(named, StandardCharsets.UTF_8);
            body = form.getOrDefault("file", body);
        }
        files.put(key, body);
        calls.add("upload/" + key);
        JsonObject ok = new JsonObject();
        ok.addProperty("key", key);
        ok.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(body)));
        send(exchange, 200, GSON.toJson(ok).getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new java.util.HashMap<>();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String marker = new String(sep, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(marker))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!m.find()) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
