package com.normemex.voice.liveroom.ui.roomcontent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;

/**
 * The host seat above the 8 seats: who hosts (or that nobody does), muted or not, the heat, an emoji; a tap opens the
 * host's card, or, on the empty seat, lifts the user onto it (as the header's lift does).
 */
public class AnchorViewWidget extends LinearLayout {
    /** The host's head; its window position is the gift target of the host seat. */
    public final TextView headView;
    private final TextView nameView;
    private String hostName;
    private boolean muted;
    private long hot;

    public AnchorViewWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.live_room_anchor_view, this);
        headView = findViewById(R.id.iv_anchor_head);
        nameView = findViewById(R.id.tv_anchor_name);
        headView.setOnClickListener(v -> {
            OnlineMicEntity host = MicStatusManager.getInstance().getHostStatus().getHostOnline();
            if (host != null && !TextUtils.isEmpty(host.getUid())) LiveBus.get().post(LiveEventKeys.SHOW_USER_CARD, host.getUid());
            else LiveBus.get().post(CommonEventKeys.LIFT_CLICK, true);
        });
        showHostOffline();
    }

    public void setRoomViewModel(RoomViewModel viewModel) {
    }

    public void setRoomInfo(RoomInfoEntity roomInfo) {
        hot = roomInfo.getHot_price();
        show();
    }

    /** A seat message of the host seat: up (or a heat change) shows the host, down empties the seat. */
    public void updateHostMic(P2RoomMsgBodyEntity msg, boolean up) {
        hostName = up ? msg.getNickname() : null;
        muted = up && msg.getIsMute() == 1;
        if (up && msg.getHotprice() > 0) hot = msg.getHotprice();
        show();
    }

    public void setHostMute(boolean mute) {
        muted = mute;
        show();
    }

    public void showHostOnline() {
        OnlineMicEntity host = MicStatusManager.getInstance().getHostStatus().getHostOnline();
        hostName = host.getNickname();
        muted = host.getIsMute() == 1;
        show();
    }

    public void showHostOffline() {
        hostName = null;
        show();
    }

    public void showEmoji(SpeakMsgBodyEntity speak) {
        headView.setText(speak.emoj.getResult() > 0 ? String.valueOf(speak.emoj.getResult()) : "☺");
    }

    public void reset() {
        hot = 0;
        show();
    }

    private void show() {
        headView.setText(TextUtils.isEmpty(hostName) ? "" : hostName.substring(0, 1));
        nameView.setText(hostName == null ? getContext().getString(R.string.room_no_host)
                : (muted ? getContext().getString(R.string.room_mic_muted, hostName) : hostName) + " ♥" + hot);
    }
}
