/*
 * Shows a bottom-anchored dialog with up to four paged ranking lists for a room: daily and monthly
 * fan lists, plus daily and monthly charm lists that only a signed host sees. The Builder
 * subscribes to four LiveBus events in its constructor, and each event feeds one list's update
 * method. Paging requests go out through RoomViewModel, either all at once from setData or one
 * list at a time from the pull-to-refresh and load-more callbacks of the currently selected page.
 * setViewModel and updateRoomInfo must run before setData or any refresh gesture, because those
 * paths read the view model and the room id. Tab clicks and page swipes both write currentPage,
 * which picks the list that a refresh or load-more gesture targets.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.statistics.StatisticsTracker;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.constant.LiveBusKeys;
import com.normemex.voice.liveroom.data.model.CharmListEntity;
import com.normemex.voice.liveroom.data.model.FensListEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.contract.RoomPanelContract;
import com.normemex.voice.liveroom.ui.headview.adapter.CharmAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.FensItemAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.RoomListViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The outer DialogFragment declares no members of its own; the nested Builder builds the dialog
 * and holds all of its state and logic.
 */
public class FensListDialog extends DialogFragment {

    /**
     * Acts as the dialog's tab-click, page-change and refresh/load-more listener, and as the room
     * panel contract. Every SmartRefreshLayout routes its gestures back here, and currentPage
     * decides which list each gesture applies to.
     */
    public static final class Builder
            extends BaseDialogBuilder.DialogBuilder<Builder>
            implements
            View.OnClickListener
            , ViewPager.OnPageChangeListener
            , OnRefreshLoadMoreListener
            , RoomPanelContract {

        private static final String TAG = "FensListDialogBuilder";


        /**
         * All four pages share one layout, so each page has its own refresh layout, RecyclerView
         * and adapter, and the fields below come in matching groups of four.
         */
        private final ViewPager vpFens;
        private final TextView tvSite;
        private final TextView tvMonth;
        private final View viewSite;
        private final View viewMonth;
        private final View dayCharmView;
        private final View monCharmView;
        private final SlidingTabLayout slidingTabLayout;
        private final SmartRefreshLayout srlMonth;
        private final SmartRefreshLayout srlSite;
        private final SmartRefreshLayout dayCharmSrl;
        private final SmartRefreshLayout monCharmSrl;
        private final RecyclerView rvMonth;
        private final RecyclerView rvSite;
        private final RecyclerView dayCharmRv;
        private final RecyclerView monCharmRv;
        private final FensItemAdapter siteAdapter;
        private final FensItemAdapter monthAdapter;
        private final CharmAdapter dayCharmAdapter;
        private final CharmAdapter monCharmAdapter;

        /**
         * Holds the pages handed to the ViewPager. It is rebuilt on each updateRoomInfo call and
         * holds either two or four views, depending on host status.
         */
        private final List<View> views;
        private RoomListViewPagerAdapter listViewPagerAdapter;
        private RoomViewModel roomViewModel;

        /**
         * Index of the selected page: 0 daily fans, 1 monthly fans, 2 daily charm, 3 monthly
         * charm. The same numbering is used by onLoadMore, onRefresh, changeState and
         * onPageSelected.
         */
        private int currentPage = 0;//当前所在页签
        /**
         * Each list has its own zero-based request page counter. A value of 0 makes the matching
         * update method replace the list, and any higher value makes it append.
         */
        private int sitePage = 0;//当前位置页签page
        private int monthPage = 0;//月份页签page
        private int dayCharmPage = 0;
        private int monCharmPage = 0;

        /**
         * Supplies the room id for every list request. It stays null until updateRoomInfo runs.
         */
        private RoomInfoEntity roomInfoEntity;
        /**
         * The tab titles must match the order and count of the views list: four titles for a host
         * and the first two otherwise.
         */
        private final String[] titles = {"本日粉丝榜", "本月粉丝榜", "本日魅力榜", "本月魅力榜"};
        private final String[] normalTitles = {"本日粉丝榜", "本月粉丝榜"};

        /**
         * Sets up the dialog window, registers the four data observers, inflates the four pages
         * and attaches their refresh layouts and adapters. No request is sent here; data arrives
         * only after setData or a refresh gesture.
         */
        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_fens);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(80);
            setBackgroundDimEnabled(true);
            // If no lifecycle owner is found for the activity, none of the four observers is
            // registered, and the lists never receive data.
            LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(activity);
            if (owner != null) {
                LiveBus.get()
                        .with(LiveBusKeys.EVENT_UI_SHOW_GET_ROOM_FENS_SITE, FensListEntity.class)
                        .observe(owner, new Observer<FensListEntity>() {
                            @Override
                            public void onChanged(FensListEntity fensListEntity) {
                                if (fensListEntity != null) {
                                    //页面显示
                                    LogUtils.log(TAG, "EVENT_UI_SHOW_GET_ROOM_FENS_SITE");
                                    // The daily fan list reads the entity's room_rank field.
                                    updateViewSite(fensListEntity.getRoom_rank());
                                }
                            }
                        });
            }
            if (owner != null) {
                LiveBus.get()
                        .with(LiveBusKeys.EVENT_UI_SHOW_GET_ROOM_FENS_MONTH, FensListEntity.class)
                        .observe(owner, new Observer<FensListEntity>() {
                            @Override
                            public void onChanged(FensListEntity fensListEntity) {
                                if (fensListEntity != null) {
                                    //页面显示
                                    LogUtils.log(TAG, "EVENT_UI_SHOW_GET_ROOM_FENS_MONTH");
                                    // The monthly fan list reads the room_rank_year field of the
                                    // same entity type, not a month-named field.
                                    updateViewMonth(fensListEntity.getRoom_rank_year());
                                }
                            }
                        });
            }
            if (owner != null) {
                LiveBus.get().with(LiveBusKeys.EVENT_UI_SHOW_GET_ROOM_CHARM_DAY, CharmListEntity.class)
                        .observe(owner, new Observer<CharmListEntity>() {
                            @Override
                            public void onChanged(CharmListEntity data) {
                                if (data != null) {
                                    LogUtils.log(TAG, "EVENT_UI_SHOW_GET_ROOM_FENS_MONTH");
                                    // The daily charm list reads room_rank from CharmListEntity.
                                    updateDayCharmData(data.getRoom_rank());
                                }
                            }
                        });
            }
            if (owner != null) {
                LiveBus.get().with(LiveBusKeys.EVENT_UI_SHOW_GET_ROOM_CHARM_MONTH, CharmListEntity.class)
                        .observe(owner, new Observer<CharmListEntity>() {
                            @Override
                            public void onChanged(CharmListEntity data) {
                                if (data != null) {
                                    LogUtils.log(TAG, "EVENT_UI_SHOW_GET_ROOM_FENS_MONTH");
                                    // The monthly charm list reads room_rank_month.
                                    updateMonCharmData(data.getRoom_rank_month());
                                }
                            }
                        });
            }
            slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
            views = new ArrayList<>();

            tvMonth = (TextView) findViewById(R.id.tv_month);
            tvSite = (TextView) findViewById(R.id.tv_site);
            vpFens = (ViewPager) findViewById(R.id.vp_fens);
            tvMonth.setOnClickListener(this);
            tvSite.setOnClickListener(this);

            // The same list layout is inflated four times, so the lookups of rv_fens and srl below
            // resolve to a separate widget in each page.
            viewSite = View.inflate(getContext(), R.layout.dialog_live_room_fens_list, null);
            viewMonth = View.inflate(getContext(), R.layout.dialog_live_room_fens_list, null);
            dayCharmView = View.inflate(getContext(), R.layout.dialog_live_room_fens_list, null);
            monCharmView = View.inflate(getContext(), R.layout.dialog_live_room_fens_list, null);


            rvMonth = viewMonth.findViewById(R.id.rv_fens);
            rvSite = viewSite.findViewById(R.id.rv_fens);
            dayCharmRv = dayCharmView.findViewById(R.id.rv_fens);
            monCharmRv = monCharmView.findViewById(R.id.rv_fens);

            srlSite = viewSite.findViewById(R.id.srl);
            srlMonth = viewMonth.findViewById(R.id.srl);
            dayCharmSrl = dayCharmView.findViewById(R.id.srl);
            monCharmSrl = monCharmView.findViewById(R.id.srl);

            // Each refresh layout gets its own header and footer instances, since one indicator
            // view is not shared across the four layouts.
            srlMonth.setRefreshHeader((RefreshHeader) new TomatoHeader(getActivity()));
            srlMonth.setRefreshFooter((RefreshFooter) new TomatoFooter(getActivity()));

            srlSite.setRefreshHeader((RefreshHeader) new TomatoHeader(getActivity()));
            srlSite.setRefreshFooter((RefreshFooter) new TomatoFooter(getActivity()));

            dayCharmSrl.setRefreshHeader((RefreshHeader) new TomatoHeader(getActivity()));
            dayCharmSrl.setRefreshFooter((RefreshFooter) new TomatoFooter(getActivity()));

            monCharmSrl.setRefreshHeader((RefreshHeader) new TomatoHeader(getActivity()));
            monCharmSrl.setRefreshFooter((RefreshFooter) new TomatoFooter(getActivity()));

            // All four layouts report to this Builder, so the callbacks cannot tell which layout
            // fired. They rely on currentPage matching the visible page.
            srlMonth.setOnRefreshLoadMoreListener(this);
            srlSite.setOnRefreshLoadMoreListener(this);
            dayCharmSrl.setOnRefreshLoadMoreListener(this);
            monCharmSrl.setOnRefreshLoadMoreListener(this);

            rvSite.setLayoutManager(new LinearLayoutManager(getContext()));
            siteAdapter = new FensItemAdapter(getContext());
            // Rows are not expected to change the RecyclerView's size, so adapter changes need not
            // trigger a full relayout of the list.
            rvSite.setHasFixedSize(true);
            rvSite.setAdapter(siteAdapter);

            rvMonth.setLayoutManager(new LinearLayoutManager(getContext()));
            monthAdapter = new FensItemAdapter(getContext());
            rvMonth.setHasFixedSize(true);
            rvMonth.setAdapter(monthAdapter);

            dayCharmRv.setLayoutManager(new LinearLayoutManager(getContext()));
            dayCharmAdapter = new CharmAdapter(getContext());
            dayCharmRv.setHasFixedSize(true);
            dayCharmRv.setAdapter(dayCharmAdapter);

            monCharmRv.setLayoutManager(new LinearLayoutManager(getContext()));
            monCharmAdapter = new CharmAdapter(getContext());
            monCharmRv.setHasFixedSize(true);
            monCharmRv.setAdapter(monCharmAdapter);

            // Only the daily charm and monthly fan adapters get item click handlers, and each
            // click only reports a statistics event. Taps on the other two lists run no code from
            // this class.
            dayCharmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    StatisticsTracker.onEvent("H8");
                }
            });
            monthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    StatisticsTracker.onEvent("H8");
                }
            });
        }

        /**
         * Applies one reply for the monthly fan list. Page 0 replaces the rows, ends the refresh
         * animation and re-enables load-more, while later pages append and end the load-more
         * animation.
         */
        private void updateViewMonth(List data) {
            if (monthPage == 0) {
                monthAdapter.setNewData(data);
                srlMonth.finishRefresh();
                srlMonth.setEnableLoadMore(true);
            } else {
                monthAdapter.addData(data);
                srlMonth.finishLoadMore();
            }
            // A reply shorter than the 15 rows asked for in every request is treated as the last
            // one, and setEnableLoadMore(false) follows, even on page 0. The page size must change here and in
            // every request together.
            if (data.size() < 15) {
                srlMonth.setEnableLoadMore(false);
            }
        }

        /**
         * Same page-0-replace or append rule as the monthly list, driven by sitePage. For example,
         * a first reply of 15 rows keeps load-more on, and the next reply of 9 rows is appended
         * and turns it off.
         */
        private void updateViewSite(List data) {
            if (sitePage == 0) {
                siteAdapter.setNewData(data);
                srlSite.finishRefresh();
                srlSite.setEnableLoadMore(true);
            } else {
                siteAdapter.addData(data);
                srlSite.finishLoadMore();
            }
            // The same 15-row short-page rule applies here, so a page-0 reply of fewer rows turns
            // off the load-more that was just enabled.
            if (data.size() < 15) {
                srlSite.setEnableLoadMore(false);
            }
        }

        /**
         * Daily charm counterpart, driven by dayCharmPage, with the same 15-row end-of-list check.
         */
        private void updateDayCharmData(List data) {
            if (dayCharmPage == 0) {
                dayCharmAdapter.setNewData(data);
                dayCharmSrl.finishRefresh();
                dayCharmSrl.setEnableLoadMore(true);
            } else {
                dayCharmAdapter.addData(data);
                dayCharmSrl.finishLoadMore();
            }
            if (data.size() < 15) {
                dayCharmSrl.setEnableLoadMore(false);
            }
        }

        /**
         * Monthly charm counterpart, driven by monCharmPage, with the same 15-row end-of-list
         * check.
         */
        private void updateMonCharmData(List data) {
            if (monCharmPage == 0) {
                monCharmAdapter.setNewData(data);
                monCharmSrl.finishRefresh();
                monCharmSrl.setEnableLoadMore(true);
            } else {
                monCharmAdapter.addData(data);
                monCharmSrl.finishLoadMore();
            }
            if (data.size() < 15) {
                monCharmSrl.setEnableLoadMore(false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            currentPage = i;

            changeState();

            LogUtils.log(TAG, "onPageSelected_____________________" + i);

            if (i == 0) {
                // Each branch redraws only the on-screen rows. For example, first 2 and last 6
                // gives notifyItemRangeChanged(2, 5, -1), and the -1 payload lets the adapter do a
                // partial rebind.
                int firstPosition = ((LinearLayoutManager) rvSite.getLayoutManager()).findFirstVisibleItemPosition();
                int lastPosition = ((LinearLayoutManager) rvSite.getLayoutManager()).findLastVisibleItemPosition();
                // findFirstVisibleItemPosition returns a negative value when no row is laid out,
                // for example on an empty list, so the rebind is skipped then.
                if (firstPosition >= 0) siteAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1, -1);
            } else if (i == 1) {
                int firstPosition = ((LinearLayoutManager) rvMonth.getLayoutManager()).findFirstVisibleItemPosition();
                int lastPosition = ((LinearLayoutManager) rvMonth.getLayoutManager()).findLastVisibleItemPosition();
                if (firstPosition >= 0) monthAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1, -1);
            } else if (i == 2) {
                int firstPosition = ((LinearLayoutManager) dayCharmRv.getLayoutManager()).findFirstVisibleItemPosition();
                int lastPosition = ((LinearLayoutManager) dayCharmRv.getLayoutManager()).findLastVisibleItemPosition();
                if (firstPosition >= 0) dayCharmAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1, -1);
            } else if (i == 3) {
                int firstPosition = ((LinearLayoutManager) monCharmRv.getLayoutManager()).findFirstVisibleItemPosition();
                int lastPosition = ((LinearLayoutManager) monCharmRv.getLayoutManager()).findLastVisibleItemPosition();
                if (firstPosition >= 0) monCharmAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1, -1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        /**
         * Highlights only the two fan tab labels, tv_site for page 0 and tv_month for page 1, and
         * reports a statistics event for pages 0, 1 and 2. Page 3 leaves both labels plain and
         * reports nothing.
         */
        private void changeState() {
            tvMonth.setTextColor(getColor(this.currentPage == 1 ? R.color.fanqie_primary_color : R.color.room_color_999999));
            tvMonth.setBackgroundResource(this.currentPage == 1 ? R.drawable.tab_fens_item_select : 0);

            tvSite.setTextColor(getColor(this.currentPage == 0 ? R.color.fanqie_primary_color : R.color.room_color_999999));
            tvSite.setBackgroundResource(this.currentPage == 0 ? R.drawable.tab_fens_item_select : 0);
            if (currentPage == 0) {
                StatisticsTracker.onEvent("E8");//房间内粉丝榜日榜
            } else if (currentPage == 1) {
                StatisticsTracker.onEvent("E9");//房间内粉丝榜月榜
            } else if (currentPage == 2) {
                StatisticsTracker.onEvent("E10");
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_site) {
                currentPage = 0;
            } else if (v.getId() == R.id.tv_month) {
                currentPage = 1;
            }

            int previousPage = vpFens.getCurrentItem();
            vpFens.setCurrentItem(currentPage);
            // ViewPager does not call onPageSelected when the item does not change, so changeState
            // is called directly in that case to still restyle the tabs and send the event.
            if (previousPage == currentPage) {
                changeState();
            }
        }

        //加载更多
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Advances only the selected list's counter before requesting. For example, a second
            // load-more on the daily fan page asks for page 2 with 15 rows. The call needs
            // updateRoomInfo and setViewModel to have run first.
            if (currentPage == 0) {
                sitePage++;
                roomViewModel.getFensDayList(roomInfoEntity.getRid(), sitePage, 15);
            }
            if (currentPage == 1) {
                monthPage++;
                roomViewModel.getFensMonthList(roomInfoEntity.getRid(), monthPage, 15);
            }
            if (currentPage == 2) {
                dayCharmPage++;
                roomViewModel.getCharmDayList(roomInfoEntity.getRid(), dayCharmPage, 15);
            }
            if (currentPage == 3) {
                monCharmPage++;
                roomViewModel.getCharmMonthList(roomInfoEntity.getRid(), monCharmPage, 15);
            }
        }

        /**
         * Restarts all four lists from page 0 and requests every list at once, so the full dialog
         * reloads. It does nothing until both updateRoomInfo and setViewModel have supplied their
         * values.
         */
        public void setData() {
            if (roomInfoEntity == null) {
                return;
            }
            if (roomViewModel == null) {
                return;
            }
            // The counters are reset before the requests so that each reply takes the replace path
            // in its update method, not the append path.
            sitePage = 0;
            monthPage = 0;
            dayCharmPage = 0;
            monCharmPage = 0;
            roomViewModel.getFensDayList(roomInfoEntity.getRid(), sitePage, 15);
            roomViewModel.getFensMonthList(roomInfoEntity.getRid(), monthPage, 15);
            roomViewModel.getCharmDayList(roomInfoEntity.getRid(), dayCharmPage, 15);
            roomViewModel.getCharmMonthList(roomInfoEntity.getRid(), monCharmPage, 15);
        }

        //刷新
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Resets only the selected list to page 0 and requests it again, so its reply replaces
            // the rows and re-enables load-more. Like onLoadMore, it reads roomInfoEntity and
            // roomViewModel without a null check.
            if (currentPage == 0) {
                sitePage = 0;
                roomViewModel.getFensDayList(roomInfoEntity.getRid(), sitePage, 15);
            }
            if (currentPage == 1) {
                monthPage = 0;
                roomViewModel.getFensMonthList(roomInfoEntity.getRid(), monthPage, 15);
            }
            if (currentPage == 2) {
                dayCharmPage = 0;
                roomViewModel.getCharmDayList(roomInfoEntity.getRid(), dayCharmPage, 15);
            }
            if (currentPage == 3) {
                monCharmPage = 0;
                roomViewModel.getCharmMonthList(roomInfoEntity.getRid(), monCharmPage, 15);
            }
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void updateRoomInfo(RoomInfoEntity data, boolean isHost) {
            this.roomInfoEntity = data;
            boolean isRoomHost = data.isSingedHost();
            //只有厅主才可以查看魅力榜
            views.clear();
            views.add(viewSite);
            views.add(viewMonth);
            // With four tabs, equal spacing is turned off and a fixed tab width of 110 is set.
            // With two tabs, the tabs share the width equally and the width is reset to 0.
            if (isRoomHost) {
                views.add(dayCharmView);
                views.add(monCharmView);
                slidingTabLayout.setTabSpaceEqual(false);
                slidingTabLayout.setTabWidth(110);
            } else {
                slidingTabLayout.setTabSpaceEqual(true);
                slidingTabLayout.setTabWidth(0);
            }
            // A new adapter is built on each call, so a change in host status changes the page
            // count the next time this method runs.
            listViewPagerAdapter = new RoomListViewPagerAdapter(views);
            vpFens.setAdapter(listViewPagerAdapter);
            vpFens.addOnPageChangeListener(this);
            // The offscreen limit equals the page count, so every page stays attached and keeps
            // its rows and scroll position when the user switches tabs.
            vpFens.setOffscreenPageLimit(views.size());
            if (isRoomHost) {
                // The titles array is chosen to match the views list just built, so tab index and
                // page index stay aligned.
                slidingTabLayout.setViewPager(vpFens, titles);
            
            } else {
                slidingTabLayout.setViewPager(vpFens, normalTitles);
            }
        }

        @Override
        public void refresh() {

        }

        @Override
        public void resetRoomType(int roomType) {

        }

        @Override
        public void setViewModel(AbsViewModel viewModel) {
            roomViewModel = (RoomViewModel) viewModel;
        }

    }
}
