package com.normemex.voice.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The hall's list of recommended rooms (the screen hides it itself when there is nothing to show). */
public class NoDataRecyclerView extends RecyclerView {

    public NoDataRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
