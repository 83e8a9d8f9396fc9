/*
 * A room view model for the radio push screen that inherits all behaviour from RoomViewModel and
 * adds only an empty keyword hook.
 */
package com.normemex.voice.liveroom.ui.radiopush;

import android.app.Application;

import com.normemex.voice.liveroom.ui.RoomViewModel;

public class RadioPushViewModel extends RoomViewModel {
    public RadioPushViewModel(Application application) {
        super(application);
    }

    public void onKeywordChanged(String keyword) {
    }


}
