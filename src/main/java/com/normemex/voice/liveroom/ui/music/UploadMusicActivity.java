// TEMP skeleton so RoomLauncher compiles; the lead drops it at merge.
package com.normemex.voice.liveroom.ui.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UploadMusicActivity extends Activity {
    public static Intent newInstance(Context context, com.normemex.voice.liveroom.data.model.MusicEntity song) {
        return new Intent(context, UploadMusicActivity.class);
    }
}
