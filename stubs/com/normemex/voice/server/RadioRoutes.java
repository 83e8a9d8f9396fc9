// Replacement for the app's backend (see ReplacementServer): radio broadcasting (paths as LiveRoomApi names them):
// the live title that starts the user's own room as a radio with its host in it, and a host going live on a room's
// host seat (seat 0; the room hears it as seat message 102).
package com.normemex.voice.server;

import com.normemex.voice.server.ReplacementServer.ApiError;

final class RadioRoutes {
    private RadioRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("/room/roomTopic/updateLiveTitle", call -> {
            Store.User user = call.requireUser();
            String title = call.param("title");
            if (title == null || title.trim().isEmpty()) throw new ApiError(40001, "开播标题不能为空");
            Store.Room room = store.ownRoom(user.uid);
            if (room == null) throw new ApiError(40400, "你还没有房间");
            room.mobile_live_title = title.trim();
            room.room_type = 2;
            room.status = "1";
            if (room.online.add(user.uid)) room.usercount++;
            return null;
        });
        server.route("/usermic/liveMic/live", call -> {
            Store.User user = call.requireUser();
            Store.Room room = store.room(String.valueOf(call.param("rid")));
            if (room == null || !store.hosts(room, user.uid)) throw new ApiError(40302, "只有房主可以开播");
            if (room.seats[0] != null && !room.seats[0].equals(user.uid)) throw new ApiError(40309, "主持麦上有人");
            room.seats[0] = user.uid;
            room.status = "1";
            ChatSocket.send(room, 102, user, RoomSeatRoutes.seatBody(user, "0"));
            return null;
        });
    }
}
