package com.normemex.voice.liveroom.ui.gift;

/** Sends what the gift panel chose; the answer comes back through GiftDialogNew.updateSendResult. */
public interface GiftSender {
    void sendSingleGift(int rid, String uid, int gid, int count, int sendMode, int os, int runway, int isAll);

    void sendMultiGift(int rid, String uids, int gid, int count, int sendMode, int os, int runway, int isAll);

    void sendWelfareGift(String uids, int rid, String gid, int count, int userCount, int amount, int isAll);
}
