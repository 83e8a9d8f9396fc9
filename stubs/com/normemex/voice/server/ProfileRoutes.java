// Replacement for the app's backend (see ReplacementServer): profile pages, follows, blocks, albums,
// prologues, voices, visits, reports and dynamics.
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
import java.util.concurrent.CopyOnWriteArrayList;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    /** user as viewer sees it: with the follow and block relation, fans and age. */
    static JsonObject profile(Store store, Store.User user, Store.User viewer) {
        JsonObject json = new Gson().toJsonTree(user).getAsJsonObject();
        String me = viewer == null ? "" : viewer.uid;
        json.addProperty("is_follow", store.follows.contains(me + ">" + user.uid) ? 1 : 0);
        json.addProperty("is_black", store.blacks.contains(me + ">" + user.uid) ? 1 : 0);
        json.addProperty("fanscount", store.follows.stream().filter(pair -> pair.endsWith(">" + user.uid)).count());
        json.addProperty("age", user.birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(user.birthday), LocalDate.now()).getYears());
        return json;
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/ucenter/follow/addFollow", call -> {
            Store.User user = call.requireUser();
            String target = other(store, user, call.param("followuid"));
            if (store.blacks.contains(user.uid + ">" + target)) throw new ApiError(40005, "已拉黑该用户，无法关注");
            store.follows.add(user.uid + ">" + target);
            return Map.of("is_follow", 1);
        });
        server.route("/ucenter/follow/cancleFollow", call -> {
            Store.User user = call.requireUser();
            store.follows.remove(user.uid + ">" + call.param("followuid"));
            return null;
        });
        // type 1 blocks (and drops the follow), 2 unblocks
        server.route("/ucenter/reportBlack/setBlack", call -> {
            Store.User user = call.requireUser();
            String pair = user.uid + ">" + other(store, user, call.param("uid"));
            boolean block = "1".equals(call.param("type"));
            if (block) {
                store.blacks.add(pair);
                store.follows.remove(pair);
            } else {
                store.blacks.remove(pair);
            }
            return Map.of("type", block ? 1 : 2);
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

    /** The uid of another existing user. */
    private static String other(Store store, Store.User user, String uid) {
        if (store.user(uid) == null || user.uid.equals(uid)) throw new ApiError(40400, "用户不存在");
        return uid;
    }
}
