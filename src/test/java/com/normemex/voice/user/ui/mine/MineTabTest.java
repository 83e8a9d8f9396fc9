/*
 * Covers the Mine tab and the pages reached from it for a signed-in user: settings rows and
 * logout, the blacklist, password change, feedback, the About page with its agreements and hidden
 * log-upload buttons, and the auto-reply editor. Pages are opened either from intents another page
 * started, taken with nextStarted or waitForNext, or from intents built here by subPage. Results
 * are checked on screen and in the Store. Setup grants permissions, agrees to privacy, signs in
 * user 1 with nickname 小星星 and calls relaunchProcess before each test.
 */
package com.normemex.voice.user.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.normemex.voice.TestServer;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.ui.splash.SplashActivity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.activity.AboutUsActivity;
import com.normemex.voice.user.ui.activity.AutoResponseActivity;
import com.normemex.voice.user.ui.activity.FaceDetectionWebActivity;
import com.normemex.voice.user.ui.activity.FeedBackActivity;
import com.normemex.voice.user.ui.activity.LicenseActivity;
import com.normemex.voice.user.ui.activity.UserSettingActivity;
import com.normemex.voice.user.ui.activity.WebViewActivity;
import com.normemex.voice.user.ui.fragment.AccountFragment;
import com.normemex.voice.user.ui.fragment.CommonFragment;
import com.normemex.voice.user.ui.fragment.NotifyFragment;
import com.normemex.voice.user.ui.fragment.PrivacyFragment;
import com.normemex.voice.user.ui.login.AnotherPhoneFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Rule
    public TestServer server = new TestServer();
    /**
     * The signed-in user's Store record; tests read its token and uid and set its fields.
     */
    private Store.User user;

    @Before
    public void signedIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AppCnfSpHelper.getInstance().setPrivacyAgreed(true);
        user = server.signedInUser(1);
        user.nickname = "小星星";
        TestServer.relaunchProcess();
    }

    @Test
    public void theMineTabOpensSettingsEachRowOpensItsPageAndLogOutAsksToSignInAgain() {
        // For a signed-in user the splash leads to MainTabActivity2.
        Activity main = open(launchSplash());
        assertEquals(MainTabActivity2.class, main.getClass());
        TestServer.waitUntil(() -> "小星星".equals(((TextView) main.findViewById(R.id.tv_mine_nickname)).getText().toString()));
        // The uid label is "ID：" with a full-width colon, then the uid.
        assertEquals("ID：" + user.uid, ((TextView) main.findViewById(R.id.tv_mine_uid)).getText().toString());

        main.findViewById(R.id.tv_mine_setting).performClick();
        Activity settings = open(TestServer.nextStarted());
        assertEquals(UserSettingActivity.class, settings.getClass());
        RecyclerView rows = settings.findViewById(R.id.rv_list);
        // Rows are clicked by index, so all eight must be bound first.
        TestServer.waitUntil(() -> rows.getChildCount() >= 8);
        // titles and pages are parallel: row i must open pages[i] and show titles[i]; both 申请开播
        // and 公会入驻 open FaceDetectionWebActivity.
        String[] titles = {"账号与安全", "隐私设置", "通知提醒", "申请开播", "公会入驻", "通用", "意见反馈", "关于我们"};
        Class<?>[] pages = {AccountFragment.class, PrivacyFragment.class, NotifyFragment.class, FaceDetectionWebActivity.class,
                FaceDetectionWebActivity.class, CommonFragment.class, FeedBackActivity.class, AboutUsActivity.class};
        for (int i = 0; i < titles.length; i++) {
            rows.getChildAt(i).performClick();
            Intent next = TestServer.nextStarted();
            // Sub-pages are told apart by their fragment extra, other pages by component class
            // name.
            String page = next.hasExtra(SubPageActivity.EXTRA_FRAGMENT) ? next.getStringExtra(SubPageActivity.EXTRA_FRAGMENT)
                    : next.getComponent().getClassName();
            assertEquals(pages[i].getName(), page);
            assertEquals(titles[i], ((TextView) open(next).findViewById(R.id.tv_fqbar_title)).getText().toString());
        }

        // Kept to check that logging out changes the server token.
        String oldToken = user.token;
        rows.scrollToPosition(8);
        TestServer.idle(100);
        // The list is scrolled to position 8, past the eight titled rows, and idled briefly before
        // exit_login is looked up and clicked.
        settings.findViewById(R.id.exit_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Confirming logout is expected to start the splash and then the phone sign-in page,
        // finish both open pages and clear the current user.
        assertEquals(SplashActivity.class.getName(), waitForNext().getComponent().getClassName());
        assertEquals(AnotherPhoneFragment.class.getName(), TestServer.nextStarted().getStringExtra(SubPageActivity.EXTRA_FRAGMENT));
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertNull(AppConfig.currentUser());
        assertNotEquals(oldToken, user.token);

        TestServer.relaunchProcess();
        // After a relaunch with no user, the splash leads to phone sign-in.
        assertEquals(AnotherPhoneFragment.class.getName(), launchSplash().getStringExtra(SubPageActivity.EXTRA_FRAGMENT));
    }

    @Test
    public void theSettingsPagesReadAndWriteTheServer() {
        Store.User blocked = server.server.store.addUser("13600000000");
        blocked.nickname = "路人";
        // A mutable set, because removing the user from the blacklist must be able to empty it.
        server.server.store.blocked.put(user.uid, new java.util.HashSet<>(java.util.Collections.singleton(blocked.uid)));
        Activity privacy = open(subPage(PrivacyFragment.class));
        ViewGroup list = privacy.findViewById(R.id.ll_black_list);
        TestServer.waitUntil(() -> list.getChildCount() == 1);
        // Each row reads nickname, "（ID：", uid, "）", a full-width space, then "移出黑名单"; clicking it
        // unblocks.
        assertEquals("路人（ID：" + blocked.uid + "）　移出黑名单", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        // Removing the last entry shows the empty-list label.
        TestServer.waitUntil(() -> privacy.findViewById(R.id.tv_black_empty).getVisibility() == View.VISIBLE);
        assertTrue(server.server.store.blocked.get(user.uid).isEmpty());

        // The code is sent to the user's own phone and read from the Store; mismatched passwords
        // ("abc123" and "abc124") raise a toast, matching ones close the page.
        Activity account = open(subPage(AccountFragment.class));
        ((EditText) account.findViewById(R.id.et_phone)).setText(user.phone);
        account.findViewById(R.id.tv_send_code).performClick();
        TestServer.waitUntil(() -> server.server.store.smsCodes.containsKey(user.phone));
        ((EditText) account.findViewById(R.id.et_code)).setText(server.server.store.smsCodes.get(user.phone));
        ((EditText) account.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) account.findViewById(R.id.et_password_again)).setText("abc124");
        account.findViewById(R.id.tv_submit).performClick();
        TestServer.waitUntil(() -> "两次输入的密码不一致".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) account.findViewById(R.id.et_password_again)).setText("abc123");
        account.findViewById(R.id.tv_submit).performClick();
        TestServer.waitUntil(account::isFinishing);

        Activity feedback = open(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        // Submitting with no text raises a toast; the stored feedback keeps its content at index
        // 2.
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        TestServer.waitUntil(() -> "请填写反馈内容".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("房间太少了");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        TestServer.waitUntil(feedback::isFinishing);
        assertEquals("房间太少了", server.server.store.feedbacks.get(0)[2]);
    }

    private static Intent subPage(Class<?> page) {
        // Builds the same kind of intent the app starts for a sub-page, naming the fragment class
        // to host.
        return new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class).putExtra(SubPageActivity.EXTRA_FRAGMENT, page.getName());
    }

    @Test
    public void aboutShowsTheVersionAndEachAgreementOpensItsPage() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version_code)).getText().toString());
        // Four parallel arrays: each row opens WebViewActivity with its title and loads the server
        // base URL plus "h5/mobileapp/" and the path.
        int[] rows = {R.id.tv_user_agreement, R.id.tv_user_privacy_statement, R.id.tv_anchor_management, R.id.tv_user_management};
        String[] titles = {"星河畅聊用户协议", "星河畅聊隐私声明", "星河畅聊主播管理规范", "星河畅聊用户管理规范"};
        String[] urls = {"userAgreement", "userAgreement/privacy", "userAgreement/anchor_normal", "userAgreement/user_normal"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Activity page = open(TestServer.nextStarted());
            assertEquals(WebViewActivity.class, page.getClass());
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_fqbar_title)).getText().toString());
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.ll_web_content)).getChildAt(0);
            assertEquals(server.server.url() + "h5/mobileapp/" + urls[i], shadowOf(web).getLastLoadedUrl());
            // Fetches the loaded URL with a real OkHttp call to the test server and checks the
            // body names the same path; try-with-resources closes the response.
            try (Response shown = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute()) {
                assertTrue(shown.body().string().contains("H5 页面 mobileapp/" + urls[i]));
            }
        }
        about.findViewById(R.id.tv_license).performClick();
        assertEquals(LicenseActivity.class.getName(), TestServer.nextStarted().getComponent().getClassName());

        View uploadLog = about.findViewById(R.id.tv_upload_voice_log);
        // Five logo taps leave the upload button hidden; the sixth shows it.
        for (int i = 0; i < 5; i++) about.findViewById(R.id.iv_logo).performClick();
        assertEquals(View.GONE, uploadLog.getVisibility());
        about.findViewById(R.id.iv_logo).performClick();
        assertEquals(View.VISIBLE, uploadLog.getVisibility());
        uploadLog.performClick();
        TestServer.idle(100);
        // The toast draws its text in its own view, so toastText searches that view.
        assertEquals("没有找到可上传的日志", toastText(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void anImLogUploadWithNoLogsToZipEndsTheSpinnerWithAFailureTip() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Six logo taps reveal the hidden upload buttons, including tv_upload_im_log.
        for (int i = 0; i < 6; i++) about.findViewById(R.id.iv_logo).performClick();
        about.findViewById(R.id.tv_upload_im_log).performClick();
        TestServer.waitUntil(() -> "上传失败！".equals(toastText(ShadowToast.getLatestToast().getView())));
        // The failure path must also dismiss the loading dialog.
        assertFalse(LoadingDialog.isShowing());
    }

    @Test
    public void autoReplyLoadsTheSavedRepliesAndSavesEditsWithANewPicture() throws Exception {
        // Replies are keyed by uid, ":", then type; type 1 feeds the follow reply box and type 2
        // the gift reply box.
        server.server.store.autoReplies.put(user.uid + ":1", reply("1", "谢谢关注", "1"));
        server.server.store.autoReplies.put(user.uid + ":2", reply("2", "谢谢你的礼物", "1"));
        Activity main = open(launchSplash());
        main.findViewById(R.id.tv_mine_auto_reply).performClick();
        Activity page = open(TestServer.nextStarted());
        assertEquals(AutoResponseActivity.class, page.getClass());
        EditText follow = page.findViewById(R.id.et_fouce_text);
        EditText gift = page.findViewById(R.id.et_gift_text);
        TestServer.waitUntil(() -> "谢谢关注".equals(follow.getText().toString()) && "谢谢你的礼物".equals(gift.getText().toString()));
        assertTrue(((Switch) page.findViewById(R.id.sw_auto_response)).isChecked());

        // new char[45] holds 45 '\0' characters, so replace yields 45 copies of 好; the 46th is
        // dropped, and the counter reads "45/45".
        String longest = new String(new char[45]).replace('\0', '好');
        follow.setText(longest);
        follow.setText(longest + "啊");
        assertEquals(longest, follow.getText().toString());
        assertEquals("45/45", ((TextView) page.findViewById(R.id.tv_fouce_number)).getText().toString());

        follow.setText("欢迎关注我");
        gift.setText("收到礼物啦");
        ((Switch) page.findViewById(R.id.sw_auto_response)).setChecked(false);
        page.findViewById(R.id.iv_media).performClick();
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        // A small file in the cache directory gives the page a real path for the chosen picture.
        File picture = new File(page.getCacheDir(), "reply.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo("reply.jpg", null, picture.getPath()));
        // The photo list goes back under "keyOfEasyPhotosResult", as EasyPhotos returns its
        // results.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        page.findViewById(R.id.tv_upload).performClick();

        TestServer.waitUntil(page::isFinishing);
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        Store.AutoReply followReply = server.server.store.autoReplies.get(user.uid + ":1");
        Store.AutoReply giftReply = server.server.store.autoReplies.get(user.uid + ":2");
        assertEquals("欢迎关注我", followReply.response_text);
        // The switch was turned off, so the follow reply is saved with status "0".
        assertEquals("0", followReply.status);
        assertEquals("收到礼物啦", giftReply.response_text);
        // The new picture is uploaded and stored under files/autoResponse/ and the user's uid.
        assertTrue(giftReply.response_image.startsWith(server.server.url() + "files/autoResponse/" + user.uid + "/"));
    }

    /** The text of a toast drawn in its own view (as utilcode's toasts are). */
    private static String toastText(View view) {
        // Depth-first: returns the first TextView's text found, or null when the view is null or
        // holds no TextView.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = toastText(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    private static Store.AutoReply reply(String type, String text, String status) {
        // Sets only type, text and status; the image stays unset.
        Store.AutoReply reply = new Store.AutoReply();
        reply.type = type;
        reply.response_text = text;
        reply.status = status;
        return reply;
    }

    private static Intent launchSplash() {
        // The splash controller is not kept, so this splash is never destroyed here.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return waitForNext();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent waitForNext() {
        // A one-element array lets the lambda keep the intent it saw, so it is not fetched from
        // nextStarted a second time.
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = TestServer.nextStarted()) != null);
        return next[0];
    }
}
