/*
 * Abstract base for the room's live content area. It keeps the view model passed to setViewModel
 * and declares the callbacks a concrete content view must implement: room info updates, received
 * and positioned room messages, grab-hat display and clicks, gift, notice and system message
 * display, mute state and clearing. It also carries the RoomDialogCallback contract into
 * subclasses.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.ui.callback.RoomDialogCallback;

public abstract class BaseRoomLiveContentView extends AbstractViewConstraint implements RoomDialogCallback {

    /**
     * Only setViewModel assigns this field, so it stays null until that call and subclasses must
     * not read it earlier.
     */
    protected AbsViewModel viewModel;

    public BaseRoomLiveContentView(Context context) {
        super(context);
    }

    public BaseRoomLiveContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewModel(AbsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public abstract void onRoomInfoUpdated(RoomInfoEntity roomEntity);

    public abstract void onGrabHatShown(GrabHatInfoBodyEntity grabhat, View view);

    public abstract void onRoomMsgReceived(P2RoomMsgBodyEntity roomMsgBodyEntity);

    public abstract void onRoomMsgPositioned(P2RoomMsgBodyEntity roomMsgBodyEntity, int position);

    public abstract void clearContent();

    public abstract void onGrabHatClicked(GrabHatInfoBodyEntity hatInfoBodyEntity, View view);

    public abstract void onRoomMsgClicked(P2RoomMsgBodyEntity model);

    public abstract void setMuteState(boolean bStatus);

    public abstract void onGiftMsgShown(P2RoomMsgBodyEntity model);

    public abstract void onNoticeMsgShown(P2RoomMsgBodyEntity model);

    public abstract void onSystemMsgShown(P2RoomMsgBodyEntity model);

}
