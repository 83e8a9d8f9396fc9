/*
 * Checks that tapping a splash-screen ad of type "1" opens its link_url in WebViewActivity, and
 * that coming back to the splash then moves on to MainTabActivity2. A first splash launch with no
 * ads runs before the real one, and the ad is only added to the Store after that launch is
 * destroyed.
 */
package com.normemex.voice.user.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.normemex.voice.R;
import com.normemex.voice.TestServer;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebLinkTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theSplashH5AdOpensItsPageAndComingBackGoesOnToMain() {
        // Permissions, sign-in and the privacy flag are all set before relaunchProcess is called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Store.Ad ad = new Store.Ad();
        ad.ad_type = "1";
        ad.pic_url = server.server.url() + "ads/1.png";
        ad.link_url = server.server.url() + "h5/activity";
        ad.down_time = "5";
        server.signedInUser(1);
        AppCnfSpHelper.getInstance().setPrivacyAgreed(true);
        TestServer.relaunchProcess();
        // an ad counts only when it arrives within 800 ms: a first launch, with no ad, warms up the JVM
        server.server.store.ads.clear();
        ActivityController<SplashActivity> warmUp = Robolectric.buildActivity(SplashActivity.class).setup();
        // The warm-up launch counts as done once the splash has started any next page.
        TestServer.waitUntil(() -> TestServer.nextStarted() != null);
        warmUp.pause().stop().destroy();
        server.server.store.ads.add(ad);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        View image = splash.get().findViewById(R.id.iv_splash);
        // The skip button turning visible is taken as the sign that the ad image is shown and
        // clickable.
        TestServer.waitUntil(() -> splash.get().findViewById(R.id.tv_skip).getVisibility() == View.VISIBLE);
        image.performClick();
        Intent started = TestServer.nextStarted();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The WebView is the first child of ll_web_content; its last loaded URL must be the ad's
        // link.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.ll_web_content)).getChildAt(0);
        assertEquals(ad.link_url, shadowOf(web).getLastLoadedUrl());

        // Pausing and resuming the splash stands for coming back from the web page, after which it
        // is expected to start the main screen.
        splash.pause().resume();
        assertEquals(MainTabActivity2.class.getName(), TestServer.nextStarted().getComponent().getClassName());
        splash.pause().stop().destroy(); // its timers must not run into the next test
    }
}
