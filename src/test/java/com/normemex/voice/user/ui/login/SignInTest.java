/*
 * Walks sign-in and onboarding from SplashActivity: phone entry, SMS code, profile completion,
 * invite code, labels and the main screen, plus a crop that yields no picture. Navigation is
 * followed by hand: each step takes the intent the previous page started and follow builds that
 * activity, checking the fragment named in SubPageActivity.EXTRA_FRAGMENT. Setup grants
 * permissions, marks privacy agreed and calls relaunchProcess before each test, so every test
 * starts from the splash.
 */
package com.normemex.voice.user.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestServer;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.normemex.voice.ui.splash.SplashActivity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.activity.MyLabelEditActivity;
import com.normemex.voice.user.ui.adapter.UserAvatarAdapter;
import com.normemex.voice.user.ui.mine.activity.InviteCodeFragment;
import com.normemex.voice.user.ui.mine.fragment.UserDataFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void agreedBefore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AppCnfSpHelper.getInstance().setPrivacyAgreed(true);
        TestServer.relaunchProcess();
    }

    @Test
    public void aNewUserSignsInByCodeAndReachesTheProfilePage() {
        Activity phonePage = follow(launchSplash(), AnotherPhoneFragment.class);
        EditText phone = phonePage.findViewById(R.id.et_phone);
        phone.setText("13912345678");
        // The last text wins: a 10-digit number must raise the invalid-phone toast and start no
        // page.
        phone.setText("1391234567");
        phonePage.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // nextStarted returning null shows the send button started nothing.
        assertNull(TestServer.nextStarted());

        phone.setText("13912345678");
        phonePage.findViewById(R.id.btn_send_code).performClick();
        Activity codePage = follow(TestServer.nextStarted(), CodeFragment.class);
        // The code the page asked for is read straight from the Store's smsCodes.
        TestServer.waitUntil(() -> server.server.store.smsCodes.containsKey("13912345678"));
        String code = server.server.store.smsCodes.get("13912345678");

        // Picks a code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        signIn(codePage, code.equals("000000") ? "111111" : "000000");
        TestServer.waitUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A wrong code leaves no signed-in user.
        assertNull(AppConfig.currentUser());

        signIn(codePage, code);
        Intent next = waitForNext();
        // A new user is sent to UserDataFragment to complete the profile, with is_perfect 0 and a
        // token saved.
        assertEquals(UserDataFragment.class.getName(), next.getStringExtra(SubPageActivity.EXTRA_FRAGMENT));
        assertEquals(0, AppConfig.currentUser().getIs_perfect());
        assertTrue(AppConfig.getToken() != null);
    }

    @Test
    public void aReturningUserGoesToTheMainScreen() {
        Store.User user = server.server.store.addUser("13700000000");
        // is_perfect 1 marks a completed profile, so this user is expected to skip onboarding.
        user.is_perfect = 1;
        Activity codePage = follow(phonePageFor("13700000000"), CodeFragment.class);
        TestServer.waitUntil(() -> server.server.store.smsCodes.containsKey("13700000000"));
        signIn(codePage, server.server.store.smsCodes.get("13700000000"));
        assertEquals(MainTabActivity2.class.getName(), waitForNext().getComponent().getClassName());
        assertEquals(user.uid, AppConfig.currentUser().getUid());
        assertEquals("13700000000", AppConfig.currentUser().getPhone());
    }

    @Test
    public void aNewUserCompletesTheProfileAndLandsOnTheMainScreen() {
        Store.User user = server.signedInUser(0);
        Activity profile = follow(launchSplash(), UserDataFragment.class);
        RecyclerView avatars = profile.findViewById(R.id.recycleView);
        // the first avatars (sex 1) come before the sex changes: a later answer would replace the new ones
        TestServer.waitUntil(() -> ((UserAvatarAdapter) avatars.getAdapter()).getData().size() == 6);
        profile.findViewById(R.id.tv_woman).performClick();
        ((EditText) profile.findViewById(R.id.et_nike_name)).setText("小星星");
        profile.findViewById(R.id.tv_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (1999, 4, 20) is 20 May and is saved as "1999-05-20".
        picker.updateDate(1999, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After choosing woman, the avatar list reloads; the wait checks that the first entry has
        // the "avatar/2_" prefix, not only that six rows exist.
        profile.findViewById(R.id.noAvatar).performClick();
        TestServer.waitUntil(() -> avatars.getChildCount() == 6
                && ((UserAvatarAdapter) avatars.getAdapter()).getData().get(0).contains("avatar/2_"));
        // Picking the third avatar (index 2) is why headimage must end with "avatar/2_2.png"; done
        // is expected to be enabled once sex, nickname, birthday and avatar are all set.
        avatars.getChildAt(2).performClick();
        assertTrue(profile.findViewById(R.id.done).isEnabled());
        profile.findViewById(R.id.done).performClick();

        Activity invite = follow(waitForNext(), InviteCodeFragment.class);
        ((EditText) invite.findViewById(R.id.editText)).setText("999999");
        invite.findViewById(R.id.fillDone).performClick();
        TestServer.idle(500);
        assertFalse(invite.isFinishing());
        Store.User inviter = server.server.store.addUser("13600000000");
        ((EditText) invite.findViewById(R.id.editText)).setText(inviter.uid);
        invite.findViewById(R.id.fillDone).performClick();

        Intent labels = waitForNext();
        assertEquals(MyLabelEditActivity.class.getName(), labels.getComponent().getClassName());
        Activity labelPage = Robolectric.buildActivity(MyLabelEditActivity.class, labels).setup().get();
        // Label rows are added after the page loads, so the first one is clicked only once it
        // exists.
        TestServer.waitUntil(() -> ((android.view.ViewGroup) labelPage.findViewById(R.id.ll_labels)).getChildCount() > 0);
        ((android.view.ViewGroup) labelPage.findViewById(R.id.ll_labels)).getChildAt(0).performClick();
        labelPage.findViewById(R.id.tv_label_save).performClick();
        assertEquals(MainTabActivity2.class.getName(), waitForNext().getComponent().getClassName());

        assertEquals("小星星", user.nickname);
        assertEquals("2", user.sex);
        assertEquals("1999-05-20", user.birthday);
        assertTrue(user.headimage.endsWith("avatar/2_2.png"));
        assertEquals(1, user.is_perfect);

        TestServer.relaunchProcess();
        // After onboarding and a relaunch the splash goes straight to the main screen; null skips
        // the fragment check.
        assertEquals(MainTabActivity2.class.getName(), follow(launchSplash(), null).getClass().getName());
    }

    @Test
    public void aCropThatSavedNoPictureShowsATipAndKeepsTheProfilePage() {
        server.signedInUser(0);
        // Storage is reported mounted so the flow gets past any storage check and reaches the
        // crop.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity profile = follow(launchSplash(), UserDataFragment.class);
        profile.findViewById(R.id.camera).performClick();
        ListView sources = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.shop_pop_listview);
        // Row 1 of the source dialog is taken as the gallery option.
        sources.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The crop answers OK but nothing was written to its output, so the page must show the
        // storage-error toast and stay open.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals("图片存储异常", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }

    private Intent launchSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitForNext();
        splash.pause().stop().destroy(); // the next screen clears the task (or the splash finished itself)
        return next;
    }

    private Intent phonePageFor(String phone) {
        Activity phonePage = follow(launchSplash(), AnotherPhoneFragment.class);
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText(phone);
        phonePage.findViewById(R.id.btn_send_code).performClick();
        return TestServer.nextStarted();
    }

    private static void signIn(Activity codePage, String code) {
        ((EditText) codePage.findViewById(R.id.et_code)).setText(code);
        codePage.findViewById(R.id.btn_login).performClick();
    }

    /** Opens the started activity; a sub-page must host the given fragment. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Intent intent, Class<?> page) {
        // A null page skips the fragment check, for activities that are not sub-pages.
        if (page != null) assertEquals(page.getName(), intent.getStringExtra(SubPageActivity.EXTRA_FRAGMENT));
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
