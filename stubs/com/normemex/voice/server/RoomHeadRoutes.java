// Replacement for the app's backend (see ReplacementServer): the room header's calls (paths as the app's
// LiveRoomApi names them): topic, hour rank, invite list, room backgrounds with a diamond balance,
// the shares of the room.
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class RoomHeadRoutes {
    private static final int[] DAYS = {7, 15, 30};
    /** A bought background's end time as the user's list shows it. */
    private static final DateTimeFormatter END_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());

    private RoomHeadRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/room/roomTopic/getRoomTopic", call -> {
            Store.Room room = room(store, call);
            return Map.of("topic_title", room.topic_title, "topic_content", room.topic_content);
        });
        server.route("/room/roomTopic/updateRoomTopic", call -> {
            Store.Room room = hostRoom(store, call);
            room.topic_title = call.param("title");
            room.topic_content = call.param("content");
            if (call.param("tag") != null && !call.param("tag").isEmpty()) HallRoutes.setTag(room, call.param("tag"));
            return null;
        });
        server.route("/room/roomLive/hourrankinfo", call -> {
            Store.Room room = room(store, call);
            List<Store.Room> ranked = new ArrayList<>(store.rooms);
            ranked.sort((a, b) -> Long.compare(b.hot_price, a.hot_price));
            int rank = ranked.indexOf(room) + 1;
            long gap = rank == 1 ? 0 : ranked.get(rank - 2).hot_price - room.hot_price;
            return Map.of("rank", rank, "socre_gaps", String.valueOf(gap), "rank_url", "/h5/hourRank");
        });
        server.route("/room/roomLive/shareSock", call -> {
            Store.Room room = room(store, call);
            store.shares.add(call.user.uid + ">" + room.rid);
            return null;
        });
        server.route("/ucenter/follow/mutualFollowList", call -> {
            String me = call.requireUser().uid;
            List<Object> list = new ArrayList<>();
            for (String uid : follows(store, me)) {
                Store.User friend = store.user(uid);
                if (friend != null && follows(store, uid).contains(me)) list.add(ChatSocket.brief(friend));
            }
            int from = Math.min(list.size(), Integer.parseInt(call.param("page")) * 20);
            return Map.of("list", list.subList(from, Math.min(list.size(), from + 20)));
        });
        server.route("/room/roomBackImg/getBackImg", call -> {
            String type = "0".equals(call.param("type")) ? "0" : "3";
            Map<Integer, Long> owned = owned(store, call.requireUser().uid);
            List<Object> list = new ArrayList<>();
            for (Store.RoomBg bg : store.roomBgs) if (bg.type.equals(type)) list.add(bg(bg, owned));
            return Map.of("list", list);
        });
        server.route("/room/roomBackImg/getUserBackImg", call -> {
            Map<Integer, Long> owned = owned(store, call.requireUser().uid);
            List<Object> list = new ArrayList<>();
            for (Store.RoomBg bg : store.roomBgs) {
                if (owned.containsKey(bg.id)) list.add(Map.of("back_id", String.valueOf(bg.id),
                        "endtime", END_TIME.format(Instant.ofEpochMilli(owned.get(bg.id))) + "到期", "backInfo", bg(bg, owned)));
            }
            return Map.of("list", list);
        });
        server.route("/room/roomBackImg/setRoomBackImg", call -> {
            Store.Room room = hostRoom(store, call);
            Store.RoomBg bg = bg(store, call.param("id"));
            if (!"0".equals(bg.type) && !owned(store, call.user.uid).containsKey(bg.id)) throw new ApiError(40301, "请先购买该背景");
            room.back_id = bg.id;
            ChatSocket.send(room, 120, call.user, Map.of("back_id", bg.id, "img_extend", bg.img_extend));
            return null;
        });
        server.route("/room/roomBackImg/bugBackImg", call -> {
            String uid = call.requireUser().uid;
            Store.RoomBg bg = bg(store, call.param("back_id"));
            String[] price = call.param("price_id").split("-");
            int days = DAYS[Integer.parseInt(price[1])];
            long cost = bg.price * days / 7 + (days == 30 ? -bg.price * 2 / 7 : 0);
            synchronized (store.diamonds) {
                long balance = store.diamonds.getOrDefault(uid, 0L);
                if (bg.price == 0 || !price[0].equals(String.valueOf(bg.id))) throw new ApiError(40001, "该背景不可购买");
                if (balance < cost) throw new ApiError(403, "你的钻石余额不足");
                store.diamonds.put(uid, balance - cost);
            }
            Map<Integer, Long> owned = owned(store, uid);
            long from = Math.max(System.currentTimeMillis(), owned.getOrDefault(bg.id, 0L));
            owned.put(bg.id, from + days * 86_400_000L);
            return null;
        });
        server.route("/room/roomBackImg/delUserBack", call -> {
            if (owned(store, call.requireUser().uid).remove(Integer.parseInt(call.param("back_id"))) == null) {
                throw new ApiError(40401, "没有这个背景");
            }
            return null;
        });
    }

    private static Map<String, Object> bg(Store.RoomBg bg, Map<Integer, Long> owned) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", bg.id);
        json.put("title", bg.title);
        json.put("type", bg.type);
        json.put("img_extend", bg.img_extend);
        json.put("is_has", owned.containsKey(bg.id));
        List<Object> prices = new ArrayList<>();
        for (int i = 0; bg.price > 0 && i < DAYS.length; i++) {
            prices.add(Map.of("id", bg.id + "-" + i, "back_id", String.valueOf(bg.id), "days", DAYS[i],
                    "back_price", String.valueOf(bg.price * DAYS[i] / 7 + (DAYS[i] == 30 ? -bg.price * 2 / 7 : 0))));
        }
        json.put("priceList", prices);
        return json;
    }

    private static Store.RoomBg bg(Store store, String id) {
        for (Store.RoomBg bg : store.roomBgs) if (String.valueOf(bg.id).equals(id)) return bg;
        throw new ApiError(40402, "背景不存在");
    }

    private static Map<Integer, Long> owned(Store store, String uid) {
        return store.ownedBgs.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    private static Set<String> follows(Store store, String uid) {
        return store.follows.getOrDefault(uid, Collections.emptySet());
    }

    private static Store.Room room(Store store, ReplacementServer.Call call) {
        call.requireUser();
        Store.Room room = store.room(String.valueOf(call.param("rid")).trim());
        if (room == null) throw new ApiError(40400, "房间不存在");
        return room;
    }

    /** The caller's room as its owner or the host on its host seat; others are refused. */
    private static Store.Room hostRoom(Store store, ReplacementServer.Call call) {
        Store.Room room = room(store, call);
        if (!call.user.uid.equals(room.uid) && !call.user.uid.equals(room.seats[0])) throw new ApiError(40302, "只有主持人可以操作");
        return room;
    }
}
