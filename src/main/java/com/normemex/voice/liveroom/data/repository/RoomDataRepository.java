package com.normemex.voice.liveroom.data.repository;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.nschat.lib.connection.ChatConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room chat socket: connects the room's chat (nschat.lib) and reports to the room manager's handler each
 * frame's text (80000) and the state: connected (80001), connecting (80002), not reachable (80004), channel
 * broken (80012). Sends chat frames (msgid 3) and the join that greets the room (1001).
 */
public class RoomDataRepository {

    private static final RoomDataRepository INSTANCE = new RoomDataRepository();

    private RoomInfoEntity room;
    private Handler handler;
    private ChatConnection connection;

    public static RoomDataRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void loadRoomInfo(RoomInfoEntity room, Handler handler) {
        this.room = room;
        this.handler = handler;
        connect();
    }

    /** Keeps the room's fresh info for the next connection. */
    public synchronized void saveRoomInfo(RoomInfoEntity room) {
        this.room = room;
    }

    /** Drops the connection and connects the saved room anew. */
    public void clearRoomCache() {
        connect();
    }

    public void sendJson(String msg, String emojiId) throws JSONException {
        send(3, speak(msg, emojiId));
    }

    public void sendExpression(ExpressionEntity expression) throws JSONException {
        send(3, new JSONObject().put("emoj", new JSONObject(new Gson().toJson(expression))));
    }

    /** A chat line to one user of the room (dstuid). */
    public void sendSpeak(UserEntity user, int os, String msg, String tip) throws JSONException {
        send(3, speak(msg, tip).put("dstuid", Integer.parseInt(user.getUid())));
    }

    private static JSONObject speak(String msg, String emojiId) throws JSONException {
        JSONObject body = new JSONObject().put("content", msg);
        return TextUtils.isEmpty(emojiId) ? body : body.put("emojid", emojiId);
    }

    /** Joins the connected room: the server greets everyone in it with this user's enter message. */
    public void syncRoomState() {
        try {
            send(1001, new JSONObject());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void clearRoomData() {
        if (connection != null) connection.close();
        connection = null;
        room = null;
        handler = null;
    }

    private synchronized void connect() {
        if (connection != null) connection.close();
        if (room == null) return;
        Handler target = handler;
        connection = new ChatConnection(AppCnfSpHelper.getInstance().getServerUrl(), AppConfig.getToken());
        connection.connect(String.valueOf(room.getRid()), new ChatConnection.Listener() {
            @Override
            public void onConnecting() {
                target.sendEmptyMessage(80002);
            }

            @Override
            public void onConnected() {
                target.sendEmptyMessage(80001);
            }

            @Override
            public void onFrame(String frame) {
                target.obtainMessage(80000, frame).sendToTarget();
            }

            @Override
            public void onDisconnected(boolean channelBroken) {
                target.sendEmptyMessage(channelBroken ? 80012 : 80004);
            }
        });
    }

    private synchronized void send(int msgid, JSONObject body) throws JSONException {
        if (connection == null) return;
        JSONObject head = new JSONObject().put("msgid", msgid).put("rid", room.getRid());
        connection.send(new JSONObject().put("msghead", head).put("msgbody", body).toString());
    }
}
