// Replacement for the app's backend (see ReplacementServer): find friends — voice cards, the user's own voice
// (upload and save) and likes (two users who like each other are friends).
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers the find-friends routes, which read and write the shared Store's voices (by uid),
 * uploadTokens, files and likes. A voice is saved in two steps. getUploadUserSoundToken hands out
 * a token and a storage key under the caller's uid. saveUserSound then accepts only a URL that
 * points at a stored file under that uid, and puts a Voice for the caller that getSoundList and
 * getFriendInfo read back.
 */
final class FriendRoutes {
    private FriendRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        // other users with a voice card, by uid, a page at a time (page counts from 0)
        server.route("/chara/userSound/getSoundList", call -> {
            Store.User me = call.requireUser();
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Store.User user : store.users()) {
                Store.Voice voice = store.voices.get(user.uid);
                // The caller is left out by identity (user == me), so only other users who have
                // saved a voice become cards.
                if (voice == null || user == me) continue;
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("uid", user.uid);
                card.put("nickname", user.nickname);
                card.put("headimage", user.headimage);
                card.put("sex", user.sex);
                card.put("user_sound", voice);
                cards.add(card);
            }
            // Sorting parses uids as numbers, so "9" comes before "10", where a string compare
            // would put "10" first.
            cards.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("uid")), Long.parseLong((String) b.get("uid"))));
            // Example: pagesize 10 and page 2 give from 20, so the page holds cards 20 to 29,
            // clipped to the list. A page past the end gives an empty list. A missing or
            // non-numeric pagesize or page makes parseInt throw NumberFormatException.
            int size = Integer.parseInt(call.param("pagesize")), from = Integer.parseInt(call.param("page")) * size;
            return new ArrayList<>(cards.subList(Math.min(from, cards.size()), Math.min(from + size, cards.size())));
        });
        server.route("/chara/userSound/getUploadUserSoundToken", call -> {
            Store.User user = call.requireUser();
            String token = UUID.randomUUID().toString();
            // The key puts the caller's uid in the path, and saveUserSound checks that same
            // "sound/<uid>/" prefix, which ties a saved file to its uploader.
            String key = "sound/" + user.uid + "/" + token + ".m4a";
            store.uploadTokens.put(token, key);
            return Collections.singletonList(Map.of("token", token, "key", key));
        });
        server.route("/chara/userSound/saveUserSound", call -> {
            Store.User user = call.requireUser();
            String url = call.param("sound_url"), prefix = server.url() + "files/";
            // For uid 42 the URL must start with server.url() + "files/sound/42/". The rest after
            // "files/", such as "sound/42/x.m4a", must also be a key in store.files. A missing
            // sound_url fails this check the same way.
            if (url == null || !url.startsWith(prefix + "sound/" + user.uid + "/") || !store.files.containsKey(url.substring(prefix.length()))) {
                throw new ApiError(40001, "声音文件无效");
            }
            Store.Voice voice = new Store.Voice();
            voice.sound_url = url;
            voice.duration = Integer.parseInt(call.param("duration"));
            store.voices.put(user.uid, voice);
            return voice;
        });
        server.route("/chara/userSound/likeUser", call -> {
            Store.User user = call.requireUser();
            if (store.user(call.param("uid")) == null) throw new ApiError(40400, "用户不存在");
            // The like set is created on first use as a concurrent set, so repeating a like
            // changes nothing. is_friend is whatever store.isFriend says for the pair.
            store.likes.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet()).add(call.param("uid"));
            return Map.of("is_friend", store.isFriend(user.uid, call.param("uid")) ? 1 : 0);
        });
        // the caller's own card, which a like carries into the chat it opens
        server.route("/chara/friend/getFriendInfo", call -> {
            Store.User user = call.requireUser();
            // A user without a voice gets a fresh Voice that is not stored, so they still stay out
            // of getSoundList.
            Store.Voice voice = store.voices.getOrDefault(user.uid, new Store.Voice());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", user.uid);
            info.put("nickname", user.nickname);
            info.put("headimage", user.headimage);
            info.put("sound_url", voice.sound_url);
            info.put("duration", voice.duration);
            return info;
        });
    }
}
