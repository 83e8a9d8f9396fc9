/*
 * Walks a signed-in user from another user's profile into the chat screen under Robolectric, sends
 * one line, then reopens the chat under the other user's token to see that line from their side.
 * The test server's store supplies both users and records the message. AppConfig holds the cached
 * user that the screens read, so it is set before any screen is built, and its token is switched
 * before the second chat screen starts.
 */
package com.normemex.voice.liveroom.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normemex.voice.R;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.TestServer;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.server.Store;
import com.normemex.voice.user.ui.dynamic.PersonDynamicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatMsgActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /** From a user's profile the message button opens the chat; a sent message shows in it and in the other's list. */
    @Test
    public void aMessageSentFromTheProfileShowsInTheConversation() {
        Store.User me = server.signedInUser(1);
        me.nickname = "小红";
        // The cached user is built from JSON with the same uid and token as the store's signed-in
        // user, so the app's requests are made as that user; only the fields written here are set.
        AppConfig.setUserEntity(new Gson().fromJson("{\"uid\":\"" + me.uid + "\",\"token\":\"" + me.token
                + "\",\"phone\":\"13800000000\",\"is_perfect\":1}", UserEntity.class));
        Store.User other = server.server.store.addUser("13900000001");
        other.nickname = "小明";
        AppNavigator.openPeopleProfile(other.uid);
        // The profile screen is built from the intent that openPeopleProfile started, and the test
        // goes on only once the userName label has text, which means the profile data has loaded.
        Activity profile = Robolectric.buildActivity(PersonDynamicActivity.class, TestServer.nextStarted()).setup().get();
        TestServer.waitUntil(() -> ((TextView) profile.findViewById(R.id.userName)).length() > 0);

        profile.findViewById(R.id.rl_msg).performClick();
        Intent started = TestServer.nextStarted();
        assertEquals(ChatMsgActivity.class.getName(), started.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(ChatMsgActivity.class, started).setup().get();
        assertEquals("小明", ((TextView) chat.findViewById(R.id.tv_im_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_im_input)).setText("你好");
        chat.findViewById(R.id.tv_im_send).performClick();
        // The sender's own lines carry the 我 prefix, so the single sent line reads 我：你好; the
        // store's first message must be addressed to the other user.
        TestServer.waitUntil(() -> lines(chat).equals(List.of("我：你好")));
        assertEquals(other.uid, server.server.store.imMessages.get(0).to);

        // Switching the cached token makes the next screen's requests come from the other user,
        // who should see the line under the sender's nickname 小红.
        AppConfig.currentUser().setToken(other.token);
        Activity list = Robolectric.buildActivity(ChatMsgActivity.class, ChatMsgActivity.newInstance(chat)).setup().get();
        TestServer.waitUntil(() -> lines(list).equals(List.of("小红：你好")));
    }

    /**
     * Collects the text of each child of ll_im_lines in order; every child is cast to TextView, so
     * this expects the list to hold only text rows.
     */
    private static List<String> lines(Activity page) {
        ViewGroup group = page.findViewById(R.id.ll_im_lines);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) lines.add(((TextView) group.getChildAt(i)).getText().toString());
        return lines;
    }
}
