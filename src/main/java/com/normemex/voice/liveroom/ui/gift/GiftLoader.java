package com.normemex.voice.liveroom.ui.gift;

/** What the gift panel asks its opener to load; the answers come back through the panel's update methods. */
public interface GiftLoader {
    void loadGiftList(int roomType);

    void loadStockGifts(String token);

    void checkFollow(String uid);

    void follow(String uid);
}
