/*
 * Static launch helpers for the room screens: each method gets an Intent from the target
 * activity's own factory, getStartIntent or newInstance, and starts it through
 * CommUtils.startActivity with the caller's Context. No state is kept, so the methods can be
 * called in any order.
 */
package com.normemex.voice.liveroom.ui;

import android.content.Context;

import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.headview.report.ReportActivity;
import com.normemex.voice.liveroom.ui.music.MusicActivity;
import com.normemex.voice.liveroom.ui.music.UploadMusicActivity;
import com.normemex.voice.liveroom.ui.radiopush.RadioPushActivity;
import com.normemex.voice.liveroom.ui.roomfooter.RoomLiveBackgroundActivity;
import com.normemex.voice.liveroom.ui.truelove.CharmRankingActivity;
import com.normemex.voice.liveroom.ui.truelove.IntimacyRankingActivity;

import java.util.ArrayList;

/**
 * 房间跳转工具类，集中管理所有房间相关页面的启动逻辑
 */
public class RoomLauncher {

    public static void startRoomActivity(Context context, RoomInfoEntity room) {
        CommUtils.startActivity(context, RoomActivity.getStartIntent(context, room));
    }

    /**
     * Opens the room screen with a whole list plus the position of the room to show in it, where
     * startRoomActivity passes a single room.
     */
    public static void startRoomListActivity(Context context, ArrayList<RoomInfoEntity> rooms, int index) {
        CommUtils.startActivity(context, RoomActivity.getStartIntent(context, rooms, index));
    }

    public static void startRadioPushActivity(Context context, RoomInfoEntity room, String gifUrl, String name) {
        CommUtils.startActivity(context, RadioPushActivity.newInstance(context, room, gifUrl, name));
    }

    /**
     * Shorthand for startRadioPushActivity with an empty gif URL and an empty name.
     */
    public static void startRadioPush(Context context, RoomInfoEntity room) {
        startRadioPushActivity(context, room, "", "");
    }

    public static void startRoomBackgroundActivity(Context context) {
        CommUtils.startActivity(context, RoomLiveBackgroundActivity.newInstance(context));
    }

    /**
     * RadioBroadcastingActivity and ChatMsgActivity are used without an import, so Java resolves
     * them in this same package.
     */
    public static void startRadioBroadcastActivity(Context context, RoomInfoEntity room) {
        CommUtils.startActivity(context, RadioBroadcastingActivity.newInstance(context, room));
    }

    public static void startPlaceholderOne(Context context) {}

    public static void startPlaceholderTwo(Context context) {}

    public static void startMusicActivity(Context context) {
        CommUtils.startActivity(context, MusicActivity.newInstance(context));
    }

    public static void startUploadMusicActivity(Context context, MusicEntity song) {
        CommUtils.startActivity(context, UploadMusicActivity.newInstance(context, song));
    }

    public static void startReportActivity(Context context, String targetId) {
        CommUtils.startActivity(context, ReportActivity.newInstance(context, targetId));
    }

    /**
     * Both ranking screens take only the room id, as a string.
     */
    public static void startCharmRankingActivity(Context context, String roomId) {
        CommUtils.startActivity(context, CharmRankingActivity.newInstance(context, roomId));
    }

    public static void startIntimacyRankingActivity(Context context, String roomId) {
        CommUtils.startActivity(context, IntimacyRankingActivity.newInstance(context, roomId));
    }

    public static void startChatMsgActivity(Context context) {
        CommUtils.startActivity(context, ChatMsgActivity.newInstance(context));
    }
}
