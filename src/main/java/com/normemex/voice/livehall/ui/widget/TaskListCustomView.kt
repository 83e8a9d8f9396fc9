/*
 * Shows one task group as a compound view: a list of task rows that does not scroll, plus a
 * progress strip inflated once from a ViewStub with four, five or six slots, chosen by task type
 * and row count. The host calls setViewMode and then setData, which fills the adapter and lights
 * the strip from the number of completed rows. A row click records its position and type. Then, by
 * type, row position and task status, it opens another screen, asks the hosting TaskListActivity
 * to claim a reward or load an ad, or starts a room-entry check through judgeFloatView. Replies
 * arrive on three LiveBus events observed for the context's lifecycle owner: a reward reply marks
 * the clicked row done, a lock-status reply either enters the room or asks for a password, and a
 * password reply closes that dialog and enters the room. The fields mPosition, mOnClickType,
 * waitingLock and mBaseDialog carry state from the click to these replies.
 */
package com.normemex.voice.livehall.ui.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.normemex.voice.arch.mvvm.event.EventKeyUtil
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppMemContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.data.model.BaseResponse
import com.normemex.voice.common.data.model.LockStatusEntity
import com.normemex.voice.common.dialog.InputDialog
import com.normemex.voice.common.dialog.MessageDialog
import com.normemex.voice.common.utils.EntityUtils
import com.normemex.voice.common.utils.EventKeys
import com.normemex.voice.common.utils.LifecycleUtils
import com.normemex.voice.common.utils.LogUtils
import com.normemex.voice.common.utils.ToastUtils
import com.normemex.voice.common.utils.ViewUtils as ViewBackgroundUtils
import com.normemex.voice.common.utils.navigation.AppNavigator
import com.normemex.voice.common.utils.router.PaymentNavigator
import com.normemex.voice.common.utils.statistics.StatisticsTracker
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HomeRoomEntity
import com.normemex.voice.user.data.model.TaskListEntity
import com.normemex.voice.livehall.ui.activitys.TaskListActivity
import com.normemex.voice.livehall.ui.adapter.TaskListAdapter
import com.normemex.voice.livehall.ui.vm.HallEventUtil
import com.normemex.voice.livehall.ui.vm.TaskListViewModel
import com.normemex.voice.livehall.util.TaskProgressUtil
import kotlinx.android.synthetic.main.hall_task_list_view.view.*

class TaskListCustomView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context!!, attrs, defStyleAttr) {

    // Created in initView and never replaced, so the `!!` uses after construction always find it;
    // rows read from its data list must match mList, since clicks index mList but the reward reply
    // indexes the adapter data.
    private var mSignAdapter: TaskListAdapter? = null

    private var tvTitle: TextView? = null
    private var tvProgress: TextView? = null

    //进度条
    private var viewProgress1: View? = null
    private var viewProgress2: View? = null
    private var viewProgress3: View? = null
    private var viewProgress4: View? = null
    // Slots 5 and 6 (bars and icons) stay null when the inflated strip has fewer slots;
    // setDefaultProgressBg skips a null slot by checking its icon.
    private var viewProgress5: View? = null
    private var viewProgress6: View? = null
    //图片
    private var ivProgress1: ImageView? = null
    private var ivProgress2: ImageView? = null
    private var ivProgress3: ImageView? = null
    private var ivProgress4: ImageView? = null
    private var ivProgress5: ImageView? = null
    private var ivProgress6: ImageView? = null

    // Found in initView before any inflate; inflating it swaps it out of the hierarchy for the
    // chosen layout.
    private var mViewStub: ViewStub? = null
    // Null until the first updateUI, and used as the marker that the strip has already been
    // inflated.
    private var mViewTaskProgress: View? = null


    // Kotlin runs property initializers and init blocks in declaration order, so fields declared
    // below this block (mViewModel, mList, mType, mPosition, mBaseDialog, waitingLock,
    // mOnClickType) only get their initial values after initView and dataObserve return; code run
    // during construction must not rely on them, for example mPosition is 0 here and only becomes
    // -1 afterwards.
    init {
        initView()
        dataObserve()
    }


    // Set only through setViewMode; the reward observer calls refreshData on it with `!!`, so the
    // host must set it before any reward reply can arrive.
    private var mViewModel: TaskListViewModel? = null

    fun setViewMode(viewMode: TaskListViewModel?) {
        this.mViewModel = viewMode
    }

    private var mList: List<TaskListEntity>? = null
    // Task group type: 1 and 2 select their own title and click routes, 3 selects the four- or
    // five-slot strip and its own routes, and any other value gets the six-slot strip and the
    // type-3 title with no click routes.
    private var mType: Int = 0

    // Must be called with a non-null list: updateUI always reaches updateTaskProgress, which
    // dereferences mList with `!!`.
    fun setData(list: List<TaskListEntity>?, type: Int) {
        mList = list
        mType = type
        LogUtils.log("TaskListCustomView", "setData: 2020/11/6====> ${mList?.size ?: 0}")
        // The adapter gets the type and row count before its data is replaced, so rows are bound
        // with the new type.
        mSignAdapter!!.setTaskTypes(type, list?.size ?: 0)
        mSignAdapter!!.setNewData(list)
        updateUI(list?.size ?: 0)
    }

    // Only the first call picks and inflates a strip layout; later calls keep that layout even if
    // the type or size has changed and only recolour the slots.
    private fun updateUI(size: Int) {
        if (mViewTaskProgress == null) {
            when (mType) {
                3->{
                    // For type 3, TaskProgressUtil.hasFifthProgress(size) chooses between the
                    // four-slot and five-slot strip; every other type uses six slots.
                    if(!TaskProgressUtil.hasFifthProgress(size)){
                        mViewStub!!.layoutResource = R.layout.hall_task_list_progress4
                    }else{
                        mViewStub!!.layoutResource = R.layout.hall_task_list_progress5
                    }
                }else->{
                    mViewStub!!.layoutResource = R.layout.hall_task_list_progress6
                }

            }

            // A ViewStub can be inflated only once, which is why this runs only while
            // mViewTaskProgress is null.
            mViewTaskProgress = mViewStub!!.inflate()
            findViewByView(mViewTaskProgress!!, size)
        } else {
            updateTaskProgress()
        }
    }

    /**
     * 刷新进度条
     */
    private fun findViewByView(view:View,size:Int) {
        // Binds the slots of the strip just inflated; the ids looked up must exist in that layout,
        // and which extra slots are bound follows the same type and size test used to choose the
        // layout.
        tvTitle = view.findViewById(R.id.tv_title)
        tvProgress = view.findViewById(R.id.tv_progress)
        viewProgress1 = view.findViewById(R.id.view_progress1)
        viewProgress2 = view.findViewById(R.id.view_progress2)
        viewProgress3 = view.findViewById(R.id.view_progress3)
        viewProgress4 = view.findViewById(R.id.view_progress4)

        ivProgress1 = view.findViewById(R.id.iv_progress1)
        ivProgress2 = view.findViewById(R.id.iv_progress2)
        ivProgress3 = view.findViewById(R.id.iv_progress3)
        ivProgress4 = view.findViewById(R.id.iv_progress4)

        // Type 3 binds slot 5 only when hasFifthProgress(size) is true and never binds slot 6;
        // other types bind all six.
        if(mType != 3){
            viewProgress5 = view.findViewById(R.id.view_progress5)
            ivProgress5 = view.findViewById(R.id.iv_progress5)
            viewProgress6 = view.findViewById(R.id.view_progress6)
            ivProgress6 = view.findViewById(R.id.iv_progress6)
        }else{
            if (TaskProgressUtil.hasFifthProgress(size)) {
                viewProgress5 = view.findViewById(R.id.view_progress5)
                ivProgress5 = view.findViewById(R.id.iv_progress5)
            }
        }

        // Types 1 and 2 have their own titles; any other type gets the third title.
        when (mType) {
            1 -> tvTitle?.text = resources.getString(R.string.hall_sign_in_task1)
            2 -> tvTitle?.text = resources.getString(R.string.hall_sign_in_task2)
            else -> tvTitle?.text = resources.getString(R.string.hall_sign_in_task3)
        }
        // Paints the strip right after binding, so the first setData already shows progress.
        updateTaskProgress()
    }

    /**
     * 更新进度条
     */
    private fun updateTaskProgress() {
        // The counter's denominator is always size - 1, and the lit count is capped at size - 1.
        // Example with 7 rows: 3 completed shows (3/6) and lights slots 1 to 3; 7 completed
        // becomes 6, shows (6/6) and lights all six.
        var currentProgress = TaskProgressUtil.getCompletedCount(mList!!)
        tvProgress!!.text = if (currentProgress == mList!!.size) {
            // 全部完成时进度按 size - 1 计算
            currentProgress = mList!!.size - 1
            "($currentProgress/${mList!!.size - 1})"
        } else {
            "($currentProgress/${mList!!.size - 1})"
        }
        // Every slot is dimmed first and then the first currentProgress slots are lit, so a lower
        // count than before also dims slots that were lit.
        setDefaultProgressBg()
        // Counts of 0 or above 6 match no branch and leave every slot dimmed; a branch may only
        // light slots the inflated strip has, for example 5 needs the five- or six-slot strip.
        when (currentProgress) {
            1 -> {
                ivProgress1!!.alpha = 1.0f
                ViewBackgroundUtils.setBackgroundColor(viewProgress1!!, resources.getColor(R.color.color_FF8C47))
            }
            2 -> {
                ivProgress1!!.alpha = 1.0f
                ivProgress2!!.alpha = 1.0f
                ViewBackgroundUtils.setBackgroundColor(viewProgress1!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress2!!, resources.getColor(R.color.color_FF8C47))
            }
            3 -> {
                ivProgress1!!.alpha = 1.0f
                ivProgress2!!.alpha = 1.0f
                ivProgress3!!.alpha = 1.0f
                ViewBackgroundUtils.setBackgroundColor(viewProgress1!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress2!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress3!!, resources.getColor(R.color.color_FF8C47))
            }
            4 -> {
                ivProgress1!!.alpha = 1.0f
                ivProgress2!!.alpha = 1.0f
                ivProgress3!!.alpha = 1.0f
                ivProgress4!!.alpha = 1.0f
                ViewBackgroundUtils.setBackgroundColor(viewProgress1!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress2!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress3!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress4!!, resources.getColor(R.color.color_FF8C47))
            }
            5 -> {
                ivProgress1!!.alpha = 1.0f
                ivProgress2!!.alpha = 1.0f
                ivProgress3!!.alpha = 1.0f
                ivProgress4!!.alpha = 1.0f
                ivProgress5!!.alpha = 1.0f

                ViewBackgroundUtils.setBackgroundColor(viewProgress1!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress2!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress3!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress4!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress5!!, resources.getColor(R.color.color_FF8C47))
            }
            6 -> {
                ivProgress1!!.alpha = 1.0f
                ivProgress2!!.alpha = 1.0f
                ivProgress3!!.alpha = 1.0f
                ivProgress4!!.alpha = 1.0f
                ivProgress5!!.alpha = 1.0f
                ivProgress6!!.alpha = 1.0f

                ViewBackgroundUtils.setBackgroundColor(viewProgress1!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress2!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress3!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress4!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress5!!, resources.getColor(R.color.color_FF8C47))
                ViewBackgroundUtils.setBackgroundColor(viewProgress6!!, resources.getColor(R.color.color_FF8C47))
            }
            else -> {
            }
        }
    }

    /**
     * 设置默认的图片背景色
     */
    private fun setDefaultProgressBg() {
        // Dimmed look: 0.3 alpha on icons and the neutral background on bars; updateTaskProgress
        // raises lit icons to full alpha and colours their bars.
        ivProgress1!!.alpha = 0.3f
        ivProgress2!!.alpha = 0.3f
        ivProgress3!!.alpha = 0.3f
        ivProgress4!!.alpha = 0.3f

        ViewBackgroundUtils.setBackgroundColor(viewProgress1!!, resources.getColor(R.color.hall_home_f8f8f8))
        ViewBackgroundUtils.setBackgroundColor(viewProgress2!!, resources.getColor(R.color.hall_home_f8f8f8))
        ViewBackgroundUtils.setBackgroundColor(viewProgress3!!, resources.getColor(R.color.hall_home_f8f8f8))
        ViewBackgroundUtils.setBackgroundColor(viewProgress4!!, resources.getColor(R.color.hall_home_f8f8f8))
        if (ivProgress5 != null) {
            ivProgress5!!.alpha = 0.3f
            ViewBackgroundUtils.setBackgroundColor(viewProgress5!!, resources.getColor(R.color.hall_home_f8f8f8))
        }
        if (ivProgress6 != null) {
            ivProgress6!!.alpha = 0.3f
            ViewBackgroundUtils.setBackgroundColor(viewProgress6!!, resources.getColor(R.color.hall_home_f8f8f8))
        }
    }

    private var mPosition = -1
    private var isOnClickWinWows = false
    /**
     * 数据监听
     */
    private fun dataObserve() {
        // With no lifecycle owner for the context, nothing is subscribed and this view never
        // reacts to reward, lock or password replies; with one, the observers stop when that owner
        // is destroyed.
        LifecycleUtils.getLifecycleOwner(this.context)?.let { owner ->
            LiveBus.getInstance().subscribe(HallEventUtil.EVENT_SIGN_IN_REWARD, BaseResponse::class.java)
                .observe(owner, Observer {
                    // Applies only when this view's last click claimed the task being paid and its
                    // type is still the one the click was made under. Any non-null response marks the
                    // row completed locally before the data refresh. The context must be a
                    // TaskListActivity.
                    if (mPosition != -1 && it != null && (context as TaskListActivity).claimingTaskId ==
                        (mSignAdapter!!.data[mPosition] as TaskListEntity).task_id.toString()) {
                        if(mType == mOnClickType){
                            (mSignAdapter!!.data[mPosition] as TaskListEntity).apply {
                                task_staus = 2 //1可点击,2已完成)
                            }
                            // Only this row is redrawn, with no animation because the item
                            // animator is null; refreshData then reloads the list from the view
                            // model.
                            mSignAdapter!!.notifyItemChanged(mPosition)
                            mViewModel!!.refreshData()
                            (context as TaskListActivity).apply {
                                // give_num is read from the row at mPosition, so this must run
                                // before mPosition is cleared below.
                                showGetRewardDialog((mSignAdapter!!.data[mPosition] as TaskListEntity).give_num)
                                dismissGetRewardDialog()
                            }
                            // Clearing the click makes a repeated reward reply match nothing and
                            // lets isOnClick fall back to the global flag; when the type check
                            // above fails, the click stays recorded.
                            mPosition = -1
                        }
                    }
                })

            LiveBus.getInstance().subscribe(HallEventUtil.EVENT_ROOM_LOCK_STATUS, LockStatusEntity::class.java)
                .observe(owner, Observer {
                    // Only the view whose row asked for the room acts on the answer.
                    if (it != null && waitingLock) {
                        // The wait ends on any non-null reply, even one with an empty is_lock that
                        // is then ignored, so one request is answered once.
                        waitingLock = false
                        if (TextUtils.isEmpty(it.is_lock)) return@Observer
                        // "0" enters first_rid as a type "1" room right away; any other non-empty
                        // value asks for a password first.
                        if ("0" == it.is_lock) {
                            val entity = HomeRoomEntity().apply {
                                rid = AppMemContext.first_rid
                                roomType = "1"
                            }
                            PaymentNavigator.startRoom(EntityUtils.convert(entity))
                        } else {
                            val dialogBuilder =
                                InputDialog.InputDialogBuilder(context as FragmentActivity)
                            dialogBuilder.setListener(object : InputDialog.InputDialogListener {
                                override fun onConfirm(dialog: BaseDialog, content: String) {
                                    // The input dialog is kept open and stored so the password
                                    // observer can close it when the reply comes; only this view's
                                    // dialog sets the field.
                                    this@TaskListCustomView.mBaseDialog = dialog
                                    PaymentNavigator.verifyRoomPassword(
                                        AppMemContext.first_rid.toString(),
                                        content,
                                        HallEventUtil.EVENT_ROOM_PASSWORD
                                    )
                                }

                                // Cancelling just closes the dialog; mBaseDialog is not set, so
                                // later password replies are ignored by this view.
                                override fun onCancel(dialog: BaseDialog) {
                                    dialog.dismiss()
                                }
                            }).show()
                        }
                    }

                })
            LiveBus.getInstance().subscribe(HallEventUtil.EVENT_ROOM_PASSWORD, BaseResponse::class.java)
                .observe(owner, Observer {
                    if (it == null || mBaseDialog == null) {
                        return@Observer
                    }
                    // Expects the dialog stored in onConfirm (only the view that asked has one). Any
                    // non-null reply dismisses it, shows the reply's message if present, and then
                    // enters the room.
                    mBaseDialog!!.dismiss()
                    // Cleared so a second password reply does nothing.
                    mBaseDialog = null
                    if (!TextUtils.isEmpty(it.message)) {
                        ToastUtils.show(it.message)
                    }
                    val entity = HomeRoomEntity().apply {
                        rid = AppMemContext.first_rid
                        roomType = "1"
                    }
                    PaymentNavigator.startRoom(EntityUtils.convert(entity))
                })
        }
    }

    // Password dialog waiting for a reply: set in the input dialog's onConfirm and cleared by the
    // password observer.
    private var mBaseDialog: BaseDialog? = null
    // Set by judgeFloatView and cleared by the first lock-status reply, so only the view whose row
    // asked acts on it.
    private var waitingLock = false
    // Type at the time of the last click; the reward observer acts only if mType still equals it.
    private var mOnClickType: Int = 0
    // Runs from init before any data exists: inflates the layout, finds the stub and attaches the
    // adapter and click handler.
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.hall_task_list_view, this)
        // Without an item animator, the notifyItemChanged in the reward observer redraws the row
        // in place with no change animation.
        rv_list.itemAnimator = null
        mViewStub = findViewById(R.id.vs_progress_view)
        // The list never scrolls on its own, so all rows are laid out and scrolling is left to
        // whatever contains this view.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        rv_list.layoutManager = layoutManager
        // Tells the RecyclerView its size does not depend on adapter content changes.
        rv_list.setHasFixedSize(true)
        mSignAdapter = TaskListAdapter().apply {
            rv_list.adapter = this //挂载适配器

        }
        // Every click records its type and position, even when no branch below acts, so isOnClick
        // turns true after any row click. For each type, status 0 routes by row position to the
        // task's action (positions outside the listed cases do nothing), status 1 claims the
        // reward or, for a video row of type 3, loads an ad, and other statuses do nothing.
        mSignAdapter!!.setOnItemClickListener { adapter, view, position ->
            mOnClickType = mType
            mPosition = position
            // Rows are looked up in mList, which setData gives the adapter too, so the position
            // indexes both the same way.
            val entity = mList?.get(position)
            if (entity != null) {
                if (mType == 1) {
                    if (entity.task_staus == 0) {
                        when (mPosition) {
                            1 -> {
                                PaymentNavigator.openProfileEdit()
                                StatisticsTracker.onEvent("O8")
                            }
                            2 -> {
                                PaymentNavigator.openAvatarEdit()
                                StatisticsTracker.onEvent("O9")
                            }
                            3 -> {
                                PaymentNavigator.openVoiceRecord(EVENT_RECORD)
                                StatisticsTracker.onEvent("O10")
                            }
                            4 -> {
                                PaymentNavigator.openRecharge()
                                StatisticsTracker.onEvent("O13")
                            }
                            5 -> {
                                PaymentNavigator.openInviteFriend()
                                StatisticsTracker.onEvent("O11")
                            }
                            6 -> {
                                PaymentNavigator.openMessageList()
                                StatisticsTracker.onEvent("O12")
                            }
                        }
                    } else if (entity.task_staus == 1) {
                        (context as TaskListActivity).getTaskReward(
                            entity.task_id.toString() + "",
                            HallEventUtil.EVENT_SIGN_IN_REWARD
                        )
                        StatisticsTracker.onEvent("O4")
                    }
                } else if (mType == 2) {
                    if (entity.task_staus == 0) {
                        when (mPosition) {
                            1 -> {
                                StatisticsTracker.onEvent("O14")
                                // The event is posted before the activity is finished.
                                LiveBus.getInstance().postEvent(EventKeys.EVENT_TASK_JUMP, true)
                                (context as Activity).finish()
                            }
                            2 -> {
                                StatisticsTracker.onEvent("O15")
                                // Rows 2 to 6 of type 2 all go through the room-entry check for
                                // first_rid; row 6 also sets the task-jump flag first.
                                judgeFloatView(AppMemContext.first_rid, 1)
                            }
                            3 -> {
                                StatisticsTracker.onEvent("O16")
                                judgeFloatView(AppMemContext.first_rid, 1)
                            }
                            4 -> {
                                StatisticsTracker.onEvent("O17")
                                judgeFloatView(AppMemContext.first_rid, 1)
                            }
                            5 -> {
                                StatisticsTracker.onEvent("O19")
                                judgeFloatView(AppMemContext.first_rid, 1)
                            }
                            6 -> {
                                StatisticsTracker.onEvent("O18")
                                AppMemContext.isTaskJump = true
                                judgeFloatView(AppMemContext.first_rid, 1)
                            }
                        }
                    } else if (entity.task_staus == 1) {
                        StatisticsTracker.onEvent("O4")
                        (context as TaskListActivity).getTaskReward(entity.task_id.toString() + "", HallEventUtil.EVENT_SIGN_IN_REWARD)
                    }

                } else if (mType == 3) {
                    if (entity.task_staus == 0) {
                        when (mPosition) {
                            1 -> {
                                StatisticsTracker.onEvent("O20")
                                PaymentNavigator.openRecharge()
                            }
                            2 -> {
                                StatisticsTracker.onEvent("O21")
                                PaymentNavigator.openRecharge()
                            }
                            3 -> {
                                // Row 3 loads an ad when video_type is 1; otherwise it sends the
                                // same tab event as rows 4 and 5 and finishes the activity.
                                if (entity.video_type == 1) {
                                    (context as TaskListActivity).loadTtAd(
                                        entity.give_num,
                                        true
                                    )
                                    StatisticsTracker.onEvent("O24")
                                } else {
                                    StatisticsTracker.onEvent("O22")
                                    LiveBus.getInstance().postEvent(EventKeys.EVENT_TASK_TAB, 1)
                                    (context as Activity).finish()
                                }

                            }
                            4 -> {
                                StatisticsTracker.onEvent("O23")
                                LiveBus.getInstance().postEvent(EventKeys.EVENT_TASK_TAB, 1)
                                (context as Activity).finish()
                            }
                            5 -> {
                                StatisticsTracker.onEvent("O22")
                                LiveBus.getInstance().postEvent(EventKeys.EVENT_TASK_TAB, 1)
                                (context as Activity).finish()
                            }
                        }
                    } else if (entity.task_staus == 1) {
                        // A claimable video row of type 3 loads an ad instead of requesting the
                        // reward; other rows request it through the activity with the reward event
                        // key.
                        if (entity.video_type == 1) {
                            StatisticsTracker.onEvent("O24")
                            (context as TaskListActivity).loadTtAd(
                                entity.give_num,
                                true
                            )
                        } else {
                            StatisticsTracker.onEvent("O4")
                            (context as TaskListActivity).getTaskReward(
                                entity.task_id.toString() + "",
                                HallEventUtil.EVENT_SIGN_IN_REWARD
                            )
                        }
                    }
                }
            }
        }
    }

    // True while a click is recorded and not yet cleared by a matching reward reply, or when the
    // global task-click flag is set.
    fun isOnClick(): Boolean {
        return mPosition != -1 || AppMemContext.isTaskClicked
    }

    // Type 2 does nothing; any other type opens first_rid converted to Int, which must hold a
    // number.
    private fun dumpLiveRoom(type: Int) {
        if (type == 2) return
        AppNavigator.openRoom(AppMemContext.first_rid.toInt(), 1)
    }

    // Prompt for leaving the current room, chosen by mic status. In a radio room, status 1 or 2
    // gives the radio-close question and status 0 gives null; any other status falls through to
    // the general cases, where 1 and 2 give the mic-disconnect questions, 0 gives null and
    // anything else, for example 3, gives an empty string. judgeFloatView calls it only when the
    // mic status is not 0.
    private fun getMessage(): String? {
        if (AppMemContext.isRadioRoom) {
            if (AppMemContext.micStatus == 0) return null
            if (AppMemContext.micStatus == 1) return "确认关闭电台吗?"
            if (AppMemContext.micStatus == 2) return "确认关闭电台吗？"
        }
        when (AppMemContext.micStatus) {
            0 -> {
                return null
            }
            1 -> {
                return "退出后将断开连麦，是否退出房间?"
            }
            2 -> {
                return "将断开连麦并于3分钟后关闭直播间，是否退出？"
            }
            else -> {
                return ""
            }
        }
    }

    private fun judgeFloatView(rid: String, roomType: Int) {
        // Set before any branch, so a lock reply is accepted whether it comes from a direct check
        // here or from the prompt's exit button in JudgeFloatListener.onCancel, which runs later.
        waitingLock = true
        if (AppMemContext.isBroadcasting) {
            PaymentNavigator.showBroadcastingTip()
        } else {
            // Example: rid "12" with currentRid 0 goes straight to the lock check; with currentRid
            // 34 and mic status 0 the room is left quietly first; with mic status 1 or 2 the user
            // is asked first.
            if (!TextUtils.equals(rid, AppMemContext.currentRid.toString())) {
                if (AppMemContext.currentRid.toInt() == 0) {
                    PaymentNavigator.checkRoomLock(rid, HallEventUtil.EVENT_ROOM_LOCK_STATUS)
                } else {
                    if (AppMemContext.micStatus == 0) {
                        PaymentNavigator.exitCurrentRoom()
                        PaymentNavigator.hideFloatView()
                        PaymentNavigator.checkRoomLock(rid, HallEventUtil.EVENT_ROOM_LOCK_STATUS)
                    } else {
                        // The prompt cannot be dismissed by tapping outside; the exit button leads
                        // to JudgeFloatListener.onCancel, which leaves the room and asks for the
                        // lock status, and the stay button only closes it.
                        MessageDialog.MessageDialogBuilder(context as FragmentActivity)
                            .setTitle(null as CharSequence?)
                            .setMessage(getMessage())
                            .setCancel("退出")
                            .setConfirm("留在直播间")
                            .setCancelable(false)
                            .setListener(JudgeFloatListener(rid))
                            .show()
                    }

                }
            } else {
                if (AppMemContext.isBroadcasting) {
                    PaymentNavigator.showBroadcastingTip()
                } else {
                    // Already in the target room: the lock check runs without leaving.
                    PaymentNavigator.checkRoomLock(rid, HallEventUtil.EVENT_ROOM_LOCK_STATUS)
                }
            }
        }
    }

    companion object {
        /**
         * Computed once when the companion is initialized and shared by all instances; passed as
         * the event key for the voice-record screen opened from row 3 of type 1.
         */
        val EVENT_RECORD: String = EventKeyUtil.getEventKey()
    }

}
