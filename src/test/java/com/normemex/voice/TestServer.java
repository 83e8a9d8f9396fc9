package com.normemex.voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.livehall.ui.fragment.HallPartyFragment;
import com.normemex.voice.liveroom.bus.ChatMsgHelper;
import com.normemex.voice.liveroom.service.NotificationService;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.server.ReplacementServer;
import com.normemex.voice.server.Store;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test support: the replacement server on a free port, with the app's server and H5 site settings pointed at it, and
 * ways to wait for the app's threads and timers.
 */
public class TestServer extends ExternalResource {

    public ReplacementServer server;

    @Override
    protected void before() throws Throwable {
        server = new ReplacementServer(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("app_cnf", Context.MODE_PRIVATE).edit()
                .putString(AppCnfSpHelper.SERVER_URL, server.url()).putString(AppCnfSpHelper.RES_URL, server.url())
                .putString(AppCnfSpHelper.H5_URL, server.url() + "h5/").commit();
        MicStatusManager.getInstance().resetAll(); // the app's singletons and statics outlive a test
        AppConfig.setRoomId("");
        AppConfig.setFloatRoom(false);
        AppConfig.isRadioOpen = false;
        ReflectionHelpers.setStaticField(ChatMsgHelper.class, "lastSendTime", 0L); // an earlier test's chat line
        // Screens of an earlier test are never destroyed: their bus observers must not see this test's events.
        ((Map<?, ?>) ReflectionHelpers.getField(LiveBus.get(), "channels")).clear();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to 10 s of real time. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle(50);
        }
    }

    /** Lets real time pass while the main looper runs what comes due. */
    public static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the first room of the hall's party tab on main (items 0 and 1 are its header and title): the room screen's intent. */
    public static Intent tapFirstPartyRoom(FragmentActivity main) {
        RecyclerView rooms = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HallPartyFragment) rooms = page.requireView().findViewById(R.id.rv_recommand);
        }
        RecyclerView list = rooms;
        // The user's own hosted rooms (the header's strip) may push the first room below the screen.
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        list.scrollToPosition(2);
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Taps the first of the user's own rooms in the party tab's header strip on main: the intent it starts. */
    public static Intent tapFirstHostedRoom(FragmentActivity main) {
        RecyclerView[] hosted = new RecyclerView[1];
        waitUntil(() -> (hosted[0] = main.findViewById(R.id.rv_host_room)) != null
                && hosted[0].findViewHolderForAdapterPosition(0) != null);
        hosted[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Starts the room service that the room screen asked for, as the system would. */
    public static ServiceController<NotificationService> startRoomService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
    }

    /** The name shown on a seat of the room screen's seat view, null while the seat is not laid out. */
    public static String seatName(Activity room, int position) {
        RecyclerView seats = room.findViewById(R.id.room_mic_view).findViewById(R.id.rv_list);
        RecyclerView.ViewHolder holder = seats.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_mic_name)).getText().toString();
    }

    /** Whether a line of the room screen's chat shows the text. */
    public static boolean chatShows(Activity room, String text) {
        RecyclerView chat = room.findViewById(R.id.rv_chat);
        for (int i = 0; i < chat.getChildCount(); i++) {
            View line = chat.getChildAt(i);
            if (line instanceof TextView && ((TextView) line).getText().toString().contains(text)) return true;
        }
        return false;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A request to the server as user (another phone): the answer's envelope. */
    public JsonObject callAs(Store.User user, String path) throws IOException {
        Request request = new Request.Builder().url(server.url() + path).header("token", user.token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** A new process: the Application restores what the last one stored. */
    public static void relaunchProcess() {
        AppConfig.isPrivacyAgreed = false;
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** A user on the server, signed in on the device as a finished login leaves it. */
    public Store.User signedInUser(int isPerfect) {
        Store.User user = server.store.addUser("13800000000");
        user.is_perfect = isPerfect;
        AppConfig.setUserEntity(new Gson().fromJson("{\"uid\":\"" + user.uid + "\",\"token\":\"" + user.token
                + "\",\"phone\":\"" + user.phone + "\",\"is_perfect\":" + isPerfect + "}", UserEntity.class));
        return user;
    }
}
