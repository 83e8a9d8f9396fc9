package com.normemex.voice.liveroom.ui.headview;

import com.normemex.voice.common.data.model.GiftRankEntity;

import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/** What the room tells its header: host on/off mic, online count, heat, follow state, topic, top senders. */
public interface IUpdateHeadUiListener extends ILiveRoomHeadViewListener {
    void updateUpMicUI();

    void updateDownUI();

    void updateMuteUI();

    void updateOnLineNumberUI(int onLineCount);

    void updateHeartUI(String heartValue);

    void updateFollowUI();

    void updateLiveTopic(String liveTopicTilte);

    void updateGiftRankList(List<GiftRankEntity> mList);

    void updateLiveEndUI();

    void updateBeckoning(int mBeckoning);

    @Override
    default void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
    }
}
