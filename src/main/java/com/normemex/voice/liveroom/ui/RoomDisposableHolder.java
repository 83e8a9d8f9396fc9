/*
 * Declares one private RxJava CompositeDisposable field and no methods.
 */
package com.normemex.voice.liveroom.ui;

import io.reactivex.disposables.CompositeDisposable;

public class RoomDisposableHolder {
    private CompositeDisposable disposable;
}
