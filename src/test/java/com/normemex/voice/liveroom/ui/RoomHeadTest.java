/*
 * Robolectric tests of the live room's header widget, run against the in-process TestServer, with
 * checks on both the screen and the server's Store. Each test first calls enter, which seeds room
 * 20001 with the host seat, heat and nicknames, taps the first party room in the hall, builds
 * RoomActivity from the resulting intent and starts the room service. The tests then tap views and
 * poll with TestServer.waitUntil until the UI or the Store shows the change. Helpers find the
 * header, the function grid, the background tab pages and list rows; the tap helpers wait for a
 * row to be bound before clicking it and idle afterwards. The After hook destroys the service
 * unless a test has already seen it stop itself.
 */
package com.normemex.voice.liveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.normemex.voice.TestServer;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.data.model.FuncResEntity;
import com.normemex.voice.liveroom.ui.headview.RoomHeadWidget;
import com.normemex.voice.liveroom.ui.headview.adapter.EssenceSelectRoomAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.MyRoomBgAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.RoomBgAdapter;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;


@RunWith(RobolectricTestRunner.class)
public class RoomHeadTest {

    /**
     * A new fake backend for each test; its Store is seeded before entering the room and read
     * afterwards to confirm that a tap reached the server.
     */
    @Rule
    public TestServer server = new TestServer();

    private Store.User me;
    private Store.Room room;
    private Store.User host;
    private RoomActivity screen;
    /**
     * Kept so that leave, and tests that wait for the service to stop itself, can destroy it; it
     * stays null if a test fails before enter.
     */
    private ServiceController<NotificationService> service;

    @After
    public void leave() {
        // A service that stopped itself has already been destroyed by the test that saw it stop,
        // so only one still running is destroyed here; the idle lets pending work finish before
        // the next test starts.
        if (service != null && !shadowOf(service.get()).isStoppedBySelf()) service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void theHeaderShowsTheRoomAndFollowingTheHostReachesTheServer() {
        enter(false);
        // The title fills in only after the room data loads, so the test waits for the host's
        // nickname instead of asserting right after setup.
        TestServer.waitUntil(() -> host.nickname.equals(text(R.id.tv_room_title)));
        assertEquals("ID:20001", text(R.id.tv_room_id));
        // Heat is compared through the app's own formatter for the 12345 set in enter, so the
        // check does not depend on how large counts are abbreviated.
        assertEquals(LiveRoomHelper2.formatCoinCount(12345), text(R.id.tv_user_heat));
        assertEquals(String.valueOf(room.usercount), text(R.id.tv_user_amount));
        // The follow button is visible because the signed-in user does not follow the host yet;
        // clicking its rl_follow container should hide it once the follow succeeds.
        TestServer.waitUntil(() -> head().findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE);

        head().findViewById(R.id.rl_follow).performClick();
        TestServer.waitUntil(() -> head().findViewById(R.id.tv_follow).getVisibility() == View.GONE);
        // Follows are stored as a set of uids per follower, so this confirms that the request
        // reached the server and not only the view.
        assertTrue(server.server.store.follows.get(me.uid).contains(host.uid));
    }

    @Test
    public void theGridInvitesAFriendAndExitLeavesTheRoom() {
        Store.User friend = openTheGridWithAFriend();
        // The grid dialog is kept before the tap, because the invite dialog then becomes the
        // latest dialog.
        Dialog grid = ShadowDialog.getLatestDialog();
        tapRow(grid.findViewById(R.id.rv_func), 0);
        RecyclerView friends = ShadowDialog.getLatestDialog().findViewById(R.id.rv_invate);
        // Only the single mutual friend set up in openTheGridWithAFriend should be listed.
        TestServer.waitUntil(() -> count(friends) == 1);
        tapChild(friends, 0, R.id.tv_invate);
        // The invite shows up in the Store as an IM message addressed to the friend's uid.
        TestServer.waitUntil(() -> server.server.store.imMessages.stream().anyMatch(m -> m.to.equals(friend.uid)));

        // Type 8 leaves the room: the room service stops itself, the test destroys it, and the
        // server then drops the user from the room's online set.
        tapInTheGrid(8);
        TestServer.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        TestServer.waitUntil(() -> !room.online.contains(me.uid));
    }

    @Test
    public void refreshingTheInviteListDropsAFriendWhoIsNoLongerOne() {
        Store.User friend = openTheGridWithAFriend();
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_func), 0);
        Dialog invite = ShadowDialog.getLatestDialog();
        RecyclerView friends = invite.findViewById(R.id.rv_invate);
        TestServer.waitUntil(() -> count(friends) == 1);

        // Clearing the friend's follows breaks the mutual follow while the invite dialog is still
        // open.
        server.server.store.follows.get(friend.uid).clear();
        // autoRefresh returns false when the layout cannot start a refresh yet, so it is retried
        // until it starts; the reload should then return an empty list.
        TestServer.waitUntil(((SmartRefreshLayout) invite.findViewById(R.id.srl))::autoRefresh);
        TestServer.waitUntil(() -> ((BaseQuickAdapter<?, ?>) friends.getAdapter()).getData().isEmpty());
    }

    /** Enters the room with a mutual friend of the user's and opens the header's function grid. */
    private Store.User openTheGridWithAFriend() {
        enter(false);
        // The friendship is written in both directions after entering; the invite list is read
        // only when its dialog loads, so the friendship exists by then.
        Store.User friend = server.server.store.addUser("13700000001");
        server.server.store.follows.put(me.uid, new HashSet<>(Set.of(friend.uid)));
        server.server.store.follows.put(friend.uid, new HashSet<>(Set.of(me.uid)));
        // The test waits until the room's mic state has loaded before it opens the grid.
        TestServer.waitUntil(() -> MicStatusManager.getInstance().getHostStatus().isHostOnMic());
        head().findViewById(R.id.iv_right).performClick();
        // The idle lets the grid dialog appear, so callers can take it as the latest dialog.
        TestServer.idle(200);
        return friend;
    }

    /** Enters room 20001 from the hall's party tab, a host (or with meHosts the user) on its host seat. */
    private void enter(boolean meHosts) {
        me = server.signedInUser(1);
        me.nickname = "小明";
        room = server.server.store.room("20001");
        host = server.server.store.addUser("13900000009");
        host.nickname = "主持人小红";
        room.hot_price = 12345;
        // Seat 0 is the host seat. With meHosts the signed-in user holds it, which the background
        // tests need; otherwise the separate host user holds it.
        room.seats[0] = meHosts ? me.uid : host.uid;
        // The room is reached the way a user reaches it: the hall is built, its first party room
        // is tapped, and the intent that tap would start is used to build RoomActivity.
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        Intent next = TestServer.tapFirstPartyRoom(main);
        screen = Robolectric.buildActivity(RoomActivity.class, next).setup().get();
        // The returned controller is kept for leave and for tests that wait for the service to
        // stop itself.
        service = TestServer.startRoomService();
    }

    private RoomHeadWidget head() {
        return screen.findViewById(R.id.room_head);
    }

    private String text(int id) {
        // String.valueOf turns the CharSequence into a String that can be compared with equals.
        return String.valueOf(((TextView) head().findViewById(id)).getText());
    }

    @Test
    public void theHostSetsAFreeBackgroundBuysOneAndRemovesOneOfTheirs() {
        enter(true);
        // With 150 diamonds the first paid background drops the balance to 50 (a cost of 100). The
        // second purchase leaves the balance at 50 and shows another dialog instead.
        server.server.store.diamonds.put(me.uid, 150L);
        TestServer.waitUntil(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
        Dialog select = tapInTheGrid(7);
        ViewPager pages = select.findViewById(R.id.viewpager);

        // Page 0 is the free list of two backgrounds. Tapping row 1 sets background id 2, and this
        // must show both in the Store's room and in the client's host status.
        RecyclerView free = page(pages, 0);
        TestServer.waitUntil(() -> count(free) == 2);
        tapRow(free, 1);
        TestServer.waitUntil(() -> room.back_id == 2 && MicStatusManager.getInstance().getHostStatus().getBackId() == 2);

        pages.setCurrentItem(1);
        // Page 1 lists paid backgrounds; the tv_get_bg view in each row buys that background.
        RecyclerView selected = page(pages, 1);
        TestServer.waitUntil(() -> count(selected) == 2);
        tapChild(selected, 0, R.id.tv_get_bg);
        TestServer.waitUntil(() -> server.server.store.diamonds.get(me.uid) == 50L);
        tapChild(selected, 1, R.id.tv_get_bg);
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != select && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(50L, (long) server.server.store.diamonds.get(me.uid));
        ShadowDialog.getLatestDialog().dismiss();

        pages.setCurrentItem(2);
        RecyclerView mine = page(pages, 2);
        TestServer.waitUntil(() -> count(mine) == 1);
        // The owned row's state text should begin with today's date plus seven days, in yyyy-MM-dd
        // form.
        String end = LocalDateTime.now().plusDays(7).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        // The item count and the bound child count are awaited separately, because the adapter can
        // report the row before the RecyclerView has laid it out.
        TestServer.waitUntil(() -> mine.getChildCount() == 1);
        assertTrue(((TextView) mine.getChildAt(0).findViewById(R.id.tv_state)).getText().toString().startsWith(end));
        // The close icon removes the background from the user's owned list in the Store.
        tapChild(mine, 0, R.id.iv_close);
        TestServer.waitUntil(() -> server.server.store.ownedBgs.get(me.uid).isEmpty());
    }

    @Test
    public void aBackgroundChosenJustBeforeSwitchingTabsIsSetOnItsOwnTab() {
        enter(true);
        TestServer.waitUntil(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
        ViewPager pages = tapInTheGrid(7).findViewById(R.id.viewpager);
        RecyclerView free = page(pages, 0);
        TestServer.waitUntil(() -> count(free) == 2 && free.findViewHolderForAdapterPosition(1) != null);

        // The tap and the page switch run back to back with no idle between them, so the selection
        // must still be applied after the free page is left.
        free.findViewHolderForAdapterPosition(1).itemView.performClick();
        pages.setCurrentItem(2);
        TestServer.waitUntil(() -> MicStatusManager.getInstance().getHostStatus().getBackId() == 2);
        // Row 1 must also be marked selected in the free adapter's own data, not only on the
        // server.
        assertTrue(((RoomBgAdapter) free.getAdapter()).getData().get(1).isSelect());
    }

    @Test
    public void aBackgroundDialogOpenedAgainAsksOnceToRecharge() {
        enter(true);
        // With zero diamonds, buying any paid background leads to a recharge prompt.
        server.server.store.diamonds.put(me.uid, 0L);
        TestServer.waitUntil(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
        // The background dialog is opened and dismissed once, then opened again. The tap in the
        // second dialog must add exactly one shown dialog, with none added on behalf of the first
        // opening.
        tapInTheGrid(7).dismiss();
        ViewPager pages = tapInTheGrid(7).findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        RecyclerView selected = page(pages, 1);
        TestServer.waitUntil(() -> count(selected) == 2);
        int shown = ShadowDialog.getShownDialogs().size();
        tapChild(selected, 0, R.id.tv_get_bg);
        TestServer.waitUntil(() -> ShadowDialog.getShownDialogs().size() > shown);
        // The extra idle gives any second prompt time to appear before the dialogs are counted.
        TestServer.idle(300);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /** Opens the header's function grid and taps its item of this type (7 背景设置, 8 退出房间): the dialog shown last. */
    private Dialog tapInTheGrid(int type) {
        head().findViewById(R.id.iv_right).performClick();
        TestServer.idle(200);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.rv_func);
        int item = 0;
        while (((FuncResEntity) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(item)).getType() != type) item++;
        tapRow(grid, item);
        return ShadowDialog.getLatestDialog();
    }

    /** The list of the background tab page: free, selected or mine. */
    private static RecyclerView page(ViewPager pages, int page) {
        // Each tab is identified by its adapter class, indexed by page: 0 free, 1 selected, 2
        // mine. The ViewPager's child order need not follow page order.
        Class<?> type = new Class<?>[]{RoomBgAdapter.class, EssenceSelectRoomAdapter.class, MyRoomBgAdapter.class}[page];
        // A one-element array lets the polling lambda hand its result back.
        RecyclerView[] found = new RecyclerView[1];
        TestServer.waitUntil(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                RecyclerView child = (RecyclerView) pages.getChildAt(i);
                // Every child is cast to RecyclerView. A page that has not been created yet is
                // absent, so the scan is retried until the right one exists.
                if (type.isInstance(child.getAdapter())) found[0] = child;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static int count(RecyclerView list) {
        // A list with no adapter attached yet counts as empty, so waits on a count simply keep
        // polling.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void tapRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the tap
        // waits for it; the idle afterwards lets the dialogs and requests started by the click
        // settle.
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestServer.idle(200);
    }

    private static void tapChild(RecyclerView list, int position, int id) {
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        // Works like tapRow, but clicks the view with the given id inside the row.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        TestServer.idle(200);
    }
}
