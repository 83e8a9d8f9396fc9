/*
 * Builds a bottom-sheet dialog where the room host picks a live-room background from three tab
 * pages: free, selected and mine. Item clicks call RoomViewModel requests, and the results come
 * back as LiveBus events that the observers registered in dataObsever apply to the three adapters
 * and to the host status kept by MicStatusManager. Before each request the click handlers store
 * which page and row sent it (pos, posPage, buyPosition), and the matching event handler reads
 * that state back. setRoomViewModel has to be called before the user clicks an item, because every
 * request handler goes through roomViewModel.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhouwei.library.CustomPopWindow;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.dialog.ConfirmDialog;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.common.widget.tablayout.listener.OnTabSelectListener;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.EssenceSelectRoomEntity;
import com.normemex.voice.liveroom.data.model.MyUserRoomBgEntity;
import com.normemex.voice.liveroom.data.model.PriceListEntity;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.adapter.EssenceSelectRoomAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.MyRoomBgAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.RoomBgAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.RoomListViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomBgDialog {
    /**
     * Sets up the content view, animation and gravity, registers the bus observers and builds the
     * pages in its constructor, and acts as click listener for the duration views wired in
     * handleOnClick.
     */
    public static final class Builder extends BaseDialogBuilder.DialogBuilder<Builder> implements View.OnClickListener {
        private RecyclerView mRvFree, mRvSelected, mRvMyView;
        /**
         * Tab titles for free, selected and mine, in the same order that initView adds the pages
         * to views; setViewPager pairs them by index, so both orders must change together.
         */
        private final String[] mTitles = {
                "免费", "精选", "我的"
        };
        private RoomBgAdapter mRvFreeAdapter;
        private View mFreeView, mSelectedView, mMyView;
        private ViewPager viewpager;
        private SlidingTabLayout tabLayout;
        private RoomListViewPagerAdapter mRoomListViewPagerAdapter;
        private List<View> views;
        private final List<EssenceSelectRoomEntity.ListBean> mList = new ArrayList<>();
        /**
         * Row in the selected adapter whose get button was clicked last; the BUY_ROOM_BG handler
         * reads the row at this index when the purchase result arrives.
         */
        private int buyPosition;
        private int deletePosition;
        private RoomViewModel roomViewModel;
        private EssenceSelectRoomAdapter mEssenceSelectRoomAdapter;
        private MyRoomBgAdapter mMyRoomBgAdapter;
        private CustomPopWindow mPopWindow;
        /**
         * Index of the pending background change. The free page and the mine page share it, and
         * the CHANGE_ROOM_BG handler reads it against the page that sent the request.
         */
        private int pos;
        /**
         * Page that sent the pending background change: 0 for free, 2 for mine; CHANGE_ROOM_BG
         * handles only these two values.
         */
        private int posPage;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_select_bg);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);

            // Observers are bound to the activity's lifecycle owner; if LifecycleUtils returns
            // null, none are registered and no request result reaches this dialog.
            dataObsever(activity);

            initView();
        }

        /**
         * Creates the three pages and their adapters, then wires item, child-item and tab
         * listeners; the adapters created here are the ones the bus observers fill later.
         */
        private void initView() {
            views = new ArrayList<>();
            tabLayout = findViewById(R.id.tabLayout);
            viewpager = findViewById(R.id.viewpager);
            // All three pages inflate the same layout, so each rv_list is looked up inside its own
            // inflated view rather than through the dialog.
            mFreeView = View.inflate(getContext(), R.layout.dialog_recycler_list, null);
            mSelectedView = View.inflate(getContext(), R.layout.dialog_recycler_list, null);
            mMyView = View.inflate(getContext(), R.layout.dialog_recycler_list, null);
            mRvFree = mFreeView.findViewById(R.id.rv_list);
            mRvSelected = mSelectedView.findViewById(R.id.rv_list);
            mRvMyView = mMyView.findViewById(R.id.rv_list);

            views.add(mFreeView);
            views.add(mSelectedView);
            views.add(mMyView);

            // The free page uses a 3-column grid; the selected and mine pages below use 2 columns.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
            mRvFree.setHasFixedSize(true);
            mRvFree.setLayoutManager(mLayoutManager);
            mRvFreeAdapter = new RoomBgAdapter(getContext());
            mRvFree.setAdapter(mRvFreeAdapter);

            GridLayoutManager mSelectLayoutManager = new GridLayoutManager(getContext(), 2);
            mRvSelected.setHasFixedSize(true);
            mRvSelected.setLayoutManager(mSelectLayoutManager);
            // No item animator, so the frequent notifyItemChanged calls on this page (toggling the
            // duration menu, marking a purchase) redraw the cell without the default change
            // animation.
            mRvSelected.setItemAnimator(null);
            mEssenceSelectRoomAdapter = new EssenceSelectRoomAdapter();
            mRvSelected.setAdapter(mEssenceSelectRoomAdapter);

            GridLayoutManager mMyRoomBgLayoutManager = new GridLayoutManager(getContext(), 2);
            mRvMyView.setHasFixedSize(true);
            mRvMyView.setLayoutManager(mMyRoomBgLayoutManager);
            mRvMyView.setItemAnimator(null);
            mMyRoomBgAdapter = new MyRoomBgAdapter();
            mRvMyView.setAdapter(mMyRoomBgAdapter);

            // Child clicks on a selected-page cell: the time views toggle its duration menu, the
            // three duration options pick a price index, the preview views open PreviewDialog, and
            // tv_get_bg acts on the entity's type.
            mEssenceSelectRoomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_time || view.getId() == R.id.tv_time) {
                        LogUtils.debug("Builder", "onItemChildClick: 2020/8/====" + position);
                        mEssenceSelectRoomAdapter.getData().get(position).setOpen(!mEssenceSelectRoomAdapter.getData().get(position).isOpen());
                        mEssenceSelectRoomAdapter.notifyItemChanged(position);
                    } else if (view.getId() == R.id.tv_time_7) {
                        EventTracker.track("E18");
                        mEssenceSelectRoomAdapter.getData().get(position).setmSelectTimePosition(0);
                        mEssenceSelectRoomAdapter.getData().get(position).setOpen(false);
                        mEssenceSelectRoomAdapter.notifyItemChanged(position);
                    } else if (view.getId() == R.id.tv_time_15) {
                        EventTracker.track("E18");
                        mEssenceSelectRoomAdapter.getData().get(position).setmSelectTimePosition(1);
                        mEssenceSelectRoomAdapter.getData().get(position).setOpen(false);
                        mEssenceSelectRoomAdapter.notifyItemChanged(position);
                    } else if (view.getId() == R.id.tv_time_30) {
                        EventTracker.track("E18");
                        mEssenceSelectRoomAdapter.getData().get(position).setmSelectTimePosition(2);
                        mEssenceSelectRoomAdapter.getData().get(position).setOpen(false);
                        mEssenceSelectRoomAdapter.notifyItemChanged(position);
                    } else if (view.getId() == R.id.iv_preview || view.getId() == R.id.iv_content) {
                        EventTracker.track("E19");
                        EssenceSelectRoomEntity.ListBean entity = mEssenceSelectRoomAdapter.getData().get(position);
                        new PreviewDialog.Builder(getActivity()).setEssenceSelectRoomEntity(entity).show();
                    } else if (view.getId() == R.id.tv_get_bg) {
                        EssenceSelectRoomEntity.ListBean entity = mEssenceSelectRoomAdapter.getData().get(position);
                        if (entity != null) {
                            buyPosition = position;
                            // Type "3" sends a purchase using the id and back_id of the price
                            // entry at the chosen duration index; the room id is turned into a
                            // String by concatenation with "".
                            if (entity.getType().equals("3")) {
                                String id = entity.getPriceList().get(entity.getmSelectTimePosition()).getId();
                                String back_id = entity.getPriceList().get(entity.getmSelectTimePosition()).getBack_id();
                                roomViewModel.buyRoomBg(back_id, id, MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid() + "");
                                EventTracker.track("E20");
                            } else if (entity.getType().equals("1")) {
                                // Type "1" opens the entity's jump URL with an empty title, or
                                // shows a toast saying the event is not running when the URL is
                                // empty or null.
                                if (!TextUtils.isEmpty(entity.getJump_url())) {
                                    AppNavigator.openUrl(entity.getJump_url(), "");
                                } else {
                                    ToastUtils.showShort("活动目前没有进行呢~");
                                }
                            } else if (entity.getType().equals("4")) {
                                AppNavigator.openPage(0);
                            }
                        }
                    }
                }
            });
            // Mine-page child clicks: the close icon requests deletion of that background, and the
            // buy button acts on the type of the item's back info.
            mMyRoomBgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_close) {
                        deletePosition = position;
                        roomViewModel.deleteRoomBg(mMyRoomBgAdapter.getItem(position).getBack_id());
                    } else if (view.getId() == R.id.tv_buy) {
                        MyUserRoomBgEntity.ListBean entity = mMyRoomBgAdapter.getData().get(position);
                        // For type "3" the dialog switches to the selected tab (index 1) and flags
                        // the matching cell there through updateRoomBgUI; Integer.parseInt throws
                        // NumberFormatException if back_id is not numeric.
                        if (entity.getBackInfo().getType().equals("3")) {
                            viewpager.setCurrentItem(1);
                            updateRoomBgUI(Integer.parseInt(mMyRoomBgAdapter.getItem(position).getBack_id()));
                        } else if (entity.getBackInfo().getType().equals("1")) {
                            if (!TextUtils.isEmpty(entity.getBackInfo().getJump_url())) {
                                AppNavigator.openUrl(entity.getBackInfo().getJump_url(), entity.getBackInfo().getTitle());
                            } else {
                                ToastUtils.showShort("活动目前没有进行呢~");
                            }
                        } else if (entity.getBackInfo().getType().equals("4")) {
                            AppNavigator.openPage(0);
                        }
                    }
                }
            });

            mRoomListViewPagerAdapter = new RoomListViewPagerAdapter(views);
            // With three pages, an offscreen limit equal to views.size() keeps every page
            // attached, so the RecyclerViews keep their state when the user switches tabs.
            viewpager.setOffscreenPageLimit(views.size());
            viewpager.setAdapter(mRoomListViewPagerAdapter);
            tabLayout.setViewPager(viewpager, mTitles);
            // Free-page click: does nothing if the row is already the current background, rejects
            // clicks within 2200 ms of the previous accepted one, and otherwise records the row
            // and page 0 before requesting the change.
            mRvFreeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mRvFreeAdapter.getData().get(position).isSelect()) {
                        return;
                    }
                    if (ClickUtils.isFastClick(mRvFree, 2200L)) {
                        ToastUtils.showShort("你点太快啦，每2秒换一次背景吧");
                        return;
                    }
                    // pos and posPage must be set before changeRoomBg, because the CHANGE_ROOM_BG
                    // handler uses them to find the row to mark as selected.
                    pos = position;
                    posPage = 0;
                    //修改后台
                    roomViewModel.changeRoomBg(mRvFreeAdapter.getData().get(position).getId(), MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid());


                }
            });

            // Mine-page click follows the same steps as the free page, but records page 2 and
            // sends the parsed back_id as the background id.
            mMyRoomBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //修改后台进行使用
                    if (mMyRoomBgAdapter.getData().get(position).isSelect()) {
                        return;
                    }
                    // Passes the same view and 2200 ms interval as the free-page listener, so both
                    // pages go through one ClickUtils check.
                    if (ClickUtils.isFastClick(mRvFree, 2200L)) {
                        ToastUtils.showShort("你点太快啦，每2秒换一次背景吧");
                        return;
                    }
                    pos = position;
                    posPage = 2;
                    roomViewModel.changeRoomBg(Integer.parseInt(mMyRoomBgAdapter.getData().get(position).getBack_id()), MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid());

                }
            });

            // Records a tracking event when the selected (1) or mine (2) tab is chosen; the free
            // tab and reselection record nothing.
            tabLayout.setOnTabSelectListener(
                    new OnTabSelectListener() {
                        @Override
                        public void onTabSelect(int position) {
                            if (position == 1) {
                                EventTracker.track("E16");
                            } else if (position == 2) {
                                EventTracker.track("E17");
                            }
                        }

                        @Override
                        public void onTabReselect(int position) {

                        }
                    }
            );


        }

        /**
         * Sets goBuy only on the selected-page entry whose id equals the given id and clears it on
         * all others, e.g. id 7 over ids 3, 7, 9 flags just the second entry.
         */
        private void updateRoomBgUI(int id) {
            for (EssenceSelectRoomEntity.ListBean datum : mEssenceSelectRoomAdapter.getData()) {
                datum.setGoBuy(datum.getId() == id);
            }
            // Passes the adapter's own list back to setNewData so that every cell is rebound with
            // the new goBuy flags.
            mEssenceSelectRoomAdapter.setNewData(mEssenceSelectRoomAdapter.getData());
        }

        private void handleOnClick(View view) {
            view.findViewById(R.id.tv_time_7).setOnClickListener(this);
            view.findViewById(R.id.tv_time_15).setOnClickListener(this);
            view.findViewById(R.id.tv_time_30).setOnClickListener(this);

        }

        private void dataObsever(FragmentActivity activity) {
            // Observers registered here follow this owner's lifecycle, so events only reach the
            // adapters while that owner is active.
            LifecycleOwner mLifecycleOwner = LifecycleUtils.getLifecycleOwner(activity);
            if (mLifecycleOwner != null) {
                LiveBus.getInstance().with(LiveEventKeys.ROOM_BG_LIST, RoomBgEntity.class).observe(mLifecycleOwner, new Observer<RoomBgEntity>() {
                    @Override
                    public void onChanged(RoomBgEntity entity) {
                        // Ignores null or empty free lists, so an empty response leaves the free
                        // page showing its earlier contents; a null getList() on a non-null entity
                        // would throw.
                        if (entity != null && entity.getList().size() > 0) {
                            setRoomBg(entity.getList());
                        }
                    }
                });

                // Applies a finished background change; the response itself is not read, and pos
                // and posPage from the last accepted click decide what gets updated.
                LiveBus.getInstance().with(LiveEventKeys.CHANGE_ROOM_BG, BaseResponse.class).observe(mLifecycleOwner, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse response) {
                        // Clears every free row, writes the chosen row's id and img_extend into
                        // the host status, marks that row, then re-marks the mine and selected
                        // lists against the new back id so that only the matching entry on any
                        // page shows as current.
                        if (posPage == 0) {
                            for (RoomBgEntity.ListBean datum : mRvFreeAdapter.getData()) {
                                datum.setSelect(false);
                            }
                            MicStatusManager.getInstance().getHostStatus().setBackId(mRvFreeAdapter.getData().get(pos).getId());
                            MicStatusManager.getInstance().getHostStatus().setImg_extend(mRvFreeAdapter.getData().get(pos).getImg_extend());
                            mRvFreeAdapter.getData().get(pos).setSelect(true);
                            mRvFreeAdapter.notifyDataSetChanged();

                            setMyRoomViewBg(mMyRoomBgAdapter.getData());
                            setEssenceSelectRoomRoomBg(mEssenceSelectRoomAdapter.getData());
                        } else if (posPage == 2) {
                            for (MyUserRoomBgEntity.ListBean datum : mMyRoomBgAdapter.getData()) {
                                datum.setSelect(false);
                            }
                            MicStatusManager.getInstance().getHostStatus().setBackId(Integer.parseInt(mMyRoomBgAdapter.getData().get(pos).getBack_id()));
                            MicStatusManager.getInstance().getHostStatus().setImg_extend(mMyRoomBgAdapter.getData().get(pos).getImg_extend());
                            mMyRoomBgAdapter.getData().get(pos).setSelect(true);
                            mMyRoomBgAdapter.notifyDataSetChanged();

                            setRoomBg(mRvFreeAdapter.getData());
                            setEssenceSelectRoomRoomBg(mEssenceSelectRoomAdapter.getData());
                        }

                    }
                });

                // Fills the selected page, marking the entry that matches the host's current back
                // id; null or empty lists are ignored as on the free page.
                LiveBus.getInstance().with(LiveEventKeys.ESSENCE_ROOM_BG_LIST, EssenceSelectRoomEntity.class).observe(mLifecycleOwner, new Observer<EssenceSelectRoomEntity>() {
                    @Override
                    public void onChanged(EssenceSelectRoomEntity entity) {
                        if (entity != null && entity.getList().size() > 0) {
                            setEssenceSelectRoomRoomBg(entity.getList());
                        }
                    }
                });

                LiveBus.getInstance().with(LiveEventKeys.MY_ROOM_BG_LIST, MyUserRoomBgEntity.class).observe(mLifecycleOwner, new Observer<MyUserRoomBgEntity>() {
                    @Override
                    public void onChanged(MyUserRoomBgEntity entity) {
                        if (entity != null && entity.getList().size() > 0) {
                            setMyRoomViewBg(entity.getList());
                        } else {
                            // An empty or null mine list shows the empty hint.
                            mMyRoomBgAdapter.setNewData(new ArrayList<>());
                            mMyRoomBgAdapter.setEmptyView(getEmptyView());
                        }
                    }
                });

                // Purchase result handling: 200 marks the row as owned, refreshes it and reloads
                // the mine list; 403 offers a recharge dialog; any other code shows the server
                // message if it has one.
                LiveBus.getInstance().with(LiveEventKeys.BUY_ROOM_BG, BaseResponse.class).observe(mLifecycleOwner, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse entity) {
                        // Read before branching so that the 403 dialog's confirm callback can
                        // still reach the bought entry's price list.
                        EssenceSelectRoomEntity.ListBean listBean = mEssenceSelectRoomAdapter.getData().get(buyPosition);
                        if (entity.getCode() == 200) {
                            mEssenceSelectRoomAdapter.getData().get(buyPosition).setIs_has(true);
                            mEssenceSelectRoomAdapter.notifyItemChanged(buyPosition);
                            // The reload ends in a MY_ROOM_BG_LIST event, which is how the new
                            // background shows up on the mine page.
                            roomViewModel.loadMyRoomBgList();
                            if (!TextUtils.isEmpty(entity.getMessage())) {
                                ToastUtils.showShort(entity.getMessage());
                            }
                        } else if (entity.getCode() == 403) {
                            new ConfirmDialog.ConfirmDialogBuilder(getActivity()).setCancelText("取消").setConfirmText("去充值").setMessage("你的钻石余额不足").setListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // Sends the chosen duration's back_price as a long to the
                                    // recharge page; Long.parseLong throws NumberFormatException
                                    // if it is not numeric.
                                    AppNavigator.openRecharge(Long.parseLong(listBean.getPriceList().get(listBean.getmSelectTimePosition()).getBack_price()));
                                    EventTracker.track("E15");
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            if (!TextUtils.isEmpty(entity.getMessage())) {
                                ToastUtils.showShort(entity.getMessage());
                            }
                        }
                    }
                });


                // Any delete response, success or failure, reloads the mine list, and that page is
                // then rebuilt by the MY_ROOM_BG_LIST observer.
                LiveBus.getInstance().with(LiveEventKeys.DELETE_ROOM_BG, BaseResponse.class).observe(mLifecycleOwner, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse entity) {
                        roomViewModel.loadMyRoomBgList();
                    }
                });
            }
        }

        /**
         * Marks each free entry as selected only if its id equals the host's current back id, e.g.
         * back id 12 over ids 5, 12, 20 selects only the second, then hands the list to the
         * adapter.
         */
        private void setRoomBg(List<RoomBgEntity.ListBean> entity) {
            for (RoomBgEntity.ListBean datum : entity) {
                datum.setSelect(datum.getId() == MicStatusManager.getInstance().getHostStatus().getBackId());
            }
            mRvFreeAdapter.setNewData(entity);
        }


        private void setMyRoomViewBg(List<MyUserRoomBgEntity.ListBean> result) {
            for (MyUserRoomBgEntity.ListBean listBean : result) {
                // back_id is stored as a String here, so it is parsed before the comparison and a
                // non-numeric value throws NumberFormatException.
                listBean.setSelect(Integer.parseInt(listBean.getBack_id()) == MicStatusManager.getInstance().getHostStatus().getBackId());
            }
            mMyRoomBgAdapter.setNewData(result);
        }

        /**
         * Same marking as setRoomBg for the selected page, comparing each entry's id with the
         * host's back id.
         */
        private void setEssenceSelectRoomRoomBg(List<EssenceSelectRoomEntity.ListBean> result) {
            for (EssenceSelectRoomEntity.ListBean listBean : result) {
                listBean.setSelect(listBean.getId() == MicStatusManager.getInstance().getHostStatus().getBackId());
            }
            mEssenceSelectRoomAdapter.setNewData(result);
        }



        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * Must be called before the user clicks an item, since every change, buy and delete
         * request goes through this view model.
         */
        public void setRoomViewModel(RoomViewModel roomViewModel) {
            this.roomViewModel = roomViewModel;
        }

        /**
         * Inflates a new view on every call with a hint that no backgrounds have been bought yet;
         * the mine adapter uses it as its empty view.
         */
        public View getEmptyView() {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_dynamic_no_result_layout, null, false);
            TextView textView = rootView.findViewById(com.normemex.voice.common.R.id.tv_no_title);
            textView.setText("暂无已购背景哦，快去挑选吧~");
            return rootView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_time_7) {
            } else if (v.getId() == R.id.tv_time_15) {
            } else if (v.getId() == R.id.tv_time_30) {
            }
        }
    }

}
