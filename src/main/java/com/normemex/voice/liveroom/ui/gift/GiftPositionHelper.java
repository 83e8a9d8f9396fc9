package com.normemex.voice.liveroom.ui.gift;

import com.normemex.voice.liveroom.bus.LiveRoomHelper2;

/** Where a seat's head is in LiveRoomMicListView.positionRects, and how a gift count is shown. */
public final class GiftPositionHelper {
    private GiftPositionHelper() {
    }

    /** Seat number (0 host, 1..8) to its positionRects index: 0 the host, 1..8 the grid in screen order. */
    public static int toPositionIndex(int micnum) {
        return micnum == 0 ? 0 : LiveRoomHelper2.toClientMicIndex(micnum) + 1;
    }

    public static String formatGiftCount(String count) {
        return "x" + count;
    }
}
