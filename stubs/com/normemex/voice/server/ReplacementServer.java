// Replacement for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 (the JDK's
// com.sun.net.httpserver) with its data in memory. It answers the paths the app calls with the envelope
// {code, message, data}, code 200 on success, JSON keys as the app's model fields. Tests start it in-process;
// the start command runs it beside the app. Run alone: java ... com.normemex.voice.server.ReplacementServer [port]
package com.normemex.voice.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public final class ReplacementServer {

    static final Logger LOG = Logger.getLogger("ReplacementServer");

    /** Answers one call: returns the data of a success, or throws ApiError. */
    public interface Route {
        Object handle(Call call);
    }

    /** A failed call: HTTP 200 with this code and message in the envelope. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its query and form parameters, uploaded files, and the caller when the token is known. */
    public static final class Call {
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        public final Store.User user;

        Call(Map<String, String> params, Map<String, byte[]> files, Store.User user) {
            this.params = params;
            this.files = files;
            this.user = user;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The signed-in caller; an unknown or missing token is refused. */
        public Store.User requireUser() {
            if (user == null) throw new ApiError(40100, "请先登录");
            return user;
        }
    }

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> rawRoutes = new HashMap<>();
    private final Gson gson = new Gson();
    private final HttpServer http;

    public ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread thread = new Thread(run, "replacement-server");
            thread.setDaemon(true);
            return thread;
        }));
        Routes.register(this);
        http.start();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path (and those under it) answered by the handler itself, e.g. the room chat socket's streams. */
    public void context(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** A path answered with the route's result as it is, without the envelope (e.g. the upload host). */
    public void raw(String path, Route route) {
        rawRoutes.put(path, route);
    }

    /** The base URL the app's server setting takes, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().trim();
        if (path.startsWith("/files/")) {
            send(exchange, store.files.get(path.substring("/files/".length())), "application/octet-stream");
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null) token = params.get("token");
        Store.User user = store.userByToken(token);
        if (rawRoutes.containsKey(path)) {
            Object answer = rawRoutes.get(path).handle(new Call(params, files, user));
            LOG.info(exchange.getRequestMethod() + " " + path + " (raw) -> " + answer);
            send(exchange, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        Route route = routes.get(path);
        try {
            if (route == null) throw new ApiError(404, "no such path: " + path);
            envelope.put("data", route.handle(new Call(params, files, user)));
            envelope.put("code", 200);
            envelope.put("message", "ok");
        } catch (ApiError e) {
            envelope.put("code", e.code);
            envelope.put("message", e.getMessage());
        }
        LOG.info(exchange.getRequestMethod() + " " + path + " " + params + " -> " + envelope.get("code"));
        send(exchange, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, byte[] out, String type) throws IOException {
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("replacement server at " + server.url());
    }
}
