/*
 * Tests the welfare red pack in a party room: a second user sends a pack through the server API,
 * the room screen opens its dialog, and grabbing pays coins. enterTheRoom opens room 20001 from
 * the party tab and starts the room service. It also adds a second user, who enters by HTTP, and
 * sets the local wealth level to 6. leave tears down the service, then the room screen, then the
 * main screen. sendRedPack first gives the sender diamonds equal to the amount. call posts form
 * fields with a user's token straight to the server, which lets tests act as the other user or
 * repeat a grab.
 */
package com.normemex.voice.liveroom.ui.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestServer;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.service.NotificationService;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class WelfareRedPackTest {

    @Rule
    public TestServer server = new TestServer();

    private Store.User me;
    private Store.User other;
    private Store.Room room;
    private ServiceController<NotificationService> service;
    private ActivityController<MainTabActivity2> mainScreen;
    private ActivityController<RoomActivity> roomScreen;

    /** The user enters a room from the hall's party tab; a second user is in the room too. */
    @Before
    public void enterTheRoom() throws IOException {
        me = server.signedInUser(1);
        mainScreen = Robolectric.buildActivity(MainTabActivity2.class).setup();
        MainTabActivity2 main = mainScreen.get();
        room = server.server.store.room("20001");
        Intent screen = TestServer.tapFirstPartyRoom(main);
        roomScreen = Robolectric.buildActivity(RoomActivity.class, screen).setup();
        service = TestServer.startRoomService();
        RecyclerView chat = roomScreen.get().findViewById(R.id.rv_chat);
        // Waits until the chat has more than one row before the second user joins.
        TestServer.waitUntil(() -> chat.getChildCount() > 1);
        other = server.server.store.addUser("13900000002");
        other.nickname = "小红";
        call(other, "room/roomLive/enterRoom", "rid", room.rid);
        // Level 6 is the lowest level the grab accepts; usersBelowWealthLevelSixCannotGrab lowers
        // it to 5.
        AppConfig.getUserInfo().setWealth_level(6);
    }

    @After
    public void leave() {
        // The service is destroyed only if it did not already stop itself.
        if (!shadowOf(service.get()).isStoppedBySelf()) service.destroy();
        // The room screen is torn down before the main screen that started it.
        roomScreen.pause().stop().destroy();
        mainScreen.pause().stop().destroy();
        TestServer.idle(100);
    }

    @Test
    public void aRedPackSentInTheRoomOpensAndGrabbingGivesCoinsOnce() throws IOException {
        Dialog dialog = sendRedPack(2, 100);
        // The count line names the sender and the count of 2 once the pack's data has loaded.
        TestServer.waitUntil(() -> text(dialog, R.id.welfareCountDesc).equals("小红发出,共2人可抢"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.obtainRedPack).getVisibility());

        // Tapping the background grabs. The pack dialog closes and a coins dialog becomes the
        // latest one.
        dialog.findViewById(R.id.welfareObtainBg).performClick();
        TestServer.waitUntil(() -> !dialog.isShowing());
        Dialog coins = ShadowDialog.getLatestDialog();
        assertTrue(coins.isShowing());
        // An amount of 100 split over a count of 2 gives 50 per grab, shown on the dialog and
        // credited in the store.
        assertEquals("50 金币", text(coins, R.id.tv_coin));
        assertEquals(50, (int) server.server.store.coins.get(me.uid));

        Store.RedPack pack = server.server.store.redPacks.get("1");
        // A second grab by the same user through the API is answered with a body containing 40302.
        // The coins stay at 50 and the pack still has one grab.
        assertTrue(call(me, "gift/redPack/grabRedPack", "red_pack_id", "1", "rid", room.rid).contains("40302"));
        assertEquals(50, (int) server.server.store.coins.get(me.uid));
        assertEquals(1, pack.grabbed.size());
    }

    @Test
    public void aRedPackGrabbedOutIsRefusedAndTheButtonComesBack() throws IOException {
        // A count of 1 and 30 coins, which the other user grabs whole before the local tap.
        Dialog dialog = sendRedPack(1, 30);
        TestServer.waitUntil(() -> !text(dialog, R.id.welfareCountDesc).isEmpty());
        call(other, "gift/redPack/grabRedPack", "red_pack_id", "1", "rid", room.rid);

        dialog.findViewById(R.id.welfareObtainBg).performClick();
        // The late grab gets the grabbed-out toast. The dialog stays open, its grab button shows
        // again and the grab animation is hidden.
        TestServer.waitUntil(() -> "红包已被抢完".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.welfareObtainBg).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.grabAnim).getVisibility());
        // No coins entry exists for a user who got nothing, while the other user holds all 30.
        assertNull(server.server.store.coins.get(me.uid));
        assertEquals(30, (int) server.server.store.coins.get(other.uid));
    }

    @Test
    public void usersBelowWealthLevelSixCannotGrab() throws IOException {
        // Lowered before the pack arrives, to one below the required level 6.
        AppConfig.getUserInfo().setWealth_level(5);
        Dialog dialog = sendRedPack(1, 30);
        TestServer.waitUntil(() -> !text(dialog, R.id.welfareCountDesc).isEmpty());
        dialog.findViewById(R.id.welfareObtainBg).performClick();
        // Checked with no wait: the toast already shows when the tap returns.
        assertEquals("6级以上才能领取～", ShadowToast.getTextOfLatestToast());
        // The idle gives any request that might still go out time to reach the server, so an
        // absent grab shows none was made.
        TestServer.idle(300);
        assertFalse(server.server.store.redPacks.get("1").grabbed.containsKey(me.uid));
    }

    /** The second user sends a welfare red pack to the room; the room screen opens its dialog. */
    private Dialog sendRedPack(int count, int amount) throws IOException {
        // Gives the sender exactly the diamonds the pack costs.
        server.server.store.diamonds.put(other.uid, (long) amount);
        // dstuid empty, gid 4, user_count 1 and is_all 1 are the same for every pack; only count
        // and amount come from the caller.
        call(other, "gift/redPack/sendRoomPack", "dstuid", "", "rid", room.rid, "gid", "4", "count", String.valueOf(count),
                "user_count", "1", "amount", String.valueOf(amount), "is_all", "1");
        // Waits for a dialog that has the grab background, since another dialog may be the latest
        // one before the pack's dialog opens.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.welfareObtainBg) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String call(Store.User user, String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // form must hold an even number of strings, each name followed by its value.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        // Each request carries the acting user's token header, so the server treats it as coming
        // from that user.
        Request request = new Request.Builder().url(server.server.url() + path).header("token", user.token).post(body.build()).build();
        // try-with-resources closes the response after its body is read into a string.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
