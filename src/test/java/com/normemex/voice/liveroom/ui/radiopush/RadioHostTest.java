/*
 * Follows a radio room's host from the main tab's hosted rooms through going live, using the push
 * screen's keys, minimizing to the float window, and opening the topic editor. Each test first
 * calls goLive, which makes user 1 the owner of radio room 20001 and starts the broadcast from the
 * setup screen. goLive then builds RadioPushActivity from the recorded intent and starts the room
 * service. It waits until the host holds seat 0 and the chat shows the entry line. The fields it
 * fills are shared by the tests and by leave, which destroys the service after each test unless it
 * already stopped itself.
 */
package com.normemex.voice.liveroom.ui.radiopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.normemex.voice.TestServer;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.ChatMsgActivity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RadioBroadcastingActivity;
import com.normemex.voice.liveroom.ui.gift.GiftDialogNew;
import com.normemex.voice.liveroom.ui.music.MusicActivity;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;


@RunWith(RobolectricTestRunner.class)
public class RadioHostTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * All five fields are set by goLive. main is kept so the float-window test can pause and
     * resume the main screen; service is what leave tears down.
     */
    private Store.User me;
    private Store.Room room;
    private ActivityController<MainTabActivity2> main;
    private RadioPushActivity radio;
    private ServiceController<NotificationService> service;

    @After
    public void leave() {
        // service is null only if goLive failed before starting it. Destroy is skipped when the
        // service already stopped itself, as in the closing test, which destroys it on its own.
        if (service != null && !shadowOf(service.get()).isStoppedBySelf()) service.destroy();
        // Lets work queued by the destroyed service run before the test ends.
        TestServer.idle(100);
    }

    /** The host taps their radio room among the hosted rooms, goes live on its host seat for listeners, and closes it. */
    @Test
    public void theHostGoesLiveFromTheHostedRoomsAndClosingEndsIt() throws Exception {
        goLive();
        assertEquals("今晚的电台", text(radio, R.id.tv_room_name));
        assertEquals("ID:20001", text(radio, R.id.tv_room_id));
        // Seat 0 is the host seat, and once live the store holds the host's uid there.
        assertEquals(me.uid, room.seats[0]);
        assertEquals("电台主播", text(radio, R.id.tv_live_title)); // the radio's host, in place of the seats

        // A second account joins through the HTTP API directly, as a listener, and the server
        // answers with status 1.
        Store.User listener = server.server.store.addUser("13900000005");
        JsonObject entered = server.callAs(listener, "room/roomLive/enterRoom?rid=20001").getAsJsonObject("data");
        assertEquals(1, entered.get("status").getAsInt());

        // The same close path as the broadcast test: the exit dialog's cancel button ends the
        // radio.
        radio.findViewById(R.id.iv_exit_room).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        TestServer.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Ending the broadcast both takes the host offline and empties seat 0.
        TestServer.waitUntil(() -> !room.online.contains(me.uid) && room.seats[0] == null);
    }

    /** On the push screen the footer and header keys reach what they open in a room: chat, gifts, games, messages, users, music. */
    @Test
    public void theHostsFooterAndHeaderOpenWhatTheyOpenInARoom() {
        goLive();
        // Opens the chat input dialog; sending with nothing typed leaves it showing.
        radio.findViewById(R.id.tv_speak).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.tv_send_msg).performClick();
        assertTrue(input.isShowing()); // an empty line is not sent
        say(input, "大家好");
        TestServer.idle(3100); // the chat's send interval
        // The second line is typed into the latest dialog after tapping speak again.
        radio.findViewById(R.id.tv_speak).performClick();
        say(ShadowDialog.getLatestDialog(), "欢迎收听");
        // Both lines show prefixed with the nickname goLive gave the host.
        TestServer.waitUntil(() -> TestServer.chatShows(radio, "电台主播：大家好") && TestServer.chatShows(radio, "电台主播：欢迎收听"));

        assertEquals(View.VISIBLE, radio.findViewById(R.id.iv_util).getVisibility()); // the host's music button
        radio.findViewById(R.id.iv_util).performClick();
        // Each key starts an activity. nextStarted hands back the recorded intent, which is
        // checked by class name.
        assertEquals(MusicActivity.class.getName(), TestServer.nextStarted().getComponent().getClassName());
        radio.findViewById(R.id.iv_private_speak).performClick();
        assertEquals(ChatMsgActivity.class.getName(), TestServer.nextStarted().getComponent().getClassName());
        radio.findViewById(R.id.room_footer).findViewById(R.id.iv_gift).performClick();
        // The gift panel is a fragment found by its tag, while the game and user lists are dialogs
        // found by their list views.
        TestServer.waitUntil(() -> radio.getSupportFragmentManager().findFragmentByTag(GiftDialogNew.TAG) != null);
        radio.findViewById(R.id.iv_game).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_games) != null);
        radio.findViewById(R.id.tv_user_amount).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_list) != null);
    }

    /** Back (the overlay allowed) minimizes the broadcast; the float window brings back the push screen, still live. */
    @Test
    public void backMinimizesTheBroadcastAndTheFloatWindowBringsItsPushScreenBack() {
        goLive();
        // With overlay drawing allowed, back finishes the push screen while the service, seat and
        // online entry stay as they were.
        ShadowSettings.setCanDrawOverlays(true);
        radio.onBackPressed();
        assertTrue(radio.isFinishing());
        // Pausing and resuming the main screen makes it show the float room view, which is then
        // tapped.
        main.pause().resume();
        main.get().findViewById(R.id.ll_float_room).performClick();
        Intent back = TestServer.nextStarted();
        assertEquals(RadioPushActivity.class.getName(), back.getComponent().getClassName());

        // Rebuilt from the float window's intent, the push screen shows the same host label and
        // the music button, while the broadcast is still live.
        RadioPushActivity again = Robolectric.buildActivity(RadioPushActivity.class, back).setup().get();
        TestServer.waitUntil(() -> again.findViewById(R.id.tv_live_title) != null);
        assertEquals("电台主播", text(again, R.id.tv_live_title));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(me.uid, room.seats[0]);
        assertTrue(room.online.contains(me.uid));
        assertNotNull(again.findViewById(R.id.iv_util)); // the host's music button again
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_util).getVisibility());
    }

    /** The host's topic key opens the topic editor with the room's topic in it. */
    @Test
    public void theHostsTopicKeyOpensTheEditorWithTheRoomsTopic() {
        goLive();
        // The topic is written to the store after going live. The editor fills it in
        // asynchronously, so the title field is polled.
        room.topic_title = "今晚唱歌";
        room.topic_content = "每人一首";
        // The topic key is tapped only after MicStatusManager reports the user on the host mic.
        TestServer.waitUntil(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
        radio.findViewById(R.id.tv_topic).performClick();
        Dialog topic = ShadowDialog.getLatestDialog();
        TestServer.waitUntil(() -> "今晚唱歌".equals(((EditText) topic.findViewById(R.id.et_topic_title)).getText().toString()));
        assertEquals("每人一首", ((EditText) topic.findViewById(R.id.et_content)).getText().toString());
    }

    /** Signs in the owner of radio room 20001, starts its broadcast from the hosted rooms and waits until it is live. */
    private void goLive() {
        me = server.signedInUser(1);
        // This nickname is what the room title, the host label and the chat lines show.
        me.nickname = "电台主播";
        room = server.server.store.room("20001");
        room.uid = me.uid;
        room.nickname = me.nickname;
        // With room_type 2 on the stored room, tapping it among the hosted rooms leads to
        // RadioBroadcastingActivity, as the assertion below checks.
        room.room_type = 2;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
        // The controller is kept in main for the float-window test.
        main = Robolectric.buildActivity(MainTabActivity2.class).setup();
        // Taps the first hosted room and returns the intent of the screen that tap started.
        Intent setupScreen = TestServer.tapFirstHostedRoom(main.get());
        assertEquals(RadioBroadcastingActivity.class.getName(), setupScreen.getComponent().getClassName());

        RadioBroadcastingActivity setup = Robolectric.buildActivity(RadioBroadcastingActivity.class, setupScreen).setup().get();
        ((EditText) setup.findViewById(R.id.et_topic)).setText("今晚的电台");
        setup.findViewById(R.id.tv_start_live_broadcast).performClick();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = TestServer.nextStarted()) != null);
        // Built from the intent the setup screen started once the title was submitted.
        radio = Robolectric.buildActivity(RadioPushActivity.class, next[0]).setup().get();
        service = TestServer.startRoomService();
        // Live means three things: the room title shows the host's nickname, seat 0 holds the
        // host, and the chat shows the host's entry line.
        TestServer.waitUntil(() -> "电台主播".equals(text(radio, R.id.tv_room_title)) && me.uid.equals(room.seats[0])
                && TestServer.chatShows(radio, "电台主播 进入房间")); // the room's chat connected
    }

    /**
     * Types one line into an open input dialog and sends it.
     */
    private static void say(Dialog input, String line) {
        ((EditText) input.findViewById(R.id.et_input_chat_msg)).setText(line);
        input.findViewById(R.id.tv_send_msg).performClick();
    }

    private static String text(RadioPushActivity radio, int id) {
        return ((TextView) radio.findViewById(id)).getText().toString();
    }
}
