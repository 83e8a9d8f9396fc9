package com.normemex.voice.livehall.data.callback;

/** The create-room dialog's requests when no HallViewModel is given. */
public interface BuildRoomCallback {
    void requestBuildRoomInfo();

    void buildRoom(String tag, String title);

    void requestRandomTitle(String tag);

    void checkRoomLock(String eventKey, String rid);

    void verifyRoomPassword(String eventKey, String rid, String pwd);
}
