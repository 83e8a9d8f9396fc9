/*
 * Exercises the room's more-menu entries, the games and the apply dot as the room screen shows
 * them. Each test chooses who hosts room 20001 and who sits where before entering through enter,
 * which seats the host on seat 0 and waits for the entry line and the expected first-seat label.
 * menu taps a more-menu entry by reaching the footer's popup through reflection. Other users act
 * through API calls and RoomDevice objects, whose received messages are read with expect.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zhouwei.library.CustomPopWindow;
import com.normemex.voice.RoomDevice;
import com.normemex.voice.TestServer;
import com.normemex.voice.common.utils.ThrottleUtils;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The footer's other keys and the room's games, from the room screen: the host's more-menu locks the room, closes the
 * public chat, shares it, runs the heart game and the team PK; a seated guest sends an emoji and picks a heart; a
 * listener inside is told of the lock; the host sees the apply dot.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGamesTest {

    @Rule
    public TestServer server = new TestServer();

    private Store.User me;
    private Store.Room room;
    private RoomActivity screen;
    private ServiceController<NotificationService> service;

    /**
     * Sets up only the shared start. Each test enters the room itself through enter, after
     * arranging seats and devices.
     */
    @Before
    public void signIn() {
        me = server.signedInUser(1);
        me.nickname = "小明";
        ThrottleUtils.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        room = server.server.store.room("20001");
    }

    @After
    public void leave() {
        // service is null when a test fails before enter starts it, so the check keeps leave()
        // from throwing.
        if (service != null) service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void theHostLocksTheRoomWithAPasswordAndUnlocksIt() throws Exception {
        // A second device in room 20001. The lock and unlock messages it receives, of type 116,
        // carry the new lock value.
        RoomDevice listener = new RoomDevice(server.server, "20001", "13900000001", "小红");
        enter(me, "1号麦");
        menu(R.id.tv_lock);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_input)).setText("1234");
        password.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(1, listener.expect(116).getAsJsonObject("msgbody").get("lock").getAsInt());
        // Entering now takes the password.
        Store.User other = server.server.store.addUser("13900000002");
        // Another user sees is_lock as the string 1. A wrong password is refused with 40301, and
        // 1234 is let in with 200.
        assertEquals("1", server.callAs(other, "room/roomLock/getIsLock?rid=20001").getAsJsonObject("data").get("is_lock").getAsString());
        assertEquals(40301, server.callAs(other, "room/roomLock/verifyRoomLock?rid=20001&pass=0000").get("code").getAsInt());
        assertEquals(200, server.callAs(other, "room/roomLock/verifyRoomLock?rid=20001&pass=1234").get("code").getAsInt());

        // A second tap of the lock entry unlocks the room: the device gets lock 0 and the store's
        // is_lock becomes 0.
        menu(R.id.tv_lock);
        assertEquals(0, listener.expect(116).getAsJsonObject("msgbody").get("lock").getAsInt());
        assertEquals(0, room.is_lock);
    }

    @Test
    public void aListenerInsideIsToldOfTheLockAndMayLeave() throws Exception {
        Store.User host = server.server.store.addUser("13900000009");
        // Here another user hosts and the signed-in user is a listener. The host locks the room
        // through the API, and the listener's screen shows the tip.
        enter(host, "1号麦");
        assertEquals(200, server.callAs(host, "room/roomLock/setRoomLock?rid=20001&pass=1234").get("code").getAsInt());
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("房间已上锁，离开后再进入需要密码", ((TextView) tip.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The tip's cancel button leaves the room, so the test waits for the activity to finish.
        tip.findViewById(R.id.tv_dialog_cancel).performClick();
        TestServer.waitUntil(screen::isFinishing);
    }

    @Test
    public void theHostClosesAndOpensThePublicChat() throws Exception {
        enter(me, "1号麦");
        menu(R.id.tv_public_msg);
        TestServer.waitUntil(() -> TestServer.chatShows(screen, "主持人关闭了公聊"));
        // chat_type is 2 after closing and 1 after reopening, and each toggle posts a line to the
        // room chat.
        assertEquals(2, room.chat_type);
        menu(R.id.tv_public_msg);
        TestServer.waitUntil(() -> TestServer.chatShows(screen, "主持人开启了公聊"));
        assertEquals(1, room.chat_type);
    }

    @Test
    public void theShareEntryHandsTheRoomToTheShareModule() throws Exception {
        enter(me, "1号麦");
        menu(R.id.tv_share);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_choices)).getChildAt(0).performClick();
        TestServer.idle(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApplicationShowsTheHostsApplyDot() throws Exception {
        enter(me, "1号麦");
        RoomDevice guest = new RoomDevice(server.server, "20001", "13900000001", "小红");
        View dot = screen.findViewById(R.id.iv_point_mic);
        server.callAs(guest.user, "usermic/voiceMic/applyMic?rid=20001&num=1");
        // The dot shows once the guest's application reaches the host, and hides again after the
        // guest's calcleMic call.
        TestServer.waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        server.callAs(guest.user, "usermic/voiceMic/calcleMic?rid=20001");
        TestServer.waitUntil(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void aSeatedGuestsEmojiReachesTheRoomsChat() throws Exception {
        Store.User host = server.server.store.addUser("13900000009");
        RoomDevice other = new RoomDevice(server.server, "20001", "13900000001", "小红");
        enter(host, "1号麦");
        // The user applies and the host allows it through the API. The emoji key is waited for
        // because the test expects it to appear once the user is seated.
        screen.findViewById(R.id.applyMic).performClick();
        TestServer.waitUntil(() -> room.applies.containsKey(me.uid));
        server.callAs(host, "usermic/voiceMic/allowUpMic?type=1&rid=20001&uid=" + me.uid);
        TestServer.waitUntil(() -> screen.findViewById(R.id.iv_emoj).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.iv_emoj).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_emoji) != null);
        RecyclerView emojis = ShadowDialog.getLatestDialog().findViewById(R.id.rv_emoji);
        TestServer.waitUntil(() -> emojis.findViewHolderForAdapterPosition(0) != null);
        emojis.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The other device receives a type 3 message whose emoj id is 1 for the first emoji. The
        // chat shows it as 小明：[表情].
        assertEquals(1, other.expect(3).getAsJsonObject("msgbody").getAsJsonObject("emoj").get("id").getAsInt());
        TestServer.waitUntil(() -> TestServer.chatShows(screen, "小明：[表情]"));
    }

    @Test
    public void theHostRunsTheHeartGameFromStartToResult() throws Exception {
        RoomDevice red = new RoomDevice(server.server, "20001", "13900000001", "小红");
        RoomDevice gang = new RoomDevice(server.server, "20001", "13900000002", "小刚");
        // Guests sit on seats 1 and 2 with the user as host, so the first guest seat reads 小红 on
        // entry.
        room.seats[1] = red.user.uid;
        room.seats[2] = gang.user.uid;
        enter(me, "小红");
        // Each tap of the heart entry moves the game on: 1.嘉宾交流, then 2.选择心动, then 3.牵手结束, and a
        // fourth tap ends it.
        menu(R.id.tv_beckoning);
        TestServer.waitUntil(() -> "1.嘉宾交流".equals(stage()));
        // On the host seat, the share button shows the running game's introduction.
        TestServer.waitUntil(() -> screen.findViewById(R.id.iv_share).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.iv_share).performClick();
        assertEquals(AppCnfSpHelper.getInstance().getH5Url() + "v2/game/introduction.html?gameId=1", TestServer.nextStarted().getStringExtra("url"));

        menu(R.id.tv_beckoning);
        TestServer.waitUntil(() -> "2.选择心动".equals(stage()));
        // The guests pick each other: 小红 picks mic 2, where 小刚 sits, and 小刚 picks mic 1, 小红's
        // seat. Both seats therefore later show 牵手.
        assertEquals(200, server.callAs(red.user, "game/grapHatGame/setHeartBeatGuest?rid=20001&micNum=2").get("code").getAsInt());
        assertEquals(200, server.callAs(gang.user, "game/grapHatGame/setHeartBeatGuest?rid=20001&micNum=1").get("code").getAsInt());
        menu(R.id.tv_beckoning);
        TestServer.waitUntil(() -> "3.牵手结束".equals(stage()));
        TestServer.idle(5000); // the result shows after a 10 s reveal
        TestServer.waitUntil(() -> "牵手".equals(seatGame(0)) && "牵手".equals(seatGame(1)));

        // The heart area opens the game's ranks; the host's next tap ends the game.
        screen.findViewById(R.id.fl_voice_marry).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.vp_fens));
        menu(R.id.tv_beckoning);
        // After the game ends, the heart area hides and the first guest seat's mark is cleared to
        // an empty string.
        TestServer.waitUntil(() -> screen.findViewById(R.id.fl_voice_marry).getVisibility() == View.GONE && "".equals(seatGame(0)));
    }

    @Test
    public void aSeatedGuestPicksAHeart() throws Exception {
        Store.User host = server.server.store.addUser("13900000009");
        RoomDevice red = new RoomDevice(server.server, "20001", "13900000001", "小红");
        room.seats[1] = me.uid;
        room.seats[2] = red.user.uid;
        enter(host, "小明");
        // Here the user is a seated guest. The host sets the game status to 1, then 2, which opens
        // the pick dialog for the user.
        server.callAs(host, "game/grapHatGame/setGameStatus?rid=20001&status=1");
        server.callAs(host, "game/grapHatGame/setGameStatus?rid=20001&status=2");
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_choices) != null);
        ViewGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.ll_choices);
        // There is one choice only. Neither the user's own seat nor the host on seat 0 is offered,
        // just 小红.
        assertEquals(1, choices.getChildCount());
        assertEquals("小红", ((TextView) choices.getChildAt(0)).getText().toString());
        choices.getChildAt(0).performClick();
        // The pick is stored as 2, the number of 小红's seat. That seat, at list position 1, then
        // shows a heart.
        TestServer.waitUntil(() -> Integer.valueOf(2).equals(room.game.picks.get(me.uid)));
        TestServer.waitUntil(() -> "♥".equals(seatGame(1)));
    }

    @Test
    public void theHostRunsATeamPkFromStartToPunishment() throws Exception {
        RoomDevice blue = new RoomDevice(server.server, "20001", "13900000001", "小红");
        RoomDevice red = new RoomDevice(server.server, "20001", "13900000002", "小刚");
        room.seats[1] = blue.user.uid;
        // Guests sit on seats 1 and 5. The seat view's position 0, room.seats[1], is checked for
        // the blue mark once the PK starts.
        room.seats[5] = red.user.uid;
        enter(me, "小红");
        menu(R.id.tv_team_pk);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_pk_topic)).setText("唱一首歌");
        ((ViewGroup) form.findViewById(R.id.ll_choices)).getChildAt(0).performClick();
        // The mark starts with 蓝 once the form with topic 唱一首歌 is submitted through its first
        // choice.
        TestServer.waitUntil(() -> String.valueOf(seatGame(0)).startsWith("蓝"));

        // A gift to a blue seat scores for blue.
        server.server.store.diamonds.put(red.user.uid, 100L);
        // 小刚 is given 100 diamonds so the send has a balance to draw on. After one gift of gid 10
        // to 小红, the board reads 蓝 10:0.
        server.callAs(red.user, "gift/sendGift/send?rid=20001&gid=10&count=1&isstock=0&os=1&isrunway=0&dstuid=" + blue.user.uid);
        TestServer.waitUntil(() -> "蓝 10:0".equals(seatGame(0)));

        menu(R.id.tv_team_pk);
        // The second tap ends the PK with blue ahead 10:0. The chat then announces the topic as
        // the punishment and 小刚, who sits on seat 5, as the one punished.
        TestServer.waitUntil(() -> pkBoard().contains("蓝队胜"));
        TestServer.waitUntil(() -> TestServer.chatShows(screen, "惩罚时间：唱一首歌"));
        TestServer.waitUntil(() -> TestServer.chatShows(screen, "小刚 接受惩罚"));
        TestServer.waitUntil(() -> TestServer.chatShows(screen, "小刚 被抽中接受惩罚"));
        menu(R.id.tv_team_pk);
        TestServer.waitUntil(() -> "".equals(seatGame(0)));
    }

    /** The room's host sits on the host seat; the signed-in user enters from the hall (its hosted room is not listed). */
    private void enter(Store.User host, String firstSeat) {
        // Set before the hall is built, while room.uid is set only after it, for the reason the
        // comment below gives.
        room.seats[0] = host.uid;
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        room.uid = host.uid; // after the hall asked for the user's hosted rooms, as in RoomSeatsTest
        Intent started = TestServer.tapFirstPartyRoom(main);
        screen = Robolectric.buildActivity(RoomActivity.class, started).setup().get();
        service = TestServer.startRoomService();
        // firstSeat is the label expected on the first guest seat, room.seats[1]: 1号麦 when it is
        // empty, otherwise the guest's nickname.
        TestServer.waitUntil(() -> TestServer.chatShows(screen, "小明 进入房间") && firstSeat.equals(TestServer.seatName(screen, 0)));
    }

    /** Taps an entry of the footer's more-menu (a second tap within a second is dropped). */
    private void menu(int id) throws Exception {
        // Waits past the one-second window so consecutive menu taps within one test are not
        // dropped.
        TestServer.idle(1100);
        screen.findViewById(R.id.iv_util).performClick();
        // Reaches the popup's PopupWindow through RoomFooterLayout's private popup field and
        // CustomPopWindow's private popupWindow field, then taps the entry by id in its content
        // view.
        Field popup = RoomFooterLayout.class.getDeclaredField("popup");
        Field window = CustomPopWindow.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        window.setAccessible(true);
        ((PopupWindow) window.get(popup.get(screen.findViewById(R.id.room_footer)))).getContentView().findViewById(id).performClick();
        TestServer.idle(100);
    }

    private String stage() {
        // Reads the heart game's stage label from the seat view, such as 2.选择心动.
        return ((TextView) screen.findViewById(R.id.room_mic_view).findViewById(R.id.tv_state)).getText().toString();
    }

    private String pkBoard() {
        return ((TextView) screen.findViewById(R.id.room_mic_view).findViewById(R.id.team_pk_view)).getText().toString();
    }

    /** The game mark of a seat (heart, PK side and score), null while the seat is not laid out. */
    private String seatGame(int position) {
        RecyclerView.ViewHolder seat = ((RecyclerView) screen.findViewById(R.id.room_mic_view).findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(position);
        return seat == null ? null : ((TextView) seat.itemView.findViewById(R.id.tv_mic_game)).getText().toString();
    }
}
