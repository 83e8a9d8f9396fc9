// Replacement for the app's backend (see ReplacementServer): the room's gifts (gift tabs, stock, sending with
// diamonds, heat and the room's gift frames 8/131/111/24/36), coupons, follow, and charge orders, which stay
// unpaid unless the payment answered paid.
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class RoomGiftRoutes {
    private RoomGiftRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        store.giftTabs.add(Arrays.asList(gift(2, "鲜花", "0", "1", "0"), gift(10, "玫瑰", "10", "1", "0"),
                gift(11, "爱心", "52", "1", "1"), gift(12, "跑车", "1000", "1", "0"), gift(4, "福利红包", "100", "13", "0"),
                gift(3, "真爱红包", "520", "13", "0")));
        store.giftTabs.add(Arrays.asList(gift(20, "皇冠", "500", "9", "0"), gift(21, "周星", "200", "4", "0")));
        store.giftTabs.add(new ArrayList<>());

        server.route("/gift/giftList/getGiftList", call -> {
            Store.User user = call.requireUser();
            store.giftTabs.get(0).get(0).have = store.flowers.getOrDefault(user.uid, 1);
            return store.giftTabs;
        });
        server.route("/gift/giftList/getSotckGift", call -> {
            Store.User user = store.userByToken(call.param("token"));
            if (user == null) throw new ApiError(40100, "请先登录");
            List<Store.Gift> owned = new ArrayList<>();
            store.stock.getOrDefault(user.uid, Map.of()).forEach((gid, num) -> {
                Store.Gift gift = find(store, gid);
                gift.num = num;
                if (num > 0) owned.add(gift);
            });
            return owned;
        });
        server.route("/gift/sendGift/send", call -> send(store, call, false));
        server.route("/gift/sendGift/sendMore", call -> send(store, call, true));
        server.route("/gift/giftList/useCoupon", call -> {
            call.requireUser();
            return Map.of("state", Integer.parseInt(call.param("type")));
        });
        server.route("/ucenter/follow/getFollowStatus", call -> {
            Store.User user = call.requireUser();
            boolean follows = store.follows.getOrDefault(user.uid, Set.of()).contains(call.param("followuid"));
            return Map.of("isFollow", follows ? 1 : 0, "uid", call.param("followuid"));
        });
        server.route("/mobile/pay/createOrder", call -> {
            Store.User user = call.requireUser();
            String id = UUID.randomUUID().toString();
            store.orders.put(id, new String[]{user.uid, call.param("amount"), "unpaid"});
            return Map.of("orderid", id, "payinfo", "order=" + id);
        });
        server.route("/ucenter/userNoble/payFail", call -> {
            order(store, call)[2] = "failed";
            return null;
        });
        server.route("/mobile/pay/checkOrder", call -> {
            String[] order = order(store, call);
            if (!order[2].equals("unpaid")) throw new ApiError(40300, "订单已处理");
            order[2] = "paid";
            // the one-yuan pack (OneChargeActivity pays 1 yuan) or another charge: the gift panel stops offering it
            if ("1".equals(order[1])) store.user(order[0]).is_one_bag = 1;
            else store.user(order[0]).is_charge = 1;
            long gain = Long.parseLong(order[1]) * 10;
            long money = store.diamonds.merge(order[0], gain, Long::sum);
            return Map.of("money", String.valueOf(money), "tokencoin", "0", "gain", gain);
        });
    }

    private static Store.Gift gift(int gid, String name, String price, String tab, String combo) {
        Store.Gift gift = new Store.Gift();
        gift.gid = gid;
        gift.name = name;
        gift.price = price;
        gift.tab = tab;
        gift.streamer_num = combo;
        return gift;
    }

    private static Store.Gift find(Store store, int gid) {
        for (List<Store.Gift> tab : store.giftTabs) {
            for (Store.Gift gift : tab) {
                if (gift.gid == gid) return gift;
            }
        }
        throw new ApiError(40400, "礼物不存在");
    }

    private static String[] order(Store store, ReplacementServer.Call call) {
        call.requireUser();
        String[] order = store.orders.get(String.valueOf(call.param("orderid")));
        if (order == null) throw new ApiError(40400, "订单不存在");
        return order;
    }

    /**
     * Sends a gift from the caller to each uid of dstuid (a comma list): from stock (isstock=1) or for diamonds
     * (4202 when short, nothing spent), the free flower once. Each receiver's heat grows by the gift's worth.
     */
    private static Object send(Store store, ReplacementServer.Call call, boolean more) {
        Store.User user = call.requireUser();
        Store.Room room = store.room(String.valueOf(call.param("rid")));
        if (room == null) throw new ApiError(40400, "房间不存在");
        Store.Gift gift = find(store, Integer.parseInt(call.param("gid")));
        int count = Integer.parseInt(call.param("count"));
        List<Store.User> getters = new ArrayList<>();
        for (String uid : String.valueOf(call.param("dstuid")).split(",")) {
            Store.User getter = store.user(uid.trim());
            if (getter == null || !room.online.contains(getter.uid)) throw new ApiError(40401, "对方不在房间中");
            getters.add(getter);
        }
        long worth = Long.parseLong(gift.price) * count;
        boolean stock = "1".equals(call.param("isstock"));
        Map<String, Object> back = new LinkedHashMap<>();
        back.put("gid", gift.gid);
        synchronized (store) {
            if (gift.gid == 2) {
                if (store.flowers.getOrDefault(user.uid, 1) < count * getters.size()) throw new ApiError(40302, "鲜花还没准备好");
                store.flowers.put(user.uid, 0);
                back.put("have", 0);
                back.put("remaintime", 60);
            } else if (stock) {
                Map<Integer, Integer> owned = store.stock.computeIfAbsent(user.uid, k -> new LinkedHashMap<>());
                int left = owned.getOrDefault(gift.gid, 0) - count * getters.size();
                if (left < 0) throw new ApiError(40303, "库存不足");
                owned.put(gift.gid, left);
                ChatSocket.send(room, 36, user, user, Map.of("gid", gift.gid, "nums", left, "uid", user.uid));
            } else {
                long money = store.diamonds.getOrDefault(user.uid, 0L) - worth * getters.size();
                if (money < 0) throw new ApiError(4202, "钻石不足");
                store.diamonds.put(user.uid, money);
                ChatSocket.send(room, 24, user, user, Map.of("money", String.valueOf(money), "tokencoin", "0"));
            }
        }
        List<String> names = new ArrayList<>();
        Map<String, Integer> micnums = new LinkedHashMap<>();
        Map<String, String> heads = new LinkedHashMap<>();
        for (Store.User getter : getters) {
            long heat = store.heat.merge(getter.uid, worth, Long::sum);
            store.giftRecords.add(new Store.GiftRecord(room.rid, user.uid, getter.uid, worth));
            names.add(getter.nickname);
            int site = Arrays.asList(room.seats).indexOf(getter.uid);
            micnums.put(getter.uid, site);
            heads.put(getter.uid, getter.headimage);
            if (site >= 0) ChatSocket.send(room, 111, user, Map.of("uid", getter.uid, "micSite", String.valueOf(site), "hotprice", heat));
            RoomFooterRoutes.scored(room, user, site, worth);
            if (!more) {
                Map<String, Object> to = ChatSocket.brief(getter);
                to.put("micnum", String.valueOf(site));
                ChatSocket.send(room, 8, user, Map.of("gift", frameGift(gift, count, room, worth), "sender", ChatSocket.brief(user), "getter", to));
            }
        }
        if (more) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("is_all", "1".equals(call.param("is_all")));
            body.put("sender", ChatSocket.brief(user));
            body.put("getter", Map.of("allNickName", String.join(",", names), "micnum", micnums, "headimage", heads));
            Map<String, Object> frameGift = frameGift(gift, count, room, worth * getters.size());
            frameGift.put("oneUserGetGiftCount", count);
            body.put("gift", frameGift);
            ChatSocket.send(room, 131, user, body);
        }
        return back;
    }

    /** The gift of a gift frame; hotprice is the room's heat after it. */
    private static Map<String, Object> frameGift(Store.Gift gift, int count, Store.Room room, long worth) {
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("gid", gift.gid);
        frame.put("giftname", gift.name);
        frame.put("giftcount", count);
        synchronized (room) {
            frame.put("hotprice", String.valueOf(room.hot_price += worth));
        }
        return frame;
    }
}
