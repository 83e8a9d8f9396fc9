/*
 * Shows a first-charge prompt with a close button and a charge button, and both end the activity.
 * Charging opens the charge screen through AppNavigator before finishing. However the prompt
 * closes, onDestroy posts CHARGE_PAGE_CLOSED on LiveBus and resets AppConfig.isChargeOpen, so
 * listeners learn the prompt is gone and it can be opened again.
 */
package com.normemex.voice.liveroom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;

public class FirstChargeActivity extends AbsLifecycleActivity<RoomViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_first_charge;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        View rootView = findViewById(R.id.rootView);
        View charge = findViewById(R.id.charge);
        // The close button is looked up under rootView, while charge is searched for in the whole
        // activity layout.
        View close = rootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The charge screen is opened before finish, so it starts while this prompt is
                // still on the stack.
                AppNavigator.navigateToCharge();
                EventTracker.trackEvent("");
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveBus.getDefault().postEvent(LiveEventKeys.CHARGE_PAGE_CLOSED, Boolean.valueOf(true));
        AppConfig.isChargeOpen = false;
    }

    /**
     * Starts the prompt straight from the given context; unlike
     * RadioBroadcastingActivity.newInstance, it adds no NEW_TASK flag.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, FirstChargeActivity.class);
        context.startActivity(intent);
    }


}
