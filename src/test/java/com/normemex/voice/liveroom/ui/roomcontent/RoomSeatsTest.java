package com.normemex.voice.liveroom.ui.roomcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestServer;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.ThrottleUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.MicStatusManager;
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

/**
 * The seats of a room, through the seat view (LiveRoomMicListView): a user takes a seat by tapping it and hangs up in
 * the seat dialog; the host locks a seat from the seat view and agrees, mutes and kicks in the manager dialog, and
 * frees the seats there.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSeatsTest {

    @Rule
    public TestServer server = new TestServer();

    private Store.User me;
    private Store.User other;
    private Store.Room room;
    private RoomActivity screen;
    private ServiceController<NotificationService> service;

    @Before
    public void signIn() {
        me = server.signedInUser(1);
        me.nickname = "小明";
        ThrottleUtils.reset();
        // A fresh process: no seat state left from a room of an earlier test.
        MicStatusManager.getInstance().resetAll();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        room = server.server.store.room("20001");
        other = server.server.store.addUser("13900000009");
        other.nickname = "小红";
    }

    /** The room's host sits on the host seat; the signed-in user enters the room from the hall (its hosted room is not listed). */
    private void enter(Store.User host) {
        room.seats[0] = host.uid;
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        room.uid = host.uid;
        Intent started = TestServer.tapFirstPartyRoom(main);
        screen = Robolectric.buildActivity(RoomActivity.class, started).setup().get();
        service = TestServer.startRoomService();
        TestServer.waitUntil(() -> entered() && "1号麦".equals(seat(0)));
    }

    @After
    public void leave() {
        if (service != null) service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void takeASeatAndHangUp() throws IOException {
        enter(other);
        tapSeat(0);
        TestServer.waitUntil(() -> room.applies.containsKey(me.uid));

        // Applying twice is refused: the queue holds the user once.
        tapSeat(1);
        TestServer.idle(300);
        assertEquals(1, room.applies.size());
        assertEquals("1", room.applies.get(me.uid));

        assertEquals(200, server.callAs(other, "usermic/voiceMic/allowUpMic?type=1&rid=20001&uid=" + me.uid).get("code").getAsInt());
        TestServer.waitUntil(() -> "小明".equals(seat(0)));
        assertEquals(me.uid, room.seats[1]);
        assertTrue(room.applies.isEmpty());

        // On the seat, the footer's mic tap opens the seat dialog: own mic off and on, then hang up.
        LiveBus.get().post(LiveEventKeys.MIC_QUEUE_CLICK, false);
        Dialog dialog = latestDialog();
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
        enter(me);
        // An empty seat tapped by the host opens the lock sheet.
        tapSeat(1);
        latestDialog().findViewById(R.id.tv_mic_lock).performClick();
        TestServer.waitUntil(() -> "2号麦(已锁)".equals(seat(1)));
        assertEquals(40303, server.callAs(other, "usermic/voiceMic/applyMic?rid=20001&num=2").get("code").getAsInt());
        assertTrue(room.applies.isEmpty());

        // The manager: the applicant is agreed, then muted and kicked down on the seats page.
        assertEquals(200, server.callAs(other, "usermic/voiceMic/applyMic?rid=20001&num=1").get("code").getAsInt());
        TestServer.idle(500);
        LiveBus.get().post(LiveEventKeys.MIC_QUEUE_CLICK, true);
        Dialog manager = latestDialog();
        TestServer.waitUntil(() -> row(manager, R.id.vp_mic, 0, 0) != null);
        row(manager, R.id.vp_mic, 0, 0).findViewById(R.id.iv_up_mic).performClick();
        TestServer.waitUntil(() -> "小红".equals(seat(0)));
        TestServer.idle(1000); // the seat lists that the seat message asks for land before the mute

        manager.findViewById(R.id.tv_mic_manager).performClick();
        TestServer.waitUntil(() -> row(manager, R.id.vp_mic, 1, 1) != null);
        row(manager, R.id.vp_mic, 1, 1).findViewById(R.id.iv_mic_status).performClick();
        TestServer.waitUntil(() -> "小红(闭麦)".equals(seat(0)));
        assertEquals(410, server.callAs(other, "usermic/voiceMic/changeMicVoice?rid=20001&mute=0").get("code").getAsInt());

        row(manager, R.id.vp_mic, 1, 1).findViewById(R.id.iv_mic_close).performClick();
        TestServer.waitUntil(() -> "1号麦".equals(seat(0)));
        assertEquals(null, room.seats[1]);
        assertFalse(screen.isFinishing());

        // Free seats: with the manager's switch on, an applicant goes up without the host.
        manager.findViewById(R.id.sw_set).performClick();
        TestServer.waitUntil(() -> room.allow_mic == 1);
        server.callAs(other, "usermic/voiceMic/applyMic?rid=20001&num=1");
        assertEquals(200, server.callAs(other, "usermic/voiceMic/upmic?rid=20001&type=1").get("code").getAsInt());
        TestServer.waitUntil(() -> "小红".equals(seat(0)));
    }

    @Test
    public void theManagerListsOnlyTheApplicantsTheServerStillHas() throws IOException {
        enter(me);
        server.callAs(other, "usermic/voiceMic/applyMic?rid=20001&num=1");
        TestServer.idle(500);
        // The server's queue drops the application without a message (as when it expires).
        room.applies.clear();

        // The manager fetches the empty queue; a new applicant is then the only one.
        LiveBus.get().post(LiveEventKeys.MIC_QUEUE_CLICK, true);
        Dialog manager = latestDialog();
        TestServer.idle(500);
        Store.User third = server.server.store.addUser("13900000008");
        third.nickname = "小刚";
        server.callAs(third, "usermic/voiceMic/applyMic?rid=20001&num=2");
        TextView applicants = manager.findViewById(R.id.tv_mic_apply);
        TestServer.waitUntil(() -> !"申请上麦 (0)".equals(applicants.getText().toString()) && row(manager, R.id.vp_mic, 0, 0) != null);
        assertEquals("申请上麦 (1)", applicants.getText().toString());
        assertEquals("小刚", ((TextView) row(manager, R.id.vp_mic, 0, 0).findViewById(R.id.tv_nick_name)).getText().toString());
    }

    private void tapSeat(int position) {
        seats().findViewHolderForAdapterPosition(position).itemView.performClick();
        TestServer.idle(600);
    }

    private Dialog latestDialog() {
        TestServer.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A row of the manager's applicants page (0, the page with the empty view) or seats page (1). */
    private View row(Dialog dialog, int pagerId, int page, int row) {
        ViewGroup pager = dialog.findViewById(pagerId);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ((child.findViewById(R.id.no_result) != null) != (page == 0)) continue;
            RecyclerView.ViewHolder holder = ((RecyclerView) child.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(row);
            return holder == null ? null : holder.itemView;
        }
        return null;
    }

    private RecyclerView seats() {
        return screen.findViewById(R.id.room_mic_view).findViewById(R.id.rv_list);
    }

    private String seat(int position) {
        return TestServer.seatName(screen, position);
    }

    private boolean entered() {
        return TestServer.chatShows(screen, "小明 进入房间");
    }
}
