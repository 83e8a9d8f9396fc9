/*
 * Shows one paged ranking list for a live room: a game user rank, daily or monthly fans, or daily
 * or monthly charm, chosen by the Type given to getInstance. initView attaches the adapter for
 * that type and asks RoomViewModel for page 0. Results come back as LiveBus events, and each
 * observer drops events meant for another type. Pull-to-refresh sets page back to zero, and
 * load-more raises it before each request. The update methods then read that shared page field to
 * decide whether to replace or append the list.
 */
package com.normemex.voice.liveroom.ui.headview

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.common.widget.TomatoHeader
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.bus.LiveEventKeys
import com.normemex.voice.liveroom.data.model.BeckoningListEntity
import com.normemex.voice.liveroom.data.model.BeckoningRankEntity
import com.normemex.voice.liveroom.data.model.CharmEntity
import com.normemex.voice.liveroom.data.model.CharmListEntity
import com.normemex.voice.liveroom.data.model.FensEntity
import com.normemex.voice.liveroom.data.model.FensListEntity
import com.normemex.voice.liveroom.data.model.RoomInfoEntity
import com.normemex.voice.liveroom.ui.RoomViewModel
import com.normemex.voice.liveroom.ui.headview.adapter.BeckoningRankListAdapter
import com.normemex.voice.liveroom.ui.headview.adapter.CharmAdapter
import com.normemex.voice.liveroom.ui.headview.adapter.FensItemAdapter
import kotlinx.android.synthetic.main.dialog_live_room_fens_list.*

class FortuneListFragment : AbsLifecycleFragment<RoomViewModel>(), OnRefreshLoadMoreListener {

    // Kept in the arguments, so that a fragment the system re-creates has them too.
    private val roomInfoEntity by lazy { arguments?.getSerializable(KEY_ROOM_INFO) as RoomInfoEntity? }
    // Picks which of the five request, adapter and event paths this fragment uses. It is read once
    // from the arguments and does not change afterwards.
    private val type by lazy { arguments?.getSerializable(KEY_TYPE) as Type }

    override fun getLayoutResId(): Int = R.layout.dialog_live_room_fens_list
    private lateinit var fensAdapter: FensItemAdapter
    private lateinit var charmAdapter: CharmAdapter
    private lateinit var beckoningRankAdapter: BeckoningRankListAdapter
    // Zero-based page index shared by the request side and the update side, so a reply is placed
    // according to the page value when it arrives.
    var page: Int = 0
    // Rows asked for per request, and also the threshold: a reply with fewer rows than this ends
    // paging.
    val size = 20

    override fun initView(state: Bundle?) {
        super.initView(state)
        srl.setRefreshHeader(TomatoHeader(activity))
        srl.setRefreshFooter(TomatoFooter(activity))
        srl.setOnRefreshLoadMoreListener(this)
        rv_fens.layoutManager = LinearLayoutManager(activity)
        rv_fens.setHasFixedSize(true)
        // Without room info, no adapter is attached and no request is sent, so the list stays
        // empty.
        val roomInfoEntity = roomInfoEntity ?: return
        // Only the adapter field for this type gets initialized. The other lateinit adapters stay
        // unset, and the type checks in dataObserver keep them from being read.
        when (type) {
            Type.Rank -> {
                beckoningRankAdapter = BeckoningRankListAdapter()
                rv_fens.adapter = beckoningRankAdapter
                mViewModel.getGameUserRankList(roomInfoEntity.rid, page, size)
            }
            Type.DayFens -> {
                fensAdapter = FensItemAdapter(activity)
                rv_fens.adapter = fensAdapter
                mViewModel.getRoomHotRank(roomInfoEntity.rid, page, size)
            }
            Type.MonFens -> {
                fensAdapter = FensItemAdapter(activity)
                rv_fens.adapter = fensAdapter
                mViewModel.getRoomHotRankMonth(roomInfoEntity.rid, page, size)
            }
            Type.DayCharm -> {
                charmAdapter = CharmAdapter()
                rv_fens.adapter = charmAdapter
                mViewModel.getRoomCharmRank(roomInfoEntity.rid, page, size)
            }
            Type.MonCharm -> {
                charmAdapter = CharmAdapter()
                rv_fens.adapter = charmAdapter
                mViewModel.getRoomCharmRankMonth(roomInfoEntity.rid, page, size)
            }
        }
    }

    override fun dataObserver() {
        super.dataObserver()
        // Observers are bound to this fragment's lifecycle. Each one returns early on a null
        // entity or on a type mismatch, so only the adapter created in initView is touched.
        LiveBus
            .get().with(LiveEventKeys.BECKONING_RANK_LIST, BeckoningListEntity::class.java)
            .observe(this, Observer<BeckoningListEntity> { entity ->
                if (entity == null || type != Type.Rank) return@Observer
                updateRank(entity.list)
            })
        LiveBus
            .get().with(LiveEventKeys.FENS_DAY_LIST, FensListEntity::class.java)
            .observe(this, Observer<FensListEntity> { entity ->
                if (entity == null || type != Type.DayFens) return@Observer
                updateFens(entity.room_rank)
            })
        LiveBus
            .get().with(LiveEventKeys.FENS_MONTH_LIST, FensListEntity::class.java)
            .observe(this, Observer<FensListEntity> { entity ->
                if (entity == null || type != Type.MonFens) return@Observer
                // Day and month fans share the FensItemAdapter but read different fields of the same
                // entity type.
                updateFens(entity.room_rank_month)
            })
        LiveBus
            .get().with(LiveEventKeys.CHARM_DAY_LIST, CharmListEntity::class.java)
            .observe(this, Observer<CharmListEntity> { entity ->
                if (entity == null || type != Type.DayCharm) return@Observer
                updateCharm(entity.room_rank)
            })
        LiveBus
            .get().with(LiveEventKeys.CHARM_MONTH_LIST, CharmListEntity::class.java)
            .observe(this, Observer<CharmListEntity> { entity ->
                if (entity == null || type != Type.MonCharm) return@Observer
                updateCharm(entity.room_rank_month)
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before the request so the reply is treated as page 0 and replaces the current
        // rows.
        page = 0
        val roomInfoEntity = roomInfoEntity
        // Ends the refresh indicator at once, because no reply will come to end it.
        if (roomInfoEntity == null) {
            refreshLayout.finishRefresh()
            return
        }

        when (type) {
            Type.Rank -> {
                mViewModel.getGameUserRankList(roomInfoEntity.rid, page, size)
            }
            Type.DayFens -> {
                mViewModel.getRoomHotRank(roomInfoEntity.rid, page, size)
            }
            Type.MonFens -> {
                mViewModel.getRoomHotRankMonth(roomInfoEntity.rid, page, size)
            }
            Type.DayCharm -> {
                mViewModel.getRoomCharmRank(roomInfoEntity.rid, page, size)
            }
            Type.MonCharm -> {
                mViewModel.getRoomCharmRankMonth(roomInfoEntity.rid, page, size)
            }
        }
    }

    // Mirrors onRefresh but keeps the current rows and asks for the next page.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val roomInfoEntity = roomInfoEntity
        if (roomInfoEntity == null) {
            refreshLayout.finishLoadMore()
            return
        }
        // Raised only after the null check, so a request that never goes out does not skip a page.
        // For example, after page 0 is shown, the first load-more asks for page 1.
        page++
        when (type) {
            Type.Rank -> {
                mViewModel.getGameUserRankList(roomInfoEntity.rid, page, size)
            }
            Type.DayFens -> {
                mViewModel.getRoomHotRank(roomInfoEntity.rid, page, size)
            }
            Type.MonFens -> {
                mViewModel.getRoomHotRankMonth(roomInfoEntity.rid, page, size)
            }
            Type.DayCharm -> {
                mViewModel.getRoomCharmRank(roomInfoEntity.rid, page, size)
            }
            Type.MonCharm -> {
                mViewModel.getRoomCharmRankMonth(roomInfoEntity.rid, page, size)
            }
        }
    }

    // The first page replaces the adapter data, later pages append; a short page disables load-more.
    private fun updateRank(list: List<BeckoningRankEntity>) {
        // With size 20: page 0 returning 20 rows replaces the data and enables load-more, and page
        // 1 returning 7 rows is appended and then disables load-more.
        if (page == 0) {
            beckoningRankAdapter.setNewData(list)
            srl.finishRefresh()
            // Turns load-more back on after a refresh, in case an earlier short page switched it
            // off. The size check below can switch it off again in the same call.
            srl.setEnableLoadMore(true)
        } else {
            beckoningRankAdapter.addData(list)
            srl.finishLoadMore()
        }
        // An empty reply also counts as short, so paging stops there.
        if (list.size < size) {
            srl.setEnableLoadMore(false)
        }
    }

    // Same replace-or-append and short-page rule as updateRank, applied to the fans adapter used
    // by both the daily and monthly fan lists.
    private fun updateFens(list: List<FensEntity>) {
        if (page == 0) {
            fensAdapter.setNewData(list)
            srl.finishRefresh()
            srl.setEnableLoadMore(true)
        } else {
            fensAdapter.addData(list)
            srl.finishLoadMore()
        }
        if (list.size < size) {
            srl.setEnableLoadMore(false)
        }
    }

    // Same replace-or-append and short-page rule as updateRank, applied to the charm adapter used
    // by both the daily and monthly charm lists.
    private fun updateCharm(list: List<CharmEntity>) {
        if (page == 0) {
            charmAdapter.setNewData(list)
            srl.finishRefresh()
            srl.setEnableLoadMore(true)
        } else {
            charmAdapter.addData(list)
            srl.finishLoadMore()
        }
        if (list.size < size) {
            srl.setEnableLoadMore(false)
        }
    }

    // Each value selects one ViewModel request, one adapter class and one LiveBus key.
    enum class Type {
        Rank,
        DayFens,
        MonFens,
        DayCharm,
        MonCharm
    }

    companion object {
        private const val KEY_ROOM_INFO = "key_room_info"
        private const val KEY_TYPE = "key_type"

        /**
         * Creates the fragment with its room info and type stored in its arguments. The room info
         * may be null, in which case the fragment shows nothing and a pull-to-refresh just
         * finishes.
         */
        fun getInstance(roomInfoEntity: RoomInfoEntity?, type: Type): FortuneListFragment {
            val args = Bundle()
            // Both values go in as Serializable, so the lazy fields above read them back with
            // getSerializable, including after the system re-creates the fragment.
            args.putSerializable(KEY_ROOM_INFO, roomInfoEntity)
            args.putSerializable(KEY_TYPE, type)
            val fragment = FortuneListFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
