/*
 * Checks for the draw-over-apps permission and opens this app's system settings page to ask for
 * it; the request returns at once, so the permission must be checked again later.
 */
package com.normemex.voice.liveroom.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The permission to draw the floating room window over other apps. */
public final class FloatPermissionUtils {

    private FloatPermissionUtils() {
    }

    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void requestPermission(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
    }
}
