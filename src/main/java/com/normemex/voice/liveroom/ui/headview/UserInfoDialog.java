/*
 * Shows a user card in two steps: open asks the view model for the user, and the answer posted on
 * /ucenter/user/getUserInfo fills the card and shows it. The builder keeps the user last shown
 * and, when the caller is on the host seat, that user's seat; onClick reads both, so the buttons
 * act on the user last shown. Follow keeps the card open and reloads it on a 200 answer, while
 * every other button closes it first.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.ChatMsgHelper;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.UserInfoEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.gift.RoomGiftPanel;
import com.normemex.voice.liveroom.ui.roomfooter.ChatInputDialog;

/**
 * The room's user card: the user tapped on a seat, in the online list, in the gift list or the gift panel. It
 * shows the user and offers follow, their profile page, @ in the chat and a gift; the host on the host seat also
 * gets the seat manager's mute and kick down for a seated user.
 */
public class UserInfoDialog {

    public static final class Builder extends BaseDialogBuilder.DialogBuilder<Builder> implements View.OnClickListener {
        private final RoomViewModel viewModel;
        private final RoomGiftPanel giftPanel;
        /**
         * Null until the first answer arrives; onClick reads it.
         */
        private UserInfoEntity user;
        /** The user's seat while the caller hosts, else null. */
        private OnlineMicEntity seat;

        public Builder(FragmentActivity activity, RoomViewModel viewModel, RoomGiftPanel giftPanel) {
            super(activity);
            this.viewModel = viewModel;
            this.giftPanel = giftPanel;
            setContentView(R.layout.dialog_user_info);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            // All six buttons share onClick, which tells them apart by view id.
            for (int id : new int[]{R.id.tv_follow, R.id.tv_home, R.id.tv_at, R.id.tv_gift, R.id.tv_mute, R.id.tv_kick}) {
                findViewById(id).setOnClickListener(this);
            }
            // Any answer on this key fills and shows the card, whichever caller asked; a null
            // answer is ignored.
            LiveBus.get().subscribe("/ucenter/user/getUserInfo", UserInfoEntity.class).observe(activity, info -> {
                if (info != null) show(info);
            });
            // A follow or unfollow answered: the card shows the user again as the server now has them.
            LiveBus.get().subscribe("/ucenter/follow/addFollow", BaseResponse.class).observe(activity, answer -> {
                // Answers other than 200 leave the card as it is.
                if (isShowing() && answer != null && answer.getCode() == 200) open(user.getUid());
            });
        }

        /** Asks the server for the user, then shows their card. */
        public void open(String uid) {
            // The room id is sent as text with the uid; nothing shows until the answer arrives.
            viewModel.requestUserCard(uid, String.valueOf(AppConfig.currentRoomId));
        }

        private void show(UserInfoEntity info) {
            user = info;
            ImageLoader.getInstance().loadCircleUrl(getContext(), info.getHeadimage(), (ImageView) findViewById(R.id.iv_head));
            ((TextView) findViewById(R.id.tv_nickname)).setText(info.getNickname());
            ((TextView) findViewById(R.id.tv_uid)).setText(getContext().getString(R.string.user_card_id, info.getUid()));
            ((TextView) findViewById(R.id.tv_signature)).setText(info.getSignature());
            ((TextView) findViewById(R.id.tv_follow)).setText(info.getIs_follow() == 1 ? R.string.user_card_followed : R.string.user_card_follow);
            // On one's own card the whole actions row is hidden.
            boolean self = TextUtils.equals(info.getUid(), AppConfig.getInstance().getUid());
            findViewById(R.id.ll_actions).setVisibility(self ? View.GONE : View.VISIBLE);
            // Reset so an earlier user's seat does not carry over; only getmMicList is searched,
            // so the host seat never gets mute and kick.
            seat = null;
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
                for (OnlineMicEntity mic : MicStatusManager.getInstance().getHostStatus().getmMicList()) {
                    // If the uid sits in several entries, the last one is kept.
                    if (TextUtils.equals(mic.getUid(), info.getUid())) seat = mic;
                }
            }
            findViewById(R.id.ll_host).setVisibility(seat == null ? View.GONE : View.VISIBLE);
            // The button reads unmute for a muted seat (isMute 1) and mute otherwise.
            if (seat != null) ((TextView) findViewById(R.id.tv_mute)).setText(seat.getIsMute() == 1 ? R.string.user_card_unmute : R.string.user_card_mute);
            show();
        }

        @Override
        public void onClick(View v) {
            int rid = AppConfig.currentRoomId;
            if (v.getId() == R.id.tv_follow) {
                // Flips the follow state: is_follow other than 1 sends a follow, 1 sends a cancel.
                viewModel.addOrCancelFollow(user.getUid(), user.getIs_follow() != 1);
                return;
            }
            // Every action below closes the card first.
            dismiss();
            if (v.getId() == R.id.tv_home) {
                AppNavigator.openPeopleProfile(user.getUid());
            } else if (v.getId() == R.id.tv_at) {
                // Opens chat input with the user's nickname; returning false keeps it open for
                // empty text or text the permission check refuses, and the user is sent as target
                // only when toUser is true.
                new ChatInputDialog.ChatInputDialogBuilder(getActivity()).setMention(user.getNickname()).setOtherListener((toUser, content) -> {
                    if (TextUtils.isEmpty(content) || !ChatMsgHelper.checkSendPermission(content)) return false;
                    viewModel.broadcastSpeakMessage(content, "", toUser ? user : null);
                    return true;
                }).show();
            } else if (v.getId() == R.id.tv_gift) {
                // Builds a seat-like entity from the card's user so the gift panel opens for this
                // one user.
                OnlineMicEntity target = new OnlineMicEntity();
                target.setUid(user.getUid());
                target.setNickname(user.getNickname());
                target.setHeadimage(user.getHeadimage());
                giftPanel.open(target);
            } else if (v.getId() == R.id.tv_mute) {
                // Sends the opposite mute state: isMute 1 gives 0, any other value gives 1; the
                // uid is parsed as an int.
                viewModel.setUserMute(rid, Integer.parseInt(user.getUid()), seat.getIsMute() == 1 ? 0 : 1);
            } else if (v.getId() == R.id.tv_kick) {
                // Asks the server to take the user off their seat.
                viewModel.applyKickMic(rid, Integer.parseInt(user.getUid()));
            }
        }
    }
}
