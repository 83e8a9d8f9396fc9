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

    public static void finishPk() {
        MAIN.removeCallbacks(TICK);
        LiveBus.get().post(LiveEventKeys.PK_COUNTDOWN, 0L);
    }

    private static void tick() {
        long left = LiveRoomHelper2.getRemainingSeconds(overTime);
        LiveBus.get().post(LiveEventKeys.PK_COUNTDOWN, left);
        if (left > 0) MAIN.postDelayed(TICK, 1000);
    }
}
