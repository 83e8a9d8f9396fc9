/*
 * Covers entering a party room from the hall, chatting in it and leaving it, with the room screen
 * and its NotificationService run under Robolectric against the test server. The @Before step
 * signs in, builds the hall, follows the intent for the first party room and starts the service,
 * so every test begins inside room 20001. Tests first wait for the entry line in the chat, since
 * the room connects after the screen is set up. Other members are simulated with RoomDevice, which
 * joins over the server and reads numbered frames the room sends.
 */
package com.normemex.voice.liveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.normemex.voice.RoomDevice;
import com.normemex.voice.TestServer;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private Store.User me;
    private Store.Room room;
    /**
     * Kept as a controller rather than the activity, so tests read the current activity through
     * get().
     */
    private ActivityController<RoomActivity> roomScreen;
    private ServiceController<NotificationService> service;

    /** A user taps a room of the hall's party tab; the room screen starts the room service. */
    @Before
    public void enterFromTheHall() {
        me = server.signedInUser(1);
        me.nickname = "小明";
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        room = server.server.store.room("20001");

        Intent screen = TestServer.tapFirstPartyRoom(main);
        // The tapped room must open RoomActivity; any other screen ends the setup here.
        assertEquals(RoomActivity.class.getName(), screen.getComponent().getClassName());
        roomScreen = Robolectric.buildActivity(RoomActivity.class, screen).setup();
        service = TestServer.startRoomService();
    }

    @After
    public void leaveWhatIsLeft() {
        // The exit test destroys the service itself once it has stopped itself, so teardown
        // destroys it only when it has not stopped, and never twice.
        if (!shadowOf(service.get()).isStoppedBySelf()) service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void enteringShowsTheRoomAndGreetsItInTheChat() {
        TestServer.waitUntil(() -> chat().contains("小明 进入房间"));
        assertTrue(chat().contains("聊天服务器连接成功"));
        // The header mirrors the store's room: its title, its user count as text, and, with no
        // host on a seat, the 主持人暂未上麦 placeholder.
        assertEquals(room.mobile_live_title, text(R.id.tv_room_name));
        assertEquals(String.valueOf(room.usercount), text(R.id.tv_user_amount));
        assertEquals("主持人暂未上麦", text(R.id.tv_anchor_name));
        RecyclerView seats = roomScreen.get().findViewById(R.id.room_mic_view).findViewById(R.id.rv_list);
        // The adapter holds eight seats at once, but its rows appear only after layout, hence the
        // wait on the child count.
        assertEquals(8, seats.getAdapter().getItemCount());
        TestServer.waitUntil(() -> seats.getChildCount() == 8);
        assertEquals("1号麦", ((TextView) seats.getChildAt(0).findViewById(R.id.tv_mic_name)).getText().toString());
        // Screen coordinates check the layout: the chat's top must be at or below the seats' top
        // plus their height.
        int[] seatsAt = new int[2], chatAt = new int[2];
        seats.getLocationOnScreen(seatsAt);
        roomScreen.get().findViewById(R.id.fl_chat_middle_content).getLocationOnScreen(chatAt);
        assertTrue("the chat starts below the seats", chatAt[1] >= seatsAt[1] + seats.getHeight());
        // Entering also puts the user in the store's online set and runs the service in the
        // foreground with a notification.
        assertTrue(room.online.contains(me.uid));
        assertTrue(shadowOf(service.get()).getLastForegroundNotification() != null);
    }

    @Test
    public void aMessageReachesEveryoneInTheRoomAndAnEmptyOneIsNotSent() throws Exception {
        TestServer.waitUntil(() -> chat().contains("小明 进入房间"));
        RoomDevice other = new RoomDevice(server.server, room.rid, "13900000002", "小红");
        other.join();
        other.expect(1001);

        Dialog input = openChatInput();
        // A send with an empty input leaves the dialog open; the count of 小明： lines at the end
        // shows that nothing was sent.
        input.findViewById(R.id.tv_send_msg).performClick();
        assertTrue(input.isShowing());

        ((EditText) input.findViewById(R.id.et_input_chat_msg)).setText("大家好");
        input.findViewById(R.id.tv_send_msg).performClick();
        // A send with text closes the input dialog.
        assertFalse(input.isShowing());
        TestServer.waitUntil(() -> chat().contains("小明：大家好"));
        // Frame 3 on the other device carries the message body: the content and the sender's
        // nickname.
        JsonObject said = other.expect(3);
        assertEquals("大家好", said.getAsJsonObject("msgbody").get("content").getAsString());
        assertEquals("小明", said.getAsJsonObject("msgbody").getAsJsonObject("sender").get("nickname").getAsString());

        other.say("晚上好");
        TestServer.waitUntil(() -> chat().contains("小红：晚上好"));
        // Exactly one own line shows, the one with text, so the empty tap added nothing.
        assertEquals(1, chat().stream().filter(line -> line.startsWith("小明：")).count());
    }

    @Test
    public void exitStopsTheServiceTellsTheServerAndReturnsToTheHall() throws Exception {
        TestServer.waitUntil(() -> chat().contains("小明 进入房间"));
        RoomDevice other = new RoomDevice(server.server, room.rid, "13900000003", "小红");
        other.join();

        // The exit button opens a dialog whose rl_close confirms leaving the room.
        roomScreen.get().findViewById(R.id.iv_exit_room).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_close).performClick();
        // The service stops itself and the screen finishes; only after the test destroys the
        // service does the store drop the user from the online set, and the other member gets
        // frame 2 naming who left.
        TestServer.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(roomScreen.get().isFinishing());
        service.destroy();
        TestServer.waitUntil(() -> !room.online.contains(me.uid));
        assertEquals("小明", other.expect(2).getAsJsonObject("msgbody").get("nickname").getAsString());
    }

    private Dialog openChatInput() {
        roomScreen.get().findViewById(R.id.tv_speak).performClick();
        // The input dialog is read as the latest dialog after a short idle, which gives the tap's
        // work time to show it.
        TestServer.idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) roomScreen.get().findViewById(id)).getText().toString();
    }

    private List<String> chat() {
        return lines(R.id.rv_chat);
    }

    /**
     * Only TextView children are collected, so rows of another view kind are skipped instead of
     * breaking a cast.
     */
    private List<String> lines(int listId) {
        ViewGroup list = roomScreen.get().findViewById(listId);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View line = list.getChildAt(i);
            if (line instanceof TextView) lines.add(((TextView) line).getText().toString());
        }
        return lines;
    }
}
