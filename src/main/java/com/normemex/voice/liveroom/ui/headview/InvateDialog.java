/*
 * Shows a bottom sheet listing mutual-follow friends, with pull-to-refresh, load-more and an
 * invite action on each row. Paging is tracked by page and isRefresh. Refresh resets page to 0,
 * load-more increments it, and both ask the view model for that page. Results arrive later through
 * the INVATE_LIST bus event, and setInvateList then replaces or appends rows. An invite serializes
 * the current host room details and the signed-in user's head image into JSON and sends it to the
 * tapped user. setRoomViewModel must be called before any refresh, load-more or retry, since each
 * one calls it.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.data.model.custom.InvateMsgEntity;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.RoomManagerInvateEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.adapter.InvateAdapter;

import java.util.List;

public class InvateDialog {
    public static final class Builder extends BaseDialogBuilder.DialogBuilder<InvateDialog.Builder> implements OnRefreshLoadMoreListener {

        /**
         * True makes the next non-empty result replace the rows, and false makes it append. It
         * starts false with page 0, which matches the page-0 request made when the dialog is
         * opened from the function popup.
         */
        private boolean isRefresh;
        private int page;
        private RoomViewModel roomViewModel;
        private InvateAdapter invateAdapter;
        private SmartRefreshLayout srl;
        private RecyclerView rvInvate;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_invate);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            initView();
            dataObsever(activity);

        }

        /**
         * The observer is bound to the activity's lifecycle, not the dialog's, so it keeps
         * receiving events after the dialog is dismissed. If no owner is found, nothing subscribes
         * and the list never fills.
         */
        private void dataObsever(FragmentActivity activity) {
            LifecycleOwner mOwner = LifecycleUtils.getLifecycleOwner(activity);
            if (mOwner != null) {
                LiveBus.getInstance()
                        .subscribe(LiveEventKeys.INVATE_LIST, RoomManagerInvateEntity.class)
                        .observe(mOwner, new Observer<RoomManagerInvateEntity>() {
                            @Override
                            public void onChanged(RoomManagerInvateEntity s) {
                                setInvateList(s);
                            }
                        });
            }
        }

        /**
         * Sorts each result into one of three cases: a missing body or list, an empty list, or
         * rows.
         */
        private void setInvateList(RoomManagerInvateEntity s) {
            if (s == null || s.getList() == null) {
                srl.finishRefresh();
                srl.finishLoadMore();
                // When a load-more fails, the page counter steps back so the next load-more asks
                // for the same page again. Example: page 2 fails, page goes back to 1, and the
                // next load-more requests 2 again. A failed refresh keeps page at 0.
                if (!isRefresh && page > 0) {
                    page--;
                }
                invateAdapter.setEmptyView(getEmptyView(true));
            } else if (s.getList().size() == 0) {
                // An empty first page clears the rows and shows the no-friends view. An empty
                // later page only ends the loading state and keeps load-more enabled.
                if (page == 0) {
                    srl.finishRefresh();
                    invateAdapter.setNewData(s.getList());
                    invateAdapter.setEmptyView(getEmptyView(false));
                } else {
                    srl.finishLoadMore();
                    srl.setEnableLoadMore(true);
                }
            } else {
                // This is the adapter's own list, so appending to it and passing it back keeps
                // earlier rows. Example: the first 10 rows, requested while isRefresh is still
                // false, are appended to an empty list.
                List<RoomManagerInvateEntity.ListBean> data = invateAdapter.getData();
                if (isRefresh) {
                    invateAdapter.setNewData(s.getList());
                    srl.finishRefresh();
                } else {
                    data.addAll(s.getList());
                    invateAdapter.setNewData(data);
                    srl.finishLoadMore();
                }
            }

        }

        private void initView() {
            srl = findViewById(R.id.srl);
            rvInvate = findViewById(R.id.rv_invate);
            srl.setRefreshHeader(new TomatoHeader(getActivity()));
            srl.setRefreshFooter(new TomatoFooter(getActivity()));
            srl.setEnableLoadMore(true);
            srl.setOnRefreshLoadMoreListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            rvInvate.setLayoutManager(manager);
            // Row changes do not resize the RecyclerView, which lets it skip a relayout.
            rvInvate.setHasFixedSize(true);
            invateAdapter = new InvateAdapter(getContext());
            rvInvate.setAdapter(invateAdapter);
            invateAdapter.setInvateClickListener(new InvateAdapter.invateClickListener() {
                @Override
                public void invateClick(RoomManagerInvateEntity.ListBean ListBean) {
                    InvateMsgEntity invateMsgEntity = new InvateMsgEntity();
                    // Every field is read from the host status in MicStatusManager at tap time, so
                    // the room info must already be loaded there when an invite is sent.
                    invateMsgEntity.setRid(MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid());
                    invateMsgEntity.setPhone_hall_poster(MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getPhone_hall_poster());
                    invateMsgEntity.setTopic_title(MicStatusManager.getInstance().getHostStatus().getTopicTilte());
                    invateMsgEntity.setRoom_type(MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRoom_type());
                    invateMsgEntity.setHeadimage(AppConfig.getUserInfo().getHeadimage());
                    // The payload is the JSON form of the entity, sent to the tapped row's uid.
                    AppNavigator.sendInvateMsg(ListBean.getUid(), new Gson().toJson(invateMsgEntity));
                }
            });
        }

        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // The page is advanced before the request; setInvateList steps it back if the result
            // is missing.
            page++;
            isRefresh = false;
            roomViewModel.getMutualFollowList(page);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            page = 0;
            isRefresh = true;
            roomViewModel.getMutualFollowList(page);
        }

        public void setRoomViewModel(RoomViewModel roomViewModel) {
            this.roomViewModel = roomViewModel;
        }

        /**
         * Inflates a new view on each call. In the network-error form, the whole view is clickable
         * and reloads page 0 as a refresh.
         */
        public View getEmptyView(boolean isNetError) {
            View view = LayoutInflater
                    .from(getActivity())
                    .inflate(R.layout.common_no_result_layout, null, false);
            TextView tvTitle = view.findViewById(com.normemex.voice.common.R.id.tv_no_title);
            if (isNetError) {
                tvTitle.setText("网络不太顺畅，请点击重试~");
                Drawable mdr = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_comm_no_net);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, mdr, null, null);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 0;
                        isRefresh = true;
                        roomViewModel.getMutualFollowList(page);
                    }
                });
            } else {
                tvTitle.setText("暂无好友，快去添加一些吧~");
            }

            return view;
        }
    }
}
