// Replacement for the app's backend (see ReplacementServer): entering and leaving a live room, its heartbeat,
// seats and users (paths as the app's LiveRoomApi names them), and the room chat socket (ChatSocket).
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomRoutes {
    private RoomRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        ChatSocket.register(server);

        server.route("/room/roomLive/enterRoom", call -> {
            Store.User user = call.requireUser();
            Store.Room room = room(store, call);
            if (room.online.add(user.uid)) room.usercount++;
            return roomInfo(store, room, user);
        });
        server.route("/room/roomLive/getRoomToken", call -> roomInfo(store, room(store, call), call.requireUser()));
        server.route("/room/roomLive/leaveRoom", call -> {
            Store.User user = call.requireUser();
            Store.Room room = room(store, call);
            if (!room.online.remove(user.uid)) throw new ApiError(40300, "不在房间中");
            room.usercount--;
            ChatSocket.close(room, user);
            for (int site = 0; site < room.seats.length; site++) {
                if (user.uid.equals(room.seats[site])) {
                    room.seats[site] = null;
                    ChatSocket.send(room, 103, user, Map.of("uid", user.uid, "micSite", String.valueOf(site)));
                }
            }
            ChatSocket.send(room, 2, user, Map.of("uid", user.uid, "nickname", user.nickname));
            return null;
        });
        server.route("/usermic/liveMic/heartLive", call -> {
            call.requireUser();
            room(store, call);
            return null;
        });
        server.route("/usermic/voiceMic/reaponseMute", call -> {
            call.requireUser();
            room(store, call);
            return null;
        });
        server.route("/usermic/voiceMic/getMicList", call -> {
            Store.User user = call.requireUser();
            Store.Room room = room(store, call);
            List<Map<String, Object>> mics = new ArrayList<>();
            List<Map<String, Object>> locks = new ArrayList<>();
            int iden = 0;
            for (int site = 0; site < room.seats.length; site++) {
                Store.User seated = store.user(room.seats[site]);
                Map<String, Object> mic = seated == null ? new LinkedHashMap<>() : ChatSocket.brief(seated);
                mic.put("micNum", String.valueOf(site));
                mic.put("isMute", room.mutes[site]);
                mics.add(mic);
                if (site > 0) locks.add(Map.of("lock_status", room.locks[site]));
                if (seated == user) iden = 1;
            }
            return Map.of("miclist", mics, "locklist", locks, "applyNum", room.applies.size(), "user_iden", iden, "user_mute", 0);
        });
        server.route("/usermic/voiceMic/getRoomUser", call -> {
            call.requireUser();
            List<String> online = new ArrayList<>(room(store, call).online);
            int size = Integer.parseInt(call.param("pagesize"));
            int from = Math.min(online.size(), Integer.parseInt(call.param("page")) * size);
            List<Object> list = new ArrayList<>();
            for (String uid : online.subList(from, Math.min(online.size(), from + size))) list.add(ChatSocket.brief(store.user(uid)));
            return Map.of("list", list);
        });
    }

    private static Store.Room room(Store store, ReplacementServer.Call call) {
        Store.Room room = store.room(String.valueOf(call.param("rid")).trim());
        if (room == null) throw new ApiError(40400, "房间不存在");
        return room;
    }

    /** The room as the app's RoomInfoEntity reads it, for this user. */
    private static Map<String, Object> roomInfo(Store store, Store.Room room, Store.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("rid", Integer.parseInt(room.rid));
        info.put("short_rid", Integer.parseInt(room.rid));
        info.put("uid", Integer.parseInt(user.uid));
        info.put("room_type", room.room_type);
        info.put("status", room.seats[0] == null ? 0 : 1);
        info.put("mobile_live_title", room.mobile_live_title);
        info.put("phone_hall_poster", room.phone_hall_poster);
        info.put("roomowner_uid", Integer.parseInt(room.uid));
        info.put("is_host", store.hosts(room, user.uid));
        info.put("nickname", room.nickname);
        info.put("headimage", room.headimage);
        info.put("user_count", room.usercount);
        info.put("hot_price", room.hot_price);
        info.put("user_iden", 0);
        info.put("allow_mic", room.allow_mic);
        info.put("chat_type", room.chat_type);
        RoomFooterRoutes.info(room, info);
        info.put("agoia_token", "rtc-" + room.rid + "-" + user.uid);
        info.put("share", "/h5/share?rid=" + room.rid);
        return info;
    }
}
