/*
 * Shows the user's host rooms as cards and, on tap, moves the user into the chosen room, first
 * leaving the current one when needed. setData adopts the caller's list, and addData appends
 * unseen rooms into it. Every card shares the adapter itself as its click listener and carries its
 * position as a view tag, which onClick reads back to find the room. Leaving and entering go
 * through AppNavigator, steered by the static AppConfig fields currentRoomId, micStatus and
 * isRadioOpen, with a confirm dialog when micStatus is not 0.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.dialog.ConfirmDialog;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class MyHostRoomAdapter extends RecyclerView.Adapter<MyHostRoomAdapter.HostRoomViewHolder> implements View.OnClickListener {

    private final Context context;
    /**
     * Holds whatever list setData last received, so addData appends into that caller's list.
     */
    private List<HomeRoomEntity> rooms;

    public MyHostRoomAdapter(Context context) {
        this.context = context;
        this.rooms = new ArrayList<>();
    }

    /**
     * The old list is cleared before the new one is adopted, so a list the caller passed earlier
     * is emptied as well.
     */
    public void setData(List<HomeRoomEntity> homeRoomEntiryList) {
        LogUtils.logWithTag("Adapter", "----homeRoomEntiryList---" + homeRoomEntiryList.size());
        if (rooms != null) rooms.clear();
        rooms = homeRoomEntiryList;
        notifyDataSetChanged();
    }

    /**
     * Appends rooms not already present, using equals; the check runs against rooms only, so
     * duplicates within one incoming list both go in.
     */
    public void addData(List<HomeRoomEntity> list) {
        List<HomeRoomEntity> cache = new ArrayList<>();
        for (HomeRoomEntity entity : list) {
            if (!rooms.contains(entity)) {
                cache.add(entity);
            }
        }
        rooms.addAll(cache);
        notifyDataSetChanged();
        cache.clear();
    }

    @NonNull
    @Override
    public HostRoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull HostRoomViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public HostRoomViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hall_recycle_item_home_friend_recommend, parent, false);
        return new HostRoomViewHolder(view);
    }

    public void bindHolder(HostRoomViewHolder viewHolder, final int position) {
        final HomeRoomEntity entity = rooms.get(position);
        // The background is reset to transparent on every bind.
        viewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        String poster = TextUtils.isEmpty(entity.getPhone_hall_poster()) ? entity.getHeadimage() : entity.getPhone_hall_poster();

        ImageLoader.getInstance().loadCoverImage(context, poster, viewHolder.posterView);
        viewHolder.titleView.setText(entity.getMobile_live_title());
        viewHolder.nicknameView.setText(entity.getNickname());
        viewHolder.amountView.setText(entity.getUsercount() + "");
        // The position is stored as the root view's tag so the shared onClick can find the room;
        // rewriting it on each bind keeps it current for recycled views.
        viewHolder.rootView.setTag(position);
        viewHolder.rootView.setOnClickListener(this);
        bindTag(entity, viewHolder.tagLayout, viewHolder.tagText, viewHolder.animView);

    }

    /**
     * Starts the voice frame animation on each bind; the background must be an AnimationDrawable,
     * or the cast throws.
     */
    private void bindTag(HomeRoomEntity entity, RelativeLayout tagLayout, TextView tagText, ImageView animView) {
        animView.setBackgroundResource(R.drawable.hall_home_anim_voice);
        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
        animationDrawable.start();

        // Any non-empty game tag other than grapHat gets the battle style. Only an empty game tag
        // falls back to the numeric tag, where values outside 1 to 5 clear the tag text and background.
        if (!TextUtils.isEmpty(entity.getGameTag())) {
            if (entity.getGameTag().equals("grapHat")) {
                tagText.setText("心动");
                tagLayout.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_heartbeat);
            } else {
                tagText.setText("团战");
                tagLayout.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_battle);
            }
        } else {
            switch (entity.getTag()) {
                case 1:
                    tagText.setText("故事社");
                    tagLayout.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_stary);
                    break;
                case 2:
                    tagText.setText("情感");
                    tagLayout.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_qinggan);
                    break;
                case 3:
                    tagText.setText("聊聊");
                    tagLayout.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_talk);
                    break;
                case 4:
                    tagText.setText("伴听");
                    tagLayout.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_listen);
                    break;
                case 5:
                    tagText.setText("陪玩");
                    tagLayout.setBackgroundResource(R.mipmap.cyclo_hall_item_icon_tag_play);
                    break;
                default:
                    tagText.setText("");
                    tagLayout.setBackgroundResource(0);
                    break;
            }
        }
    }

    static class HostRoomViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView posterView;
        public TextView titleView;
        public TextView nicknameView;
        public TextView amountView;
        private final ImageView lockIcon;
        private final View lockView;
        private final RelativeLayout tagLayout;
        private final TextView tagText;
        private final ImageView animView;


        public HostRoomViewHolder(View view) {
            super(view);
            rootView = view;
            posterView = rootView.findViewById(R.id.iv_img);
            titleView = rootView.findViewById(R.id.tv_title);
            nicknameView = rootView.findViewById(R.id.tv_nike);
            amountView = rootView.findViewById(R.id.tv_user_amount);
            lockIcon = rootView.findViewById(R.id.iv_lock);
            lockView = rootView.findViewById(R.id.view_lock);
            tagLayout = rootView.findViewById(R.id.rl_tag);
            tagText = rootView.findViewById(R.id.tv_tag);
            animView = rootView.findViewById(R.id.iv_anim);
        }


    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Routing by state: the same room is entered directly, where rid is compared with
     * currentRoomId as text (for example 42 and "42"). With currentRoomId 0 the new room is
     * entered directly; with micStatus 0 the current room is left and released first; otherwise a
     * dialog asks before leaving.
     */
    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before anything is read.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        // The tag set in bindHolder gives the position; it must be an Integer, or the unboxing
        // fails.
        int position = (int) v.getTag();
        LogUtils.log("onClick  pos = " + position);
        final HomeRoomEntity entity = rooms.get(position);

        if (!TextUtils.equals(entity.getRid(), AppConfig.currentRoomId + "")) {
            if (AppConfig.currentRoomId == 0) {
                AppNavigator.enterRoom(JsonUtils.toJson(entity));
                return;
            }
            // Leave and release are called before enter, in the same order as in the dialog's exit
            // path.
            if (AppConfig.micStatus == 0) {
                AppNavigator.leaveRoom();
                AppNavigator.releaseRoom();
                AppNavigator.enterRoom(JsonUtils.toJson(entity));
                return;
            }
            // The context given at construction must be a FragmentActivity here, or the cast
            // throws.
            new ConfirmDialog.ConfirmDialogBuilder((FragmentActivity) context)
                    .setTitle((CharSequence) null)
                    .setMessage(getExitMessage())
                    .setCancelText("退出").setConfirmText("留在直播间")
                    .setCancelable(false)
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        // The confirm button keeps the user in the current room by only closing
                        // the dialog.
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            dialog.dismiss();
                        }

                        // The cancel button is the exit path: it clears isInLiveRoom, then leaves,
                        // releases and enters the tapped room.
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                            AppConfig.isInLiveRoom = false;
                            AppNavigator.leaveRoom();
                            AppNavigator.releaseRoom();
                            AppNavigator.enterRoom(JsonUtils.toJson(entity));
                        }
                    }).show();
        } else {
            // Tapping the room the user is already in just enters it again, with no dialog.
            AppNavigator.enterRoom(JsonUtils.toJson(entity));
        }
    }

    /**
     * 退出弹框文字
     */
    private String getExitMessage() {
        // With the radio open, micStatus 1 and 2 both ask to close the radio, differing only in
        // the question mark's width, and other statuses fall through to the mic messages. When
        // called from onClick, micStatus 0 has already been handled earlier. An unknown status
        // gives an empty message.
        if (AppConfig.isRadioOpen) {
            if (AppConfig.micStatus == 0) return null;
            if (AppConfig.micStatus == 1) return "确认关闭电台吗?";
            if (AppConfig.micStatus == 2) return "确认关闭电台吗？";
        }
        switch (AppConfig.micStatus) {
            case 0: return null;
            case 1: return "退出后将断开连麦，是否退出房间?";
            case 2: return "将断开连麦并于3分钟后关闭直播间，是否退出？";
            default: return "";
        }
    }

}
