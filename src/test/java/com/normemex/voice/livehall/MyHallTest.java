/*
 * Robolectric tests of the user's own corner of the hall: followed rooms, building and managing
 * one's own room, hosted rooms and the task centre. Every test is signed in by the @Before method,
 * so a test can first edit the Store.User or the store maps and then open screens through
 * openMain, openBuildDialog or openTasks. Entering a room is checked by counting AppNavigator log
 * lines that begin with the room's enterRoom JSON, so a test can require exactly one, two or three
 * entries. Other screens are checked through the started intents, which open builds into real
 * activities.
 */
package com.normemex.voice.livehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.TestServer;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.livehall.ui.activitys.MyFollowActivity;
import com.normemex.voice.livehall.ui.activitys.TaskListActivity;
import com.normemex.voice.liveroom.ui.ChatMsgActivity;
import com.normemex.voice.liveroom.ui.RechargeActivity;
import com.normemex.voice.liveroom.ui.RoomManageActivity;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.user.ui.activity.UserActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** My follows, my own room and hosted rooms (party tab header), the task centre (Mine tab). */
@RunWith(RobolectricTestRunner.class)
public class MyHallTest {

    @Rule
    public TestServer server = new TestServer();
    /**
     * store and user are filled before each test; main stays null until openMain runs, and
     * openTasks builds its own host in that case.
     */
    private Store store;
    private Store.User user;
    private MainTabActivity2 main;

    /**
     * Runs before every test, so the user record already exists when a test changes wealth_level
     * or is_perfect.
     */
    @Before
    public void signedIn() {
        store = server.server.store;
        user = server.signedInUser(1);
    }

    /**
     * With 25 followed rooms the strip on the main screen shows 4 tiles: tile 0 enters room 20001
     * and tile 3 opens MyFollowActivity. The full follow list pages 20 then 25, and its last row
     * enters 20025, so follow 900025 maps to room 20025.
     */
    @Test
    public void followedRoomsAreListedPageByPageAndATileEntersTheRoom() {
        Set<String> followed = new HashSet<>();
        for (int i = 1; i <= 25; i++) followed.add(String.valueOf(900000 + i));
        store.follows.put(user.uid, followed);
        openMain(1);
        RecyclerView strip = main.findViewById(R.id.rv_follow);
        TestServer.waitUntil(() -> count(strip) == 4);
        tap(strip, 0);
        assertEquals(1, logged("AppNavigator", "enterRoom {\"rid\":\"20001\""));
        tap(strip, 3);
        Intent more = TestServer.nextStarted();
        assertEquals(MyFollowActivity.class.getName(), more.getComponent().getClassName());

        main.findViewById(3).performClick();
        main.findViewById(R.id.tv_mine_follow).performClick();
        Activity follows = open(TestServer.nextStarted());
        assertEquals("我的关注", ((TextView) follows.findViewById(R.id.tv_fqbar_title)).getText().toString());
        RecyclerView list = follows.findViewById(R.id.rv_follow);
        TestServer.waitUntil(() -> count(list) == 20);
        ((SmartRefreshLayout) follows.findViewById(R.id.srl)).autoLoadMore();
        TestServer.waitUntil(() -> count(list) == 25);
        tap(list, 24);
        assertEquals(1, logged("AppNavigator", "enterRoom {\"rid\":\"20025\""));
    }

    /**
     * Following the host "800006" alone is enough for room 20006 to appear in the follow list.
     */
    @Test
    public void aRoomWhoseHostIsFollowedIsAmongMyFollows() {
        store.follows.put(user.uid, new HashSet<>(Set.of("800006")));
        openMain(3);
        main.findViewById(R.id.tv_mine_follow).performClick();
        RecyclerView list = open(TestServer.nextStarted()).findViewById(R.id.rv_follow);
        TestServer.waitUntil(() -> count(list) == 1);
        tap(list, 0);
        assertEquals(1, logged("AppNavigator", "enterRoom {\"rid\":\"20006\""));
    }

    /**
     * Level 6 is the minimum that the refusal test below shows. The random-title button stays
     * disabled until a theme is picked, and the build button stays disabled until a title exists.
     * The title counter reads length + "/10". The first build stores the title on the user's room
     * and enters it once. A second open shows the room info with an enter button, which enters
     * again (count 2).
     */
    @Test
    public void myRoomIsBuiltFromATagAndARandomTitleThenEnteredOrManaged() {
        user.wealth_level = 6;
        openMain(1);
        Dialog dialog = openBuildDialog();
        RecyclerView tags = dialog.findViewById(R.id.rv_list);
        TextView random = dialog.findViewById(R.id.tv_update);
        TextView build = dialog.findViewById(R.id.tv_build_room);
        assertFalse(random.isEnabled());
        random.performClick();
        assertEquals("请选择一个主题吧", ShadowToast.getTextOfLatestToast());

        tap(tags, 1);
        assertTrue(random.isEnabled());
        assertFalse(build.isEnabled());
        random.performClick();
        EditText title = dialog.findViewById(R.id.et_title);
        TestServer.waitUntil(() -> title.getText().toString().startsWith("情感"));
        assertEquals(title.length() + "/10", ((TextView) dialog.findViewById(R.id.tv_number_words)).getText().toString());
        assertTrue(build.isEnabled());
        build.performClick();
        TestServer.waitUntil(() -> !dialog.isShowing());
        Store.Room mine = store.ownRoom(user.uid);
        assertEquals(title.getText().toString(), mine.mobile_live_title);
        assertEquals(1, logged("AppNavigator", "enterRoom {\"rid\":\"" + mine.rid + "\""));

        Dialog again = openBuildDialog();
        assertEquals(View.VISIBLE, again.findViewById(R.id.cl_room_info).getVisibility());
        TextView enter = again.findViewById(R.id.tv_build_room);
        assertEquals("进入房间", enter.getText().toString());
        enter.performClick();
        TestServer.waitUntil(() -> logged("AppNavigator", "enterRoom {\"rid\":\"" + mine.rid + "\"") == 2);
        assertFalse(again.isShowing());

        // A closed room: the settings page saves the title and content with the theme, then the room is entered.
        mine.status = "0";
        Dialog closed = openBuildDialog();
        // Position 2 in the theme list is stored as tag 3. The build opens RoomManageActivity
        // without entering (the count stays at 2), and only saving enters (3) and finishes the
        // screen.
        tap(closed.findViewById(R.id.rv_list), 2);
        closed.findViewById(R.id.tv_build_room).performClick();
        Activity manage = open(started(RoomManageActivity.class));
        assertEquals(2, logged("AppNavigator", "enterRoom {\"rid\":\"" + mine.rid + "\""));
        ((EditText) manage.findViewById(R.id.et_content)).setText("欢迎来玩");
        manage.findViewById(R.id.tv_save).performClick();
        TestServer.waitUntil(() -> logged("AppNavigator", "enterRoom {\"rid\":\"" + mine.rid + "\"") == 3);
        assertEquals("欢迎来玩", mine.topic_content);
        assertEquals(title.getText().toString(), mine.topic_title);
        assertEquals(3, mine.tag);
        assertTrue(manage.isFinishing());
    }

    /**
     * At level 5 the build shows the level toast. The idle gives any stray request time to land
     * before the store is checked for a room.
     */
    @Test
    public void belowLevelSixTheBuildIsRefused() {
        user.wealth_level = 5;
        openMain(1);
        Dialog dialog = openBuildDialog();
        tap(dialog.findViewById(R.id.rv_list), 0);
        ((EditText) dialog.findViewById(R.id.et_title)).setText("我的小屋");
        dialog.findViewById(R.id.tv_build_room).performClick();
        assertEquals("等级达到6级才可以创建", ShadowToast.getTextOfLatestToast());
        TestServer.idle(300);
        assertNull(store.ownRoom(user.uid));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theRoomsTheUserHostsAreListedAndEntered() {
        // hostedRooms maps a uid to the rids that user hosts; the main screen's rv_host_room list
        // is built from it.
        store.hostedRooms.put(user.uid, Set.of("20003"));
        openMain(1);
        RecyclerView hosted = main.findViewById(R.id.rv_host_room);
        TestServer.waitUntil(() -> count(hosted) == 1);
        tap(hosted, 0);
        assertEquals(1, logged("AppNavigator", "enterRoom {\"rid\":\"20003\""));
    }

    /**
     * taskStates is keyed "uid:taskId". Seeding 301 to state 1 shows up as the advanced group's
     * "(1/4)". Claiming advanced row 1 pays 60 gold, shows a single dialog and leaves unrelated
     * rows such as "go recharge" unchanged. Claiming newbie row 1 adds 50 (60 + 50 = 110) and
     * stores state 2 for task 101. A second tap on it pays nothing.
     */
    @Test
    public void theTaskGroupsShowTheServersStatesAndAClaimPaysOnce() {
        store.taskStates.put(user.uid + ":301", 1);
        TaskListActivity tasks = openTasks();
        RecyclerView newbie = group(tasks, R.id.task_group1);
        RecyclerView daily = group(tasks, R.id.task_group2);
        RecyclerView advanced = group(tasks, R.id.task_group3);
        TestServer.waitUntil(() -> count(newbie) == 7 && count(daily) == 7 && count(advanced) == 5);
        assertEquals("新手任务", text(tasks.findViewById(R.id.task_group1), R.id.tv_title));
        assertEquals("(1/6)", text(tasks.findViewById(R.id.task_group1), R.id.tv_progress));
        assertEquals("(1/4)", text(tasks.findViewById(R.id.task_group3), R.id.tv_progress));
        assertEquals("领取", rowButton(newbie, 1));
        assertEquals("去充值", rowButton(newbie, 4));
        assertEquals("去观看", rowButton(advanced, 3));

        tap(newbie, 4);
        assertEquals(RechargeActivity.class.getName(), TestServer.nextStarted().getComponent().getClassName());
        tap(advanced, 1);
        TestServer.waitUntil(() -> "已领取".equals(rowButton(advanced, 1)));
        assertEquals(60, (int) store.gold.get(user.uid));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("恭喜获得60金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        TestServer.idle(300);
        assertEquals("去充值", rowButton(newbie, 4));

        tap(newbie, 1);
        TestServer.waitUntil(() -> "已领取".equals(rowButton(newbie, 1)));
        tap(newbie, 1);
        TestServer.idle(500);
        assertEquals(110, (int) store.gold.get(user.uid));
        assertEquals(Integer.valueOf(2), store.taskStates.get(user.uid + ":101"));
    }

    /**
     * With is_perfect 0, newbie rows 1 and 2 both lead to UserActivity and row 6 leads to
     * ChatMsgActivity. Row 5 opens an invite dialog titled with the user's uid, and its first item
     * logs a WECHAT share that carries the same code.
     */
    @Test
    public void theNewbieRowsOpenTheirScreens() {
        user.is_perfect = 0;
        RecyclerView newbie = group(openTasks(), R.id.task_group1);
        TestServer.waitUntil(() -> count(newbie) == 7);
        tap(newbie, 1);
        assertEquals(UserActivity.class.getName(), TestServer.nextStarted().getComponent().getClassName());
        tap(newbie, 2);
        assertEquals(UserActivity.class.getName(), TestServer.nextStarted().getComponent().getClassName());
        tap(newbie, 6);
        assertEquals(ChatMsgActivity.class.getName(), TestServer.nextStarted().getComponent().getClassName());

        tap(newbie, 5);
        AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("邀请好友（我的邀请码：" + user.uid + "）", shadowOf(invite).getTitle().toString());
        shadowOf(invite).clickOnItem(0);
        assertEquals(1, logged("ShareManager", "share to WECHAT: 快来声音派对找我玩，注册时填写我的邀请码 " + user.uid));
    }

    /**
     * Daily row 2 enters AppConfig.recommendRid. Pointing it at 20008, which is locked with
     * "1234", makes the row go through a single password dialog before entering once. Advanced row
     * 4 finishes the task screen and moves the main pager to page 1.
     */
    @Test
    public void aTaskRowOpensItsScreenARoomOnceAndAMainTab() {
        store.rooms.stream().filter(r -> r.rid.equals("20008")).findFirst().get().setPassword("1234");
        openMain(0);
        AppConfig.recommendRid = "20008";
        TaskListActivity tasks = openTasks();
        RecyclerView daily = group(tasks, R.id.task_group2);
        TestServer.waitUntil(() -> count(daily) == 7);
        tap(daily, 2);
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_input)).setText("1234");
        password.findViewById(R.id.tv_dialog_confirm).performClick();
        TestServer.waitUntil(() -> !password.isShowing());
        TestServer.idle(300);
        assertEquals(1, logged("AppNavigator", "enterRoom {\"rid\":\"20008\""));

        tap(group(tasks, R.id.task_group3), 4);
        assertTrue(tasks.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    /**
     * Keeps the built activity in main and clicks the view whose id equals the given tab number;
     * the short idle lets the tab switch settle.
     */
    private void openMain(int tab) {
        main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        main.findViewById(tab).performClick();
        TestServer.idle(100);
    }

    /**
     * Remembers the latest dialog first, so the wait only passes for a new dialog, and only once
     * its theme list has 7 entries.
     */
    private Dialog openBuildDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.tv_my_room).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && count(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list)) == 7);
        return ShadowDialog.getLatestDialog();
    }

    private TaskListActivity openTasks() {
        // Reuses main when a test has opened it, so tab switches made from tasks act on that same
        // activity.
        MainTabActivity2 host = main != null ? main : Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        host.findViewById(3).performClick();
        host.findViewById(R.id.tv_mine_task).performClick();
        return (TaskListActivity) open(TestServer.nextStarted());
    }

    /**
     * Each task group is its own layout with an rv_list inside it, so the lookup goes through the
     * group's id first.
     */
    private static RecyclerView group(Activity tasks, int id) {
        return tasks.findViewById(id).findViewById(R.id.rv_list);
    }

    /**
     * The row must already be laid out; findViewHolderForAdapterPosition returns null for unbound
     * rows.
     */
    private static String rowButton(RecyclerView list, int row) {
        return text(list.findViewHolderForAdapterPosition(row).itemView, R.id.tv_jump);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds and sets up whichever activity the intent names, passing the intent along; an unknown
     * class name turns into AssertionError.
     */
    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next started activity of this class, skipping others. */
    private static Intent started(Class<?> screen) {
        // Each poll consumes one intent, so the intents skipped here are gone for later
        // nextStarted calls.
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = TestServer.nextStarted()) != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Same as scrolling and waiting for the holder, plus a 300 ms idle after the click, so that
     * asynchronous results of the tap are in place before the next assertion.
     */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestServer.idle(300);
    }

    /**
     * Returns a count rather than a boolean, so tests can assert how many times a room was
     * entered.
     */
    private static long logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(start)).count();
    }
}
