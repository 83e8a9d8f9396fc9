// TEMP skeleton so RoomLauncher compiles; the lead drops it at merge.
package com.normemex.voice.liveroom.ui.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MusicActivity extends Activity {
    public static Intent newInstance(Context context) {
        return new Intent(context, MusicActivity.class);
    }
}
