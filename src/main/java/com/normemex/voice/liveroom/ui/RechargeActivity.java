/*
 * Recharge screen: the amount field is prefilled from the amount extra when that is positive, and
 * two pay rows toggle their check marks and payType. The recharge button checks that the amount is
 * not empty or zero, then passes the amount in yuan and payType to AppNavigator.startPay.
 */
package com.normemex.voice.liveroom.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.liveroom.R;

/** The recharge screen: an amount (yuan, filled in with the caller's) and the way to pay, paid through AppNavigator.startPay. */
public class RechargeActivity extends BaseActivity {

    public static final String EXTRA_AMOUNT = "amount";
    /**
     * 100 for the Alipay row, 110 for the WeChat row; Alipay is the default until a row is tapped.
     */
    private int payType = 100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initToolBar() {
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText(R.string.room_live_charge);
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        EditText amount = findViewById(R.id.et_amount);
        long given = getIntent().getLongExtra(EXTRA_AMOUNT, 0);
        // A missing or zero amount leaves the field empty for the user to fill in.
        if (given > 0) amount.setText(String.valueOf(given));
        View aliChecked = findViewById(R.id.pay_ali_checked);
        View wechatChecked = findViewById(R.id.pay_wechat_checked);
        findViewById(R.id.rl_alipay).setOnClickListener(v -> {
            aliChecked.setVisibility(View.VISIBLE);
            wechatChecked.setVisibility(View.GONE);
            payType = 100;
        });
        findViewById(R.id.rl_wechat).setOnClickListener(v -> {
            aliChecked.setVisibility(View.GONE);
            wechatChecked.setVisibility(View.VISIBLE);
            payType = 110;
        });
        findViewById(R.id.bt_recharge).setOnClickListener(v -> {
            String yuan = amount.getText().toString().trim();
            // An empty or zero amount shows the hint and does not start a payment.
            if (TextUtils.isEmpty(yuan) || Integer.parseInt(yuan) == 0) {
                ToastUtils.show(getString(R.string.charge_amount_hint));
                return;
            }
            // Example: typing 30 after tapping the WeChat row calls startPay(30, 110).
            AppNavigator.startPay(Integer.parseInt(yuan), payType);
        });
    }
}
