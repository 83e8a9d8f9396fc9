// Replacement for the app's backend (see ReplacementServer): the paths it answers, as the app's API
// interfaces name them.
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

import java.util.Collections;
import java.util.Map;

final class Routes {
    private Routes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;

        // splash
        server.route("/common/appConf/getAppConf", call -> Map.of("verify_conf", Map.of("status", 0)));
        server.route("/common/advert/getStartAd", call -> store.ads);
        server.route("/common/appConf/getCustomerService",
                call -> Collections.singletonList(Map.of("qq", "800000000", "wechat", "voice_service", "phone", "400-000-0000")));
        server.route("/common/appInfo/appVersion", call -> Map.of("version", "1.0", "is_update", 0));
        server.route("/room/room/getRoomStatus", call -> {
            throw new ApiError(40400, "房间不存在");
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
