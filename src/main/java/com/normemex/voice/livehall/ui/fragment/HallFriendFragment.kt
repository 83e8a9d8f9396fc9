/*
 * Shows the home friend list in a pull-to-refresh layout. Pages are loaded through
 * HallViewModel.loadFriendList with the current page and sex, and results arrive on the LiveBus
 * key friendListKey. Refresh resets page to 0 and load-more increments it before each request, and
 * the result observer reads that same field to choose between replacing and appending the list.
 * The "showScreen" event opens ScreenDialog, and its "screen" event sets a new filter and restarts
 * from page 0. Three image buttons open OnLineMatchingActivity or a MatchingDialog.
 */
package com.normemex.voice.livehall.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.utils.NetworkUtils
import com.normemex.voice.common.utils.ToastUtils
import com.normemex.voice.common.utils.sp.AppCnfSpHelper
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.common.widget.TomatoHeader
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.RoomOnLineEntity
import com.normemex.voice.livehall.ui.activitys.OnLineMatchingActivity
import com.normemex.voice.livehall.ui.adapter.FriendListAdapter
import com.normemex.voice.livehall.ui.dialog.MatchingDialog
import com.normemex.voice.livehall.ui.dialog.ScreenDialog
import com.normemex.voice.livehall.ui.vm.HallViewModel

/**
 * 首页
 */
class HallFriendFragment : AbsLifecycleFragment<HallViewModel>(), OnRefreshLoadMoreListener {
    companion object {
        fun newInstance(): HallFriendFragment {
            val args = Bundle()
            val fragment = HallFriendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This is the zero-based page of the latest request. It is changed before the request is sent
     * and read again when the result arrives.
     */
    var page: Int = 0//页码 
    lateinit var adapter: FriendListAdapter

    /**
     * Read from AppCnfSpHelper once, when the fragment is created. After that, only the "screen"
     * event changes it.
     */
    var sex = AppCnfSpHelper.getInstance().screenSex
    override fun getLayoutResId(): Int {
        return R.layout.hall_fragment_home_friend
    }

    override fun initView(state: Bundle?) {
        super.initView(state)

        requireView().findViewById<SmartRefreshLayout>(R.id.srl).tag = 1

        requireView().findViewById<ImageView>(R.id.online).setOnClickListener {
            var intent = Intent(activity, OnLineMatchingActivity::class.java)
            startActivity(intent)
        }
        // With no connection, a toast is shown and no dialog opens. The two match buttons differ
        // only in the argument, 1 or 2, and the fragment tag.
        requireView().findViewById<ImageView>(R.id.party).setOnClickListener {
            EventTracker.onEvent("P2")
            if (NetworkUtils.isConnected()) {
                matchingDialog = MatchingDialog.newInstance(1)
                matchingDialog!!.show(childFragmentManager, "HotRoom")
            } else {
                ToastUtils.showShortToast(R.string.network_is_not_available)
            }
        }
        requireView().findViewById<ImageView>(R.id.heartbeat).setOnClickListener {
            EventTracker.onEvent("P3")
            if (NetworkUtils.isConnected()) {
                matchingDialog = MatchingDialog.newInstance(2)
                matchingDialog!!.show(childFragmentManager, "HeartBeat")
            } else {
                ToastUtils.showShortToast(R.string.network_is_not_available)
            }
        }
        initSmartRefresh()
        //初始化列表
        adapter = FriendListAdapter(activity, mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter

        // The first load uses page 0 and the filter chosen last time.
        mViewModel?.loadFriendList(page, sex)

    }


    override fun dataObserver() {
        LiveBus.getDefault()
            .subscribe(mViewModel?.friendListKey, MutableList::class.java)
            .observe(this, Observer {
                // A null result is treated as a failed load.
                if (it != null) {
                    // A page-0 result sets the whole list and calls setEnableLoadMore(true). A later page that
                    // comes back empty calls setEnableLoadMore(false), so only a first-page result passes true
                    // again.
                    if (page == 0) {
                        adapter.setNewData(it as MutableList<RoomOnLineEntity>)
                        adapter.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(true)
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                    } else {
                        if (it.isNotEmpty()) {
                            adapter?.addData(it as MutableList<Nothing>)
                            adapter.notifyDataSetChanged()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                    }
                } else {
                    // Undoes the increment made by onLoadMore, so the next load-more asks for the
                    // same page again. For example, a failed page 3 sets page back to 2, and the
                    // next load-more requests 3 again. Page 0 stays at 0.
                    if (page > 0) page--
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                    // Both indicators are finished because the failed request may have come from
                    // either a refresh or a load-more.
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()

                }
            })

        LiveBus.getDefault().subscribe("showScreen", String::class.java).observe(this, Observer {
            // The dialog is given the filter in use here, so it opens with the active filter
            // selected.
            screenDialog = ScreenDialog.newInstance(sex)
            screenDialog!!.show(childFragmentManager, "screen")
        })

        // Sent by ScreenDialog on OK. Page and sex are updated before autoRefresh(), so any load that
        // follows asks for page 0 with the new filter. The list is also scrolled back to the top.
        LiveBus.getDefault().subscribe("screen", Int::class.java).observe(this, Observer {
            page = 0
            sex = it
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()

            requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager!!.scrollToPosition(
                0
            )
        })

    }

    private var screenDialog: ScreenDialog? = null

    private var matchingDialog: MatchingDialog? = null


    /**
     * Registers this fragment as the listener, so pulls and the autoRefresh() call in the "screen"
     * handler reach onRefresh and onLoadMore.
     */
    private fun initSmartRefresh() {

        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setRefreshHeader(TomatoHeader(activity))
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setRefreshFooter(TomatoFooter(activity))
    }

    /**
     * Resetting page to 0 here makes the observer treat the reply as a first page and replace the
     * whole list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        mViewModel?.loadFriendList(page, sex)
    }

    /**
     * The page is advanced before the request, for example from 1 to 2. If the reply is null, the
     * observer steps it back.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        mViewModel?.loadFriendList(page, sex)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
