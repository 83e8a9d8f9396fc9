// Replacement for the app's backend (see ReplacementServer): profile pages, follows, albums, prologues,
// voices, visits, reports and dynamics (blocks: MineRoutes).
package com.normemex.voice.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normemex.voice.server.ReplacementServer.ApiError;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    /** user as viewer sees it: with the follow and block relation, fans, age and own room (rid); the own diamonds (money) too. */
    static JsonObject profile(Store store, Store.User user, Store.User viewer) {
        JsonObject json = new Gson().toJsonTree(user).getAsJsonObject();
        String me = viewer == null ? "" : viewer.uid;
        json.addProperty("is_follow", followed(store, me).contains(user.uid) ? 1 : 0);
        json.addProperty("is_black", store.blocked.getOrDefault(me, Collections.emptySet()).contains(user.uid) ? 1 : 0);
        json.addProperty("fanscount", store.follows.values().stream().filter(set -> set.contains(user.uid)).count());
        json.addProperty("age", user.birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(user.birthday), LocalDate.now()).getYears());
        if (user == viewer) json.addProperty("money", String.valueOf(store.diamonds.getOrDefault(user.uid, 0L)));
        Store.Room own = store.ownRoom(user.uid);
        if (own != null) json.addProperty("rid", Integer.parseInt(own.rid));
        // the avatar of the user's top fan: who sent them the most in gifts
        store.giftRecords.stream().filter(gift -> gift.to.equals(user.uid))
                .collect(Collectors.groupingBy(gift -> gift.from, Collectors.summingLong(gift -> gift.worth))).entrySet().stream()
                .max(Map.Entry.comparingByValue()).ifPresent(fan -> json.addProperty("love_top1", store.user(fan.getKey()).headimage));
        return json;
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/ucenter/follow/addFollow", call -> {
            Store.User user = call.requireUser();
            String target = other(store, user, call.param("followuid"));
            if (store.blocked.getOrDefault(user.uid, Collections.emptySet()).contains(target)) {
                throw new ApiError(40005, "已拉黑该用户，无法关注");
            }
            followed(store, user.uid).add(target);
            return Map.of("is_follow", 1);
        });
        server.route("/ucenter/follow/cancleFollow", call -> {
            followed(store, call.requireUser().uid).remove(call.param("followuid"));
            return null;
        });
        server.route("/ucenter/reportBlack/reportUser", call -> {
            Store.User user = call.requireUser();
            other(store, user, call.param("report_uid"));
            store.reports.add(Map.of("from", user.uid, "uid", call.param("report_uid"), "reason", String.valueOf(call.param("reason"))));
            return null;
        });
        server.route("/ucenter/userAlbum/getUserPhoto", call -> store.album(call.param("uid")));
        server.route("/ucenter/userAlbum/delPhoto", call -> {
            List<Store.Photo> album = store.album(call.requireUser().uid);
            if (!album.removeIf(photo -> String.valueOf(photo.id).equals(call.param("photo_id")))) {
                throw new ApiError(40400, "照片不存在");
            }
            return null;
        });
        server.route("/ucenter/user/getPrologue", call -> Map.of("prologue", store.prologues.getOrDefault(call.requireUser().uid, "")));
        server.route("/ucenter/user/setPrologue", call -> {
            store.prologues.put(call.requireUser().uid, String.valueOf(call.param("prologue")));
            return null;
        });
        server.route("/chara/userSound/getUserSound", call -> {
            Store.Voice voice = store.voices.get(call.param("uid"));
            return voice != null ? voice : Map.of("sound_url", "", "duration", 0);
        });
        server.route("/dynamic/access/accessUser", call -> {
            store.visits.add(call.requireUser().uid + ">" + call.param("uid"));
            return null;
        });
        server.route("/dynamic/dynamicList/getUserDynamicList", call -> {
            List<Store.Dynamic> list = new ArrayList<>(store.dynamics.getOrDefault(call.param("uid"), Collections.emptyList()));
            Collections.reverse(list);
            return list;
        });
        server.route("/dynamic/dynamicAction/addDynamic", call -> {
            Store.User user = call.requireUser();
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) throw new ApiError(40006, "内容不能为空");
            Store.Dynamic dynamic = new Store.Dynamic();
            List<Store.Dynamic> list = store.dynamics.computeIfAbsent(user.uid, k -> new CopyOnWriteArrayList<>());
            dynamic.dynamicid = user.uid + "_" + (list.size() + 1);
            dynamic.content = content;
            dynamic.datetime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            list.add(dynamic);
            return null;
        });
    }

    /** The uids uid follows. */
    private static Set<String> followed(Store store, String uid) {
        return store.follows.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    /** The uid of another existing user. */
    private static String other(Store store, Store.User user, String uid) {
        if (store.user(uid) == null || user.uid.equals(uid)) throw new ApiError(40400, "用户不存在");
        return uid;
    }
}
