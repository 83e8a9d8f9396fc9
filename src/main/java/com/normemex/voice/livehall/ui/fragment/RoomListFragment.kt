/*
 * Shows one category of rooms as a two-column pull-to-refresh grid, loading pages through the view
 * model and taking the results back over LiveBus. The arguments from newInstance supply the
 * category, whose class_type picks the load call, and an index that keys the lock-status and
 * password-result channels so that each instance hears only its own replies. A room tap goes
 * through judgeFloatView, which may leave the current room first, and then to checkRoomLock. The
 * lock reply either opens the room directly or asks for a password, and the password reply then
 * opens it. The shared page counter is reset by refresh, advanced by updatePageCount after a full
 * page, and read by both result observers to decide between appending and replacing.
 */
package com.normemex.voice.livehall.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppConfig
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.data.model.BaseResponse
import com.normemex.voice.common.data.model.LockStatusEntity
import com.normemex.voice.common.data.model.RoomCategoryTitle
import com.normemex.voice.common.dialog.InputDialog
import com.normemex.voice.common.dialog.LoadingDialog
import com.normemex.voice.common.dialog.MessageDialog
import com.normemex.voice.common.utils.EntityUtils
import com.normemex.voice.common.utils.EventKeys
import com.normemex.voice.common.utils.LogUtils
import com.normemex.voice.common.utils.NetworkUtils
import com.normemex.voice.common.utils.ToastUtils
import com.normemex.voice.common.utils.router.PaymentNavigator
import com.normemex.voice.common.widget.TomatoFooter
import com.normemex.voice.common.widget.TomatoHeader
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HomeIndexEntity
import com.normemex.voice.livehall.data.model.HomeRoomEntity
import com.normemex.voice.livehall.ui.adapter.HallRoomListSquareAdapter
import com.normemex.voice.livehall.ui.vm.HallViewModel
import kotlinx.android.synthetic.main.hall_fragment_home_room_list.*

class RoomListFragment : AbsLifecycleFragment<HallViewModel>(),
    OnRefreshLoadMoreListener, HallRoomListSquareAdapter.OnRoomClickListener {

    // Set from the arguments in getIntentData; class_type 0 or 5 selects a load call, and any
    // other value, or a null title, requests nothing.
    private var roomCategoryTitle: RoomCategoryTitle? = null
    private lateinit var adapter: HallRoomListSquareAdapter
    // Room last tapped, kept because the lock and password replies arrive later and must know
    // which room to open; lock replies are ignored while this is null.
    private var mHomeRoomEntity: HomeRoomEntity? = null
    // Index passed to newInstance; it becomes the refresh layout tag, the suffix of the lock and
    // password channel keys, and the type argument of checkRoomLock and enterLockedRoom.
    private var pos = 0
    // Zero-based page sent with each load; at zero the next result replaces the adapter data,
    // above zero it is appended.
    private var page = 0
    // Adapter index of the tapped room, used to rebuild the room to open when the lock check
    // reports it unlocked.
    private var mPosition = 0
    // True only between onResume and onPause, so refresh broadcasts act only on the fragment
    // currently on screen.
    private var isShow = false
    // Password dialog remembered on confirm so it can be dismissed once the password result
    // arrives.
    private var mBaseDialog: BaseDialog? = null

    override fun getLayoutResId(): Int {
        return R.layout.hall_fragment_home_room_list
    }

    // Restores what newInstance stored; a missing index falls back to 0.
    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        bundle?.let {
            pos = it.getInt(KEY_INDEX, 0)
            roomCategoryTitle = it.getSerializable(KEY_ROOM_CATEGORY) as RoomCategoryTitle
            Log.e(TAG, "pos==$pos")
            Log.e(TAG, "roomCategoryTitle==$roomCategoryTitle")
        }
    }

    override fun onResume() {
        super.onResume()
        isShow = true
    }

    override fun onPause() {
        super.onPause()
        isShow = false
    }

    // initRecycle sets the lateinit adapter that every result observer writes into. The loading
    // animation built here is attached to iv_loads only when setNoNetState finds a connection.
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        srl.tag = pos

        val anim = AnimationUtils.loadAnimation(activity, R.anim.anim_loading)
        val interpolator = LinearInterpolator()
        anim.interpolator = interpolator
        initRecycle()

        initIndexData()
        setNoNetState(anim)
    }

    // Removing the item animator means setData and addData redraw without RecyclerView's default
    // change animations.
    private fun initRecycle() {
        srl.setOnRefreshLoadMoreListener(this)
        srl.setRefreshHeader(TomatoHeader(activity))
        srl.setRefreshFooter(TomatoFooter(activity))
        var gridLayoutManager = GridLayoutManager(context, 2)
        adapter = HallRoomListSquareAdapter(context)
        rv_recommand.layoutManager = gridLayoutManager
        rv_recommand.itemAnimator = null
        adapter.setOnRoomClickListener(this)
        rv_recommand.setHasFixedSize(true)
        rv_recommand.adapter = adapter
    }

    // Requests the current page of 20: class_type 0 calls loadHomeIndex with page as its third
    // argument, 5 calls loadRoomList with page first. The results return through the homeIndexKey
    // and roomListKey observers.
    private fun initIndexData() {
        Log.e(TAG, "init index data" + roomCategoryTitle?.class_type)
        when (roomCategoryTitle?.class_type) {
            0 -> {
                mViewModel.loadHomeIndex(0, 20, page)
            }
            5 -> {
                mViewModel.loadRoomList(page, 20, 5)
            }
        }
    }

    // Registers five LiveBus observers bound to this fragment's lifecycle: two for page results,
    // one for lock status, one for password results, and one for refresh requests.
    override fun dataObserver() {
        super.dataObserver()

        LiveBus.getDefault().subscribe(mViewModel.homeIndexKey, HomeIndexEntity::class.java)
            .observe(this, object : Observer<HomeIndexEntity?> {
                override fun onChanged(o: HomeIndexEntity?) {
                    handleIndex(o)
                }

                // Only entity.follow is used. Example: page 0 with 20 rooms replaces the data,
                // shows the grid, moves page to 1 and keeps load-more on; an empty follow on page
                // 1 only disables load-more and keeps the list. Both finish calls run on every
                // path, stopping whichever spinner is active.
                private fun handleIndex(entity: HomeIndexEntity?) {
                    if (entity != null) {
                        val follow = entity.follow
                        if (follow != null && !follow.isEmpty()) {
                            if (page > 0) {
                                adapter.addData(follow)
                            } else {
                                adapter.setData(follow)
                            }
                            setDataState()
                            updatePageCount(follow)
                        } else if (page > 0) {
                            srl.setEnableLoadMore(false)
                        } else {
                            setNoDataState()
                        }
                    } else {
                        setNoDataState()
                    }
                    srl.finishLoadMore()
                    srl.finishRefresh()
                }
            })

        LiveBus.getDefault().subscribe(mViewModel.roomListKey, List::class.java)
            .observe(this, object : Observer<List<*>?> {
                override fun onChanged(o: List<*>?) {
                    handleRoomList(o)
                }

                // Same flow as the index observer, but the list itself is the payload; the casts
                // assume the view model posts HomeRoomEntity lists on this key.
                @Suppress("UNCHECKED_CAST")
                private fun handleRoomList(list: List<*>?) {
                    if (list != null && !list.isEmpty()) {
                        if (page > 0) {
                            adapter.addData(list as MutableList<HomeRoomEntity>)
                        } else {
                            adapter.setData(list as MutableList<HomeRoomEntity>)
                        }
                        updatePageCount(list)
                        setDataState()
                    } else if (page > 0) {
                        srl.setEnableLoadMore(false)
                    } else {
                        setNoDataState()
                    }
                    srl.finishLoadMore()
                    srl.finishRefresh()
                }
            })

        LiveBus.getDefault().subscribe(mViewModel.lockStatusKey(pos), LockStatusEntity::class.java)
            .observe(this, object : Observer<LockStatusEntity?> {
                override fun onChanged(o: LockStatusEntity?) {
                    handleLockStatus(o)
                }

                // Reply to checkRoomLock. An is_lock of "0" opens the room together with the whole
                // adapter list, and any other non-empty value opens a password dialog. An empty
                // value returns right after the loading dialog is dismissed.
                private fun handleLockStatus(entity: LockStatusEntity?) {
                    if (entity == null) return
                    if (mHomeRoomEntity == null) return
                    LoadingDialog.dismissLoading()
                    if (TextUtils.isEmpty(entity.is_lock)) {
                        LogUtils.log("HallFriendFragment", "onChanged: 2020/1/16状态null了。。。。。")
                        return
                    }
                    if ("0" == entity.is_lock) {
                        // The room to open is rebuilt from the item at mPosition, while the whole
                        // list is passed so the room screen receives the grid's current data.
                        PaymentNavigator.startRoomWithList(
                            EntityUtils.convert(adapter.getItem(mPosition)),
                            adapter.getData()
                        )
                    } else {
                        // Locked room: ask for the password before entering
                        InputDialog.InputDialogBuilder(activity)
                            .setListener(object :
                                InputDialog.InputDialogListener {
                                override fun onConfirm(dialog: BaseDialog, content: String) {
                                    mBaseDialog = dialog
                                    // The dialog stays open here; the typed content is sent with
                                    // the tapped room's rid, and the reply on passwordResultKey
                                    // closes it.
                                    mViewModel.enterLockedRoom(pos, mHomeRoomEntity?.rid, content)
                                }

                                override fun onCancel(dialog: BaseDialog) {
                                    dialog.dismiss()
                                }
                            }).show()
                    }

                }
            })

        LiveBus.getDefault().subscribe(mViewModel.passwordResultKey(pos), BaseResponse::class.java)
            .observe(this, object : Observer<BaseResponse<*>?> {
                override fun onChanged(o: BaseResponse<*>?) {
                    handleResponse(o)
                }

                // For any non-null response, this dismisses the stored password dialog, shows the
                // server message if there is one, and opens mHomeRoomEntity without the room list.
                private fun handleResponse(response: BaseResponse<*>?) {
                    if (response == null) return
                    mBaseDialog?.dismiss()
                    if (!TextUtils.isEmpty(response.message)) {
                        ToastUtils.showShort(response.message)
                    }
                    PaymentNavigator.startRoom(EntityUtils.convert(mHomeRoomEntity))
                }
            })

        LiveBus.getDefault().subscribe(EventKeys.REFRESH_ROOM_LIST, Boolean::class.java)
            .observe(this, object : Observer<Boolean?> {
                override fun onChanged(b: Boolean?) {
                    refreshRoomList(b)
                }

                // The Boolean payload is not read. On a visible fragment, autoRefresh leads to
                // onRefresh, which reloads page 0 after the grid is scrolled back to the top.
                private fun refreshRoomList(refresh: Boolean?) {
                    if (isShow) {
                        LogUtils.log("setUserVisibleHint", "更新啦")
                        rv_recommand.scrollToPosition(0)
                        srl.autoRefresh()
                    }
                }
            })
    }

    // Offline, the spinner and grid are hidden and the hint image keeps its layout visibility.
    // Online, the hint and grid are hidden and the spinner animates until setDataState or
    // setNoDataState clears it.
    private fun setNoNetState(anim: Animation) {
        if (!NetworkUtils.isConnected()) {
            iv_loads.visibility = View.GONE
            rv_recommand.visibility = View.GONE
        } else {
            iv_hint_bgs.visibility = View.GONE
            rv_recommand.visibility = View.GONE
            iv_loads.animation = anim
        }
    }

    // Used when page 0 brings nothing back: the spinner stops and the hint image replaces the
    // grid.
    private fun setNoDataState() {
        iv_loads.clearAnimation()
        iv_loads.visibility = View.GONE
        rv_recommand.visibility = View.GONE
        iv_hint_bgs.visibility = View.VISIBLE
    }

    // Used whenever rows arrive: it stops the spinner and hides the hint, so the grid is the only
    // visible view.
    private fun setDataState() {
        iv_loads.clearAnimation()
        iv_loads.visibility = View.GONE
        iv_hint_bgs.visibility = View.GONE
        rv_recommand.visibility = View.VISIBLE
    }

    // A full page means more data may follow, so advance the page and keep load-more on
    private fun updatePageCount(list: List<*>?) {
        // Example: 20 items with pageSize 20 move page from 0 to 1; 19 items leave page unchanged
        // and switch load-more off.
        if (list != null && list.size >= pageSize) {
            page++
            srl.setEnableLoadMore(true)
        } else {
            srl.setEnableLoadMore(false)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMoreData()
    }

    // Going back to page 0 makes the next result replace the list, and load-more is re-enabled
    // after an earlier short or empty page turned it off.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        srl.setEnableLoadMore(true)
        initIndexData()
    }

    // Only records the tap; judgeFloatView and the lock check decide what actually opens.
    override fun onRoomClick(homeRoomEntity: HomeRoomEntity, position: Int) {
        mHomeRoomEntity = homeRoomEntity
        mPosition = position
        val rid = homeRoomEntity.rid
        judgeFloatView(rid, pos)
    }

    // Decides whether the user must leave the room currently shown in the float view before entering another
    private fun judgeFloatView(rid: String, type: Int) {
        // currentRoomId is numeric, so it is turned into a string to compare with the clicked rid.
        if (!TextUtils.equals(rid, "" + AppConfig.currentRoomId)) {
            // When currentRoomId is 0 nothing is exited before the lock check.
            if (AppConfig.currentRoomId == 0) {
                mViewModel.checkRoomLock(type, rid)
            } else {
                // A micStatus of 0 leaves the current room without asking. Any other value shows a
                // dialog where cancel means leave and confirm means stay.
                if (AppConfig.micStatus == 0) {
                    PaymentNavigator.exitCurrentRoom()
                    PaymentNavigator.hideFloatView()
                    mViewModel.checkRoomLock(type, rid)
                } else {
                    MessageDialog.MessageDialogBuilder(activity)
                        .setTitle(null as CharSequence?)
                        .setMessage(mViewModel.getLeaveRoomTip())
                        .setCancelText("退出")
                        .setConfirmText("留在直播间")
                        .setCancelable(false)
                        .setListener(object : MessageDialog.MessageDialogListener {
                            override fun onConfirm(dialog: BaseDialog) {
                                dialog.dismiss()
                            }

                            // Cancel is the exit path: clear isInLiveRoom, leave the current room and
                            // its float view, then check the new room's lock.
                            override fun onCancel(dialog: BaseDialog) {
                                dialog.dismiss()
                                AppConfig.isInLiveRoom = false
                                PaymentNavigator.exitCurrentRoom()
                                PaymentNavigator.hideFloatView()
                                mViewModel.checkRoomLock(type, rid)
                            }
                        })
                        .show()
                }
            }
        } else {
            // The tapped room is the current one: with the float window enabled the app returns to
            // it, otherwise it runs the lock check again.
            if (AppConfig.floatWindowEnabled) {
                PaymentNavigator.backToRoom()
            } else {
                mViewModel.checkRoomLock(type, rid)
            }
        }
    }

    // Uses the same dispatch as initIndexData, but updatePageCount has already advanced page, so
    // this fetches the next page.
    private fun loadMoreData() {
        when (roomCategoryTitle?.class_type) {
            0 -> {
                mViewModel.loadHomeIndex(0, 20, page)
            }
            5 -> {
                mViewModel.loadRoomList(page, 20, 5)
            }
        }
    }

    companion object {

        private const val TAG = "RoomListFragment"
        private const val KEY_ROOM_CATEGORY = "key_room_category"
        private const val KEY_INDEX = "key_index"
        /**
         * Threshold used by updatePageCount to treat a result as a full page; it matches the count
         * of 20 passed with each load.
         */
        private const val pageSize = 20

        /**
         * Stores the category and index in the arguments so getIntentData can read them back
         * whenever the fragment is created or recreated.
         */
        fun newInstance(title: RoomCategoryTitle, pos: Int): RoomListFragment {
            val args = Bundle()
            args.putSerializable(KEY_ROOM_CATEGORY, title)
            args.putInt(KEY_INDEX, pos)
            val fragment = RoomListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
