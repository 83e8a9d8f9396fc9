/*
 * Drives SplashActivity under Robolectric against the in-process TestServer and checks where each
 * launch leads: the privacy dialog on a first start, the main screen when a session exists, and
 * the server's start ad with its countdown, skip button and room link. Each test builds the
 * activity and taps a view. It then lets requests and timers run through TestServer.idle or
 * waitUntil, and reads the activity the app asked for from TestServer.nextStarted.
 * launchWithTheServersAd is shared setup: it signs a user in, stores privacy agreement, restarts
 * the process, and runs one launch with no ad before the real one.
 */
package com.normemex.voice.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.normemex.voice.R;
import com.normemex.voice.TestServer;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.RoomActivity;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Runs before every test and grants only the phone-state and storage permissions.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void disagreeingWithThePrivacyStatementClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a start with no stored agreement, the privacy dialog is the latest dialog and must
        // already be showing.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.tv_disagree).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(AppCnfSpHelper.getInstance().isPrivacyAgreed());
        // Idles 1.5 s so that a delayed start would surface; none may appear after a refusal.
        TestServer.idle(1500);
        assertNull(TestServer.nextStarted());
    }

    @Test
    public void agreeingIsKeptAndASessionGoesOnToTheMainScreen() {
        // User 1 is signed in on the server, so the splash has a session to go on with.
        server.signedInUser(1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();

        Intent main = waitForNextStarted();
        assertEquals(MainTabActivity2.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainTabActivity2.class, main).setup();

        // After a process restart, the agreement must still be read back into AppConfig. A second
        // launch then shows no new dialog, because the latest dialog stays the one from before.
        TestServer.relaunchProcess();
        assertTrue(AppConfig.isPrivacyAgreed);
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(MainTabActivity2.class.getName(), waitForNextStarted().getComponent().getClassName());
    }

    @Test
    public void theServersAdShowsItsCountdownAndSkipOpensTheMainScreen() {
        ActivityController<SplashActivity> splash = launchWithTheServersAd();
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.iv_splash).getVisibility());
        // With the ad up, 1.5 s of idling must start nothing.
        TestServer.idle(1500);
        assertNull("the ad holds the splash", TestServer.nextStarted());

        // Skip must start the main screen at once, with no further idling, and finish the splash.
        splash.get().findViewById(R.id.tv_skip).performClick();
        assertEquals(MainTabActivity2.class.getName(), TestServer.nextStarted().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void tappingTheRoomAdEntersThatRoom() {
        ActivityController<SplashActivity> splash = launchWithTheServersAd();
        splash.get().findViewById(R.id.iv_splash).performClick();
        Intent room = waitForNextStarted();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        // The room intent carries a list under key_rooms, and its first entry must be room 20001.
        assertEquals(20001, ((RoomInfoEntity) ((List<?>) room.getSerializableExtra("key_rooms")).get(0)).getRid());
        splash.pause().stop().destroy(); // its timers must not run into the next test
    }

    /** A signed-in user launches the app; the server's start ad shows with its countdown. */
    private ActivityController<SplashActivity> launchWithTheServersAd() {
        server.signedInUser(1);
        AppCnfSpHelper.getInstance().setPrivacyAgreed(true);
        TestServer.relaunchProcess();
        // an ad counts only when it arrives within 800 ms: a first launch, with no ad, warms up the JVM
        List<Store.Ad> ads = new ArrayList<>(server.server.store.ads);
        server.server.store.ads.clear();
        ActivityController<SplashActivity> warmUp = Robolectric.buildActivity(SplashActivity.class).setup();
        TestServer.waitUntil(() -> TestServer.nextStarted() != null);
        warmUp.pause().stop().destroy();
        server.server.store.ads.addAll(ads);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TextView skip = splash.get().findViewById(R.id.tv_skip);
        // Waits until the skip label is visible and its text starts with the skip prefix followed
        // by a space, which shows that the ad arrived and its countdown is running.
        TestServer.waitUntil(() -> skip.getVisibility() == View.VISIBLE && skip.getText().toString().startsWith("跳过广告 "));
        return splash;
    }

    private static Intent waitForNextStarted() {
        // A lambda cannot assign a local, so the polled intent is kept in a one-element array.
        // Polling and keeping happen in the same call, so the intent that ended the wait is the
        // one returned.
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = TestServer.nextStarted()) != null);
        return next[0];
    }
}
