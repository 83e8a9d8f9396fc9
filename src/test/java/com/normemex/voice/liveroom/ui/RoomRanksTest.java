/*
 * Robolectric tests of room header features and of the ranking screens, run against TestServer
 * with the Store as both the seed data and the check. The activities are held as controllers, so a
 * test can leave a room, sign in as a different user and enter again, or recreate the room screen.
 * signIn adds the user to the Store and also installs a matching UserEntity in AppConfig. enter
 * destroys any earlier hall before building a new one and tapping its first party room. The
 * seeding helpers create numbered users and gift records to the host, so list order and page sizes
 * are predictable.
 */
package com.normemex.voice.liveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.normemex.voice.TestServer;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.headview.adapter.BeckoningRankListAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.FensItemAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.OnLineUserAdapter;
import com.normemex.voice.liveroom.ui.truelove.CharmRankingActivity;
import com.normemex.voice.liveroom.ui.truelove.IntimacyRankingActivity;
import com.normemex.voice.server.Store;
import com.normemex.voice.ui.main.MainTabActivity2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The header's topic, close sheet, online users and rank lists, and the true-love rankings. */
@RunWith(RobolectricTestRunner.class)
public class RoomRanksTest {

    @Rule
    public TestServer server = new TestServer();

    private Store.Room room;
    private Store.User host;
    /**
     * These are controllers rather than activities, so tests can drive lifecycle steps such as
     * recreate and the teardown in leave.
     */
    private ActivityController<RoomActivity> screen;
    private ActivityController<MainTabActivity2> main;
    private ServiceController<NotificationService> service;

    @After
    public void leave() {
        if (service != null && !shadowOf(service.get()).isStoppedBySelf()) service.destroy();
        // The room screen is torn down here only if the test has not already destroyed it; the
        // hall built by the last enter is destroyed after it.
        if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        main.pause().stop().destroy();
        TestServer.idle(100);
    }

    @Test
    public void theHostEditsTheTopicAndAnotherUserSeesIt() {
        Store.User me = signIn("13800000001");
        room = server.server.store.room("20001");
        // Seat 0 holds the signed-in user, so the topic view opens the editor for them.
        room.seats[0] = me.uid;
        enter();
        TestServer.waitUntil(() -> MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic());
        head(R.id.tv_topic).performClick();
        TestServer.idle(200);
        Dialog topic = ShadowDialog.getLatestDialog();
        ((EditText) topic.findViewById(R.id.et_topic_title)).setText("今晚唱歌");
        ((EditText) topic.findViewById(R.id.et_content)).setText("每人一首");
        topic.findViewById(R.id.tv_message_confirm).performClick();
        // The editor closing marks the save as done; the Store's room must then hold both the
        // title and the content.
        TestServer.waitUntil(() -> !topic.isShowing());
        assertEquals("今晚唱歌", room.topic_title);
        assertEquals("每人一首", room.topic_content);

        // Leaving through the exit icon and the close sheet's rl_close makes the room service stop
        // itself; the test then destroys the service and the screen and waits for the server to
        // drop the user from the online set.
        screen.get().findViewById(R.id.iv_exit_room).performClick();
        TestServer.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_close).performClick();
        TestServer.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        screen.pause().stop().destroy();
        TestServer.waitUntil(() -> !room.online.contains(me.uid));

        // A second user signs in and enters the same room; enter destroys the first hall before it
        // builds a new one.
        signIn("13800000002");
        enter();
        // A non-empty room id shows that the room data has loaded before the topic is tapped.
        TestServer.waitUntil(() -> ((TextView) head(R.id.tv_room_id)).length() > 0);
        head(R.id.tv_topic).performClick();
        // For this user, who is not on the host seat, the topic opens a PopupWindow instead of the
        // editor, showing the saved title and content.
        TestServer.waitUntil(() -> "今晚唱歌".equals(popupText(R.id.tv_title)));
        assertEquals("每人一首", popupText(R.id.tv_content));
    }

    @Test
    public void onlineUsersLoadPageByPageAndATapOpensTheUserCard() {
        signIn("13800000001");
        room = server.server.store.room("20001");
        // 24 added users plus the signed-in user make 25 online, which is a first page of 20 and a
        // second page of 5.
        List<Store.User> others = addUsers(24);
        for (Store.User other : others) room.online.add(other.uid);
        enter();
        TestServer.waitUntil(() -> room.online.size() == 25 && ((TextView) head(R.id.tv_room_id)).length() > 0);
        List<String> clicked = new ArrayList<>();
        // Row clicks are published on LiveBus under ONLINE_USER_CLICK as a uid string; observing
        // them with the screen as lifecycle owner lets the test count them.
        LiveBus.get().subscribe(LiveEventKeys.ONLINE_USER_CLICK, String.class).observe(screen.get(), clicked::add);
        head(R.id.tv_user_amount).performClick();
        Dialog[] shown = new Dialog[1];
        // The assignment inside the lambda keeps the dialog once onlineUsers finds it among the
        // shown dialogs.
        TestServer.waitUntil(() -> (shown[0] = onlineUsers()) != null);
        Dialog users = shown[0];
        RecyclerView list = users.findViewById(R.id.rv_list);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        SmartRefreshLayout more = users.findViewById(R.id.srf);
        // autoLoadMore is retried until it starts; the second page raises the count from 20 to 25.
        TestServer.waitUntil(more::autoLoadMore);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 25);

        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.idle(100);
        assertEquals(1, clicked.size());
        // Row 0 must be the first uid in the room's online collection, so the list keeps the
        // server's order and the click publishes exactly that uid.
        assertEquals(new ArrayList<>(room.online).get(0), clicked.get(0));
    }

    @Test
    public void theRankingPanelLoadsTheRoomsRankListsPageByPage() {
        // The 25 fans gave 10, 20, … 250, so the last fan gave the most and heads the list.
        List<Store.User> fans = openTheRankingPanel(25);
        DialogFragment panel = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("fortune");
        RecyclerView rank = page(panel, BeckoningRankListAdapter.class);
        TestServer.waitUntil(() -> rank.getAdapter().getItemCount() == 20);
        assertEquals(fans.get(24).nickname, rowName(rank, 0));
        // The rank list sits directly inside a SmartRefreshLayout, which loads the next page.
        SmartRefreshLayout more = (SmartRefreshLayout) rank.getParent();
        TestServer.waitUntil(more::autoLoadMore);
        TestServer.waitUntil(() -> rank.getAdapter().getItemCount() == 25);

        ((ViewPager) panel.requireView().findViewById(R.id.vp_fortune)).setCurrentItem(2);
        TestServer.idle(200);
        RecyclerView month = page(panel, FensItemAdapter.class);
        TestServer.waitUntil(() -> month.getAdapter().getItemCount() == 20);
        assertEquals(fans.get(24).nickname, rowName(month, 0));
    }

    @Test
    public void theRankingPanelLoadsItsListsAgainWhenTheRoomScreenIsRecreated() {
        List<Store.User> fans = openTheRankingPanel(3);
        // Recreating the room screen brings the panel back under the same tag; its page must fetch
        // its rows again and show all 3 fans, with the third one first.
        screen.recreate();
        TestServer.idle(200);
        DialogFragment panel = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("fortune");
        RecyclerView rank = page(panel, BeckoningRankListAdapter.class);
        TestServer.waitUntil(() -> rank.getAdapter().getItemCount() == 3);
        assertEquals(fans.get(2).nickname, rowName(rank, 0));
    }

    @Test
    public void theTrueLoveRankingsShowTheCharmAndTheHostsFans() {
        signIn("13800000001");
        room = server.server.store.room("20001");
        host = server.server.store.addUser("13900000009");
        room.seats[0] = host.uid;
        // Three fans give the host 10, 20 and 30, so the fans list shows three rows led by the
        // third fan, while the charm list holds only the host.
        List<Store.User> fans = giftsToHost(3);
        enter();
        TestServer.waitUntil(() -> MicStatusManager.getInstance().getHostStatus().isHostOnMic());

        // Each ranking activity is built from the intent its newInstance returns for this room's
        // rid, with the room screen as the context.
        CharmRankingActivity charm = Robolectric.buildActivity(CharmRankingActivity.class,
                CharmRankingActivity.newInstance(screen.get(), room.rid)).setup().get();
        RecyclerView charmList = charm.findViewById(R.id.rv_fens);
        TestServer.waitUntil(() -> charmList.getAdapter().getItemCount() == 1);
        assertEquals(host.nickname, rowName(charmList, 0));

        IntimacyRankingActivity intimacy = Robolectric.buildActivity(IntimacyRankingActivity.class,
                IntimacyRankingActivity.newInstance(screen.get(), room.rid)).setup().get();
        RecyclerView fansList = intimacy.findViewById(R.id.rv_fens);
        TestServer.waitUntil(() -> fansList.getAdapter().getItemCount() == 3);
        assertEquals(fans.get(2).nickname, rowName(fansList, 0));
    }

    /** Enters room 20001, whose host n users gave gifts to, and opens the ranking panel from the header's top senders: the n users. */
    private List<Store.User> openTheRankingPanel(int n) {
        signIn("13800000001");
        room = server.server.store.room("20001");
        host = server.server.store.addUser("13900000009");
        room.seats[0] = host.uid;
        List<Store.User> fans = giftsToHost(n);
        enter();
        head(R.id.thl).performClick();
        // The idle lets the panel fragment be added before callers look it up by tag.
        TestServer.idle(200);
        return fans;
    }

    /** n users each of whom gave the host gifts worth 10 times their number (the last gave most). */
    private List<Store.User> giftsToHost(int n) {
        // The host's nickname is set here so that ranking rows can be matched against it.
        host.nickname = "主持人小红";
        List<Store.User> fans = addUsers(n);
        for (int i = 0; i < n; i++) {
            // For n = 3 the records are worth 10, 20 and 30; each one is for this room, from a fan
            // to the host.
            server.server.store.giftRecords.add(new Store.GiftRecord(room.rid, fans.get(i).uid, host.uid, 10L * (i + 1)));
        }
        return fans;
    }

    private List<Store.User> addUsers(int n) {
        List<Store.User> users = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Mobile numbers are 137 followed by the index zero-padded to eight digits, so each
            // user is distinct; the nickname carries the same index.
            Store.User user = server.server.store.addUser(String.format("137%08d", i));
            user.nickname = "用户" + i;
            users.add(user);
        }
        return users;
    }

    private Store.User signIn(String mobile) {
        Store.User user = server.server.store.addUser(mobile);
        // is_perfect is set to 1 in the Store and in the local entity, so the server and the
        // client agree on the account.
        user.is_perfect = 1;
        // Gson builds the entity from JSON, so only uid, token and is_perfect are set on it.
        AppConfig.setUserEntity(new Gson().fromJson("{\"uid\":\"" + user.uid + "\",\"token\":\"" + user.token
                + "\",\"is_perfect\":1}", UserEntity.class));
        return user;
    }

    /** Enters room 20001 from the hall's party tab. */
    private void enter() {
        // Any earlier hall is destroyed first, so a second enter within one test leaves only one
        // hall running.
        if (main != null) main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainTabActivity2.class).setup();
        Intent next = TestServer.tapFirstPartyRoom(main.get());
        screen = Robolectric.buildActivity(RoomActivity.class, next).setup();
        service = TestServer.startRoomService();
    }

    private android.view.View head(int id) {
        // The lookup is confined to the header widget, so ids that also occur elsewhere on the
        // screen are not matched.
        return screen.get().findViewById(R.id.room_head).findViewById(id);
    }

    /** The list of the panel's page that shows its rows with this adapter. */
    private static RecyclerView page(DialogFragment panel, Class<?> adapter) {
        RecyclerView[] found = new RecyclerView[1];
        TestServer.waitUntil(() -> {
            for (Fragment page : panel.getChildFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.requireView().findViewById(R.id.rv_fens);
                // A page counts only if its view exists, its rv_fens list uses the wanted adapter
                // and its user-visible hint is set; the scan is polled until such a page exists.
                if (list != null && adapter.isInstance(list.getAdapter()) && page.getUserVisibleHint()) found[0] = list;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Dialog onlineUsers() {
        // Shown dialogs are scanned for an rv_list with an OnLineUserAdapter; the method returns
        // null while none is shown, so callers can poll it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            RecyclerView list = dialog.findViewById(R.id.rv_list);
            if (list != null && list.getAdapter() instanceof OnLineUserAdapter) return dialog;
        }
        return null;
    }

    private static String popupText(int id) {
        // The topic popup is a PopupWindow, not a dialog, so it is read from the application's
        // shadow; this returns null until a popup has been shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : String.valueOf(((TextView) popup.getContentView().findViewById(id)).getText());
    }

    private static String rowName(RecyclerView list, int position) {
        // Waits for the row to be bound, then reads its tv_nike_name text.
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return String.valueOf(((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_nike_name)).getText());
    }
}
