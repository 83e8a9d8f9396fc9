/*
 * Fills a room tile's badge view and background, or hides the badge. A non-empty gameTag takes
 * priority over the topic tag. TAGS and BACKGROUNDS are parallel arrays indexed by tag - 1.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normemex.voice.livehall.R;

/** The badge of a room tile: the game of a game room, else the room's topic tag (1 to 5). */
final class RoomTagHelper {
    private static final String[] TAGS = {"故事社", "情感", "聊聊", "伴听", "陪玩"};
    private static final int[] BACKGROUNDS = {R.mipmap.cyclo_hall_item_icon_tag_stary, R.mipmap.cyclo_hall_item_icon_tag_qinggan,
            R.mipmap.cyclo_hall_item_icon_tag_talk, R.mipmap.cyclo_hall_item_icon_tag_listen, R.mipmap.cyclo_hall_item_icon_tag_play};

    private RoomTagHelper() {
    }

    static void showTag(String gameTag, int tag, TextView tagText, View tagLayout) {
        if (!TextUtils.isEmpty(gameTag)) {
            // Only "grapHat" gives the heartbeat badge; any other non-empty game tag shows the
            // battle badge.
            boolean heartbeat = "grapHat".equals(gameTag);
            tagText.setText(heartbeat ? "心动" : "团战");
            tagLayout.setBackgroundResource(heartbeat ? R.mipmap.cyclo_hall_item_icon_tag_heartbeat : R.mipmap.cyclo_hall_item_icon_tag_battle);
        } else if (tag >= 1 && tag <= TAGS.length) {
            tagText.setText(TAGS[tag - 1]);
            tagLayout.setBackgroundResource(BACKGROUNDS[tag - 1]);
        }
        // Repeats the two tests above. An empty gameTag with tag 0 or 6, for example, hides the
        // badge, leaving whatever text it last had.
        tagLayout.setVisibility(!TextUtils.isEmpty(gameTag) || (tag >= 1 && tag <= TAGS.length) ? View.VISIBLE : View.GONE);
    }
}
