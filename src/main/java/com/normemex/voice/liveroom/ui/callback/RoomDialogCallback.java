package com.normemex.voice.liveroom.ui.callback;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

/** A part of the room screen (header, seats, footer, dialogs) that the room feeds with its view model and info. */
public interface RoomDialogCallback {
    void setViewModel(AbsViewModel viewModel);

    void refresh();

    void resetRoomType(int type);

    void updateRoomInfo(RoomInfoEntity roomInfo, boolean isNot);
}
