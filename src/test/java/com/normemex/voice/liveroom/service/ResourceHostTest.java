/*
 * Robolectric test that checks downloads from the resource host while the user is in a room. It
 * enters the first party room, starts the room service and waits for the user's own join line. A
 * RoomDevice then joins as a rich user riding car 3, and the badge for that car must appear under
 * the cache directory. Finally a gift sent through the server starts DownloadService, which the
 * test runs itself until both gift icon files are filled.
 */
package com.normemex.voice.liveroom.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.normemex.voice.RoomDevice;
import com.normemex.voice.TestServer;
import com.normemex.voice.liveroom.ui.RoomActivity;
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

import java.io.File;

/** The resource host (setting res_url, here the replacement server): a car's badge and the gift icons land in the caches their readers use. */
@RunWith(RobolectricTestRunner.class)
public class ResourceHostTest {

    @Rule
    public TestServer server = new TestServer();
    private ServiceController<NotificationService> service;

    /**
     * Destroys the service only if the test got as far as starting it; the idle lets the teardown
     * work finish.
     */
    @After
    public void leave() {
        if (service != null) service.destroy();
        TestServer.idle(100);
    }

    @Test
    public void aCarsBadgeAndTheGiftIconsAreFetchedIntoTheCaches() throws Exception {
        Store store = server.server.store;
        Store.User me = server.signedInUser(1);
        me.nickname = "小明";
        MainTabActivity2 main = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, TestServer.tapFirstPartyRoom(main)).setup().get();
        service = TestServer.startRoomService();
        TestServer.waitUntil(() -> TestServer.chatShows(room, "小明 进入房间"));

        // a rich user riding car 3 enters: the entrance banner asks for the car's badge
        RoomDevice rich = new RoomDevice(server.server, "20001", "13900000010", "小刚");
        // Wealth and car are set before join, because the entrance banner is built from them and
        // its car number names the badge file, here badgeResource/3.png.
        store.wealthLevels.put(rich.user.uid, 20);
        store.cars.put(rich.user.uid, 3);
        rich.join();
        File badge = new File(room.getCacheDir(), "badgeResource/3.png");
        TestServer.waitUntil(() -> badge.length() > 0);

        // a gift whose icon is not cached: its chat line starts the download service
        store.diamonds.put(rich.user.uid, 100L);
        server.callAs(rich.user, "gift/sendGift/send?rid=20001&gid=10&count=1&isstock=0&os=1&isrunway=0&dstuid=" + me.uid);
        Intent[] started = new Intent[1];
        TestServer.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(DownloadService.class.getName(), started[0].getComponent().getClassName());
        // Robolectric only records started services, so the test creates DownloadService itself
        // and delivers one start command (flags 0, startId 1).
        Robolectric.buildService(DownloadService.class, started[0]).create().startCommand(0, 1);
        File icon = new File(room.getCacheDir(), "mgift10");
        TestServer.waitUntil(() -> icon.length() > 0 && new File(room.getCacheDir(), "mgift21").length() > 0);
    }
}
