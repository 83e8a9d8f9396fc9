/*
 * Builds the hall's room tabs from the room classes the server returns. lazyLoad asks the view
 * model for the classes. The observer then builds a RoomListFragment per class and binds the
 * ViewPager and the tab strip with the same titles.
 */
package com.normemex.voice.livehall.ui.fragment

import androidx.lifecycle.Observer
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.CommonFragmentPagerAdapter
import com.normemex.voice.common.data.model.RoomCategoryTitle
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.ui.vm.HallViewModel
import com.normemex.voice.livehall.util.HallUtil
import kotlinx.android.synthetic.main.hall_fragment_room.*

/** 大厅: a tab of rooms per room class the server lists. */
class HallRoomFragment : AbsLifecycleFragment<HallViewModel>() {

    override fun getLayoutResId() = R.layout.hall_fragment_room

    override fun dataObserver() {
        // The channel is typed only as List, so the unchecked cast below is trusted to yield
        // RoomCategoryTitle items.
        LiveBus.get().get(mViewModel.roomClassKey, List::class.java).observe(this, Observer {
            @Suppress("UNCHECKED_CAST")
            val classes = (it ?: return@Observer) as List<RoomCategoryTitle>
            val titles = HallUtil.getTitle(classes)
            vp_room.adapter = CommonFragmentPagerAdapter(childFragmentManager,
                classes.mapIndexed { i, title -> RoomListFragment.newInstance(title, i) }, titles)
            stl_room.setViewPager(vp_room, titles)
        })
    }

    override fun lazyLoad() {
        // Runs when the tab is first shown, not when it is created.
        mViewModel.loadRoomClasses()
    }
}
