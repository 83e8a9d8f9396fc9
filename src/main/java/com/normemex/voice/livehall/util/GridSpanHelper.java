package com.normemex.voice.livehall.util;

import com.normemex.voice.livehall.data.model.HomeRoomEntity;

import java.util.List;

/** Which cells of the sectioned room grid take a whole row: the title rows. */
public final class GridSpanHelper {
    private static final GridSpanHelper INSTANCE = new GridSpanHelper();

    public static GridSpanHelper getInstance() {
        return INSTANCE;
    }

    /** position counts a header view above the rooms when hasHeaderView. */
    public boolean isFullSpanItem(int position, List<HomeRoomEntity> rooms, boolean hasHeaderView) {
        int index = hasHeaderView ? position - 1 : position;
        return rooms != null && index >= 0 && index < rooms.size() && rooms.get(index).isHeader;
    }
}
