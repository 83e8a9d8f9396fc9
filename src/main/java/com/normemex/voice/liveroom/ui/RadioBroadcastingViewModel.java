package com.normemex.voice.liveroom.ui;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.repository.RoomRepository;

/** The broadcast setup page: its live title (and address) goes to the server; the answer comes on SHARE_RESPONSE. */
public class RadioBroadcastingViewModel extends AbsViewModel<RoomRepository> {

    public RadioBroadcastingViewModel(Application application) {
        super(application);
    }

    public void updateLiveTitle(String title, String address) {
        mRepository.updateLiveTitle(title, address, LiveEventKeys.SHARE_RESPONSE);
    }
}
