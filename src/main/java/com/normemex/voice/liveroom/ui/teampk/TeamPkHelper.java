package com.normemex.voice.liveroom.ui.teampk;

import android.os.Handler;
import android.os.Looper;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;

/**
 * The room's team PK (chat socket msgid 119): counts down to its end time, posting the seconds left each
 * second (PK_COUNTDOWN); once it is finished the countdown shows the punishment time (0).
 */
public final class TeamPkHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Runnable TICK = TeamPkHelper::tick;
    private static long overTime;
    private static int pkResult;
    private static String topic;

    private TeamPkHelper() {
    }

    /** The PK's end, in seconds since the epoch. */
    public static void setOverTime(long endSeconds) {
        overTime = endSeconds;
        MAIN.removeCallbacks(TICK);
        MAIN.post(TICK);
    }

    /** Which side won the PK that ends. */
    public static void setPkResult(int result) {
        pkResult = result;
    }

    public static int getPkResult() {
        return pkResult;
    }

    public static String getTopic() {
        return topic == null ? "" : topic;
    }

    public static void finishPk() {
        MAIN.removeCallbacks(TICK);
        LiveBus.get().post(LiveEventKeys.PK_COUNTDOWN, 0L);
    }

    /** The seconds left of the PK, from its end time. */
    public static int getPkTime() {
        return LiveRoomHelper2.getRemainingSeconds(overTime);
    }

    /** The punishment topic of the PK. */
    public static void setTopic(String pkTopic) {
        topic = pkTopic;
    }

    /** "mm:ss" of seconds. */
    public static String formatTime(int seconds) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Counts down again from the PK's end time (the seconds left are taken from it). */
    public static void startCountdown(int seconds) {
        MAIN.removeCallbacks(TICK);
        MAIN.post(TICK);
    }

    public static void stopCountdown() {
        MAIN.removeCallbacks(TICK);
    }

    private static void tick() {
        long left = LiveRoomHelper2.getRemainingSeconds(overTime);
        LiveBus.get().post(LiveEventKeys.PK_COUNTDOWN, left);
        if (left > 0) MAIN.postDelayed(TICK, 1000);
    }
}
