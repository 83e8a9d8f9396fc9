// Replacement for the app's backend (see ReplacementServer): the room chat socket ("nschat"), on the same host
// and port as the HTTP API. GET /nschat/connect?rid= (token header; the caller must have entered the room)
// opens a stream that the server keeps open and writes frames to, one JSON object a line (an empty line keeps
// it alive). POST /nschat/send takes one frame as its JSON body. A frame is
// {"msghead":{"msgid":..,"uid":..,"rid":..},"msgbody":{..}}, with the msgids and body fields of the app's chat
// models: from the app 1001 (join: greet the room) and 3 (speak: content, or emoj, dstuid for one user; only the
// host while the public chat is closed); to
// the app 1001 (enter, msgbody.userinfo.user), 3 (speak, msgbody.sender), 2 (exit), and the seat messages
// 102/103 that the room routes send.
package com.normemex.voice.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class ChatSocket {
    private static final Gson GSON = new Gson();
    private static final long KEEP_ALIVE_MS = 5000;

    /** One open stream of a user in a room. */
    static final class Conn {
        final Store.User user;
        private final OutputStream out;
        private boolean open = true;

        Conn(Store.User user, OutputStream out) {
            this.user = user;
            this.out = out;
        }

        synchronized boolean write(String line) {
            if (!open) return false;
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                open = false;
            }
            return open;
        }

        synchronized void close() {
            open = false;
            notifyAll();
        }

        synchronized void await() throws InterruptedException {
            while (open) {
                wait(KEEP_ALIVE_MS);
                if (open && !write("")) return;
            }
        }
    }

    private ChatSocket() {
    }

    static void register(ReplacementServer server) {
        server.context("/nschat/", exchange -> {
            try {
                Store.User user = server.store.userByToken(exchange.getRequestHeaders().getFirst("token"));
                if (user == null) throw new ReplacementServer.ApiError(40100, "请先登录");
                if (exchange.getRequestURI().getPath().endsWith("/connect")) {
                    stream(server.store.room(query(exchange, "rid")), user, exchange);
                } else {
                    JsonObject frame = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(),
                            StandardCharsets.UTF_8), JsonObject.class);
                    receive(server.store, user, frame);
                    answer(exchange, 200, "ok");
                }
            } catch (ReplacementServer.ApiError e) {
                answer(exchange, e.code, e.getMessage());
            } catch (RuntimeException | InterruptedException e) {
                answer(exchange, 40000, String.valueOf(e.getMessage()));
            }
        });
    }

    private static void stream(Store.Room room, Store.User user, HttpExchange exchange)
            throws IOException, InterruptedException {
        if (room == null) throw new ReplacementServer.ApiError(40400, "房间不存在");
        if (!room.online.contains(user.uid)) throw new ReplacementServer.ApiError(40300, "不在房间中");
        exchange.getResponseHeaders().set("Content-Type", "application/x-ndjson; charset=utf-8");
        // Listed before the headers go out, as the app sends its join frame as soon as it sees them; frames for
        // it wait on the lock until the headers are out.
        Conn conn = new Conn(user, exchange.getResponseBody());
        synchronized (conn) {
            room.chat.add(conn);
            exchange.sendResponseHeaders(200, 0);
        }
        ReplacementServer.LOG.info("nschat: " + user.uid + " connected to room " + room.rid);
        try {
            conn.await();
        } finally {
            room.chat.remove(conn);
            exchange.close();
        }
    }

    /** A frame from the app: join (1001) greets the room with the sender's enter message; speak (3) is relayed. */
    private static void receive(Store store, Store.User user, JsonObject frame) {
        JsonObject head = frame.getAsJsonObject("msghead");
        JsonObject body = frame.has("msgbody") ? frame.getAsJsonObject("msgbody") : new JsonObject();
        Store.Room room = store.room(head.get("rid").getAsString());
        if (room == null) throw new ReplacementServer.ApiError(40400, "房间不存在");
        if (room.chat.stream().noneMatch(c -> c.user == user)) throw new ReplacementServer.ApiError(40300, "未连接聊天服务器");
        int msgid = head.get("msgid").getAsInt();
        if (msgid == 1001) {
            Map<String, Object> entering = brief(user);
            entering.put("wealth_level", store.wealthLevels.getOrDefault(user.uid, 0));
            entering.put("car_id", store.cars.getOrDefault(user.uid, 0));
            send(room, 1001, user, Map.of("userinfo", Map.of("user", entering)));
        } else if (msgid == 3) {
            boolean text = body.has("content") && !body.get("content").getAsString().trim().isEmpty();
            if (!text && !body.has("emoj")) throw new ReplacementServer.ApiError(40001, "消息内容为空");
            if (room.chat_type == 2 && !user.uid.equals(room.uid) && !user.uid.equals(room.seats[0])) {
                throw new ReplacementServer.ApiError(40303, "主持人关闭了公聊");
            }
            body.add("sender", GSON.toJsonTree(brief(user)));
            send(room, 3, user, body);
        } else {
            throw new ReplacementServer.ApiError(40002, "不支持的消息: " + msgid);
        }
    }

    /** Sends one frame to everyone connected to the room. */
    static void send(Store.Room room, int msgid, Store.User from, Object body) {
        send(room, msgid, from, null, body);
    }

    /** To one user of the room only (to), or to everyone (to null). */
    static void send(Store.Room room, int msgid, Store.User from, Store.User to, Object body) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("msgid", msgid);
        head.put("uid", Integer.parseInt(from.uid));
        head.put("rid", Integer.parseInt(room.rid));
        head.put("time", System.currentTimeMillis() / 1000);
        String line = GSON.toJson(Map.of("msghead", head, "msgbody", body));
        for (Conn conn : room.chat) {
            if (to != null && conn.user != to) continue;
            if (!conn.write(line)) room.chat.remove(conn);
        }
    }

    /** Closes the user's streams in the room. */
    static void close(Store.Room room, Store.User user) {
        for (Conn conn : room.chat) {
            if (conn.user == user) conn.close();
        }
    }

    /** What the room sees of a user (the app's UserEntity fields). */
    static Map<String, Object> brief(Store.User user) {
        Map<String, Object> brief = new LinkedHashMap<>();
        brief.put("uid", user.uid);
        brief.put("nickname", user.nickname);
        brief.put("headimage", user.headimage);
        brief.put("sex", user.sex);
        return brief;
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return "";
    }

    private static void answer(HttpExchange exchange, int code, String message) throws IOException {
        byte[] out = GSON.toJson(Map.of("code", code, "message", message)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
