/*
 * Shows a bottom-anchored dialog where the user picks a gift, a quantity and one or more on-mic
 * recipients, then hands the send to an injected GiftSender or posts a bus event. The host must
 * set giftLoader, giftSender, showSingle and singleOnMicEntity before the view is created, and
 * feeds results back through buildGiftContentView, updateStockGift, setMicListData,
 * updateFollowState, updateFollowResult, updateSendResult and the stock, discount and account
 * updaters. Three outer pages each hold an inner ViewPager of 4-column grids with eight gifts per
 * grid; every GiftEntity is tagged with its outer page and grid index so that a selection on
 * another grid can be cleared. giftClick sets the shared state (currentGifEntry, sendMode, the
 * red-pack flags and the switch locks). The price display and the send path read that state, and
 * LiveBus events and couponGid keep the coupon toggle in step with the view model.
 */
package com.normemex.voice.liveroom.ui.gift

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppConfig
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.data.model.BaseResponse
import com.normemex.voice.common.data.model.FollowStateEntity
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.dialog.ConfirmDialog.ConfirmDialogBuilder
import com.normemex.voice.common.dialog.ConfirmDialog.ConfirmListener
import com.normemex.voice.common.utils.CountdownTimer
import com.normemex.voice.common.utils.DimenUtils
import com.normemex.voice.common.utils.LogUtils
import com.normemex.voice.common.utils.ToastUtils
import com.normemex.voice.common.utils.navigation.AppNavigator
import com.normemex.voice.common.utils.sp.AppCnfSpHelper
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.bus.CoinFormatUtils
import com.normemex.voice.liveroom.bus.LiveEventKeys
import com.normemex.voice.liveroom.data.model.GiftEntity
import com.normemex.voice.liveroom.data.model.OnlineMicEntity
import com.normemex.voice.liveroom.data.model.RoomInfoEntity
import com.normemex.voice.liveroom.data.model.SendGiftBackEntity
import com.normemex.voice.liveroom.data.model.TruthRedPackArg
import com.normemex.voice.liveroom.data.model.UseCouponEntity
import com.normemex.voice.liveroom.data.model.chat.DiscountBodyEntity
import com.normemex.voice.liveroom.data.model.chat.StockGiftMsgEntity
import com.normemex.voice.liveroom.ui.FirstChargeActivity
import com.normemex.voice.liveroom.ui.MicStatusManager
import com.normemex.voice.liveroom.ui.OneChargeActivity
import com.normemex.voice.liveroom.ui.RoomChatFragment
import com.normemex.voice.liveroom.ui.RoomViewModel
import com.normemex.voice.liveroom.ui.adapter.GiftMicUserAdapter
import com.normemex.voice.liveroom.ui.adapter.GiftNewAdapter
import com.normemex.voice.liveroom.ui.adapter.GiftPagerAdapter
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity
import com.normemex.voice.liveroom.ui.redpack.dialog.RedPackDialog
import com.normemex.voice.liveroom.widget.CircleGressBarDoubleHit
import com.normemex.voice.liveroom.widget.CustomViewPager2
import com.normemex.voice.liveroom.widget.MarqueeTextView
import com.normemex.voice.liveroom.widget.indicator.CirclePageIndicator
import java.io.Serializable

/**
 * Acts as the click listener for every button in the layout and as the click listener for every
 * gift grid adapter, so all user input comes through onClick and giftClick.
 */
class GiftDialogNew : DialogFragment(), View.OnClickListener, GiftNewAdapter.GiftClickListener {
    /**
     * Outer page (category) and inner grid index of the last clicked gift. giftClick uses them to
     * clear the selection in that grid when the next gift lies in a different grid. Both start at
     * 0, 0.
     */
    private var preCategory = 0
    private var prePageInCategory = 0


    /**
     * Quantity per recipient, starting at 1. The amount popup sets it, and selecting FLOWER_FREE
     * forces it back to 1. It multiplies into the displayed price and is passed to every send
     * call.
     */
    private var giftNum = 1
    /**
     * Selected gift. It is null before the first click, after onDestroyView, after a truth red
     * pack is rejected for a stealth recipient, and in updateStockGiftCount when a stock item runs
     * out while sendMode is 1.
     */
    private var currentGifEntry: GiftEntity? = null
    /**
     * Created on the first call to showSelectAmountView and reused afterwards.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Created on the first pick of the custom-amount row and reused afterwards.
     */
    private var amountBuilder: CustomAmountDialog.Builder? = null

    /**
     * initDataIfNeed and the stock-page listener call this loader. The calls are null-safe, so
     * nothing loads when it is unset, and the results are expected to come back through the public
     * update methods.
     */
    var giftLoader: GiftLoader? = null
    /**
     * Every send call is skipped when this is null.
     */
    var giftSender: GiftSender? = null

    private lateinit var giftPagerAdapter: GiftPagerAdapter

    /**
     * Exactly three outer page shells. The list index is the gift category: PAGE_GIFT (0) holds
     * regular gifts, 1 the middle tab and PAGE_STOCK (2) the stock gifts.
     */
    private var giftPagerViews: MutableList<View> = ArrayList()


    /**
     * 当前选中礼物是否是库存礼物
     */
    private var isStock = false

    /**
     * 当前选中礼物是否是真爱红包
     */
    private var sendTruthRedPack = false

    /**
     * 当前选中礼物是否是福利礼物
     */
    private var sendWelfareRedPack = false


    /**
     * Set only in giftClick's default branch when the user's is_one_bag is 0. It makes giftDescImg
     * open OneChargeActivity ahead of any tab-based route.
     */
    private var enableOneBagClick = false

    /**
     * Set in the same branch when is_one_bag is not 0 and is_charge is 0. It makes giftDescImg
     * open FirstChargeActivity.
     */
    private var enableFirstChargeClick = false

    /**
     * Read from the arguments in onCreate. sendMoreMicGift returns early when it is null, while
     * singleSendGift dereferences it directly.
     */
    private var roomInfoEntity: RoomInfoEntity? = null

    /**
     * Ensures the stock page triggers loadStockGifts only the first time it is selected in this
     * fragment instance. initDataIfNeed also loads stock once on view creation, independently of
     * this flag.
     */
    private var hasLoadStockGift = false

    /**
     * Backing list handed to userListAdapter in initMicUser. setMicListData refills it in place
     * without notifying the adapter.
     */
    private val onlineMicUserList: MutableList<OnlineMicEntity> = ArrayList()

    private lateinit var userListAdapter: GiftMicUserAdapter

    /**
     * Non-null when the dialog targets a single user. It then receives the sends unless the
     * all-mic switch is on, and the follow and profile buttons act on it.
     */
    var singleOnMicEntity //if show single mic action,this entity will not be null
            : OnlineMicEntity? = null

    /**
     * One timer shared by the free-gift countdown in buildGiftContentView and the flower countdown
     * in updateSendResult. Each start cancels the previous run first, so only one countdown is
     * active.
     */
    private var rxTimer: CountdownTimer? = null
    /**
     * Read only once, in initMicUser, to choose between the single-user header and the mic list.
     * onDestroyView resets it to false.
     */
    var showSingle = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        // The safe cast leaves roomInfoEntity null when the argument is missing or has another
        // type.
        roomInfoEntity = arguments?.getSerializable(KEY_ROOM_INFO) as? RoomInfoEntity

        // Scoped to this fragment as its owner. useCoupon calls go here, and the outcome arrives
        // later through LiveBus EVENT_USE_COUPON.
        mViewModel = ViewModelProvider(this).get(
            RoomViewModel::class.java
        )

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.room_live_gift_new_2, container, false)
    }

    /**
     * The order matters. The pager shells must exist before initDataIfNeed can start loads whose
     * results fill them, and userListAdapter is created in initMicUser before any listener that
     * uses it can fire.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to "0" when no user entity exists. updateAccount parses both values with
        // toLong.
        updateAccount(AppConfig.getUserEntity()?.getMoney() ?: "0", AppConfig.getUserEntity()?.getTokencoin() ?: "0")
        initGiftPager()

        initOtherView()

        initListener()
        initMicUser()
        initDataIfNeed()

        initObserver()
    }

    /**
     * Assigned in onCreate, which runs before any view callback that uses it.
     */
    private lateinit var mViewModel: RoomViewModel

    /**
     * Every subscription is tied to viewLifecycleOwner, so it stops delivering once the view is
     * destroyed.
     */
    private fun initObserver() {
        val mLifecycleOwner = viewLifecycleOwner

        // A true value swaps the amount row for the coupon button, and false swaps back.
        LiveBus.getDefault().subscribe(LiveEventKeys.EVENT_SHOW_COUPON_BUTTON, Boolean::class.java).observe(mLifecycleOwner) { o ->
            val aBoolean = o as Boolean
            if (aBoolean) {
                requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_send_coupon).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_send_coupon).visibility = View.GONE
            }
            // Sets the coupon button label by the selected gift's type. Type "1" reflects
            // isUsedCoupon, and types "2" and "3" always show the use label. When no gift is
            // selected, none of the null-safe equals checks match and the label is left unchanged.
            if (currentGifEntry?.type.equals("1") && currentGifEntry!!.isUsedCoupon) {
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "取消"
            } else if (currentGifEntry?.type.equals("1") && !currentGifEntry!!.isUsedCoupon) {
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "使用"
            } else if (currentGifEntry?.type.equals("2")) {
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "使用"

            } else if (currentGifEntry?.type.equals("3")) {
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "使用"
            }


        }


        // Result of a coupon toggle. State 1 marks the selected stock gift as using its coupon and
        // records couponGid, state 0 clears both, and any other state is ignored.
        LiveBus.getDefault().subscribe(LiveEventKeys.EVENT_USE_COUPON, UseCouponEntity::class.java).observe(mLifecycleOwner) { o ->
            val useCouponEntity: UseCouponEntity? = o
            if (null == useCouponEntity) {
                return@observe
            }
            // Drops the event when the fragment is detached, because the code below calls
            // requireView.
            if (!isAdded) {
                LogUtils.d(TAG, "EVENT_USE_COUPON")
                return@observe
            }
            if (useCouponEntity.state == 1) {
                updateGiftCoupon(currentGifEntry, true)
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "取消"
            } else if (useCouponEntity.state == 0) {
                updateGiftCoupon(currentGifEntry, false)
                requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "使用"
            }

        }

        // A true value replaces the switch row (all-mic and runway) with the prop row, and false
        // restores it.
        LiveBus.getDefault().subscribe(LiveEventKeys.EVENT_SHOW_PROP_INFO, Boolean::class.java).observe(mLifecycleOwner) { o ->
            val aBoolean = o as Boolean
            if (aBoolean) {
                requireView().findViewById<LinearLayout>(R.id.ll_switch).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_prop).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_switch).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_prop).visibility = View.GONE
            }
        }
    }

    /**
     * Captured in onAttach and used for every inflate and image load below.
     */
    private lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context


    }


    /**
     * If a coupon is still switched on, asks the view model to turn it off (state 0) and zeroes
     * couponGid, so onDestroyView does not send the same release again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (couponGid == 0) return
        mViewModel.useCoupon(0, couponGid)
        couponGid = 0
    }



    /**
     * Makes the window full width and content height, pins it to the bottom with no dim and a
     * transparent background, and sets the bottom animation style. This runs in onStart, when the
     * dialog's window is available.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.dimAmount = 0f
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setWindowAnimations(BaseDialog.AnimStyle.BOTTOM)
        window?.setGravity(Gravity.BOTTOM)
    }

    /**
     * Builds the three fixed outer pages as empty shells. buildGiftContentView and updateStockGift
     * later place an inner ViewPager adapter into each shell.
     */
    private fun initGiftPager() {
        giftPagerViews.clear()
        // The inclusive range 0..2 gives three pages, matching indices PAGE_GIFT, 1 and
        // PAGE_STOCK.
        for (i in 0..2) {
            val giftPageView = View.inflate(mContext, R.layout.room_live_gift_pager_new, null)
            giftPagerViews.add(giftPageView)
        }

        giftPagerAdapter = GiftPagerAdapter(giftPagerViews)
        requireView().findViewById<CustomViewPager2>(R.id.viewPager).setAdapter(giftPagerAdapter)
        requireView().findViewById<CustomViewPager2>(R.id.viewPager).addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                /**
                 * This method will be invoked when a new page becomes selected. Animation is not
                 * necessarily complete.
                 *
                 * @param position Position index of the new selected page.
                 */
                override fun onPageSelected(position: Int) {
                    // Tab buttons only change the current item, so this listener is the single
                    // place where the title background follows the page.
                    changeGiftTabBg(position)
                    if (position == PAGE_STOCK) {
                        //加载库存礼物
                        if (!hasLoadStockGift) {
                            //如果还没加载过StockGift，就先加载
                            giftLoader?.loadStockGifts(AppConfig.getToken())
                            hasLoadStockGift = true
                        }
                    }
                }
            })
    }

    /**
     * 初始其他View
     */
    private fun initOtherView() {
        // Shows the initial quantity of 1.
        requireView().findViewById<TextView>(R.id.tv_amount).text = giftNum.toString()
        //礼物预览图点击事件

        requireView().findViewById<ImageView>(R.id.btn_prop_detail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val view: View =
                    layoutInflater.inflate(R.layout.dialog_gice_deatil, null)
                Glide.with(mContext).load(currentGifEntry?.img_url).dontAnimate().placeholder(R.mipmap.default_fanqie).into(view.findViewById<View>(R.id.img) as ImageView)
                (view.findViewById<View>(R.id.name) as TextView).text =
                    currentGifEntry?.name
                (view.findViewById<View>(R.id.desc) as TextView).text =
                    currentGifEntry?.ticket_desc
                (view.findViewById<View>(R.id.expire_time) as TextView).text =
                    currentGifEntry?.expire_time
                val builder: AlertDialog.Builder = AlertDialog.Builder(mContext)
                builder.setView(view)
                val dialog: AlertDialog = builder.create()
                view.findViewById<View>(R.id.close)
                    .setOnClickListener(View.OnClickListener { dialog.dismiss() })
                dialog.show()
                dialog.window?.setBackgroundDrawable(ColorDrawable())
                // The width of 270dp, converted to pixels, is applied after show().
                val attributes: WindowManager.LayoutParams = dialog.window!!.attributes
                attributes.width = SizeUtils.dp2px(270f)
                dialog.window!!.attributes = attributes
            }


        })


    }

    /**
     * Plain buttons all route to onClick. The switches and the double-hit ring get dedicated
     * listeners.
     */
    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_hot).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_exclusive).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_special).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.giftDescImg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.rl_charge).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_send_coupon).setOnClickListener(this)
        // Only shows a toast when the selected gift has gid 2 or 3. It returns false, so the
        // switch still handles the touch, and whether it actually toggles depends on the clickable
        // state that giftClick sets.
        requireView().findViewById<Switch>(R.id.allMicSwitch).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (currentGifEntry != null) {
                    if (currentGifEntry!!.gid == 2) {
                        ToastUtils.show("鲜花礼物不能全麦赠送")
                    } else if (currentGifEntry!!.gid == 3) {
                        ToastUtils.show("真爱红包不能全麦赠送")
                    }
                }
                return false
            }
        })
        // Checking selects every mic user and shows the list. Unchecking clears every selection
        // and, in single-user mode, shows the single header again. The price is recomputed in both
        // cases because the recipient count changed.
        requireView().findViewById<Switch>(R.id.allMicSwitch)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        userListAdapter.selectAll()
                        requireView().findViewById<RecyclerView>(R.id.micUserList).visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.ll_single).visibility = View.GONE
                    } else {
                        userListAdapter.unSelectAll()
                        if (singleOnMicEntity != null) {
                            requireView().findViewById<RecyclerView>(R.id.micUserList).visibility = View.GONE
                            requireView().findViewById<RelativeLayout>(R.id.ll_single).visibility = View.VISIBLE
                        }
                    }
                    //全麦赠送改变需要刷新一次价格显示
                    showCouponPrice(currentGifEntry)
                }
            })
        // When the double-hit ring runs out, the double-hit button hides and the amount row
        // returns.
        requireView().findViewById<CircleGressBarDoubleHit>(R.id.pb_double_hit_less_progress).setProgressCallBack(object : CircleGressBarDoubleHit.ProgressCallBack {
            override fun onFinish() {
                doubleHitSwitch(false)
            }
        })
        requireView().findViewById<TextView>(R.id.btn_follow).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_data).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.countSelect).setOnClickListener(this)

        // A tap on the transparent area above the panel closes the dialog.
        requireView().findViewById<View>(R.id.placeHolderView).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_send_double_hit).setOnClickListener(this)

    }

    /**
     * Requests the gift list with argument 1 and the stock gifts once. Their results are expected
     * back through buildGiftContentView and updateStockGift.
     */
    private fun initDataIfNeed() {
        giftLoader?.loadGiftList(1)
        giftLoader?.loadStockGifts(AppConfig.getToken())//初始化默认就加载过一次stockGift，
    }

    private fun initMicUser() {
        userListAdapter = GiftMicUserAdapter(mContext)
        requireView().findViewById<RecyclerView>(R.id.micUserList).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.micUserList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.micUserList).adapter = userListAdapter
        // Passes the onlineMicUserList field itself, so refills done by setMicListData go into
        // this same list.
        userListAdapter.setNewData(onlineMicUserList)

        userListAdapter
            .setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                // Toggles the tapped user's selection only while all-mic is off, and refuses a
                // stealth user (stealth == 1) while a truth red pack is selected. The price is
                // refreshed after every tap, even a refused one.
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val entity = adapter.data[position] as OnlineMicEntity
                    if (!requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) {
                        if (entity.stealth == 1 && sendTruthRedPack) {
                            ToastUtils.show("不能给神秘人发送真爱红包")
                        } else {
                            entity.isSelect = !entity.isSelect
                            userListAdapter.notifyDataSetChanged()

                        }


                    }
                    //单独点击麦位改变需要刷新一次价格显示
                    showCouponPrice(currentGifEntry)
                }
            })
        // showSingle and singleOnMicEntity must already be set at this point. If showSingle is
        // true but the entity is null, showSingleMic returns and neither view is made visible
        // here.
        if (showSingle) {
            showSingleMic(singleOnMicEntity)
        } else {
            requireView().findViewById<RecyclerView>(R.id.micUserList).visibility = View.VISIBLE
        }
    }

    /**
     * Forces both switches off after state restoration, so a restored checked state is never kept.
     * Turning all-mic off also runs its listener, which clears the selections.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        requireView().findViewById<Switch>(R.id.allMicSwitch).setChecked(false)
        requireView().findViewById<Switch>(R.id.runwaySwitch).setChecked(false)
    }

    /**
     * Fills the single-recipient header. A stealth user gets a fixed label and a default avatar,
     * which replaces the URL avatar loaded just above. For the current user the follow button is
     * hidden; for anyone else checkFollow is requested and the answer comes back through
     * updateFollowState.
     */
    private fun showSingleMic(singleOnMicEntity: OnlineMicEntity?) {
        if (singleOnMicEntity == null) return
        requireView().findViewById<RelativeLayout>(R.id.ll_single).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.micUserList).visibility = View.GONE
        ImageLoader.getInstance().loadCircleUrl(
            mContext,
            singleOnMicEntity.headimage,
            requireView().findViewById(R.id.iv_anchor)
        )
        if (singleOnMicEntity.stealth == 1) {
            requireView().findViewById<TextView>(R.id.tv_anchor).text = "神秘人"
            ImageLoader.getInstance().loadCircleRes(
                mContext,
                R.mipmap.icon_head_image_shenmiren,
                requireView().findViewById(R.id.iv_anchor)
            )
        } else {
            requireView().findViewById<TextView>(R.id.tv_anchor).text = singleOnMicEntity.nickname
            ImageLoader.getInstance().loadCircleUrl(
                mContext,
                singleOnMicEntity.headimage,
                requireView().findViewById(R.id.iv_anchor)
            )
        }
        if (AppConfig.getUserEntity()?.getUid() == singleOnMicEntity.uid) {
            requireView().findViewById<TextView>(R.id.btn_follow).visibility = View.GONE
        } else {
            giftLoader?.checkFollow(singleOnMicEntity.uid)
        }
    }

    /**
     * Keeps only entries with a uid, sorts them by mic position in ascending order and replaces
     * onlineMicUserList. For example, positions 3, 1 and 2 become 1, 2, 3.
     */
    fun setMicListData(micList: List<OnlineMicEntity>) {
        LogUtils.d(TAG, "原始数据：${micList.size}")
        val filter: MutableList<OnlineMicEntity> = ArrayList()
        for (onlineMicEntity in micList) {
            if (onlineMicEntity.uid != null) {
                filter.add(onlineMicEntity)
            }
        }
        val sortedData = filter.sortedBy { it.position }
        LogUtils.d(TAG, "filter :${sortedData.size}")
        onlineMicUserList.clear()
        onlineMicUserList.addAll(sortedData)
    }

    /**
     * Each element of list is one category, mapped by index onto giftPagerViews. Categories beyond
     * the three shells are ignored, and the method does nothing when the fragment is detached or
     * the list is empty.
     */
    fun buildGiftContentView(list: List<List<GiftEntity>>) {

        if (!isAdded) {
            return
        }
        if (list.isEmpty()) return

        for (i in list.indices) {
            if (giftPagerViews.size <= i) break
            val itemPageView = giftPagerViews[i]
            val categoryItems = list[i]
            // Ceiling division by 8. For example, 17 gifts give 2 + 1 = 3 grids with 8, 8 and 1
            // items, 16 give 2, and 0 give none.
            val pageCount = if (categoryItems.size % 8 == 0) categoryItems.size / 8 else categoryItems.size / 8 + 1
            val innerPagerViews = ArrayList<RecyclerView>()
            for (j in 0 until pageCount) {
                val itemList = ArrayList<GiftEntity?>()
                // Takes the window [j*8, (j+1)*8) and drops indices past the end, so only the last
                // grid can hold fewer than eight items.
                for (k in j * 8 until (j + 1) * 8) {
                    if (k < categoryItems.size) {
                        val item = categoryItems[k]
                        // These tags let giftClick and resetDifferentPageSelect find the grid that
                        // holds the previous selection.
                        item.giftCategory = i
                        item.giftPageIndex = j
                        itemList.add(item)
                    }
                }
                val innerView = View.inflate(mContext, R.layout.room_live_gift_recycler, null)
                val gridLayoutManager = GridLayoutManager(mContext, 4)
                innerView.findViewById<RecyclerView>(R.id.secondPageRecycle).setLayoutManager(gridLayoutManager)
                val giftAdapter = GiftNewAdapter(itemList)
                innerView.findViewById<RecyclerView>(R.id.secondPageRecycle).setAdapter(giftAdapter)
                innerPagerViews.add(innerView.findViewById<RecyclerView>(R.id.secondPageRecycle))
                giftAdapter.setGiftClickListener(this)
            }
            // LiveGiftPagerAdapter exposes the grids through views. The later update methods walk
            // those grids to find items.
            val adapter = LiveGiftPagerAdapter(innerPagerViews)
            itemPageView.findViewById<ViewPager>(R.id.innerViewPager).setAdapter(adapter)
            itemPageView.findViewById<CirclePageIndicator>(R.id.indicator)
                .setViewPager(itemPageView.findViewById<ViewPager>(R.id.innerViewPager))


        }

        //处理免费礼物倒计时
        if (list[0][0].have <= 0) {
            // Runs only when the first gift of the first category has have of 0 or less. It starts
            // rxTimer with that gift's remaintime and passes a callback that refreshes the first
            // grid of page 0.
            val pagerView = giftPagerViews[0].findViewById<ViewPager>(R.id.innerViewPager)
            val giftAdapter: GiftNewAdapter = (pagerView.adapter as LiveGiftPagerAdapter).views[0].adapter as GiftNewAdapter
            if (rxTimer == null) {
                rxTimer = CountdownTimer()
            }
            // Cancelling before starting keeps a single countdown even when the list is rebuilt.
            rxTimer!!.cancel()
            rxTimer!!.start(list[0][0].remaintime) { giftAdapter.notifyDataSetChanged() }
        }
    }

    /**
     * Rebuilds the stock page with the same eight-per-grid layout, tagging every item with
     * PAGE_STOCK. The inner adapter is replaced, so any prior selection on this page disappears.
     */
    fun updateStockGift(listGift: List<GiftEntity>) {
        if (!isAdded) return
        val itemPagerView = giftPagerViews[PAGE_STOCK]
        val pageCount = if (listGift.size % 8 == 0) listGift.size / 8 else listGift.size / 8 + 1
        val innerPagerViews = ArrayList<RecyclerView>()
        for (i in 0 until pageCount) {
            val itemList = ArrayList<GiftEntity?>()
            for (j in i * 8 until (i + 1) * 8) {
                if (j < listGift.size) {
                    val item = listGift[j]
                    item.giftCategory = PAGE_STOCK
                    item.giftPageIndex = i
                    itemList.add(item)
                }
            }
            val view = View.inflate(mContext, R.layout.room_live_gift_recycler, null)
            val gridLayoutManager = GridLayoutManager(mContext, 4)
            view.findViewById<RecyclerView>(R.id.secondPageRecycle).setLayoutManager(gridLayoutManager)
            val giftAdapter = GiftNewAdapter(itemList)
            view.findViewById<RecyclerView>(R.id.secondPageRecycle).setAdapter(giftAdapter)
            innerPagerViews.add(view.findViewById<RecyclerView>(R.id.secondPageRecycle))
            giftAdapter.setGiftClickListener(this)
        }
        val adapter = LiveGiftPagerAdapter(innerPagerViews)
        itemPagerView.findViewById<ViewPager>(R.id.innerViewPager).setAdapter(adapter)
        itemPagerView.findViewById<CirclePageIndicator>(R.id.indicator)
            .setViewPager(itemPagerView.findViewById<ViewPager>(R.id.innerViewPager))
    }

    /**
     * Hides the follow button when the state is missing or isFollow is 1, and shows it otherwise.
     * It uses the nullable view, so calls after the view is gone do nothing.
     */
    fun updateFollowState(followStateEntity: FollowStateEntity?) {

        if (followStateEntity == null) {
            view?.findViewById<TextView>(R.id.btn_follow)?.visibility = View.GONE
        } else if (followStateEntity.isFollow == 1) {
            view?.findViewById<TextView>(R.id.btn_follow)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.btn_follow)?.visibility = View.VISIBLE
        }
    }

    /**
     * A null or false result hides the follow button without a message. True shows a toast, hides
     * the button, posts EVENT_FOLLOW_HOST when the single target is the current host, and always
     * posts EVENT_FOLLOW_SUCCESS.
     */
    fun updateFollowResult(boolean: Boolean?) {
        if (boolean == null) {
            view?.findViewById<TextView>(R.id.btn_follow)?.visibility = View.GONE
            return
        }
        if (boolean) {
            ToastUtils.show("关注成功!")
            view?.findViewById<TextView>(R.id.btn_follow)?.visibility = View.GONE
            // The uid is compared with hostId as a string. A null single target becomes the text
            // "null".
            if (MicStatusManager.getInstance().hostStatus.hostId == "${singleOnMicEntity?.uid}") {
                LiveBus.getDefault().postEvent(LiveEventKeys.EVENT_FOLLOW_HOST, true)
            }
            LiveBus.getDefault().postEvent(LiveEventKeys.EVENT_FOLLOW_SUCCESS, true)
        } else {
            view?.findViewById<TextView>(R.id.btn_follow)?.visibility = View.GONE
        }
    }

    /**
     * Releases an active coupon, clears the mic selection, stops the countdown and resets the
     * selection and single-mode state. The next view therefore starts from defaults, and the
     * caller must set showSingle again before showing the dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (couponGid != 0) {
            mViewModel.useCoupon(0, couponGid)
            couponGid = 0
        }
        userListAdapter.unSelectAll()
        rxTimer?.cancel()
        currentGifEntry = null
        requireView().findViewById<CircleGressBarDoubleHit>(R.id.pb_double_hit_less_progress).setProgressCallBack(null)
        singleOnMicEntity = null
        isStock = false
        sendTruthRedPack = false
        sendWelfareRedPack = false
        showSingle = false
        LogUtils.d(TAG, "onDestroyView")
    }

    /**
     * Codes 4202 and 4602 open a confirm dialog whose positive button opens recharge. Code 200
     * with gid 2 in the data updates the flower item and restarts the countdown. Every other code
     * shows the server message as a toast.
     */
    fun updateSendResult(baseResponse: BaseResponse<SendGiftBackEntity>) {

        if (baseResponse.code == 4202 || baseResponse.code == 4602) {
            //钻石不足，去购买
            EventTracker.onEvent("E14")
            // The dialog is built on the host activity. Cancel does nothing beyond closing it.
            val builder: ConfirmDialogBuilder = ConfirmDialogBuilder(getActivity()).setTitle(null)
                .setMessage(mContext.getString(R.string.room_live_diamond_empty_go_charge))
                .setNegativeButton(mContext.getString(R.string.common_cancel))
                .setCancelable(true)
                .setPositiveButton(mContext.getString(R.string.room_live_charge))
                .setListener(object : ConfirmListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        AppNavigator.openRecharge(0)
                    }

                    override fun onCancel(dialog: BaseDialog) {}
                })
            builder.show()
        } else if (baseResponse.code == 200) {
            // Assumes the flower item lives in the first grid of the regular page. The adapter
            // applies the result, and the countdown restarts from the returned remaintime.
            if (baseResponse.data != null && baseResponse.data.gid == 2) {
                //鲜花连击特殊处理
                val innerViewPager = giftPagerViews[PAGE_GIFT].findViewById<ViewPager>(R.id.innerViewPager)
                val giftNewAdapter: GiftNewAdapter = (innerViewPager.adapter as LiveGiftPagerAdapter).views[0].adapter as GiftNewAdapter
                giftNewAdapter.applySendResult(baseResponse.data)
                if (rxTimer == null) {
                    rxTimer = CountdownTimer()
                }
                rxTimer!!.cancel()
                rxTimer!!.start(baseResponse.data.remaintime) { giftNewAdapter.notifyDataSetChanged() }
            }
        } else {
            ToastUtils.show(baseResponse.message)
        }
    }

    /**
     * Finds the first stock item the message refers to and either removes it (nums 0) or updates
     * its count. It then returns, so at most one item changes per message.
     */
    fun updateStockGiftCount(stockGiftMsgEntity: StockGiftMsgEntity) {
        val innerViewPager = giftPagerViews[PAGE_STOCK].findViewById<ViewPager>(R.id.innerViewPager)
        val pageGiftAdapter: LiveGiftPagerAdapter = innerViewPager.adapter as LiveGiftPagerAdapter
        val giftAdapter = pageGiftAdapter.views
        for (recyclerView in giftAdapter) {
            val adapter: GiftNewAdapter = recyclerView.adapter as GiftNewAdapter
            for (j in 0 until adapter.data.size) {
                // When the message type is null or empty, items are matched by gid; otherwise they
                // are matched by type. For example, a message with type "" and gid 7 hits the
                // first item whose gid is 7.
                if (if (stockGiftMsgEntity.type.isNullOrEmpty()) adapter.data[j].gid == stockGiftMsgEntity.gid else adapter.data[j].type == stockGiftMsgEntity.type) {
                    val stockItem = adapter.data[j]
                    // A count of zero removes the item, clears the grid's selection and reloads
                    // the stock list from the loader. In stock send mode the selected gift is
                    // dropped unless it is the coupon gift.
                    if (stockGiftMsgEntity.nums == 0) {
                        adapter.getData().removeAt(j)
                        if (stockGiftMsgEntity.gid != couponGid) {
                            if (sendMode == 1) {
                                currentGifEntry = null
                            }
                        }
                        adapter.clearSelection()
                        giftLoader?.loadStockGifts(AppConfig.getToken())
                    } else {
                        adapter.data[j].num = stockGiftMsgEntity.nums
                    }
                    // If the changed item is the active coupon gift, the coupon is turned off
                    // locally without a view model call, and the coupon price row is hidden.
                    if (stockGiftMsgEntity.gid == couponGid) {
                        stockItem.isUsedCoupon = false
                        couponGid = 0
                        requireView().findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.GONE
                    }
                    adapter.notifyDataSetChanged()
                    // The method ends right after the first match, so the index loop never
                    // continues over a list that has just shrunk.
                    return
                }
            }
        }
    }

    /**
     * Searches only the regular page. At the first gid match it sets discount_num to odd_num when
     * the item has a discount object, and it stops there even when the item has none.
     */
    fun updateGiftDiscount(discountBodyEntity: DiscountBodyEntity) {
        val pagerView = giftPagerViews[PAGE_GIFT].findViewById<ViewPager>(R.id.innerViewPager)
        val giftAdapter: LiveGiftPagerAdapter = pagerView.adapter as LiveGiftPagerAdapter
        for (view in giftAdapter.views) {
            val adapter: GiftNewAdapter = view.adapter as GiftNewAdapter
            for (i in 0 until adapter.data.size) {
                if (adapter.data[i].gid != discountBodyEntity.gid) {
                    continue
                }
                if (adapter.data[i].discount != null) {
                    adapter.data[i].discount.discount_num = discountBodyEntity.odd_num
                    adapter.notifyDataSetChanged()
                }
                return
            }
        }
    }

    /**
     * Both values are parsed with toLong before formatting, so they must be integer strings.
     */
    fun updateAccount(money: String, tokencoin: String) {
        requireView().findViewById<TextView>(R.id.tv_diamand).text = CoinFormatUtils.formatCoin(money.toLong())
        requireView().findViewById<TextView>(R.id.tv_gold_bean).text = CoinFormatUtils.formatCoin(tokencoin.toLong())
    }

    /**
     * Set to 1 when the gift was picked on the stock page and 2 otherwise, with 2 as the default.
     * It is passed to sendSingleGift and sendMultiGift, hides the coupon saving when 1, and
     * decides in updateStockGiftCount whether the selection is dropped.
     */
    private var sendMode = 2

    override fun onClick(v: View?) {


        when (v?.id) {


            // The transparent area above the panel closes the dialog, also after state has been
            // saved.
            R.id.placeHolderView -> dismissAllowingStateLoss()
            // Each double-hit tap sends again with the current settings and refills the ring to
            // 100, restarting its run-down.
            R.id.fl_send_double_hit ->                 //发送连击
            {
                doSendGiftAction()
                requireView().findViewById<CircleGressBarDoubleHit>(R.id.pb_double_hit_less_progress).setProgress(100f)
            }
            // The three tab buttons only switch the outer page when it differs. onPageSelected
            // then handles the background and the first stock load.
            R.id.tv_hot -> if (requireView().findViewById<CustomViewPager2>(R.id.viewPager).currentItem == 0) {
                return
            } else {
                requireView().findViewById<CustomViewPager2>(R.id.viewPager).setCurrentItem(0)

            }

            R.id.tv_exclusive -> if (requireView().findViewById<CustomViewPager2>(R.id.viewPager).currentItem == 1) {
                return
            } else {
                requireView().findViewById<CustomViewPager2>(R.id.viewPager).setCurrentItem(1)

            }
            R.id.tv_special -> if (requireView().findViewById<CustomViewPager2>(R.id.viewPager).currentItem == 2) {
                return
            } else {
                requireView().findViewById<CustomViewPager2>(R.id.viewPager).setCurrentItem(2)

            }
            R.id.rl_charge -> AppNavigator.openRecharge(0)
            // Works only in single-user mode. The outcome arrives through updateFollowResult.
            R.id.btn_follow -> singleOnMicEntity?.let { giftLoader?.follow(it.uid) }
            // Opens the stealth profile for a stealth target and the normal profile otherwise, in
            // which case the uid may be null. The dialog is closed in both cases.
            R.id.btn_data -> {
                //个人资料
                if (singleOnMicEntity != null && singleOnMicEntity!!.stealth == 1) {
                    LiveBus.getDefault().postEvent(LiveEventKeys.EVENT_OPEN_STEALTH_INFO, true)
                } else {
                    LiveBus.getDefault().postEvent(LiveEventKeys.EVENT_OPEN_USER_INFO, singleOnMicEntity?.uid)
                }
                this@GiftDialogNew.dismissAllowingStateLoss()
            }

            // Blocks the amount picker only for the gift with gid 2, whose quantity giftClick
            // fixes at 1.
            R.id.countSelect -> if (currentGifEntry != null) {
                if (currentGifEntry!!.gid == 2) {
                    return
                }
                showSelectAmountView()
            } else {
                showSelectAmountView()
            }
            // Routes the banner tap. Nothing happens without a selection. The one-bag and
            // first-charge flags take precedence over the tab, and then tab values 9, 10 and 11
            // open main tabs, 13 opens the red-pack dialog, 4 opens a web page, and 15 opens the
            // gift's diy_url.
            R.id.giftDescImg -> {
                if (currentGifEntry == null) return
                //礼物说明点击独立于其他点击事件的判断
                if (enableOneBagClick) {
                    OneChargeActivity.open(mContext)
                    return
                }
                if (enableFirstChargeClick) {
                    FirstChargeActivity.open(mContext)
                    return
                }
                when (currentGifEntry!!.tab) {
                    "10" -> AppNavigator.openMainTab(3)
                    "11" -> AppNavigator.openMainTab(7)
                    "13" -> {
                        // The dialog is created on every tap and is told whether the selection is
                        // a truth red pack.
                        val redPackDialog = RedPackDialog(getActivity(), sendTruthRedPack)
                        if (redPackDialog.getDialog() == null) {
                            redPackDialog.show()
                        } else {
                            redPackDialog.getDialog().show()
                        }
                    }
                    "9" -> AppNavigator.openMainTab(0)
                    "4" -> {
                        val bundle = Bundle()
                        bundle.putString("url", AppCnfSpHelper.getInstance().h5Url + "activity/activity_weekxing/index?token=" + AppConfig.getToken())
                        AppNavigator.openWebPage(bundle)
                    }
                    "15" -> {
                        // diy_display_type "1" opens the in-room H5 container with the room id,
                        // and "2" opens a regular web page. Both append the token to diy_url, and
                        // nothing opens when the URL is empty or the type is anything else.
                        if (currentGifEntry!!.diy_display_type == "1" && !TextUtils.isEmpty(
                                currentGifEntry!!.diy_url
                            )
                        ) {
                            val intent = Intent(getActivity(), LiveRoomH5ContainerActivity::class.java)
                            intent.putExtra("show_type", 1)
                            intent.putExtra(
                                "url",
                                currentGifEntry!!.diy_url + "?token=" + AppConfig.getToken()
                            )
                            intent.putExtra("roomId", roomInfoEntity?.rid as Serializable?)
                            getActivity()?.startActivity(intent)
                            getActivity()?.overridePendingTransition(
                                R.anim.activity_games_bottom_in,
                                R.anim.activity_games_bottom_out
                            )
                        } else if (currentGifEntry!!.diy_display_type == "2" && !TextUtils.isEmpty(
                                currentGifEntry!!.diy_url
                            )
                        ) {
                            val bundle = Bundle()
                            bundle.putString("url", currentGifEntry!!.diy_url + "?token=" + AppConfig.getToken())
                            AppNavigator.openWebPage(bundle)
                        }
                    }
                }
            }
            R.id.tv_send -> doSendGiftAction()//发送礼物
            // For type "1" this asks the view model to switch the coupon on (1) or off (0) by tid,
            // and the label and couponGid update later through EVENT_USE_COUPON. Type "2" jumps to
            // the regular page, and type "3" opens recharge.
            R.id.tv_send_coupon ->
                if (currentGifEntry != null) {
                    if (currentGifEntry!!.type == "1") {
                        if (!currentGifEntry!!.isUsedCoupon) {
                            mViewModel.useCoupon(1, currentGifEntry!!.tid)
                        } else {
                            mViewModel.useCoupon(0, currentGifEntry!!.tid)
                        }
                    } else if (currentGifEntry!!.type == "2") {
                        requireView().findViewById<CustomViewPager2>(R.id.viewPager).setCurrentItem(0)
                    } else if (currentGifEntry!!.type == "3") {
                        AppNavigator.openRecharge(0)
                    }
                }
        }
    }

    /**
     * Page 0 and any unknown index share the hot background. Page 1 and PAGE_STOCK have their own.
     */
    private fun changeGiftTabBg(index: Int) {
        val bg = when (index) {
            PAGE_GIFT -> R.mipmap.gift_dialog_title_hot_sel_bg
            1 -> R.mipmap.gift_dialog_title_exclusive_sel_bg
            PAGE_STOCK -> R.mipmap.gift_dialog_title_badage_sel_bg

            else -> R.mipmap.gift_dialog_title_hot_sel_bg
        }
        requireView().findViewById<LinearLayout>(R.id.giftTitleContainer).setBackgroundResource(bg)
    }

    /**
     * Central selection handler. It records the send mode, refreshes the price, hides double-hit,
     * clears a selection left in another grid, stores the gift, and then sets the switch locks,
     * red-pack flags and banner from gid and tab.
     */
    override fun giftClick(adapter: GiftNewAdapter, position: Int, giftEntry: GiftEntity) {
        // The mode follows the outer page shown at click time, not the gift's own category tag.
        sendMode = if (requireView().findViewById<CustomViewPager2>(R.id.viewPager).getCurrentItem() == PAGE_STOCK) 1 else 2
        showCouponPrice(giftEntry)
        // Any new selection ends a running double-hit sequence.
        doubleHitSwitch(false)

        //需要判断点击的礼物跟上次是不是在一页中，
        if (giftEntry.giftCategory == preCategory) {
            //如果在同一个tab中还需要判断在不在同一页中,如果在同一个tab中不同页面也需要取消前一页的选中状态
            if (giftEntry.giftPageIndex != prePageInCategory) {
                // Runs when the new gift lies in a different grid than the previous one, whether
                // the category or the page differs. Within one grid, the grid's adapter handles
                // the selection itself.
                resetDifferentPageSelect(preCategory, prePageInCategory)
            }
        } else {
            resetDifferentPageSelect(preCategory, prePageInCategory)
        }
        preCategory = giftEntry.giftCategory
        prePageInCategory = giftEntry.giftPageIndex
        currentGifEntry = giftEntry

        // The free flower is limited to quantity 1 with all-mic off, and the switch is made
        // non-clickable so the touch listener only shows its toast.
        if (giftEntry.gid == FLOWER_FREE) {
            giftNum = 1
            requireView().findViewById<TextView>(R.id.tv_amount).text = "1"
            if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) {
                requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked = false
            }
            requireView().findViewById<Switch>(R.id.allMicSwitch).setClickable(false)

        } else {

            requireView().findViewById<Switch>(R.id.allMicSwitch).setClickable(true)

        }
        // All flags and banners are reset before the tab is examined, so an early return below
        // leaves a plain gift selection.
        isStock = false
        sendTruthRedPack = false
        sendWelfareRedPack = false
        enableOneBagClick = false
        enableFirstChargeClick = false
        //默认可以点击路牌
        requireView().findViewById<Switch>(R.id.runwaySwitch).setClickable(true)
        // The runway switch is made clickable again by default just above, and only tab 13 locks
        // it.
        requireView().findViewById<ConstraintLayout>(R.id.cl_naming).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.giftDescImg).visibility = View.GONE
        requireView().findViewById<MarqueeTextView>(R.id.giftDesc).visibility = View.GONE
        // A gift with an empty tab gets no banner, description or naming panel.
        if (TextUtils.isEmpty(giftEntry.tab)) return
        when (giftEntry.tab) {

            "9", "10", "11" -> {
                // Tabs 9, 10 and 11 share the noble banner, which routes to a main tab when
                // tapped.
                requireView().findViewById<ImageView>(R.id.giftDescImg).visibility = View.VISIBLE
                ImageLoader.getInstance().loadRes(mContext, R.mipmap.gift_noble_banner, requireView().findViewById(R.id.giftDescImg))
            }
            "12" -> {
                requireView().findViewById<ImageView>(R.id.giftDescImg).visibility = View.GONE
                // The naming panel appears only when both the anchor and user nicknames are
                // present. The event text and the formatted naming string fill it.
                if (!TextUtils.isEmpty(giftEntry.naming_anchor_nickname) && !TextUtils.isEmpty(giftEntry.naming_user_nickname)) {
                    //命名名称不为空，显示命名布局
                    requireView().findViewById<ConstraintLayout>(R.id.cl_naming).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.naming_event).text = giftEntry.naming_event
                    requireView().findViewById<TextView>(R.id.tv_naming_content).setText(resources.getString(R.string.live_room_naming, giftEntry.naming_anchor_nickname, giftEntry.naming_user_nickname))
                } else {
                    //命名名称为空，隐藏操作view
                    requireView().findViewById<ConstraintLayout>(R.id.cl_naming).visibility = View.GONE
                }
            }
            "13" -> {
                // Tab 13 marks a red-pack gift. isStock sends it down the red-pack branches of
                // singleSendGift and the room-lock check, and the runway switch is turned off and
                // locked.
                isStock = true
                //选中福利或者真爱礼物后，关闭路牌，禁止路牌操作
                requireView().findViewById<Switch>(R.id.runwaySwitch).isChecked = false
                requireView().findViewById<Switch>(R.id.runwaySwitch).setClickable(false)
                if (giftEntry.gid == 3) {
                    //检测麦位上是否有神秘人
                    if (userListAdapter.selectContainerStealth()) {
                        //麦位上有神秘人，显示不能发送真爱红包，重置选中状态
                        isStock = false
                        // Undoes the selection when any selected mic user is a stealth user: the
                        // item and the grid are cleared, currentGifEntry is dropped and a toast
                        // explains the refusal.
                        giftEntry.isSelected = false
                        currentGifEntry = null
                        ToastUtils.show("不能给神秘人发送真爱红包")
                        adapter.notifyItemChanged(position)
                        adapter.clearSelection()
                        return
                    }
                    //真爱红包
                    sendTruthRedPack = true
                    // gid 3 is treated as the truth red pack. It is sent to one person only, so
                    // all-mic is turned off and locked.
                    sendWelfareRedPack = false
                    if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) {
                        requireView().findViewById<Switch>(R.id.allMicSwitch).setChecked(false)
                    }
                    ImageLoader.getInstance().loadRes(mContext, R.mipmap.gift_truth_banner, requireView().findViewById(R.id.giftDescImg))
                    requireView().findViewById<ImageView>(R.id.giftDescImg).visibility = View.VISIBLE

                    requireView().findViewById<Switch>(R.id.allMicSwitch).setClickable(false)

                } else {
                    // Any other tab-13 gift is the welfare variant, which keeps all-mic available.
                    requireView().findViewById<ImageView>(R.id.giftDescImg).visibility = View.VISIBLE
                    ImageLoader.getInstance().loadRes(mContext, R.mipmap.gift_welfare_banner, requireView().findViewById(R.id.giftDescImg))
                    sendTruthRedPack = false
                    sendWelfareRedPack = true
                    requireView().findViewById<Switch>(R.id.allMicSwitch).setClickable(true)

                }
            }
            "8" -> {
                // Tab 8 shows only the scrolling description, and only when desc is non-empty.
                requireView().findViewById<ImageView>(R.id.giftDescImg).visibility = View.GONE
                if (!TextUtils.isEmpty(giftEntry.desc)) {
                    requireView().findViewById<MarqueeTextView>(R.id.giftDesc).visibility = View.VISIBLE
                    requireView().findViewById<MarqueeTextView>(R.id.giftDesc).setText(giftEntry.desc)
                }
            }
            "15" -> if (!giftEntry.banner_icon.isNullOrEmpty()) {
                // Tab 15 shows its remote banner only when banner_icon is set, so a tap can reach
                // the diy_url routing.
                requireView().findViewById<ImageView>(R.id.giftDescImg).visibility = View.VISIBLE
                Glide.with(getActivity()!!).load(giftEntry.banner_icon)
                    .into(requireView().findViewById(R.id.giftDescImg))
            }
            "4" -> {
                // Tab 4 shows a fixed banner that opens the event page on tap.
                requireView().findViewById<ImageView>(R.id.giftDescImg).visibility = View.VISIBLE
                ImageLoader.getInstance().loadRes(mContext, R.mipmap.gift_zhouxing_banner, requireView().findViewById(R.id.giftDescImg))
            }
            else -> {
                // Any other tab shows its description when present. Otherwise a promotional banner
                // may appear: the one-bag offer when is_one_bag is 0, else first charge when
                // is_charge is 0. If no user entity exists, the method returns with nothing shown.
                if (!TextUtils.isEmpty(giftEntry.desc)) {
                    requireView().findViewById<MarqueeTextView>(R.id.giftDesc).visibility = View.VISIBLE
                    requireView().findViewById<MarqueeTextView>(R.id.giftDesc).setText(giftEntry.desc)
                } else {
                    val userEntity = AppConfig.getUserEntity() ?: return
                    if (userEntity.is_one_bag == 0) {
                        //一元豪华礼包
                        enableOneBagClick = true
                        requireView().findViewById<ImageView>(R.id.giftDescImg).visibility = View.VISIBLE
                        ImageLoader.getInstance().loadRes(mContext, R.mipmap.gift_yiyuan_banner, requireView().findViewById(R.id.giftDescImg))


                    } else if (userEntity.is_charge == 0) {
                        //首冲
                        requireView().findViewById<ImageView>(R.id.giftDescImg).visibility = View.VISIBLE
                        enableOneBagClick = false
                        enableFirstChargeClick = true
                        ImageLoader.getInstance().loadRes(mContext, R.mipmap.gift_fisrt_banner, requireView().findViewById(R.id.giftDescImg))


                    }
                }


            }
        }
    }

    /**
     * Showing sets the ring to full and puts the double-hit button in place of the amount row.
     * Hiding resets the ring and restores the row.
     */
    private fun doubleHitSwitch(isShow: Boolean) {
        if (isShow) {
            //连击按钮
            requireView().findViewById<FrameLayout>(R.id.fl_send_double_hit).visibility = View.VISIBLE
            requireView().findViewById<CircleGressBarDoubleHit>(R.id.pb_double_hit_less_progress).setProgress(100f)
            requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.GONE
        } else {
            requireView().findViewById<CircleGressBarDoubleHit>(R.id.pb_double_hit_less_progress).reset()
            requireView().findViewById<FrameLayout>(R.id.fl_send_double_hit).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.VISIBLE
        }
    }

    /**
     * Clears the selection in one grid, identified by outer page and grid index. Bounds checks and
     * safe casts make it do nothing when that page or grid has not been built.
     */
    private fun resetDifferentPageSelect(preCategory: Int, prePageInCategory: Int) {
        if (giftPagerViews.size > preCategory) {
            val pagerView = giftPagerViews[preCategory].findViewById<ViewPager>(R.id.innerViewPager)
            val inPagerAdapter = pagerView.adapter as? LiveGiftPagerAdapter
            inPagerAdapter?.let { adapter ->
                if (adapter.views.size > prePageInCategory) {
                    val recyclerView = adapter.views[prePageInCategory]
                    val giftAdapter = recyclerView.adapter as? GiftNewAdapter
                    giftAdapter?.resetSelection()
                }
            }
        }
    }

    /**
     * Refreshes the coupon button label and the coupon price row. It does nothing without a
     * selection or with an empty price string.
     */
    private fun showCouponPrice(giftEntry: GiftEntity?) {
        if (giftEntry == null) return
        if (TextUtils.isEmpty(giftEntry.price)) return
        // The use label appears only when neither the gift is marked as using a coupon nor any
        // coupon is active.
        if (!giftEntry.isUsedCoupon && couponGid == 0) {

            requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "使用"

        } else {
            requireView().findViewById<TextView>(R.id.tv_send_coupon).text = "取消"
        }
        // The recipient count is the number of selected users, or 1 when nobody is selected (for
        // example in single-user mode).
        val count = if (userListAdapter.selectedUsers.isEmpty()) 1 else userListAdapter.selectedUsers.size

        // Example: price 10000, giftNum 50 and 3 selected users give 10000 * 50 * 3 = 1,500,000.
        val totalPrice = giftEntry.price!!.toLong() * giftNum * count

        //使用增票且总价不低于一百万时显示增票优惠
        if (couponGid != 0 && totalPrice >= 1000000 && sendMode != 1) {
            // The saving row shows only when a coupon is active, the total is at least 1,000,000
            // and the gift was not picked on the stock page. With the example total of 1,500,000,
            // an active coupon and sendMode 2, the row shows.
            requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_coupon).text = "-50K"
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_send_amount).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.GONE
        }

    }

    /**
     * tid of the stock gift whose coupon is switched on, with 0 meaning none. updateGiftCoupon
     * sets it, and it is cleared by onDismiss, onDestroyView, updateGiftCoupon and
     * updateStockGiftCount.
     */
    private var couponGid = 0
    /**
     * Searches the stock grids for the item whose tid equals the given gift's tid. Only a type "1"
     * match is changed: couponGid becomes its tid or 0, its flag follows isOpen and its cell is
     * redrawn. A match of another type lets the scan continue.
     */
    private fun updateGiftCoupon(giftEntity: GiftEntity?, isOpen: Boolean) {
        val innerViewPager = giftPagerViews[PAGE_STOCK].findViewById<ViewPager>(R.id.innerViewPager)
        val pageAdater = innerViewPager.adapter as LiveGiftPagerAdapter
        for (recyclerView in pageAdater.views) {
            val recyclerViewAdapter = recyclerView.adapter as GiftNewAdapter
            for (j in 0 until recyclerViewAdapter.data.size) {
                // tids are compared as strings, so the comparison works whatever numeric type tid
                // has.
                val gid = recyclerViewAdapter.getData().get(j)!!.tid.toString()
                if (giftEntity != null && gid == giftEntity.tid.toString()) {
                    //增票礼物
                    if (recyclerViewAdapter.data[j].type == "1") {
                        if (isOpen) couponGid = recyclerViewAdapter.data[j].tid else couponGid = 0
                        recyclerViewAdapter.data[j].isUsedCoupon = isOpen
                        recyclerViewAdapter.notifyItemChanged(j)
                        return
                    }
                }
            }
        }
    }

    /**
     * 发送礼物操作
     */
    private fun doSendGiftAction() {

        //没有选择礼物
        if (currentGifEntry == null) {
            // This check is the first in a fixed order: a selected gift, at least one recipient
            // (selected users or the single target), no red-pack gift while the room is locked,
            // and at most one selected user for gid 2 or gid 3. Only after all of these does
            // routing begin.
            ToastUtils.show("请选择礼物")
            return
        }

        //没有选择要送礼对象
        if (userListAdapter.selectedUsers.isEmpty() && singleOnMicEntity == null) {
            // Single-user mode counts as having a recipient even when no list item is selected.
            ToastUtils.show("请选择要送礼的人")
            return
        }
        //房间上锁时不能发红包
        if (isStock && RoomChatFragment.sIsRoomLocked) {
            // RoomChatFragment.sIsRoomLocked is a shared static flag. It blocks every tab-13 gift,
            // both truth and welfare.
            ToastUtils.show("房间上锁状态不能发红包哦~")
            return
        }

        //礼物为鲜花的情况下需要判断受赠列表数量
        if (currentGifEntry != null && currentGifEntry!!.gid == 2) {
            // gid 2 may go to at most one selected user.
            if (userListAdapter.selectedUsers.size > 1) {
                ToastUtils.show("鲜花只能送给主持人哦")
                return
            }
        }

        if (currentGifEntry != null && currentGifEntry!!.gid == 3) {
            // gid 3 may go to at most one selected user.
            if (userListAdapter.selectedUsers.size > 1) {
                ToastUtils.show("每个真爱红包只能送给一个人噢")
                return
            }
        }
        //判断是否全麦
        if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) {
            //多人送礼 allMic
            sendMoreMicGift()
        } else {
            // With all-mic off, single-user mode sends to singleOnMicEntity. Otherwise
            // multiSendPreHandle chooses between single and multi by the selection size.
            if (singleOnMicEntity != null) {
                //单人送礼 singleMic
                singleSendGift(singleOnMicEntity)
            } else {
                multiSendPreHandle()
            }
        }
        //如果是连击礼物显示按钮并设置进度
        if (currentGifEntry!!.streamer_num == "1") {
            // Gifts whose streamer_num is "1" show the double-hit button with a full ring after
            // the send call.
            doubleHitSwitch(true)
        }
    }

    /**
     * Sends one request for every selected user. The welfare variant goes through sendWelfareGift
     * and every other gift through sendMultiGift; the truth red-pack event is never posted from
     * here.
     */
    private fun sendMoreMicGift() {
        LogUtils.d(TAG, "送礼：多人送礼")
        // Builds the comma-separated recipient list, and the trailing comma is removed afterwards.
        // For example, uids 5 and 8 give "5,8".
        val uidsBuilder = StringBuilder() //uids 用户 id
        for (onlineMicEntity in userListAdapter.selectedUsers) {
            uidsBuilder.append(onlineMicEntity.uid).append(",")
        }
        if (uidsBuilder.isNotEmpty()) uidsBuilder.replace(uidsBuilder.length - 1, uidsBuilder.length, "")

        // Returns when no room info was passed, after the uid string has been built.
        if (roomInfoEntity == null) return
        if (sendWelfareRedPack) {
            LogUtils.d(TAG, "送礼：多人送礼 福利红包")
            if (giftSender != null) {
                // The literals "4" and 1, the quantity, the price parsed with toInt and the
                // all-mic flag (1 when checked) are passed through as given.
                giftSender!!.sendWelfareGift(uidsBuilder.toString(),
                    roomInfoEntity!!.rid,
                    "4",
                    giftNum,
                    1,
                    currentGifEntry!!.price!!.toInt(),
                    if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) 1 else 0
                )
            }
        } else {
            //普通礼物
            LogUtils.d(TAG, "送礼：多人送礼 其他礼物")
            if (giftSender != null) {
                // The runway value is inverted: 0 when the runway switch is on and 1 when it is
                // off. The all-mic value is 1 when checked.
                giftSender!!.sendMultiGift(
                    roomInfoEntity!!.rid,
                    uidsBuilder.toString(),
                    currentGifEntry!!.gid,
                    giftNum,
                    sendMode,
                    1,
                    if (requireView().findViewById<Switch>(R.id.runwaySwitch).isChecked) 0 else 1,
                    if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) 1 else 0
                )
            }
        }
    }

    /**
     * Exactly one selected user goes through the single-send path and two or more through the
     * multi path. An empty selection shows a toast here as well.
     */
    private fun multiSendPreHandle() {
        LogUtils.d(TAG, "送礼：multiSendPreHandle")
        //如果选择列表大于1，就全发；等于1 选中第一个发
        if (userListAdapter.selectedUsers.isEmpty()) {
            //未选择要送礼的人
            ToastUtils.show("请选择要送礼的人")
            return
        }
        if (userListAdapter.selectedUsers.size == 1) {
            singleSendGift(userListAdapter.selectedUsers[0])
        } else {
            sendMoreMicGift()
        }
    }

    /**
     * 单人送礼
     *
     * @param sendEntry 送礼对象
     */
    private fun singleSendGift(sendEntry: OnlineMicEntity?) {
        //单人送礼
        LogUtils.d(TAG, "送礼：单人送礼")
        // Returns when no recipient is given.
        if (sendEntry == null) return
        // Red-pack gifts are split by flag. The truth red pack is not sent here but posted on
        // LiveBus for another component, and the welfare pack calls sendWelfareGift with the
        // single uid.
        if (isStock) {
            //可能是真爱红包，也可能是福利红包
            if (sendTruthRedPack) {
                //真爱红包
                LogUtils.d(TAG, "送礼：真爱红包")
                // The event carries only the recipient uid and the room id. roomInfoEntity is
                // dereferenced without a null check here.
                val arg = TruthRedPackArg()
                arg.dstuid = sendEntry.uid
                arg.rid = roomInfoEntity!!.rid
                LiveBus.getDefault().postEvent(LiveEventKeys.EVENT_SEND_TRUTH_RED_PACK, arg)
            } else if (sendWelfareRedPack) {
                //福利红包
                LogUtils.d(TAG, "送礼：福利红包")
                if (giftSender != null) {
                    giftSender!!.sendWelfareGift(sendEntry.uid,
                        roomInfoEntity!!.rid,
                        "4",
                        giftNum,
                        1,
                        currentGifEntry!!.price!!.toInt(),
                        if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) 1 else 0
                    )
                }
            }
        } else {
            //其他礼物 单人送礼
            LogUtils.d(TAG, "送礼：其他礼物:" + requireView().findViewById<Switch>(R.id.runwaySwitch).isChecked)
            // Ordinary gifts go to sendSingleGift with the same runway inversion and all-mic flag
            // as the multi path.
            if (giftSender != null) {
                giftSender!!.sendSingleGift(
                    roomInfoEntity!!.rid,
                    sendEntry.uid,
                    currentGifEntry!!.gid,
                    giftNum,
                    sendMode,
                    1,
                    if (requireView().findViewById<Switch>(R.id.runwaySwitch).isChecked) 0 else 1,
                    if (requireView().findViewById<Switch>(R.id.allMicSwitch).isChecked) 1 else 0
                )
            }
        }
    }

    /**
     * Builds the amount popup once, then shows it on every call.
     */
    private fun showSelectAmountView() {
        if (popupWindow == null) {
            // Reversing the list puts the custom-amount entry at index 0 and "1" last, giving the
            // order: custom, 3344, 1314, 520, 188, 99, 50, 1.
            val amountList = listOf("1", "50", "99", "188", "520", "1314", "3344", "其他数量").reversed()
            //初始化弹窗
            val contentView = LayoutInflater.from(mContext).inflate(R.layout.room_live_gift_select_amount, null, false)
            val selectRecyclerView: RecyclerView = contentView.findViewById(R.id.rv_amount)
            selectRecyclerView.layoutManager = LinearLayoutManager(mContext)
            selectRecyclerView.setHasFixedSize(true)
            val amountAdapter = AmountAdapter()
            selectRecyclerView.adapter = amountAdapter
            amountAdapter.addData(amountList)
            amountAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Position 0 is the custom entry, and every other position parses its label.
                    // For example, position 7 is "1", so giftNum becomes 1.
                    if (position == 0) {
                        //点击了自定义
                        if (amountBuilder == null) {
                            // The custom dialog is built on the first use. Its listener sets the
                            // quantity, refreshes the price and label, and closes both the dialog
                            // and the popup.
                            amountBuilder = CustomAmountDialog.Builder(getActivity(), null)
                            amountBuilder?.setOnAmountSelectedListener(object : CustomAmountDialog.Builder.OnAmountSelectedListener {
                                override fun onAmountSelected(amount: Int) {
                                    giftNum = amount
                                    showCouponPrice(currentGifEntry)
                                    requireView().findViewById<TextView>(R.id.tv_amount).text  = amount.toString()
                                    amountBuilder?.dialog?.dismiss()
                                    popupWindow?.dismiss()
                                }
                            })
                        }
                        // Shows the dialog through the builder the first time, and directly on
                        // later uses once the builder holds it.
                        if (amountBuilder?.dialog == null) {
                            amountBuilder?.show()
                        } else {
                            amountBuilder?.dialog?.show()
                        }
                    } else {
                        // The label and giftNum are both updated, then the price is recomputed for
                        // the new quantity.
                        requireView().findViewById<TextView>(R.id.tv_amount).text  = amountList[position]
                        giftNum = amountList[position].toInt()
                        showCouponPrice(currentGifEntry)
                        popupWindow?.dismiss()
                    }
                }
            })
            selectRecyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(mContext).color(resources.getColor(R.color.room_color_222222)).build())
            // The popup wraps its content. Together with the settings below, a tap outside it
            // closes it.
            popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow!!.isClippingEnabled = true
            popupWindow!!.setBackgroundDrawable(ColorDrawable())
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.isFocusable = true
        }
        if (null != popupWindow) {
            // The anchor only supplies the window. showAtLocation places the popup at the
            // bottom-end corner of that window, offset by 34dp and 57dp.
            val anchorView: View = requireView().findViewById(R.id.ll_send_amount)

            popupWindow?.showAtLocation(
                anchorView,
                Gravity.END or Gravity.BOTTOM,
                DimenUtils.dp(mContext, 34f),
                DimenUtils.dp(mContext, 57f)
            )
        }
    }

    companion object {
        const val TAG = "GiftDialogNew"

        /**
         * Argument key shared by newInstance and onCreate. PAGE_GIFT and PAGE_STOCK below index
         * giftPagerViews, with no constant for the middle page 1, and FLOWER_FREE equals the gid 2
         * that several checks test directly.
         */
        const val KEY_ROOM_INFO = "key_room_info"

        /**
         * 普通礼物页面
         */
        const val PAGE_GIFT = 0

        /**
         * 库存页面
         */
        const val PAGE_STOCK = 2

        /**
         * 免费鲜花
         */
        const val FLOWER_FREE = 2

        /**
         * Only the room info travels in the arguments. giftLoader, giftSender, showSingle and
         * singleOnMicEntity must be set on the returned instance before it is shown.
         */
        fun newInstance(roomInfoEntity: RoomInfoEntity): GiftDialogNew {
            val args = Bundle()
            args.putSerializable(KEY_ROOM_INFO, roomInfoEntity)
            val fragment = GiftDialogNew()
            fragment.arguments = args
            return fragment
        }
    }
}
