/*
 * Gives a profile owner one gift record from a fan, opens the owner's profile, and taps the
 * top-fan avatar view once it turns visible. The dialog that then shows must carry the owner's
 * nickname as the content description of its first content child.
 */
package com.normemex.voice.user.ui.dynamic;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.normemex.voice.TestServer;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.server.Store;
import com.normemex.voice.user.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TopFanAvatarTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theTopFansAvatarOnAProfileOpensTheUsersAvatar() {
        Store store = server.server.store;
        server.signedInUser(1);
        Store.User owner = store.addUser("13900000001");
        owner.nickname = "小明";
        owner.headimage = server.server.url() + "files/head/owner.png";
        Store.User fan = store.addUser("13900000002");
        fan.headimage = server.server.url() + "files/head/fan.png";
        // This single gift record from fan to owner is what the test expects to make userAvatar
        // visible.
        store.giftRecords.add(new Store.GiftRecord("20001", fan.uid, owner.uid, 100));

        AppNavigator.openPeopleProfile(owner.uid);
        PersonDynamicActivity page = Robolectric.buildActivity(PersonDynamicActivity.class, TestServer.nextStarted()).setup().get();
        View topFan = page.findViewById(R.id.userAvatar);
        // Clicking before the view is visible would test a page still loading its data.
        TestServer.waitUntil(() -> topFan.getVisibility() == View.VISIBLE);
        topFan.performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        // android.R.id.content is the dialog's content frame, and its first child is the view set
        // as the dialog's content.
        View avatar = ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("小明", avatar.getContentDescription());
    }
}
