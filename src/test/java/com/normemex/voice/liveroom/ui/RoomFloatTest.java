/*
 * Exercises the room header's function grid: minimizing a room to the hall's float window,
 * sharing, and the true-love dialog. enter builds the hall and room screens as controllers, so
 * minimize can take the room screen down by hand and resume the hall, which must then show the
 * float window with the room title. tapGrid opens the grid dialog and taps the item whose type
 * matches, so the grid's order does not matter. The room service keeps running while the room is
 * minimized and is destroyed in teardown only when it is still running.
 */
package com.normemex.voice.liveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.RoomDevice;
import com.normemex.voice.TestServer;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.FuncResEntity;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

/** The header grid's minimize (the float window), share and true love. */
@RunWith(RobolectricTestRunner.class)
public class RoomFloatTest {

    @Rule
    public TestServer server = new TestServer();

    private Store.User me;
    private Store.Room room;
    /**
     * The hall stays alive across minimize and the float-window tap, so it is kept as a controller
     * that can be paused and resumed.
     */
    private ActivityController<MainTabActivity2> main;
    private ActivityController<RoomActivity> screen;
    private ServiceController<NotificationService> service;

    @After
    public void leave() {
        // service is null when a test fails before enter, and a service that stopped itself has
        // already been destroyed by the test.
        if (service != null && !shadowOf(service.get()).isStoppedBySelf()) service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void minimizedTheRoomGoesOnAndItsFloatWindowReturnsToItWithTheChatOrLeavesIt() throws Exception {
        enter();
        RoomDevice other = new RoomDevice(server.server, room.rid, "13900000002", "小红");
        minimize();
        other.say("还在吗");
        // With no room screen, the arriving line lands in MicStatusManager's host status chat
        // data, which shows the room is still running while minimized.
        TestServer.waitUntil(() -> !MicStatusManager.getInstance().getHostStatus().getChatDatas().isEmpty());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        // Tapping the float window starts the room screen again, and the rebuilt screen must show
        // the line that arrived while minimized.
        main.get().findViewById(R.id.ll_float_room).performClick();
        Intent back = TestServer.nextStarted();
        screen = Robolectric.buildActivity(RoomActivity.class, back).setup();
        TestServer.waitUntil(() -> TestServer.chatShows(screen.get(), "小红：还在吗"));
        assertTrue(room.online.contains(me.uid));

        minimize();
        // The float's close button leaves the room: the service stops itself, and once it is
        // destroyed the user is gone from the online set and the float view from the hall.
        main.get().findViewById(R.id.tv_float_close).performClick();
        TestServer.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        TestServer.waitUntil(() -> !room.online.contains(me.uid));
        assertNull(main.get().findViewById(R.id.ll_float_room));
    }

    @Test
    public void enteringAnotherRoomWhileMinimizedLeavesTheFirst() {
        enter();
        minimize();
        RecyclerView rooms = main.get().findViewById(R.id.rv_recommand);
        // The room at adapter position 3 is tapped while minimized; this stops the first room's
        // service before the new room screen's intent arrives.
        rooms.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestServer.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        Intent[] next = new Intent[1];
        // Polls until some started intent appears, then checks that it targets the room screen.
        TestServer.waitUntil(() -> (next[0] = TestServer.nextStarted()) != null);
        assertEquals(RoomActivity.class.getName(), next[0].getComponent().getClassName());
        TestServer.waitUntil(() -> !room.online.contains(me.uid));
    }

    @Test
    public void aShareFromTheGridReachesTheShareModuleWithTheRoom() {
        enter();
        // Grid type 2 is the share item; the share is checked in the ShareManager log line
        // carrying the room's rid and in the store's shares set, keyed as uid>rid.
        tapGrid(2);
        assertTrue(ShadowLog.getLogsForTag("ShareManager").stream().anyMatch(log -> log.msg.equals("share to WECHAT: /h5/share?rid=20001")));
        TestServer.waitUntil(() -> server.server.store.shares.contains(me.uid + ">20001"));
    }

    @Test
    public void trueLoveShowsTheServersAnswerForTheHostAndTheUser() {
        Store.User host = server.server.store.addUser("13900000009");
        host.nickname = "主持人小红";
        // The host takes seat 0 of room 20001 before entry, so the room loads with a host.
        server.server.store.room("20001").seats[0] = host.uid;
        // Signing in before enter lets the follow be stored for this uid; enter keeps this user
        // because me is already set.
        me = server.signedInUser(1);
        server.server.store.follows.put(me.uid, new HashSet<>(Set.of(host.uid)));
        enter();
        // Two gifts to the host, 120 from me and 30 from another uid, make two members in the
        // true-love group and 120 as my intimacy.
        server.server.store.giftRecords.add(new Store.GiftRecord(room.rid, me.uid, host.uid, 120));
        server.server.store.giftRecords.add(new Store.GiftRecord(room.rid, "900002", host.uid, 30));
        // The follow state must have loaded into the host status before rl_follow is tapped.
        TestServer.waitUntil(() -> MicStatusManager.getInstance().getHostStatus().isFollow());

        screen.get().findViewById(R.id.rl_follow).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && "主持人小红的真爱团：2 人\n我的亲密度：120".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_true_love)).getText().toString()));
    }

    /** Signs in and enters room 20001 from the hall's party tab. */
    private void enter() {
        // A user signed in earlier by the test is kept, so data stored for that uid still applies.
        if (me == null) me = server.signedInUser(1);
        me.nickname = "小明";
        room = server.server.store.room("20001");
        main = Robolectric.buildActivity(MainTabActivity2.class).setup();
        screen = Robolectric.buildActivity(RoomActivity.class, TestServer.tapFirstPartyRoom(main.get())).setup();
        service = TestServer.startRoomService();
        TestServer.waitUntil(() -> TestServer.chatShows(screen.get(), "小明 进入房间"));
    }

    /** The grid's 收起房间: the room screen closes and the hall comes back with the float window. */
    private void minimize() {
        // Type 9 is the grid's 收起房间 item, which finishes the room screen.
        tapGrid(9);
        assertTrue(screen.get().isFinishing());
        // The finishing room screen is taken through pause, stop and destroy by hand, and the hall
        // is paused and resumed so it shows the float window.
        screen.pause().stop().destroy();
        main.pause().resume();
        assertEquals(room.mobile_live_title, ((TextView) main.get().findViewById(R.id.tv_float_room)).getText().toString());
    }

    /** Taps the header grid's item of the type. */
    private void tapGrid(int type) {
        screen.get().findViewById(R.id.iv_right).performClick();
        // Idles give the grid dialog time to show before it is read, and the tap's work time to
        // run afterwards.
        TestServer.idle(200);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_func);
        int position = 0;
        while (((FuncResEntity) ((BaseQuickAdapter<?, ?>) items.getAdapter()).getItem(position)).getType() != type) position++;
        // Copied into an effectively final local so the lambdas below can use it.
        int item = position;
        // A row's holder exists only once the list has laid it out, hence the wait before the
        // click.
        TestServer.waitUntil(() -> items.findViewHolderForAdapterPosition(item) != null);
        items.findViewHolderForAdapterPosition(item).itemView.performClick();
        TestServer.idle(200);
    }
}
