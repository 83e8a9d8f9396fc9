/*
 * Shows a one-time charge screen whose charge button works in two stages. Before a result arrives,
 * the button opens a bottom pay dialog where the user picks one of two pay rows and starts payment
 * through AppNavigator.startPay. When a CHARGE_RESULT value arrives on LiveBus, the screen swaps
 * its images, shows the gain and sets isFinish. After that, the button toasts the gain and closes.
 * onDestroy resets AppConfig.isChargeOpen and posts CHARGE_PAGE_CLOSED so other screens know it
 * closed.
 */
package com.normemex.voice.liveroom.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;

public class OneChargeActivity extends AbsLifecycleActivity<RoomViewModel> {

    private ImageView bg;
    /**
     * Set only by the CHARGE_RESULT observer; it switches the charge button from opening the pay
     * dialog to closing the screen.
     */
    private boolean isFinish = false;
    /**
     * The last gain from CHARGE_RESULT, shown again in the closing toast.
     */
    private long resultGain;
    private ImageView charge;
    private TextView tvResult;
    /**
     * The pay method passed to startPay. 100 is the starting value and the one the alipay row
     * sets, and 110 is set by the wechat row.
     */
    private int payType = 100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_charge;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        ImageView ib_close = (ImageView) findViewById(R.id.ib_close);
        findViewById(R.id.rootView);
        charge = (ImageView) findViewById(R.id.ib_charge);
        bg = (ImageView) findViewById(R.id.iv_bg);
        tvResult = (TextView) findViewById(R.id.tv_diamond_result);


        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Once a result has arrived, the same gain text shown on screen is toasted before
        // finishing; until then, every click opens a new pay dialog.
        charge.setOnClickListener(v -> {
            if (isFinish) {
                ToastUtils.showToast("您在宝箱中抽到 " + resultGain + "");
                finish();
            } else {
                showPayDialog(this);
            }
        });

    }


    @Override
    protected void dataObserver() {
        super.dataObserver();
        // The observer is registered with this activity as owner, so it is tied to the activity's
        // lifecycle.
        LiveBus.getDefault().subscribe(CommonEventKeys.CHARGE_RESULT, Long.class)
                .observe(this, new Observer<Long>() {
                    @Override
                    public void onChanged(Long aLong) {
                        showResult(aLong);
                    }

                    private void showResult(Long gain) {
                        bg.setImageResource(R.mipmap.ic_activity_one_bag_result);
                        String text = "您在宝箱中抽到 " + gain + "";
                        tvResult.setText(text);
                        // Storing the gain and isFinish here is what turns the next charge click
                        // from paying into finishing.
                        resultGain = gain;
                        isFinish = true;
                        charge.setImageResource(R.mipmap.ic_activity_one_abg_gain);
                    }
                });
    }

    /**
     * Each call builds a new dialog. payType is a field, so it keeps the last row chosen across
     * dialogs even though the check marks start from the inflated layout.
     */
    public void showPayDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        View inflate = LayoutInflater.from(context).inflate(R.layout.active_fans_pay_layout, null);
        // The dialog is shown first and its content set afterwards, because an AlertDialog
        // installs its own layout when it is created and would replace a content view set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        // 把 DecorView 的默认 padding 取消，同时 DecorView 的默认宽度就撑满屏幕了
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置宽度
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Clearing FLAG_ALT_FOCUSABLE_IM allows the input method to interact with this dialog
        // window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        alertDialog.setContentView(inflate);

        ImageView pay_ali_checked = inflate.findViewById(R.id.pay_ali_checked);
        ImageView pay_wechat_checked = inflate.findViewById(R.id.pay_wechat_checked);

        RelativeLayout rl_alipay = inflate.findViewById(R.id.rl_alipay);
        RelativeLayout rl_wechat = inflate.findViewById(R.id.rl_wechat);

        Button bt_recharge = inflate.findViewById(R.id.bt_recharge);

        // The two row handlers keep exactly one check mark visible and record the matching
        // payType.
        rl_alipay.setOnClickListener((v) -> {
            pay_ali_checked.setVisibility(View.VISIBLE);
            pay_wechat_checked.setVisibility(View.GONE);
            payType = 100;
        });

        rl_wechat.setOnClickListener((v) -> {
            pay_ali_checked.setVisibility(View.GONE);
            pay_wechat_checked.setVisibility(View.VISIBLE);
            payType = 110;
        });


        bt_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment is only started here, and the dialog stays open; this screen learns the
                // outcome only through the CHARGE_RESULT observer.
                AppNavigator.startPay(1, payType);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.isChargeOpen = false;
        LiveBus.getDefault().postEvent(LiveEventKeys.CHARGE_PAGE_CLOSED, Boolean.valueOf(true));
    }


    /**
     * Starts the screen directly from the given context with no extra flags.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, OneChargeActivity.class);
        context.startActivity(intent);
    }


}
