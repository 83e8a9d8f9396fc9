/*
 * Robolectric tests that open the room's user card from the host seat, the received-gift list, the
 * gift panel and the online list, and that use the card's follow, mention, gift and profile
 * actions. Before each test the host joins as a RoomDevice on the same TestServer, whose expect
 * call returns a message that the host received. The signed-in user then enters from the hall, and
 * setup waits until the chat shows the entry notice and the host is reported on mic. The card
 * helper polls the latest dialog until it shows the expected nickname, and each step relies on
 * that to confirm the card opened for the right user.
 */
package com.normemex.voice.liveroom.ui.headview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.normemex.voice.RoomDevice;
import com.normemex.voice.TestServer;
import com.normemex.voice.common.utils.ThrottleUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.liveroom.ui.gift.GiftDialogNew;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The room's user card (UserInfoDialog): where a user is tapped, and what the card does. */
@RunWith(RobolectricTestRunner.class)
public class UserCardTest {

    @Rule
    public TestServer server = new TestServer();

    private Store.User me;
    private RoomDevice host;
    private RoomActivity screen;
    private ServiceController<NotificationService> service;

    /** 小红 hosts room 20001; I (小明) enter it from the hall's party tab. */
    @Before
    public void enter() throws Exception {
        me = server.signedInUser(1);
        me.nickname = "小明";
        // Throttle state is reset before each test, so no state carries over from earlier tests.
        ThrottleUtils.reset();
        // The host is created as a RoomDevice rather than a plain Store user, so the test can read
        // what the host's client receives.
        host = new RoomDevice(server.server, "20001", "13900000009", "小红");
        Store.Room room = server.server.store.room("20001");
        room.seats[0] = host.user.uid;
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        Intent started = TestServer.tapFirstPartyRoom(main);
        screen = Robolectric.buildActivity(RoomActivity.class, started).setup().get();
        service = TestServer.startRoomService();
        // The room counts as entered only once the entry line is in the chat and the host's seat
        // is on mic, so no tap runs before the room is live.
        TestServer.waitUntil(() -> TestServer.chatShows(screen, "小明 进入房间") && MicStatusManager.getInstance().getHostStatus().isHostOnMic());
    }

    @After
    public void leave() {
        // No test here leaves the room, so the service is always still running and is destroyed
        // without a check.
        if (service != null) service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void theHostSeatOpensTheCardToFollowAtInTheChatAndOpenTheProfile() throws Exception {
        screen.findViewById(R.id.iv_anchor_head).performClick();
        Dialog card = card("小红");
        card.findViewById(R.id.tv_follow).performClick();
        // The follow label changes once the follow succeeds, and the Store's follow set confirms
        // it.
        TestServer.waitUntil(() -> "已关注".equals(text(card, R.id.tv_follow)));
        assertTrue(server.server.store.follows.get(me.uid).contains(host.user.uid));

        card.findViewById(R.id.tv_at).performClick();
        TestServer.idle(300);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText line = input.findViewById(R.id.et_input_chat_msg);
        // The mention action opens the chat input prefilled with an @, the host's nickname and a
        // trailing space.
        assertEquals("@小红 ", line.getText().toString());
        line.append("你好");
        input.findViewById(R.id.tv_send_msg).performClick();
        // The message arrives at the host's client; its msgbody must carry the typed text and the
        // host's uid as dstuid.
        JsonObject said = host.expect(3).getAsJsonObject("msgbody");
        assertEquals("你好", said.get("content").getAsString());
        assertEquals(host.user.uid, said.get("dstuid").getAsString());

        screen.findViewById(R.id.iv_anchor_head).performClick();
        // The card is opened again for the profile action, which must start PersonDynamicActivity
        // with the host's uid as USER_ID.
        card("小红").findViewById(R.id.tv_home).performClick();
        Intent profile = TestServer.nextStarted();
        assertEquals(PersonDynamicActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(host.user.uid, profile.getStringExtra(PersonDynamicActivity.USER_ID));
    }

    @Test
    public void theGiftListTheGiftPanelAndTheOnlineListOpenTheCard() throws Exception {
        // A flower from 小红 to me: the seat view's gift list shows it; its sender row opens 小红's card.
        server.callAs(host.user, "gift/sendGift/send?rid=20001&gid=2&count=1&isstock=0&os=1&isrunway=0&dstuid=" + me.uid);
        // The idle lets the gift reach the room before the gift list is opened.
        TestServer.idle(500);
        screen.findViewById(R.id.viewSwitcher).performClick();
        TestServer.idle(300);
        RecyclerView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        TestServer.waitUntil(() -> gifts.findViewHolderForAdapterPosition(0) != null);
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.idle(300);
        // The sender row opens a further dialog, whose tv_bottom leads to the sender's card.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom).performClick();

        // The card's gift opens the gift panel for 小红 alone; the panel's 资料 opens the card again.
        card("小红").findViewById(R.id.tv_gift).performClick();
        GiftDialogNew[] panel = new GiftDialogNew[1];
        // The gift panel is a fragment, so it is found among the screen's fragments once its view
        // exists.
        TestServer.waitUntil(() -> {
            for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
                if (shown instanceof GiftDialogNew && shown.getView() != null) panel[0] = (GiftDialogNew) shown;
            }
            return panel[0] != null;
        });
        // The panel's tv_anchor must name the host alone as the recipient.
        assertEquals("小红", text(panel[0].requireView().findViewById(R.id.tv_anchor)));
        panel[0].requireView().findViewById(R.id.btn_data).performClick();
        // The card reopened from the panel is dismissed before the online list is tried.
        card("小红").dismiss();

        screen.findViewById(R.id.room_head).findViewById(R.id.tv_user_amount).performClick();
        RecyclerView online = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        TestServer.waitUntil(() -> online.findViewHolderForAdapterPosition(0) != null);
        // Row 0 of the online list must open the host's card, as the call below checks.
        online.findViewHolderForAdapterPosition(0).itemView.performClick();
        card("小红");
    }

    /** The user card, once it shows the user. */
    private static Dialog card(String nickname) {
        Dialog[] card = new Dialog[1];
        // The card fills in its nickname after loading the user, so the latest dialog is polled
        // until it is showing and displays the wanted nickname.
        TestServer.waitUntil(() -> {
            card[0] = ShadowDialog.getLatestDialog();
            return card[0] != null && card[0].isShowing() && card[0].findViewById(R.id.tv_nickname) != null
                    && nickname.equals(text(card[0], R.id.tv_nickname));
        });
        return card[0];
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
