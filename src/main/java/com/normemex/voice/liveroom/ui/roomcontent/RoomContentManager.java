/*
 * Process-wide singleton that passes live-room events to views. Room info goes to every registered
 * RoomDialogCallback, and each volume report goes to one content listener and then one head-view
 * listener. The callback list is guarded by synchronizing on the list itself, while the two
 * single-listener slots are plain fields replaced by their setters. release empties everything and
 * drops the instance, so the next getInstance builds a fresh manager.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.callback.RoomDialogCallback;
import com.normemex.voice.liveroom.ui.headview.ILiveRoomHeadViewListener;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 房间内容分发
 */

public class RoomContentManager {

    private final List<RoomDialogCallback> roomListeners = new ArrayList<>();

    private RoomContentListener volumeListener;
    private ILiveRoomHeadViewListener headViewListener;

    private volatile static RoomContentManager instance;

    private RoomContentManager() {

    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static RoomContentManager getInstance() {
        if (instance == null) {
            synchronized (RoomContentManager.class) {
                if (instance == null) {
                    instance = new RoomContentManager();
                }
            }
        }
        return instance;
    }

    public void addRoomListener(RoomDialogCallback callback) {
        synchronized (roomListeners) {
            // Duplicates are ignored, so one removeRoomListener undoes any number of adds of the
            // same callback.
            if (!roomListeners.contains(callback)) {
                roomListeners.add(callback);
            }
        }
    }

    public void removeRoomListener(RoomDialogCallback callback) {
        synchronized (roomListeners) {
            roomListeners.remove(callback);
        }
    }

    public void dispatchVolume(IRtcEngineEventHandler.AudioVolumeInfo[] volumeInfos) {

        // With no content listener the head-view listener gets nothing either, since the method
        // returns before reaching it.
        if (volumeListener == null) {
            return;
        }

        volumeListener.onAudioVolume(volumeInfos);

        if (headViewListener == null) {
            return;
        }
        headViewListener.onVolumeIndication(volumeInfos);
    }

    /**
     * Callbacks run in registration order while the list lock is held.
     */
    public void dispatchRoomInfo(RoomInfoEntity info, boolean isNot) {
        synchronized (roomListeners) {
            for (RoomDialogCallback callback : roomListeners) {
                callback.updateRoomInfo(info, isNot);
            }
        }
    }

    public void setVolumeListener(RoomContentListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void setHeadViewListener(ILiveRoomHeadViewListener headViewListener) {
        LogUtils.debug("setiLiveRoomHeadViewListener", "setiLiveRoomHeadViewListener");
        this.headViewListener = headViewListener;
    }

    public void release() {
        if (volumeListener != null) {
            volumeListener = null;
        }

        if (headViewListener != null) {
            headViewListener = null;
        }

        if (roomListeners != null) {
            roomListeners.clear();
        }

        // Dropping the instance means objects still holding the old manager no longer share state
        // with new getInstance callers.
        instance = null;
    }
}
