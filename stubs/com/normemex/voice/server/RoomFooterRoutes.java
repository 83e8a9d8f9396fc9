// Replacement for the app's backend (see ReplacementServer): the room footer's game list (LiveRoomApi.getGameList).
package com.normemex.voice.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomFooterRoutes {
    private RoomFooterRoutes() {
    }

    static void register(ReplacementServer server) {
        server.route("/game/common/getGameList", call -> {
            call.requireUser();
            List<Object> games = new ArrayList<>();
            for (String[] game : server.store.games) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("game_name", game[0]);
                row.put("icon_url", "");
                row.put("url", server.url() + "h5/game/" + game[1] + "?rid=" + call.param("rid"));
                row.put("time", game[2]);
                games.add(row);
            }
            return games;
        });
    }
}
