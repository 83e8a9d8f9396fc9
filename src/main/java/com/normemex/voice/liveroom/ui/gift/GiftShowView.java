/*
 * Drives the on-screen gift show of a live room: a gift icon rises from the middle of the screen,
 * flies to one or more mic seats, a count badge bursts at each seat, and an optional all-mic
 * banner fades in and out. A Handler handed to the GiftManager singleton receives the play and
 * combo messages, and the animators send new requests back through GiftManager.enqueue. A play
 * runs as MSG_GIFT_ANIM_2_BIG_AND_PATH, then the fly animation, then MSG_DOUBLE_HIT rounds for
 * group gifts, then MSG_DOUBLE_HIT_END, a fade-out and a reset that asks for the next gift. The
 * isSending flag allows one play at a time, and per-seat views are pooled in SparseArrays keyed by
 * target index and reused across plays. showEntity also hands each message to an SVGA player view.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.listener.SimpleAnimatorListener;
import com.normemex.voice.common.utils.DimenUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.ui.roomcontent.LiveRoomMicListView;
import com.normemex.voice.liveroom.widget.svga.RoomGiftPlayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 礼物动画控制器：礼物图标飞向麦位、连击数字爆破以及全麦提示动画。
 */
public class GiftShowView {

    /**
     * 连击结束消息
     */
    public static final int MSG_DOUBLE_HIT_END = 101;
    /**
     * 连击数据未就绪时的延迟重试消息
     */
    private static final int MSG_DOUBLE_HIT_DELAY = 102;
    /**
     * Asks for the next gift to show; the handler branches on the payload type, and a null payload
     * clears isSending and stops there.
     */
    private static final int MSG_GIFT_ANIM_2_BIG_AND_PATH = 1003;
    /**
     * Asks for another combo round of the current gift; a null payload is retried through
     * queueHitMessage instead of being shown.
     */
    private static final int MSG_DOUBLE_HIT = 1004;
    private final Context context;
    /**
     * Height of one count badge; half of it is subtracted so a badge is centered vertically on its
     * seat's y.
     */
    private final int countViewHeight = AppConfig.appContext.getResources().getDimensionPixelSize(R.dimen.sw_48dp);
    /**
     * X that centers a 68dp-wide icon: half the screen width minus half the icon width, e.g. 1080
     * px and 204 px give 540 - 102 = 438.
     */
    private final int startLeftMargin = DimenUtils.Companion.getScreenWidth(AppConfig.appContext) / 2 - AppConfig.appContext.getResources().getDimensionPixelSize(R.dimen.sw_68dp) / 2;
    /**
     * How far the icon rises during flyDown; endTopMargin is baseTopMargin minus this.
     */
    private final int flyDistance = DimenUtils.Companion.dp2px(AppConfig.appContext, 80.0F);
    /**
     * Together with iconSize, shifts the landing point in moveIconToMic by (iconSize - iconOffset)
     * / 2 on each axis.
     */
    private final int iconOffset = DimenUtils.Companion.dp2px(AppConfig.appContext, 50.0F);
    private final float iconSize = AppConfig.appContext.getResources().getDimensionPixelSize(R.dimen.sw_68dp);
    /**
     * The three pools are indexed by target slot 0..n-1, filled lazily by layoutMicIcons and kept
     * across plays, so they can hold more entries than the current target list; each new slot gets
     * an entry in all three at the same index.
     */
    private final SparseArray<View> countViews = new SparseArray<>();
    private final SparseArray<ImageView> giftIcons = new SparseArray<>();
    private final SparseArray<TextView> countTexts = new SparseArray<>();
    /**
     * Checked by the scale animator's end listener, so after release no further combo or end
     * message is sent.
     */
    public boolean isActive;
    /**
     * release resets these four to false or empty, and only when a GiftManager is held.
     */
    public boolean isEntityShowing = false;
    public boolean isGroupGift = false;
    public String currentGiftId = "";
    public String currentSenderName = "";
    private View rootView;
    private FrameLayout parentContainer;
    private FrameLayout micPosContainer;
    private FrameLayout allMicContainer;
    private View allMicItemView;
    private TextView senderNameView;
    private TextView giftInfoView;
    private ImageView allMicIconView;
    private AnimatorSet allMicFadeSet;
    private RoomGiftPlayView svgaPlayView;
    /**
     * Y of positionRects row 5, where every icon starts; playMultiMicGift reads it again at each
     * play.
     */
    private int baseTopMargin = LiveRoomMicListView.positionRects[5][1];
    /**
     * Y where flyDown ends and moveToMic begins, so the two segments join without a jump.
     */
    private int endTopMargin = baseTopMargin - flyDistance;
    /**
     * One animator shared by all count texts; built once and given a new end listener per play.
     */
    private ValueAnimator scaleAnimator;
    /**
     * Built once; started at the end of a play, and its end runs resetAnimationViews.
     */
    private ValueAnimator fadeOutAnimator;
    /**
     * Holds the GiftManager singleton; giftHandler is passed to it with setHandler wherever it is
     * fetched.
     */
    private GiftManager giftManager;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds this object and every case below runs on that thread.
     */
    private final Handler giftHandler = new Handler() {
        // Counts consecutive hit requests that came back without a payload. It is reset to 0 as
        // soon as a hit arrives with a payload or the retries run out.
        private int hitCount = 0;

        // Turns a MSG_DOUBLE_HIT without payload into a retry: up to 8 retries, each sent 150 ms
        // later as MSG_DOUBLE_HIT_DELAY, and the ninth empty hit ends the combo with
        // MSG_DOUBLE_HIT_END. The show thus waits about 8 × 150 = 1200 ms for new combo data
        // before fading out.
        private void queueHitMessage(Message msg) {
            Message newMsg = giftHandler.obtainMessage();
            Bundle data = msg.getData();
            // The key travels in the message Bundle under "key" and is moved into obj, where both
            // follow-up cases read it.
            if (data != null) {
                newMsg.obj = data.getString("key");
            }
            if (hitCount < 8) {
                newMsg.what = MSG_DOUBLE_HIT_DELAY;
                giftHandler.sendMessageDelayed(newMsg, 150);
                hitCount++;
            } else {
                hitCount = 0;
                newMsg.what = MSG_DOUBLE_HIT_END;
                giftHandler.sendMessage(newMsg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.log("mShowGiftHandler", "-----handleMessage---- " + msg.what);
            switch (msg.what) {
                // Ends a play: reports the key to GiftManager, then fades out; the fade's end runs
                // resetAnimationViews, which frees isSending and asks for the next gift.
                case MSG_DOUBLE_HIT_END:
                    // Nothing to fade until a play has run prepareFadeOut.
                    if (fadeOutAnimator == null) {
                        return;
                    }
                    // obj is the key copied by queueHitMessage, or null when the scale animator's
                    // end listener sent this as an empty message.
                    final String key = (String) msg.obj;
                    LogUtils.log("createAnim", "-----DOUBLE_HIT_END----------- " + key);
                    // Animation End
                    dispatchHitEnd(key);
                    if (fadeOutAnimator != null) {
                        fadeOutAnimator.start();
                    }
                    break;
                // Retry path: asks GiftManager again for combo data under the same key.
                case MSG_DOUBLE_HIT_DELAY:
                    GiftShowView.this.sendMessage(MSG_DOUBLE_HIT, (String) msg.obj);
                    break;
                case MSG_GIFT_ANIM_2_BIG_AND_PATH: {
                    LogUtils.log("createAnim", "-----MSG_GIFT_ANIM_2_BIG_AND_PATH----------- ");
                    // No payload: the play slot is freed without requesting another gift.
                    if (msg.obj == null) {
                        isSending = false;
                        return;
                    }
                    if (msg.obj instanceof GiftMsgBodyEntity) {
                        GiftMsgBodyEntity entity = (GiftMsgBodyEntity) msg.obj;
                        // A single getter is shown only when seated (micnum 0 or above); otherwise
                        // the gift is skipped and the next one requested.
                        if (entity.getGetter() != null && entity.getGetter().getMicnum() >= 0) {
                            List<Integer> list = new ArrayList<>();
                            list.add(entity.getGetter().getMicnum());
                            int giftCount = entity.getGift().getGiftcount();
                            boolean isGroup = entity.getGift().getIsGroup() == 1;
                            // Group gifts show the streamer count instead of the gift count.
                            if (isGroup) {
                                giftCount = entity.getGift().getStreamerNum();
                            }
                            // isAll is false and the sender name empty here, so a single-getter
                            // gift never shows the all-mic banner.
                            playMultiMicGift(GiftManager.getInstance().buildKey(entity, isGroup), list, giftCount, entity.getGift().getGid(), isGroup, false, entity.getGift().getGiftname(), "");
                        } else {
                            // isSending is cleared first so that startGiftShow actually sends the
                            // next request.
                            isSending = false;
                            startGiftShow("");
                        }
                    } else if (msg.obj instanceof GiftMoreMsgBodyEntity) {
                        GiftMoreMsgBodyEntity entity = (GiftMoreMsgBodyEntity) msg.obj;
                        List<Integer> list = new ArrayList<>();
                        Map<String, Integer> getterUids = entity.getGetter().getMicnum();
                        // Without a getter map the gift is skipped in the same way as an unseated
                        // single getter.
                        if (getterUids == null) {
                            isSending = false;
                            startGiftShow("");
                            break;
                        }
                        // 只取在麦上的位置
                        for (String uid : getterUids.keySet()) {
                            Integer pos = getterUids.get(uid);
                            // Getters off the mic have a negative position and are left out; e.g.
                            // {a:2, b:-1, c:5} yields [2, 5] in the map's iteration order.
                            if (pos != null && pos > -1) {
                                list.add(getterUids.get(uid));
                            }
                        }
                        // Per-getter count for normal gifts, per-streamer count for group gifts.
                        int giftCount = entity.getGift().getOneUserGetGiftCount();
                        boolean isGroup = entity.getGift().isGroupGift();
                        if (isGroup) {
                            giftCount = entity.getGift().getSingleStreamNum();
                        }
                        // Only this branch passes the all flag and the sender's nickname on to the
                        // banner.
                        playMultiMicGift(GiftManager.getInstance().buildKey(entity, isGroup), list, giftCount, entity.getGift().getGid(), isGroup, entity.isIs_all(), entity.getGift().getGiftname(), entity.getSender().getNickname());
                    }
                    break;
                }
                // Combo round: recomputes the count from the new payload, replays the banner for
                // all-mic gifts and bursts the count again.
                case MSG_DOUBLE_HIT: {
                    int giftCount = -1;
                    boolean isAllGift = false;
                    // An empty payload is retried rather than shown.
                    if (msg.obj == null) {
                        LogUtils.log("createAnim", "-----DOUBLE_HIT------------------- null ----------- ");
                        queueHitMessage(msg);
                        return;
                    }
                    // A payload arrived, so the retry budget starts over.
                    hitCount = 0;
                    if (msg.obj instanceof GiftMsgBodyEntity) {
                        GiftMsgBodyEntity entity = (GiftMsgBodyEntity) msg.obj;
                        // If the getter is unseated, giftCount stays -1 and is still passed to
                        // startBoomAnimation.
                        if (entity.getGetter() != null && entity.getGetter().getMicnum() >= 0) {
                            giftCount = entity.getGift().getGiftcount();
                            boolean isGroup = entity.getGift().getIsGroup() == 1;
                            if (isGroup) {
                                giftCount = entity.getGift().getStreamerNum();
                            }
                        }
                    } else if (msg.obj instanceof GiftMoreMsgBodyEntity) {
                        GiftMoreMsgBodyEntity entity = (GiftMoreMsgBodyEntity) msg.obj;
                        int onec = entity.getGift().getOneUserGetGiftCount();
                        boolean isGroup = entity.getGift().isGroupGift();
                        if (isGroup) {
                            giftCount = entity.getGift().getSingleStreamNum();
                        } else {
                            giftCount = onec;
                        }
                        isAllGift = entity.isIs_all();
                    }
                    LogUtils.log("createAnim", "-----DOUBLE_HIT---- " + giftCount);
                    // startBoomAnimation starts the scale animator again, whose end listener from
                    // the last startCountScale either requests another round or ends the combo.
                    startAllMicFade(isAllGift);
                    startBoomAnimation(giftCount);
                    break;
                }
            }
        }
    };
    /**
     * Allows one play request in flight at a time. It is set in startGiftShow and cleared by
     * resetAnimationViews, by a null payload or by a gift that is not played.
     */
    private boolean isSending = false;

    /**
     * Inflates the gift layout into the stub right away, and a ViewStub can be inflated only once;
     * also fetches the GiftManager singleton and hands it giftHandler.
     */
    public GiftShowView(Context context, ViewStub viewStub, FrameLayout flAnimContainer) {
        this.context = context;
        if (rootView == null) {
            viewStub.setLayoutResource(R.layout.room_live_showgift_layout);
            rootView = viewStub.inflate();
            bindViews(rootView);
        }
        if (parentContainer == null) {
            parentContainer = flAnimContainer;
        }
        if (giftManager == null) {
            giftManager = GiftManager.getInstance();
            giftManager.setHandler(giftHandler);
        }
        isActive = true;
    }

    /**
     * Starts two independent tracks per message: the message is registered and, if no play is in
     * flight, the icon show is requested under its key; the SVGA effect plays immediately, even
     * when gift effects are switched off.
     */
    public void showEntity(BaseMsgBodyEntity msgBody) {
        GiftManager gm = getGiftManager();
        gm.register(msgBody);
        startGiftShow(gm.keyOf(msgBody));
        resolveGetterAndPlay(msgBody);
    }

    /**
     * Does nothing after release, which sets svgaPlayView to null.
     */
    public void playGiftAnim(BaseMsgBodyEntity msgBody, UserEntity headUser) {
        if (svgaPlayView != null) {
            svgaPlayView.play(msgBody, headUser);
        }
    }

    private void bindViews(View view) {
        micPosContainer = view.findViewById(R.id.fl_mic_pos_anim_container);
        allMicContainer = view.findViewById(R.id.fl_all_mic_anim_container);
        svgaPlayView = view.findViewById(R.id.csv_svga);
    }

    /**
     * Must be called before release, since release sets svgaPlayView to null and this dereferences
     * it.
     */
    public void bindLifecycle(Context context, LifecycleOwner lifecycleOwner) {
        this.svgaPlayView.bindLifecycle(context, lifecycleOwner);
    }

    public GiftManager getGiftManager() {
        if (this.giftManager == null) {
            this.giftManager = GiftManager.getInstance();
            this.giftManager.setHandler(giftHandler);
        }
        return this.giftManager;
    }

    /**
     * All requests to GiftManager go through here; with no manager held it is a no-op.
     */
    public void sendMessage(int what, String key) {
        if (giftManager != null) {
            giftManager.enqueue(what, key);
        }
    }

    private void dispatchHitEnd(String key) {
        if (giftManager != null) {
            giftManager.onHitEnd(key);
        }
    }

    /**
     * Picks the user whose head image the SVGA view shows: the single getter, or a new UserEntity
     * with the image under whichever key the getter map iterates first, so that map needs at least
     * one entry. Other message types pass a null user.
     */
    public void resolveGetterAndPlay(BaseMsgBodyEntity msgBody) {
        UserEntity user = null;
        if (msgBody instanceof GiftMsgBodyEntity) {
            user = ((GiftMsgBodyEntity) msgBody).getGetter();
        } else if (msgBody instanceof GiftMoreMsgBodyEntity) {
            GiftMoreMsgBodyEntity more = (GiftMoreMsgBodyEntity) msgBody;
            user = new UserEntity();
            Map<String, String> head = more.getGetter().getHeadimage();
            user.setHeadimage(head.get(head.keySet().iterator().next()));
        }
        playGiftAnim(msgBody, user);
    }

    /**
     * Once isActive is false, a scale animation still running sends no further message; the SVGA
     * view is released and dropped.
     */
    public void release() {
        isActive = false;
        if (this.giftManager != null) {
            this.giftManager.release();
            currentGiftId = "";
            isEntityShowing = false;
            currentSenderName = "";
            isGroupGift = false;
        }
        if (this.svgaPlayView != null) {
            this.svgaPlayView.release();
            this.svgaPlayView = null;
        }
    }

    /**
     * With the effect state at 0, all queued gifts are cancelled and isSending is left as it is.
     * Otherwise a request is sent only when none is in flight, so a key given while busy is not
     * sent here; the next request comes from resetAnimationViews with an empty key.
     */
    public void startGiftShow(String key) {
        if (LiveRoomHelper2.loadEffectState(context) == 0) {
            //关闭礼物效果
            if (giftManager != null)
                giftManager.cancelAll();
            return;
        }

        if (!isSending) {
            sendMessage(MSG_GIFT_ANIM_2_BIG_AND_PATH, key);
            isSending = true;
        }
    }

    /**
     * Places one icon and one count badge per target before animating: each icon at the horizontal
     * center on baseTopMargin, each badge at its seat's x and centered on its y. Pooled views
     * still attached are detached first, since a view can have only one parent.
     */
    private void layoutMicIcons(List<Integer> movePos, int giftId, int giftCount, String giftName, String senderName, boolean isAllGift) {
        // Only the banner container is cleared here; micPosContainer is cleared by
        // resetAnimationViews.
        allMicContainer.removeAllViews();
        for (int i = 0; i < movePos.size(); i++) {
            ImageView icon = giftIcons.get(i);
            if (icon == null) {
                icon = new ImageView(context);
                icon.setScaleType(ImageView.ScaleType.FIT_START);
                icon.setAdjustViewBounds(true);
                giftIcons.put(i, icon);
            } else if (icon.getParent() != null) {
                micPosContainer.removeView(icon);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.sw_68dp), ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = startLeftMargin;
            lp.topMargin = baseTopMargin;
            micPosContainer.addView(icon, lp);

            // The image URL is the configured resource base plus a path built from the gift id.
            ImageLoader.getInstance().loadImage(context, AppCnfSpHelper.getInstance().getResUrl() + "resource/mobile/image/gift/mgift" + giftId + ".png", icon);
            icon.invalidate();

            View icView = countViews.get(i);
            if (icView == null) {
                icView = View.inflate(context, R.layout.room_live_showgift_gift_count, null);
                countViews.put(i, icView);
                countTexts.put(i, icView.findViewById(R.id.tv_gift_count));
            } else if (icView.getParent() != null) {
                micPosContainer.removeView(icView);
            }

            // Maps the mic number to a row of positionRects, whose index 0 is used as x and index
            // 1 as y.
            int posIndex = GiftPositionHelper.toPositionIndex(movePos.get(i));
            FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    countViewHeight
            );
            llp.leftMargin = LiveRoomMicListView.positionRects[posIndex][0];
            // Centers the badge on the seat's y; e.g. y 700 and height 144 give a top margin of
            // 628.
            llp.topMargin = LiveRoomMicListView.positionRects[posIndex][1] - countViewHeight / 2;
            micPosContainer.addView(icView, llp);
        }
        // The banner is inflated once and reused; it starts INVISIBLE and allMicFadeSet's start
        // listener shows it.
        if (isAllGift) {
            if (allMicItemView == null) {
                allMicItemView = View.inflate(context, R.layout.room_live_showgift_all_mic_item, null);
                allMicIconView = allMicItemView.findViewById(R.id.iv_gift_icon);
                senderNameView = allMicItemView.findViewById(R.id.tv_sender_name);
                giftInfoView = allMicItemView.findViewById(R.id.tv_send_gift_info);
            }
            ImageLoader.getInstance().loadImage(context, AppCnfSpHelper.getInstance().getResUrl() + "resource/mobile/image/gift/mgift" + giftId + ".png", allMicIconView);
            senderNameView.setText(senderName);
            giftInfoView.setText(context.getString(R.string.gift_show_all_mic_tips_gift_info, giftName, giftCount));
            FrameLayout.LayoutParams ap = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            ap.gravity = Gravity.CENTER_HORIZONTAL;
            // Sits 36dp above the row where the icons start.
            ap.topMargin = LiveRoomMicListView.positionRects[5][1] - AppConfig.appContext.getResources().getDimensionPixelSize(R.dimen.sw_36dp);
            allMicItemView.setVisibility(View.INVISIBLE);
            allMicContainer.addView(allMicItemView, ap);
        }
    }

    /**
     * Returns pooled views to their start state after the fade-out and frees the play slot, then
     * asks for the next gift; isSending is cleared first, so the startGiftShow call here does
     * send.
     */
    private void resetAnimationViews() {
        LogUtils.log("Header", "----releaseAnimationViews----");
        micPosContainer.removeAllViews();
        allMicContainer.removeAllViews();
        isSending = false;
        // Covers every pooled slot, including ones the last play did not use.
        for (int i = 0; i < giftIcons.size(); i++) {
            countTexts.get(i).setVisibility(View.INVISIBLE);
            giftIcons.get(i).setX(startLeftMargin);
            giftIcons.get(i).setY(baseTopMargin);
            giftIcons.get(i).setAlpha(1.0f);
            countViews.get(i).setAlpha(1.0f);
        }
        startGiftShow("");
    }

    /**
     * Runs one play: lays out views, prepares the three shared animators, then plays flyDown
     * followed by moveToMic and, when both finish, the banner (all-mic gifts only) and the first
     * count burst. The key and isGroup bound by startCountScale decide what happens when that
     * burst ends.
     */
    public void playMultiMicGift(String key,
                                 final List<Integer> movePos,
                                 final int giftCount,
                                 final int giftId,
                                 final boolean isGroup,
                                 final boolean isAll,
                                 final String giftName,
                                 final String senderName) {
        // Read again at each play so both rows follow the current positionRects values.
        baseTopMargin = LiveRoomMicListView.positionRects[5][1];
        endTopMargin = baseTopMargin - flyDistance;
        // 0) 刷新布局
        layoutMicIcons(movePos, giftId, giftCount, giftName, senderName, isAll);

        // 1) 中心大数字缩放
        startCountScale(isGroup, key);

        // 2) 淡出动画
        prepareFadeOut();

        // 3) 全麦提示的渐变控制
        prepareAllMicFade();

        // 4) 按动画段落序列执行
        ValueAnimator flyDown = ValueAnimator.ofFloat(0f, 1f);
        flyDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // flyDown moves every pooled icon, while moveToMic moves only the icons of current
                // targets.
                for (int i = 0; i < giftIcons.size(); i++) {
                    flyIconUp(giftIcons.get(i), flyDistance, baseTopMargin, t);
                }
            }
        });
        // OvershootInterpolator pushes t briefly past 1, so the icon rises beyond endTopMargin and
        // grows past full size before settling.
        flyDown.setInterpolator(new OvershootInterpolator());
        flyDown.setDuration(300);

        ValueAnimator moveToMic = ValueAnimator.ofFloat(0f, 1f);
        moveToMic.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                for (int i = 0; i < movePos.size(); i++) {
                    // Each icon starts at (startLeftMargin, endTopMargin), where flyDown left it.
                    moveIconToMic(giftIcons.get(i),
                            GiftPositionHelper.toPositionIndex(movePos.get(i)),
                            startLeftMargin, endTopMargin, t);
                }
            }
        });
        moveToMic.setDuration(280);

        // moveToMic starts only after flyDown ends, about 300 + 280 ms in total.
        AnimatorSet seq = new AnimatorSet();
        seq.play(moveToMic).after(flyDown);
        seq.start();
        // Added after start(), yet it still receives the end callback, which comes after the run
        // finishes.
        seq.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startAllMicFade(isAll);
                startBoomAnimation(giftCount);
            }
        });
    }

    /**
     * Built once: a 500 ms animator with no update listener holds the banner fully visible, then a
     * 200 ms animator fades it from 1 to 0. The start listener resets alpha to 1 and makes it
     * visible, so each start replays the whole sequence.
     */
    public void prepareAllMicFade() {
        if (allMicFadeSet != null) {
            return;
        }
        allMicFadeSet = new AnimatorSet();
        ValueAnimator allMicFadeAnim = ValueAnimator.ofFloat(1f, 0f);
        allMicFadeAnim.setDuration(500);
        ValueAnimator allMicAlphaAnim = ValueAnimator.ofFloat(1f, 0f);
        allMicAlphaAnim.setDuration(200);
        allMicAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                allMicItemView.setAlpha(fraction);
            }
        });
        allMicFadeSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                allMicItemView.setAlpha(1f);
                allMicItemView.setVisibility(View.VISIBLE);
            }
        });
        allMicFadeSet.play(allMicFadeAnim).before(allMicAlphaAnim);
    }

    /**
     * Interpolates linearly from (startX, startY) at t = 0 to the seat point minus (iconSize -
     * iconOffset) / 2 on both axes at t = 1, shrinking from 1 to 0.55. With iconSize 204 px and
     * iconOffset 150 px the shift is 27, so seat x 100 gives target 73, and startX 438 at t = 0.5
     * gives 438 - (438 - 73) × 0.5 = 255.5.
     */
    public void moveIconToMic(ImageView icon, int posIndex, int startX, int startY, float t) {
        float x = startX - (startX - (LiveRoomMicListView.positionRects[posIndex][0] - (iconSize - iconOffset) / 2f)) * t;
        float y = startY - (startY - (LiveRoomMicListView.positionRects[posIndex][1] - (iconSize - iconOffset) / 2f)) * t;
        icon.setX(x);
        icon.setY(y);
        float icScale = 1f - t * 0.45f;
        icon.setScaleX(icScale);
        icon.setScaleY(icScale);
    }

    /**
     * The parameters shadow the fields of the same names. Scale grows as t squared; with base 600
     * and distance 240, t = 0.5 gives y 480 and scale 0.25.
     */
    public void flyIconUp(ImageView icon, int flyDistance, int baseTopMargin, float t) {//flyDistance飞行距离，baseTopMargin飞行起始点
        // 从起点向上飞升（Y 由 base 递减到 base - flyDistance）
        float y = baseTopMargin - flyDistance * t;
        icon.setY(y);
        icon.setScaleX(t * t);
        icon.setScaleY(t * t);
    }

    public void setViewScale(View v, float scale) {
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    /**
     * Builds the shared animator once: count texts grow to 1.8 and back over 250 ms with
     * overshoot. Each play replaces its end listener with one bound to this play's key and
     * isGroup; removeAllListeners leaves update listeners alone, so the scaling listener survives.
     */
    private void startCountScale(final boolean isGroup, final String key) {
        if (scaleAnimator == null) {
            scaleAnimator = ValueAnimator.ofFloat(1f, 1.8f, 1f);
            scaleAnimator.setDuration(250);
            scaleAnimator.setInterpolator(new OvershootInterpolator());
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float s = (float) animation.getAnimatedValue();
                    for (int i = 0; i < countTexts.size(); i++) {
                        setViewScale(countTexts.get(i), s);
                    }
                }
            });
        }
        scaleAnimator.removeAllListeners();
        scaleAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After release no further message is sent, which ends the combo chain.
                if (!isActive) return;
                // Group gifts keep combo rounds going by requesting MSG_DOUBLE_HIT; other gifts
                // end 50 ms later with an empty MSG_DOUBLE_HIT_END, so dispatchHitEnd gets a null
                // key.
                if (isGroup) {
                    sendMessage(MSG_DOUBLE_HIT, key);
                } else {
                    giftHandler.sendEmptyMessageDelayed(MSG_DOUBLE_HIT_END, 50);
                }
            }
        });
    }

    /**
     * Built once; fades every pooled icon and badge from 1 to 0 over 280 ms, then calls
     * resetAnimationViews. It needs giftIcons to have an entry at each index of countViews, which
     * layoutMicIcons ensures by filling both per slot.
     */
    private void prepareFadeOut() {
        if (fadeOutAnimator != null) return;
        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeOutAnimator.setDuration(280);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                for (int i = 0; i < countViews.size(); i++) {
                    (giftIcons.get(i)).setAlpha(alpha);
                    (countViews.get(i)).setAlpha(alpha);
                }
            }
        });
        fadeOutAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetAnimationViews();
            }
        });
    }

    /**
     * For each pooled badge, plays the boom frame animation, shows the count formatted by
     * GiftPositionHelper and starts the shared scale animator, whose end drives the next step.
     */
    private void startBoomAnimation(int giftCount) {
        for (int i = 0; i < countViews.size(); i++) {
            final ImageView boomIv = countViews.get(i).findViewById(R.id.iv_boom_bg);
            boomIv.clearAnimation();
            // The drawable is fetched again on each call and started, so the frames play from the
            // first one.
            AnimationDrawable boomDrawable = (AnimationDrawable) (AppConfig.appContext.getResources().getDrawable(R.drawable.gift_count_boom));
            boomIv.setImageDrawable(boomDrawable);
            boomDrawable.start();
            countTexts.get(i).setVisibility(View.VISIBLE);
            countTexts.get(i).setText(GiftPositionHelper.formatGiftCount("" + giftCount));
            scaleAnimator.start();
        }
    }

    /**
     * Does nothing for non-all gifts or before prepareAllMicFade has run.
     */
    private void startAllMicFade(boolean anAllGift) {
        // 全麦提示的渐变动画
        if (anAllGift && allMicFadeSet != null) {
            allMicFadeSet.start();
        }
    }
}
