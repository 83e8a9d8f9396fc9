/*
 * Takes the host of a radio room through the broadcast setup screen. An empty title is refused
 * with a toast and leaves the room unchanged. A titled start writes the title to the stored room
 * and opens RadioPushActivity with the room chat fragment. Closing the radio from its exit dialog
 * stops the room service and removes the host from the room's online list. The room is made a
 * radio room, owned by user 1, by editing the store's copy before the app enters it.
 */
package com.normemex.voice.liveroom.ui.radiopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.normemex.voice.TestServer;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.RadioBroadcastingActivity;
import com.normemex.voice.liveroom.ui.RoomChatFragment;
import com.normemex.voice.liveroom.ui.chat.RoomChatRecyclerAdapter;
import com.normemex.voice.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RadioBroadcastTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aTitledBroadcastOpensTheRadioRoomWithItsChatAndClosesAndAnEmptyTitleIsRefused() {
        Store.User me = server.signedInUser(1);
        Store.Room room = server.server.store.room("20001");
        // The owner is set before entering, so the signed-in user enters as the room's host.
        room.uid = me.uid;
        // Kept to show that the refused attempt leaves the stored title untouched.
        String before = room.mobile_live_title;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
        // room_type 2 is set on the stored room before it is serialized, so the JSON the navigator
        // gets describes a radio room.
        room.room_type = 2;
        AppNavigator.enterRoom(new Gson().toJson(room)); // the host taps their own radio room
        RadioBroadcastingActivity setup = Robolectric.buildActivity(RadioBroadcastingActivity.class, TestServer.nextStarted()).setup().get();
        EditText topic = setup.findViewById(R.id.et_topic);

        topic.setText("");
        setup.findViewById(R.id.tv_start_live_broadcast).performClick();
        // Lets delayed work after the click run before the test checks the toast and that no
        // screen was started.
        TestServer.idle(1100);
        assertEquals("开播标题不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.nextStarted());
        assertEquals(before, room.mobile_live_title);

        topic.setText("今晚的电台");
        setup.findViewById(R.id.tv_start_live_broadcast).performClick();
        // A one-element array lets the lambda store the intent it found; a plain local variable
        // could not be assigned from inside the lambda.
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = TestServer.nextStarted()) != null);
        assertEquals("今晚的电台", room.mobile_live_title);
        // Once the push screen is started, the setup screen finishes itself.
        assertTrue(setup.isFinishing());
        RadioPushActivity radio = Robolectric.buildActivity(RadioPushActivity.class, next[0]).setup().get();
        assertTrue(radio.getSupportFragmentManager().findFragmentById(R.id.fl_chat_middle_content) instanceof RoomChatFragment);
        // The room's NotificationService is started through TestServer, and the chat's connected
        // message is awaited only after that.
        ServiceController<NotificationService> service = TestServer.startRoomService();
        RecyclerView chat = radio.findViewById(R.id.rv_chat);
        // The adapter is null until the chat fragment sets it, so that is checked first. The test
        // then polls until one message renders as the connected text.
        TestServer.waitUntil(() -> chat.getAdapter() != null && ((RoomChatRecyclerAdapter) chat.getAdapter()).getData().stream()
                .anyMatch(msg -> "聊天服务器连接成功".equals(RoomChatRecyclerAdapter.text(radio, msg))));

        radio.findViewById(R.id.iv_exit_room).performClick();
        Dialog close = ShadowDialog.getLatestDialog();
        // The exit dialog's cancel button carries the close-radio label, so clicking it ends the
        // broadcast rather than just dismissing the dialog.
        assertEquals("关闭电台", ((TextView) close.findViewById(R.id.tv_dialog_cancel)).getText().toString());
        close.findViewById(R.id.tv_dialog_cancel).performClick();
        // The service stops itself, and the test then destroys it to complete the stop. Only after
        // that does the server drop the host from online.
        TestServer.waitUntil(() -> radio.isFinishing() && shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        TestServer.waitUntil(() -> !room.online.contains(me.uid));
    }
}
