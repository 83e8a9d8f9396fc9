/*
 * Mutable room snapshot whose setters let status, mic permission, chat mode, heat, game, lock, mic
 * state, broadcast and follow fields change after it is filled. Ids are ints, while titles,
 * images, tokens and stream addresses are strings. Game state is held twice: as gameId with
 * endtime, and as a nested GrabHatInfoBodyEntity.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;

/** A live room as the server describes it on entering (enterRoom, getRoomToken), for this user. */
public class RoomInfoEntity extends BaseEntity {
    /**
     * Public and written directly, unlike every other field; it has no getter or setter.
     */
    public boolean isRoomSwitch;
    /**
     * rid and short_rid are separate fields; neither is derived from the other here.
     */
    private int rid;
    private int uid;
    private int room_type;
    private int status;
    private String mobile_live_title;
    private String phone_hall_poster;
    private String headimage;
    private String nickname;
    private int artist_uid;
    private int roomowner_uid;
    /**
     * Has no setter, so it keeps whatever it was filled with for the object's lifetime.
     */
    private boolean is_host;
    private int user_count;
    private int allow_mic;
    private int chat_type;
    /**
     * A long so a heat value past the int range still fits; setHot_price replaces it whole.
     */
    private long hot_price;
    private String agoia_token;
    private String video_domain;
    private String video_flow;
    private boolean openCast;
    private int gameId;
    /**
     * Has a setter, as gameId does, but is stored apart from gameInfo, so changing one does not
     * update the other.
     */
    private long endtime;
    private int isLock;
    private int isLock2;
    private GrabHatInfoBodyEntity gameInfo;
    private int short_rid;
    private int is_truelove;

    public int getRid() {
        return rid;
    }

    public int getUid() {
        return uid;
    }

    public int getRoom_type() {
        return room_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMobile_live_title() {
        return mobile_live_title;
    }

    public String getPhone_hall_poster() {
        return phone_hall_poster;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public int getArtist_uid() {
        return artist_uid;
    }

    public int getRoomowner_uid() {
        return roomowner_uid;
    }

    public boolean isIs_host() {
        return is_host;
    }

    public int getUser_count() {
        return user_count;
    }

    public int getAllow_mic() {
        return allow_mic;
    }

    public void setAllow_mic(int allow_mic) {
        this.allow_mic = allow_mic;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public void setHot_price(long hot_price) {
        this.hot_price = hot_price;
    }

    public String getAgoia_token() {
        return agoia_token;
    }

    public String getVideo_domain() {
        return video_domain;
    }

    public String getVideo_flow() {
        return video_flow;
    }

    public boolean isOpenCast() {
        return openCast;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public void setIsLock2(int isLock2) {
        this.isLock2 = isLock2;
    }

    /**
     * Returns the nested object itself, not a copy, so changes to it show in this room snapshot.
     */
    public GrabHatInfoBodyEntity getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GrabHatInfoBodyEntity gameInfo) {
        this.gameInfo = gameInfo;
    }

    public long getHot_price() {
        return hot_price;
    }

    public int getShort_rid() {
        return short_rid;
    }

    public int getGameId() {
        return gameId;
    }

    public int getIs_truelove() {
        return is_truelove;
    }

    // footer and seats: the user's mic state (0 off, 1 on a mic, 2 queued), the room's lucky game (1 砸金蛋, 2 大航海,
    // 3 动感足球), a game waiting for the host to sit down
    private int user_iden;
    private int luckGame;
    private boolean startGame;

    /**
     * Returns 0, meaning off per the note above, when user_iden was never filled or set.
     */
    public int getUser_iden() {
        return user_iden;
    }

    public void setUser_iden(int user_iden) {
        this.user_iden = user_iden;
    }

    public void setArtist_uid(int artist_uid) {
        this.artist_uid = artist_uid;
    }

    public int getLuckGame() {
        return luckGame;
    }

    // radio broadcasting: the room's share link; the host follows the broadcast room
    private String share;
    private boolean is_follow;

    public String getShare() {
        return share;
    }

    /**
     * Lets openCast change after the object is filled, so isOpenCast may differ from the first
     * value received.
     */
    public void setOpenCast(boolean openCast) {
        this.openCast = openCast;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public boolean isStartGame() {
        return startGame;
    }

    public void setStartGame(boolean startGame) {
        this.startGame = startGame;
    }
}
