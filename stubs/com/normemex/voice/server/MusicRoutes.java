// Replacement for the app's backend (see ReplacementServer): the room's music list (paged, searched), reports on
// a song, and a user's upload of a song (an upload token, then applyRecommendMusic adds the stored file to the list).
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

final class MusicRoutes {
    private static final int SEARCH_PAGE_SIZE = 50;

    private MusicRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/music/musicList/recommendMusicList", call ->
                page(server, store.songs, Integer.parseInt(call.param("page")), Integer.parseInt(call.param("pageSize"))));
        server.route("/music/musicList/search", call -> {
            String key = call.param("key") == null ? "" : call.param("key");
            List<Store.Song> found = store.songs.stream()
                    .filter(s -> s.music_name.contains(key) || s.music_singer.contains(key)).collect(Collectors.toList());
            return page(server, found, Integer.parseInt(call.param("page")), SEARCH_PAGE_SIZE);
        });
        server.route("/music/reportMusic/addReportMusic", call -> {
            call.requireUser();
            if (store.songs.stream().noneMatch(s -> String.valueOf(s.id).equals(call.param("music_id")))) {
                throw new ApiError(40400, "歌曲不存在");
            }
            store.musicReports.add(Map.copyOf(call.params));
            return null;
        });
        server.route("/music/uploadMusic/getUploadToken", call -> {
            Store.User user = call.requireUser();
            String token = UUID.randomUUID().toString();
            String key = "music/" + user.uid + "/" + token + "." + call.param("suffix");
            store.uploadTokens.put(token, key);
            return Collections.singletonList(Map.of("token", token, "key", key));
        });
        server.route("/music/uploadMusic/applyRecommendMusic", call -> {
            Store.User user = call.requireUser();
            String key = call.param("key");
            if (key == null || !key.startsWith("music/" + user.uid + "/") || !store.files.containsKey(key)) {
                throw new ApiError(40001, "音乐文件无效");
            }
            if (call.param("music_name") == null || call.param("music_name").isEmpty()) throw new ApiError(40002, "请填写歌名");
            store.songs.add(0, new Store.Song(store.nextSongId.getAndIncrement(), call.param("music_name"),
                    call.param("music_singer"), key, Integer.parseInt(call.param("duration"))));
            return null;
        });
    }

    /** One page (from 0) of songs, their urls on this server. */
    private static List<Map<String, Object>> page(ReplacementServer server, List<Store.Song> songs, int page, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Song s : songs.subList(Math.min(page * size, songs.size()), Math.min((page + 1) * size, songs.size()))) {
            out.add(Map.of("id", s.id, "music_name", s.music_name, "music_singer", s.music_singer,
                    "music_url", server.url() + "files/" + s.music_url, "duration", s.duration));
        }
        return out;
    }
}
