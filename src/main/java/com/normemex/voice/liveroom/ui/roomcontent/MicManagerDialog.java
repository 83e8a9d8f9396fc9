/*
 * Drives the bottom sheet a live voice room uses to manage mic seats, with two swipeable pages:
 * users asking for a seat and users already seated. Constructor subscriptions to LiveBus keys
 * refill the two lists and their adapters. Public methods take pushed room messages and apply them
 * in place to the same lists. Taps on rows call RoomViewModel requests, and most results come back
 * on LiveBus keys that these observers handle. setViewModel and updateRoomInfo must be called
 * before any tap or page change, because those paths read viewModel and roomInfo without a null
 * check.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ThrottleUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.ApplyMicEntity;
import com.normemex.voice.liveroom.data.model.MicListEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.rtc.engine.AudioEngineManager;
import com.normemex.voice.liveroom.rtc.engine.AudioEventListener;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomDialogCallback;
import com.normemex.voice.liveroom.ui.headview.adapter.RoomListViewPagerAdapter;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.ApplyMicAdapter;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.MicManagerAdapter;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.MyLinearyoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 上麦管理
 */
public class MicManagerDialog extends DialogFragment {

    /**
     * Holds all dialog state in fields shared by the LiveBus observers, the click handlers and the
     * public update methods. The constructor registers every observer first and builds the views
     * last, in initViews.
     */
    public static final class Builder
            extends BaseDialogBuilder.DialogBuilder<Builder>
            implements View.OnClickListener, ViewPager.OnPageChangeListener, RoomDialogCallback {

        private static final String TAG = "MicManagerDialog";
        /**
         * Seated users, with blank-uid seats removed on full reloads. handleMicMessage edits this
         * list and then only notifies the adapter, so it relies on the manager adapter holding
         * this same list after setNewData.
         */
        private List<OnlineMicEntity> onlineMics = new ArrayList<>();
        /**
         * Applicants shown on page 0. updateApplyList replaces this reference with the list from
         * the response, and later add and remove calls edit that list.
         */
        private List<ApplyMicEntity.ListBean> applyList = new ArrayList<>();
        private TextView tvApply;
        private TextView tvManager;
        private View applyListView;
        private View managerListView;
        private ViewPager viewPager;
        private List<View> pageViews;
        private RoomListViewPagerAdapter pagerAdapter;
        /**
         * 0 is the apply page and 1 the manager page. It is set by tab taps and by onPageSelected,
         * and updateTabs reads it.
         */
        private int currentPage;
        private RecyclerView applyRecycler;
        private ApplyMicAdapter applyAdapter;
        private MicManagerAdapter managerAdapter;
        private RoomInfoEntity roomInfo;
        private Switch allowMicSwitch;
        private RecyclerView managerRecycler;
        /**
         * Switch state read at the moment of the last tap. The ALLOW_MIC_RESULT observer uses it
         * to put the switch back when the result is null.
         */
        private boolean allowMicChecked;
        private RoomViewModel viewModel;
        private int clickedApplyPosition;
        /**
         * Row of the last mute tap on the manager page. The HOST_MUTE_RESULT observer acts only
         * when this is 0.
         */
        private int clickedManagerPosition;
        private View noResultView;
        private TextView noResultText;
        private OnlineMicEntity           selectedMic;
        private LinearLayout autoMicLayout;
        /**
         * Intended state for the host row: 0 to open, 1 to mute. It stays -1 until row 0 is first
         * tapped, and it is set before the request is sent so the result handler can read it.
         */
        private int          pendingMuteState=-1;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_mai_order_apply_mic);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            // Each observer below is registered against this owner, which is obtained from the
            // hosting activity.
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(activity);
            // A full seat list refreshes the manager page and then re-evaluates whether the
            // auto-mic notice replaces the pager.
            LiveBus.getDefault()
                    .subscribe(LiveEventKeys.MIC_LIST, MicListEntity.class)
                    .observe(
                            lifecycleOwner,
                            new Observer () {
                                @Override
                                public void onChanged(@Nullable Object o) {
                                    handleMicList((MicListEntity) o);
                                }

                                public void handleMicList(MicListEntity micListEntity) {
                                    if (micListEntity != null) {
                                        updateOnlineMics(micListEntity);
                                        updateAutoMicVisibility();
                                    }
                                }
                            });
            // A full applicant list either fills page 0 and updates the tab count, or switches
            // page 0 to its empty view.
            LiveBus.getDefault()
                    .subscribe(LiveEventKeys.APPLY_MIC_LIST, ApplyMicEntity.class)
                    .observe(
                            lifecycleOwner,
                            new Observer () {
                                @Override
                                public void onChanged(@Nullable Object o) {
                                    handleApplyList((ApplyMicEntity) o);
                                }

                                public void handleApplyList(ApplyMicEntity listBeans) {
                                    // A null entity, a null list and an empty list all show the
                                    // empty view. In each case the tab count is set to 0 and the
                                    // stored list is emptied.
                                    if (listBeans != null && listBeans.getList() != null && !listBeans.getList().isEmpty()) {
                                        applyRecycler.setVisibility(View.VISIBLE);
                                        noResultView.setVisibility(View.GONE);
                                        updateApplyList(listBeans);
                                    } else {
                                        applyRecycler.setVisibility(View.GONE);
                                        noResultView.setVisibility(View.VISIBLE);
                                        // The empty state shows the no-result icon above the text.
                                        noResultText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.mipmap.ic_comm_no_result), null, null);
                                        noResultText.setText("暂无用户申请上麦");
                                        applyList.clear();
                                        applyAdapter.notifyDataSetChanged();
                                        updateApplyAmount(0);
                                    }
                                }
                            });

            if (lifecycleOwner != null) {
                LiveBus.getDefault()
                        .subscribe((Object) LiveEventKeys.MIC_ACTION_RESULT, BaseResponse.class)
                        .observe(
                                lifecycleOwner,
                                new Observer () {
                                    @Override
                                    public void onChanged(@Nullable Object o) {
                                        handleResponse((BaseResponse) o);
                                    }

                                    public void handleResponse(BaseResponse response) {}
                                });
            }

            if (lifecycleOwner != null) {
                // Result of the host-seat open or mute request sent from row 0 of the manager
                // page.
                LiveBus.getDefault()
                        .subscribe((Object) LiveEventKeys.HOST_MUTE_RESULT, BaseResponse.class)
                        .observe(
                                lifecycleOwner,
                                new Observer () {
                                    @Override
                                    public void onChanged(@Nullable Object o) {
                                        handleResponse((BaseResponse) o);
                                    }

                                    // Acts only when the last tapped manager row was 0, so results
                                    // for other seats change nothing here. pendingMuteState 0
                                    // writes isMute 0, speak true and setHostMute(false). Any other
                                    // value, including the initial -1, writes isMute 1, speak
                                    // false and setHostMute(true).
                                    public void handleResponse(BaseResponse response) {
                                        if (response != null) {
                                            if (clickedManagerPosition == 0) {
                                                //0 开麦，1静音
                                                if (pendingMuteState==0) {
                                                    managerAdapter.getData().get(0).setIsMute(0);
                                                    managerAdapter.notifyDataSetChanged();

                                                    managerAdapter.getData().get(0).setSpeak(true);
                                                    // The shared host status is kept in step with row 0,
                                                    // so code reading MicStatusManager sees the same
                                                    // mute state as the list.
                                                    MicStatusManager.getInstance().getHostStatus().setHostMute(false);
                                                } else {
                                                    managerAdapter.getData().get(0).setIsMute(1);
                                                    managerAdapter.getData().get(0).setSpeak(false);
                                                    MicStatusManager.getInstance().getHostStatus().setHostMute(true);
                                                    managerAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }
                                });
            }

            if (lifecycleOwner != null) {
                // Result of setUserMute. Code 511 means the target user is no longer in the room.
                LiveBus.getDefault()
                        .subscribe((Object) "/usermic/voiceMic/setUserMute", BaseResponse.class)
                        .observe(
                                lifecycleOwner,
                                new Observer () {
                                    @Override
                                    public void onChanged(@Nullable Object o) {
                                        handleResponse((BaseResponse) o);
                                    }

                                    public void handleResponse(BaseResponse response) {
                                        if (response.getCode() == 511) {
                                            ToastUtils.show("用户不在房间");
                                        }
                                    }
                                });
            }

            if (lifecycleOwner != null) {
                // Fired after applyDownMic, which is sent when the user taps close on their own
                // seat.
                LiveBus.getDefault()
                        .subscribe(LiveEventKeys.DOWN_MIC, P2PMsgBodyEntity.class)
                        .observe(
                                lifecycleOwner,
                                new Observer () {
                                    @Override
                                    public void onChanged(@Nullable Object o) {
                                        handlePutUpMicSuccess((P2PMsgBodyEntity) o);
                                    }

                                    // Once the engine has switched role the server is told: state 1
                                    // from the host seat ("0"), else 2.
                                    public void handlePutUpMicSuccess(final P2PMsgBodyEntity entity) {
                                        if (entity != null) {
                                            LogUtils.info("申请下麦成功");
                                            LogUtils.debug("SSSSSSSSSSSSSS", "申请下麦成功");
                                            // The server request is sent from the engine callback,
                                            // so it goes out only after the role change has been
                                            // reported.
                                            AudioEngineManager.getInstance().switchRole(false, new AudioEventListener() {
                                                @Override
                                                public void onMicStateChanged(int role) {
                                                    // Seat number "0" sends state 1 and any other seat
                                                    // sends 2. For example, a user on seat "3" sends 2.
                                                    viewModel.downMic(LiveEventKeys.DOWN_MIC_STATE, roomInfo.getRid(), entity.getMicNum().equals("0") ? 1 : 2);
                                                }
                                            });

                                        }
                                    }
                                });
            }

            // Result of the auto-mic switch request. A null result reverts the switch. For
            // example, if the switch was off and is tapped, allowMicChecked is true, so the revert
            // sets it back to false. A non-null result shows the server message and refreshes the
            // layout for the new switch state.
            if (lifecycleOwner != null) {
                LiveBus.getDefault()
                        .subscribe(LiveEventKeys.ALLOW_MIC_RESULT, BaseResponse.class)
                        .observe(
                                lifecycleOwner,
                                (Observer<BaseResponse>) handleResponse -> {
                                    if (handleResponse == null) {
                                        allowMicSwitch.setChecked(!allowMicChecked);
                                    } else {
                                        ToastUtils.show(handleResponse.getMessage());
                                        updateAutoMicVisibility();
                                    }
                                });
            }

            // Runs after every subscription is registered.
            initViews();
        }

        /**
         * 更新上麦列表
         */
        private void updateApplyList(ApplyMicEntity queueMicEntity) {
            // The old list is emptied before the field takes the list returned by getList(). No
            // copy is made here.
            this.applyList.clear();
            this.applyList = queueMicEntity.getList();
            applyAdapter.setNewData(applyList);
            // The tab title shows the new number of applicants.
            updateApplyAmount(applyList.size());
        }

        /**
         * 更新麦上列表
         */
        private void updateOnlineMics(MicListEntity micListEntity) {
            this.onlineMics.clear();
            // The list from the entity is copied and filtered. Seats whose uid is empty are
            // removed, so each row index matches a real user. Row 0 is the one the mute logic and
            // HOST_MUTE_RESULT treat specially.
            this.onlineMics = new ArrayList<>(micListEntity.getMiclist());
            Iterator<OnlineMicEntity> iterator = onlineMics.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next().getUid())) {
                    iterator.remove();
                }
            }
            // Row i in the manager adapter now lines up with index i in onlineMics, which the mute
            // logic depends on.
            managerAdapter.setNewData(onlineMics);
        }

        /**
         * Finds the tabs, pager and switch, inflates one page view per tab, attaches the adapters
         * and installs the row click handlers. It uses the fields that the observers and public
         * methods later update.
         */
        private void initViews() {

            pageViews = new ArrayList<>();

            tvApply = findViewById(R.id.tv_mic_apply);
            tvManager = findViewById(R.id.tv_mic_manager);
            viewPager = findViewById(R.id.vp_mic);

            tvApply.setOnClickListener(this);
            tvManager.setOnClickListener(this);
            allowMicSwitch = findViewById(R.id.sw_set);
            // A click listener is used rather than a checked-change listener, so the setChecked
            // calls in updateRoomInfo and in the ALLOW_MIC_RESULT revert send no request.
            allowMicSwitch.setOnClickListener(this);
            autoMicLayout = findViewById(R.id.ll_auto_mic);

            // Only the apply page layout has an empty-state view. The manager page uses the plain
            // list layout.
            applyListView =
                    View.inflate(getContext(), R.layout.common_recycler_list_no_titlebar_and_empty_view, null);
            managerListView =
                    View.inflate(getContext(), R.layout.common_recycler_list_no_titlebar, null);
            applyRecycler = applyListView.findViewById(R.id.rv_list);
            noResultView = applyListView.findViewById(R.id.no_result);
            managerRecycler = managerListView.findViewById(R.id.rv_list);
            // The empty-state text also comes from the apply page, because the manager page has
            // none.
            noResultText = applyListView.findViewById(R.id.tv_no_title);

            MyLinearyoutManager linearLayoutManager= new MyLinearyoutManager(getContext());

            applyRecycler.setLayoutManager(linearLayoutManager);
            applyAdapter = new ApplyMicAdapter(getContext());
            applyRecycler.setHasFixedSize(true);
            applyRecycler.setAdapter(applyAdapter);
            // The adapter starts with the still-empty applyList until the first APPLY_MIC_LIST
            // arrives.
            applyAdapter.setNewData(applyList);

            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
            managerRecycler.setLayoutManager(linearLayoutManager1);
            managerAdapter = new MicManagerAdapter(getContext());
            managerRecycler.setHasFixedSize(true);
            managerRecycler.setAdapter(managerAdapter);

            pageViews.add(applyListView);
            pageViews.add(managerListView);

            pagerAdapter = new RoomListViewPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);

            updateTabs();

            // The page listener is added after setCurrentItem(0), so the initial selection cannot
            // reach onPageSelected, which reads roomInfo before it is set.
            viewPager.addOnPageChangeListener(this);

            // Handles applicant rows. Row i indexes applyList directly, so this relies on the
            // adapter showing the same list.
            applyAdapter.setOnItemChildClickListener(
                    new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                            if (!ThrottleUtils.isFastClick()) {
                                if (applyList != null && !applyList.isEmpty()) {
                                    if (view.getId() == R.id.iv_up_mic) {
                                        clickedApplyPosition = i;
                                        ApplyMicEntity.ListBean micEntity = applyList.get(i);
                                        // The uid must be a decimal integer string, otherwise
                                        // parseInt throws NumberFormatException. The request
                                        // passes 1 as its last argument.
                                        viewModel.allowUpMic(
                                                roomInfo.getRid(), Integer.parseInt(micEntity.getUid()), 1);
                                        // A payload of -1 lets the adapter redraw only the tapped
                                        // row instead of the whole list.
                                        applyAdapter.notifyItemChanged(i, -1);
                                    }
                                }
                            }
                        }
                    });

            // Handles seated rows. The mic icon opens or mutes a seat, and the close icon leaves
            // or kicks a user from a seat.
            managerAdapter.setOnItemChildClickListener(
                    new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                            if (view.getId() == R.id.iv_mic_status) {
                                // When ClickUtils reports a fast click for the 2000 value, only a
                                // toast is shown and nothing is sent.
                                if (ClickUtils.isFastClick(applyRecycler, 2000)) {
                                    ToastUtils.show("点击过于频繁，请稍后再试噢~");
                                    return;
                                }

                                // The position and entity are recorded before branching because
                                // the HOST_MUTE_RESULT observer reads clickedManagerPosition
                                // later.
                                clickedManagerPosition = i;
                                selectedMic = managerAdapter.getItem(i);
                                if (selectedMic.getIsMute() == 1) {//开麦

                                    // Row 0 has two routes. If the identity-three check passes and
                                    // the user is not on the host mic, the request goes through
                                    // setUserMute like any other row. Otherwise the local
                                    // recording volume is raised first, and changeMicVoice reports
                                    // back on HOST_MUTE_RESULT.
                                    if (i == 0) {
                                        pendingMuteState=0;
                                        if (LiveRoomHelper2.isIdentityThree() && !MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
                                            viewModel.setUserMute(roomInfo.getRid(), Integer.parseInt(selectedMic.getUid()), 0);
                                        } else {
                                            // The engine returns a negative value on failure. In
                                            // that case nothing is sent to the server and a toast
                                            // asks the user to retry.
                                            int i1 = AudioEngineManager.getInstance().getRtcEngine().adjustRecordingSignalVolume(100);
                                            if (i1 >= 0) {
                                                viewModel.changeMicVoice(LiveEventKeys.HOST_MUTE_RESULT, roomInfo.getRid(), 0);
                                            } else {
                                                ToastUtils.show("开麦失败，请重试");
                                            }
                                        }
                                    } else {
                                        viewModel.setUserMute(roomInfo.getRid(), Integer.parseInt(selectedMic.getUid()), 0);
                                    }

                                } else {//静音
                                    // The condition here is the exact negation of the one used for
                                    // opening, so both directions split the same users the same
                                    // way. For example, a host on the host mic who taps an open
                                    // row 0 sets pendingMuteState to 1 and the volume to 0, then
                                    // sends changeMicVoice with 1. The result handler then writes
                                    // isMute 1.
                                    if (i == 0) {
                                        pendingMuteState=1;
                                        if (!LiveRoomHelper2.isIdentityThree() || MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
                                            int i1 = AudioEngineManager.getInstance().getRtcEngine().adjustRecordingSignalVolume(0);
                                            if (i1 >= 0) {
                                                viewModel.changeMicVoice(LiveEventKeys.HOST_MUTE_RESULT, roomInfo.getRid(), 1);
                                            } else {
                                                ToastUtils.show("静音失败，请重试");
                                            }
                                        } else {
                                            viewModel.setUserMute(roomInfo.getRid(), Integer.parseInt(selectedMic.getUid()), 1);
                                        }
                                    } else {
                                        viewModel.setUserMute(roomInfo.getRid(), Integer.parseInt(selectedMic.getUid()), 1);
                                    }
                                }
                            } else if (view.getId() == R.id.iv_mic_close) {
                                // Close taps have their own check, with the tapped view and the
                                // value 1500.
                                if (ClickUtils.isFastClick(view, 1500)) {
                                    return;
                                }
                                OnlineMicEntity onlineMicEntity = managerAdapter.getItem(i);
                                // If the row is the current user's own seat, the request is to
                                // leave it, and its result arrives on DOWN_MIC. Any other seat is
                                // a kick, which needs a numeric uid.
                                if (onlineMicEntity.getUid().equals(AppConfig.getUserInfo().getUid())) {
                                    LogUtils.debug("SSSSSSSSSSSSSS", "申请下麦请求");
                                    viewModel.applyDownMic(LiveEventKeys.DOWN_MIC, roomInfo.getRid());
                                } else {
                                    LogUtils.debug("SSSSSSSSSSSSSS", "踢用户下麦");
                                    viewModel.applyKickMic(roomInfo.getRid(), Integer.parseInt(onlineMicEntity.getUid()));
                                }
                            }
                        }
                    });
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Each page reloads its data when it becomes selected. Page 1 fetches the seat list and
         * page 0 fetches the applicants, with the room id passed as a string.
         */
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            updateTabs();

            if (currentPage == 1) {
                viewModel.getMicList("" + roomInfo.getRid());
            }

            if (currentPage == 0) {
                viewModel.getApplyList("" + roomInfo.getRid());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * Gives the selected tab the primary color and the selected background, and gives the
         * other tab grey text. A resource id of 0 removes the background.
         */
        private void updateTabs() {
            tvApply.setTextColor(getColor(
                    currentPage == 0 ? R.color.fanqie_primary_color
                            : R.color.room_color_999999
            ));
            tvApply.setBackgroundResource(currentPage == 0 ? R.drawable.tab_fens_item_select : 0);

            tvManager.setTextColor(
                    getColor(currentPage == 1 ? R.color.fanqie_primary_color : R.color.room_color_999999));
            tvManager.setBackgroundResource(currentPage == 1 ? R.drawable.tab_fens_item_select : 0);
            // The auto-mic notice depends on the page, so it is re-evaluated whenever the tabs
            // change.
            updateAutoMicVisibility();
        }

        @Override
        public void onClick(View v) {
            // A tab tap only moves the pager. Styling and data loading follow through
            // onPageSelected when the page actually changes.
            if (v.getId() == R.id.tv_mic_apply) {
                currentPage = 0;
            } else if (v.getId() == R.id.tv_mic_manager) {
                currentPage = 1;
            } else if (v.getId() == R.id.sw_set) {
                // The new switch state is saved before the request, so a failed result can restore
                // the old one.
                allowMicChecked = allowMicSwitch.isChecked();
                viewModel.setRoomAutoMic(allowMicChecked ? 1 : 0, roomInfo.getRid());
            }
            // For a switch tap currentPage is unchanged, so the pager is asked for the page it
            // already shows.
            viewPager.setCurrentItem(currentPage);
        }

        /**
         * Reloads both lists together. When ClickUtils reports a fast click, checked with tvApply
         * and the value 2000, it does nothing.
         */
        public void requestMicData() {
            if (!ClickUtils.isFastClick(tvApply, 2000)) {
                viewModel.getApplyList("" + roomInfo.getRid());
                viewModel.getMicList("" + roomInfo.getRid());
            }
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void resetRoomType(int type) {
        }

        @Override
        public void refresh() {

        }

        /**
         * Stores the room that every request takes its id from, and syncs the switch to allow_mic,
         * where 1 means on.
         */
        @Override
        public void updateRoomInfo(RoomInfoEntity roomInfo, boolean setRecyclerView) {
            this.roomInfo = roomInfo;
            // setChecked does not trigger the switch's click listener, so this sends no request.
            allowMicSwitch.setChecked(roomInfo.getAllow_mic() == 1);
            updateAutoMicVisibility();
        }

        /**
         * Merges seats into the current list instead of replacing it. Null or empty input returns
         * without touching the adapter. Each entry is skipped if it is null, has a blank uid, or
         * is already present according to equals.
         */
        public void addOnlineMics(List<OnlineMicEntity> onlineMics) {
            if (onlineMics == null || onlineMics.isEmpty()) {
                return;
            }
            for (OnlineMicEntity onlineMicEntity : onlineMics) {
                if (onlineMicEntity != null
                        && !TextUtils.isEmpty(onlineMicEntity.getUid())
                        && !this.onlineMics.contains(onlineMicEntity)) {
                    this.onlineMics.add(onlineMicEntity);
                }
            }
            managerAdapter.setNewData(this.onlineMics);
        }

        /**
         * The empty view is hidden before the duplicate check, so page 0 switches to the list even
         * when the uid is already there. An applicant whose uid is already listed returns early,
         * so the count and the list stay the same.
         */
        public void addApplyItem(ApplyMicEntity.ListBean micEntity) {
            applyRecycler.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);

            for (ApplyMicEntity.ListBean queueMicEntity : applyList) {
                if (micEntity.getUid().equals(queueMicEntity.getUid())) {
                    return;
                }
            }
            this.applyList.add(micEntity);
            updateApplyAmount(applyList.size());
            applyAdapter.notifyDataSetChanged();
        }

        /**
         * Removes every applicant with this uid, then updates the count and the list. The uid must
         * not be null. A uid that is not found still refreshes the tab count.
         */
        public void removeApplyItem(String uid) {
            Iterator<ApplyMicEntity.ListBean> iterator = applyList.iterator();
            while (iterator.hasNext()) {
                if (uid.equals(iterator.next().getUid())) {
                    iterator.remove();
                }
            }
            updateApplyAmount(applyList.size());
            applyAdapter.notifyDataSetChanged();
        }

        /**
         * The count is passed to the string resource as text. For example, 3 becomes "3".
         */
        private void updateApplyAmount(int amount) {
            LogUtils.info("Builder", "updateApplyAmount: 2020/6/12=======");
            tvApply.setText(getContext().getString(R.string.room_live_mic_apply, amount + ""));
        }

        /**
         * Any view model that is not a RoomViewModel makes this cast throw ClassCastException.
         */
        @Override
        public void setViewModel(AbsViewModel viewModel) {
            this.viewModel = (RoomViewModel) viewModel;
        }

        /**
         * Applies a pushed mic event to the lists already on screen without reloading them. Type 1
         * mutes a seat, 2 opens a seat, 3 removes a seat, and 4 is a seat change whose state
         * decides whether to add a seat or drop an applicant. Any other type does nothing.
         */
        public void handleMicMessage(P2RoomMsgBodyEntity micMessage, int type) {
            switch (type) {
                case 1://闭麦
                    // Looks the seat up by uid. A user who is not seated only triggers a redraw.
                    if (findOnlineMic(micMessage.getUid()) != null) {
                        findOnlineMic(micMessage.getUid()).setIsMute(1);
                        managerAdapter.notifyDataSetChanged();
                    }
                    managerAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    //开麦
                    if (findOnlineMic(micMessage.getUid()) != null) {
                        findOnlineMic(micMessage.getUid()).setIsMute(0);
                        managerAdapter.notifyDataSetChanged();
                    }

                    managerAdapter.notifyDataSetChanged();
                    break;
                case 3://下麦
                    //删除麦上列表 (a seat the room service already emptied goes too)
                    Iterator<OnlineMicEntity> iterator = onlineMics.iterator();
                    while (iterator.hasNext()) {
                        String uid = iterator.next().getUid();
                        // Both a matching uid and a null uid are removed. Every matching seat is
                        // removed, not just the first.
                        if (uid == null || uid.equals(micMessage.getUid())) {
                            iterator.remove();
                        }
                    }
                    managerAdapter.notifyDataSetChanged();
                    break;
                case 4://上麦
                    // State 1 adds the converted seat unless an equal entry is already listed.
                    // State 2 removes the applicant, who is now seated or refused, and updates the
                    // tab count. Any other state changes nothing.
                    if (micMessage.getState() == 1) {
                        OnlineMicEntity onlineMicEntity = LiveRoomHelper2.toOnlineMic(micMessage);
                        if (!onlineMics.contains(onlineMicEntity)) {
                            onlineMics.add(onlineMicEntity);
                        }
                        managerAdapter.notifyDataSetChanged();
                    } else if (micMessage.getState() == 2) {//删除申请上麦列表
                        Iterator<ApplyMicEntity.ListBean> iterator1 = applyList.iterator();
                        while (iterator1.hasNext()) {
                            if (iterator1.next().getUid().equals(micMessage.getUid())) {
                                iterator1.remove();
                            }
                        }
                        updateApplyAmount(applyList.size());
                        applyAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        /**
         * Returns the first seat whose uid equals the argument, or null if there is none. The uid
         * must not be null.
         */
        public OnlineMicEntity findOnlineMic(String uid) {
            for (OnlineMicEntity onlineMicEntity : onlineMics) {
                if (uid.equals(onlineMicEntity.getUid())) {
                    return onlineMicEntity;
                }
            }
            return null;
        }

        /**
         * Empties both lists in place and redraws both adapters, keeping the adapters on the same
         * list objects.
         */
        public void clearData() {
            applyList.clear();
            onlineMics.clear();
            applyAdapter.notifyDataSetChanged();
            managerAdapter.notifyDataSetChanged();
        }

        /**
         * 申请页且开启自动上麦时显示提示布局，否则显示列表
         */
        private void updateAutoMicVisibility() {
            // Reads the pager's current item rather than currentPage, so it follows the page the
            // pager shows.
            if (viewPager.getCurrentItem() == 1) {
                autoMicLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
            } else {
                if (allowMicSwitch.isChecked()) {
                    autoMicLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                } else {
                    autoMicLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
