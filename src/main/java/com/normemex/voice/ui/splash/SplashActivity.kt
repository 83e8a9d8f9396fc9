/*
 * Runs the app's launch screen. Startup is gated first on a privacy-consent dialog, then on
 * granted permissions; after that the app is initialised, IM is connected and config, ads and
 * other data are requested through the view model. Navigation is then decided along two parallel
 * paths. An OAID lookup, or its 1 s fallback timer, chooses edit-profile, login or a delayed
 * main-tab jump. An ad list that arrives within 800 ms of loading shows either a server image ad
 * with a countdown or a third-party splash ad. The flags isGetAdData, isAdOnClick and
 * hasJumpToMain coordinate the two paths, and the body of goMainTab runs at most once.
 */
package com.normemex.voice.ui.splash

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.normemex.voice.R
import com.normemex.voice.application.AppInitializer
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.base.AbstractAccessPerActivity
import com.normemex.voice.common.base.AppConfig
import com.normemex.voice.common.data.model.CustomerServiceEntity
import com.normemex.voice.common.utils.AdSdkManager
import com.normemex.voice.common.utils.sp.AppCnfSpHelper
import com.normemex.voice.common.utils.CommonEventKeys
import com.normemex.voice.common.utils.RxTimer
import com.normemex.voice.common.utils.ImageUrlUtils
import com.normemex.voice.common.utils.LogUtils
import com.normemex.voice.common.utils.MiitHelper
import com.normemex.voice.common.utils.navigation.AppNavigator
import com.normemex.voice.common.utils.im.ImClient
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.data.model.AdvertiseEntity
import com.normemex.voice.data.model.RoomStatusEntity
import com.normemex.voice.ui.main.MainTabActivity2
import com.normemex.voice.ui.splash.dialog.PrivacyDialogBuilder
import com.normemex.voice.ui.splash.dialog.PrivacyDialogListener
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random

class SplashActivity : AbstractAccessPerActivity<SplashViewModel>(), View.OnClickListener {

    /**
     * Placement code passed to AdSlot.setCodeId when the third-party splash ad is requested.
     */
    private val mCodeId = "887423247"
    /**
     * Fallback for the OAID lookup; the OAID callback and onDestroy both cancel it and set it to
     * null.
     */
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    private var mPrivacyStatementDialog: Dialog? = null

    private val mHandler = SplashHandler(this)

    /**
     * Kept so the callback registered with MiitHelper can be dropped in onDestroy.
     */
    private var appIdsUpdater: MiitHelper.AppIdsUpdater? = null
    private var mTTAdNative: TTAdNative? = null
    private var rxAdTimer: RxTimer? = null
    /**
     * Stops the OAID callback and the fallback task from both opening the login screen.
     */
    private var isGoLogin = false
    /**
     * Set once an ad list arrives inside the wait window; it makes the delayed
     * ENTER_MAIN_TAB_NO_AD message do nothing, so the ad path owns the main-tab jump.
     */
    private var isGetAdData = false
    /**
     * Set by a tap on either kind of ad; it stops the countdown and skip from entering main, and
     * makes onResume enter main when the user returns from the ad target.
     */
    private var isAdOnClick = false
    /**
     * Makes goMainTab one-shot, since error, timeout, skip, countdown, resume and handler paths
     * can all call it.
     */
    private var hasJumpToMain = false
    private var mAdvertiseEntity: AdvertiseEntity? = null
    /**
     * Time that loading started in initData; an ad list is used only if it arrives less than
     * WAIT_AD_TIME ms after this.
     */
    var startAdTime = 0L

    /**
     * Returns the privacy-consent flag, so automatic permission checking follows whether consent
     * has been given.
     */
    override fun isAutoCheckPer(): Boolean = AppConfig.isPrivacyAgreed

    override fun getLayoutId(): Int = R.layout.splash_activity

    override fun getPerList(): Array<String> = arrayOf(
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE")

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .keyboardEnable(false)
                .init()
    }

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        findViewById<ImageView>(R.id.iv_splash).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_skip).setOnClickListener(this)

        rxAdTimer = RxTimer()
        // Without consent the dialog must come first; startup then continues from its onAgree.
        if (!AppConfig.isPrivacyAgreed) {
            showPrivacyStatementDialog1()
        }
    }

    private fun showPrivacyStatementDialog1() {
        val privacyStatementDialog = PrivacyDialogBuilder(this, object : PrivacyDialogListener {
            override fun onAgree() {
                if (mPrivacyStatementDialog != null) {
                    mPrivacyStatementDialog!!.dismiss()
                }
                // The flag is set both through AppCnfSpHelper and in AppConfig, so isAutoCheckPer
                // and initViews see consent from now on.
                AppCnfSpHelper.getInstance().setPrivacyAgreed(true)
                AppConfig.isPrivacyAgreed = true
                if (AppConfig.isPrivacyAgreed) {
                    onPassUserAgent()
                }
            }

            // Any kind of refusal closes both the dialog and the activity; type is not examined.
            override fun onDisagree(type: Int) {
                if (mPrivacyStatementDialog != null) {
                    mPrivacyStatementDialog!!.dismiss()
                }
                finish()
            }

        }).create()
        mPrivacyStatementDialog = privacyStatementDialog
        privacyStatementDialog?.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_splash -> {
                isAdOnClick = true
                // Stops the countdown so its last tick cannot enter main while the ad target is
                // open.
                cancelAdTimer()
                adJumpHandle()
            }
            R.id.tv_skip -> {
                delayEnterMain()
                cancelAdTimer()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        if (isAdOnClick)
            goMainTab()
    }

    /**
     * Runs only after consent: the user agent is set up, then the base permission request starts,
     * and its success lands in onPerGranted.
     */
    private fun onPassUserAgent() {
        LogUtils.i("SplashActivity", "-----onPassUserAgent-----")
        AppInitializer.initUserAgent(AppConfig.userAgent)
        appPermissionTask()
    }

    override fun initBundleData() {
        isFirstEnterMustPer = true
    }

    override fun onPerGranted() {
        initData()
    }

    /**
     * Starts all post-permission work and records startAdTime, the reference for the ad wait
     * window.
     */
    private fun initData() {
        AppInitializer.initApp(application)
        ImClient.getInstance().connect()
        mViewModel?.loadConfig()
        mTTAdNative = AdSdkManager.getInstance().createAdNative(this)
        // The fallback timer exists before getOaId runs, so a quick OAID callback can cancel it;
        // if no result comes within 1000 ms, MyTimerTask continues with an empty OAID.
        mTimer = Timer()
        if (mTimerTask != null) mTimerTask?.cancel()
        getOaId()
        mTimerTask = MyTimerTask()
        mTimer?.schedule(mTimerTask, 1000)
        mViewModel?.loadAdList()
        mViewModel?.loadCustomerService()
        mViewModel?.loadRoomStatus()
        mViewModel?.loadVersion()
        startAdTime = System.currentTimeMillis()
        EventTracker.trackEvent("901")
        EventTracker.trackPage("A6")
    }

    protected override fun dataObserver() {
        super.dataObserver()
        // Lets other screens close the splash by posting on this key; the isFinishing check avoids
        // a second finish.
        LiveEventBus.get("splash_activity", String::class.java)
                .observe(this, Observer {
                    Log.e("TAG", "splash_finish")
                    LogUtils.i("----- splash finish ------")
                    if (!isFinishing) finish()
                })

        LiveBus.getInstance().get(CommonEventKeys.AD_LIST, List::class.java)
                .observe(this, Observer { ads ->
                    if (ads == null || ads.isEmpty()) return@Observer
                    // Late lists are dropped: for example, a list arriving 900 ms after
                    // startAdTime is ignored, and the handler's delayed message enters main.
                    if (System.currentTimeMillis() - startAdTime < WAIT_AD_TIME) {
                        isGetAdData = true
                        // Picks one ad uniformly at random; with 3 ads the index is 0, 1 or 2.
                        mAdvertiseEntity = ads.get(Random.nextInt(ads.size)) as AdvertiseEntity?
                        if (!TextUtils.equals(mAdvertiseEntity!!.ad_type, AD_THIRD)) {
                            findViewById<ImageView>(R.id.iv_splash).setVisibility(View.VISIBLE)
                            if (mAdvertiseEntity == null || TextUtils.isEmpty(mAdvertiseEntity!!.pic_url)) {
                                // With no picture there is nothing to show, so main is entered at
                                // once unless an ad was tapped.
                                delayEnterMain()
                            } else {
                                // Asks for the image at screen width; ImageUrlUtils builds the
                                // sized URL from the given suffix.
                                ImageLoader.getInstance().display(this@SplashActivity,
                                        ImageUrlUtils.buildUrl(mAdvertiseEntity!!.pic_url, 0, ScreenUtils.getScreenWidth(), "?imageView2/0/h/"),
                                        findViewById<ImageView>(R.id.iv_splash))
                                findViewById<View>(R.id.view_ad).setVisibility(View.VISIBLE)
                                findViewById<TextView>(R.id.tv_skip).setVisibility(View.VISIBLE)
                                findViewById<ImageView>(R.id.iv_splash_logo).setVisibility(View.VISIBLE)
                                handlerAdData()
                            }
                        } else {
                            // A third-party ad type swaps the server image for the SDK splash
                            // view.
                            loadSplashAd()
                        }
                    }
                })

        LiveBus.getInstance().get(CommonEventKeys.ROOM_STATUS, RoomStatusEntity::class.java)
                .observe(this, Observer { roomStatus ->
                    if (roomStatus.status == 1)
                        // Handles the answer to loadRoomStatus: status 1 opens the room with the
                        // ad's rid, and any other status opens the profile of roomStatus.uid.
                        AppNavigator.openRoom(mAdvertiseEntity!!.rid.toInt(), 1)
                    else
                        AppNavigator.openPeopleProfile(roomStatus.uid)
                })

        LiveBus.getInstance().get(CommonEventKeys.CUSTOMER_SERVICE, CustomerServiceEntity::class.java)
                .observe(this, Observer<CustomerServiceEntity> { })

    }

    private fun handlerAdData() {
        // Starts the countdown one step longer than down_time. For down_time 3 the start value is
        // 4: a tick with number 4 shows "跳过广告 3", and the tick with number 1 leaves the label
        // unchanged and calls delayEnterMain.
        rxAdTimer?.start(mAdvertiseEntity!!.down_time.toInt() + 1L, object : RxTimer.RxTimerListener() {
            override fun action(number: Long) {
                val i = (number - 1).toInt()
                if (i != 0) {
                    findViewById<TextView>(R.id.tv_skip).setText("跳过广告 $i")
                }
                if (number == 1L) {
                    delayEnterMain()
                }
            }
        })
    }

    /**
     * 开屏广告执行广告类型
     */
    private fun adJumpHandle() {
        // ad_type values other than the four handled here, AD_THIRD included, do nothing on a tap.
        if (mAdvertiseEntity != null) {
            when (mAdvertiseEntity!!.ad_type) {
                AD_JUMP_ROOM ->
                    mViewModel?.enterRoom(mAdvertiseEntity!!.rid.toInt())
                AD_JUMP_H5 ->
                    AppNavigator.openLink(mAdvertiseEntity!!.link_url, "")
                AD_JUMP_PAGE -> {
                    // The page type enters main directly instead of waiting for onResume.
                    goMainTab()
                    cancelAdTimer()
                }
                AD_JUMP_PEOPLE -> {
                    // The session is refreshed before the profile from the ad's rid is opened.
                    mViewModel?.refreshSession()
                    AppNavigator.openPeopleProfile(mAdvertiseEntity!!.rid)
                }
            }
        }
    }

    private fun cancelAdTimer() {
        rxAdTimer?.cancel()
        rxAdTimer = null
    }

    /**
     * After an ad tap, entering main is left to onResume, so the countdown and skip cannot jump
     * while the user is on the ad target.
     */
    private fun delayEnterMain() {
        if (!isAdOnClick)
            goMainTab()
    }

    /**
     * 获取oaId
     */
    private fun getOaId() {
        // The OAID lookup is only tried on API 26 and above; on older versions only MyTimerTask
        // continues startup, after 1 s.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appIdsUpdater = object : MiitHelper.AppIdsUpdater() {
                override fun OnIdsAvalid(isSupport: Boolean, ids: String?) {
                    // An unsupported result does nothing, which leaves the fallback timer to
                    // continue startup.
                    if (isSupport) {
                        if (!TextUtils.isEmpty(ids)) {
                            ImClient.getInstance().imConfig.oaId = ids
                            ImClient.getInstance().setOaId(ids)
                        }
                        // Stops the fallback so that jumpToOther does not run a second time from
                        // MyTimerTask.
                        mTimer?.cancel()
                        mTimer = null
                        mTimerTask?.cancel()
                        mTimerTask = null
                        mViewModel?.markSplashDone()
                        jumpToOther()
                    }
                }
            }
            MiitHelper.getInstance().addUpdater(appIdsUpdater!!)
            MiitHelper.getInstance().init(application)
        }
    }

    /**
     * 获取oaId超时
     */
    private inner class MyTimerTask : TimerTask() {
        /**
         * Fallback when no supported OAID came within 1 s: it clears the OAID and carries on the
         * same way as the callback.
         */
        override fun run() {
            LogUtils.i("SplashActivity", "-----mTimerTask-----")
            ImClient.getInstance().setOaId("")
            mViewModel?.markSplashDone()
            jumpToOther()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i("SplashActivity", "-----onDestroy-----")
        // Drops any pending ENTER_MAIN_TAB_NO_AD so it cannot fire after destruction.
        mHandler.removeCallbacksAndMessages(null)
        mTimer?.purge()
        mTimer?.cancel()
        mTimerTask?.cancel()
        if (appIdsUpdater != null)
            appIdsUpdater = null
        // Releases MiitHelper together with the timers, which mirrors the setup in getOaId and
        // initData.
        MiitHelper.getInstance().release()
        cancelAdTimer()
        mTimer = null
        mTimerTask = null
    }

    /**
     * 判断是否已登录
     */
    private fun jumpToOther() {

        val user = AppConfig.currentUser()

        // A logged-in user with is_perfect 0 must complete the profile first; this check comes
        // before the session checks.
        if (null != user && user.is_perfect == 0) {
            goEditUserActivity()
        } else {
            if (mViewModel?.hasSession() == true) {
                mViewModel?.refreshSession()
                // The 800 ms delay gives the ad list its WAIT_AD_TIME window to arrive and set
                // isGetAdData before the no-ad jump is decided.
                mHandler.sendEmptyMessageDelayed(ENTER_MAIN_TAB_NO_AD, 800)
            } else {
                LogUtils.i("SplashHandler", "handleMessage: 2020/5/29====111111")
                if (isGoLogin) return
                isGoLogin = true
                goLoginActivity()
            }

        }
    }

    /**
     * Holds the activity only weakly, so a pending delayed message does not keep a finished
     * activity in memory.
     */
    class SplashHandler(splashActivity: SplashActivity) : Handler() {

        var weakReference: WeakReference<SplashActivity> = WeakReference(splashActivity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val splashActivity = weakReference.get()
            when (msg.what) {

                ENTER_MAIN_TAB_NO_AD -> {
                    if (splashActivity == null) return
                    // An ad is showing or loading, and that path enters main by itself.
                    if (splashActivity.isGetAdData) return
                    // 广告返回时未进入应用内
                    if (splashActivity.isAdOnClick) return
                    splashActivity.goMainTab()
                }
            }
        }
    }

    /**
     * Forwards offline-notification data to the main tab. An offlineType of 1 from the launching
     * intent is passed on with its notify_json. Otherwise the IM info that AppNavigator extracts
     * is passed as offlineType 2, and nothing is added when that info is empty.
     */
    private fun goMainTab() {
        if (hasJumpToMain) return
        hasJumpToMain = true
        val intent = Intent(this@SplashActivity, MainTabActivity2::class.java)
        val srcIntent = this@SplashActivity.intent
        if (srcIntent != null) {
            val offlineType = srcIntent.getIntExtra("offlineType", -1)
            LogUtils.d("离线消息", "offlineType:$offlineType")
            if (offlineType == 1) {
                intent.putExtra("offlineType", offlineType)
                val jsonData = srcIntent.getStringExtra("notify_json")
                intent.putExtra("notify_json", jsonData)
                LogUtils.d("离线消息", "splashActivity jsonData:$jsonData")
            } else {
                val msgImInfo = AppNavigator.getMsgImInfo(srcIntent)
                LogUtils.d("离线消息", "msgImInfo:=$msgImInfo")
                if (!TextUtils.isEmpty(msgImInfo)) {
                    intent.putExtra("offlineType", 2)
                    intent.putExtra("notify_json", msgImInfo)
                }
            }
        }
        startActivity(intent)
        // The fade animation must be set right after startActivity to apply to this transition.
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in)
        finish()
    }

    private fun goEditUserActivity() {
        AppNavigator.openEditUser()
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in)
    }


    private fun goLoginActivity() {
        AppNavigator.openLogin()
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in)
    }


    /**
     * 加载开屏广告
     */
    private fun loadSplashAd() {
        // Requests a 1080x1920 image; AD_TIME_OUT is passed as the load timeout.
        val adSlot = AdSlot.Builder()
                .setCodeId(mCodeId)
                .setImageAcceptedSize(1080, 1920)
                .build()
        mTTAdNative?.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            // A failed or timed-out load goes straight to main.
            override fun onError(code: Int, message: String) {
                LogUtils.i("SplashActivity", "onError: 2021/1/13==" + message)
                goMainTab()
            }

            override fun onTimeout() {
                LogUtils.i("SplashActivity", "onTimeout: 2021/1/13=====开屏广告加载超时")
                goMainTab()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                LogUtils.i("SplashActivity", "onSplashAdLoad: 2021/1/13" + "开屏广告请求成功")
                val view = ad.getSplashView()
                // The ad view is attached only while the activity is alive; otherwise startup goes
                // to main.
                if (!this@SplashActivity.isFinishing) {
                    findViewById<FrameLayout>(R.id.splash_container).removeAllViews()
                    //把SplashView添加到ViewGroup中
                    findViewById<FrameLayout>(R.id.splash_container).addView(view)
                } else {
                    goMainTab()
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        // Only marks the tap; main is then entered from onResume, skip or the end
                        // of the countdown.
                        isAdOnClick = true
                        LogUtils.i("SplashActivity", "onAdClicked: 2021/1/13====开屏广告点击")
                    }

                    override fun onAdShow(view: View, type: Int) {
                        LogUtils.i("SplashActivity", "onAdShow: 2021/1/13=====开屏广告展示")
                    }

                    override fun onAdSkip() {
                        LogUtils.i("SplashActivity", "onAdSkip: 2021/1/13===开屏广告跳过")
                        goMainTab()
                    }

                    override fun onAdTimeOver() {
                        LogUtils.i("SplashActivity", "onAdTimeOver: 2021/1/13===开屏广告倒计时结束")
                        goMainTab()
                    }

                })
                if (ad.getInteractionType() == 4) { //下载类广告开屏下载监听
                    ad.setDownloadListener(object : TTAppDownloadListener {
                        override fun onIdle() {
                        }

                        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                        }

                        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                        }

                        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                        }

                        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                        }

                        override fun onInstalled(fileName: String?, appName: String?) {
                        }
                    })
                }
            }
        }, AD_TIME_OUT)
    }

    companion object {
        /**
         * ad_type values compared in adJumpHandle and in the ad-list observer; AD_THIRD selects
         * loadSplashAd instead of a server image.
         */
        const val AD_JUMP_H5 = "1"
        const val AD_JUMP_ROOM = "2"
        const val AD_JUMP_PAGE = "3"
        const val AD_JUMP_PEOPLE = "4" // 人
        const val AD_THIRD = "6" // 穿山甲广告


        /**
         * what code of the delayed no-ad message that jumpToOther sends.
         */
        private const val ENTER_MAIN_TAB_NO_AD = 4
        /**
         * Window in milliseconds after startAdTime during which an ad list is accepted.
         */
        private const val WAIT_AD_TIME = 800
        private const val AD_TIME_OUT = 3000
    }


}
