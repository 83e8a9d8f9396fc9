/*
 * Lays out a vertical list whose user scrolling can be switched off. It also logs an
 * IndexOutOfBoundsException thrown during layout instead of letting it propagate.
 */
package com.normemex.voice.liveroom.ui.roomcontent.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.common.utils.LogUtils;

public class MyLinearyoutManager extends LinearLayoutManager {


    /**
     * Defaults to true, so scrolling works until setScrollEnabled(false) is called. The new value
     * applies the next time RecyclerView asks canScrollVertically.
     */
    private boolean scrollEnabled = true;

    public MyLinearyoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false blocks vertical drags and flings. When scrolling is enabled, the
        // superclass answers, which is true only in vertical orientation.
        if (!scrollEnabled) {
            LogUtils.log("MyLinearyoutManager", "canScrollVertically: 2020/9/19不能滑动");

            return false;
        }
        LogUtils.log("MyLinearyoutManager", "canScrollVertically: 2020/9/19能滑动");

        return super.canScrollVertically();
    }

    /**
     * 捕获布局时抛出的 IndexOutOfBoundsException
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the superclass layout pass is printed and logged, and
        // the call returns normally.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            LogUtils.log("RoomChatFragment", "layout错误信息 ---------" + e.getMessage());
        }
    }

    public void setScrollEnabled(boolean b) {
        this.scrollEnabled = b;
    }
}
