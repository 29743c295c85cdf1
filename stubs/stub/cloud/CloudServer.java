/*
 * Stand-in for the app's cloud server (account, vehicle, settings, community and message APIs).
 * A small HTTP server on this machine (127.0.0.1, a free port): it keeps in memory what the app
 * sends and answers each request from that state, in the JSON shape that ResponseParser reads
 * ({"status", "desc", "trace", "data"}). start() points ApiEndpoints at it through the system
 * property cloud.host (ApiEndpoints is reached by name, so that stubs/ compiles on its own).
 */
package stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class CloudServer {

    /** the system property that ApiEndpoints reads its hosts from (ApiEndpoints.HOST_PROPERTY) */
    public static final String HOST_PROPERTY = "cloud.host";

    private static CloudServer instance;

    private final HttpServer server;
    private final CloudState state = new CloudState();
    private final Routes routes = new Routes(state);

    private CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/firmware/", this::firmware);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /**
     * Starts the server once per process and points every API host of ApiEndpoints at it.
     */
    public static synchronized CloudServer start() {
        if (instance == null) {
            try {
                instance = new CloudServer();
            } catch (IOException e) {
                throw new IllegalStateException("cloud stand-in cannot listen", e);
            }
        }
        System.setProperty(HOST_PROPERTY, instance.url());
        try {
            Class.forName("app.url.ApiEndpoints").getMethod("reset").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot point ApiEndpoints at the cloud stand-in", e);
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public CloudState state() {
        return state;
    }

    /** the services and pocket part of the server (coupons, care bookings, badges, packages) */
    public ServiceRoutes services() {
        return routes.services;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Request request = read(exchange);
            answer = routes.answer(request);
        } catch (RuntimeException e) {
            answer = Routes.error(500, String.valueOf(e));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A firmware file the cloud offers (GET firmware/NAME), as bytes; 404 for a name it offers none under. */
    private void firmware(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] file = VehicleUseRoutes.firmwareFile(path.substring(path.lastIndexOf('/') + 1));
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (file != null) {
                out.write(file);
            }
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
        String path = exchange.getRequestURI().getRawPath();
        request.path = path.startsWith("/") ? path.substring(1) : path;
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(text, type, request);
        } else if (text.trim().startsWith("{")) {
            request.params.putAll(JSON.parseObject(text));
        } else if (text.trim().startsWith("[")) {
            request.params.put("list", JSON.parseArray(text));
        } else if (!text.isEmpty()) {
            parseQuery(text, request.params);
        }
        request.token = exchange.getRequestHeaders().getFirst("token");
        if (request.token == null || request.token.isEmpty()) {
            request.token = request.params.getString("token");
        }
        return request;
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

    private static void parseQuery(String query, JSONObject into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    /**
     * Keeps the text fields of a multipart form; a file part is kept as its file name, and its text under its
     * field's name in the request's files.
     */
    private static void parseMultipart(String text, String type, Request request) {
        JSONObject into = request.params;
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                into.put(name, fileName != null ? fileName : value);
                if (fileName != null) {
                    request.files.put(name, value);
                }
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    /**
     * One request as the routes read it: path without the leading slash, query and body
     * parameters together, and the caller's token.
     */
    static final class Request {
        String method;
        /** this server's address, ending in "/" */
        String base;
        String path;
        final JSONObject params = new JSONObject(true);
        /** the text of the files a multipart form carried, by field name */
        final Map<String, String> files = new java.util.LinkedHashMap<>();
        String token;

        String param(String key) {
            Object value = params.get(key);
            return value == null ? null : String.valueOf(value);
        }

        boolean isGet() {
            return "GET".equals(method);
        }
    }

    static List<Object> listOf(Object... items) {
        return new java.util.ArrayList<>(java.util.Arrays.asList(items));
    }

    static Map<String, Object> mapOf(Object... keyValues) {
        JSONObject map = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
