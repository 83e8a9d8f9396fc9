/*
 * Robolectric tests that drive the hall pages of MainTabActivity2 against the TestServer rule and
 * the seeded data in its store. Each test signs in a user and builds the main activity. It finds a
 * page fragment with page and polls adapter sizes with TestServer.waitUntil until the server's
 * data has arrived. It then taps rows and checks either the intents that were started or the
 * changes in server.server.store. The private helpers are shared by all the tests. tapRow scrolls
 * before clicking so that the row has a bound view holder, and enteredRoom turns the next started
 * intent back into the rid of the room that was opened.
 */
package com.normemex.voice.livehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.TestServer;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.CommonFragmentPagerAdapter;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;
import com.normemex.voice.livehall.data.model.RoomOnLineEntity;
import com.normemex.voice.livehall.ui.dialog.ScreenDialog;
import com.normemex.voice.livehall.ui.fragment.HallFriendFragment;
import com.normemex.voice.livehall.ui.fragment.HallPartyFragment;
import com.normemex.voice.livehall.ui.fragment.HallRoomFragment;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.ChatMsgActivity;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HallTest {

    /**
     * A fresh TestServer for each test; it supplies signedInUser, the shared store behind
     * server.server and the static waiting and intent helpers.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * The list loads 20 users and load more appends 10, giving 30. Choosing "woman" in the filter
     * reloads to 15 rows whose sex is "2" and stores 2 through AppCnfSpHelper. A second main
     * activity then shows the same 15 rows without the filter being touched, so the choice
     * outlives the first activity.
     */
    @Test
    public void theHomeTabListsOnlineUsersPageByPageAndKeepsTheSexFilter() {
        server.signedInUser(1);
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        Fragment home = page(main, HallFriendFragment.class);
        RecyclerView list = home.requireView().findViewById(R.id.recycleView);
        TestServer.waitUntil(() -> count(list) == 20);
        ((SmartRefreshLayout) home.requireView().findViewById(R.id.srl)).autoLoadMore();
        TestServer.waitUntil(() -> count(list) == 30);
        TestServer.idle(1000);

        // Rows differ in kind: row 0 opens a room (resolved to rid 20001) while row 1 opens the
        // profile of user "800002".
        tapRow(list, 0);
        assertEquals(20001, enteredRoom());
        tapRow(list, 1);
        Intent profile = TestServer.nextStarted();
        assertEquals(PersonDynamicActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("800002", profile.getStringExtra(PersonDynamicActivity.USER_ID));

        // The filter is a ScreenDialog added to the home fragment's child fragment manager under
        // the tag "screen"; the short idle lets that transaction commit before the lookup.
        main.findViewById(R.id.tv_screen).performClick();
        TestServer.idle(100);
        View filter = ((ScreenDialog) home.getChildFragmentManager().findFragmentByTag("screen")).requireView();
        filter.findViewById(R.id.woman).performClick();
        filter.findViewById(R.id.ok).performClick();
        TestServer.waitUntil(() -> count(list) == 15);
        // The cast to RoomOnLineEntity also asserts that no row of another kind survives the
        // filter.
        for (Object user : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            assertEquals("2", ((RoomOnLineEntity) user).getSex());
        }
        assertEquals(2, AppCnfSpHelper.getInstance().getScreenSex());

        // This activity never opens the filter, so reaching 15 rows can only come from the
        // persisted sex setting.
        MainTabActivity2 again = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        RecyclerView kept = page(again, HallFriendFragment.class).requireView().findViewById(R.id.recycleView);
        TestServer.waitUntil(() -> count(kept) == 15);
    }

    @Test
    public void aUserOnlineIsFollowedAndMessagedFromTheirProfile() {
        Store.User me = server.signedInUser(1);
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        RecyclerView list = page(main, HallFriendFragment.class).requireView().findViewById(R.id.recycleView);
        TestServer.waitUntil(() -> count(list) == 20);
        tapRow(list, 1);
        Activity profile = Robolectric.buildActivity(PersonDynamicActivity.class, TestServer.nextStarted()).setup().get();
        // The profile fills in userName asynchronously from the server, so the clicks below wait
        // for it first.
        TestServer.waitUntil(() -> "小姐姐2".equals(((TextView) profile.findViewById(R.id.userName)).getText().toString()));

        profile.findViewById(R.id.followContainer).performClick();
        // getOrDefault with an empty set keeps the poll from failing before the first follow for
        // me.uid exists.
        TestServer.waitUntil(() -> server.server.store.follows.getOrDefault(me.uid, Set.of()).contains("800002"));
        profile.findViewById(R.id.rl_msg2).performClick();
        assertEquals(ChatMsgActivity.class.getName(), TestServer.nextStarted().getComponent().getClassName());
    }

    /**
     * The party list loads 52 rows, with a header on row 0, and sets AppConfig.recommendRid to
     * "20001" as a side effect. One load more adds the last 10 (62), after which autoLoadMore
     * returns false. A refresh replaces the list, so it drops back to 52 rather than growing.
     */
    @Test
    public void thePartyTabShowsRecommendedRoomsWithRefreshAndLoadMore() {
        server.signedInUser(1);
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        // Clicks the view whose id is 1 to select this tab; clicking it again later, while already
        // on the tab, is expected to scroll the list back to the top.
        main.findViewById(1).performClick();
        View party = page(main, HallPartyFragment.class).requireView();
        RecyclerView rooms = party.findViewById(R.id.rv_recommand);
        TestServer.waitUntil(() -> count(rooms) == 52);
        assertEquals("热门推荐", room(rooms, 0).header);
        assertEquals("20001", AppConfig.recommendRid);

        SmartRefreshLayout srl = party.findViewById(R.id.srl);
        srl.autoLoadMore();
        TestServer.waitUntil(() -> count(rooms) == 62);
        TestServer.idle(500);
        assertFalse("the last page ends load more", srl.autoLoadMore());

        srl.autoRefresh();
        TestServer.waitUntil(() -> count(rooms) == 52);

        // After scrolling to row 40, re-clicking the selected tab must leave row 0 as the first
        // visible row.
        rooms.scrollToPosition(40);
        TestServer.idle(200);
        main.findViewById(1).performClick();
        TestServer.idle(200);
        assertEquals(0, ((LinearLayoutManager) rooms.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /**
     * The room page's pager holds two tabs: index 0 lists followed rooms and index 1 lists 20
     * rooms. Re-clicking the tab view (id 2) reloads, so a follow added meanwhile shows up without
     * a new activity.
     */
    @Test
    public void eachRoomClassTabListsItsRoomsAndReTappingTheTabReloads() {
        Store.User user = server.signedInUser(1);
        // Set.of is immutable, so it is copied into a HashSet. The store keeps this same object,
        // which lets the add further down change what the server returns.
        Set<String> followed = new HashSet<>(Set.of("900004"));
        server.server.store.follows.put(user.uid, followed);
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        main.findViewById(2).performClick();
        ViewPager tabs = page(main, HallRoomFragment.class).requireView().findViewById(R.id.vp_room);
        // Waits for the pager adapter as well as its count, since it is attached only after the
        // tab data arrives.
        TestServer.waitUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);
        RecyclerView follow = tabList(tabs, 0);
        RecyclerView friends = tabList(tabs, 1);
        TestServer.waitUntil(() -> count(follow) == 1 && count(friends) == 20);

        tapRow(friends, 0);
        assertEquals(20001, enteredRoom());

        // The store holds this set by reference, so the second followed rid takes effect on the
        // next request with no store call.
        followed.add("900007");
        main.findViewById(2).performClick();
        TestServer.waitUntil(() -> count(follow) == 2);
    }

    /**
     * Twenty follows fill exactly one page. The load more that follows starts (true), gets an
     * empty page and must leave the 20 rows visible. A further autoLoadMore then returns false
     * because no more data exists.
     */
    @Test
    public void aFollowTabOfExactlyOnePageKeepsItsRoomsOnLoadMore() {
        Store.User user = server.signedInUser(1);
        Set<String> followed = new HashSet<>();
        for (int i = 1; i <= 20; i++) followed.add(String.valueOf(900000 + i));
        server.server.store.follows.put(user.uid, followed);
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        main.findViewById(2).performClick();
        ViewPager tabs = page(main, HallRoomFragment.class).requireView().findViewById(R.id.vp_room);
        TestServer.waitUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);
        RecyclerView follow = tabList(tabs, 0);
        TestServer.waitUntil(() -> count(follow) == 20);

        SmartRefreshLayout srl = ((CommonFragmentPagerAdapter) tabs.getAdapter()).getItem(0).requireView().findViewById(R.id.srl);
        assertTrue(srl.autoLoadMore());
        // RefreshState.None means the load-more round trip has finished, so the checks below see
        // its outcome.
        TestServer.waitUntil(() -> srl.getState() == RefreshState.None);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(20, count(follow));
        assertFalse("the empty page ends load more", srl.autoLoadMore());
    }

    /**
     * Data item 8 (rid "20008") sits at adapter position 9, one past its data index, so the tap
     * targets 9. A wrong password ("0000") shows a toast, keeps the dialog open and starts
     * nothing. "1234" enters 20008 and closes the dialog.
     */
    @Test
    public void anOpenRoomIsEnteredAndALockedOneOnlyWithItsPassword() {
        server.signedInUser(1);
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        RecyclerView rooms = page(main, HallPartyFragment.class).requireView().findViewById(R.id.rv_recommand);
        TestServer.waitUntil(() -> count(rooms) == 52);

        tapRow(rooms, 2);
        assertEquals(20001, enteredRoom());

        assertEquals("20008", room(rooms, 8).getRid());
        tapRow(rooms, 9);
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_input)).setText("0000");
        password.findViewById(R.id.tv_dialog_confirm).performClick();
        TestServer.waitUntil(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(password.isShowing());
        // nextStarted returns null here because enteredRoom above has already consumed the earlier
        // intent.
        assertNull(TestServer.nextStarted());

        ((EditText) password.findViewById(R.id.et_dialog_input)).setText("1234");
        password.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(20008, enteredRoom());
        assertFalse(password.isShowing());
    }

    /**
     * Returns the first fragment of the given type in the activity's fragment manager; throwing
     * AssertionError makes a missing page fail here instead of as a later null dereference.
     */
    private static Fragment page(MainTabActivity2 main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reaches a tab's list through the pager adapter's fragment; requireView throws if that page
     * fragment has no view yet.
     */
    private static RecyclerView tabList(ViewPager tabs, int tab) {
        return ((CommonFragmentPagerAdapter) tabs.getAdapter()).getItem(tab).requireView().findViewById(R.id.rv_recommand);
    }

    /**
     * Reports 0 while no adapter is attached, so waitUntil conditions can be polled before the
     * screen sets its adapter.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Indexes the adapter's data, not adapter positions, so items can be offset from the positions
     * that tapRow uses.
     */
    private static HomeRoomEntity room(RecyclerView list, int position) {
        return (HomeRoomEntity) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(position);
    }

    /**
     * RecyclerView binds holders only for rows it has laid out, so the row is scrolled into view
     * and the method waits for its holder before clicking the item view.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The room the hall opened: the room screen, at the entry of the list it was given. */
    @SuppressWarnings("unchecked")
    private static int enteredRoom() {
        // A one-element array lets the lambda store the intent. Each poll consumes one started
        // intent, and the first non-null one must be the RoomActivity. For example, key_rooms of
        // 52 rooms with key_index 0 returns the rid of the first room; a missing index also
        // defaults to 0.
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = TestServer.nextStarted()) != null);
        assertEquals(RoomActivity.class.getName(), next[0].getComponent().getClassName());
        List<RoomInfoEntity> rooms = (List<RoomInfoEntity>) next[0].getSerializableExtra("key_rooms");
        return rooms.get(next[0].getIntExtra("key_index", 0)).getRid();
    }

    private static boolean logged(String tag, String start) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.stream().anyMatch(item -> item.msg.startsWith(start));
    }
}
