/*
 * Exercises seat 0, the host seat, of party room 20001. The owner taps the empty seat to go live,
 * then agrees, mutes and kicks a seated user. An owner already seated sees the seat manager. A
 * non-owner is refused the seat but can go live through the server, after which the local user
 * follows them. signIn names user 1, resets ThrottleUtils and grants recording before each test.
 * enter sets the room's owner, opens the room from the matching list of the main tab and starts
 * the room service, and leave destroys that service. RoomDevice plays the second user, and the
 * test reads its messages with expect.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.normemex.voice.RoomDevice;
import com.normemex.voice.TestServer;
import com.normemex.voice.common.utils.ThrottleUtils;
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
import org.robolectric.shadows.ShadowToast;

/** The host seat of a party room: a host goes live on it from the screen; who is in the room sees the host and can follow. */
@RunWith(RobolectricTestRunner.class)
public class HostSeatTest {

    @Rule
    public TestServer server = new TestServer();

    private Store.User me;
    private Store.Room room;
    private RoomActivity screen;
    private ServiceController<NotificationService> service;

    @Before
    public void signIn() {
        me = server.signedInUser(1);
        me.nickname = "小明";
        // Reset so throttle state left by an earlier test cannot drop this test's taps.
        ThrottleUtils.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        room = server.server.store.room("20001");
    }

    @After
    public void leave() {
        // service is null if a test failed before enter started it.
        if (service != null) service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void theOwnerTapsTheEmptyHostSeatGoesLiveAndManagesTheSeats() throws Exception {
        // A second device joins room 20001 as another user and receives the room's messages.
        RoomDevice other = new RoomDevice(server.server, "20001", "13900000009", "小红");
        enter(me);
        anchorHead().performClick();
        // The other device must receive a message of type 102, whose body names micSite 0, the
        // host seat.
        JsonObject up = other.expect(102).getAsJsonObject("msgbody");
        assertEquals("0", up.get("micSite").getAsString());
        assertEquals(me.uid, room.seats[0]);
        TestServer.waitUntil(() -> anchorName().startsWith("小明"));

        // The footer shows the seat manager (麦管理), which agrees an applicant onto a seat.
        View manage = screen.findViewById(R.id.micManagerTv);
        TestServer.waitUntil(() -> manage.getVisibility() == View.VISIBLE);
        // The other user applies for a seat over HTTP. The idle lets the application reach the
        // manager's applicant list.
        server.callAs(other.user, "usermic/voiceMic/applyMic?rid=20001&num=1");
        TestServer.idle(500);
        manage.performClick();
        TestServer.idle(300);
        Dialog manager = ShadowDialog.getLatestDialog();
        // The applicants list is the rv_list inside the dialog's vp_mic pager.
        RecyclerView applicants = ((ViewGroup) manager.findViewById(R.id.vp_mic)).findViewById(R.id.rv_list);
        TestServer.waitUntil(() -> applicants.findViewHolderForAdapterPosition(0) != null);
        applicants.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_up_mic).performClick();
        // The agreed applicant appears on the first seat of the seat list, index 0, which is store
        // seat 1. Store seat 0 is the host seat, as the check on room.seats[1] after the kick
        // shows.
        TestServer.waitUntil(() -> "小红".equals(TestServer.seatName(screen, 0)));
        TestServer.idle(1000); // the seat lists that the seat message asks for

        // The host's card of a seated user mutes them and kicks them down.
        hostCard().findViewById(R.id.tv_mute).performClick();
        TestServer.waitUntil(() -> "小红(闭麦)".equals(TestServer.seatName(screen, 0)));
        TestServer.idle(1000); // seat taps closer than 1 s apart are dropped
        hostCard().findViewById(R.id.tv_kick).performClick();
        // Once kicked, the first seat shows its empty label again.
        TestServer.waitUntil(() -> "1号麦".equals(TestServer.seatName(screen, 0)));
        assertNull(room.seats[1]);
    }

    /** Taps the first seat: the card of who sits there, with the host's seat actions. */
    private Dialog hostCard() {
        RecyclerView seats = screen.findViewById(R.id.room_mic_view).findViewById(R.id.rv_list);
        seats.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog[] card = new Dialog[1];
        // The latest dialog counts as the host card once it is showing, has the kick key and shows
        // the host section.
        TestServer.waitUntil(() -> (card[0] = ShadowDialog.getLatestDialog()).isShowing() && card[0].findViewById(R.id.tv_kick) != null
                && card[0].findViewById(R.id.ll_host).getVisibility() == View.VISIBLE);
        return card[0];
    }

    @Test
    public void aHostEnteringOnTheHostSeatSeesTheSeatManager() {
        // The owner is seated in the store before entering, so the screen opens with the host on
        // seat 0 and no tap.
        room.seats[0] = me.uid;
        enter(me);
        TestServer.waitUntil(() -> screen.findViewById(R.id.micManagerTv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aListenerSeesTheHostGoLiveAndFollowsThem() throws Exception {
        RoomDevice host = new RoomDevice(server.server, "20001", "13900000009", "小红");
        // The other user owns the room here, so the local user enters as a listener from the party
        // list.
        enter(host.user);
        // Only a host may take the host seat.
        anchorHead().performClick();
        // A tap by a non-owner only gets the owner-only toast and leaves seat 0 empty.
        TestServer.waitUntil(() -> "只有房主可以开播".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(room.seats[0]);

        // The owner goes live by calling the live endpoint as themselves, and the JSON code must
        // be 200.
        assertEquals(200, server.callAs(host.user, "usermic/liveMic/live?type=0&str=s&rid=20001&uid=" + host.user.uid).get("code").getAsInt());
        TestServer.waitUntil(() -> anchorName().startsWith("小红"));
        // The follow label shows for a host the user does not yet follow. Tapping rl_follow hides
        // it and adds the host to the user's follows in the store.
        View follow = screen.findViewById(R.id.room_head).findViewById(R.id.tv_follow);
        TestServer.waitUntil(() -> follow.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.room_head).findViewById(R.id.rl_follow).performClick();
        TestServer.waitUntil(() -> follow.getVisibility() == View.GONE);
        assertTrue(server.server.store.follows.get(me.uid).contains(host.user.uid));
    }

    /** Enters room 20001, owned by owner: mine from the party tab's hosted rooms, another's from the party list. */
    private void enter(Store.User owner) {
        // The owner is set first because it decides which list of the main tab the room is tapped
        // from.
        room.uid = owner.uid;
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        Intent started = owner == me ? TestServer.tapFirstHostedRoom(main) : TestServer.tapFirstPartyRoom(main);
        screen = Robolectric.buildActivity(RoomActivity.class, started).setup().get();
        service = TestServer.startRoomService();
        // Entered once the chat shows the local user's entry line and the first seat shows its
        // empty label.
        TestServer.waitUntil(() -> TestServer.chatShows(screen, "小明 进入房间") && "1号麦".equals(TestServer.seatName(screen, 0)));
    }

    private View anchorHead() {
        return screen.findViewById(R.id.iv_anchor_head);
    }

    private String anchorName() {
        return ((TextView) screen.findViewById(R.id.tv_anchor_name)).getText().toString();
    }
}
