package com.normemex.voice.liveroom.ui;

import io.reactivex.disposables.a;

public class RoomDisposableHolder {
    private a disposable;
}
