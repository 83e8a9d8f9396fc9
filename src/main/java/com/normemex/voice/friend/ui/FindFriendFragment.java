/*
 * Drives a voice-matching screen. A rotating radar shows while the first pages of friend cards
 * load, then fades into a vertical, snapping, looping card list, and the centered card's voice
 * clip plays once scrolling stops. onResume requests page 0 at once and the next page after 2200
 * ms. onDataLoaded uses pageNumber and the flags initialLoaded, secondLoadFailed, loadingMore,
 * slideRefreshing and hasMore to decide whether a result goes straight into the adapter, is
 * buffered in pendingList through a polling timer, or is appended after a scroll prefetch. LiveBus
 * observers receive lists, like results, friend info and voice state, while speechPlaying and
 * userHasVoice gate playback and clicks.
 */
package com.normemex.voice.friend.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FindFriendListEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.AudioPlayer;
import com.normemex.voice.common.utils.BitmapUtils;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.CountDownUtil;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.EventKeys;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.MediaHelper;
import com.normemex.voice.common.utils.router.PaymentNavigator;
import com.normemex.voice.common.utils.sp.SpManager;
import com.normemex.voice.common.utils.statistics.StatisticsTracker;
import com.normemex.voice.friend.R;
import com.normemex.voice.friend.common.FriendInfoUtils;
import com.normemex.voice.friend.common.RXEventKey;
import com.normemex.voice.friend.data.model.FriendInfo;
import com.normemex.voice.friend.ui.adapter.FriendInfoAdapter;
import com.normemex.voice.friend.ui.layoutmanager.CenterSnapHelper;
import com.normemex.voice.friend.ui.layoutmanager.ScaleLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registered as the click listener for the add, dislike, like, pause and love buttons; onClick has
 * branches only for the add and love ids.
 */
public class FindFriendFragment extends AbsLifecycleFragment<FindFriendViewModel> implements View.OnClickListener {


    /**
     * Prefetch threshold in onListScrolled: a new page is requested when exactly this many cards
     * remain from the centered one to the end of the adapter data.
     */
    public static final int PAGE_SIZE = 12;
    private ImageView loveButton;
    private View radarRoot;
    private TextView titleText;
    private ImageButton addButton;
    private ImageView radarImage;
    private ImageView headImage;
    private TextView contentText;
    private ImageView dislikeButton;
    private ImageView pauseButton;
    private ImageView likeButton;
    private ConstraintLayout rootLayout;
    private ObjectAnimator radarAnimator;
    private AnimatorSet radarAnimatorSet;
    private RecyclerView recyclerView;
    private ScaleLayoutManager layoutManager;
    private FriendInfoAdapter friendAdapter;
    /**
     * Holds pages received after the radar phase until they are merged into the adapter, either
     * when page 3 arrives or when an empty page ends buffered loading.
     */
    private List<FindFriendListEntity> pendingList;
    private CenterSnapHelper snapHelper;
    /**
     * Last first-visible index seen in onListScrolled, so AudioPlayer.onSlide is called once per
     * change of that index rather than on every scroll event.
     */
    private int currentPosition;
    private FindFriendListEntity currentItem;
    /**
     * False until the first list response is received; that response is added to the adapter
     * directly, with no buffering.
     */
    private boolean initialLoaded;
    /**
     * The timer ticks in startDelayedLoad request a page only while this is false, so at most one
     * buffered request is outstanding. It is set true permanently after page 3, after an empty
     * buffered page, and in onDestroy.
     */
    private boolean loadingMore;
    private CountDownUtil delayTimer;
    private int unusedCount;
    /**
     * True while the love button is dimmed during a scroll; onSkipCurrent restores full alpha and
     * clears it.
     */
    private boolean alphaDimmed;
    /**
     * Set when a scroll prefetch is requested and cleared when loadMoreData appends that result.
     * While set, onListScrolled issues no further prefetch.
     */
    private boolean slideRefreshing;
    /**
     * Set when the page-1 response is empty; from then on every response is routed through
     * loadMoreData instead of the buffer.
     */
    private boolean secondLoadFailed;
    private List<FindFriendListEntity> cachedList;
    private FriendInfo friendInfo;
    private View backgroundView;
    private FrameLayout titleLayout;
    /**
     * Next page to request. onDataLoaded increments it only for non-empty lists, so an empty
     * response leaves the same page to be requested again.
     */
    private int pageNumber = 0;
    private boolean speechPlaying = false;
    /**
     * Cleared by the NO_MORE_DATA event or by an empty list; while false, scrolling no longer
     * requests pages.
     */
    private boolean hasMore = true;

    @Override
    public int getLayoutResId() {
        return R.layout.friend_fragment_home;
    }


    /**
     * Keeps the radar start and the initial requests to the first onResume, since onResume runs
     * again each time the fragment returns to the foreground.
     */
    boolean firstResume = true;

    @Override
    public void initView(Bundle saved) {
        super.initView(saved);
        // AudioPlayer is a shared singleton, so it is reset before being bound to this activity.
        AudioPlayer.getInstance().reset();
        AudioPlayer.getInstance().init(getActivity());
        mediaHelper = new MediaHelper(getActivity());
        titleText = getViewById(R.id.tv_title);
        addButton = getViewById(R.id.ib_add);
        radarImage = getViewById(R.id.iv_radar);
        headImage = getViewById(R.id.iv_head);
        contentText = getViewById(R.id.tv_content);
        dislikeButton = getViewById(R.id.iv_dislike);
        pauseButton = getViewById(R.id.iv_pause);
        likeButton = getViewById(R.id.iv_like);
        ImageButton backButton = getViewById(R.id.ib_back);
        radarRoot = getViewById(R.id.cl_radar_root);
        recyclerView = getViewById(R.id.rv_list);
        rootLayout = getViewById(R.id.cl_root);
        loveButton = getViewById(R.id.iv_friend_love);
        backgroundView = getViewById(R.id.view_bg);
        titleLayout = getViewById(R.id.fl_title);

        addButton.setOnClickListener(this);
        dislikeButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        loveButton.setOnClickListener(this);
        backButton.setOnClickListener(v -> FindFriendFragment.this.onBackClick(v));
        friendAdapter = new FriendInfoAdapter();
        layoutManager = new ScaleLayoutManager(getActivity(), ConvertUtils.dp2px(15.0F));

        recyclerView.setAdapter(friendAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(layoutManager);
        pendingList = new ArrayList<>();
        cachedList = new ArrayList<>();
        snapHelper = new CenterSnapHelper();
        // Must run after the layout manager is set and the snap helper is created, because it
        // configures the former and attaches the latter.
        setupList();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the settled state triggers selection and playback, so audio does not
                // restart for every intermediate position during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollIdle();
                }

            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                FindFriendFragment.this.onListScrolled(dy);
            }
        });
        if (!TextUtils.isEmpty(AppConfig.getUserInfo().getHeadimage())) {
            ImageLoader.getInstance().loadAvatar(getActivity(), AppConfig.getUserInfo().getHeadimage(), headImage);
        }
        // getHomeSvgaName, called from here, fills notchHeight, which applyTopMargin later reads
        // for the title offset.
        loadHomeSvga();
        loadLikeSvga();
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }


    private void requestUserInfo() {
        mViewModel.getUserVoiceInfo(AppConfig.getUserInfo().getUid(), EventKeys.KEY_USER_INFO_VOICE);
    }

    private void setupList() {
        layoutManager.setMinScale(0.9F);
        layoutManager.setMaxAlpha(1.0F);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Infinite mode lets the list wrap around, so positions read from getCurrentPosition index
        // into the adapter data used throughout this class.
        layoutManager.setInfinite(true);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.scrollToPosition(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Taps on the scaled neighbour cards are ignored; only the centered card opens a
                // profile.
                if (position != layoutManager.getCurrentPosition()) {
                    return;
                }
                StatisticsTracker.trackClick("907");
                // A user with no recorded voice (userHasVoice false) gets a type-3 tip dialog
                // instead of the profile page.
                if (!userHasVoice) {
                    new TipDialog.Builder(getActivity()).setType(3).show();
                    return;
                }
                StatisticsTracker.trackEvent("N4");
                PaymentNavigator.openUserPage(FindFriendFragment.this.friendAdapter.getData().get(position).getUid());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            startRadarRotation();
            // With pageNumber at 0, the first response goes into the adapter directly because
            // initialLoaded is still false.
            mViewModel.getFriendList(pageNumber);
            // pageNumber is read when the runnable runs. If page 0 returned, say, 12 cards, it is
            // already 1 by then, so this request fetches page 1, whose response stops the radar.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FindFriendFragment.this.requestUserInfo();
                    mViewModel.getFriendList(pageNumber);
                }
            }, 2200);
            // Schedules the one-time list measurement that getHomeSvgaName reads on later
            // launches.
            measureRatio();
            firstResume = false;
        }

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Applies the notch or status-bar height as the title's top margin before the status bar
        // is configured with light icons.
        applyTopMargin();
        LogUtils.d("initImmersionBar", FindFriendFragment.class.getSimpleName());
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Offsets the title by notchHeight, which stays 0 until getHomeSvgaName has run.
     */
    private void applyTopMargin() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
        params.topMargin = notchHeight;
        titleLayout.setLayoutParams(params);
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        // A like result opens chat with the centered card. If friendInfo has not been fetched yet,
        // it is requested, and the FRIEND_INFO observer opens the chat once it arrives.
        LiveBus.getDefault().subscribe(RXEventKey.LIKE_RESULT, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse data) {
                handle(data);
            }

            public void handle(BaseResponse data) {
                if (friendInfo != null) {
                    sendFriendEvent();
                } else {
                    mViewModel.getFriendInfo();
                }
            }
        });

        LiveBus.getDefault().subscribe(RXEventKey.SHOW_TIP_DIALOG, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                handle(data);
            }

            public void handle(Boolean data) {
                new TipDialog.Builder(FindFriendFragment.this.getActivity()).setType(1).show();
            }
        });

        // The list arrives untyped, and onDataLoaded treats its elements as FindFriendListEntity
        // when adding them to the adapter and buffer.
        LiveBus.getDefault().subscribe(RXEventKey.FRIEND_LIST, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                onDataLoaded(list);
            }
        });

        LiveBus.getDefault().subscribe(RXEventKey.FRIEND_INFO, FriendInfo.class).observe(this, new Observer<FriendInfo>() {
            @Override
            public void onChanged(FriendInfo friendInfo) {
                handle(friendInfo);
            }

            public void handle(FriendInfo friendInfo) {
                // Null payloads are ignored, keeping any earlier friendInfo and opening no chat.
                if (friendInfo != null) {
                    FindFriendFragment.this.friendInfo = friendInfo;
                    sendFriendEvent();
                }
            }
        });

        LiveBus.getDefault().subscribe(RXEventKey.NO_MORE_DATA, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                handle(data);
            }

            public void handle(Boolean data) {
                // Only stops scroll prefetching. Buffered loading is ended separately in
                // onDataLoaded, by page 3 or by an empty page.
                hasMore = false;
            }
        });

        // Two observers are attached to KEY_USER_INFO_VOICE. Both set userHasVoice, and only the
        // second also rebroadcasts USER_HAS_VOICE.
        LiveBus.getDefault().subscribe(EventKeys.KEY_USER_INFO_VOICE, UserInfoVoiceEntity.class).observe(this, new Observer<UserInfoVoiceEntity>() {
            @Override
            public void onChanged(UserInfoVoiceEntity user) {
                handle(user);
            }

            public void handle(UserInfoVoiceEntity user) {   //是否录制了声音，不许等待该接口返回
                if (user != null && !TextUtils.isEmpty(user.getSound_url())) {
                    userHasVoice = true;
                }
            }
        });

        LiveBus.getDefault().subscribe(EventKeys.KEY_USER_AUDIO_ISLISTEN, Boolean.class).observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean data) {
                handle(data);
            }

            public void handle(Boolean data) {
                // A true value resets and reselects the centered card, ends the like animation if
                // a clip was playing, and stops the player.
                if (data) {
                    friendAdapter.resetItem(layoutManager.getCurrentPosition());
                    friendAdapter.selectItem(layoutManager.getCurrentPosition());
                    if (speechPlaying) {
                        speechPlaying = false;
                        stopLikeAnimation();
                    }
                    AudioPlayer.getInstance().stop();
                }
            }
        });

        LiveBus.getDefault().subscribe(EventKeys.KEY_USER_INFO_VOICE, UserInfoVoiceEntity.class).observe(this, new Observer<UserInfoVoiceEntity>() {
            @Override
            public void onChanged(UserInfoVoiceEntity user) {
                handle(user);
            }

            public void handle(UserInfoVoiceEntity user) {   //是否录制了声音，不许等待该接口返回
                if (user != null && !TextUtils.isEmpty(user.getSound_url())) {
                    userHasVoice = true;
                    LiveBus.getDefault().postEvent(RXEventKey.USER_HAS_VOICE, Boolean.valueOf(true));
                }
            }
        });

        // playCurrentSound passes this key to AudioPlayer.play, so a finished clip arrives here
        // and ends the like animation.
        LiveBus.getDefault().subscribe(RXEventKey.AUDIO_PLAY_COMPLETE, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                handle(data);
            }

            public void handle(Boolean data) {
                if (speechPlaying) {
                    stopLikeAnimation();
                    speechPlaying = false;
                }
            }
        });
    }

    /**
     * Example with 12-card pages: page 0 fills the adapter with 12 cards. Pages 1 and 2 are
     * buffered, and page 3 merges all 36 buffered cards, giving 48 shuffled cards. Later pages
     * arrive through scroll prefetches and are appended by loadMoreData.
     */
    private void onDataLoaded(List list) {
        LogUtils.d("FindFriendFragment", "onChanged: 2020/4/1===>" + list.size() + "-----------------page" + pageNumber);
        if (!initialLoaded) {
            friendAdapter.addData(list);
            initialLoaded = true;
        } else if (pageNumber == 1) {
            if (!this.secondLoadFailed) {
                finishRadar();

                if (list != null && !list.isEmpty()) {
                    pendingList.addAll(list);
                    // Starts the polling timer. pageNumber is incremented at the end of this
                    // method, so the first tick requests page 2.
                    startDelayedLoad();
                } else {  //  第二次加载失败
                    LogUtils.d("FindFriendFragment", "loadDataHandle: 2020/4/14第二次111加载失败。。。。");
                    secondLoadFailed = true;
                }

            } else {
                loadMoreData(list);
            }
        } else {
            if (!secondLoadFailed) {
                if (list != null && !list.isEmpty()) {
                    pendingList.addAll(list);
                    // loadingMore is cleared for every page except 3, letting the next tick
                    // request the following page.
                    int page = pageNumber;
                    if (page != 3) loadingMore = false;
                    if (page == 3) {
                        loadingMore = true;
                        cancelDelayedLoad();
                        LogUtils.d("FindFriendFragment", "添加前===》" + friendAdapter.getData().size());

                        List<FindFriendListEntity> data = friendAdapter.getData();
                        // Inserting at the current size appends the buffered pages after the cards
                        // already shown.
                        data.addAll(friendAdapter.getData().size(), pendingList);
                        // The whole list is shuffled, including the page-0 cards already in the
                        // adapter, so order no longer follows the pages.
                        Collections.shuffle(data);
                        friendAdapter.setNewData(data);
                        cancelDelayedLoad();
                        LogUtils.d("FindFriendFragment", "添加后===》" + friendAdapter.getData().size());

                    } else {
                        loadMoreData(list);
                    }
                } else {
                    // An empty buffered page ends loading. The timer is cancelled and loadingMore
                    // stays set so no tick retries. Pages already buffered are appended first.
                    hasMore = false;
                    // A non-null timer means buffered loading was still in progress, so the pages
                    // buffered so far have not yet reached the adapter.
                    if (delayTimer != null) {
                        List<FindFriendListEntity> data = friendAdapter.getData();
                        data.addAll(data.size(), pendingList);
                        friendAdapter.setNewData(data);
                    }
                    cancelDelayedLoad();
                    loadingMore = true;
                }
            } else {
                loadMoreData(list);
            }
        }
        // Advancing only on data means a failed or empty page is requested again with the same
        // number.
        if (list != null && !list.isEmpty()) pageNumber++;  //如果有加载成功的，page++；
    }

    /**
     * A non-empty list is appended only while a scroll prefetch is outstanding; with
     * slideRefreshing false the list is not added.
     */
    private void loadMoreData(List list) {
        if (list == null || list.isEmpty()) {
            hasMore = false;
        } else {
            if (slideRefreshing) {
                LogUtils.d("FindFriendFragment", "loadDataHandle: 2020/4/9" + "滑动刷新");
                slideRefreshing = false;
                List<FindFriendListEntity> data = friendAdapter.getData();
                data.addAll(friendAdapter.getData().size(), list);
                friendAdapter.setNewData(data);
            }
        }
    }

    /**
     * Polls through CountDownUtil.interval(200, ...). A tick issues a request only when
     * loadingMore is false, and sets it first so later ticks wait for the response.
     */
    private void startDelayedLoad() {
        delayTimer = new CountDownUtil();
        delayTimer.interval(200, new CountDownUtil.CountDownCallback() {
            @Override
            public void action(long s) {
                if (!loadingMore) {
                    loadingMore = true;
                    mViewModel.getFriendList(pageNumber);
                    LogUtils.d(FindFriendFragment.class.getSimpleName(), pageNumber + "");
                }
            }
        });
    }

    /**
     * Nulling the timer lets onDataLoaded use delayTimer != null to tell whether buffered loading
     * is still running.
     */
    private void cancelDelayedLoad() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    /**
     * Stops the spinning radar, then plays the fade that replaces it with the card list.
     */
    private void finishRadar() {
        stopRadarRotation();
        playRevealAnimation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_add) {
            StatisticsTracker.trackClick("907");
            Intent intent = new Intent(getActivity(), RecordVoiceActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_friend_love) {
            // Rapid repeat taps are dropped before any tracking or request.
            if (ClickUtils.isFastClick(v)) return;
            StatisticsTracker.trackClick("906");
            if (!userHasVoice) {
                new TipDialog.Builder(getActivity()).setType(3).show();
                return;
            }
            StatisticsTracker.trackEvent("N4");

            // Below wealth level 6 the centered card is only reset and reselected. At 6 or above,
            // a like request is sent, with the uid parsed by Integer.parseInt, which throws
            // NumberFormatException for non-numeric text.
            if(AppConfig.getUserInfo().getWealth_level() < 6){
                friendAdapter.resetItem(layoutManager.getCurrentPosition());
                friendAdapter.selectItem(layoutManager.getCurrentPosition());
            }else {
                int current = layoutManager.getCurrentPosition();
                FindFriendListEntity info = friendAdapter.getItem(current);
                if (info != null) mViewModel.likeFriend(Integer.parseInt(info.getUid()),1);
            }

        }

    }


    /**
     * Reads the centered card twice, for its uid and its sex, so it relies on the current position
     * still pointing at a loaded item.
     */
    private void sendFriendEvent() {
        PaymentNavigator.openChat(friendAdapter.getItem(layoutManager.getCurrentPosition()).getUid(), FriendInfoUtils.buildParams(this.friendInfo, Integer.valueOf(friendAdapter.getItem(layoutManager.getCurrentPosition()).getSex())));
    }

    /**
     * One full turn every 2000 ms, repeating until finishRadar or releaseAnimators cancels it.
     */
    private void startRadarRotation() {
        radarAnimator = ObjectAnimator.ofFloat(radarImage, "rotation", 0.0f, 360.0f); //也可在xml中通过animator标签定义
        radarAnimator.setDuration(2000); // 时长，毫秒为单位
        radarAnimator.setInterpolator(new LinearInterpolator()); // 线性插值器，匀速动画
        radarAnimator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        radarAnimator.start();
    }

    /**
     * Requires startRadarRotation to have run; the page-1 response that leads here is requested
     * only after onResume started the radar.
     */
    private void stopRadarRotation() {
        radarAnimator.cancel();
    }

    /**
     * likeDrawable stays null until the asset finishes decoding in loadLikeSvga, so an early call
     * has no decoded drawable to show.
     */
    public void startLikeAnimation() {
        likeSvgaView.setImageDrawable(likeDrawable);
        this.likeSvgaView.startAnimation();

    }

    public void stopLikeAnimation() {
        likeSvgaView.stopAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().release();
        AudioPlayer.getInstance().destroy();
        handler.removeCallbacksAndMessages(null);
        releaseAnimators();
        cancelDelayedLoad();
        // Setting loadingMore makes any tick that still fires skip its request.
        loadingMore = true;
        initialLoaded = false;
    }

    /**
     * Cancels and drops both animators; the null checks allow this to run even if the radar or the
     * reveal never started.
     */
    private void releaseAnimators() {

        if (radarAnimator != null) {
            radarAnimator.cancel();
            radarAnimator = null;
        }
        if (radarAnimatorSet != null) {
            radarAnimatorSet.cancel();
            radarAnimatorSet = null;
        }
    }


    /**
     * Fades the radar out, then fades in the card list, the love button and the background
     * together, and finally hides the radar and highlights the centered card.
     */
    public void playRevealAnimation() {


        ObjectAnimator radarFadeOut = ObjectAnimator.ofFloat(radarRoot, "alpha", 0.95f, 0f);
        radarFadeOut.setDuration(600);
        radarFadeOut.setInterpolator(new LinearInterpolator());

        radarAnimatorSet = new AnimatorSet();
        ObjectAnimator recyclerViewFadeIn = ObjectAnimator.ofFloat(recyclerView, "alpha", 0f, 1f);
        ObjectAnimator loveAnimator = ObjectAnimator.ofFloat(loveButton, "alpha", 0f, 1f);
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 1f);

        recyclerViewFadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is zeroed before the views become visible so they do not flash at full
                // opacity before the fade starts.
                loveButton.setAlpha(0);
                backgroundView.setAlpha(0);
                recyclerView.setAlpha(0);
                loveButton.setVisibility(View.VISIBLE);
                backgroundView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The three fades are ordered after both a 150 delay and the radar fade-out, so they start
        // only after the radar has faded.
        radarAnimatorSet.play(recyclerViewFadeIn)
                .with(loveAnimator)
                .with(bgAnimator)
                .after(150)
                .after(radarFadeOut);
        radarAnimatorSet.setInterpolator(new LinearInterpolator());
        radarAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (radarRoot != null) {
                    radarRoot.setVisibility(View.GONE);
                }
                // Highlights the card centered at the end of the reveal, since no scroll-idle
                // event has fired yet.
                friendAdapter.selectItem(layoutManager.getCurrentPosition());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // AnimatorSet.setDuration applies to every child, so each fade, including radarFadeOut's
        // earlier 600, runs for 950 ms.
        radarAnimatorSet.setDuration(950);
        radarAnimatorSet.start();
    }


    private MediaHelper mediaHelper;
    private boolean userHasVoice;
    /**
     * Runs the delayed requests, selection, playback and measurement callbacks; onDestroy removes
     * every pending callback.
     */
    private final Handler handler = new Handler();

    private SVGAImageView homeSvgaView;
    private SVGAImageView likeSvgaView;
    /**
     * True while the home animation is playing. setUserVisibleHint toggles it to pause and resume
     * with tab visibility.
     */
    private boolean svgaLoaded = false;
    private SVGADrawable homeDrawable;
    private SVGADrawable likeDrawable;

    /**
     * Width-to-height ratio: -1 until read from preferences or computed in getHomeSvgaName.
     */
    private float ratio = -1;
    private boolean hasNotch;
    private int notchHeight;
    private int statusBarHeight;

    private void loadHomeSvga() {
        homeSvgaView = getViewById(R.id.svga_iv);
        homeSvgaView.setLoops(0);
        homeSvgaView.setActivated(true);
        SVGAParser parser = SVGAParser.Companion.shareParser();
        parser.init(getActivity());
        parser.decodeFromAssets(getHomeSvgaName(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                homeDrawable = new SVGADrawable(videoItem);
                // Decoding is asynchronous, so the animation starts here only if visibility
                // handling has not already started it.
                if (!svgaLoaded) {
                    startHomeSvga();
                    svgaLoaded = true;
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void startHomeSvga() {
        homeSvgaView.setImageDrawable(homeDrawable);
        homeSvgaView.startAnimation();
    }

    private void stopHomeSvga() {
        homeSvgaView.stopAnimation();
    }

    /**
     * Only stores the decoded drawable; playback waits for startLikeAnimation.
     */
    private void loadLikeSvga() {
        likeSvgaView = getViewById(R.id.svga_like);
        likeSvgaView.setLoops(0);
        likeSvgaView.setActivated(true);
        SVGAParser parser = SVGAParser.Companion.shareParser();
        parser.init(getActivity());
        parser.decodeFromAssets("find_friend_like.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                likeDrawable = new SVGADrawable(videoItem);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, PaymentNavigator.closeAll is called and the home animation stops. When
        // shown again, it restarts, provided its drawable has been decoded.
        if (!isVisibleToUser) {
            PaymentNavigator.closeAll();
            if (svgaLoaded && homeDrawable != null) {
                stopHomeSvga();
                svgaLoaded = false;
            }

        } else {
            if (!svgaLoaded && homeDrawable != null) {
                startHomeSvga();
                svgaLoaded = true;
            }

        }

    }

    /**
     * Example: with 48 cards and index 36 centered, 48 - 36 = 12 equals PAGE_SIZE, so a downward
     * scroll requests the next page.
     */
    private void onListScrolled(int dy) {
        int currentIndex = layoutManager.getCurrentPosition();

        // Prefetches when exactly PAGE_SIZE cards (one page) remain below the centered one.
        // Because the test is ==, it fires only as that boundary is crossed. slideRefreshing
        // blocks repeats until loadMoreData appends the result.
        if (dy > 0  //下滑
                && friendAdapter.getData().size() - currentIndex == PAGE_SIZE && !slideRefreshing) {
            LogUtils.d("FindFriendFragment", "onScrolled: 2020/4/9 加载更多的页数" + pageNumber);
            if (hasMore) {
                mViewModel.getFriendList(pageNumber);
                slideRefreshing = true;
            }


        }
        int newPosition = layoutManager.findFirstVisibleItemPosition();
        if (newPosition != currentPosition) {
            // The position is updated only when BitmapUtils.isEnabled() returns true, so otherwise
            // onSlide is called again on later scroll events.
            if (BitmapUtils.isEnabled()) {
                LogUtils.d("FindFriendFragment", "---currPosition---" );
                 currentPosition = newPosition;
                AudioPlayer.getInstance().onSlide(getActivity());
            }
        }

        // Dims the love button once per scroll; onSkipCurrent restores it when scrolling settles.
        if (Math.abs(dy) > 1 && !alphaDimmed) {
            loveButton.setAlpha(0.45f);
            alphaDimmed = true;
        }


        // 停止播放语音
        if (speechPlaying) {
            LogUtils.d("FindFriendFragment", "---isSpeechInputWaveView---" );
            stopLikeAnimation();
            speechPlaying = false;


            handler.postDelayed(() -> stopAudioPlayer(), 200);
        }
    }

    private static void stopAudioPlayer() {
        AudioPlayer.getInstance().stop();

    }

    /**
     * Captures the centered item now. At 100 ms it is highlighted and the love button restored,
     * and at 160 ms its clip plays, so the highlight always comes before the audio.
     */
    private void onScrollIdle() {
        BitmapUtils.prepare(getActivity());
        currentItem = friendAdapter.getData().get(layoutManager.getCurrentPosition());

        handler.postDelayed(() -> onSkipCurrent(), 100);//跳过
        handler.postDelayed(() -> playCurrentSound(), 160);
    }

    private void onSkipCurrent() {
        StatisticsTracker.trackClick("908");
        friendAdapter.selectItem(layoutManager.getCurrentPosition());
        if (alphaDimmed) {
            loveButton.setAlpha(1f);
            alphaDimmed = false;
        }
    }

    /**
     * Skips when a clip is already playing or the item has no sound URL. Otherwise it stops any
     * previous clip, plays this one and starts the like animation.
     */
    private void playCurrentSound() {

        if (!speechPlaying) {
            //播放新的语音
            if (currentItem != null && currentItem.getUser_sound() != null && !TextUtils.isEmpty(currentItem.getUser_sound().getSound_url())) {
                AudioPlayer.getInstance().stop();
                AudioPlayer.getInstance().play(RXEventKey.AUDIO_PLAY_COMPLETE, currentItem.getUser_sound().getSound_url());
                speechPlaying = true;

                startLikeAnimation();
            }
        }
    }

    /**
     * Runs only when no ratio is stored. After 5200 ms the list's width over height is saved, for
     * example 1080 / 1920 = 0.5625, and getHomeSvgaName reads it on later launches.
     */
    private void measureRatio() {
        if (SpManager.getInstance().getSvgaRatio() <= 0) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View svgaIv = recyclerView;
                    if (svgaIv == null) {
                        return;
                    }
                    // A zero height means the list has not been laid out, and nothing is stored
                    // then, which also avoids dividing by zero.
                    if (svgaIv.getHeight() > 0) {
                        ratio = ((float) recyclerView.getWidth()) / ((float) recyclerView.getHeight());
                        SpManager.getInstance().setSvgaRatio(ratio);
                    }
                }
            }, 5200);
        }
    }

    /**
     * Also sets notchHeight to the larger of the notch and status-bar heights for applyTopMargin.
     * The returned asset name is the same in every case; the ratio is only kept in the field.
     */
    private String getHomeSvgaName() {
        ratio = SpManager.getInstance().getSvgaRatio();
        notchHeight = Math.max(ImmersionBar.getNotchHeight(getActivity()), ImmersionBar.getStatusBarHeight(getActivity()));
        if (ratio <= 0) {
            int screenHeight = DensityUtils.Companion.getScreenHeight(getContext());
            int screenWidth = DensityUtils.Companion.getScreenWidth(getContext());
            hasNotch = ImmersionBar.hasNotchScreen(getActivity());
            notchHeight = ImmersionBar.getNotchHeight(getActivity());
            statusBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
            notchHeight = Math.max(notchHeight, statusBarHeight);
            int titleHeight = DensityUtils.Companion.dp2px(getActivity(), 104.0f);
            // Without a stored ratio it is estimated from the screen minus the top inset and 104
            // dp. For example, 1080 / (2340 - 90 - 312) ≈ 0.557 on a 3x screen.
            ratio = ((float) screenWidth) / (screenHeight - notchHeight - titleHeight);
        }

        return "ff_home_1200.svga";

    }
}
