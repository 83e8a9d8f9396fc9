// Replacement for the app's backend (see ReplacementServer): the room's rank lists (paths as the app's LiveRoomApi
// names them), summed from the gifts sent (Store.giftRecords): fans are senders, charm is what receivers got; a
// host's true love is its fans and the caller's intimacy (what the caller sent the host).
package com.normemex.voice.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

final class RoomRankRoutes {
    private RoomRankRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/room/roomHotrank/getRoomHotRank", call ->
                Map.of("room_rank", roomRank(store, call, "size", true, today())));
        server.route("/room/roomHotrank/getRoomHotRankMonth", call -> {
            List<Object> month = roomRank(store, call, "size", true, month());
            return Map.of("room_rank_month", month, "room_rank_year", month);
        });
        server.route("/room/RoomCharmRank/getRoomCharmRank", call ->
                Map.of("room_rank", roomRank(store, call, "size", false, today())));
        server.route("/room/RoomCharmRank/getRoomCharmRankMonth", call ->
                Map.of("room_rank_month", roomRank(store, call, "size", false, month())));
        server.route("/game/grapHatGame/getGameUserRankList", call ->
                Map.of("list", roomRank(store, call, "count", true, 0)));
        server.route("/room/trueLove/getCharmRank", call -> {
            call.requireUser();
            return Map.of("list", rank(store, r -> true, r -> r.to, 0, 50));
        });
        server.route("/room/trueLove/getTrueLoveInfo", call -> {
            Store.User me = call.requireUser();
            Store.User host = store.user(call.param("uid"));
            if (host == null) throw new ReplacementServer.ApiError(40400, "用户不存在");
            Set<String> fans = new HashSet<>();
            long intimacy = 0;
            for (Store.GiftRecord record : store.giftRecords) {
                if (!record.to.equals(host.uid)) continue;
                fans.add(record.from);
                if (record.from.equals(me.uid)) intimacy += record.worth;
            }
            return Map.of("nickname", host.nickname, "fans_count", fans.size(), "intimacy", intimacy);
        });
        server.route("/room/trueLove/fansRankList", call -> {
            call.requireUser();
            String host = String.valueOf(call.param("uid"));
            return Map.of("list", rank(store, r -> r.to.equals(host), r -> r.from, Integer.parseInt(call.param("page")), 20));
        });
    }

    /** A page of the room's (rid) senders (fans) or receivers of gifts sent since the time. */
    private static List<Object> roomRank(Store store, ReplacementServer.Call call, String sizeKey, boolean fans, long since) {
        call.requireUser();
        String rid = String.valueOf(call.param("rid")).trim();
        if (store.room(rid) == null) throw new ReplacementServer.ApiError(40400, "房间不存在");
        return rank(store, r -> r.rid.equals(rid) && r.time >= since, fans ? r -> r.from : r -> r.to,
                Integer.parseInt(call.param("page")), Integer.parseInt(call.param(sizeKey)));
    }

    /** The users (by who) of the matching gifts, most worth first, one page. */
    private static List<Object> rank(Store store, Predicate<Store.GiftRecord> match, Function<Store.GiftRecord, String> who, int page, int size) {
        Map<String, Long> sums = new LinkedHashMap<>();
        for (Store.GiftRecord record : store.giftRecords) if (match.test(record)) sums.merge(who.apply(record), record.worth, Long::sum);
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Long> entry : sorted.subList(Math.min(sorted.size(), page * size), Math.min(sorted.size(), (page + 1) * size))) {
            Map<String, Object> row = ChatSocket.brief(store.user(entry.getKey()));
            row.put("price", String.valueOf(entry.getValue()));
            row.put("wealth_level", store.wealthLevels.getOrDefault(entry.getKey(), 0));
            rows.add(row);
        }
        return rows;
    }

    private static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long month() {
        return LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
