// TEMP skeleton so RoomLauncher compiles; the lead drops it at merge.
package com.normemex.voice.liveroom.ui.truelove;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntimacyRankingActivity extends Activity {
    public static Intent newInstance(Context context, String roomId) {
        return new Intent(context, IntimacyRankingActivity.class);
    }
}
