/*
 * Each test drives the app under Robolectric. It signs a user in through the TestServer rule,
 * opens the main screen and finds a hall list. It taps a room row, waits for the activity start
 * that the tap requests, and builds RoomActivity from that intent with the room service started.
 * The checks then read the room screen's title, room id and seat view.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.TestServer;
import com.normemex.voice.common.base.CommonFragmentPagerAdapter;
import com.normemex.voice.livehall.ui.fragment.HallRoomFragment;
import com.normemex.voice.livehall.ui.fragment.HallPartyFragment;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.ui.main.MainTabActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RadioRoomTest {

    /**
     * A new TestServer for each test. Its store is edited directly, and it also supplies the
     * sign-in, waiting and started-intent helpers used below.
     */
    @Rule
    public TestServer server = new TestServer();

    /** A listener enters a radio room whose host is not live: the radio view says so in place of the seats. */
    @Test
    public void aListenerInARadioRoomSeesItIsNotLiveYet() {
        server.signedInUser(1);
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        RecyclerView rooms = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HallPartyFragment) rooms = page.requireView().findViewById(R.id.rv_recommand);
        }
        // The loop's result is copied into list because the lambda given to waitUntil can capture
        // only an effectively final local.
        RecyclerView list = rooms;
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        // The store is changed only after the hall rows have loaded. The hall is built from the
        // room as first stored, and type 2 is what is served from then on.
        server.server.store.room("20001").room_type = 2;
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A one-element array lets the lambda keep the intent it polled, so the intent is not
        // asked for a second time after the wait.
        Intent[] screen = new Intent[1];
        TestServer.waitUntil(() -> (screen[0] = TestServer.nextStarted()) != null);
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, screen[0]).setup().get();
        ServiceController<NotificationService> service = TestServer.startRoomService();

        TestServer.waitUntil(() -> room.findViewById(R.id.tv_live_title) != null);
        assertEquals("暂未开播哦", ((TextView) room.findViewById(R.id.tv_live_title)).getText().toString());
        // With no host live, the seat view is hidden rather than shown with empty seats.
        assertEquals(View.GONE, room.findViewById(R.id.room_mic_view).getVisibility());
        // Stops the room service started above, then idles 100 ms so work already queued can run
        // out.
        service.destroy();
        TestServer.idle(100);
    }

    /** A new user enters the radio on air from the hall's 交友 tab and hears its host, shown in place of the seats. */
    @Test
    public void aListenerEntersTheRadioOnAirFromTheHallAndSeesItsHost() {
        server.signedInUser(1);
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        // Taps the view whose id is 2. The HallRoomFragment is looked for only after this tap.
        main.findViewById(2).performClick();
        ViewPager tabs = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HallRoomFragment) tabs = page.requireView().findViewById(R.id.vp_room);
        }
        ViewPager classes = tabs;
        // Waits for both tab pages. Page 1 is the 交友 tab, whose fragment's rv_recommand list is
        // read next.
        TestServer.waitUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        RecyclerView friends = ((CommonFragmentPagerAdapter) classes.getAdapter()).getItem(1).requireView().findViewById(R.id.rv_recommand);
        TestServer.waitUntil(() -> friends.findViewHolderForAdapterPosition(1) != null);
        friends.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent[] screen = new Intent[1];
        TestServer.waitUntil(() -> (screen[0] = TestServer.nextStarted()) != null);
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, screen[0]).setup().get();
        ServiceController<NotificationService> service = TestServer.startRoomService();

        TestServer.waitUntil(() -> room.findViewById(R.id.tv_live_title) != null);
        // In the radio layout the title shows the host, 房主62, beside the room id 20062.
        assertEquals("ID:20062", ((TextView) room.findViewById(R.id.tv_room_id)).getText().toString());
        assertEquals("房主62", ((TextView) room.findViewById(R.id.tv_live_title)).getText().toString());
        service.destroy();
        TestServer.idle(100);
    }
}
