/*
 * A RecyclerView subclass that only adds the constructor used when inflating it from a layout.
 */
package com.normemex.voice.liveroom.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The room's seat grid. */
public class RoomMicRecycleView extends RecyclerView {
    public RoomMicRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
