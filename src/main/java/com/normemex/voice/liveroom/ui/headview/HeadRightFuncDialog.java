/*
 * Shows a top-anchored popup of room function tiles in a five-column grid, built by
 * LiveRoomHelper2.buildRoomFuncList from the host, manager and effect-state flags passed to
 * setFuncUi. A tap dispatches on the tapped item's type. Some types open another dialog or a sub
 * page, some post LiveBus events for other room code to handle, and one toggles the effect state,
 * rebuilds the tiles and saves the state. setRoomViewModel and setFuncUi must run before tiles are
 * tapped, because the branches read the view model and the room id, type and game id stored by
 * those calls.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.adapter.RoomRIghtFuncAdapter;
import com.normemex.voice.liveroom.ui.roommanager.RoomManagementFragment;

public class HeadRightFuncDialog {
    /**
     * Acts as the grid's item-click listener and as the click listener of the dismiss icon.
     */
    public static final class Builder extends BaseDialogBuilder.DialogBuilder<Builder> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
        private final RoomRIghtFuncAdapter funcAdapter;
        private final RecyclerView rvFunc;
        private final ImageView ivDismiss;
        private boolean isHost;
        private int rid;
        private boolean isRoomManager;
        private int type;
        private int gameId;
        private RoomViewModel roomViewModel;
        private SelectRoomBgDialog.Builder bgBuilder;
        /**
         * Starts at 1 until setFuncUi replaces it. updateEffectState treats 0 as off and any other
         * value as on.
         */
        private int effectState = 1;


        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_right_func);
            setAnimStyle(BaseDialog.AnimStyle.TOP);
            setGravity(Gravity.TOP);
            rvFunc = (RecyclerView) findViewById(R.id.rv_func);
            ivDismiss = (ImageView) findViewById(R.id.iv_dismiss);
            // The span count of 5 fixes five tiles per row. Example: 7 tiles fill one row of 5 and
            // a second row of 2.
            rvFunc.setLayoutManager(new GridLayoutManager(getContext(), 5));
            funcAdapter = new RoomRIghtFuncAdapter(getContext());
            rvFunc.setAdapter(funcAdapter);
            funcAdapter.setOnItemClickListener(this);
            ivDismiss.setOnClickListener(this);
        }

        public void setRoomViewModel(RoomViewModel roomViewModel) {
            this.roomViewModel = roomViewModel;
        }


        /**
         * @param isHost        是不是主播
         * @param isRoomManager 是不是房管
         */
        public void setFuncUi(boolean isHost, boolean isRoomManager, int type, int rid, int gameId, int effectState) {
            this.isHost = isHost;
            this.rid = rid;
            this.type = type;
            this.gameId = gameId;
            this.isRoomManager = isRoomManager;
            this.effectState = effectState;
            // Each call rebuilds every tile from the flags. The ids stored above are only read
            // later, by roomManager and exitRoom.
            funcAdapter.setNewData(LiveRoomHelper2.buildRoomFuncList(isRoomManager, isHost, effectState));
        }

        public int getEffectState() {
            // The value can differ from the one given to setFuncUi once a type 10 tile has toggled
            // it, so callers should read it back from here.
            return effectState;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The branch is chosen by the item's type field, not by its grid position, so the
            // order of buildRoomFuncList does not matter. A type with no case does nothing and
            // leaves the dialog open.
            switch (funcAdapter.getData().get(position).getType()) {
                case 1:
                    /**
                     * 好友邀请
                     */
                    EventTracker.onEvent("D3");

                    // The invite dialog is shown first and given the view model after. The page-0
                    // request below then fills its list through the INVATE_LIST subscription made
                    // in its constructor.
                    InvateDialog.Builder mBuilder = new InvateDialog.Builder(getActivity());
                    mBuilder.show();
                    mBuilder.setRoomViewModel(roomViewModel);
                    roomViewModel.getMutualFollowList(0);
                    getDialog().dismiss();
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    // Types 2 to 5 share one branch. Each item carries its own share platform
                    // value, and the receiver of ROOM_SHARE acts on that value.
                    LiveBus.getInstance().post(LiveEventKeys.ROOM_SHARE, funcAdapter.getData().get(position).getSharePlatform());
                    getDialog().dismiss();
                    break;
                case 6:
                    /**
                     * 房间管理
                     */
                    roomManager();
                    // Tracked after roomManager has already dismissed the dialog.
                    EventTracker.onEvent("C6");
                    break;
                case 7:
                    /**
                     * 背景换肤
                     */
                    roomSelectBg();
                    break;
                case 8:
                    /**
                     * 退出房间
                     */
                    exitRoom();
                    EventTracker.onEvent("D8");
                    break;
                case 9:
                    EventTracker.onEvent("D9");
                    // Also leaves the dialog open after posting true.
                    LiveBus.getInstance().post(CommonEventKeys.ROOM_FUNC_ITEM_CLICK, true);
                    break;
                case 10:
                    /**
                     * 修改直播间特效状态
                     */
                    updateEffectState();

                    break;
            }
        }

        /**
         * Flips the state: 0 becomes 1, and any other value becomes 0. It then rebuilds the tiles
         * with the new value before saving that value through LiveRoomHelper2.
         */
        private void updateEffectState() {
            if (effectState == 0) {
                effectState = 1;
                ToastUtils.show("直播间特效已开启");
            } else {
                effectState = 0;
                ToastUtils.show("直播间特效已关闭");
            }
            // The rebuild has to happen here because the list built in setFuncUi still holds the
            // old state.
            funcAdapter.setNewData(LiveRoomHelper2.buildRoomFuncList(isRoomManager, isHost, effectState));
            LiveRoomHelper2.saveEffectState(getContext(), effectState);
        }

        private void roomSelectBg() {
            showSelect();
            getDialog().dismiss();
        }

        private void showSelect() {
            // The background builder is made once and reused. Later calls reshow its existing
            // dialog instead of building a new one.
            if (bgBuilder == null) {
                // The cast holds because the constructor only accepts a FragmentActivity.
                bgBuilder = new SelectRoomBgDialog.Builder((FragmentActivity) getContext());
                bgBuilder.setRoomViewModel(roomViewModel);
                bgBuilder.show();
            } else {
                bgBuilder.getDialog().show();
            }

            // The three loads run on every open, new or reused, so the background dialog's data is
            // refreshed each time it appears.
            roomViewModel.getBackImg(0);
            roomViewModel.getEssenceSelectRoom(1);
            roomViewModel.getUserBackImg();
            getDialog().dismiss();
        }

        private void roomManager() {
            Bundle bundle = new Bundle();
            // The page that reads this bundle must use these same three keys.
            bundle.putInt("manager_rid", rid);
            bundle.putInt("room_type", type);
            bundle.putInt("game_id",gameId);
            SubPageActivity.startSubPageActivity(getContext(), RoomManagementFragment.class, bundle);
            getDialog().dismiss();
        }

        private void exitRoom() {
            // Posts only whether the room type equals 2; the handler of EXIT_ROOM decides what
            // that flag means.
            LiveBus.getInstance().post(LiveEventKeys.EXIT_ROOM, type == 2);
        }

        @Override
        public void onClick(View v) {
            // Only the dismiss icon is wired to this listener, so the view is not checked.
            getDialog().dismiss();
        }

        @Override
        public BaseDialog create() {
            BaseDialog dialog = super.create();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();

                // layoutInDisplayCutoutMode exists from API 28 on, so older devices skip it.
                if (Build.VERSION.SDK_INT >= 28) {
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }

                // The attributes must be written back, because changing the returned object alone
                // does not update the window.
                window.setAttributes(attributes);

                // 全屏显示，内容延伸到状态栏区域
                int uiOptions = window.getDecorView().getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
            return dialog;
        }
    }
}
