/*
 * Robolectric tests of the find-friend tab against the replacement server. Setup signs in "me" and
 * adds three users with voice cards, and it records every shadow media player that is created, so
 * a test can see which sound started. Screens are opened through open, which keeps each controller
 * so that closeScreens destroys it. The tests cover loading cards, paging, liking gated on wealth
 * level 6, the tip to record a voice, and uploading a recorded voice.
 */
package com.normemex.voice.friend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.TestServer;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.AudioPlayer;
import com.normemex.voice.common.utils.EventKeys;
import com.normemex.voice.friend.common.RXEventKey;
import com.normemex.voice.friend.ui.FindFriendFragment;
import com.normemex.voice.friend.ui.RecordVoiceActivity;
import com.normemex.voice.liveroom.ui.ChatMsgActivity;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class FindFriendTest {

    @Rule
    public TestServer server = new TestServer();
    /**
     * Every ShadowMediaPlayer created during the test, searched later for the one that started
     * with a given source.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final List<Store.User> others = new ArrayList<>();
    private Store store;
    private Store.User me;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void usersWithVoiceCards() throws Exception {
        // screens that other tests left open must not hear this test's events, nor keep the shared player
        for (Field key : RXEventKey.class.getFields()) LiveBus.get().remove(key.get(null));
        for (Field key : EventKeys.class.getFields()) LiveBus.get().remove(key.get(null));
        AudioPlayer.getInstance().release();
        // Each media source reports a 1000 ms duration with no preparation delay, so playback can
        // start right away.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        store = server.server.store;
        me = server.signedInUser(1);
        me.nickname = "我";
        // Mobiles 13900000000 to 13900000002; each user's voice is files/sound/<uid>.m4a on the
        // server.
        for (int i = 0; i < 3; i++) {
            Store.User user = store.addUser("1390000000" + i);
            user.nickname = "声音" + i;
            store.voices.put(user.uid, voice("files/sound/" + user.uid + ".m4a"));
            others.add(user);
        }
    }

    @After
    public void closeScreens() {
        opened.forEach(ActivityController::destroy);
    }

    @Test
    public void theTabLoadsCardsAndPlaysTheCentredOnesVoice() {
        MainTabActivity2 main = openCards();
        RecyclerView list = main.findViewById(R.id.rv_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.cl_radar_root).getVisibility());

        // The fling scrolls the cards; the test passes once any player has started on the second
        // user's sound URL.
        list.fling(0, 8000);
        DataSource second = DataSource.toDataSource(store.voices.get(others.get(1).uid).sound_url);
        TestServer.waitUntil(() -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED && second.equals(p.getDataSource())));
    }

    @Test
    public void twoFullPagesStayWhenTheThirdComesBackEmpty() {
        // i from 3 to 23 adds 21 users with mobiles 13900000013 to 13900000033, distinct from the
        // first three; 3 + 21 gives the 24 cards awaited.
        for (int i = 3; i < 24; i++) {
            Store.User user = store.addUser("139000000" + (10 + i));
            store.voices.put(user.uid, voice("files/sound/" + user.uid + ".m4a"));
        }
        // Opened directly, because openCards waits for exactly 3 cards.
        MainTabActivity2 main = open(MainTabActivity2.class, null);
        RecyclerView list = main.findViewById(R.id.rv_list);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 24);
    }

    @Test
    public void withTheWealthLevelALikeIsStoredAndOpensTheChat() {
        store.voices.put(me.uid, voice("files/sound/mine.m4a"));
        // The level is set both on the server and in the local user info that the tab reads.
        me.wealth_level = 6;
        AppConfig.getUserInfo().setWealth_level(6);
        // others[0] already likes me, so my like completes a mutual pair, which the store counts
        // as friends.
        store.likes.put(others.get(0).uid, Set.of(me.uid));
        MainTabActivity2 main = openCards();

        main.findViewById(R.id.iv_friend_love).performClick();
        Intent[] started = new Intent[1];
        // Started activities of any other class are consumed and skipped until the chat screen
        // appears.
        TestServer.waitUntil(() -> (started[0] = TestServer.nextStarted()) != null && ChatMsgActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertTrue(store.likes.get(me.uid).contains(others.get(0).uid));
        assertTrue("liking back makes friends", store.isFriend(me.uid, others.get(0).uid));
        ActivityController<ChatMsgActivity> open = Robolectric.buildActivity(ChatMsgActivity.class, started[0]).setup();
        opened.add(open);
        assertEquals("声音0", ((TextView) open.get().findViewById(R.id.tv_im_title)).getText().toString());
        // the chat starts with the own voice card, sent to the one liked
        ViewGroup lines = open.get().findViewById(R.id.ll_im_lines);
        // The chat's only line is my own voice card, as "我：" followed by JSON with my nickname and
        // sound path.
        TestServer.waitUntil(() -> lines.getChildCount() == 1);
        String card = ((TextView) lines.getChildAt(0)).getText().toString();
        assertTrue(card, card.startsWith("我：{") && card.contains("\"nickname\":\"我\"") && card.contains("files/sound/mine.m4a"));
    }

    @Test
    public void belowTheWealthLevelNoLikeIsSent() {
        store.voices.put(me.uid, voice("files/sound/mine.m4a"));
        // At level 5 the tap must do nothing: after 1 s there is still no stored like and no
        // dialog.
        AppConfig.getUserInfo().setWealth_level(5);
        MainTabActivity2 main = openCards();

        main.findViewById(R.id.iv_friend_love).performClick();
        TestServer.idle(1000);
        assertNull(store.likes.get(me.uid));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutOwnVoiceTheTipAsksToRecordOne() {
        // No voice is stored for me here, so the tap shows the record tip instead of liking.
        AppConfig.getUserInfo().setWealth_level(6);
        MainTabActivity2 main = openCards();

        main.findViewById(R.id.iv_friend_love).performClick();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你还没有录制自己的声音，录制后才能喜欢别人哦", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecordVoiceActivity.class.getName(), TestServer.nextStarted().getComponent().getClassName());
        assertNull(store.likes.get(me.uid));
    }

    @Test
    public void aRecordedVoiceIsUploadedAndBecomesTheUsersVoice() throws Exception {
        // Grants the microphone so the recorder is allowed to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        MainTabActivity2 main = open(MainTabActivity2.class, null);
        main.findViewById(R.id.ib_add).performClick();
        Intent next = TestServer.nextStarted();
        assertEquals(RecordVoiceActivity.class.getName(), next.getComponent().getClassName());
        RecordVoiceActivity recorder = open(RecordVoiceActivity.class, next);

        recorder.findViewById(R.id.iv_record).performClick();
        // Advances the looper clock by 3 s while recording; this is the duration later asserted on
        // the saved voice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        byte[] sound = {1, 2, 3, 4};
        // Puts known bytes into the recorder's file before stopping, so the served URL can be
        // checked against them.
        Files.write(new File(recorder.getCacheDir(), "voice_record.m4a").toPath(), sound);
        recorder.findViewById(R.id.iv_record).performClick();
        recorder.findViewById(R.id.tv_save).performClick();
        TestServer.waitUntil(recorder::isFinishing);

        Store.Voice saved = store.voices.get(me.uid);
        assertEquals(3, saved.duration);
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(saved.sound_url).build()).execute()) {
            assertArrayEquals(sound, served.body().bytes());
        }
    }

    /** The main screen with the find-friend tab, once the radar has found the cards. */
    private MainTabActivity2 openCards() {
        MainTabActivity2 main = open(MainTabActivity2.class, null);
        RecyclerView list = main.findViewById(R.id.rv_list);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 3 && main.findViewById(R.id.cl_radar_root).getVisibility() == View.GONE);
        // the own voice is asked for 2.2 s after the tab shows; a like before its answer gets the record tip
        if (store.voices.containsKey(me.uid)) TestServer.waitUntil(() -> {
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page instanceof FindFriendFragment) return ownVoiceKnown((FindFriendFragment) page);
            }
            return false;
        });
        return main;
    }

    /**
     * Reads the private field by reflection; if the field is renamed, this fails as an
     * AssertionError.
     */
    private static boolean ownVoiceKnown(FindFriendFragment page) {
        try {
            Field known = FindFriendFragment.class.getDeclaredField("userHasVoice");
            known.setAccessible(true);
            return known.getBoolean(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every opened screen is kept so that closeScreens destroys it after the test.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * A voice card of 5 s whose URL points at the replacement server.
     */
    private Store.Voice voice(String path) {
        Store.Voice voice = new Store.Voice();
        voice.sound_url = server.server.url() + path;
        voice.duration = 5;
        return voice;
    }
}
