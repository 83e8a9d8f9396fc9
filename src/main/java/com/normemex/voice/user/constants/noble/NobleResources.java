package com.normemex.voice.user.constants.noble;

import com.normemex.voice.user.R;

/** Noble-rank art: icons for ranks 1-4, SVGA animations (assets) for ranks 5 and up. */
public final class NobleResources {
    private NobleResources() {
    }

    public static final int[] NOBLE_ICONS = {R.mipmap.icon_noble_1, R.mipmap.icon_noble_2, R.mipmap.icon_noble_3, R.mipmap.icon_noble_4};
    public static final String[] NOBLE_SVGA = {"noble_5.svga", "noble_6.svga", "noble_7.svga"};
}
