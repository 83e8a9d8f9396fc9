package com.normemex.voice.floatwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normemex.voice.R;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.navigation.AppNavigator;

/**
 * The small window that keeps a minimized room (AppConfig.floatWindowEnabled) on top of the other screens: shown
 * on each screen as it comes up, it names the room; a tap returns to the room screen, its close leaves the room.
 */
public final class FloatWindowManager {

    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private View window;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        if (!AppConfig.floatWindowEnabled) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        window = LayoutInflater.from(activity).inflate(R.layout.float_window_room, content, false);
        ((TextView) window.findViewById(R.id.tv_float_room)).setText(AppConfig.roomName);
        window.setOnClickListener(v -> AppNavigator.backToRoom());
        window.findViewById(R.id.tv_float_close).setOnClickListener(v -> {
            AppNavigator.closeFloatView();
            AppNavigator.leaveRoom();
        });
        content.addView(window);
    }

    public void hide() {
        if (window != null && window.getParent() != null) ((ViewGroup) window.getParent()).removeView(window);
        window = null;
    }
}
