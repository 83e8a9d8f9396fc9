package com.normemex.voice.livehall.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.livehall.data.model.HomeRoomEntity;

import java.util.List;

/**
 * Spacing for the hall room grid. Position 0 and full-span items get their own offsets, and all
 * other cells split the spacing across columns.
 */
public class HallFragmentGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private List<HomeRoomEntity> rooms;

    public HallFragmentGridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    /** The rows of the grid (title rows take a whole row). */
    public void setRooms(List<HomeRoomEntity> rooms) {
        this.rooms = rooms;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // 获取item的索引
        int position = parent.getChildAdapterPosition(view);

        // Counted from the last full-span row (position 0 is laid out separately). With spanCount 2,
        // the first cell after such a row gives column 0 and the next gives column 1.
        int cellIndex = 0;
        for (int i = position - 1; i > 0 && !GridSpanHelper.getInstance().isFullSpanItem(i, rooms, true); i--) {
            cellIndex++;
        }
        int column = cellIndex % spanCount;

        // 第一个item单独处理
        if (position == 0) {
            outRect.left = spacing;
            outRect.right = spacing;
            // Integer division runs first. With spacing 15 this gives 7 * 3 = 21, not 22.
            outRect.bottom = spacing / 2 * 3;
            return;
        }
        GridSpanHelper helper = GridSpanHelper.getInstance();
        boolean isFullSpanItem = helper.isFullSpanItem(position, rooms, true);
        // Full-span items get only left and bottom spacing, and their right offset stays 0.
        if (isFullSpanItem) {
            outRect.left = spacing;
            outRect.bottom = spacing;
        } else {
            // With spacing 30 and spanCount 2, column 0 gets left 30 and right 15, and column 1
            // gets left 15 and right 30.
            outRect.left = spacing - (column) * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // 底部间距
            outRect.bottom = spacing;
        }
    }
}
