// Replacement for the app's backend (see ReplacementServer): the hall's lists (online users, party rooms,
// room classes, followed rooms), room locks and quick matches, over a starting set of rooms and users.
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class HallRoutes {
    private HallRoutes() {
    }

    private static final String[] TITLES = {"深夜电台", "交友派对", "唱歌接龙", "情感树洞", "开黑组队", "故事会"};
    private static final String[] CITIES = {"北京", "上海", "广州", "成都", "杭州"};
    private static final String[] STARS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座"};

    static void register(ReplacementServer server) {
        Store store = server.store;
        seed(store);

        server.route("/room/roomMatch/getOnlineList", call -> page(store.online.stream()
                .filter(u -> "0".equals(sex(call.param("sex"))) || u.sex.equals(sex(call.param("sex"))))
                .collect(Collectors.toList()), num(call, "page"), 20));
        server.route("/room/roomList/index", call -> Map.of(
                "recommendRoom", page(partyRooms(store, num(call, "roomType")), 0, 50),
                "follow", followed(store, call.user)));
        server.route("/room/roomList/getRecommendRoom", call ->
                page(partyRooms(store, num(call, "roomType")), num(call, "page"), num(call, "pagesize")));
        server.route("/room/roomList/allFollow", call -> Map.of("follow", page(followed(store, call.requireUser()).stream()
                .filter(r -> num(call, "type") == 0 || r.room_type == num(call, "type"))
                .collect(Collectors.toList()), num(call, "page"), num(call, "pagesize"))));
        server.route("/room/roomList/getRoomClass", call -> store.roomClasses);
        server.route("/room/roomList/getRoomClassList", call -> page(rooms(store, r -> r.room_class == num(call, "room_class")),
                num(call, "page"), num(call, "pagesize")));
        server.route("/room/indexBannel/getList", call -> store.banners);
        server.route("/room/roomLock/getIsLock", call -> Map.of("is_lock", String.valueOf(room(store, call).is_lock)));
        server.route("/room/roomLock/verifyRoomLock", call -> {
            Store.Room room = room(store, call);
            if (room.password != null && !room.password.equals(call.param("pass"))) throw new ApiError(40301, "密码错误");
            return null;
        });
        server.route("/room/roomMatch/getHotRoom", call -> hottest(store, r -> true));
        server.route("/room/roomMatch/heartBeat", call -> hottest(store, r -> "grapHat".equals(r.gameTag)));
        server.route("/room/roomMatch/setMatch", call -> {
            store.matchSex.put(call.requireUser().uid, sex(call.param("sex")));
            return null;
        });
        server.route("/room/roomMatch/getMatchRes", call -> {
            String sex = store.matchSex.getOrDefault(call.requireUser().uid, "0");
            List<Store.Online> found = store.online.stream().filter(u -> "0".equals(sex) || u.sex.equals(sex))
                    .collect(Collectors.toList());
            if (found.isEmpty()) throw new ApiError(40400, "暂时没有匹配到");
            Store.Online match = found.get((int) (Math.random() * found.size()));
            return Map.of("uid", match.uid, "nickname", match.nickname);
        });
    }

    /** 60 party rooms (every third also in class 5, some heartbeat games, one locked) and 30 users online. */
    private static void seed(Store store) {
        store.roomClasses.add(Map.of("class_name", "关注", "class_type", 0));
        store.roomClasses.add(Map.of("class_name", "交友", "class_type", 5));
        for (int i = 0; i < 60; i++) {
            Store.Room room = new Store.Room();
            room.rid = String.valueOf(20001 + i);
            room.uid = String.valueOf(900001 + i);
            room.nickname = "房主" + (i + 1);
            room.mobile_live_title = TITLES[i % TITLES.length] + (i + 1);
            room.usercount = 3000 - i * 37;
            room.tag = i % 5 + 1;
            room.gameTag = i % 4 == 1 ? "grapHat" : "";
            room.hour_rank = i < 5 ? i + 1 : 0;
            room.is_have_redpack = i % 10 == 3;
            room.room_class = i % 3 == 0 ? 5 : 1;
            if (i == 7) room.setPassword("1234");
            store.rooms.add(room);
        }
        for (int i = 0; i < 30; i++) {
            Store.Online user = new Store.Online();
            user.uid = String.valueOf(800001 + i);
            user.nickname = (i % 2 == 0 ? "小哥哥" : "小姐姐") + (i + 1);
            user.sex = i % 2 == 0 ? "1" : "2";
            user.age = String.valueOf(18 + i % 12);
            user.constellation = STARS[i % STARS.length];
            user.city = CITIES[i % CITIES.length];
            user.online_time = (i + 1) + "分钟前在线";
            user.label_list.add(Map.of("label_name", i % 3 == 0 ? "唱歌" : "聊天"));
            if (i % 5 == 0) {
                user.in_room = 1;
                user.rid = 20001 + i;
            }
            store.online.add(user);
        }
    }

    private static String sex(String sex) {
        return "1".equals(sex) || "2".equals(sex) ? sex : "0";
    }

    private static int num(ReplacementServer.Call call, String name) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static Store.Room room(Store store, ReplacementServer.Call call) {
        Store.Room room = store.room(call.param("rid"));
        if (room == null) throw new ApiError(40400, "房间不存在");
        return room;
    }

    private static List<Store.Room> rooms(Store store, Predicate<Store.Room> which) {
        return store.rooms.stream().filter(which).sorted(Comparator.comparingInt((Store.Room r) -> r.usercount).reversed())
                .collect(Collectors.toList());
    }

    private static List<Store.Room> partyRooms(Store store, int roomType) {
        return rooms(store, r -> r.room_type == roomType);
    }

    private static List<Store.Room> followed(Store store, Store.User user) {
        if (user == null) return Collections.emptyList();
        return rooms(store, r -> store.follows.getOrDefault(user.uid, Collections.emptySet()).contains(r.uid));
    }

    /** The fullest open room that is live and has no password. */
    private static Store.Room hottest(Store store, Predicate<Store.Room> which) {
        return rooms(store, which.and(r -> r.is_lock == 0 && "1".equals(r.status))).stream().findFirst()
                .orElseThrow(() -> new ApiError(40400, "暂无合适的房间"));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(page * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }
}
