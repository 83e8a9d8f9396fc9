/*
 * Every test starts from the state set up in @Before: 小明 is signed in, another user is host of
 * room 20001, the room is entered from the hall's first party room, and the room service is
 * running. @Before also waits for the entry chat line and an empty first guest seat. Tests then
 * press footer controls and check seat labels, dialogs and started intents. Through reflection
 * they also read private state of the audio engine and of the footer's popup.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zhouwei.library.CustomPopWindow;
import com.normemex.voice.TestServer;
import com.normemex.voice.common.utils.ThrottleUtils;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.rtc.engine.AudioEngineManager;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity;
import com.normemex.voice.liveroom.ui.music.MusicActivity;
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

import java.lang.reflect.Field;

/** The room's footer bar: own mic on and off, the game list (pages, countdown), the chat input's Enter key. */
@RunWith(RobolectricTestRunner.class)
public class RoomFooterTest {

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
        // Cleared so that a tap recorded by an earlier test in the same process is not taken for a
        // repeat and dropped.
        ThrottleUtils.reset();
        // The tests put the user on a seat with a live mic, so audio recording is granted in the
        // shadow application first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        room = server.server.store.room("20001");
        host = server.server.store.addUser("13900000009");
        room.uid = host.uid;
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        Intent started = TestServer.tapFirstPartyRoom(main);
        screen = Robolectric.buildActivity(RoomActivity.class, started).setup().get();
        service = TestServer.startRoomService();
        TestServer.waitUntil(() -> entered() && "1号麦".equals(seat(0)));
    }

    @After
    public void leave() {
        // service is set whenever @Before completes, so there is no null check here.
        service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void theMicButtonMutesAndUnmutesTheEngineAndTheSeatShowsIt() throws Exception {
        // Applying shows ll_up_mic and puts the user in the room's applies queue. The host then
        // allows the user through the API, which seats them.
        screen.findViewById(R.id.applyMic).performClick();
        TestServer.waitUntil(() -> screen.findViewById(R.id.ll_up_mic).getVisibility() == View.VISIBLE);
        assertTrue(room.applies.containsKey(me.uid));
        server.callAs(host, "usermic/voiceMic/allowUpMic?type=1&rid=20001&uid=" + me.uid);
        TestServer.waitUntil(() -> "小明".equals(seat(0)));
        // On the mic the control collapses to "麦管理"; a tap opens it with the own-mic button.
        TestServer.waitUntil(() -> screen.findViewById(R.id.micManagerTv).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.micManagerTv).performClick();
        // Idles past one second so the panel is shown and the next tap does not fall within the
        // one-second window that drops repeated taps.
        TestServer.idle(1100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.micManager).getVisibility());
        TextView micButton = screen.findViewById(R.id.offOnMic);
        assertEquals("闭麦", micButton.getText().toString());

        micButton.performClick();
        TestServer.waitUntil(() -> "小明(闭麦)".equals(seat(0)));
        // Muting sets the engine's recordingVolume to 0, and unmuting brings it back to 100. The
        // label flips between 闭麦 and 开麦 to offer the opposite action.
        assertEquals(0, recordingVolume());
        assertEquals("开麦", micButton.getText().toString());

        TestServer.idle(1100);
        micButton.performClick();
        TestServer.waitUntil(() -> "小明".equals(seat(0)));
        TestServer.waitUntil(() -> recordingVolume() == 100);
        assertEquals("闭麦", micButton.getText().toString());
    }

    @Test
    public void aGameRowOpensItsPage() {
        screen.findViewById(R.id.iv_game).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog games = ShadowDialog.getLatestDialog();
        // The game list is found by walking up two parents from a tv_game_name row to its
        // RecyclerView, which holds 3 games.
        RecyclerView rows = (RecyclerView) games.findViewById(android.R.id.content).getRootView().findViewById(R.id.tv_game_name).getParent().getParent();
        assertEquals(3, rows.getAdapter().getItemCount());
        // 蓄力飞镖's countdown shows and counts down.
        TextView time = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_time);
        // Row 2's countdown first reads 30 and is visible, then reads 29, which shows the timer is
        // running and not just drawn.
        TestServer.waitUntil(() -> "30".equals(time.getText().toString()) && time.getVisibility() == View.VISIBLE);
        TestServer.waitUntil(() -> "29".equals(time.getText().toString()));
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();

        // The game's page and the heart icon's are pages of the H5 site (the setting h5_url).
        String h5 = AppCnfSpHelper.getInstance().getH5Url();
        Intent page = TestServer.nextStarted();
        assertEquals(LiveRoomH5ContainerActivity.class.getName(), page.getComponent().getClassName());
        // Tapping the row starts the H5 container with h5_url plus game/darts and the room id, and
        // dismisses the game list.
        assertEquals(h5 + "game/darts?rid=20001", page.getStringExtra("url"));
        assertFalse(games.isShowing());
        screen.findViewById(R.id.heartIcon).performClick();
        assertTrue(TestServer.nextStarted().getStringExtra("url").startsWith(h5 + "v2/hearts/popup.html"));
    }

    @Test
    public void theEnterKeySendsTheMessage() {
        screen.findViewById(R.id.tv_speak).performClick();
        TestServer.idle(100);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = input.findViewById(R.id.et_input_chat_msg);
        text.setText("晚上好");
        // Both the down and up events of Enter are sent. The input dialog closes at once, but the
        // chat line 小明：晚上好 appears later, hence the wait.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertFalse(input.isShowing());
        TestServer.waitUntil(() -> chatHas("小明：晚上好"));
    }

    @Test
    public void theMoreMenusMusicEntryOpensTheMusicScreen() throws Exception {
        screen.findViewById(R.id.iv_util).performClick();
        // The more-menu's PopupWindow is reached by reflection. RoomFooterLayout's private popup
        // field holds a CustomPopWindow, and its private popupWindow field holds the window, so
        // renaming either field breaks this test.
        Field popup = RoomFooterLayout.class.getDeclaredField("popup");
        Field window = CustomPopWindow.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        window.setAccessible(true);
        View menu = ((PopupWindow) window.get(popup.get(screen.findViewById(R.id.room_footer)))).getContentView();
        menu.findViewById(R.id.tv_music).performClick();
        assertEquals(MusicActivity.class.getName(), TestServer.nextStarted().getComponent().getClassName());
    }

    private int recordingVolume() {
        try {
            // Reads the private recordingVolume field of the object getRtcEngine returns. Any
            // reflection failure is rethrown as AssertionError so the test fails with the cause
            // attached.
            Field volume = AudioEngineManager.getInstance().getRtcEngine().getClass().getDeclaredField("recordingVolume");
            volume.setAccessible(true);
            return volume.getInt(AudioEngineManager.getInstance().getRtcEngine());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private String seat(int position) {
        return TestServer.seatName(screen, position);
    }

    private boolean entered() {
        return chatHas("小明 进入房间");
    }

    private boolean chatHas(String text) {
        return TestServer.chatShows(screen, text);
    }
}
