/*
 * Shows the users currently in the room, 20 per page, with pull-to-refresh and load-more.
 * updateRoomInfo stores the room and requests the current page. Refresh and load-more also request
 * pages through the view model. Results arrive on the ONLINE_USER_LIST bus event, and
 * updateUserList replaces or appends rows based on mPage. setViewModel must run before
 * updateRoomInfo, and updateRoomInfo before any refresh or load-more, since those read the room
 * id. Tapping a user posts a stealth or view-user event and then dismisses.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.OnLineUserInfoEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.adapter.OnLineUserAdapter;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.MyLinearyoutManager;

import java.util.List;

/**
 *  直播间在线用户
 *
 */
public final class OnLineUserDialog {


    public static final class Builder extends BaseDialogBuilder.DialogBuilder<Builder> {
        private final RecyclerView mRvList;
        private final OnLineUserAdapter mAdapter;


        private RoomViewModel mRoomViewModel;
        private final SmartRefreshLayout mSmartRefreshLayout;
        /**
         * The page index, which starts at 0. Requests and updateUserList share it, and the
         * response handler uses it to choose between replace and append.
         */
        private int mPage;
        private RoomInfoEntity mRoomInfoEntity;
        private final MyLinearyoutManager manager;

        public static final int PAGE_SIZE =20;// 每页多少个

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_one_line_list);


            mRvList = findViewById(R.id.rv_list);
            mSmartRefreshLayout = findViewById(R.id.srf);
            mAdapter = new OnLineUserAdapter(getContext());
            mSmartRefreshLayout.setRefreshHeader(new TomatoHeader(getActivity()));
            mSmartRefreshLayout.setRefreshFooter(new TomatoFooter(getActivity()));

            manager = new MyLinearyoutManager(getContext());
            mRvList.setLayoutManager(manager);
            mRvList.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A fast repeat tap returns before tracking, so the event is not counted
                    // twice.
                    if (ClickUtils.isFastClick(view)) {
                        return;
                    }
                    EventTracker.onEvent("E7");
                    // 查看
                    List<UserEntity> data = adapter.getData();
                    // An out-of-range position posts nothing and leaves the dialog open.
                    if (data != null && data.size() > position) {
                        UserEntity item = data.get(position);
                        // A stealth value of 1 posts true on STEALTH_USER_CLICK in place of the
                        // uid. Any other value posts the uid on ONLINE_USER_CLICK.
                        if (item.getStealth() == 1) {
                            // 此用户是隐身状态，禁止查看
                            LiveBus.getInstance().post(LiveEventKeys.STEALTH_USER_CLICK,true);
                        } else {
                            LiveBus.getInstance().post(LiveEventKeys.ONLINE_USER_CLICK,item.getUid());
                        }
                        getDialog().dismiss();
                    }
                }
            });


            mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Resetting to 0 makes the response replace the rows and turn load-more back
                    // on.
                    mPage = 0;
                    mRoomViewModel.getRoomUser(mRoomInfoEntity.getRid(),PAGE_SIZE,mPage);

                }

                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Incremented before the request, so the response is appended as a later page.
                    mPage++;
                    mRoomViewModel.getRoomUser(mRoomInfoEntity.getRid(),PAGE_SIZE,mPage);
                }
            });

            // 监听事件
            dataObserver(activity);

        }


        /**
         * 刷新数据
         */
        private void updateUserList(List<UserEntity> contributionList){
            // Replace or append is chosen from mPage. Example: 45 users arrive as pages 0, 1 and 2
            // with 20, 20 and 5 rows, and only the 5-row page takes the setEnableLoadMore(false) path.
            if (mPage == 0) {
                mAdapter.setNewData(contributionList);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.setEnableLoadMore(true);
            } else {
                mAdapter.addData(contributionList);
                mSmartRefreshLayout.finishLoadMore();
                // Only later pages are checked. A short page 0 still calls setEnableLoadMore(true).
                // contributionList must be non-null.
                if (contributionList.size() < PAGE_SIZE) {
                    mSmartRefreshLayout.setEnableLoadMore(false);
                }
            }
        }


        private void initData(){
            // Requests whatever mPage holds, which stays 0 until a refresh or load-more changes
            // it.
            mRoomViewModel.getRoomUser(mRoomInfoEntity.getRid(),PAGE_SIZE,mPage);
        }
        public void updateRoomInfo(RoomInfoEntity roomInfo){
            mRoomInfoEntity = roomInfo;
            initData();
        }

        public void setViewModel(AbsViewModel viewModel){
            // The view model is cast to RoomViewModel, so passing any other AbsViewModel throws
            // ClassCastException.
            mRoomViewModel = (RoomViewModel) viewModel;

        }

        /**
         * 在线用户列表监听
         *
         * @param owner
         */
        protected void dataObserver(Context owner) {
            // The subscription follows the activity's lifecycle owner. With no owner, no results
            // are ever applied.
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(owner);
            if (lifecycleOwner != null) {

                LiveBus.getInstance().subscribe(LiveEventKeys.ONLINE_USER_LIST, OnLineUserInfoEntity.class)
                        .observe(lifecycleOwner, new Observer<OnLineUserInfoEntity>() {
                            @Override
                            public void onChanged(OnLineUserInfoEntity onLineUserInfoEntity) {
                                // The event entity must be non-null, because getList is called on
                                // it directly.
                                updateUserList(onLineUserInfoEntity.getList());

                            }
                        });

            }
        }


    }
}
