package com.normemex.voice.common.utils;

import android.content.Context;

/** Looks up the app's art by name. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The id of the drawable of this name, 0 if there is none. */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
