/*
 * Drives the signed-in user's profile edit page end to end under Robolectric, against the
 * in-memory Store behind the TestServer rule. Setup opens the user's own profile through
 * AppNavigator, taps its edit icon and builds the edit page from the intent that tap started. Each
 * test then taps an edit row, runs the page it launches, hands that page's result back to the edit
 * page by hand, and checks both the Store.User fields and the labels on screen. Every controller
 * built is kept in opened so teardown can destroy the ones still alive.
 */
package com.normemex.voice.user.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestServer;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.server.Store;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Every controller built in setup or by open, in build order; closePages walks it after each
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The signed-in user's record in the Store; tests set fields on it directly and read them back
     * to see what the page's requests changed.
     */
    private Store.User me;
    private Activity profile;
    private Activity edit;
    /**
     * Held apart from opened so the first test can destroy the edit page itself and then watch the
     * profile refresh.
     */
    private ActivityController<?> editController;

    @Before
    public void openMyProfileAndEditIt() {
        me = server.signedInUser(1);
        // Set before the profile opens so the wait below has a known name to look for.
        me.nickname = "我";
        com.normemex.voice.common.utils.navigation.AppNavigator.openPeopleProfile(me.uid);
        profile = open(TestServer.nextStarted());
        // Waiting for the name set just above means the profile has its data before the title is
        // checked; "我的资料" is the own-profile title, where ProfileTest expects "Ta资料" for another
        // user.
        TestServer.waitUntil(() -> text(profile, R.id.userName).equals("我"));
        assertEquals("我的资料", text(profile, R.id.dynamicTitle));
        profile.findViewById(R.id.editImage).performClick();
        // The tap only records a started intent and Robolectric launches nothing, so building
        // UserActivity from that intent is what opens the edit page.
        editController = Robolectric.buildActivity(UserActivity.class, TestServer.nextStarted()).setup();
        opened.add(editController);
        edit = editController.get();
    }

    @After
    public void closePages() {
        for (ActivityController<?> page : opened) {
            // Skips pages a test already destroyed, such as editController in the first test.
            if (!page.get().isDestroyed()) page.pause().stop().destroy();
        }
    }

    @Test
    public void nicknameSignatureCityAndBirthdayAreSavedAndShown() {
        answer(R.id.cl_nickName, page -> {
            // The nickname page opens prefilled with the current nickname.
            assertEquals("我", ((EditText) page.findViewById(R.id.et_content)).getText().toString());
            ((EditText) page.findViewById(R.id.et_content)).setText("星河");
            page.findViewById(R.id.tv_save).performClick();
        });
        // The condition needs both the Store field and the label, so it covers the server write
        // and the edit page's refresh.
        TestServer.waitUntil(() -> "星河".equals(me.nickname) && text(edit, R.id.tv_nick_name_text).equals("星河"));

        answer(R.id.cl_sign, page -> {
            ((EditText) page.findViewById(R.id.et_content)).setText("喜欢唱歌");
            page.findViewById(R.id.tv_save).performClick();
        });
        TestServer.waitUntil(() -> "喜欢唱歌".equals(me.signature) && text(edit, R.id.tv_signature_text).equals("喜欢唱歌"));

        // Position 2 with id 2 in the region list is expected to be the city 广州, and picking it
        // also sets the province.
        answer(R.id.cl_city, page -> ((ListView) page.findViewById(R.id.lv_region)).performItemClick(null, 2, 2));
        TestServer.waitUntil(() -> "广州".equals(me.city) && text(edit, R.id.tv_city_text).equals("广州"));
        assertEquals("广东", me.province);

        edit.findViewById(R.id.cl_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1995, 5, 15) is 15 June and is saved as
        // "1995-06-15".
        picker.updateDate(1995, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> "1995-06-15".equals(me.birthday) && text(edit, R.id.tv_birthday_text).equals("1995-06-15"));

        // After the edit page is destroyed, the still-open profile is expected to show the new
        // name and signature, and the cached user in AppConfig to carry the new nickname.
        editController.pause().stop().destroy();
        TestServer.waitUntil(() -> text(profile, R.id.userName).equals("星河"));
        assertEquals("喜欢唱歌", text(profile, R.id.userSign));
        assertEquals("星河", AppConfig.getUser().getNickname());
    }

    @Test
    public void theSexCanBeSetOnceASecondChangeIsRefused() {
        // The first choice of sex is accepted: tapping tv_man stores "1".
        answer(R.id.cl_sex, page -> page.findViewById(R.id.tv_man).performClick());
        TestServer.waitUntil(() -> text(edit, R.id.tv_sex_text).equals("男"));
        assertEquals("1", me.sex);

        // A second tap on the row only raises the once-only toast, and the stored sex stays "1".
        edit.findViewById(R.id.cl_sex).performClick();
        assertEquals("性别只允许修改一次哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("1", me.sex);
    }

    @Test
    public void anAlbumPhotoIsUploadedShownAndDeleted() {
        RecyclerView strip = edit.findViewById(R.id.photoRecycleView);
        // Before any upload the strip holds a single child, which is tapped to add a photo.
        TestServer.waitUntil(() -> strip.getChildCount() == 1);
        strip.getChildAt(0).performClick();

        // The album flow has two hops: the edit page starts EasyPhotosActivity for a result, which
        // starts a system picker of its own; the test answers the inner request with a media URI,
        // then passes the picker's result intent back to the edit page.
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        ActivityController<EasyPhotosActivity> picker = Robolectric.buildActivity(EasyPhotosActivity.class, album.intent).setup();
        opened.add(picker);
        ShadowActivity.IntentForResult systemPick = shadowOf(picker.get()).getNextStartedActivityForResult();
        shadowOf(picker.get()).receiveResult(systemPick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());

        // The album result makes the edit page start a crop whose EXTRA_OUTPUT names where the
        // cropped image goes; registering a stream for that URI gives the page bytes to read when
        // the crop returns OK.
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(edit.getContentResolver()).registerInputStream(cropped, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 9}));
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        TestServer.waitUntil(() -> strip.getChildCount() == 2);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The server now holds one album photo while the strip shows two children.
        assertEquals(1, server.server.store.album(me.uid).size());

        // Tapping the first child opens an options dialog whose first row is expected to delete
        // the photo, bringing the store back to empty and the strip back to one child.
        strip.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getWindow().getDecorView().findViewById(R.id.shop_pop_listview);
        options.performItemClick(null, 0, 0);
        TestServer.waitUntil(() -> server.server.store.album(me.uid).isEmpty() && strip.getChildCount() == 1);
    }

    /** Taps the row, does on the page it opens what act says, and hands the page's answer back. */
    private void answer(int row, java.util.function.Consumer<Activity> act) {
        edit.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        Activity page = open(started.intent);
        act.accept(page);
        // The action must have closed the page, or its result is not final yet.
        assertTrue(page.isFinishing());
        // Robolectric passes no results between activities, so the page's result code and intent
        // are copied to the edit page under the intent that started it.
        shadowOf(edit).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            ActivityController<?> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            opened.add(controller);
            return (Activity) controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity page, int id) {
        // Fails with a ClassCastException if the view is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
