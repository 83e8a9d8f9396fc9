/*
 * Shows a bottom sheet for the live room's top-right menu with three actions: float the room,
 * close it, or cancel. Every click goes through the single onClick handler. Floating checks
 * overlay permission; if it is granted, it starts the float window, posts ROOM_FLOATED and
 * finishes the hosting activity, otherwise it shows an alert that can lead to the permission
 * request. Closing posts CLOSE_ROOM on LiveBus with a flag taken from the type given to setType.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.FloatPermissionUtils;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;

public class RightTopFuncDialog {

    public static final class Builder extends BaseDialogBuilder.DialogBuilder<Builder> implements View.OnClickListener {

        private final RelativeLayout rlFloat;
        private final RelativeLayout rlClose;
        private final TextView tvCancle;
        /**
         * Only the value 2 matters: it makes close post true, while any other value, including the
         * default 0, posts false.
         */
        private int type;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_right_top_func);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            // Dimming is switched on but with amount 0, so the room behind the sheet is not
            // visibly darkened.
            setBackgroundDimAmount(0f);
            rlFloat = findViewById(R.id.rl_float);
            rlClose = findViewById(R.id.rl_close);
            tvCancle = findViewById(R.id.tv_cancel);
            rlFloat.setOnClickListener(this);
            rlClose.setOnClickListener(this);
            tvCancle.setOnClickListener(this);
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_float) {
                floatRoom();
            } else if (v.getId() == R.id.rl_close) {
                // This only posts the event and leaves the sheet open; subscribers decide how to
                // close the room.
                LiveBus.get().post(LiveEventKeys.CLOSE_ROOM, type == 2? true:false);
            } else if (v.getId() == R.id.tv_cancel) {
                getDialog().dismiss();
            }
        }

        /**
         * Call this before the user can tap close, because the value is read only at click time.
         */
        public void setType(int type) {
            this.type = type;
        }

        private void floatRoom(){
            // The flag is set before the permission check, so it stays enabled while the
            // permission prompt is shown instead, until that prompt is cancelled.
            AppConfig.setFloatEnabled(true);
            if (FloatPermissionUtils.hasPermission(getActivity())) {
                AppConfig.setFloatEnabled(true);
                LiveRoomHelper2.startFloatWindow();
                LiveBus.get().post(CommonEventKeys.ROOM_FLOATED, true);
                // The window is started and the event posted before the activity finishes.
                getActivity().finish();
            }else {
                showAppleDialog();
            }
        }
        /**
         * Explains the missing float-window permission. The negative button starts the permission
         * request, and the positive button cancels.
         */
        public void showAppleDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("悬浮窗权限");
            builder.setMessage("您的手机没有授予悬浮窗权限，请开启后再试");
            builder.setNegativeButton("现在开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Nothing here floats the room once the request returns, and the float flag
                    // stays true.
                    FloatPermissionUtils.requestPermission(getActivity());
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventTracker.onEvent("D10");
                    // This undoes the flag that floatRoom set before checking permission, and it
                    // also records the "D10" event.
                    AppConfig.setFloatEnabled(false);
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
