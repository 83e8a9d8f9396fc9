/*
 * Hosts the party tab: a ViewPager of HallChildFriendFragment pages, one per entry in tabs, with a
 * sliding tab strip and a SmartRefreshLayout around them. Pull-to-refresh and load-more are
 * forwarded to the page now shown. The child pages call back into onRefreshFinished,
 * onLoadMoreFinished and updateLoadMore to stop the spinners and decide whether more can load.
 */
package com.normemex.voice.livehall.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.base.AbsViewModel
import com.normemex.voice.common.base.CommonFragmentPagerAdapter
import com.normemex.voice.common.data.model.FriendTabTitleEntity
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.common.widget.TomatoHeader
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.util.HallUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.hall_fragment_party.*

/** 派对: the party rooms, a page per tab; pull to refresh and load more act on the page shown. */
class HallPartyFragment : AbsLifecycleFragment<AbsViewModel<*>>(), OnRefreshLoadMoreListener {
    private val tabs = listOf(FriendTabTitleEntity("派对"))
    private val pages = mutableListOf<Fragment>()

    override fun getLayoutResId() = R.layout.hall_fragment_party

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // One page per tab in the same order, so page i matches title i. With the single "派对" tab
        // there is one page, at index 0.
        tabs.forEachIndexed { i, tab -> pages.add(HallChildFriendFragment.newInstance(tab, i)) }
        // The adapter and the tab strip get the same title list, so tab labels line up with pages.
        vp_party.adapter = CommonFragmentPagerAdapter(childFragmentManager, pages, HallUtil.getTitleTab(tabs))
        stl_party.setViewPager(vp_party, HallUtil.getTitleTab(tabs))
        srl.setOnRefreshLoadMoreListener(this)
        srl.setRefreshHeader(TomatoHeader(activity))
        srl.setRefreshFooter(TomatoFooter(activity))
    }

    // The cast holds because only HallChildFriendFragment pages are added to pages.
    private fun current() = pages[vp_party.currentItem] as HallChildFriendFragment

    override fun onRefresh(refreshLayout: RefreshLayout) = current().refreshData()

    override fun onLoadMore(refreshLayout: RefreshLayout) = current().loadMoreData()

    // Until this runs, the refresh header keeps showing its loading state.
    fun onRefreshFinished() {
        srl.finishRefresh()
    }

    // Until this runs, the footer keeps showing its loading state.
    fun onLoadMoreFinished() {
        srl.finishLoadMore()
    }

    /** More can load only after a full page. */
    fun updateLoadMore(list: MutableList<*>?, pageSize: Int) {
        // With a pageSize of 20, a page of 20 items leaves load-more on; a page of 12, or null,
        // turns it off.
        srl.setEnableLoadMore(list != null && list.size >= pageSize)
    }
}
