/*
 * Shows the profile of the user whose id arrives in the intent: a header with an album banner,
 * name, badges and follow and chat buttons, and a pager with an info page and a dynamic page. The
 * screen requests the profile from the view model in initViews, then reacts to LiveBus events.
 * USER_INFO fills mUserInfo, requests the album, builds the overflow menu (initBlackUi) and fills
 * the header (updateUi). Follow and block actions go out through the view model or AppNavigator
 * and come back as further events. Those events update is_follow and is_black on mUserInfo, the
 * follow and chat buttons and the rows of mAdapter, and re-post change events. Menu rows are
 * matched by their display text, so those strings act as keys across the file. isSelf, set once in
 * judgeId, decides which controls and fields appear.
 */
package com.normemex.voice.user.ui.dynamic

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zhouwei.library.CustomPopWindow
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.indicator.RoundLinesIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.adapter.UserJurisdictionAdapter
import com.normemex.voice.common.base.AppMemContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.data.model.BaseResponse
import com.normemex.voice.common.data.model.BlackStatusEntity
import com.normemex.voice.common.data.model.UserEntity
import com.normemex.voice.common.data.model.UserJurisdictionEntity
import com.normemex.voice.common.dialog.MessageDialog
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.utils.ClickUtils
import com.normemex.voice.common.utils.CommonEventKeys
import com.normemex.voice.common.utils.ImageUrlUtils
import com.normemex.voice.common.utils.LevelIconUtils
import com.normemex.voice.common.utils.LogUtils
import com.normemex.voice.common.utils.ReleaseManager
import com.normemex.voice.common.utils.ShapeUtils
import com.normemex.voice.common.utils.ThrottleUtils
import com.normemex.voice.common.utils.ToastUtils
import com.normemex.voice.common.utils.navigation.AppNavigator
import com.normemex.voice.common.utils.sp.AppCnfSpHelper
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.user.R
import com.normemex.voice.user.constants.EventKeys
import com.normemex.voice.user.constants.noble.NobleResources
import com.normemex.voice.user.data.model.AlbumBean
import com.normemex.voice.user.ui.activity.UserActivity
import com.normemex.voice.user.ui.advertise.AdvertiseActivity
import com.normemex.voice.user.ui.dynamic.adapter.BannerImageAdapter
import com.normemex.voice.user.ui.dynamic.adapter.PersonPagerAdapter
import com.normemex.voice.user.ui.dynamic.adapter.UserAlbumAdapter
import com.normemex.voice.user.ui.dynamic.fragmeent.PersonDynamicFragment
import com.normemex.voice.user.ui.dynamic.fragmeent.UserInfoFragment
import kotlinx.android.synthetic.main.dynamic_activity_person_dynic_copy.*

class PersonDynamicActivity : AbsLifecycleActivity<SquareViewModel>(), View.OnClickListener {

    // Rows of the overflow popup, shared by initBlackUi, updateButtonUI, updateBlack,
    // synBlackStatus and the popup itself. It is created at the end of initViews, so nothing may
    // touch it before then.
    private lateinit var mAdapter: UserJurisdictionAdapter

    // Popup opened from iv_more, kept so that a row click can dismiss it.
    private var mPopWindow: CustomPopWindow? = null

    // Popup height in dp; initJurisdictionPopWindow reassigns it from the row count before every
    // show, so 76 is only a start value.
    private var mPopWindowHeight = 76
    private var marginHeight = 0

    // Backing list handed to mAdapter by initBlackUi; its size picks the popup height.
    val data: MutableList<UserJurisdictionEntity> = mutableListOf()
    private lateinit var userAlbumAdapter: UserAlbumAdapter

    // Latest profile from USER_INFO; null until the first event, and click and menu handlers read
    // its uid, nickname and flags.
    private var mUserInfo: UserEntity? = null

    // Avatar entry first, then album images; the banner and the thumbnail strip are given this
    // same list.
    val albumList: MutableList<AlbumBean> = mutableListOf()

    // Id of the profile owner, read from the intent under USER_ID.
    private var uid: String? = null
    // True only when uid equals the logged-in user's uid; stays false when no logged-in entity
    // exists.
    private var isSelf: Boolean = false
    // Index of the last clicked menu row; updateBlack renames the row at this index when a block
    // result arrives.
    private var mPosition: Int = 0
    // 1 when a block was requested, 2 when an unblock was sent.
    private var mBlackType = 0

    override fun getLayoutId(): Int = R.layout.dynamic_activity_person_dynic_copy


    // A null or empty id calls finish().
    override fun initBundleData() {
        super.initBundleData()
        uid = intent.getStringExtra(USER_ID)
        if (uid.isNullOrEmpty()) {
            finish()
        }
    }

    // initView wires the views and fragments and judgeId sets isSelf and the toolbar before the
    // profile and preload requests go out. The menu adapter is created only after those calls.
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        initView()
        judgeId()
        AppNavigator.reset()
        mViewModel?.getUserInfo(uid)
        mViewModel?.preloadUserData(uid)
        mAdapter = UserJurisdictionAdapter(this)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    // Own profile hides the bottom follow and chat bar and the more button and shows edit; others
    // get the reverse. With no logged-in entity the layout defaults stay.
    private fun judgeId() {
        val entity = AppMemContext.getUserEntiry()
        entity?.let {
            if (TextUtils.equals(uid, entity.uid)) {
                isSelf = true
                bottomContainer.visibility = View.GONE
                iv_more.visibility = View.GONE
                editImage.visibility = View.VISIBLE
            } else {
                isSelf = false
                bottomContainer.visibility = View.VISIBLE
                iv_more.visibility = View.VISIBLE
                editImage.visibility = View.GONE
            }
        }

        dynamicTitle.text = if (isSelf) "我的资料" else "Ta资料"
    }


    private fun initView() {
        iv_more.setOnClickListener(this)
        iv_left_btn.setOnClickListener(this)
        followContainer.setOnClickListener(this)
        rl_msg.setOnClickListener(this)
        rl_msg2.setOnClickListener(this)
        editImage.setOnClickListener(this)

        userAlbumRecycle.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        userAlbumAdapter = UserAlbumAdapter(R.layout.item_user_album_list)
        userAlbumRecycle.adapter = userAlbumAdapter
        // The status-bar spacer is sized to notchScreenHeight so the top bar starts below the
        // system bar.
        val layoutParams = statusBarView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = notchScreenHeight
        statusBarView.layoutParams = layoutParams


        // Page 0 is the info card and page 1 the dynamic list; the tab titles and onPageSelected's
        // title switch assume this order.
        val fragmentList = ArrayList<Fragment>()


        fragmentList.add(UserInfoFragment.newInstance(uid))

        val dynamicFragment = PersonDynamicFragment.newInstance(uid)
        fragmentList.add(dynamicFragment)
        viewPager.adapter = PersonPagerAdapter(supportFragmentManager, fragmentList)
        slidingTabLayout.setViewPager(viewPager, arrayOf("资料卡", "动态"))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    dynamicTitle.text = if (isSelf) "我的资料" else "Ta资料"
                } else {
                    dynamicTitle.text = if (isSelf) "我的动态" else "Ta动态"
                }
            }
        })
        userAvatar.setOnClickListener(this)
        //魅力和财富等级
        charmLevel.setOnClickListener(this)
        wealthLevel.setOnClickListener(this)
        // A thumbnail tap at index n moves the banner to n + 1.
        userAlbumAdapter.listener = object : UserAlbumAdapter.OnItemClickListener {
            override fun itemClick(position: Int) {
                userHeadImageBg.setCurrentItem(position + 1)
            }

        }
        // alpha is |offset| / totalScrollRange; for example offset -150 with a range of 300 gives
        // 0.5. Fully expanded (alpha 0) keeps the bar opaque but transparent-backed, untitled and
        // with white icons. Any collapse shows the white bar, the title and black icons, faded by
        // alpha.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                //这里 verticalOffset 一直是负数,verticalOffset绝对值与totalScrollRange相等时title完全显示
                val factor = Math.abs(verticalOffset * 1.0f)
                val alpha = factor / appBarLayout.totalScrollRange
                topContainer.alpha = alpha
                if (alpha == 0f) {
                    topContainer.alpha = 1f
                    dynamicTitle.visibility = View.GONE
                    topContainer.setBackgroundResource(R.color.transparent)
                } else {
                    dynamicTitle.visibility = View.VISIBLE
                    topContainer.setBackgroundResource(R.color.white)
                }

                if (alpha > 0) {
                    iv_left_btn.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.black))
                    iv_more.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.black))
                    editImage.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.black))
                } else {
                    iv_left_btn.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                    iv_more.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                    editImage.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                }
            }
        })
    }

    // Every observer is bound to this activity's lifecycle, so events stop arriving once it is
    // destroyed.
    override fun dataObserver() {
        super.dataObserver()
        // Any USER_INFO_REFRESH reloads the profile; the list payload is ignored.
        LiveBus.get().with(CommonEventKeys.USER_INFO_REFRESH, List::class.java).observe(this, object : Observer<List<*>> {
            override fun onChanged(t: List<*>?) {
                mViewModel?.getUserInfo(uid)
            }
        })
        // A null profile closes the screen. The album is requested only while albumList is empty,
        // so later profile refreshes reuse the loaded album.
        LiveBus.get().with(EventKeys.USER_INFO, UserEntity::class.java).observe(this, object : Observer<UserEntity> {
            override fun onChanged(t: UserEntity?) {
                if (t != null) {
                    if (albumList.isEmpty()) {
                        mViewModel?.getUserAlbum(uid)
                    }

                    mUserInfo = t
                    // A banned user gets an overlay from the ViewStub; a null stub lookup returns
                    // early. Setting a null listener still makes the overlay clickable, so it
                    // consumes taps. Menu and header are not filled in this case.
                    if (mUserInfo!!.isBanned) {
                        val userBannedViewStub = findViewById<ViewStub>(R.id.userBannedViewStub) ?: return
                        val bannedView = userBannedViewStub.inflate()
                        bannedView.visibility = View.VISIBLE
                        bannedView.setOnClickListener(null)
                    } else {
                        initBlackUi()
                        updateUi()
                    }
                } else {
                    finish()
                }
            }
        })
        // Rebuilds albumList each time. The avatar goes first, using headimage500 when present and
        // else headimage. A null payload returns after the avatar without starting the banner. An
        // empty album leaves the thumbnail strip untouched, but the banner still starts with just
        // the avatar.
        LiveBus.get().with(EventKeys.USER_ALBUM, List::class.java).observe(this, object : Observer<List<*>> {
            override fun onChanged(t: List<*>?) {

                albumList.clear()

                mUserInfo?.let {
                    val avatar = if (mUserInfo!!.headimage500.isNullOrEmpty()) mUserInfo!!.headimage else mUserInfo!!.headimage500
                    albumList.add(AlbumBean(mUserInfo!!.headimage, avatar, 0, true))
                }
                val insertAlbumList = t as List<AlbumBean>? ?: return
                albumList.addAll(insertAlbumList)
                if (insertAlbumList.isNotEmpty()) {
                    userAlbumAdapter.setNewData(albumList)
                }
                //用户头像和相册图片
                startBanner(albumList)
            }
        })
        // Any non-null payload counts as success. The follow button switches to the followed
        // style, and both follow-change events are re-posted with true.
        LiveBus.get().with(EventKeys.FOLLOW_SUCCESS, Int::class.java).observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                if (t != null) {
                    ToastUtils.show("关注成功")
                    followDesc.text = "已关注"
                    followContainer.setBackgroundResource(R.drawable.dynamic_follow_shape_bg_nor_25)
                    mUserInfo?.is_follow = 1
                    // Inserts the "取消关注" row at menu index 0.
                    updateButtonUI(true)

                    LiveBus.get().post(CommonEventKeys.FOLLOW_STATUS_CHANGED, true)
                    LiveBus.get().post(CommonEventKeys.FOLLOW_STATUS_SYNC, true)
                }
            }
        })

        // Reverts mUserInfo, the button and the menu to the unfollowed state and re-posts both
        // follow-change events with false.
        LiveBus.get().with(EventKeys.CANCEL_FOLLOW_SUCCESS, BaseResponse::class.java).observe(this, object : Observer<BaseResponse<*>> {
            override fun onChanged(t: BaseResponse<*>?) {
                if (t != null) {
                    mUserInfo?.is_follow = 0
                    followDesc.text = "关注TA"
                    followContainer.setBackgroundResource(R.drawable.dynamic_person_follow_bg)
                    updateButtonUI(false)
                    LiveBus.get().post(CommonEventKeys.FOLLOW_STATUS_CHANGED, false)
                    LiveBus.get().post(CommonEventKeys.FOLLOW_STATUS_SYNC, false)
                }
            }
        })
        /**
         * 动态拉黑
         */
        LiveBus.get().with(CommonEventKeys.BLACK_STATUS_RESULT, BlackStatusEntity::class.java).observe(this, object : Observer<BlackStatusEntity> {
            // Result of a block or unblock request. Only the row at mPosition is renamed; is_black
            // and the two black-type events take the returned type.
            override fun onChanged(t: BlackStatusEntity?) {
                updateBlack(ThrottleUtils.isBlack(t!!.type))
                LogUtils.debug("PersonDynamicActivity", "getEmptyView: 2020/5/15 update11==" + t.type)
                mUserInfo?.is_black = t.type

                LiveBus.get().post(CommonEventKeys.BLACK_TYPE_CHANGED, t.type)
                LiveBus.get().post(CommonEventKeys.BLACK_TYPE_UPDATED, t.type)
                // Blocking someone who is followed also drops the follow. The "取消关注" row, if
                // present, is removed by name.
                if (ThrottleUtils.isBlack(t.type) && mUserInfo?.is_follow == 1) {
                    mAdapter.data.removeAll { it.name == "取消关注" }
                    mUserInfo?.is_follow = 0
                    cancelFollowUI()
                }
            }
        })
        // Unlike the request result, this renames every block row, sets is_black and asks the view
        // model to refresh the relation.
        LiveBus.get().with(CommonEventKeys.BLACK_STATUS_SYNC, Int::class.java).observe(this, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                synBlackStatus(ThrottleUtils.isBlack(t!!))
                mViewModel?.refreshRelation(uid, 0)
                mUserInfo?.is_black = t
                // Same follow drop as on a block result, removing the "取消关注" row by name.
                if (ThrottleUtils.isBlack(t) && mUserInfo!!.is_follow == 1) {
                    mAdapter.data.removeAll { it.name == "取消关注" }
                    mUserInfo?.is_follow = 0
                    cancelFollowUI()
                }
            }
        })
        // A true state only restyles the follow button and sets is_follow; the menu row and button
        // visibility change only on false, through updateButtonUI(false).
        LiveBus.get().with(CommonEventKeys.FOLLOW_STATE_UPDATE, Boolean::class.java).observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (t!!) {
                    followDesc.text = "已关注"
                    followContainer.setBackgroundResource(R.drawable.dynamic_follow_shape_bg_nor_25)
                    mUserInfo?.is_follow = 1
                } else {
                    followDesc.text = "关注TA"
                    mUserInfo?.is_follow = 0
                    followContainer.setBackgroundResource(R.drawable.dynamic_person_follow_bg)
                    updateButtonUI(false)
                }
            }
        })


    }

    // An empty list leaves the banner as is. Each call sets a new adapter with auto-loop off.
    // Selecting page n marks thumbnail n as selected and every other thumbnail unselected.
    private fun startBanner(list: MutableList<AlbumBean>) {
        if (CollectionUtils.isEmpty(list)) {
            return
        }

        userHeadImageBg.addBannerLifecycleObserver(this).setAdapter(BannerImageAdapter(list)).setBannerRound2(20f).setIndicator(RoundLinesIndicator(this)).addBannerLifecycleObserver(this).isAutoLoop(false).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                for (index in 0 until userAlbumAdapter.data.size) {
                    (userAlbumAdapter.data[index] as AlbumBean).setSelect(position == index)
                    userAlbumAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    // Restores the follow button and the first chat button and resets the follow label. It does
    // not remove the follow row; callers remove it first.
    private fun cancelFollowUI() {
        followContainer.visibility = View.VISIBLE
        rl_msg.visibility = View.VISIBLE
        rl_msg2.visibility = View.GONE
        mAdapter.notifyDataSetChanged()
        followDesc.text = "关注TA"
        followContainer.setBackgroundResource(R.drawable.dynamic_person_follow_bg)
    }

    // true hides the follow button and rl_msg, shows rl_msg2 and inserts the "取消关注" row at index
    // 0. false reverses the buttons and removes every row with that name.
    private fun updateButtonUI(follow: Boolean) {
        if (follow) {
            followContainer.visibility = View.GONE
            rl_msg.visibility = View.GONE
            rl_msg2.visibility = View.VISIBLE
            mAdapter.data.add(
                    0, UserJurisdictionEntity("取消关注", R.mipmap.icon_user_cancel_follow,
                    false,
                    true
            )
            )
        } else {
            followContainer.visibility = View.VISIBLE
            rl_msg.visibility = View.VISIBLE
            rl_msg2.visibility = View.GONE
            mAdapter.data.removeAll { it.name == "取消关注" }
        }
        mAdapter.notifyDataSetChanged()
    }

    // Acts on the row at mPosition and renames it only if its name contains "拉黑", which both "拉黑"
    // and "取消拉黑" do. Example: with no follow row the block row sits at index 1, and a block result
    // turns it into "取消拉黑".
    private fun updateBlack(isBlack: Boolean) {
        val data = mAdapter.getItem(mPosition)
        if (data!!.name.contains("拉黑")) {
            if (isBlack) {
                data.name = "取消拉黑"
            } else {
                data.name = "拉黑"
            }
            data.isBlack = isBlack
        }
        mAdapter.notifyItemChanged(mPosition)
    }


    // Scans all rows instead of relying on mPosition, so it works when the change came from
    // elsewhere.
    private fun synBlackStatus(isBlack: Boolean) {
        for (i in 0 until mAdapter.data.size) {
            val data = mAdapter.data[i]
            if (data.name.contains("拉黑") == true) {
                if (isBlack) {
                    data.name = "取消拉黑"
                } else {
                    data.name = "拉黑"
                }
                data.isBlack = isBlack
            }
        }
        mAdapter.notifyDataSetChanged()
    }


    // setNewData(data) first hands the cleared list to the adapter. The follow row that
    // updateButtonUI inserts therefore lands ahead of the report and block rows appended next. The
    // follow row appears only when the viewer follows the user and is_black is not 1.
    private fun initBlackUi() {
        mUserInfo ?: return
        data.clear()
        mAdapter.setNewData(data)
        if (mUserInfo?.is_follow == 1 && mUserInfo?.is_black != 1) {
            updateButtonUI(true)
        }
        data.add(UserJurisdictionEntity("举报", R.mipmap.dialog_icon_user_report, false,
                false))
        data.add(UserJurisdictionEntity(if (ThrottleUtils.isBlack(mUserInfo!!.is_black)) "取消拉黑" else "拉黑", R.mipmap.dialog_icon_user_report, ThrottleUtils.isBlack(mUserInfo!!.is_black),
                false))
        mAdapter.setNewData(data)
        // Fast repeat taps are ignored. "拉黑" asks for confirmation first, while "取消拉黑" sends
        // status 2 at once. Both results return through BLACK_STATUS_RESULT.
        mAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (ClickUtils.isFastClick(view)) {
                return@OnItemClickListener
            }
            mPopWindow?.dissmiss()
            mPosition = position
            val data = adapter.data[position] as UserJurisdictionEntity
            when (data.name) {
                "取消关注" -> {
                    showFollowDialog()
                }
                "拉黑" -> {
                    mBlackType = 1
                    showBlackDialog(mBlackType)
                }
                "取消拉黑" -> {
                    AppNavigator.setBlackStatus(mUserInfo!!.uid, 2, CommonEventKeys.BLACK_STATUS_RESULT)
                    mBlackType = 2
                }
                "举报" -> {
                    AppNavigator.openReport(mUserInfo!!.uid)
                }
            }
        })
    }

    // Nothing happens while mUserInfo is null. The avatar and its frame are shown only when
    // love_top1 is non-empty.
    private fun updateUi() {
        mUserInfo?.let { it ->
            if (it.love_top1.isNullOrEmpty()) {
                userFrame.visibility = View.GONE
                userAvatar.visibility = View.GONE
            } else {
                userAvatar.visibility = View.VISIBLE
                userFrame.visibility = View.VISIBLE
                ImageLoader.getInstance().loadImage(this@PersonDynamicActivity, it.love_top1, userAvatar)
            }
            userName.text = it.nickname
            var vip: Drawable? = null

            // Because && binds tighter than ||, this is (non-empty and "3") or "4" or "2".
            // Identity "2" gets icon_zhubo, "3" and "4" get icon_guanfang, and any other identity
            // leaves the name's drawables unchanged.
            if (!android.text.TextUtils.isEmpty(it.identity) && android.text.TextUtils.equals(it.identity, "3") || android.text.TextUtils.equals(it.identity, "4") || android.text.TextUtils.equals(it.identity, "2")) {
                if (android.text.TextUtils.equals(it.identity, "2")) {
                    vip = resources.getDrawable(R.mipmap.icon_zhubo)
                } else {
                    vip = resources.getDrawable(R.mipmap.icon_guanfang)
                }
            }
            if (vip != null) {
                userName.setCompoundDrawablesWithIntrinsicBounds(null, null, vip, null)
            }
            // An empty or null signature shows a fixed placeholder text.
            userSign.text = if (it.signature.isNullOrEmpty()) "对方过于个性，暂无签名～" else it.signature
            fansCount.text = "粉丝数量:" + it.fanscount

            // An is_follow other than 0 or 1 leaves the button's current look.
            if (it.is_follow == 1) {
                followContainer.setBackgroundResource(R.drawable.dynamic_follow_shape_bg_nor_25)
                followDesc.text = "已关注"
            }
            if (it.is_follow == 0) {
                followContainer.setBackgroundResource(R.drawable.dynamic_person_follow_bg)
                followDesc.text = "关注TA"
            }

            /**年龄与性别*/
            userAge.text = it.age.toString()
            // Only sex "1" gets the male icon and blue badge; any other value gets the female icon
            // and red badge.
            val drawable = if (it.sex == "1") {
                resources.getDrawable(R.mipmap.icon_match_man)
            } else {
                resources.getDrawable(R.mipmap.icon_match_woman)
            }
            userAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

            if (it.sex == "1") ShapeUtils.setRoundBackground(userAge, resources.getColor(R.color.color_00A7FF), ConvertUtils.dp2px(7f))
            else ShapeUtils.setRoundBackground(userAge, resources.getColor(R.color.room_color_fb5752), ConvertUtils.dp2px(7f))

            // The charm level shows only for identity "2"; the wealth level always shows.
            if (android.text.TextUtils.equals(it.identity, "2")) {
                charmLevel.visibility = View.VISIBLE
                charmLevel.setImageResource(LevelIconUtils.getLevelIcon(this, it.credit_level, 1))
            } else {
                charmLevel.visibility = View.GONE
            }
            //设置财富等级
            wealthLevel.setImageResource(LevelIconUtils.getLevelIcon(this, it.wealth_level, 0))

            // Stealth users and noble_id 0 show no noble image. Ids of 5 and up use NOBLE_SVGA[id
            // - 5] and lower ids use NOBLE_ICONS[id - 1], so id 3 gives icon 2 and id 6 gives
            // animation 1.
            if (it.stealth == 1 || it.noble_id == 0) {
                nobleImage.visibility = View.GONE
            } else {
                nobleImage.visibility = View.VISIBLE
                //设置贵族图标
                    if (it.noble_id >= 5) ImageUrlUtils.loadSvga(NobleResources.NOBLE_SVGA[it.noble_id - 5], nobleImage)
                    else nobleImage.setImageResource(NobleResources.NOBLE_ICONS[it.noble_id - 1])
            }
            // Other users' profiles never show the uid; handsome_num shows on both kinds whenever
            // it is non-empty.
            if (!isSelf) {
                idContainer.visibility = View.GONE
                beautyContainer.visibility = View.GONE
                if (!it.handsome_num.isNullOrEmpty()) {
                    beautyContainer.visibility = View.VISIBLE
                    beautyID.text = it.handsome_num
                }
            } else {
                idContainer.visibility = View.VISIBLE
                userID.text = it.uid
                if (!it.handsome_num.isNullOrEmpty()) {
                    beautyContainer.visibility = View.VISIBLE
                    beautyID.text = it.handsome_num
                }
            }
        }
    }

    // Follow taps are ignored until a profile is loaded. Unfollowed sends a follow request, and
    // followed asks to confirm an unfollow. Chat needs a phone number on the logged-in account,
    // otherwise the bind prompt opens. The level pages open only on one's own profile, with the
    // session token appended to the h5Url page.
    override fun onClick(v: View) {
        if (v.id == R.id.iv_left_btn) {
            finish()
        } else if (v.id == R.id.followContainer) {
            mUserInfo ?: return
            EventTracker.onEvent("H46")
            if (mUserInfo?.is_follow == 0) {
                mViewModel?.follow(uid)
            }
            if (mUserInfo?.is_follow == 1) {
                showFollowDialog()
            }

        } else if (v.id == R.id.rl_msg || v.id == R.id.rl_msg2) {
            EventTracker.onEvent("H47")
            val bean = AppMemContext.getUserEntiry()!!
            if (android.text.TextUtils.isEmpty(bean.phone)) {
                showBindPhoneDialog()
            } else {
                AppNavigator.openChat(mUserInfo)
            }

        } else if (v.id == R.id.iv_more) {
            initJurisdictionPopWindow()
        } else if (v.id == R.id.editImage) {
            UserActivity.open(this, uid)
        } else if (v.id == R.id.userAvatar) {
            AppNavigator.openUserAvatar(uid)
        } else if (v.id == R.id.charmLevel) {
            if (isSelf) {
                val url = AppCnfSpHelper.getInstance().h5Url + "mobileapp/userLevel/anchorlevel?token=${AppMemContext.getUserEntiry()?.token}"
                AdvertiseActivity.open(this, url, "魅力等级")
            }
        } else if (v.id == R.id.wealthLevel) {
            if (isSelf) {
                val url = AppCnfSpHelper.getInstance().h5Url + "mobileapp/userLevel/userlevel?token=${AppMemContext.getUserEntiry()?.token}"
                AdvertiseActivity.open(this, url, "财富等级")
            }
        }
    }

    // Height follows the row count: 1 row gives 62dp, 2 give 123dp, and any other count gives
    // 175dp. Each call builds a new 108dp-wide window, dropped from iv_more and shifted 72dp left
    // and 5dp up.
    private fun initJurisdictionPopWindow() {
        when (data.size) {
            1 -> {
                mPopWindowHeight = 62
                marginHeight = 100
            }
            2 -> {
                mPopWindowHeight = 123
                marginHeight = 155
            }
            else -> {
                mPopWindowHeight = 175
                marginHeight = 210
            }
        }
        val inflate = LayoutInflater.from(this).inflate(R.layout.pop_user_jurisdiction, null)
        handleOnClick(inflate)
        mPopWindow = CustomPopWindow
                .PopupWindowBuilder(this)
                .setView(inflate).size(ConvertUtils.dp2px(108f), ConvertUtils.dp2px(mPopWindowHeight.toFloat())).setFocusable(true).setOutsideTouchable(true).setOnDissmissListener(PopDismissListener).create().showAsDropDown(iv_more, -ConvertUtils.dp2px(72f), -ConvertUtils.dp2px(5f))
    }

    // Attaches the shared mAdapter, so row changes made while the popup was closed show up on the
    // next open.
    private fun handleOnClick(view: View) {
        val recycler = view.findViewById<RecyclerView>(R.id.rv_list)

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .color(resources.getColor(R.color.room_color_F8F8F8)).build())
        recycler.adapter = mAdapter
    }

    // Starts DeployActivity with no extras.
    private fun startDeployFragment() {
        startActivity(Intent(this, DeployActivity::class.java))
    }

    // Confirming sends cancelFollow; the result returns through CANCEL_FOLLOW_SUCCESS.
    private fun showFollowDialog() {
        MessageDialog.ConfirmDialogBuilder(this)
                .setMessage("确认不在关注@" + mUserInfo!!.nickname + "了吗？")
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        mViewModel?.cancelFollow(uid)
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog) {
                        dialog.dismiss()
                    }
                }).show()
    }

    // Dismiss listener required by the popup builder; it does nothing.
    private object PopDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {

        }
    }

    // AppNavigator.reset runs here and also in initViews, and ReleaseManager is released when the
    // screen goes away.
    override fun onDestroy() {
        super.onDestroy()
        AppNavigator.reset()
        ReleaseManager.getInstance().release()
    }

    // Confirm and cancel are handled by BindPhoneDialogListener.
    private fun showBindPhoneDialog() {
        MessageDialog.ConfirmDialogBuilder(this)
                .setTitle(null)
                .setMessage(getString(R.string.bind_phone_msg))
                .setCancel("取消")
                .setAutoDismiss(true)
                .setConfirm("去验证")
                .setListener(BindPhoneDialogListener())
                .show()
    }


    // Type 1 uses the block wording and any other type the unblock wording. Only confirming type 1
    // sends the block request, which returns through BLACK_STATUS_RESULT.
    private fun showBlackDialog(blackType: Int) {
        val message = if (blackType == 1) "拉黑后将不会收到对方发来的消息，可在”设置->黑名单”中解除，是否拉黑?"
        else "您已拉黑该用户，不可发送，是否取消拉黑"
        MessageDialog.ConfirmDialogBuilder(this)
                .setTitle(null)
                .setMessage(message)
                .setCancel(if (blackType == 1) "取消" else "保持拉黑")
                .setAutoDismiss(true)
                .setConfirm(if (blackType == 1) "拉黑" else "取消拉黑")
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        if (blackType == 1) {
                            mBlackType = 1
                            AppNavigator.setBlackStatus(mUserInfo!!.uid, 1, CommonEventKeys.BLACK_STATUS_RESULT)
                        }
                    }

                    override fun onCancel(dialog: BaseDialog) {
                        dialog.dismiss()
                    }
                })
                .show()
    }

    companion object {
        const val USER_ID = "user_id"

        private const val TAG = "PersonDynamicActivity"
        /**
         * The uid is passed under USER_ID; a null or empty one makes the new screen finish in
         * initBundleData.
         */
        fun open(context: Context, uid: String?) {
            val intent = Intent(context, PersonDynamicActivity::class.java)
            intent.putExtra(USER_ID, uid)
            context.startActivity(intent)
        }
    }

}
