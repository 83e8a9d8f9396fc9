/*
 * Renders the live room header: title, online count, heat value, room ID, follow badge, gift-rank
 * avatars, and the topic and hour-rank popups. Data arrives two ways: through the
 * IUpdateHeadUiListener callbacks, which the constructor wires up by registering this view with
 * RoomContentManager, and through two LiveBus observers that fill the popups once the view model
 * answers. Most updates also write their values into MicStatusManager's host status, which
 * reEnterRoomHead reads back to rebuild the header. Clicks open dialogs, post LiveBus events or
 * call RoomViewModel, so setViewModel must have run before any popup or dialog click.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.GiftRankEntity;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.common.utils.DimenUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.ThreeHeadOverlapLayout;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.HourRankInfo;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.TopicEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.callback.RoomDialogCallback;
import com.normemex.voice.liveroom.ui.roomcontent.RoomContentManager;

import java.util.List;

public class RoomHeadWidget extends ConstraintLayout implements View.OnClickListener, RoomDialogCallback, IUpdateHeadUiListener {
    private static final String TAG = "RoomHeadWidget";
    private TextView mTvRoomTitle;
    private TextView mTvAmount;
    private TextView mTvUserHeart;
    private TextView mTvTopic;
    private ThreeHeadOverlapLayout thl;
    private TextView mTvRoomId;
    private RelativeLayout rlFollow;
    private ImageView ivRight;
    private TextView mTvFollow;
    /**
     * Last non-null room info passed to updateRoomInfo or reEnterRoomHead; most click handlers
     * return early while it is null.
     */
    private RoomInfoEntity roomInfoEntity;
    private TextView tvHour;
    private ImageButton mIbLift;
    /**
     * Created on the first iv_right click and kept afterwards, so getRoomEffectState only has a
     * builder to read after that click.
     */
    private HeadRightFuncDialog.Builder builder;

    public RoomHeadWidget(Context context) {
        this(context, null);
    }

    public RoomHeadWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers with RoomContentManager and subscribes to LiveBus before inflating, so callbacks
     * and observers are attached first; the header views themselves exist only once initView
     * returns.
     */
    public RoomHeadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RoomContentManager.getInstance().setHeadViewListener(this);
        dataObsever();
        initView();
    }

    private void dataObsever() {
        // Without a LifecycleOwner behind the context no observers are attached, and the popups
        // then never receive topic or hour-rank text.
        LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(getContext());
        if (lifecycleOwner != null) {
            LiveBus.getInstance().with(LiveEventKeys.HOUR_RANK_INFO, HourRankInfo.class).observe(lifecycleOwner, new Observer<HourRankInfo>() {
                @Override
                public void onChanged(HourRankInfo hourRankInfo) {
                    if (hourRankInfo == null) {
                        return;
                    }
                    // With no score gap the update is dropped, except for rank 1, which
                    // does not display the gap.
                    if (TextUtils.isEmpty(hourRankInfo.getSocre_gaps()) && hourRankInfo.getRank() != 1) {
                        return;
                    }

                    // Rank 1 shows only the position; any other rank adds the score gap to the one
                    // above, e.g. rank 3 with gap 120 shows position 3 and 120 points, both in
                    // red.
                    if (hourRankInfo.getRank() == 1) {
                        tvPopHourContent.setText(Html.fromHtml("当前小时榜排名第 " + "<font color='#FE5454'>" + hourRankInfo.getRank() + "</font>" + " 位"));
                    } else {
                        tvPopHourContent.setText(Html.fromHtml("当前小时榜排名第 " + "<font color='#FE5454'>" + hourRankInfo.getRank() + "</font>" + " 位，距上一名还差 " + "<font color='#FE5454'>" + hourRankInfo.getSocre_gaps() + "</font>" + " 积分"));
                    }

                    // The listener is replaced on each update so the link uses the latest rank
                    // URL; it appends the session token as a query parameter, opens the page, and
                    // closes the rank popup if it is showing.
                    tvPopHourRank.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", hourRankInfo.getRank_url() + "?token=" + AppConfig.getToken());
                            AppNavigator.openWebPage(bundle);
                            if (rank != null) {
                                if (rank.isShowing()) {
                                    rank.dismiss();
                                }
                            }
                        }
                    });
                }
            });

            LiveBus.getInstance().with(LiveEventKeys.TOPIC_INFO, TopicEntity.class).observe(lifecycleOwner, new Observer<TopicEntity>() {
                @Override
                public void onChanged(TopicEntity topicEntity) {
                    if (topicEntity == null) {
                        return;
                    }

                    // Both title and content must be non-empty, and the popup's text views exist
                    // only after showTopic has inflated them.
                    if (TextUtils.isEmpty(topicEntity.getTopic_title()) || TextUtils.isEmpty(topicEntity.getTopic_content())) {
                        return;
                    }

                    if (tvPopTitle == null || tvPopContent == null) {
                        return;
                    }
                    tvPopTitle.setText(topicEntity.getTopic_title());
                    tvPopContent.setText(topicEntity.getTopic_content());
                }
            });
        }
    }

    private void initView() {
        // Inflates into this layout itself, so the findViewById calls below search the inflated
        // header.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_live_room_head, this);
        mTvRoomTitle = findViewById(R.id.tv_room_title);
        mTvAmount = findViewById(R.id.tv_user_amount);
        mTvUserHeart = findViewById(R.id.tv_user_heat);
        mTvTopic = findViewById(R.id.tv_topic);
        mTvRoomId = findViewById(R.id.tv_room_id);
        rlFollow = findViewById(R.id.rl_follow);
        ivRight = findViewById(R.id.iv_right);
        mTvFollow = findViewById(R.id.tv_follow);
        thl = findViewById(R.id.thl);
        tvHour = findViewById(R.id.tv_user_heat_list);
        mIbLift = findViewById(R.id.ib_lift);

        initUserList();
        initListener();
    }

    private void initUserList() {
    }

    private void initListener() {
        mTvTopic.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        rlFollow.setOnClickListener(this);
        // Gift-rank avatar clicks are not handled here; they post GIFT_RANK_CLICK with true on
        // LiveBus for another component to act on.
        thl.setOnClickListener(new com.normemex.voice.common.utils.ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                LiveBus.getInstance().post((Object) LiveEventKeys.GIFT_RANK_CLICK, (Object) (true));
            }
        });

        tvHour.setOnClickListener(this);
        mIbLift.setOnClickListener(this);
        mTvAmount.setOnClickListener(this);
    }

    /**
     * Fills the header from roomInfoEntity, mirrors the heat value into host status, then measures
     * the topic label, optionally shows the topic popup, and starts the timer that closes it. A
     * null entity leaves everything unchanged.
     */
    private void initUi(boolean showTopic) {
        if (roomInfoEntity == null) {
            Log.d("RoomHeadWidget", "send initUi null");
            return;
        }
        Log.d("RoomHeadWidget", "send initUi");
        mTvRoomTitle.setText(roomInfoEntity.getNickname());
        mTvAmount.setText("" + roomInfoEntity.getUser_count());
        MicStatusManager.getInstance().getHostStatus().setHotPrice(String.valueOf(roomInfoEntity.getHot_price()));
        mTvUserHeart.setText(LiveRoomHelper2.formatCoinCount(roomInfoEntity.getHot_price()));

        // Prefers the short room number: short_rid 0 with rid 12345 shows ID:12345, while
        // short_rid 88 shows ID:88.
        if (roomInfoEntity.getShort_rid() > 0) {
            mTvRoomId.setText(String.format("ID:%s", roomInfoEntity.getShort_rid()));
        } else {
            mTvRoomId.setText(String.format("ID:%s", roomInfoEntity.getRid()));
        }
        // With status 0, rooms whose type passes isRoleCodeTwo return here, keeping the nickname
        // title and skipping the popup and timer steps below; other status-0 rooms show the
        // no-host title and hide follow.
        if (roomInfoEntity.getStatus() == 0) {
            if (LiveRoomHelper2.isRoleCodeTwo(String.valueOf(roomInfoEntity.getRoom_type()))) {
                return;
            }
            Log.d("RoomHeadWidget", "send initUi getStatus==0:roomInfoEntity:" + roomInfoEntity.getNickname());
            rlFollow.setVisibility(View.GONE);
            mTvRoomTitle.setText("主持人暂未上麦");
        } else {
            // With a non-zero status the title is replaced only when host status says no host is
            // on the mic, and the live status is set to 1 either way.
            if (!MicStatusManager.getInstance().getHostStatus().isHostOnMic()) {
                Log.d("RoomHeadWidget", "send initUi isHostOnMic==false");
                mTvRoomTitle.setText("主持人暂未上麦");
                rlFollow.setVisibility(View.GONE);
            }
            MicStatusManager.getInstance().setLiveStatus(1);
        }
        // Posting defers measurement until after layout, when getX and getWidth hold real values;
        // x becomes the topic label's horizontal centre (left 300, width 200 gives 400) and y its
        // top, which both popups use for placement.
        mTvTopic.post(new Runnable() {
            @Override
            public void run() {
                tX = (int) mTvTopic.getX();
                width = mTvTopic.getWidth();
                x = tX + width / 2;
                y = (int) mTvTopic.getY();

                // The attachment check keeps showAtLocation from running on a detached view, since
                // the popup is anchored to this view's window.
                if (showTopic && isAttachedToWindow()) {
                    showTopic();
                }
            }
        });
        // One timer is reused across calls and cleared on detach; its listener closes the topic
        // popup when tick 1 arrives, and the popup's dismiss listener cancels the timer.
        if (timer == null) timer = new RxTimer();
        timer.start(4, new RxTimer.RxTimerListener() {
            @Override
            public void action(long number) {
                if (number == 1 && topic != null) {
                    if (topic.isShowing() && isAttachedToWindow()) {
                        topic.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void updateRoomInfo(RoomInfoEntity infoEntity, boolean isShowTopic) {
        // A null argument keeps the previous entity, so this call can redraw the header without
        // new data.
        if (infoEntity != null) {
            this.roomInfoEntity = infoEntity;
        }

        initUi(isShowTopic);
        LogUtils.log(TAG, "updateRoomInfo");
    }

    @Override
    public void setViewModel(AbsViewModel viewModel) {
        roomViewModel = (RoomViewModel) viewModel;
    }

    /**
     * Rebuilds the header from values cached in host status. roomInfoEntity must be non-null by
     * the time the cached heat is applied.
     */
    public void reEnterRoomHead(RoomInfoEntity infoEntity, boolean isShowTopic) {
        if (infoEntity != null) {
            this.roomInfoEntity = infoEntity;
        }

        // The cached heat string must parse as a long; it overrides the entity's hot price so
        // initUi writes the same value back instead of an older one.
        String hotPrice = MicStatusManager.getInstance().getHostStatus().getHotPrice();
        if (!TextUtils.isEmpty(hotPrice)) {
            long aLong = Long.parseLong(hotPrice);
            roomInfoEntity.setHot_price(aLong);
        }

        // Passing cached values back through the update methods stores them again and redraws the
        // heat text and rank avatars; updateFollowUI runs last so the badge style follows initUi's
        // visibility changes.
        updateLiveTopic(MicStatusManager.getInstance().getHostStatus().getTopicTilte());
        updateHeartUI(MicStatusManager.getInstance().getHostStatus().getHotPrice());
        updateGiftRankList(MicStatusManager.getInstance().getHostStatus().getmList());
        initUi(isShowTopic);
        updateFollowUI();
    }

    public void closeRoom() {
        // Resets heat to 0, shows the no-host title and hides follow without touching cached host
        // status.
        mTvUserHeart.setText("0");
        mTvRoomTitle.setText("主持人暂未上麦");
        rlFollow.setVisibility(View.GONE);
    }

    private RxTimer timer;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void updateUpMicUI() {
        //更新上麦的UI
        LogUtils.log(TAG, "主持人上麦了");
        try {
            // Any exception while reading the online host is logged, and the remaining steps in
            // this block are skipped.
            mTvRoomTitle.setText(MicStatusManager.getInstance().getHostStatus().getHostOnline().getNickname());
            rlFollow.setVisibility(View.VISIBLE);
            updateFollowUI();
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
        }

    }

    @Override
    public void updateDownUI() {
        mTvRoomTitle.setText("主持人暂未上麦");
        rlFollow.setVisibility(View.GONE);
    }

    @Override
    public void updateMuteUI() {
    }

    @Override
    public void updateOnLineNumberUI(int onLineCount) {
        // Caches the count in host status before showing it as plain digits.
        MicStatusManager.getInstance().getHostStatus().setOnLineCount(onLineCount);
        mTvAmount.setText("" + onLineCount);
    }

    @Override
    public void updateHeartUI(String heartValue) {
        // Empty values are ignored; a non-numeric string makes Long.parseLong throw after the
        // string has already been cached.
        if (TextUtils.isEmpty(heartValue)) return;
        MicStatusManager.getInstance().getHostStatus().setHotPrice(heartValue);
        mTvUserHeart.setText(LiveRoomHelper2.formatCoinCount(Long.parseLong(heartValue)));
    }

    public void updateTopUI() {
        updateFollowUI();

        if (!MicStatusManager.getInstance().getHostStatus().isHostOnMic()) {
            Log.d("RoomHeadWidget", "send updateTopUI isHostOnMic==false");
            mTvRoomTitle.setText("主持人暂未上麦");
            rlFollow.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFollowUI() {
        // The follow prompt shows only when the viewer neither follows nor is a true-love of the
        // host and is not the host on the mic; every other case shows the followed badge with the
        // label hidden.
        if (!MicStatusManager.getInstance().getHostStatus().isFollow() && !MicStatusManager.getInstance().getHostStatus().isTrueLove()) {
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
                followedHost();
            } else {
                rlFollow.setBackgroundResource(R.drawable.room_head_follow_normal_bg);
                mTvFollow.setVisibility(View.VISIBLE);
            }
        } else {
            followedHost();
        }
    }

    private void followedHost() {
        rlFollow.setBackgroundResource(R.mipmap.ic_live_room_followed);
        mTvFollow.setVisibility(View.GONE);
    }

    @Override
    public void updateLiveTopic(String liveTopicTilte) {
        // Only caches the topic title; nothing on screen changes here.
        MicStatusManager.getInstance().getHostStatus().setTopicTilte(liveTopicTilte);
    }

    @Override
    public void updateGiftRankList(List<GiftRankEntity> mList) {
        // Caches the list so reEnterRoomHead can redraw the avatars later.
        MicStatusManager.getInstance().getHostStatus().setmList(mList);
        thl.setData(mList);
    }

    @Override
    public void updateLiveEndUI() {
    }

    @Override
    public void updateBeckoning(int mBeckoning) {
    }

    @Override
    public void resetRoomType(int RoomType) {
    }

    @Override
    public void refresh() {
    }

    public int getRoomEffectState() {
        // Reads from the builder created on the first iv_right click; isHeadDialogNull tells
        // whether that builder exists yet.
        return builder.getEffectState();
    }

    public boolean isHeadDialogNull() {
        return builder == null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_right) {
            if (roomInfoEntity == null) return;
            int effectState = LiveRoomHelper2.loadEffectState(getContext());
            // The dialog builder is made on the first click and reused, and with it the background dialog it
            // builds once. The context must be a FragmentActivity.
            if (builder == null) builder = new HeadRightFuncDialog.Builder((FragmentActivity) getContext());
            // The dialog is shown before its view model and function settings are applied, and the
            // settings come from the current host status and room info on every click.
            builder.show();
            builder.setRoomViewModel(roomViewModel);
            builder.setFuncUi(MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic(), MicStatusManager.getInstance().getHostStatus().isManager(), roomInfoEntity.getRoom_type(), roomInfoEntity.getRid(), roomInfoEntity.getGameId(), effectState);
        } else if (v.getId() == R.id.tv_topic) {
            if (roomInfoEntity == null) return;
            // The host on the mic gets the editing dialog; everyone else gets the read-only popup.
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) showTopicDialog();
            else showTopic();
        } else if (v.getId() == R.id.rl_follow) {
            //处理关注和真爱
            dealWithFollow();
        } else if (v.getId() == R.id.tv_user_heat_list) {
            if (roomInfoEntity == null) return;
            showHourRankInfo();
        } else if (v.getId() == R.id.ib_lift) {
            LiveBus.getInstance().post(CommonEventKeys.LIFT_CLICK, (true));
        } else if (v.getId() == R.id.tv_user_amount) {
            LiveBus.getInstance().post(LiveEventKeys.ONLINE_COUNT_CLICK, (true));
        }
    }

    private void dealWithFollow() {
        // Fast repeated taps are ignored.
        if (ClickUtils.isFastClick(this)) return;

        // Not following: the host gets the host true-love dialog, a viewer in a true-love room
        // gets the task dialog, and others send FOLLOW_HOST with the host id. Following: nothing
        // happens unless the host is on the mic, then the same host and task branches apply, with
        // the user true-love dialog in place of a follow request.
        if (!MicStatusManager.getInstance().getHostStatus().isFollow()) {
            if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
                showHostTrueLove();
            } else {
                if (roomInfoEntity != null)
                {
                    if (roomInfoEntity.getIs_truelove() == 1) {
                        showTrueLoveTask();
                        EventTracker.trackEvent("D12");
                    } else {
                        //没有真爱就请求关注
                        EventTracker.trackEvent("D11");
                        LiveBus.getInstance().post(LiveEventKeys.FOLLOW_HOST, MicStatusManager.getInstance().getHostStatus().getHostId());
                    }
                }
            }

        } else {
            if (MicStatusManager.getInstance().getHostStatus().isHostOnMic()) {
                if (MicStatusManager.getInstance().getHostStatus().isSelfOnHostMic()) {
                    showHostTrueLove();
                } else {
                    if (roomInfoEntity != null) {
                        if (roomInfoEntity.getIs_truelove() == 1) {
                            showTrueLoveTask();
                            EventTracker.trackEvent("D12");
                        } else {
                            showTrueLoveUser();
                        }
                    }
                }
            }


        }
    }

    private void showTrueLoveUser() {
        // Each call creates a new builder, and getDialog decides between the builder's own show
        // and showing its existing dialog; roomInfoEntity must be non-null, which dealWithFollow
        // checks first.
        TrueLoveUserDialog.Builder builder = new TrueLoveUserDialog.Builder((FragmentActivity) getContext());
        if (builder.getDialog() == null) {
            builder.show();
        } else {
            builder.getDialog().show();
        }
        builder.setViewModel(roomViewModel);
        builder.updateRoomInfo(roomInfoEntity, false);
        builder.getTrueLoveInfo(MicStatusManager.getInstance().getHostStatus().getHostId(), String.valueOf(roomInfoEntity.getRid()));
    }

    private void showTrueLoveTask() {
        TrueLoveTaskDialog.Builder builder = new TrueLoveTaskDialog.Builder((FragmentActivity) getContext());
        if (builder.getDialog() == null) {
            builder.show();
        } else {
            builder.getDialog().show();
        }
        builder.setViewModel(roomViewModel);
        builder.getTrueLoveInfo(MicStatusManager.getInstance().getHostStatus().getHostId(), String.valueOf(roomInfoEntity.getRid()));
    }

    private void showHostTrueLove() {
        TrueLoveHostDialog.Builder builder = new TrueLoveHostDialog.Builder((FragmentActivity) getContext());
        if (builder.getDialog() == null) {
            builder.show();
        } else {
            builder.getDialog().show();
        }
        builder.setViewModel(roomViewModel);
        builder.getTrueLoveInfo(MicStatusManager.getInstance().getHostStatus().getHostId());
    }

    /**
     * Topic label geometry set by initUi's posted runnable; zero until that runs.
     */
    private int width, x, y, tX;

    private TextView tvPopHourContent, tvPopHourRank;

    private void showHourRankInfo() {
        // A new popup is inflated on each click, with its arrow at x minus 94dp and its top at
        // notchScreenHeight + y + 27dp; the text arrives later through the HOUR_RANK_INFO observer
        // after getHourRankInfo.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_room_hour_rank, null, false);
        ImageView iv_topic = v.findViewById(R.id.iv_topic);
        tvPopHourContent = v.findViewById(R.id.tv_content);
        tvPopHourRank = v.findViewById(R.id.tv_rank);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_topic.getLayoutParams();
        layoutParams.leftMargin = x - DimenUtils.Companion.dpToPx(getContext(), 94);
        iv_topic.setLayoutParams(layoutParams);
        // Width is the screen minus 16dp on each side, e.g. 1080px at density 3 gives 1080 - 96 =
        // 984px.
        rank = new PopupWindow(v, DimenUtils.Companion.getScreenWidth(getContext()) - DimenUtils.Companion.dpToPx(getContext(), 16) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        rank.setClippingEnabled(true);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        rank.setBackgroundDrawable(new ColorDrawable());
        rank.setOutsideTouchable(true);
        rank.setFocusable(true);

        rank.showAtLocation(this, Gravity.TOP, 0, notchScreenHeight + y + DimenUtils.Companion.dpToPx(getContext(), 27));
        roomViewModel.getHourRankInfo(roomInfoEntity.getRid());
    }

    private PopupWindow topic, rank;

    private int notchScreenHeight;

    private TextView tvPopTitle, tvPopContent;

    private void showTopic() {
        // Built like the hour-rank popup, but the arrow sits at x minus 23.5dp and closing it
        // cancels the auto-close timer; title and content are filled by the TOPIC_INFO observer
        // after getTopicInfo.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_room_topic, null, false);
        ImageView iv_topic = v.findViewById(R.id.iv_topic);
        tvPopTitle = v.findViewById(R.id.tv_title);
        tvPopContent = v.findViewById(R.id.tv_content);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_topic.getLayoutParams();
        layoutParams.leftMargin = x - DimenUtils.Companion.dpToPx(getContext(), 23.5f);
        iv_topic.setLayoutParams(layoutParams);
        topic = new PopupWindow(v, DimenUtils.Companion.getScreenWidth(getContext()) - DimenUtils.Companion.dpToPx(getContext(), 16) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        topic.setClippingEnabled(true);
        topic.setBackgroundDrawable(new ColorDrawable());
        topic.setOutsideTouchable(true);
        topic.setFocusable(true);
        topic.setOnDismissListener(() -> {
            if (timer != null) timer.cancel();
        });
        topic.showAtLocation(this, Gravity.TOP, 0, notchScreenHeight + y + DimenUtils.Companion.dpToPx(getContext(), 27));
        roomViewModel.getTopicInfo(roomInfoEntity.getRid());
    }

    /** The host edits the topic; the server keeps it for everyone's topic popup. */
    private void showTopicDialog() {
        TopicDialog.Builder dialog = new TopicDialog.Builder((FragmentActivity) getContext());
        dialog.setStatus(1);
        // The listener sends the edited title and content to updateRoomTopic with an empty last
        // argument, and the current topic is requested right after the dialog opens.
        dialog.setOnMyListener((title, content) -> roomViewModel.updateRoomTopic(roomInfoEntity.getRid(), title, content, ""));
        dialog.show();
        roomViewModel.getTopicInfo(roomInfoEntity.getRid());
    }

    /**
     * Added to each popup's vertical offset; zero until a caller sets it.
     */
    public void setNotchScreenHeight(int notchScreenHeight) {
        this.notchScreenHeight = notchScreenHeight;
    }

    /**
     * Supplied through setViewModel and used by the popups and dialogs for their requests.
     */
    private RoomViewModel roomViewModel;

}
