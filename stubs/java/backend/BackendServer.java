package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * serves every path ApiService names. It reads the form or multipart fields the app posts and
 * answers in the app's envelope {"data", "error", "message"}; the work itself is done by Backend.
 * The "key" field is required and taken as the app sends it. Run alone with
 * {@code main [port]}; tests start it with {@link #start(int)}.
 */
public class BackendServer {

    private final HttpServer server;
    private Backend backend;
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    private BackendServer(HttpServer server, Backend backend) {
        this.server = server;
        this.backend = backend;
    }

    /**
     * Starts a server seeded from backend-seed.json on the given port (0 picks a free one).
     */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer stand = new BackendServer(http, Backend.fromSeed());
        http.createContext("/", stand::handle);
        http.start();
        return stand;
    }

    public static void main(String[] args) throws IOException {
        BackendServer stand = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + stand.baseUrl());
        System.out.println("Point the app at it with -Dheyshoppiee.api.url=" + stand.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized Backend backend() {
        return backend;
    }

    /**
     * Drops every change since the start: the state is seeded afresh.
     */
    public synchronized void reset() {
        backend = Backend.fromSeed();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Backend.Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, Object> fields = readFields(exchange);
            Object key = fields.get("key");
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply = Backend.Reply.error("Use POST");
            } else if (key == null || key.toString().isEmpty()) {
                reply = Backend.Reply.error("Invalid key");
            } else {
                Backend current = backend();
                synchronized (current) {
                    reply = current.handle(path, fields);
                }
            }
        } catch (RuntimeException e) {
            reply = Backend.Reply.error("Bad request: " + e.getMessage());
        }
        JsonObject envelope = new JsonObject();
        envelope.add("data", gson.toJsonTree(reply.data));
        envelope.addProperty("error", reply.error);
        envelope.addProperty("message", reply.message);
        byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Form fields as Strings; multipart parts as Strings, except file parts, which stay byte[].
     */
    static Map<String, Object> readFields(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> fields = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            readMultipart(body, boundary, fields);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void readMultipart(byte[] body, String boundary, Map<String, Object> fields) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // past the delimiter's CRLF
            int next = indexOf(body, delimiter, partStart);
            if (next < 0 || partStart >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2; // the CRLF before the next delimiter
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = headerParameter(headers, "name");
            if (name != null) {
                fields.put(name, headerParameter(headers, "filename") != null
                        ? content : new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerParameter(String headers, String parameter) {
        String marker = " " + parameter + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + parameter + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
