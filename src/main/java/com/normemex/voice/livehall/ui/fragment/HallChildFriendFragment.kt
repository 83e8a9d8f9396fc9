/*
 * Shows a two-column grid of rooms with a party header above it. It loads its data through
 * HallViewModel and gets the results back through LiveBus subscriptions keyed by the view model
 * for roomType. initView starts a spinner and builds the list, and lazyLoad requests the index
 * data. The index observer then fills the adapter, the spacing decoration and the header, while
 * load-more batches are appended and advance the page counter. A click stores selectedRoom and
 * position and resolves any room the user is already in before requesting the lock status. The
 * lock and password observers read that stored state, so they only act after a click.
 */
package com.normemex.voice.livehall.ui.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.dialog.ConfirmDialog
import com.normemex.voice.common.dialog.InputDialog
import com.normemex.voice.common.dialog.LoadingDialog
import com.normemex.voice.common.base.AppConfig
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.data.model.BaseResponse
import com.normemex.voice.common.data.model.FriendTabTitleEntity
import com.normemex.voice.common.data.model.LockStatusEntity
import com.normemex.voice.common.utils.navigation.AppNavigator
import com.normemex.voice.common.utils.CommonEventKeys
import com.normemex.voice.common.utils.DialogHelper
import com.normemex.voice.common.utils.JsonUtils
import com.normemex.voice.common.utils.LogUtils
import com.normemex.voice.common.utils.NetworkUtils
import com.normemex.voice.common.utils.ToastUtils
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.common.widget.NoDataRecyclerView
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HomeIndexEntity
import com.normemex.voice.livehall.data.model.HomeRoomEntity
import com.normemex.voice.livehall.ui.adapter.RoomListAdapter
import com.normemex.voice.livehall.ui.vm.HallViewModel
import com.normemex.voice.livehall.ui.widget.HallPartyHeader
import com.normemex.voice.livehall.util.HallFragmentGridSpacingItemDecoration
import com.normemex.voice.livehall.util.HallMapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HallChildFriendFragment : AbsLifecycleFragment<HallViewModel>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Passed to every view model loader and LiveBus key getter in this fragment, while
     * judgeFloatView passes the literal 1 instead.
     */
    private val roomType = 1
    private val pageSize = 50
    /**
     * Next page for loadMoreRooms. refreshData resets it to 0, and appendRooms advances it only
     * after a full batch.
     */
    private var page = 0
    /**
     * Set by onItemClick and read by the lock and password observers. Lock events that arrive
     * while it is null are ignored.
     */
    private var selectedRoom: HomeRoomEntity? = null
    /**
     * Holds the password input dialog so the password-result observer can dismiss it.
     */
    private var baseDialog: BaseDialog? = null
    /**
     * Set to true in onResume and not set back to false here, so scroll-to-top works after the
     * first resume.
     */
    private var resumed=false

    private var roomAdapter: RoomListAdapter? = null
    private var header: HallPartyHeader? = null
    /**
     * Decoration for 2 columns with a 6dp gap. It receives the mapped room list each time index
     * data arrives.
     */
    private val spacing = HallFragmentGridSpacingItemDecoration(2, ConvertUtils.dp2px(6f))


    private var roomList: List<HomeRoomEntity>? = null

    private var homeIndexEntity: HomeIndexEntity? = null

    private var roomCategoryTitle: FriendTabTitleEntity? = null

    /**
     * Adapter position of the last clicked room, which picks the list that is passed to enterRoom.
     */
    private var position = 0
    /**
     * Restored from saved state under KEY_INDEX, defaulting to 0, and written into the tag of the
     * cl view.
     */
    private var index = 0

    private var loadingAnimator: ObjectAnimator? = null

    override fun getLayoutResId(): Int {
        return R.layout.hall_fragment_home_friend_child_radio
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Rotates the loading image to 360 degrees every 500 ms, linearly and forever. It is
        // cancelled when index data arrives and in onDestroyView.
        loadingAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_loads), "rotation", 360.0f)
        loadingAnimator?.repeatCount = ObjectAnimator.INFINITE
        loadingAnimator?.interpolator = LinearInterpolator()
        loadingAnimator?.duration =500
        // Must run after the animator is built, because it may start it.
        setLoadingState()

        requireView().findViewById<RelativeLayout>(R.id.cl).tag = index//记录位置
        initRecycler()

        // Runs in lifecycleScope, so the delayed re-enter check is dropped if the lifecycle ends
        // within the 500 ms.
        lifecycleScope.launch {
            delay(500)
            reEnterRecommendIntoRoom()
        }

    }

    override fun onResume() {
        super.onResume()
        resumed=true
    }

    override fun onDestroyView() {
        // Stops the infinite animation before the view is torn down.
        loadingAnimator?.cancel()
        super.onDestroyView()
    }


    private fun initRecycler() {
        val layoutManager = GridLayoutManager(context, 2)
        roomAdapter = RoomListAdapter(R.layout.item_room_list, R.layout.item_room_title)
        // Dereferences mViewModel with !!, so the view model must already exist when initView
        // runs.
        header = HallPartyHeader(this, mViewModel!!)
        roomAdapter?.addHeaderView(header)
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).addItemDecoration(spacing)
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).layoutManager = layoutManager
        // A null item animator turns off change animations when data is replaced or appended.
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).itemAnimator = null
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).setHasFixedSize(true)
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).adapter = roomAdapter
        roomAdapter?.onItemClickListener = this

    }


    /**
     * Each subscription is bound to this fragment's lifecycle, and each payload is cast to the
     * type it was subscribed with.
     */
    override fun dataObserver() {
        super.dataObserver()
        LiveBus.getDefault().subscribe(mViewModel?.getIndexKey(roomType), HomeIndexEntity::class.java)
            .observe(this, object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    onIndexChanged(t as HomeIndexEntity?)
                }

                private fun onIndexChanged(entity: HomeIndexEntity?) {

                        // The spinner stops whatever the outcome. A null entity, a null
                        // recommendRoom or an empty recommendRoom all show the no-network state.
                        loadingAnimator?.cancel()
                        if (entity == null) {
                            setNoNetState()
                        } else {
                                val recommendRoom = entity.recommendRoom
                                if (null == recommendRoom) {
                                    setNoNetState()
                                } else {
                                    if (recommendRoom.isNotEmpty()) {
                                        // The rid of the first recommended room is kept globally
                                        // in AppConfig.recommendRid.
                                        AppConfig.recommendRid = recommendRoom[0].rid

                                        homeIndexEntity = entity
                                        // The adapter shows the list mapped by HallMapper, while
                                        // appendRooms counts the raw recommendRoom list for
                                        // paging.
                                        roomList = HallMapper.mapRoomList(
                                            entity
                                        )
                                        roomAdapter?.setNewData(roomList)
                                        spacing.setRooms(roomList)
                                        header?.bind(entity)
                                        appendRooms(entity.recommendRoom)
                                        setDataState()
                                    } else {
                                        setNoNetState()
                                    }

                                }

                        }
                            (parentFragment as HallPartyFragment?)?.onRefreshFinished()

            }
            })

        LiveBus.getDefault().subscribe(mViewModel?.getMoreRoomsKey(roomType), MutableList::class.java)
            .observe(this, object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    onRoomListChanged(t as MutableList<Any?>?)
                }

                private fun onRoomListChanged(list: MutableList<Any?>?) {
                    // A null or empty batch only ends the load-more, leaving page unchanged and
                    // skipping updateLoadMore.
                    if (CollectionUtils.isEmpty(list)) {
                        (parentFragment as HallPartyFragment?)?.onLoadMoreFinished()
                        return
                    }

                    // The list is assumed to hold only HomeRoomEntity items.
                    list?.let {
                        @Suppress("UNCHECKED_CAST")
                        roomAdapter?.addData(it as MutableList<HomeRoomEntity>)
                    }

                    appendRooms(list)

                    (parentFragment as HallPartyFragment?)?.onLoadMoreFinished()
                }

            })

        LiveBus.getDefault().subscribe(mViewModel?.getLockStatusKey(roomType), LockStatusEntity::class.java)
            .observe(this, object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    onLockChanged(t as LockStatusEntity?)
                }

                // The loading dialog is dismissed only after both null checks pass.
                private fun onLockChanged(entity: LockStatusEntity?) {
                    if (entity == null) {
                        return
                    }

                    if (selectedRoom == null) {
                        return
                    }
                    LoadingDialog.dismissLoading()
                    if (TextUtils.isEmpty(entity.is_lock)) {
                        return
                    }
                    // An is_lock of "0" enters the room directly, using the adapter's list for the
                    // stored position and resizePos (0 if null). Any other non-empty value opens
                    // the password input.
                    if ("0" == entity.is_lock) {
                        AppNavigator.enterRoom(JsonUtils.toJson(roomAdapter?.getHomeRoomEntityList(position)),roomAdapter?.resizePos?:0)
                    } else {
                        InputDialog.InputDialogBuilder(activity).setListener(object : InputDialog.InputDialogListener {
                            override fun onConfirm(dialog: BaseDialog, content: String) {
                                // Keeps the dialog open until the password result arrives, then
                                // sends the typed text with the selected room's rid.
                                baseDialog = dialog

                                mViewModel?.checkRoomPassword(roomType, selectedRoom?.rid, content)
                            }

                            override fun onCancel(dialog: BaseDialog) {
                                dialog.dismiss()
                            }
                        }).show()
                    }

                }
            })

        LiveBus.getDefault().subscribe(mViewModel?.getPasswordResultKey(roomType), BaseResponse::class.java)
            .observe(this, object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    onResponseChanged(t as BaseResponse<*>?)
                }

                // Only the message is read from the response. Any non-null response dismisses the
                // dialog and then opens selectedRoom as a locked room.
                private fun onResponseChanged(response: BaseResponse<*>?) {
                    if (response == null) {
                        return
                    }
                    baseDialog?.dismiss()
                    if (!TextUtils.isEmpty(response.message))
                        ToastUtils.show(response.message)

                    AppNavigator.enterLockedRoom(JsonUtils.toJson(selectedRoom))
                }

            })

        LiveBus.getDefault().subscribe(CommonEventKeys.SCROLL_TO_TOP, Boolean::class.java)
            .observe(this, object:Observer<Any?>{
                override fun onChanged(t: Any?) {
                    onResumeChanged(t as Boolean?)
                }

                // The Boolean payload is ignored. The list scrolls to the top only once the
                // fragment has resumed at least once.
                private fun onResumeChanged(b: Boolean?) {
                    if(resumed){
                        LogUtils.log("setUserVisibleHint","更新啦")
                        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).scrollToPosition(0)
                    }
                }

            })

    }

    private fun initIndexData() {
        mViewModel?.loadIndexData(roomType)
    }

    /**
     * The first index load happens here. refreshData repeats it after resetting page.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        initIndexData()
    }

    override fun getIntentData(savedInstanceState: Bundle?) {
        super.getIntentData(savedInstanceState)
        if (null != savedInstanceState) {
            // Missing keys fall back to an index of 0.
            index = savedInstanceState.getInt(KEY_INDEX, 0)
            roomCategoryTitle = savedInstanceState.getSerializable(KEY_ROOM_CATEGORY) as FriendTabTitleEntity
            Log.e(TAG, "pos==$index")
            Log.e(TAG, "roomCategoryTitle==$roomCategoryTitle")

        }
    }

    fun refreshData() {
        page = 0
        mViewModel?.loadIndexData(roomType)
    }

    fun loadMoreData() {
        mViewModel?.loadMoreRooms(roomType, pageSize, page)
    }


    /**
     * Advances page only for a batch of at least pageSize items. For example, 50 rooms move page
     * from 0 to 1, while 30 rooms keep it. The batch is then forwarded to the parent together with
     * pageSize.
     */
    private fun appendRooms(list: MutableList<*>?) {
        if (null != list && list.size >= pageSize) {
            page++
        }

        (parentFragment as HallPartyFragment?)?.updateLoadMore(list, pageSize)
    }




    /**
     * Compares rid with currentRoomId as a string, so with currentRoomId 0 a rid of "123" counts
     * as a different room. A different room with no current room goes straight to the lock check.
     * If a room is open and micStatus is 0, the float view is closed, the room is left and the
     * lock is checked. Otherwise the user confirms first. For the same room, the app returns to it
     * when the float window is enabled, and otherwise checks the lock again.
     */
    private fun judgeFloatView(rid: String?) {
        if (!TextUtils.equals(
                rid,
                AppConfig.currentRoomId.toString() + ""
            )
        ) {//直播间不同
            if (AppConfig.currentRoomId == 0) { //不是直播间
                mViewModel?.getLockStatus(1, rid)
            } else {
                if (AppConfig.micStatus == 0) {
                    AppNavigator.closeFloatView()
                    AppNavigator.leaveRoom()

                    mViewModel?.getLockStatus(1, rid)
                } else {
                    // The confirm button only dismisses the dialog, leaving the user where they
                    // are. The cancel button leaves the current room and then requests the lock
                    // status for the new one.
                    ConfirmDialog.ConfirmDialogBuilder(activity).setTitle(null)
                        .setMessage(mViewModel?.getSwitchRoomTip())
                        .setCancelText("退出")
                        .setConfirmText("留在直播间").setCancelable(false)
                        .setListener(object : ConfirmDialog.ConfirmListener {
                            override fun onConfirm(dialog: BaseDialog) {
                                dialog.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog) {
                                dialog.dismiss()
                                AppConfig.isInLiveRoom = false
                                AppNavigator.closeFloatView()
                                AppNavigator.leaveRoom()
                                mViewModel?.getLockStatus(1, rid)
                            }
                        }).show()
                }
            }
        } else {//还是之前的房间
            if (AppConfig.floatWindowEnabled) {
                AppNavigator.backToRoom()
            } else {

                mViewModel?.getLockStatus(1, rid)
            }
        }
    }


    /**
     * 点击房间
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Section title items are flagged isHeader and do nothing when clicked.
        val roomEntity = adapter.data[position] as HomeRoomEntity
        if (roomEntity.isHeader) {
            return
        }

        selectedRoom = roomEntity
        this.position = position
        EventTracker.onEvent("N1")
        judgeFloatView(selectedRoom?.rid)
    }

    /**
     * When offline, the spinner and list are hidden and the hint image is left as the layout sets
     * it. When online, the hint and list are hidden and the spinner starts.
     */
    private fun setLoadingState() {
        if (!NetworkUtils.isConnected()) {
            requireView().findViewById<ImageView>(R.id.iv_loads).visibility = View.GONE
            requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_hint_bgs).visibility = View.GONE
            requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).visibility = View.GONE
            loadingAnimator?.start()
        }
    }

    /**
     * Shows only the hint image, which stands in for both no network and no data.
     */
    private fun setNoNetState() {
        requireView().findViewById<ImageView>(R.id.iv_loads).visibility = View.GONE
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_hint_bgs).visibility = View.VISIBLE

    }

    /**
     * Shows the list once index data has been bound.
     */
    private fun setDataState() {
        requireView().findViewById<ImageView>(R.id.iv_loads).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_hint_bgs).visibility = View.GONE
        requireView().findViewById<NoDataRecyclerView>(R.id.rv_recommand).visibility = View.VISIBLE
    }

    /**
     * Runs only when a saved room JSON exists and the view model approves. It clears the saved
     * room afterwards so the dialog appears once.
     */
    private fun reEnterRecommendIntoRoom() {
        if (!TextUtils.isEmpty(AppConfig.reEnterRoomJson)) {
            if (mViewModel!!.shouldReEnterRoom()) {
                val roomEntity = JsonUtils.fromJson(AppConfig.reEnterRoomJson, HomeRoomEntity::class.java)
                DialogHelper.showEnterRoomDialog(context, roomEntity.rid)
                mViewModel!!.clearReEnterRoom()
            }
        }
    }


    companion object {

        private const val TAG = "RoomListFragment"
        private const val KEY_ROOM_CATEGORY = "key_room_category"
        private const val KEY_INDEX = "key_index"

        /**
         * Stores the title and position in the arguments under the same keys that getIntentData
         * reads from saved state.
         */
        fun newInstance(title: FriendTabTitleEntity, pos: Int): HallChildFriendFragment {
            val bundle = Bundle()
            bundle.putSerializable(KEY_ROOM_CATEGORY, title)
            bundle.putInt(KEY_INDEX, pos)
            val fragment = HallChildFriendFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
