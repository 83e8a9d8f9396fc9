/*
 * Signs a user in, makes another user host of room 20001 on seat 0, and enters the room from the
 * hall. The host then calls inviteUpMic for the user through the API. The test checks and confirms
 * the invitation dialog that appears, then waits until the user sits on the first guest seat both
 * on screen and in the store.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.normemex.voice.TestServer;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The host invites a listener onto a seat (message 134); accepting puts the listener on the seat. */
@RunWith(RobolectricTestRunner.class)
public class SeatInviteTest {

    @Rule
    public TestServer server = new TestServer();
    /**
     * Kept in a field so leave() can destroy the service. It stays null if the test fails before
     * startRoomService.
     */
    private ServiceController<NotificationService> service;

    @After
    public void leave() {
        if (service != null) service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void anInvitationAcceptedTakesTheSeat() throws Exception {
        Store.User me = server.signedInUser(1);
        me.nickname = "小明";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Store.Room room = server.server.store.room("20001");
        Store.User host = server.server.store.addUser("13900000009");
        room.uid = host.uid;
        room.seats[0] = host.uid;
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        RoomActivity screen = Robolectric.buildActivity(RoomActivity.class, TestServer.tapFirstPartyRoom(main)).setup().get();
        service = TestServer.startRoomService();
        // seatName position 0 is the first guest seat, room.seats[1]. It reads 1号麦 while empty and
        // 小明 once the user sits there, as checked at the end.
        TestServer.waitUntil(() -> TestServer.chatShows(screen, "小明 进入房间") && "1号麦".equals(TestServer.seatName(screen, 0)));

        assertEquals(200, server.callAs(host, "usermic/voiceMic/inviteUpMic?rid=20001&userid=" + me.uid).get("code").getAsInt());
        // The invitation arrives asynchronously, so the test waits for a showing dialog instead of
        // reading it straight after the call.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog invitation = ShadowDialog.getLatestDialog();
        assertEquals("主持人邀请你上麦", ((TextView) invitation.findViewById(R.id.tv_message_message)).getText().toString());
        invitation.findViewById(R.id.tv_message_confirm).performClick();
        TestServer.waitUntil(() -> "小明".equals(TestServer.seatName(screen, 0)));
        assertEquals(me.uid, room.seats[1]);
    }
}
