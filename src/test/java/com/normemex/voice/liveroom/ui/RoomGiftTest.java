/*
 * Tests the room's gift panel and the effects gifts start: gifts to seated users, red packs, an
 * amount to all seats, a low balance, the one-yuan pack and the entry banner of rich users.
 * enterWithSeated seats RoomDevice users from seat 1 by writing the store's seat array through
 * reflection, enters room 20001 from the hall and waits for those seats and the entry line.
 * openPanel raises the panel over LiveBus and keeps its view in panel, which the pick, click and
 * text helpers read, so it must run first. Server-side results are checked in the store's diamonds
 * and heat maps.
 */
package com.normemex.voice.liveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normemex.voice.RoomDevice;
import com.normemex.voice.TestServer;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.gift.GiftDialogNew;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {

    @Rule
    public TestServer server = new TestServer();

    private Store.User me;
    private Store.Room room;
    private ActivityController<RoomActivity> roomScreen;
    private ServiceController<NotificationService> service;
    /**
     * The open gift panel's root view, set by openPanel and read by pickGift, pickReceiver, click
     * and text.
     */
    private View panel;

    @After
    public void leaveWhatIsLeft() {
        // A null service means the test failed before entering; a service that stopped itself was
        // destroyed by its test.
        if (service != null && !shadowOf(service.get()).isStoppedBySelf()) service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void aGiftToASeatedUserSpendsDiamondsAndTheRoomSeesIt() throws Exception {
        // Starts with 1000 diamonds and 小红 on seat 1; gift position 1 on the first tab is the
        // rose, and the balance dropping to 990 while 小红's heat rises to 10 puts its price at 10.
        RoomDevice other = enterWithSeated(1000, "{}", "小红").get(0);
        openPanel();
        pickGift(0, 1);
        pickReceiver(0);
        click(R.id.tv_send);
        // The gift effect: the gift flies to the seat, its count shows there.
        TestServer.waitUntil(() -> ((ViewGroup) roomScreen.get().findViewById(R.id.fl_mic_pos_anim_container)).getChildCount() == 2);

        // Frame 8 carries the gift's name and the sender and receiver by nickname.
        JsonObject frame = other.expect(8).getAsJsonObject("msgbody");
        assertEquals("玫瑰", frame.getAsJsonObject("gift").get("giftname").getAsString());
        assertEquals("小明", frame.getAsJsonObject("sender").get("nickname").getAsString());
        assertEquals("小红", frame.getAsJsonObject("getter").get("nickname").getAsString());
        assertEquals(990L, (long) server.server.store.diamonds.get(me.uid));
        assertEquals(10L, (long) server.server.store.heat.get(other.user.uid));
        // The panel's balance updates after the server answers, so the test waits for 990 there
        // before reading the heat label on the room screen.
        TestServer.waitUntil(() -> "990".equals(text(R.id.tv_diamand)));
        assertEquals("10", ((TextView) roomScreen.get().findViewById(R.id.tv_user_heat)).getText().toString());
    }

    @Test
    public void aGiftToAUserOffTheSeatsLeavesTheNextGiftsEffectToPlay() throws Exception {
        RoomDevice other = enterWithSeated(1000, "{}", "小红").get(0);
        // 小红 gets 100 diamonds to pay for the rose sent to me.
        server.server.store.diamonds.put(other.user.uid, 100L);
        // 小红 gives me, who sits on no seat, a rose: nothing flies
        server.callAs(other.user, "gift/sendGift/send?rid=" + room.rid + "&gid=10&count=1&isstock=0&os=1&isrunway=0&dstuid=" + me.uid);
        // The idle lets that first gift reach the screen before my own gift is sent.
        TestServer.idle(300);
        openPanel();
        pickGift(0, 1);
        pickReceiver(0);
        click(R.id.tv_send);
        // My gift to 小红 still plays its two effect views, so the earlier gift to an unseated user
        // left nothing in the way.
        TestServer.waitUntil(() -> ((ViewGroup) roomScreen.get().findViewById(R.id.fl_mic_pos_anim_container)).getChildCount() == 2);
    }

    @Test
    public void aGiftArrivingDuringAnotherGiftsEffectPlaysAfterIt() throws Exception {
        List<RoomDevice> others = enterWithSeated(0, "{}", "小红", "小兰");
        // Both seated members get 100 diamonds: 小兰 sends one rose to 小红, then 小红 sends five to 小兰
        // while the first effect can still be running.
        for (RoomDevice other : others) server.server.store.diamonds.put(other.user.uid, 100L);
        server.callAs(others.get(1).user, "gift/sendGift/send?rid=" + room.rid + "&gid=10&count=1&isstock=0&os=1&isrunway=0&dstuid=" + others.get(0).user.uid);
        server.callAs(others.get(0).user, "gift/sendGift/send?rid=" + room.rid + "&gid=10&count=5&isstock=0&os=1&isrunway=0&dstuid=" + others.get(1).user.uid);
        ViewGroup effect = roomScreen.get().findViewById(R.id.fl_mic_pos_anim_container);
        ArrayList<View> counts = new ArrayList<>();
        TestServer.waitUntil(() -> {
            // findViewsWithText adds matches to counts; the x5 label appears only once the second,
            // queued effect plays.
            effect.findViewsWithText(counts, "x5", View.FIND_VIEWS_WITH_TEXT);
            return !counts.isEmpty();
        });
    }

    @Test
    public void aSecondAllSeatsGiftShowsItsBannerWhileItHolds() throws Exception {
        List<RoomDevice> others = enterWithSeated(0, "{}", "小红", "小兰");
        server.server.store.diamonds.put(others.get(0).user.uid, 100L);
        // sendMore with is_all=1 is an all-seats gift; the same call is made twice, from 小红 to 小兰.
        String allSeats = "gift/sendGift/sendMore?rid=" + room.rid + "&gid=10&count=1&isstock=0&os=1&isrunway=0&is_all=1&dstuid=" + others.get(1).user.uid;
        ViewGroup banners = roomScreen.get().findViewById(R.id.fl_all_mic_anim_container);
        server.callAs(others.get(0).user, allSeats);
        runUntilShown(banners);
        // The first banner is waited out until the container is empty, so the second call has to
        // show a banner of its own.
        TestServer.waitUntil(() -> banners.getChildCount() == 0);

        server.callAs(others.get(0).user, allSeats);
        // Alpha 1 means the second banner shows at full strength rather than caught in a fade.
        assertEquals(1f, runUntilShown(banners).getAlpha(), 0f);
    }

    /** Runs the room screen's tasks one by one (the effect's frames too) until the all-seats banner shows: the banner. */
    private static View runUntilShown(ViewGroup banners) throws InterruptedException {
        // The sleep gives the server's frame time to arrive; then up to 5000 main-looper tasks run
        // one at a time, stepping the animation frames so a visible single banner is caught while
        // it holds.
        Thread.sleep(300);
        for (int task = 0; task < 5000; task++) {
            if (banners.getChildCount() == 1 && banners.getChildAt(0).getVisibility() == View.VISIBLE) return banners.getChildAt(0);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Reached only when 5000 tasks pass without one visible banner in the container.
        throw new AssertionError("no banner");
    }

    @Test
    public void aRedPackFromThePanelTakesTheSendersDiamondsAndAnotherUserGrabsIt() throws Exception {
        RoomDevice other = enterWithSeated(1000, "{}", "小红").get(0);
        openPanel();
        // Position 4 on the first tab is the red pack: the balance goes from 1000 to 900, and the
        // member who grabs it gets 100 coins.
        pickGift(0, 4);
        pickReceiver(0);
        click(R.id.tv_send);

        // Frame 137 announces the pack, and its red_id is what the grab request needs.
        String pack = other.expect(137).getAsJsonObject("msgbody").getAsJsonObject("data").get("red_id").getAsString();
        assertEquals(900L, (long) server.server.store.diamonds.get(me.uid));
        TestServer.waitUntil(() -> "900".equals(text(R.id.tv_diamand)));
        // The grab goes through the server as 小红, with the pack id from the frame and the room's
        // rid.
        JsonObject grabbed = server.callAs(other.user, "gift/redPack/grabRedPack?red_pack_id=" + pack + "&rid=" + room.rid);
        assertEquals(100, grabbed.getAsJsonObject("data").get("coin").getAsInt());
    }

    @Test
    public void theTrueLoveRedPackGoesToOneSeatedUserForItsPriceAndTheRoomShowsIt() throws Exception {
        List<RoomDevice> others = enterWithSeated(1000, "{}", "小红", "小兰");
        openPanel();
        // Position 5 is the true-love red pack; with two receivers picked, the send is refused
        // with a toast and nothing is spent.
        pickGift(0, 5);
        pickReceiver(0);
        pickReceiver(1);
        click(R.id.tv_send);
        assertEquals("每个真爱红包只能送给一个人噢", ShadowToast.getTextOfLatestToast());

        // Tapping receiver 1 a second time is what leaves one receiver for the next send.
        pickReceiver(1);
        click(R.id.tv_send);
        others.get(0).expect(137);
        // The pack costs 520 here: 1000 falls to 480.
        assertEquals(480L, (long) server.server.store.diamonds.get(me.uid));
        TestServer.waitUntil(() -> {
            // The latest dialog may be missing or of another kind, so welfareCountDesc is read
            // only when a dialog exists and has that view.
            TextView pack = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.welfareCountDesc);
            return pack != null && "小明发出,共1人可抢".equals(pack.getText().toString());
        });
    }

    @Test
    public void tooFewDiamondsAskToRechargeAndSpendNothing() throws Exception {
        // With 5 diamonds the 10-diamond rose is refused: a BaseDialog shows, the balance stays 5
        // and 小红 gets no heat entry at all.
        RoomDevice other = enterWithSeated(5, "{}", "小红").get(0);
        openPanel();
        pickGift(0, 1);
        pickReceiver(0);
        click(R.id.tv_send);

        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5L, (long) server.server.store.diamonds.get(me.uid));
        assertEquals(null, server.server.store.heat.get(other.user.uid));
    }

    @Test
    public void anAmountFromTheListToAllSeats() throws Exception {
        List<RoomDevice> others = enterWithSeated(5000, "{}", "小红", "小兰");
        openPanel();
        pickGift(0, 1);
        ((Switch) panel.findViewById(R.id.allMicSwitch)).setChecked(true);
        click(R.id.countSelect);
        // The amount picker opens as a PopupWindow, fetched from the shadow application.
        PopupWindow amounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = amounts.getContentView().findViewById(R.id.rv_amount);
        TestServer.idle(50);
        // Each row is a TextView; the one reading 99 is tapped, and the panel's amount must then
        // read 99.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().equals("99")) row.performClick();
        }
        assertEquals("99", text(R.id.tv_amount));
        click(R.id.tv_send);

        // Frame 131 marks an all-seats gift and gives each member's count as 99.
        JsonObject frame = others.get(0).expect(131).getAsJsonObject("msgbody");
        assertTrue(frame.get("is_all").getAsBoolean());
        assertEquals(99, frame.getAsJsonObject("gift").get("oneUserGetGiftCount").getAsInt());
        // At 10 per rose each member's heat is 99 × 10 = 990, and two members cost 2 × 990 = 1980,
        // leaving 5000 − 1980 = 3020.
        for (RoomDevice other : others) assertEquals(990L, (long) server.server.store.heat.get(other.user.uid));
        assertEquals(5000L - 2 * 990, (long) server.server.store.diamonds.get(me.uid));
    }

    @Test
    public void theOneYuanPackOpensFromTheBannerAndAnUnpaidPaymentShowsNoPrize() throws Exception {
        // is_one_bag set to 0 in the cached user makes the gift description open the one-yuan pack
        // screen.
        enterWithSeated(0, "{\"is_one_bag\":0}", "小红");
        openPanel();
        pickGift(0, 1);
        click(R.id.giftDescImg);
        Intent started = TestServer.nextStarted();
        assertEquals(OneChargeActivity.class.getName(), started.getComponent().getClassName());
        OneChargeActivity charge = Robolectric.buildActivity(OneChargeActivity.class, started).setup().get();

        // The charge button opens a sheet, and its bt_recharge creates an order that ends failed
        // here.
        charge.findViewById(R.id.ib_charge).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.bt_recharge).performClick();
        TestServer.waitUntil(() -> server.server.store.orders.values().stream().anyMatch(o -> o[2].equals("failed")));
        TestServer.idle(200);
        // After the unpaid order the prize text stays empty.
        assertEquals("", ((TextView) charge.findViewById(R.id.tv_diamond_result)).getText().toString());

        // With this status set for the next payment, the second order goes through and the prize
        // line reads 10.
        PayTask.setNextResultStatus("9000");
        sheet.findViewById(R.id.bt_recharge).performClick();
        TestServer.waitUntil(() -> ((TextView) charge.findViewById(R.id.tv_diamond_result)).getText().toString().equals("您在宝箱中抽到 10"));
    }

    @Test
    public void onceTheOneYuanPackIsPaidTheBannerOpensTheFirstChargeScreen() throws Exception {
        enterWithSeated(0, "{}", "小红");
        // An order of amount 1 and type 100 is created and checked as me on the server, so the
        // account has bought the pack.
        String order = server.callAs(me, "mobile/pay/createOrder?amount=1&type=100").getAsJsonObject("data").get("orderid").getAsString();
        server.callAs(me, "mobile/pay/checkOrder?orderid=" + order);
        // the user as the server sends it (the splash's session refresh stores it so)
        setUserFields(server.callAs(me, "ucenter/user/getUserInfo?uid=" + me.uid).getAsJsonObject("data"));
        openPanel();
        pickGift(0, 1);
        click(R.id.giftDescImg);
        Intent started = TestServer.nextStarted();
        // With the pack bought, the banner opens the first-charge screen instead of the one-yuan
        // screen.
        assertEquals(FirstChargeActivity.class.getName(), started.getComponent().getClassName());
        FirstChargeActivity charge = Robolectric.buildActivity(FirstChargeActivity.class, started).setup().get();
        charge.findViewById(R.id.charge).performClick();
        // The charge button finishes that screen, and the order count stays at the single order
        // made above.
        assertTrue(charge.isFinishing());
        assertEquals(1, server.server.store.orders.size());
    }

    @Test
    public void aRichUserEnteringShowsTheEnterBannerUnlessEffectsAreOff() throws Exception {
        enterWithSeated(0, "{}");
        RoomDevice rich = new RoomDevice(server.server, room.rid, "13900000010", "小刚");
        // Wealth level 20 for the entering user is what brings up the enter banner.
        server.server.store.wealthLevels.put(rich.user.uid, 20);
        rich.join();
        View effect = roomScreen.get().findViewById(R.id.fl_enter_effect);
        TextView banner = effect.findViewById(R.id.tv_enter_level_content);
        // The slide runs at once under Robolectric's animators: the banner's text and level background stay set.
        TestServer.waitUntil(() -> "小刚     进入直播间".equals(banner.getText().toString()));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, effect.findViewById(R.id.fl_item_bg).getVisibility());

        // saveEffectState with 0 turns the effects off, so the second rich user's entry leaves the
        // effect view invisible and the banner without that name.
        LiveRoomHelper2.saveEffectState(roomScreen.get(), 0);
        RoomDevice other = new RoomDevice(server.server, room.rid, "13900000011", "小强");
        server.server.store.wealthLevels.put(other.user.uid, 20);
        other.join();
        // The 1001 frame on the entering device shows its join went through, and the idle gives
        // the screen time to react before the checks.
        other.expect(1001);
        TestServer.idle(300);
        assertEquals(View.INVISIBLE, effect.getVisibility());
        assertFalse(banner.getText().toString().contains("小强"));
    }

    /** Users on seats 1.., then I (with these diamonds and user fields) enter the room from the hall's party tab. */
    private java.util.List<RoomDevice> enterWithSeated(long diamonds, String userJson, String... seated) throws Exception {
        me = server.signedInUser(1);
        me.nickname = "小明";
        server.server.store.diamonds.put(me.uid, diamonds);
        room = server.server.store.room("20001");
        // seats is written through reflection; index 0 is left alone, so the members fill seats 1
        // onward in the order given.
        Field seats = Store.Room.class.getDeclaredField("seats");
        seats.setAccessible(true);
        java.util.List<RoomDevice> devices = new java.util.ArrayList<>();
        for (int i = 0; i < seated.length; i++) {
            // Each device gets a phone number built from its index and the nickname given for it.
            RoomDevice device = new RoomDevice(server.server, room.rid, "1390000000" + i, seated[i]);
            ((String[]) seats.get(room))[i + 1] = device.user.uid;
            devices.add(device);
        }
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        Intent screen = TestServer.tapFirstPartyRoom(main);
        roomScreen = Robolectric.buildActivity(RoomActivity.class, screen).setup();
        service = TestServer.startRoomService();
        // Waits until the host status lists as many seats with a non-empty uid as members were
        // seated, so the panel's receiver list can hold them.
        TestServer.waitUntil(() -> MicStatusManager.getInstance().getHostStatus().getmMicList().stream()
                .filter(mic -> mic.getUid() != null && !mic.getUid().isEmpty()).count() == seated.length);
        TestServer.waitUntil(() -> TestServer.chatShows(roomScreen.get(), "小明 进入房间"));
        // userJson's fields, plus money set to the balance as a string, are written into the
        // cached user once the room is entered.
        JsonObject fields = new Gson().fromJson(userJson, JsonObject.class);
        fields.addProperty("money", String.valueOf(diamonds));
        setUserFields(fields);
        return devices;
    }

    /** The signed-in user's cached fields, these replaced. */
    private static void setUserFields(JsonObject fields) {
        // Round-trips the cached user through Gson into a JsonObject, overwrites each given field
        // and converts back, so fields not given keep their cached values.
        JsonObject user = new Gson().fromJson(new Gson().toJson(AppConfig.getUserEntity()), JsonObject.class);
        for (String field : fields.keySet()) user.add(field, fields.get(field));
        AppConfig.setUserEntity(new Gson().fromJson(user, UserEntity.class));
    }

    /** The footer's gift button posts GIFT_CLICK; the panel opens and loads the gift tabs. */
    private void openPanel() {
        LiveBus.get().post(LiveEventKeys.GIFT_CLICK, true);
        TestServer.waitUntil(() -> {
            Fragment dialog = roomScreen.get().getSupportFragmentManager().findFragmentByTag(GiftDialogNew.TAG);
            // The panel counts as ready only when the fragment, its view and the first tab's first
            // gift page all exist; the view is stored in panel as a side effect of the check.
            return dialog != null && dialog.getView() != null && (panel = dialog.getView()) != null && giftPage(0) != null;
        });
    }

    /**
     * Returns the first gift page of a tab's inner pager, or null while the tab page, its adapter
     * or its pages are not there yet.
     */
    private RecyclerView giftPage(int tab) {
        ViewPager tabs = panel.findViewById(R.id.viewPager);
        View tabPage = tabs.getChildAt(tab);
        if (tabPage == null) return null;
        ViewPager pages = tabPage.findViewById(R.id.innerViewPager);
        return pages.getAdapter() == null || pages.getChildCount() == 0 ? null : (RecyclerView) pages.getChildAt(0);
    }

    private void pickGift(int tab, int position) {
        RecyclerView page = giftPage(tab);
        // A row's holder exists only once the page has laid it out, so the click waits for it.
        TestServer.waitUntil(() -> page.findViewHolderForAdapterPosition(position) != null);
        page.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void pickReceiver(int position) {
        RecyclerView users = panel.findViewById(R.id.micUserList);
        TestServer.waitUntil(() -> users.findViewHolderForAdapterPosition(position) != null);
        users.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void click(int id) {
        panel.findViewById(id).performClick();
        // A short idle after each tap gives its work time to run before the next step.
        TestServer.idle(50);
    }

    /**
     * Reads a label inside the gift panel, not on the room screen.
     */
    private String text(int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }
}
