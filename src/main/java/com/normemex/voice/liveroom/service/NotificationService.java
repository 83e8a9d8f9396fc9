/*
 * Keeps a live room running in the background as a foreground service. On creation it builds a
 * RoomLiveManager2, starts its engine, creates an IjkMediaPlayer, registers a local broadcast
 * receiver for three actions and shows an ongoing low-importance notification through
 * startForeground. Other parts of the app drive the room by sending local broadcasts, and the
 * receiver routes each one on its msg_type extra to the manager or the player. onDestroy cancels
 * the notification, unregisters the receiver, destroys the manager, then stops and releases the
 * player.
 */
package com.normemex.voice.liveroom.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.AppUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.roomlive.RoomLiveManager2;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 前台服务：维持房间连接，接收本地广播并在后台播放直播流
 */
public class NotificationService extends Service {

    private static final String TAG = "NotificationService";
    public static final String NOTIFICATION_TAG = "com.normemex.voice.liveroom.service.UploadMusicService";
    /**
     * Notification id given to startForeground and later to cancel in onDestroy, so both calls
     * must use the same value.
     */
    private final int NOTIFICATION = 1001;

    private LocalBroadcastManager localBroadcastManager;
    private ActionReceiver localReceiver;
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundAudio";
    private NotificationManager notificationManager;

    /**
     * Set once the channel exists, so buildNotification registers the channel only on the first
     * build in this service instance.
     */
    boolean isCreateChannel = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "---------------service onCreate---------------");
        LogUtils.d("connectSocket", "service  -----  onCreate");
        // The field starts null for each new service instance, so a fresh manager is made here and
        // its engine is initialised with this service as context.
        if(roomLiveManager == null){
            LogUtils.d(TAG, "---------------创建manager---------------");
            roomLiveManager = new RoomLiveManager2();
        }
        roomLiveManager.initEngine(this);
        initIjkPlayer();
        // Registering through LocalBroadcastManager means only broadcasts sent through it inside
        // this app reach the receiver; it is unregistered in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.normemex.voice.send_message");
        filter.addAction("com.normemex.voice.op_agora");
        filter.addAction("com.normemex.voice.action");
        localReceiver = new ActionReceiver();
        localBroadcastManager.registerReceiver(localReceiver, filter);
        // Runs after the receiver is registered, making the service foreground once setup is done.
        showNotification();
    }

    private IjkMediaPlayer ijkMediaPlayer;
    private void initIjkPlayer(){
        ijkMediaPlayer = new IjkMediaPlayer();
    }
    @Override
    public int onStartCommand(Intent intent, int startFlags, int startId) {
        LogUtils.d("服务启动");
        // Posts true under NOTIFICATION_SERVICE_STARTED on every start request, including repeat
        // starts of a service already running, so listeners learn that it is up.
        LiveBus.getDefault().postEvent(LiveEventKeys.NOTIFICATION_SERVICE_STARTED, true);
        return super.onStartCommand(intent, startFlags, startId);
    }

    /**
     * 显示通知栏的通知，以便让service不被杀死
     */
    private void showNotification() {
        LogUtils.d(TAG, "---------------showNotification---------------");
        startForeground(NOTIFICATION, buildNotification());
    }

    /**
     * 创建一个通知
     *
     * @return 通知对象
     */
    private Notification buildNotification() {
        LogUtils.d(TAG, "---------------buildNotification---------------");
        if (null == notificationManager) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Notification.Builder builder;
        // From API 26 a notification needs a channel; the package name serves as the channel id,
        // and IMPORTANCE_LOW makes it silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        // Tapping the notification opens this app's system settings page; setOnlyAlertOnce stops
        // re-alerting when the same notification is posted again.
        builder.setSmallIcon(R.mipmap.fq_logo)
                .setContentTitle("“番茄语音”正在运行")
                .setContentText("点击按钮即可了解详情或停止应用")
                .setOnlyAlertOnce(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(createAppDetailsIntent());
        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification from being removed by the clear-all action.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "service destroy");
        if (null != notificationManager) {
            notificationManager.cancel(NOTIFICATION);
        }

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
            localBroadcastManager = null;
            localReceiver = null;
        }

        // The manager is destroyed only after the receiver is unregistered, so no new broadcast
        // reaches it once it is torn down.
        if(roomLiveManager != null){
            LogUtils.d("RoomLiveManager","--1 ----");
            roomLiveManager.destroy();
            roomLiveManager = null;
        }

        stopPlay();
    }

    private void startPlay(RoomInfoEntity entity){
        LogUtils.d(TAG,"---startPlay------");
        // Plays only when a room is given, its isOpenCast flag is false and the player still
        // exists (stopPlay nulls it). The URL is video_domain and video_flow joined with no
        // separator.
        if(entity != null &&  !entity.isOpenCast() && ijkMediaPlayer != null){
            String url = entity.getVideo_domain() + entity.getVideo_flow();
            LogUtils.d(TAG,"---startPlay--url-" + url);
            try {
                ijkMediaPlayer.setDataSource(url);
                // prepareAsync returns before preparation ends and start is called straight after
                // it. An IOException from setDataSource is only printed, and nothing plays.
                ijkMediaPlayer.prepareAsync();
                ijkMediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    private void stopPlay(){
        LogUtils.d(TAG,"---stopPlay------");
        // The null check makes a second call do nothing, and nulling the field after release keeps
        // startPlay from using the released player.
        if(ijkMediaPlayer != null){
            LogUtils.d(TAG,"---stopPlay-----111-");
            ijkMediaPlayer.stop();
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
    }

    /**
     * 创建一个启动设置界面的PendingIntent
     *
     * @return PendingIntent
     */
    private PendingIntent createAppDetailsIntent() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", AppUtils.getAppPackageName(), null));
        // FLAG_CANCEL_CURRENT cancels any matching PendingIntent with request code 0 before a new
        // one is created.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null means clients cannot bind to it.
        return null;
    }

    private RoomLiveManager2 roomLiveManager;

    /**
     * Routes first on the action, then on the msg_type extra. Within an action each msg_type test
     * runs on its own, and an unknown msg_type does nothing.
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "---------------onReceive---------------");
            String action = intent.getAction();
            String msgType = intent.getStringExtra("msg_type");
            switch (action){
                case "com.normemex.voice.send_message":
                    if(TextUtils.equals(msgType, "connectSocket")){
                        // connectSocket carries the room as the Serializable extra msg_room_info
                        // and hands it to initRoom.
                        RoomInfoEntity entity = (RoomInfoEntity) intent.getSerializableExtra("msg_room_info");
                        roomLiveManager.initRoom(entity);
                    }
                    if(TextUtils.equals(msgType, "sendSingleSpeak")){
                        String msgContent = intent.getStringExtra("msg_content");
                        String msgEmojId = intent.getStringExtra("msg_emojid");
                        roomLiveManager.sendJsonToRoom(msgContent , msgEmojId);
                    }

                    if(TextUtils.equals(msgType, "sendSpeak2Other")){
                        LogUtils.d("say2b","say2b---");
                        String msgContent = intent.getStringExtra("msg_content");
                        String msgEmojId = intent.getStringExtra("msg_emojid");
                        UserEntity userEntity = (UserEntity) intent.getSerializableExtra("msg_user");
                        roomLiveManager.sendSpeakToUser(msgContent , msgEmojId , userEntity);
                    }
                    if(TextUtils.equals(msgType, "send_emoj")){
                        ExpressionEntity emojEntity = (ExpressionEntity) intent.getSerializableExtra("msg_emoj");
                        roomLiveManager.sendExpression(emojEntity);
                    }
                    if(TextUtils.equals(msgType, "informLocation")){
                        String location = intent.getStringExtra("audio_location");
                        String province = intent.getStringExtra("audio_province");
                        // informLocation passes the audio_location and audio_province strings to
                        // setStreamUrls.
                        roomLiveManager.setStreamUrls(location,province);
                    }

                    break;
                case "com.normemex.voice.op_agora":
                    if(TextUtils.equals(msgType, "joinchannel")){
                        // agora_join defaults to false when it is absent, so the manager then
                        // joins or switches with isUpMic false.
                        boolean isUpMic = intent.getBooleanExtra("agora_join",false);
                        roomLiveManager.joinOrSwitchChannel(isUpMic);
                    }

                    break;
                case "com.normemex.voice.action":
                    if(TextUtils.equals(msgType, "exit_room")){
                        LogUtils.d(TAG,"---stopService------");
                        // exit_room stops the service, which leads to onDestroy tearing down the
                        // manager, receiver and player.
                        NotificationService.this.stopSelf();
                    }
                    if(TextUtils.equals(msgType, "startHeart")){
                        // startHeart maps to refreshHost, and stopHeart below maps to
                        // refreshMicList.
                        roomLiveManager.refreshHost();
                    }
                    if(TextUtils.equals(msgType, "stopHeart")){
                        roomLiveManager.refreshMicList();
                    }
                    if(TextUtils.equals(msgType, "start_play")){
                        // start_play takes the room from MicStatusManager's host status, not from
                        // the intent.
                        startPlay(MicStatusManager.getInstance().getHostStatus().getmRoomInfo());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
