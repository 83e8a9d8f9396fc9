package com.normemex.voice.liveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestServer;
import com.normemex.voice.livehall.ui.fragment.HallPartyFragment;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.headview.RoomHeadWidget;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RoomHeadTest {

    @Rule
    public TestServer server = new TestServer();

    private Store.User me;
    private Store.Room room;
    private Store.User host;
    private RoomActivity screen;
    private ServiceController<NotificationService> service;

    @After
    public void leave() {
        if (service != null && !shadowOf(service.get()).isStoppedBySelf()) service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void theHeaderShowsTheRoomAndFollowingTheHostReachesTheServer() {
        enter(true);
        TestServer.waitUntil(() -> host.nickname.equals(text(R.id.tv_room_title)));
        assertEquals("ID:20001", text(R.id.tv_room_id));
        assertEquals(LiveRoomHelper2.formatCoinCount(12345), text(R.id.tv_user_heat));
        assertEquals(String.valueOf(room.usercount), text(R.id.tv_user_amount));
        TestServer.waitUntil(() -> head().findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE);

        head().findViewById(R.id.rl_follow).performClick();
        TestServer.waitUntil(() -> head().findViewById(R.id.tv_follow).getVisibility() == View.GONE);
        assertTrue(server.server.store.follows.get(me.uid).contains(host.uid));
    }

    /** Enters room 20001 from the hall's party tab; with hostOnMic a host sits on the host seat. */
    private void enter(boolean hostOnMic) {
        me = server.signedInUser(1);
        me.nickname = "小明";
        room = server.server.store.room("20001");
        host = server.server.store.addUser("13900000009");
        host.nickname = "主持人小红";
        room.hot_price = 12345;
        if (hostOnMic) room.seats[0] = host.uid;
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        RecyclerView rooms = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HallPartyFragment) rooms = page.requireView().findViewById(R.id.rv_recommand);
        }
        RecyclerView list = rooms;
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = TestServer.nextStarted()) != null);
        screen = Robolectric.buildActivity(RoomActivity.class, next[0]).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
    }

    private RoomHeadWidget head() {
        return screen.findViewById(R.id.room_head);
    }

    private String text(int id) {
        return String.valueOf(((TextView) head().findViewById(id)).getText());
    }
}
