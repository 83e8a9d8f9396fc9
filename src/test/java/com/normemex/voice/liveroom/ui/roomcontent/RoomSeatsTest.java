package com.normemex.voice.liveroom.ui.roomcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normemex.voice.TestServer;
import com.normemex.voice.common.utils.ThrottleUtils;
import com.normemex.voice.livehall.ui.fragment.HallPartyFragment;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The seats of a room: a user applies on the room screen; the room's host (another phone) agrees, mutes, kicks, locks. */
@RunWith(RobolectricTestRunner.class)
public class RoomSeatsTest {

    @Rule
    public TestServer server = new TestServer();

    private Store.User me;
    private Store.User host;
    private Store.Room room;
    private RoomActivity screen;
    private ServiceController<NotificationService> service;

    @Before
    public void enterFromTheHall() {
        me = server.signedInUser(1);
        me.nickname = "小明";
        ThrottleUtils.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        room = server.server.store.room("20001");
        host = server.server.store.addUser("13900000009");
        host.nickname = "房主";
        room.uid = host.uid;
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        RecyclerView rooms = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HallPartyFragment) rooms = page.requireView().findViewById(R.id.rv_recommand);
        }
        RecyclerView list = rooms;
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent[] started = new Intent[1];
        TestServer.waitUntil(() -> (started[0] = TestServer.nextStarted()) != null);
        screen = Robolectric.buildActivity(RoomActivity.class, started[0]).setup().get();
        Intent roomService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(NotificationService.class, roomService).create().startCommand(0, 1);
        TestServer.waitUntil(() -> entered() && "1号麦".equals(seat(0)));
    }

    @After
    public void leave() {
        service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void takeASeatAndHangUp() throws IOException {
        Dialog dialog = tapSeat(0);
        dialog.findViewById(R.id.btn_apply).performClick();
        TestServer.waitUntil(() -> room.applies.containsKey(me.uid));
        assertFalse(dialog.isShowing());

        // Applying twice is refused: the queue holds the user once.
        tapSeat(1).findViewById(R.id.btn_apply).performClick();
        TestServer.idle(300);
        assertEquals(1, room.applies.size());
        assertEquals("1", room.applies.get(me.uid));

        JsonObject applies = hostCalls("usermic/voiceMic/applyList?rid=20001");
        assertEquals("小明", applies.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("nickname").getAsString());
        assertEquals(200, hostCalls("usermic/voiceMic/allowUpMic?type=1&rid=20001&uid=" + me.uid).get("code").getAsInt());
        TestServer.waitUntil(() -> "小明".equals(seat(0)));
        assertEquals(me.uid, room.seats[1]);
        assertTrue(room.applies.isEmpty());

        // On the seat, the dialog manages it: own mic off and on, then hang up.
        dialog = tapSeat(0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_hang_up).getVisibility());
        dialog.findViewById(R.id.rl_mute).performClick();
        TestServer.waitUntil(() -> "小明(闭麦)".equals(seat(0)));
        TestServer.idle(2100);
        dialog.findViewById(R.id.rl_mute).performClick();
        TestServer.waitUntil(() -> "小明".equals(seat(0)));
        dialog.findViewById(R.id.btn_hang_up).performClick();
        TestServer.waitUntil(() -> "1号麦".equals(seat(0)));
        assertEquals(null, room.seats[1]);
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void theHostLocksASeatMutesAndKicksDown() throws IOException {
        assertEquals(200, hostCalls("usermic/voiceMic/lockMic?type=1&rid=20001&num=2").get("code").getAsInt());
        TestServer.waitUntil(() -> "2号麦(已锁)".equals(seat(1)));
        tapSeat(1).findViewById(R.id.btn_apply).performClick();
        TestServer.idle(300);
        assertTrue(room.applies.isEmpty());
        assertEquals(40310, callAs(me, "usermic/voiceMic/lockMic?type=0&rid=20001&num=2").get("code").getAsInt());

        tapSeat(0).findViewById(R.id.btn_apply).performClick();
        TestServer.waitUntil(() -> room.applies.containsKey(me.uid));
        hostCalls("usermic/voiceMic/allowUpMic?type=1&rid=20001&uid=" + me.uid);
        TestServer.waitUntil(() -> "小明".equals(seat(0)));

        hostCalls("usermic/voiceMic/setUserMute?rid=20001&mute=1&uid=" + me.uid);
        TestServer.waitUntil(() -> "小明(闭麦)".equals(seat(0)));
        assertEquals(410, callAs(me, "usermic/voiceMic/changeMicVoice?rid=20001&mute=0").get("code").getAsInt());
        hostCalls("usermic/voiceMic/setUserMute?rid=20001&mute=0&uid=" + me.uid);
        TestServer.waitUntil(() -> "小明".equals(seat(0)));

        hostCalls("usermic/voiceMic/applyKickMic?rid=20001&uid=" + me.uid);
        TestServer.waitUntil(() -> "1号麦".equals(seat(0)));
        assertEquals(null, room.seats[1]);
        assertFalse(screen.isFinishing());
    }

    private Dialog tapSeat(int position) {
        RecyclerView seats = screen.findViewById(R.id.rv_room_mic);
        seats.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestServer.idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private String seat(int position) {
        RecyclerView seats = screen.findViewById(R.id.rv_room_mic);
        RecyclerView.ViewHolder holder = seats.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_mic_name)).getText().toString();
    }

    private boolean entered() {
        RecyclerView chat = screen.findViewById(R.id.rv_chat);
        for (int i = 0; i < chat.getChildCount(); i++) {
            View line = chat.getChildAt(i);
            if (line instanceof TextView && ((TextView) line).getText().toString().contains("小明 进入房间")) return true;
        }
        return false;
    }

    private JsonObject hostCalls(String path) throws IOException {
        return callAs(host, path);
    }

    private JsonObject callAs(Store.User user, String path) throws IOException {
        Request request = new Request.Builder().url(server.server.url() + path).header("token", user.token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }
}
