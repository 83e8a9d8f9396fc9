// Replacement for the app's backend (see ReplacementServer): the room footer's calls (LiveRoomApi): the game list,
// the chat expressions, the host's room lock and public-chat switch (room messages 116 and 135), the heart game
// (message 117: stages 1 talk, 2 pick a heart, 3 result, 0 off) and the team PK (message 119: 1 running, scored by
// gifts to seats 1-4 blue and 5-8 red; 3 result and punishment; 0 off).
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RoomFooterRoutes {
    private RoomFooterRoutes() {
    }

    /** A room's games: the heart game's stage and picks (uid to the seat picked), the team PK's state. */
    public static final class Game {
        int heartStatus;
        public final Map<String, Integer> picks = new ConcurrentHashMap<>();
        int pkStatus;
        long overTime;
        long blueScore;
        long redScore;
        String topic = "";
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/game/common/getGameList", call -> {
            call.requireUser();
            List<Object> games = new ArrayList<>();
            for (String[] game : server.store.games) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("game_name", game[0]);
                row.put("icon_url", "");
                row.put("url", "game/" + game[1] + "?rid=" + call.param("rid")); // a page of the H5 site
                row.put("time", game[2]);
                games.add(row);
            }
            return games;
        });
        server.route("/room/roomTalk/getTalkImages", call -> {
            call.requireUser();
            List<Object> expressions = new ArrayList<>();
            for (int id = 1; id <= 8; id++) expressions.add(Map.of("id", id, "type", 0, "result", 0, "source_url", ""));
            return expressions;
        });
        server.route("/room/roomLock/setRoomLock", call -> {
            Store.Room room = hosted(store, call);
            String pass = String.valueOf(call.param("pass")).trim();
            if (pass.isEmpty() || "null".equals(pass)) throw new ApiError(40001, "请输入密码");
            room.setPassword(pass);
            ChatSocket.send(room, 116, call.user, Map.of("lock", 1));
            return null;
        });
        server.route("/room/roomLock/unsetRoomLock", call -> {
            Store.Room room = hosted(store, call);
            room.setPassword(null);
            ChatSocket.send(room, 116, call.user, Map.of("lock", 0));
            return null;
        });
        server.route("/room/roomSet/setRoomChatType", call -> {
            Store.Room room = hosted(store, call);
            room.chat_type = Integer.parseInt(call.param("chat_type"));
            ChatSocket.send(room, 135, call.user, Map.of("chat_type", room.chat_type));
            return null;
        });
        server.route("/game/grapHatGame/setGameStatus", call -> {
            Store.Room room = hosted(store, call);
            Game game = room.game;
            int status = Integer.parseInt(call.param("status"));
            synchronized (game) {
                if (game.pkStatus != 0) throw new ApiError(40310, "请先结束团战");
                if (status == 1) game.picks.clear();
                game.heartStatus = status;
                Map<String, Object> body = new LinkedHashMap<>(Map.of("type", 1, "gameStatus", status));
                if (status == 3) body.put("heartResult", handInHand(room));
                ChatSocket.send(room, 117, call.user, body);
            }
            return null;
        });
        server.route("/game/grapHatGame/setHeartBeatGuest", call -> {
            Store.User user = call.requireUser();
            Store.Room room = room(store, call);
            int micNum = Integer.parseInt(call.param("micNum"));
            int site = Arrays.asList(room.seats).indexOf(user.uid);
            if (room.game.heartStatus != 2) throw new ApiError(40311, "还没到选择心动的时候");
            if (site < 1 || micNum < 1 || micNum > 8 || micNum == site || room.seats[micNum] == null) throw new ApiError(40312, "只能选择麦上的嘉宾");
            room.game.picks.put(user.uid, micNum);
            return null;
        });
        server.route("/game/teamWarGame/setGameStatus", call -> {
            Store.Room room = hosted(store, call);
            Game game = room.game;
            int status = Integer.parseInt(call.param("status"));
            synchronized (game) {
                if (game.heartStatus != 0) throw new ApiError(40310, "请先结束心动");
                Map<String, Object> body = new LinkedHashMap<>(Map.of("type", 1, "gameStatus", status));
                if (status == 1) {
                    game.blueScore = game.redScore = 0;
                    game.topic = String.valueOf(call.param("topic"));
                    game.overTime = System.currentTimeMillis() / 1000 + Integer.parseInt(call.param("gameLen"));
                    body.put("blueScore", 0);
                    body.put("redScore", 0);
                } else if (status == 3) {
                    int result = Long.compare(game.blueScore, game.redScore) > 0 ? 1 : game.redScore > game.blueScore ? 2 : 0;
                    body.put("pkResult", result);
                    body.put("draw_nickname", drawn(store, room, result));
                }
                game.pkStatus = status;
                body.put("overTime", game.overTime);
                body.put("topic", game.topic);
                ChatSocket.send(room, 119, call.user, body);
            }
            return null;
        });
    }

    /** A gift of worth to the user on site: while a team PK runs, it scores for the seat's side. */
    static void scored(Store.Room room, Store.User from, int site, long worth) {
        Game game = room.game;
        synchronized (game) {
            if (game.pkStatus != 1 || site < 1) return;
            if (site <= 4) game.blueScore += worth;
            else game.redScore += worth;
            ChatSocket.send(room, 119, from, Map.of("type", 2, "gameStatus", 1, "blueScore", game.blueScore, "redScore", game.redScore));
        }
    }

    /** The game as the app's room info reads it (gameId 1 heart game, 2 team PK, 0 none; gameInfo; startGame). */
    static void info(Store.Room room, Map<String, Object> info) {
        Game game = room.game;
        info.put("gameId", game.heartStatus != 0 ? 1 : game.pkStatus != 0 ? 2 : 0);
        info.put("startGame", (game.heartStatus != 0 || game.pkStatus != 0) && room.seats[0] == null); // waits for the host
        info.put("gameInfo", Map.of("type", 1, "gameStatus", game.heartStatus != 0 ? game.heartStatus : game.pkStatus,
                "overTime", game.overTime, "blueScore", game.blueScore, "redScore", game.redScore, "topic", game.topic));
    }

    /** The seats (comma list) of the guests who picked each other. */
    private static String handInHand(Store.Room room) {
        List<String> sites = new ArrayList<>();
        for (int site = 1; site < room.seats.length; site++) {
            Integer picked = room.seats[site] == null ? null : room.game.picks.get(room.seats[site]);
            if (picked != null && room.seats[picked] != null && Integer.valueOf(site).equals(room.game.picks.get(room.seats[picked]))) {
                sites.add(String.valueOf(site));
            }
        }
        return String.join(",", sites);
    }

    /** Someone of the losing side (seats 1-4 blue, 5-8 red), drawn at random for the punishment; "" on a draw. */
    private static String drawn(Store store, Store.Room room, int result) {
        List<String> losers = new ArrayList<>();
        for (int site = result == 1 ? 5 : 1; result != 0 && site <= (result == 1 ? 8 : 4); site++) {
            if (room.seats[site] != null) losers.add(store.user(room.seats[site]).nickname);
        }
        return losers.isEmpty() ? "" : losers.get((int) (Math.random() * losers.size()));
    }

    private static Store.Room room(Store store, ReplacementServer.Call call) {
        Store.Room room = store.room(String.valueOf(call.param("rid")).trim());
        if (room == null) throw new ApiError(40400, "房间不存在");
        return room;
    }

    /** The room, if the caller owns it or sits on its host seat. */
    private static Store.Room hosted(Store store, ReplacementServer.Call call) {
        Store.User user = call.requireUser();
        Store.Room room = room(store, call);
        if (!user.uid.equals(room.uid) && !user.uid.equals(room.seats[0])) throw new ApiError(40300, "只有主持人可以操作");
        return room;
    }
}
