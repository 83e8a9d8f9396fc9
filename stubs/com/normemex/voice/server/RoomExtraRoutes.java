// Replacement for the app's backend (see ReplacementServer): the live room's extras (paths as the app's
// LiveRoomApi names them): red packs, paid with the sender's diamonds and sent to the room's chat socket as msgid 137
// (type 3 a new one, 1 an update).
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomExtraRoutes {
    private RoomExtraRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;

        server.route("/gift/redPack/sendRoomPack", call -> {
            Store.User user = call.requireUser();
            Store.Room room = room(store, call);
            Store.RedPack pack = new Store.RedPack();
            pack.red_id = String.valueOf(store.nextRedPackId.getAndIncrement());
            pack.rid = room.rid;
            pack.src_nickname = user.nickname;
            pack.total = Integer.parseInt(call.param("amount"));
            pack.shares = Math.max(1, Integer.parseInt(call.param("count")));
            if (pack.total < pack.shares) throw new ApiError(40001, "红包金额不足");
            synchronized (store) {
                long money = store.diamonds.getOrDefault(user.uid, 0L) - pack.total;
                if (money < 0) throw new ApiError(4202, "钻石不足");
                store.diamonds.put(user.uid, money);
                ChatSocket.send(room, 24, user, user, Map.of("money", String.valueOf(money), "tokencoin", "0"));
            }
            store.redPacks.put(pack.red_id, pack);
            ChatSocket.send(room, 137, user, Map.of("type", 3, "data", info(pack)));
            return null;
        });
        server.route("/gift/redPack/getRedPackInfo", call -> {
            call.requireUser();
            return Map.of("info", info(pack(store, call)));
        });
        server.route("/gift/redPack/grabRedPack", call -> {
            Store.User user = call.requireUser();
            Store.RedPack pack = pack(store, call);
            int coin;
            synchronized (pack) {
                if (pack.grabbed.containsKey(user.uid)) throw new ApiError(40302, "你已经抢过这个红包了");
                int left = pack.shares - pack.grabbed.size();
                if (left == 0) throw new ApiError(40303, "红包已被抢完");
                coin = left == 1 ? pack.total - pack.grabbed.values().stream().mapToInt(Integer::intValue).sum()
                        : pack.total / pack.shares;
                pack.grabbed.put(user.uid, coin);
            }
            store.coins.merge(user.uid, coin, Integer::sum);
            ChatSocket.send(store.room(pack.rid), 137, user, Map.of("type", 1, "data", info(pack)));
            return Map.of("coin", coin);
        });

        // private messages, in place of Tencent IM
        server.route("/im/send", call -> {
            Store.User user = call.requireUser();
            if (store.user(call.param("to")) == null) throw new ApiError(40400, "用户不存在");
            Store.ImMessage message = new Store.ImMessage();
            message.from = user.uid;
            message.to = call.param("to");
            message.text = call.param("text");
            store.imMessages.add(message);
            return null;
        });
        server.route("/im/messages", call -> {
            Store.User user = call.requireUser();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.ImMessage m : store.imMessages) {
                if (call.param("peer").equals(peer(m, user.uid))) list.add(Map.of("from", m.from, "text", m.text));
            }
            return list;
        });
        server.route("/im/conversations", call -> {
            Store.User user = call.requireUser();
            Map<String, Map<String, Object>> last = new LinkedHashMap<>();
            for (Store.ImMessage m : store.imMessages) {
                String peer = peer(m, user.uid);
                if (peer == null) continue;
                last.remove(peer);
                last.put(peer, Map.of("uid", peer, "nickname", store.user(peer).nickname, "text", m.text));
            }
            List<Map<String, Object>> list = new ArrayList<>(last.values());
            Collections.reverse(list);
            return list;
        });
    }

    /** The other side of a message of uid's, or null when uid is not in it. */
    private static String peer(Store.ImMessage m, String uid) {
        return m.from.equals(uid) ? m.to : m.to.equals(uid) ? m.from : null;
    }

    private static Store.Room room(Store store, ReplacementServer.Call call) {
        Store.Room room = store.room(String.valueOf(call.param("rid")).trim());
        if (room == null) throw new ApiError(40400, "房间不存在");
        return room;
    }

    private static Store.RedPack pack(Store store, ReplacementServer.Call call) {
        Store.RedPack pack = store.redPacks.get(String.valueOf(call.param("red_pack_id")));
        if (pack == null || !pack.rid.equals(call.param("rid"))) throw new ApiError(40400, "红包不存在");
        return pack;
    }

    /** The red pack as the app's RedPackBean.DataBean reads it: status 0 open, 2 all grabbed. */
    private static Map<String, Object> info(Store.RedPack pack) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("red_id", pack.red_id);
        info.put("rid", Integer.parseInt(pack.rid));
        info.put("userCount", pack.shares);
        info.put("src_nickname", pack.src_nickname);
        info.put("red_status", pack.grabbed.size() < pack.shares ? 0 : 2);
        info.put("down_time", 0);
        return info;
    }
}
