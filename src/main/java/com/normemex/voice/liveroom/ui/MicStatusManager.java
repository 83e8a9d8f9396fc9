/*
 * Keeps one process-wide picture of the current live room's mic seats in a HostStatusEntity: who
 * holds seat "0" (the seat whose holder is recorded as host), whether the current user sits there
 * or on another seat, mute and live status, plus a room list and a selected index. Up- and
 * down-mic room messages come in through handleMicMessage and update that entity together with
 * AppConfig's self-on-mic flag; changes to the user's own host-seat state are also posted on
 * LiveBus. The three resets differ in scope: resetRoomStatus clears fields in place, resetAll
 * swaps in a fresh entity, and releaseInstance drops the singleton itself.
 */
package com.normemex.voice.liveroom.ui;

import android.text.TextUtils;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.HostStatusEntity;
import com.normemex.voice.liveroom.data.model.LiveStatusEnum;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.NotifyMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;

import java.util.ArrayList;

public class MicStatusManager {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile MicStatusManager instance;
    private ArrayList<RoomInfoEntity> roomList;
    private int selectedIndex;
    /**
     * The handlers and setters below read this without a null check, so it must be set before they
     * run; the constructor does that through ensureHostStatus.
     */
    private HostStatusEntity hostStatus;

    public static MicStatusManager getInstance() {
        if (instance == null) {
            synchronized (MicStatusManager.class) {
                if (instance == null) {
                    instance = new MicStatusManager();
                }
            }
        }
        return instance;
    }

    private MicStatusManager() {
        ensureHostStatus();
    }

    /**
     * Creates an empty entity only when none is held, so calling it again keeps existing state;
     * calling it after setHostStatus(null) gives the handlers an entity again.
     */
    public void ensureHostStatus() {
        if (hostStatus == null) {
            synchronized (MicStatusManager.class) {
                if (hostStatus == null) {
                    hostStatus = new HostStatusEntity();
                }
            }
        }
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getRoomList.
     */
    public void setRoomList(ArrayList<RoomInfoEntity> list) {
        roomList = list;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public ArrayList<RoomInfoEntity> getRoomList() {
        return roomList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setHostStatus(HostStatusEntity status) {
        hostStatus = status;
    }

    public HostStatusEntity getHostStatus() {
        return hostStatus;
    }

    /**
     * All four checks must hold; the null test on getUserInfo runs before getUid is called on it,
     * so a missing user yields false. A notify whose uid equals the current user's never passes.
     */
    public boolean shouldShowMusicNotify(NotifyMsgBodyEntity entity) {
        return hostStatus.isSelfPlayingMusic()
                && entity.getNotifyType() == 1
                && AppConfig.getUserInfo() != null
                && !entity.getUid().equals(AppConfig.getUserInfo().getUid());
    }

    /**
     * Event 102 goes to up-mic handling and 103 to down-mic handling; any other event value leaves
     * all state unchanged.
     */
    public void handleMicMessage(int event, P2RoomMsgBodyEntity body) {
        switch (event) {
            case 102:
                handleUpMic(body);
                break;
            case 103:
                handleDownMic(body);
                break;
        }
    }

    /**
     * Only the current user's own move changes AppConfig and the self flags, and leaving a normal
     * seat keeps micSelfPosition at its old value. For other users only seat "0" matters and
     * clears the host fields; another user leaving a non-host seat changes nothing here. The host
     * id is cleared to null, whereas resetRoomStatus sets it to "".
     */
    private void handleDownMic(P2RoomMsgBodyEntity body) {
        if (body.getUid().equals(AppConfig.getUserInfo().getUid())) {
            AppConfig.setSelfOnMic(false);
            if (body.getMicSite().equals("0")) {
                hostStatus.setHostId(null);
                hostStatus.setHostOnMic(false);
                hostStatus.setSelfOnHostMic(false);
                hostStatus.setHostOnline(null);
                LiveBus.get().post(LiveEventKeys.SELF_ON_HOST_MIC, Boolean.valueOf(false));
            } else {
                hostStatus.setSelfOnNormalMic(false);
            }
        } else if (body.getMicSite().equals("0")) {
            hostStatus.setHostId(null);
            hostStatus.setHostOnMic(false);
            hostStatus.setHostOnline(null);
        }
    }

    /**
     * Mirrors handleDownMic. Example: the current user taking seat "3" sets selfOnMic,
     * micSelfPosition 3 and selfOnNormalMic; taking "0" instead fills the host fields from the
     * message and posts true on SELF_ON_HOST_MIC.
     */
    private void handleUpMic(P2RoomMsgBodyEntity body) {
        if (body.getUid().equals(AppConfig.getUserInfo().getUid())) {
            AppConfig.setSelfOnMic(true);
            if (body.getMicSite().equals("0")) {
                hostStatus.setHostId(body.getUid());
                hostStatus.setHostOnMic(true);
                hostStatus.setSelfOnHostMic(true);
                // toOnlineMic builds the host entry from the message; the entry is then set to not
                // speaking and isMute 1 until a later update replaces it.
                hostStatus.setHostOnline(LiveRoomHelper2.toOnlineMic(body));
                hostStatus.getHostOnline().setSpeak(false);
                hostStatus.getHostOnline().setIsMute(1);
                LiveBus.get().post(LiveEventKeys.SELF_ON_HOST_MIC, Boolean.valueOf(true));
            } else {
                LogUtils.log("MicStatusManager", "dealUpMic: 2020/2/17 我的麦位位置====" + body.getMicSite());
                // parseInt needs a numeric seat string; a value such as "a" throws
                // NumberFormatException before selfOnNormalMic is set.
                hostStatus.setMicSelfPosition(Integer.parseInt(body.getMicSite()));
                hostStatus.setSelfOnNormalMic(true);
            }
        } else if (body.getMicSite().equals("0")) {
            hostStatus.setHostId(body.getUid());
            hostStatus.setHostOnMic(true);
            hostStatus.setHostOnline(LiveRoomHelper2.toOnlineMic(body));
            hostStatus.getHostOnline().setSpeak(false);
            hostStatus.getHostOnline().setIsMute(1);
        }
    }

    /**
     * A non-null entity with a uid fills every host field, with host mute true only for isMute ==
     * 1, so 0 or 2 both mean not muted. selfOnHostMic is only ever set true here. A null entity or
     * an empty uid clears just the host entry and leaves the host id and on-mic flag as they were.
     */
    public void updateHostOnMic(OnlineMicEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getUid())) {
            hostStatus.setHostOnline(entity);
            hostStatus.setHostOnMic(true);
            hostStatus.setHostId(entity.getUid());
            hostStatus.setHostMute(entity.getIsMute() == 1);
            if (entity.getUid().equals(AppConfig.getUserInfo().getUid())) {
                hostStatus.setSelfOnHostMic(true);
            }
        } else {
            hostStatus.setHostOnline(null);
        }
    }

    /**
     * Replaces the whole host entry with a new one carrying only nickname and avatar, so uid or
     * mute values on the previous entry are no longer held there.
     */
    public void setHostProfile(String nickname, String avatar) {
        OnlineMicEntity micEntity = new OnlineMicEntity();
        micEntity.setNickname(nickname);
        micEntity.setHeadimage(avatar);
        hostStatus.setHostOnline(micEntity);
    }

    /**
     * 0, 1 and 2 map to NONE, LIVE and LIVE_END; any other value is only logged and leaves the
     * status as it was.
     */
    public void setLiveStatus(int status) {
        LogUtils.log("headviewheadview", "STATATATATA--------" + status);
        if (status == 0) {
            hostStatus.setStatusEnum(LiveStatusEnum.NONE);
        } else if (status == 1) {
            hostStatus.setStatusEnum(LiveStatusEnum.LIVE);
        } else if (status == 2) {
            hostStatus.setStatusEnum(LiveStatusEnum.LIVE_END);
        }
    }

    public void setHostIdentity(String identity) {
        hostStatus.setIdentity(identity);
    }

    /**
     * Unlike resetRoomStatus this discards the entity, so identity and mic position go too; in
     * AppConfig only the room status is reset, not the self-mute or self-on-mic flags.
     */
    public void resetAll() {
        hostStatus = null;
        AppConfig.setRoomStatus(0);
        setHostStatus(new HostStatusEntity());
    }

    /**
     * Clears fields on the same entity, so any holder of it sees the change; identity and
     * micSelfPosition are not touched.
     */
    public void resetRoomStatus() {
        hostStatus.setStatusEnum(LiveStatusEnum.NONE);
        hostStatus.setHostMute(false);
        hostStatus.setHotPrice("0");
        hostStatus.setSelfMute(false);
        hostStatus.setHostOnline(null);
        hostStatus.setHostOnMic(false);
        hostStatus.setSelfOnNormalMic(false);
        hostStatus.setSelfOnHostMic(false);
        hostStatus.setHostId("");
        hostStatus.setSelfPlayingMusic(false);
        AppConfig.setRoomStatus(0);
        AppConfig.setSelfMuted(false);
        AppConfig.setSelfOnMic(false);
    }

    /**
     * Drops the singleton, so the next getInstance builds a new manager with a fresh entity;
     * references already obtained keep pointing at the old one.
     */
    public void releaseInstance() {
        AppConfig.setRoomStatus(0);
        if (instance != null) {
            instance = null;
        }
    }
}
