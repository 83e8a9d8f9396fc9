/*
 * A bottom dialog for grabbing a welfare red packet in a live room. The constructor wires the
 * views and subscribes LiveBus observers to the activity's lifecycle owner. bindArgs, which needs
 * setViewModel first, requests details that come back on WELFARE_RED_PACK_DETAIL and either start
 * a countdown or reveal the grab button. A tap on the grab area runs a frame animation and calls
 * grabRedPack. The outcome returns on WELFARE_RED_PACK_GRAB, either as a result object that opens
 * the coin dialog or as an integer code: 401 retries after 300, any other code restores the
 * button. Dismissing stops the animation, cancels the timer and removes three bus keys.
 */
package com.normemex.voice.liveroom.ui.redpack;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.utils.CountdownTimer;
import com.normemex.voice.common.utils.FrameAnimations;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.OpenRedPackArg;
import com.normemex.voice.liveroom.data.model.RedPackBean;
import com.normemex.voice.liveroom.data.model.RedPackDetail;
import com.normemex.voice.liveroom.data.model.WelfareRedPackResult;
import com.normemex.voice.liveroom.ui.RoomViewModel;

public class WelfareRedPack {
    public static class WelfareRedPackDialog extends BaseDialogBuilder.DialogBuilder<WelfareRedPackDialog> {
        private AnimationDrawable grabAnimation;
        private TextView countTimeText;
        /**
         * This holds the last countdown tick. Taps are refused while it is above 1, and because it
         * starts at 0, a tap made before any countdown passes this check.
         */
        private long countdownSeconds;
        private CountdownTimer countdownTimer;
        private RoomViewModel viewModel;
        private String redId;
        /**
         * This is filled from the arg's room id or the update's rid; a value of 0 makes the click
         * handler return without grabbing.
         */
        private int redPackRid;
        private TextView titleText;
        private TextView countDescText;
        private View obtainDescView;
        private View obtainRedPackView;
        /**
         * This is false only when a countdown starts at exactly 10. It stops the tick at 10 from
         * requesting details again after that very request restarted the countdown at 10.
         */
        private boolean needsRefresh;
        private RedPackCoin.CoinDialog coinDialog;
        private int userCount;
        private View obtainBgView;
        private ImageView grabAnimView;
        /**
         * The observers live as long as this owner, not as long as the dialog, so each handler
         * first checks that the dialog is showing.
         */
        private final LifecycleOwner lifecycleOwner;

        public WelfareRedPackDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_welfare_red_envelope);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            initViews();
            lifecycleOwner = LifecycleUtils.getLifecycleOwner(getActivity());
            observeLiveBus(lifecycleOwner);
            // Cleanup runs on every dismiss. Removing the CHECK, GRAB and DETAIL keys from the bus
            // happens here.
            addOnDismissListener(dialog -> {
                if (grabAnimation != null)
                    grabAnimation.stop();
                if (countdownTimer != null)
                    countdownTimer.cancel();
                LiveBus.get().remove(LiveEventKeys.WELFARE_RED_PACK_CHECK);
                LiveBus.get().remove(LiveEventKeys.WELFARE_RED_PACK_GRAB);
                LiveBus.get().remove(LiveEventKeys.WELFARE_RED_PACK_DETAIL);
            });
        }

        private void initViews() {
            coinDialog = new RedPackCoin.CoinDialog(getActivity());
            coinDialog.setMode(1);
            obtainDescView = findViewById(R.id.obtainDesc);
            obtainRedPackView = findViewById(R.id.obtainRedPack);
            countTimeText = findViewById(R.id.countTime);
            titleText = findViewById(R.id.welfareTitle);
            countDescText = findViewById(R.id.welfareCountDesc);
            countdownTimer = new CountdownTimer();
            obtainBgView = findViewById(R.id.welfareObtainBg);
            grabAnimView = findViewById(R.id.grabAnim);
            grabAnimation = FrameAnimations.create("anim_grab_", 6, 150, getContext());
            grabAnimView.setImageDrawable(grabAnimation);
            // The checks run in order: the countdown must be at 1 or less; the event is tracked;
            // users with a wealth level below 6 get a toast, a check skipped when no user info
            // exists; an empty id or a rid of 0 returns silently.
            obtainBgView.setOnClickListener(view -> {
                if (countdownSeconds > 1)
                    return;
                EventTracker.track("D55");
                if (AppConfig.getUserInfo() != null && (AppConfig.getUserInfo().getWealth_level() < 6)) {
                    ToastUtils.show("6级以上才能领取～");
                    return;
                }
                if (TextUtils.isEmpty(redId) || redPackRid == 0)
                    return;
                grabAnimView.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the background's layout space while the animation plays over it,
                // whereas the button is removed entirely.
                obtainBgView.setVisibility(View.INVISIBLE);
                obtainRedPackView.setVisibility(View.GONE);
                // Guarding with isRunning avoids restarting the frame animation on repeated taps.
                if (!grabAnimation.isRunning()) {
                    grabAnimation.start();
                }
                viewModel.grabRedPack(redId, redPackRid, false);
            });
        }

        private void observeLiveBus(LifecycleOwner lifecycleOwner) {
            LiveBus.get().with(LiveEventKeys.WELFARE_RED_PACK_CHECK, Boolean.class).observe(lifecycleOwner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (!getDialog().isShowing())
                        return;
                    // A check event only refetches details for the current id and rid; it changes
                    // no state itself.
                    if (viewModel != null) {
                        LogUtils.debug("dddddddddddd", "福利红包校验");
                        viewModel.getRedPackInfo(redId, redPackRid, LiveEventKeys.WELFARE_RED_PACK_DETAIL);
                    }
                }
            });
            LiveBus.get().with(LiveEventKeys.WELFARE_RED_PACK_UPDATE, RedPackBean.DataBean.class).observe(lifecycleOwner, new Observer<RedPackBean.DataBean>() {
                @Override
                public void onChanged(RedPackBean.DataBean dataBean) {
                    if (!getDialog().isShowing())
                        return;
                    // The id, rid and count are replaced before refetching, so later grabs and the
                    // coin dialog use the updated packet.
                    redId = dataBean.getRed_id();
                    redPackRid = dataBean.getRid();
                    userCount = dataBean.getUserCount();
                    if (viewModel != null) {
                        LogUtils.debug("dddddddddddd", "更新福利红包");
                        viewModel.getRedPackInfo(redId, redPackRid, LiveEventKeys.WELFARE_RED_PACK_DETAIL);
                    }
                }
            });
            LiveBus.get().with(LiveEventKeys.WELFARE_RED_PACK_GRAB, WelfareRedPackResult.class).observe(lifecycleOwner, new Observer<WelfareRedPackResult>() {
                @Override
                public void onChanged(WelfareRedPackResult welfareRedPackResult) {
                    if (!getDialog().isShowing())
                        return;
                    // A null result is treated as a failure: the animation stops and the grab
                    // background and button return.
                    if (welfareRedPackResult == null) {
                        grabAnimation.stop();
                        obtainBgView.setVisibility(View.VISIBLE);
                        obtainRedPackView.setVisibility(View.VISIBLE);
                        grabAnimView.setVisibility(View.GONE);
                        return;
                    }
                    LogUtils.debug("dddddddddddd", "福利抢成功");
                    grabAnimation.stop();
                    dismiss();
                    int coin = welfareRedPackResult.getCoin();
                    coinDialog.setCoinInfo(coin, userCount);
                    // A coin dialog already created by an earlier show is dismissed and shown
                    // again with the new coin info; otherwise the builder's show is called.
                    if (coinDialog.getDialog() != null) {
                        coinDialog.getDialog().dismiss();
                        coinDialog.getDialog().show();
                    } else {
                        coinDialog.show();
                    }
                    titleText.setText(String.format("共%d个红包", userCount));
                }
            });
            // The same GRAB key also carries integer codes, which this observer receives; a null
            // code is ignored.
            LiveBus.get().with(LiveEventKeys.WELFARE_RED_PACK_GRAB, Integer.class).observe(lifecycleOwner, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if (integer == null)
                        return;
                    LogUtils.debug("dddddddddddd", "真爱抢失败");
                    if (!getDialog().isShowing())
                        return;
                    // 401: retry the grab after a short delay
                    if (integer == 401) {
                        // On 401 the animation keeps running while a retry is scheduled after 300;
                        // a retry answered with 401 again schedules another, until a different
                        // code or a result arrives.
                        countdownTimer.schedule(300, this::retryGrab);
                    } else {
                        grabAnimation.stop();
                        obtainBgView.setVisibility(View.VISIBLE);
                        obtainRedPackView.setVisibility(View.VISIBLE);
                        grabAnimView.setVisibility(View.GONE);
                    }
                }

                // The dialog may have closed during the delay, so showing is checked again before
                // grabbing.
                private void retryGrab(long l) {
                    if (!getDialog().isShowing())
                        return;
                    viewModel.grabRedPack(redId, redPackRid, false);
                }
            });
            LiveBus.get().with(LiveEventKeys.WELFARE_RED_PACK_DETAIL, RedPackDetail.class).observe(lifecycleOwner, new Observer<RedPackDetail>() {
                @Override
                public void onChanged(RedPackDetail redPackDetail) {
                    if (!getDialog().isShowing())
                        return;
                    LogUtils.debug("ddddddddddd", "获取福利红包详情");
                    RedPackBean.DataBean info = redPackDetail.getInfo();
                    // The nickname sits at the start of the text, so the colour span covers
                    // indices 0 to its length; for a nickname "Amy" that is 0 to 3.
                    String text = String.format("%s发出,共%d人可抢", info.getSrc_nickname(), info.getUserCount());
                    SpannableString str = new SpannableString(text);
                    str.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEA5E")), 0, info.getSrc_nickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    countDescText.setText(str);
                    int status = info.getRed_status();
                    // Status 1 hides the button and counts down from down_time; statuses 0 and 2
                    // show the button; any other status leaves the visibility as it was.
                    if (status == 1) {
                        setObtainVisible(false);
                        startCountdown(info.getDown_time());
                    } else if (status == 2) {
                        setObtainVisible(true);
                    } else if (status == 0) {
                        setObtainVisible(true);
                    }
                }
            });
        }

        public void setViewModel(RoomViewModel viewModel) {
            this.viewModel = viewModel;
        }

        /**
         * viewModel is dereferenced here, so setViewModel must be called before bindArgs.
         */
        public void bindArgs(OpenRedPackArg arg) {
            redId = arg.getRedPackId();
            redPackRid = arg.getRoomId();
            userCount = arg.getCount();
            viewModel.getRedPackInfo(redId, redPackRid, LiveEventKeys.WELFARE_RED_PACK_DETAIL);
        }

        /**
         * The button is shown at once only for a start of 1; any other start shows the countdown
         * text instead. The previous timer is cancelled first so that only one countdown feeds
         * updateCountdown.
         */
        public void startCountdown(long downTime) {
            setObtainVisible(downTime == 1);
            needsRefresh = downTime != 10;
            countdownTimer.cancel();
            countdownTimer.start(downTime, this::updateCountdown);
        }

        /**
         * For a start of 30, the tick at 10 refetches details, and the tick at 1 reveals the
         * button, which the click guard (above 1) accepts during that final second.
         */
        private void updateCountdown(long down) {
            countdownSeconds = down;
            countTimeText.setText(down + "s");
            if (countdownSeconds == 10 && needsRefresh) {
                viewModel.getRedPackInfo(redId, redPackRid, LiveEventKeys.WELFARE_RED_PACK_DETAIL);
            }
            if (countdownSeconds == 1) {
                setObtainVisible(true);
            }
        }

        /**
         * The button and the countdown pair (description plus time text) are always shown in
         * opposite states.
         */
        private void setObtainVisible(boolean show) {
            if (show) {
                obtainRedPackView.setVisibility(View.VISIBLE);
                obtainDescView.setVisibility(View.GONE);
                countTimeText.setVisibility(View.GONE);
            } else {
                obtainRedPackView.setVisibility(View.GONE);
                countTimeText.setVisibility(View.VISIBLE);
                obtainDescView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }
    }
}
