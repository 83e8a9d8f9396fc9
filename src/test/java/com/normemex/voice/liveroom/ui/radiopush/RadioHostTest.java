package com.normemex.voice.liveroom.ui.radiopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.normemex.voice.TestServer;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.RadioBroadcastingActivity;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RadioHostTest {

    @Rule
    public TestServer server = new TestServer();

    /** The host taps their radio room among the hosted rooms, goes live on its host seat for listeners, and closes it. */
    @Test
    public void theHostGoesLiveFromTheHostedRoomsAndClosingEndsIt() throws Exception {
        Store.User me = server.signedInUser(1);
        me.nickname = "电台主播";
        Store.Room room = server.server.store.room("20001");
        room.uid = me.uid;
        room.nickname = me.nickname;
        room.room_type = 2;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        Intent setupScreen = TestServer.tapFirstHostedRoom(main);
        assertEquals(RadioBroadcastingActivity.class.getName(), setupScreen.getComponent().getClassName());

        RadioBroadcastingActivity setup = Robolectric.buildActivity(RadioBroadcastingActivity.class, setupScreen).setup().get();
        ((EditText) setup.findViewById(R.id.et_topic)).setText("今晚的电台");
        setup.findViewById(R.id.tv_start_live_broadcast).performClick();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = TestServer.nextStarted()) != null);
        RadioPushActivity radio = Robolectric.buildActivity(RadioPushActivity.class, next[0]).setup().get();
        ServiceController<NotificationService> service = TestServer.startRoomService();
        TestServer.waitUntil(() -> "电台主播".equals(text(radio, R.id.tv_room_title)));
        assertEquals("今晚的电台", text(radio, R.id.tv_room_name));
        assertEquals("ID:20001", text(radio, R.id.tv_room_id));
        assertEquals(me.uid, room.seats[0]);
        assertEquals("电台主播", text(radio, R.id.tv_live_title)); // the radio's host, in place of the seats

        Store.User listener = server.server.store.addUser("13900000005");
        JsonObject entered = server.callAs(listener, "room/roomLive/enterRoom?rid=20001").getAsJsonObject("data");
        assertEquals(1, entered.get("status").getAsInt());

        radio.findViewById(R.id.iv_exit_room).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        TestServer.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        TestServer.waitUntil(() -> !room.online.contains(me.uid));
        assertNull(room.seats[0]);
    }

    private static String text(RadioPushActivity radio, int id) {
        return ((TextView) radio.findViewById(id)).getText().toString();
    }
}
