/*
 * A mutable holder rather than a parsed entity: it does not extend BaseEntity, and its values come
 * from its setters and from the lists it hands out. The seat, lock, chat and gift-chat lists start
 * empty and are returned directly, so callers fill them in place and every reader sees the same
 * list objects. getIsRoomOwnerOrHost is the one derived value; it combines the self-on-host-seat
 * flag with an owner check on the stored room info. Getter names keep the fields' m prefix, as in
 * getmRoomInfo and getmMicList.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.GiftRankEntity;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/** The state of the current room as the room screen and its service keep it: seats, host, self, chat. */
public class HostStatusEntity {
    /**
     * Null until setmRoomInfo is called; getIsRoomOwnerOrHost passes it to the owner check as it
     * stands, null included.
     */
    private RoomInfoEntity mRoomInfo;
    /**
     * These four lists are created empty with the holder and have no setters, so they are changed
     * in place, never replaced.
     */
    private List<OnlineMicEntity> mMicList = new ArrayList<>();
    private List<MicLockStatusEntity> lockMicList = new ArrayList<>();
    private List<ChatMsgEntity> chatDatas = new ArrayList<>();
    private List<ChatMsgEntity> giftChatData = new ArrayList<>();
    /**
     * Unlike the lists above, mList starts null and is replaced whole through setmList.
     */
    private List<GiftRankEntity> mList;
    /**
     * Starts as NONE until setStatusEnum is called.
     */
    private LiveStatusEnum statusEnum = LiveStatusEnum.NONE;
    /**
     * Starts as the string "0" rather than null, so getHotPrice returns "0" before any update.
     */
    private String hotPrice = "0";
    private String topicTilte;
    private String hostId;
    private boolean hostOnMic;
    private boolean hostMute;
    /**
     * The host's seat entry; null until setHostOnline is called.
     */
    private OnlineMicEntity hostOnline;
    /**
     * selfOnHostMic and selfOnNormalMic are separate flags; nothing in this class keeps both from
     * being true at once.
     */
    private boolean selfOnHostMic;
    private boolean selfOnNormalMic;
    private boolean selfMute;
    private boolean selfPlayingMusic;
    private int micSelfPosition;
    private int applyNum;
    private int backId;
    private String img_extend;
    private String identity;
    private boolean manager;
    private boolean forbidden;
    private boolean baoMic;

    public RoomInfoEntity getmRoomInfo() {
        return mRoomInfo;
    }

    public void setmRoomInfo(RoomInfoEntity mRoomInfo) {
        this.mRoomInfo = mRoomInfo;
    }

    /**
     * Returns the list held here, not a copy, so a change made by one caller is seen by every
     * other reader.
     */
    public List<OnlineMicEntity> getmMicList() {
        return mMicList;
    }

    public List<MicLockStatusEntity> getLockMicList() {
        return lockMicList;
    }

    public List<ChatMsgEntity> getChatDatas() {
        return chatDatas;
    }

    public List<ChatMsgEntity> getGiftChatData() {
        return giftChatData;
    }

    public void setmList(List<GiftRankEntity> mList) {
        this.mList = mList;
    }

    public LiveStatusEnum getStatusEnum() {
        return statusEnum;
    }

    public void setStatusEnum(LiveStatusEnum statusEnum) {
        this.statusEnum = statusEnum;
    }

    public void setHotPrice(String hotPrice) {
        this.hotPrice = hotPrice;
    }

    public String getTopicTilte() {
        return topicTilte;
    }

    public void setTopicTilte(String topicTilte) {
        this.topicTilte = topicTilte;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setHostOnMic(boolean hostOnMic) {
        this.hostOnMic = hostOnMic;
    }

    public void setHostMute(boolean hostMute) {
        this.hostMute = hostMute;
    }

    public OnlineMicEntity getHostOnline() {
        return hostOnline;
    }

    public void setHostOnline(OnlineMicEntity hostOnline) {
        this.hostOnline = hostOnline;
    }

    public boolean isSelfOnHostMic() {
        return selfOnHostMic;
    }

    public void setSelfOnHostMic(boolean selfOnHostMic) {
        this.selfOnHostMic = selfOnHostMic;
    }

    public boolean isSelfOnNormalMic() {
        return selfOnNormalMic;
    }

    public void setSelfOnNormalMic(boolean selfOnNormalMic) {
        this.selfOnNormalMic = selfOnNormalMic;
    }

    public void setSelfMute(boolean selfMute) {
        this.selfMute = selfMute;
    }

    public boolean isSelfPlayingMusic() {
        return selfPlayingMusic;
    }

    public void setSelfPlayingMusic(boolean selfPlayingMusic) {
        this.selfPlayingMusic = selfPlayingMusic;
    }

    public void setMicSelfPosition(int micSelfPosition) {
        this.micSelfPosition = micSelfPosition;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public void setBackId(int backId) {
        this.backId = backId;
    }

    public void setImg_extend(String img_extend) {
        this.img_extend = img_extend;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public void setBaoMic(boolean baoMic) {
        this.baoMic = baoMic;
    }

    /**
     * The || short-circuits, so the owner check runs only when selfOnHostMic is false. For
     * example, a user on the host seat gets true without the room info being consulted; otherwise
     * the result is whatever LiveRoomHelper2 reports for the stored room info.
     */
    public boolean getIsRoomOwnerOrHost() {
        return selfOnHostMic || LiveRoomHelper2.isCurrentUserRoomOwner(mRoomInfo);
    }

    private boolean follow;
    private boolean trueLove;
    private int onLineCount;

    public boolean isHostOnMic() {
        return hostOnMic;
    }

    public String getHotPrice() {
        return hotPrice;
    }

    public List<GiftRankEntity> getmList() {
        return mList;
    }

    public void setOnLineCount(int onLineCount) {
        this.onLineCount = onLineCount;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isTrueLove() {
        return trueLove;
    }

    public int getBackId() {
        return backId;
    }

    // footer: the user's mic state as RoomInfoEntity.user_iden; the room's seats in audio mode (no host seat)
    private int userType;
    private boolean audioMic;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isAudioMic() {
        return audioMic;
    }

    // radio broadcasting
    private boolean radioLiveEnter;

    public String getImg_extend() {
        return img_extend;
    }

    public boolean isRadioLiveEnter() {
        return radioLiveEnter;
    }

    public void setRadioLiveEnter(boolean radioLiveEnter) {
        this.radioLiveEnter = radioLiveEnter;
    }

    public boolean isSelfMute() {
        return selfMute;
    }

    /** The room's public notice (enter-room config). */
    private String pub_notice;

    public void setPub_notice(String pub_notice) {
        this.pub_notice = pub_notice;
    }
}
