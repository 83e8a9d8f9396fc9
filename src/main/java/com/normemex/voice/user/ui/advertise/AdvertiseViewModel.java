package com.normemex.voice.user.ui.advertise;

import android.app.Application;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;

/** The web pages' view model: a page loads on its own and needs no data. */
public class AdvertiseViewModel extends AbsViewModel {

    public AdvertiseViewModel(@NonNull Application application) {
        super(application);
    }
}
