/*
 * Decides whether the app is in the foreground by counting activities that have started but not
 * yet stopped, and stores that as a boolean under "SP_Notification_Status" through SpHelper.
 * onActivityStarted increments stateCount and onActivityStopped decrements it, so the count holds
 * only while each start is paired with one stop; isBackground reads zero as background. The
 * floating window is also re-evaluated as activities start or resume: it is hidden over a fixed
 * set of activity class names and re-shown over any other activity.
 */
package com.normemex.voice.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.normemex.voice.floatwindow.FloatWindowManager;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.router.PaymentNavigator;
import com.normemex.voice.common.utils.sp.SpHelper;

public class TomatoLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final String RADIO_PUSH_ACTIVITY_PATH = "com.normemex.voice.liveroom.ui.radiopush.RadioPushActivity";
    public static final String ROOM_ACTIVITY_PATH = "com.normemex.voice.liveroom.ui.RoomActivity";
    public static final String LIVE_ROOM_H5_ACTIVITY__PATH = "com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity";
    public static final String TT_REWARD_ACTIVITY_PATH ="com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity";
    public static final String TENCENT_PHOTO_VIEW_ACTIVITY_PATH ="com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity";

    /**
     * Example: A starts (1), B starts over it (2), A stops (1), so the app still counts as
     * foreground until B stops too.
     */
    public static int stateCount = 0; //前台activity总数（为0则未前台运行）

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Runs on each activity creation for as long as AppConfig.needsPaymentInit stays true.
        if (AppConfig.needsPaymentInit) {
            PaymentNavigator.init();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // On start the float window handling is gated by AppConfig.floatWindowEnabled, while
        // onActivityResumed calls it without that check.
        if (AppConfig.floatWindowEnabled) {
            floatWindowActivityHandle(activity);
        }
        stateCount++;
        // At least one activity is now started, so the stored status is always true here.
        SpHelper.getInstance().put("SP_Notification_Status", true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        floatWindowActivityHandle(activity);
    }

    private void floatWindowActivityHandle(Activity activity) {
        // Matches the runtime class name of the activity against the five constants; a match only
        // hides the window.
        if (TextUtils.equals(activity.getComponentName().getClassName(), ROOM_ACTIVITY_PATH)
                || TextUtils.equals(activity.getComponentName().getClassName(), RADIO_PUSH_ACTIVITY_PATH)
                || TextUtils.equals(activity.getComponentName().getClassName(), LIVE_ROOM_H5_ACTIVITY__PATH)
                || TextUtils.equals(activity.getComponentName().getClassName(), TT_REWARD_ACTIVITY_PATH)
                || TextUtils.equals(activity.getComponentName().getClassName(), TENCENT_PHOTO_VIEW_ACTIVITY_PATH)) {
            LogUtils.log("RoomChatFragment", "dissmiss------------");
            FloatWindowManager.getInstance().hide();
        } else {
            // Hides first and then shows the window again for the activity passed in.
            FloatWindowManager.getInstance().hide();
            FloatWindowManager.getInstance().show(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        stateCount--;
        // After the decrement, true is stored only while other started activities remain.
        SpHelper.getInstance().put("SP_Notification_Status", !isBackground());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 判断当前应用是否在后台
     *
     * @return 是否在后台
     */
    public static boolean isBackground() {
        return stateCount == 0;
    }
}
