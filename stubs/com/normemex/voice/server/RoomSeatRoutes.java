// Replacement for the app's backend (see ReplacementServer): a live room's seats. Applying, cancelling, the host's
// agree / kick / mute / invite, free seats, going up and down, locking seats; each change is also sent on the room's chat socket (ChatSocket).
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomSeatRoutes {
    private RoomSeatRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/usermic/voiceMic/applyMic", call -> {
            Store.User user = call.requireUser();
            Store.Room room = room(store, call);
            if (site(room, user.uid) >= 0) throw new ApiError(40302, "您已在麦上");
            if (room.applies.containsKey(user.uid)) throw new ApiError(40301, "您已在排麦中");
            String num = call.param("num") == null ? "" : call.param("num");
            if (!num.isEmpty() && Integer.parseInt(num) > 0 && room.locks[Integer.parseInt(num)] == 1) throw new ApiError(40303, "该麦位已锁定");
            room.applies.put(user.uid, num);
            ChatSocket.send(room, 106, user, applyBody(room, user, num));
            return null;
        });
        server.route("/usermic/voiceMic/calcleMic", call -> {
            Store.User user = call.requireUser();
            Store.Room room = room(store, call);
            if (room.applies.remove(user.uid) == null) throw new ApiError(40304, "您未在排麦中");
            ChatSocket.send(room, 110, user, applyBody(room, user, ""));
            return null;
        });
        server.route("/usermic/voiceMic/applyList", call -> {
            call.requireUser();
            Store.Room room = room(store, call);
            List<Object> list = new ArrayList<>();
            synchronized (room.applies) {
                room.applies.forEach((uid, num) -> list.add(seatBody(store.user(uid), num)));
            }
            return Map.of("list", list);
        });
        server.route("/usermic/voiceMic/allowUpMic", call -> {
            Store.Room room = room(store, call);
            Store.User host = host(room, call);
            Store.User user = store.user(call.param("uid"));
            String num = user == null ? null : room.applies.get(user.uid);
            if (num == null) throw new ApiError(40304, "该用户未在排麦中");
            room.applies.remove(user.uid);
            up(room, user, num, host);
            return null;
        });
        server.route("/usermic/voiceMic/setRoomAutoMic", call -> {
            Store.Room room = room(store, call);
            Store.User host = host(room, call);
            room.allow_mic = Integer.parseInt(call.param("status"));
            ChatSocket.send(room, 132, host, Map.of("allow_mic", room.allow_mic));
            return null;
        });
        // Going up: the app reports its RTC role on a seat, or, with free seats, takes the seat it applied for.
        server.route("/usermic/voiceMic/upmic", call -> {
            Store.User user = call.requireUser();
            Store.Room room = room(store, call);
            if (site(room, user.uid) >= 0) return null;
            String num = room.invites.containsKey(user.uid) ? room.invites.remove(user.uid)
                    : room.allow_mic == 1 ? room.applies.remove(user.uid) : null;
            if (num == null) throw new ApiError(40304, "您未在排麦中");
            up(room, user, num, user);
            return null;
        });
        server.route("/usermic/voiceMic/applyDownMic", call -> {
            Store.User user = call.requireUser();
            if (site(room(store, call), user.uid) < 0) throw new ApiError(40305, "您不在麦上");
            return seatBody(user, "");
        });
        server.route("/usermic/voiceMic/downMic", call -> {
            Store.User user = call.requireUser();
            down(room(store, call), user, user);
            return null;
        });
        server.route("/usermic/voiceMic/applyKickMic", call -> {
            Store.Room room = room(store, call);
            Store.User host = host(room, call);
            Store.User user = store.user(call.param("uid"));
            if (user == null) throw new ApiError(40305, "该用户不在麦上");
            down(room, user, host);
            return null;
        });
        server.route("/usermic/voiceMic/setUserMute", call -> {
            Store.Room room = room(store, call);
            Store.User host = host(room, call);
            Store.User user = store.user(call.param("uid"));
            int site = user == null ? -1 : site(room, user.uid);
            if (site < 0) throw new ApiError(511, "用户不在麦上");
            int mute = Integer.parseInt(call.param("mute"));
            room.mutes[site] = mute;
            if (mute == 1) room.hostMuted.add(user.uid);
            else room.hostMuted.remove(user.uid);
            ChatSocket.send(room, mute == 1 ? 104 : 105, host, seatBody(user, String.valueOf(site)));
            ChatSocket.send(room, mute == 1 ? 113 : 114, host, user, seatBody(user, String.valueOf(site)));
            return null;
        });
        server.route("/usermic/voiceMic/changeMicVoice", call -> {
            Store.User user = call.requireUser();
            Store.Room room = room(store, call);
            int site = site(room, user.uid);
            if (site < 0) throw new ApiError(40305, "您不在麦上");
            int mute = Integer.parseInt(call.param("mute"));
            if (mute == 0 && room.hostMuted.contains(user.uid)) throw new ApiError(410, "主持人给您闭麦啦");
            room.mutes[site] = mute;
            ChatSocket.send(room, mute == 1 ? 104 : 105, user, seatBody(user, String.valueOf(site)));
            return null;
        });
        // The host invites a user in the room onto a seat (num, or any): message 134 to that user, whose upmic takes it.
        server.route("/usermic/voiceMic/inviteUpMic", call -> {
            Store.Room room = room(store, call);
            Store.User host = host(room, call);
            Store.User user = store.user(call.param("userid"));
            if (user == null || !room.online.contains(user.uid)) throw new ApiError(40401, "对方不在房间中");
            if (site(room, user.uid) >= 0) throw new ApiError(40302, "对方已在麦上");
            String num = call.param("num") == null ? "" : call.param("num");
            room.invites.put(user.uid, num);
            ChatSocket.send(room, 134, host, user, seatBody(user, num));
            return null;
        });
        server.route("/usermic/voiceMic/lockMic", call -> {
            Store.Room room = room(store, call);
            Store.User host = host(room, call);
            int site = Integer.parseInt(call.param("num"));
            if (site < 1 || site >= room.seats.length) throw new ApiError(40306, "麦位不存在");
            if (room.seats[site] != null) throw new ApiError(40307, "麦上有人，不能锁麦");
            room.locks[site] = Integer.parseInt(call.param("type"));
            List<Object> locks = new ArrayList<>();
            for (int i = 1; i < room.seats.length; i++) locks.add(Map.of("lock_status", room.locks[i]));
            ChatSocket.send(room, 133, host, Map.of("locklist", locks));
            return Map.of("locklist", locks);
        });
    }

    private static Store.Room room(Store store, ReplacementServer.Call call) {
        Store.Room room = store.room(String.valueOf(call.param("rid")).trim());
        if (room == null) throw new ApiError(40400, "房间不存在");
        return room;
    }

    /** The caller, who must be the room's owner or on its host seat. */
    private static Store.User host(Store.Room room, ReplacementServer.Call call) {
        Store.User user = call.requireUser();
        if (!user.uid.equals(room.uid) && !user.uid.equals(room.seats[0])) throw new ApiError(40310, "只有主持人可以管理麦位");
        return user;
    }

    private static int site(Store.Room room, String uid) {
        for (int site = 0; site < room.seats.length; site++) {
            if (uid.equals(room.seats[site])) return site;
        }
        return -1;
    }

    /** Seats an applicant on the seat asked for (num), or the first free one, and tells the room. */
    private static void up(Store.Room room, Store.User user, String num, Store.User by) {
        int site = num.isEmpty() ? -1 : Integer.parseInt(num);
        if (site < 1 || room.seats[site] != null || room.locks[site] == 1) site = freeSite(room);
        room.seats[site] = user.uid;
        room.mutes[site] = 0;
        ChatSocket.send(room, 110, by, applyBody(room, user, ""));
        ChatSocket.send(room, 102, by, applyBody(room, user, String.valueOf(site)));
    }

    private static int freeSite(Store.Room room) {
        for (int site = 1; site < room.seats.length; site++) {
            if (room.seats[site] == null && room.locks[site] == 0) return site;
        }
        throw new ApiError(40308, "麦位已满");
    }

    private static void down(Store.Room room, Store.User user, Store.User by) {
        int site = site(room, user.uid);
        if (site < 0) throw new ApiError(40305, "不在麦上");
        room.seats[site] = null;
        room.mutes[site] = 0;
        room.hostMuted.remove(user.uid);
        ChatSocket.send(room, 103, by, seatBody(user, String.valueOf(site)));
    }

    /** A seat message that changes the apply queue: with the number of applicants left (the host's apply dot). */
    private static Map<String, Object> applyBody(Store.Room room, Store.User user, String site) {
        Map<String, Object> body = seatBody(user, site);
        body.put("applyNum", room.applies.size());
        return body;
    }

    /** A user and a seat as the app's seat messages and apply list read them. */
    static Map<String, Object> seatBody(Store.User user, String site) {
        Map<String, Object> body = new LinkedHashMap<>(ChatSocket.brief(user));
        body.put("micSite", site);
        body.put("micNum", site);
        return body;
    }
}
