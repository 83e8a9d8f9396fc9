/*
 * Exercises another user's profile page, PersonDynamicActivity: loading, follow and unfollow,
 * block and unblock, reporting, and an unknown uid. Each action is checked both on screen and in
 * the Store's visits, follows, blocked and reports collections. openProfile goes through
 * AppNavigator and builds the page from the started intent; the "more" menu is a PopupWindow whose
 * rows are read from its RecyclerView after a forced layout, and menu opens it afresh on every
 * call.
 */
package com.normemex.voice.user.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestServer;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.liveroom.ui.headview.report.ReportActivity;
import com.normemex.voice.server.Store;
import com.normemex.voice.user.R;

import org.junit.After;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Static because the static openProfile records into it; closePages clears it, or controllers
     * would carry over into the next test.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    private Store.User me;
    private Store.User other;

    @Before
    public void users() {
        me = server.signedInUser(1);
        // The other user's fields are set before any page loads them.
        other = server.server.store.addUser("13900000001");
        other.nickname = "小明";
        other.signature = "今天也要开心";
        other.sex = "1";
        other.birthday = "2000-01-01";
    }

    @After
    public void closePages() {
        for (ActivityController<?> page : OPENED) page.pause().stop().destroy();
        OPENED.clear();
    }

    @Test
    public void aProfileShowsTheUserFollowThenUnfollowChangesTheServer() {
        Activity page = openProfile(other.uid);
        assertEquals("小明", text(page, R.id.userName));
        assertEquals("今天也要开心", text(page, R.id.userSign));
        assertEquals("Ta资料", text(page, R.id.dynamicTitle));
        // Opening the profile records a visit keyed as the viewer's uid, ">", then the viewed uid.
        assertTrue(server.server.store.visits.contains(me.uid + ">" + other.uid));

        page.findViewById(R.id.followContainer).performClick();
        TestServer.waitUntil(() -> "已关注".equals(text(page, R.id.followDesc)));
        assertTrue(follows());
        // Once followed, the menu leads with the unfollow row.
        assertEquals(List.of("取消关注", "举报", "拉黑"), menu(page));

        // A USER_INFO_REFRESH event with an empty list must leave the menu as it was.
        LiveBus.get().post(CommonEventKeys.USER_INFO_REFRESH, Collections.emptyList());
        TestServer.idle(300);
        assertEquals(List.of("取消关注", "举报", "拉黑"), menu(page));

        // Unfollowing goes through a confirm dialog.
        clickMenu(page, "取消关注");
        confirm();
        TestServer.waitUntil(() -> "关注TA".equals(text(page, R.id.followDesc)));
        assertFalse(follows());
        assertEquals(List.of("举报", "拉黑"), menu(page));
        // After unfollowing, the unfollow row is gone but the follow button stays visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.followContainer).getVisibility());
    }

    @Test
    public void blockingDropsTheFollowAndUnblockingRestoresTheMenu() {
        // A mutable HashSet rather than Set.of, which is immutable, because blocking is expected
        // to drop this follow.
        server.server.store.follows.put(me.uid, new HashSet<>(Set.of(other.uid)));
        Activity page = openProfile(other.uid);
        assertEquals("已关注", text(page, R.id.followDesc));

        clickMenu(page, "拉黑");
        confirm();
        // List.contains matches whole labels, so this waits for the 取消拉黑 row itself.
        TestServer.waitUntil(() -> menu(page).contains("取消拉黑"));
        assertEquals(List.of("举报", "取消拉黑"), menu(page));
        assertTrue(blocked());
        assertFalse(follows());
        assertEquals("关注TA", text(page, R.id.followDesc));

        clickMenu(page, "取消拉黑");
        // Whole-label matching means this is true only once the plain 拉黑 row is back, not while
        // 取消拉黑 is still shown.
        TestServer.waitUntil(() -> menu(page).contains("拉黑"));
        assertEquals(List.of("举报", "拉黑"), menu(page));
        assertFalse(blocked());
    }

    @Test
    public void reportingTheUserFromTheMenuReachesTheServer() {
        Activity page = openProfile(other.uid);
        clickMenu(page, "举报");
        // The report page is built from the intent the menu tap started.
        Activity report = Robolectric.buildActivity(ReportActivity.class, TestServer.nextStarted()).setup().get();
        ((EditText) report.findViewById(R.id.et_report_reason)).setText("骚扰");
        report.findViewById(R.id.tv_report_submit).performClick();
        TestServer.waitUntil(report::isFinishing);
        // The first report must equal this map exactly, with no extra keys.
        assertEquals(Map.of("from", me.uid, "uid", other.uid, "reason", "骚扰"), server.server.store.reports.get(0));
    }

    @Test
    public void anUnknownUserClosesThePage() {
        // No such user exists, so the page is expected to finish itself; openProfile's wait also
        // accepts a finishing page.
        Activity page = openProfile("999999");
        TestServer.waitUntil(page::isFinishing);
    }

    private boolean follows() {
        // getOrDefault with an empty set covers a user with no follow entry.
        return server.server.store.follows.getOrDefault(me.uid, Set.of()).contains(other.uid);
    }

    private boolean blocked() {
        return server.server.store.blocked.getOrDefault(me.uid, Set.of()).contains(other.uid);
    }

    static Activity openProfile(String uid) {
        AppNavigator.openPeopleProfile(uid);
        Intent intent = TestServer.nextStarted();
        ActivityController<PersonDynamicActivity> controller = Robolectric.buildActivity(PersonDynamicActivity.class, intent).setup();
        OPENED.add(controller);
        Activity page = controller.get();
        // Ends once the page finishes (unknown user) or the name label has any text.
        TestServer.waitUntil(() -> page.isFinishing() || ((TextView) page.findViewById(R.id.userName)).length() > 0);
        return page;
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Opens the "more" menu and returns its row labels; the menu stays open. */
    private static List<String> menu(Activity page) {
        // Each call taps iv_more again, so the labels come from a freshly opened popup.
        RecyclerView rows = openMenu(page);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            labels.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return labels;
    }

    private static void clickMenu(Activity page, String label) {
        RecyclerView rows = openMenu(page);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // A missing label fails the test instead of silently clicking nothing.
        throw new AssertionError("no menu row " + label);
    }

    private static RecyclerView openMenu(Activity page) {
        page.findViewById(R.id.iv_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // Measuring and laying out the popup content at an exact 400 by 800 makes the RecyclerView
        // create its row views; only rows that fit in that height are counted by getChildCount.
        content.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 400, 800);
        return content.findViewById(R.id.rv_list);
    }

    private static void confirm() {
        // Taps the confirm button of the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }
}
