/*
 * Spaces the cells of the three-column background grid. It sets each item view's own padding by
 * column instead of filling outRect. Every cell gets 16 dp top and 0 bottom. The outer columns get
 * 16 dp on their outer edge and 8 dp inside, and the middle column gets 8 dp on both sides.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

public class RoomLiveBgItemDecoration extends RecyclerView.ItemDecoration {
    private final RoomLiveBackgroundAdapter adapter;

    public RoomLiveBgItemDecoration(RoomLiveBackgroundAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // position % 3 gives the column when each item spans one of three columns. For example,
        // position 4 gives 1, the middle column.
        int position = parent.getChildLayoutPosition(view);
        if(position % 3 == 0){
            // outRect stays at the superclass offsets. The spacing comes from padding inside each
            // cell, so the cell's content area shrinks.
            view.setPadding(ConvertUtils.dp2px(16) , ConvertUtils.dp2px(16) , ConvertUtils.dp2px(8) , ConvertUtils.dp2px(0));

        }else if(position % 3 == 1){

            view.setPadding(ConvertUtils.dp2px(8) , ConvertUtils.dp2px(16) , ConvertUtils.dp2px(8) , ConvertUtils.dp2px(0));

        }else{
            view.setPadding(ConvertUtils.dp2px(8) , ConvertUtils.dp2px(16) , ConvertUtils.dp2px(16) , ConvertUtils.dp2px(0));

        }
    }
}
