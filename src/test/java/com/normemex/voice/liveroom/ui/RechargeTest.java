/*
 * Checks that a recharge started from two places, the gift panel inside a party room and the
 * first-charge screen, creates an order each time that ends failed and leaves the diamond balance
 * as it was. The room is entered through the hall, and the room service is started before the
 * panel is raised with the LiveBus GIFT_CLICK event. pay then takes the recharge screen the app
 * started, enters an amount and waits for that order to fail.
 */
package com.normemex.voice.liveroom.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.normemex.voice.TestServer;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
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
import org.robolectric.android.controller.ServiceController;

/** The recharge screen, from the gift panel's 充值 and the first-charge screen: the payment stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Rule
    public TestServer server = new TestServer();
    /**
     * Kept so teardown can destroy the room service; it stays null when the test fails before the
     * room is entered, which the null check in leave covers.
     */
    private ServiceController<NotificationService> service;

    @After
    public void leave() {
        if (service != null) service.destroy();
        // The short idle gives queued work from the destroyed service time to run before the next
        // test.
        TestServer.idle(100);
    }

    @Test
    public void aRechargeFromTheGiftPanelOrTheFirstChargeScreenIsUnpaidAndLeavesTheDiamonds() {
        Store.User me = server.signedInUser(1);
        me.nickname = "小明";
        // The balance of 50 is what both unpaid orders must leave unchanged, as the final
        // assertion checks.
        server.server.store.diamonds.put(me.uid, 50L);
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, TestServer.tapFirstPartyRoom(main)).setup().get();
        service = TestServer.startRoomService();
        TestServer.waitUntil(() -> TestServer.chatShows(room, "小明 进入房间"));
        LiveBus.get().post(LiveEventKeys.GIFT_CLICK, true);
        // A one-element array lets the lambda store the panel's view, since a lambda can only
        // capture effectively final locals.
        View[] panel = new View[1];
        TestServer.waitUntil(() -> {
            Fragment gifts = room.getSupportFragmentManager().findFragmentByTag(GiftDialogNew.TAG);
            // The fragment can exist before its view does, so both are checked, and the view is
            // stored as a side effect of the condition.
            return gifts != null && (panel[0] = gifts.getView()) != null;
        });
        panel[0].findViewById(R.id.rl_charge).performClick();
        pay("6");

        FirstChargeActivity first = Robolectric.buildActivity(FirstChargeActivity.class).setup().get();
        first.findViewById(R.id.charge).performClick();
        pay("30");
        // One order per pay call, 6 and then 30, makes two orders, and with both failed the
        // balance is still 50.
        assertEquals(2, server.server.store.orders.size());
        assertEquals(50L, (long) server.server.store.diamonds.get(me.uid));
    }

    /** Pays the amount on the recharge screen the app opened last; the order comes back failed (unpaid). */
    private void pay(String yuan) {
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent and keeps going until one targets
        // RechargeActivity, so intents for other screens started in between are passed over.
        TestServer.waitUntil(() -> (next[0] = TestServer.nextStarted()) != null && next[0].getComponent().getClassName().equals(RechargeActivity.class.getName()));
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, next[0]).setup().get();
        ((EditText) recharge.findViewById(R.id.et_amount)).setText(yuan);
        recharge.findViewById(R.id.bt_recharge).performClick();
        // Orders are stored as arrays with the amount at index 1 and the status at index 2;
        // matching on the amount tells this order apart from one made earlier.
        TestServer.waitUntil(() -> server.server.store.orders.values().stream().anyMatch(order -> order[1].equals(yuan) && order[2].equals("failed")));
    }
}
