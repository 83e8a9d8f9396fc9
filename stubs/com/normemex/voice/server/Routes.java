// Replacement for the app's backend (see ReplacementServer): the paths it answers, as the app's API
// interfaces name them; also a stand-in for the H5 site (under /h5/).
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

final class Routes {
    private Routes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;

        // splash
        server.route("/common/appConf/getAppConf", call -> Map.of("verify_conf", Map.of("status", 0)));
        // the start ad: a room ad (its picture served under /files/)
        Store.Ad ad = new Store.Ad();
        ad.ad_type = "2";
        ad.rid = "20001";
        ad.pic_url = server.url() + "files/ad/start.png";
        store.files.put("ad/start.png", UserRoutes.png(0xFF8A65));
        store.ads.add(ad);
        server.route("/common/advert/getStartAd", call -> store.ads);
        server.route("/common/appConf/getCustomerService",
                call -> Collections.singletonList(Map.of("qq", "800000000", "wechat", "voice_service", "phone", "400-000-0000")));
        server.route("/common/appInfo/appVersion", call -> Map.of("version", "1.0", "is_update", 0));
        server.route("/room/room/getRoomStatus", call -> {
            Store.Room room = store.room(call.param("rid"));
            if (room == null) throw new ApiError(40400, "房间不存在");
            return Map.of("status", Integer.parseInt(room.status), "uid", room.uid);
        });
        // the H5 site (the app's setting h5_url points at /h5/): a plain page standing in for each of its pages
        server.context("/h5/", exchange -> {
            String page = exchange.getRequestURI().getPath().substring("/h5/".length());
            byte[] html = ("<html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body><p>H5 页面 " + page
                    + "（替身页）</p></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, html.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(html);
            }
        });

        UserRoutes.register(server);
        ProfileRoutes.register(server);
        MineRoutes.register(server);
        HallRoutes.register(server);
        RoomRoutes.register(server);
        FriendRoutes.register(server);
        RoomExtraRoutes.register(server);
        RoomSeatRoutes.register(server);
        RoomGiftRoutes.register(server);
        RoomHeadRoutes.register(server);
        RoomFooterRoutes.register(server);
        RadioRoutes.register(server);
        RoomRankRoutes.register(server);
        MusicRoutes.register(server);
        ResourceRoutes.register(server);
        server.route("/ucenter/user/getUserInfo", call -> {
            call.requireUser();
            Store.User user = store.user(call.param("uid"));
            if (user == null) throw new ApiError(40400, "用户不存在");
            return ProfileRoutes.profile(store, user, call.user);
        });
    }
}
