/*
 * Builds a bottom dialog that shows up to five room ranking lists, each a RecyclerView inside a
 * SmartRefreshLayout on its own ViewPager page. Requests go out through RoomViewModel, and results
 * come back on LiveBus keys, one observer per list, whose update method replaces or appends
 * adapter rows depending on that list's page counter. setViewModel and updateRoomInfo must run
 * before loadAllRankings, onRefresh or setTabType, because those read viewModel and mRoomInfo.
 * updateRoomInfo decides how many pages exist: hosts get five, others the first three. The
 * selected page is kept in currentTab and synced between the ViewPager, three text tabs and the
 * SlidingTabLayout.
 */
package com.normemex.voice.liveroom.ui.beckoning;

import android.view.Gravity;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.statistics.StatisticsTracker;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.common.widget.tablayout.SlidingTabLayout;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.BeckoningListEntity;
import com.normemex.voice.liveroom.data.model.CharmListEntity;
import com.normemex.voice.liveroom.data.model.FensListEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomDialogCallback;
import com.normemex.voice.liveroom.ui.headview.adapter.BeckoningRankListAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.CharmAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.FensItemAdapter;
import com.normemex.voice.liveroom.ui.headview.adapter.RoomListViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the outer type for Builder and declares no members of its own.
 */
public class BeckoningRankDialog extends DialogFragment {

    /**
     * Registers itself as click, page-change, refresh/load-more and room-callback listener, so
     * every event lands on this one instance and shares its page counters and currentTab.
     */
    public static final class Builder extends BaseDialogBuilder.DialogBuilder<Builder> implements View.OnClickListener, ViewPager.OnPageChangeListener, OnRefreshLoadMoreListener, RoomDialogCallback {

        /**
         * Replaced by updateRoomInfo whenever the page set is rebuilt.
         */
        private RoomListViewPagerAdapter pagerAdapter;

        /**
         * Null until setViewModel runs; every request method dereferences it.
         */
        private RoomViewModel viewModel;
        /**
         * Null until updateRoomInfo runs; supplies the room id for requests and the host flag that
         * sets the page count.
         */
        private RoomInfoEntity mRoomInfo;
        private int tabType;
        /**
         * The three text tabs select pages 2, 1 and 0 in onClick; pages 3 and 4 have no text tab.
         */
        private final TextView monthTab;
        private final TextView siteTab;
        private final TextView loveTab;
        private final ViewPager viewPager;
        /**
         * Its order is the page order: 0 beckoning rank, 1 daily fans, 2 monthly fans, 3 daily
         * charm, 4 monthly charm.
         */
        private final List<View> pageViews;
        private final View firstPageView;
        private final View secondPageView;
        private final View thirdPageView;
        private final View fourthPageView;
        private final View fifthPageView;
        private final RecyclerView firstPageList;
        private final RecyclerView secondPageList;
        private final RecyclerView thirdPageList;
        private final RecyclerView fourthPageList;
        private final RecyclerView fifthPageList;
        private final SmartRefreshLayout firstPageRefresh;
        private final SmartRefreshLayout secondPageRefresh;
        private final SmartRefreshLayout thirdPageRefresh;
        private final SmartRefreshLayout fourthPageRefresh;
        private final SmartRefreshLayout fifthPageRefresh;
        /**
         * Each adapter belongs to one page list and is filled only by that page's update method.
         */
        private final BeckoningRankListAdapter beckoningRankAdapter;
        //日榜
        private final FensItemAdapter fensDailyAdapter;
        //月榜
        private final FensItemAdapter fensMonthAdapter;
        //日榜
        private final CharmAdapter charmDailyAdapter;
        //月榜
        private final CharmAdapter charmMonthAdapter;
        /**
         * Log tag for this builder's debug messages.
         */
        private static final String TAG = "FensListDialogBuilder";
        /**
         * A result with fewer rows than this takes the same setEnableLoadMore(false) call as a first page.
         */
        private final int pageSize = 20;
        /**
         * Each title array pairs one title with one page in setViewPager, so host arrays hold five
         * titles for five pages.
         */
        private final String[] hostTabTitlesLive = new String[]{"心动土豪榜", "本日粉丝榜", "本月粉丝榜", "本日魅力榜", "本月魅力榜"};
        private final String[] hostTabTitlesTeam = new String[]{"团战土豪榜", "本日粉丝榜", "本月粉丝榜", "本日魅力榜", "本月魅力榜"};
        /**
         * Guest arrays hold three titles, matching the three pages updateRoomInfo builds for a
         * non-host.
         */
        private final String[] guestTabTitlesLive = new String[]{"心动土豪榜", "本日粉丝榜", "本月粉丝榜"};
        private final String[] guestTabTitlesTeam = new String[]{"团战土豪榜", "本日粉丝榜", "本月粉丝榜"};
        private final SlidingTabLayout tabLayout;
        /**
         * Index of the selected page, 0 to 4; written by onPageSelected and onClick, read by
         * onRefresh and updateTabColors.
         */
        private int currentTab = 0;
        /**
         * loadAllRankings and onRefresh set these to 0; while a counter is 0 its update method
         * replaces the list, otherwise it appends.
         */
        private int fensDailyPage = 0;
        private int fensMonthPage = 0;
        private int beckoningPage = 0;
        private int charmDailyPage = 0;
        private int charmMonthPage = 0;


        /**
         * Subscribes the five result observers first, then inflates the pages, wires adapters and
         * refresh listeners, and attaches the pager with host live titles as a default.
         */
        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_live_room_beckoning_fens);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);

            // When no LifecycleOwner is found, none of the five observers is registered, so
            // request results never reach the lists.
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(activity);
            if (lifecycleOwner != null) {
                // Daily fans results feed page 1 through updateRoomFens with the room_rank list.
                LiveBus.getDefault()
                    .subscribe(LiveEventKeys.FENS_DAY_LIST, FensListEntity.class)
                    .observe(lifecycleOwner, new Observer<FensListEntity>() {
                        @Override
                        public void onChanged(FensListEntity roomFensEntity) {
                            // A null event is ignored, so neither the list nor the refresh
                            // indicator changes.
                            if (roomFensEntity != null) {
                                LogUtils.debug(TAG, "EVENT_UI_SHOW_GET_ROOM_FENS_SITE");
                                updateRoomFens(roomFensEntity.getRoom_rank());
                            }
                        }
                    });
            }

            if (lifecycleOwner != null) {
                // Monthly fans results feed page 2 using getRoom_rank_year.
                LiveBus.getDefault()
                    .subscribe(LiveEventKeys.FENS_MONTH_LIST, FensListEntity.class)
                    .observe(lifecycleOwner, new Observer<FensListEntity>() {
                        @Override
                        public void onChanged(FensListEntity roomFensEntity) {
                            if (roomFensEntity != null) {
                                LogUtils.debug(TAG, "EVENT_UI_SHOW_GET_ROOM_FENS_MONTH");
                                updateRoomFensYear(roomFensEntity.getRoom_rank_year());
                            }
                        }
                    });
            }

            if (lifecycleOwner != null) {
                // Beckoning rank results feed page 0.
                LiveBus.getDefault()
                    .subscribe(LiveEventKeys.BECKONING_RANK_LIST, BeckoningListEntity.class)
                    .observe(lifecycleOwner, new Observer<BeckoningListEntity>() {
                        @Override
                        public void onChanged(BeckoningListEntity beckoningListEntity) {
                            if (beckoningListEntity != null) {
                                LogUtils.debug(TAG, "EVENT_UI_SHOW_GET_ROOM_FENS_MONTH");
                                updateBeckoningListEntity(beckoningListEntity.getList());
                            }
                        }
                    });
            }

            if (lifecycleOwner != null) {
                // Daily charm results feed page 3 using getRoom_rank.
                LiveBus.getDefault()
                    .subscribe(LiveEventKeys.CHARM_DAY_LIST, CharmListEntity.class)
                    .observe(lifecycleOwner, new Observer<CharmListEntity>() {
                        @Override
                        public void onChanged(CharmListEntity charmListEntity) {
                            if (charmListEntity != null) {
                                LogUtils.debug(TAG, "EVENT_UI_SHOW_GET_ROOM_FENS_MONTH");
                                updateCharmListEntity(charmListEntity.getRoom_rank());
                            }
                        }
                    });
            }

            if (lifecycleOwner != null) {
                // Monthly charm results feed page 4 using getRoom_rank_month.
                LiveBus.getDefault()
                    .subscribe(LiveEventKeys.CHARM_MONTH_LIST, CharmListEntity.class)
                    .observe(lifecycleOwner, new Observer<CharmListEntity>() {
                        @Override
                        public void onChanged(CharmListEntity charmListEntity) {
                            if (charmListEntity != null) {
                                LogUtils.debug(TAG, "EVENT_UI_SHOW_GET_ROOM_FENS_MONTH");
                                updateCharmMonthListEntity(charmListEntity.getRoom_rank_month());
                            }
                        }
                    });
            }


            tabLayout = findViewById(R.id.slidingTabLayout);
            pageViews = new ArrayList<>();
            loveTab = findViewById(R.id.tv_love);
            monthTab = findViewById(R.id.tv_month);
            siteTab = findViewById(R.id.tv_site);
            viewPager = findViewById(R.id.vp_fens);
            // All three tabs share onClick, which tells them apart by view id.
            monthTab.setOnClickListener(this);
            siteTab.setOnClickListener(this);
            loveTab.setOnClickListener(this);

            // All five pages inflate the same layout, so each lookup below runs on its own page
            // view to get that page's own rv_fens and srl.
            firstPageView = View.inflate(getContext(), R.layout.dialog_live_room_fens_list, null);
            secondPageView = View.inflate(getContext(), R.layout.dialog_live_room_fens_list, null);
            thirdPageView = View.inflate(getContext(), R.layout.dialog_live_room_fens_list, null);
            fourthPageView = View.inflate(getContext(), R.layout.dialog_live_room_fens_list, null);
            fifthPageView = View.inflate(getContext(), R.layout.dialog_live_room_fens_list, null);

            firstPageList = firstPageView.findViewById(R.id.rv_fens);
            secondPageList = secondPageView.findViewById(R.id.rv_fens);
            thirdPageList = thirdPageView.findViewById(R.id.rv_fens);
            fourthPageList = fourthPageView.findViewById(R.id.rv_fens);
            fifthPageList = fifthPageView.findViewById(R.id.rv_fens);
            firstPageRefresh = firstPageView.findViewById(R.id.srl);
            secondPageRefresh = secondPageView.findViewById(R.id.srl);
            thirdPageRefresh = thirdPageView.findViewById(R.id.srl);
            fourthPageRefresh = fourthPageView.findViewById(R.id.srl);
            fifthPageRefresh = fifthPageView.findViewById(R.id.srl);

            // Every page gets its own header and footer instance, since one view cannot sit in two
            // layouts.
            secondPageRefresh.setRefreshHeader(new TomatoHeader(getActivity()));
            thirdPageRefresh.setRefreshHeader(new TomatoHeader(getActivity()));
            firstPageRefresh.setRefreshHeader(new TomatoHeader(getActivity()));

            secondPageRefresh.setRefreshFooter(new TomatoFooter(getActivity()));
            thirdPageRefresh.setRefreshFooter(new TomatoFooter(getActivity()));
            firstPageRefresh.setRefreshFooter(new TomatoFooter(getActivity()));

            fourthPageRefresh.setRefreshHeader(new TomatoHeader(getActivity()));
            fourthPageRefresh.setRefreshFooter(new TomatoFooter(getActivity()));
            fifthPageRefresh.setRefreshHeader(new TomatoHeader(getActivity()));
            fifthPageRefresh.setRefreshFooter(new TomatoFooter(getActivity()));

            // All five layouts share this listener; onRefresh then chooses the list from
            // currentTab, not from the layout passed in.
            thirdPageRefresh.setOnRefreshLoadMoreListener(this);
            secondPageRefresh.setOnRefreshLoadMoreListener(this);
            firstPageRefresh.setOnRefreshLoadMoreListener(this);
            fourthPageRefresh.setOnRefreshLoadMoreListener(this);
            fifthPageRefresh.setOnRefreshLoadMoreListener(this);

            // Must stay a LinearLayoutManager, because onPageSelected casts each list's layout
            // manager to that type.
            secondPageList.setLayoutManager(new LinearLayoutManager(getContext()));
            fensDailyAdapter = new FensItemAdapter(getContext());
            secondPageList.setHasFixedSize(true);
            secondPageList.setAdapter(fensDailyAdapter);

            thirdPageList.setLayoutManager(new LinearLayoutManager(getContext()));
            fensMonthAdapter = new FensItemAdapter(getContext());
            thirdPageList.setHasFixedSize(true);
            thirdPageList.setAdapter(fensMonthAdapter);

            firstPageList.setLayoutManager(new LinearLayoutManager(getContext()));
            beckoningRankAdapter = new BeckoningRankListAdapter();
            firstPageList.setHasFixedSize(true);
            firstPageList.setAdapter(beckoningRankAdapter);

            fourthPageList.setLayoutManager(new LinearLayoutManager(getContext()));
            charmDailyAdapter = new CharmAdapter();
            fourthPageList.setHasFixedSize(true);
            fourthPageList.setAdapter(charmDailyAdapter);

            fifthPageList.setLayoutManager(new LinearLayoutManager(getContext()));
            charmMonthAdapter = new CharmAdapter();
            fifthPageList.setHasFixedSize(true);
            fifthPageList.setAdapter(charmMonthAdapter);


            // Initial five-page set; updateRoomInfo clears and rebuilds it for the room's host
            // flag.
            pageViews.add(firstPageView);
            pageViews.add(secondPageView);
            pageViews.add(thirdPageView);
            pageViews.add(fourthPageView);
            pageViews.add(fifthPageView);

            pagerAdapter = new RoomListViewPagerAdapter(pageViews);
            // Setting the limit to the page count keeps every page attached while swiping, so
            // lists and scroll positions are not recreated.
            viewPager.setOffscreenPageLimit(pageViews.size());
            viewPager.setAdapter(pagerAdapter);
            // These titles hold until updateRoomInfo or setTabType picks titles for the actual
            // room.
            tabLayout.setViewPager(viewPager, hostTabTitlesLive);

            // A tap on a daily charm row only records a statistics event.
            charmDailyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    StatisticsTracker.trackEvent("H8");

                }
            });


            // A tap on a monthly fans row only records the same statistics event.
            fensMonthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    StatisticsTracker.trackEvent("H8");
                }
            });
        }

        /**
         * mRoomInfo must already be set by updateRoomInfo, otherwise isIs_host() is called on
         * null. tabType 1 picks the "live" titles, and any other value picks the "team" titles.
         */
        public Builder setTabType(int tabType) {
            // The title chosen here replaces the one updateRoomInfo picked from getGameId.
            this.tabType = tabType;
            if (mRoomInfo.isIs_host()) {
                if (tabType == 1) {
                    tabLayout.setViewPager(viewPager, hostTabTitlesLive);
                } else {
                    tabLayout.setViewPager(viewPager, hostTabTitlesTeam);
                }
            } else {
                if (tabType == 1) {
                    tabLayout.setViewPager(viewPager, guestTabTitlesLive);
                } else {
                    tabLayout.setViewPager(viewPager, guestTabTitlesTeam);
                }
            }
            // Returns the builder so calls can be chained.
            return this;
        }

        /**
         * Fills page 2 (monthly fans). With counter 0 the rows replace the list, the refresh
         * spinner stops and load-more is turned off; with a non-zero counter rows are appended and
         * the load-more spinner stops.
         */
        private void updateRoomFensYear(List list) {
            if (fensMonthPage == 0) {
                fensMonthAdapter.setNewData(list);
                thirdPageRefresh.finishRefresh();
                thirdPageRefresh.setEnableLoadMore(false);
            } else {
                fensMonthAdapter.addData(list);
                thirdPageRefresh.finishLoadMore();
            }
            // list must be non-null, as the observers pass the getter result unchecked. Example:
            // an appended page of 12 rows, below 20, turns load-more off, while one of 20 leaves
            // it as it was.
            if (list.size() < pageSize) {
                thirdPageRefresh.setEnableLoadMore(false);
            }
        }

        /**
         * Same replace-or-append rule as updateRoomFensYear, for page 1 (daily fans) and its
         * counter fensDailyPage.
         */
        private void updateRoomFens(List list) {
            if (fensDailyPage == 0) {
                fensDailyAdapter.setNewData(list);
                secondPageRefresh.finishRefresh();
                secondPageRefresh.setEnableLoadMore(false);
            } else {
                fensDailyAdapter.addData(list);
                secondPageRefresh.finishLoadMore();
            }
            if (list.size() < pageSize) {
                secondPageRefresh.setEnableLoadMore(false);
            }
        }

        /**
         * Same replace-or-append rule, for page 0 (beckoning rank) and its counter beckoningPage.
         */
        private void updateBeckoningListEntity(List list) {
            if (beckoningPage == 0) {
                beckoningRankAdapter.setNewData(list);
                firstPageRefresh.finishRefresh();
                firstPageRefresh.setEnableLoadMore(false);
            } else {
                beckoningRankAdapter.addData(list);
                firstPageRefresh.finishLoadMore();
            }
            if (list.size() < pageSize) {
                firstPageRefresh.setEnableLoadMore(false);
            }
        }

        /**
         * Same replace-or-append rule, for page 3 (daily charm) and its counter charmDailyPage.
         */
        private void updateCharmListEntity(List list) {
            if (charmDailyPage == 0) {
                charmDailyAdapter.setNewData(list);
                fourthPageRefresh.finishRefresh();
                fourthPageRefresh.setEnableLoadMore(false);
            } else {
                charmDailyAdapter.addData(list);
                fourthPageRefresh.finishLoadMore();
            }
            if (list.size() < pageSize) {
                fourthPageRefresh.setEnableLoadMore(false);
            }
        }

        /**
         * Same replace-or-append rule, for page 4 (monthly charm) and its counter charmMonthPage.
         */
        private void updateCharmMonthListEntity(List list) {
            if (charmMonthPage == 0) {
                charmMonthAdapter.setNewData(list);
                fifthPageRefresh.finishRefresh();
                fifthPageRefresh.setEnableLoadMore(false);
            } else {
                charmMonthAdapter.addData(list);
                fifthPageRefresh.finishLoadMore();
            }
            if (list.size() < pageSize) {
                fifthPageRefresh.setEnableLoadMore(false);
            }
        }

        /**
         * Required by ViewPager.OnPageChangeListener; scroll progress is not used.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Records the new page, recolors the tabs, then rebinds only the rows on screen with
         * payload -1. Example: visible rows 3 to 9 give notifyItemRangeChanged(3, 7, -1). An empty
         * list reports first as -1, so nothing is notified.
         */
        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            updateTabColors();
            LogUtils.debug(TAG, "onPageSelected_____________________" + position);
            if (position == 0) {
                // The cast relies on the LinearLayoutManager set in the constructor.
                int first = ((LinearLayoutManager) firstPageList.getLayoutManager()).findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) firstPageList.getLayoutManager()).findLastVisibleItemPosition();
                if (first >= 0) beckoningRankAdapter.notifyItemRangeChanged(first, last - first + 1, -1);
            } else if (position == 1) {
                int first = ((LinearLayoutManager) secondPageList.getLayoutManager()).findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) secondPageList.getLayoutManager()).findLastVisibleItemPosition();
                if (first >= 0) fensDailyAdapter.notifyItemRangeChanged(first, last - first + 1, -1);
            } else if (position == 2) {
                int first = ((LinearLayoutManager) thirdPageList.getLayoutManager()).findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) thirdPageList.getLayoutManager()).findLastVisibleItemPosition();
                if (first >= 0) fensMonthAdapter.notifyItemRangeChanged(first, last - first + 1, -1);
            } else if (position == 3) {
                int first = ((LinearLayoutManager) fourthPageList.getLayoutManager()).findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) fourthPageList.getLayoutManager()).findLastVisibleItemPosition();
                if (first >= 0) charmDailyAdapter.notifyItemRangeChanged(first, last - first + 1, -1);
            } else if (position == 4) {
                int first = ((LinearLayoutManager) fifthPageList.getLayoutManager()).findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) fifthPageList.getLayoutManager()).findLastVisibleItemPosition();
                if (first >= 0) charmMonthAdapter.notifyItemRangeChanged(first, last - first + 1, -1);
            }
        }

        /**
         * Required by the interface; scroll state is not used.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * Highlights the text tab matching currentTab and clears the others; for pages 3 and 4 all
         * three stay unhighlighted. Background 0 removes the drawable.
         */
        private void updateTabColors() {
            monthTab.setTextColor(getColor(currentTab == 2 ? R.color.fanqie_primary_color : R.color.room_color_999999));
            monthTab.setBackgroundResource(currentTab == 2 ? R.drawable.tab_fens_item_select : 0);
            siteTab.setTextColor(getColor(currentTab == 1 ? R.color.fanqie_primary_color : R.color.room_color_999999));
            siteTab.setBackgroundResource(currentTab == 1 ? R.drawable.tab_fens_item_select : 0);
            loveTab.setTextColor(getColor(currentTab == 0 ? R.color.fanqie_primary_color : R.color.room_color_999999));
            loveTab.setBackgroundResource(currentTab == 0 ? R.drawable.tab_fens_item_select : 0);

            // Runs on each selection, so pages 1, 2 and 3 each log their event every time they are
            // chosen; pages 0 and 4 log none.
            if (currentTab == 1) {
                StatisticsTracker.trackEvent("E8");
            } else if (currentTab == 2) {
                StatisticsTracker.trackEvent("E9");
            } else if (currentTab == 3) {
                StatisticsTracker.trackEvent("E10");
            }
        }

        /**
         * Maps the tapped tab to a page and moves the pager there; moving to another page fires
         * onPageSelected, which recolors the tabs.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_site) {
                currentTab = 1;
            } else if (v.getId() == R.id.tv_month) {
                currentTab = 2;
            } else if (v.getId() == R.id.tv_love) {
                currentTab = 0;
            }
            // Read before setCurrentItem, because ViewPager fires no selection event when the page
            // does not change, and that case must recolor explicitly.
            int previousTab = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentTab);
            if (previousTab == currentTab) {
                updateTabColors();
            }
        }

        /**
         * Stops both indicators at once without sending any request, so a load-more gesture adds
         * no rows.
         */
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }

        /**
         * Stops the refresh spinner and re-enables load-more for one layout: case 0 is page 0,
         * case 1 page 2, case 2 page 1, and cases 3 and 4 pages 3 and 4.
         */
        private void finishRefreshing(int page) {
            switch (page) {
                case 0: {
                    firstPageRefresh.finishRefresh();
                    firstPageRefresh.setEnableLoadMore(true);
                    break;
                }
                case 1: {
                    thirdPageRefresh.finishRefresh();
                    thirdPageRefresh.setEnableLoadMore(true);
                    break;
                }
                case 2: {
                    secondPageRefresh.finishRefresh();
                    secondPageRefresh.setEnableLoadMore(true);
                    break;
                }
                case 3: {
                    fourthPageRefresh.finishRefresh();
                    fourthPageRefresh.setEnableLoadMore(true);
                    break;
                }
                case 4: {
                    fifthPageRefresh.finishRefresh();
                    fifthPageRefresh.setEnableLoadMore(true);
                    break;
                }
            }
        }


        /**
         * Resets all counters to 0 so each incoming result replaces its list, then issues all five
         * requests at once; results arrive through the constructor's observers in any order.
         */
        public void loadAllRankings() {
            fensDailyPage = 0;
            fensMonthPage = 0;
            beckoningPage = 0;
            charmDailyPage = 0;
            charmMonthPage = 0;
            // The page argument here is fensMonthPage, which was just reset to 0 with the others.
            viewModel.getGameUserRankList(mRoomInfo.getRid(), fensMonthPage, pageSize);
            viewModel.getRoomHotRank(mRoomInfo.getRid(), fensDailyPage, pageSize);
            viewModel.getRoomHotRankMonth(mRoomInfo.getRid(), fensMonthPage, pageSize);
            viewModel.getRoomCharmRank(mRoomInfo.getRid(), charmDailyPage, pageSize);
            viewModel.getRoomCharmRankMonth(mRoomInfo.getRid(), charmMonthPage, pageSize);
        }

        /**
         * RoomDialogCallback hook with no body; reloading goes through loadAllRankings or
         * pull-to-refresh.
         */
        @Override
        public void refresh() {

        }

        /**
         * Sends one request for currentTab with its counter reset to 0, so the answer replaces the
         * list and stops the spinner in the update method. Example: pulling on page 3 calls
         * getRoomCharmRank(rid, 0, 20).
         */
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            if (currentTab == 0) {
                beckoningPage = 0;
                viewModel.getGameUserRankList(mRoomInfo.getRid(), fensMonthPage, pageSize);
            }
            if (currentTab == 1) {
                fensDailyPage = 0;
                viewModel.getRoomHotRank(mRoomInfo.getRid(), fensDailyPage, pageSize);
            }
            if (currentTab == 2) {
                fensMonthPage = 0;
                viewModel.getRoomHotRankMonth(mRoomInfo.getRid(), fensMonthPage, pageSize);
            }
            if (currentTab == 3) {
                charmDailyPage = 0;
                viewModel.getRoomCharmRank(mRoomInfo.getRid(), charmDailyPage, pageSize);
            }
            if (currentTab == 4) {
                charmMonthPage = 0;
                viewModel.getRoomCharmRankMonth(mRoomInfo.getRid(), charmMonthPage, pageSize);
            }
        }

        /**
         * Passes the base builder's dialog straight through.
         */
        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * Rebuilds pages for the room: three for guests, five for hosts, with titles chosen by
         * getGameId, 1 picking the live set. Title count always matches page count, since host
         * arrays have five entries and guest arrays three.
         */
        @Override
        public void updateRoomInfo(RoomInfoEntity roomInfo, boolean online) {
            this.mRoomInfo = roomInfo;

            boolean isSingedHost = mRoomInfo.isIs_host();
            // Pages are re-added in the fixed order so indices 0 to 4 keep their meaning for
            // currentTab and onPageSelected.
            pageViews.clear();
            pageViews.add(firstPageView);
            pageViews.add(secondPageView);
            pageViews.add(thirdPageView);

            if (isSingedHost) {
                pageViews.add(fourthPageView);
                pageViews.add(fifthPageView);
                // Five tabs get a fixed width of 110 without equal spacing; three guest tabs share
                // the width equally.
                tabLayout.setTabWidth(110);
                tabLayout.setTabSpaceEqual(false);
            } else {
                tabLayout.setTabWidth(0);
                tabLayout.setTabSpaceEqual(true);
            }

            pagerAdapter = new RoomListViewPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
            // The page listener is registered only here, so swipes update currentTab only after
            // updateRoomInfo has run.
            viewPager.addOnPageChangeListener(this);
            if (isSingedHost) {
                if (mRoomInfo.getGameId() == 1) {
                    tabLayout.setViewPager(viewPager, hostTabTitlesLive);
                } else {
                    tabLayout.setViewPager(viewPager, hostTabTitlesTeam);
                }
            } else {
                if (mRoomInfo.getGameId() == 1) {
                    tabLayout.setViewPager(viewPager, guestTabTitlesLive);
                } else {
                    tabLayout.setViewPager(viewPager, guestTabTitlesTeam);
                }
            }
        }

        /**
         * Casts to RoomViewModel; any other AbsViewModel subclass makes this throw
         * ClassCastException.
         */
        @Override
        public void setViewModel(AbsViewModel viewModel0) {
            viewModel = (RoomViewModel) viewModel0;
        }

        /**
         * RoomDialogCallback hook with no body; room type changes do not affect this dialog.
         */
        @Override
        public void resetRoomType(int type) {

        }
    }
}
