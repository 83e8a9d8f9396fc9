package com.normemex.voice.liveroom.ui.roomfooter;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.liveroom.data.repository.RoomRepository;

/** The room background screen: the backgrounds of a type (0 free) come on ROOM_BG_LIST. */
public class RoomBacngroundViewModel extends AbsViewModel<RoomRepository> {

    public RoomBacngroundViewModel(Application application) {
        super(application);
    }

    public void getRoomBackgrounds(int type) {
        mRepository.getBackImg(type);
    }
}
