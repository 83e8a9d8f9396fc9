/*
 * Hosts the chat fragment from AppNavigator in one container and keeps the shared
 * AppConfig.isChatMsgOpen flag true while the screen exists. initViews swaps the fragment in
 * through changeFragment, which raises the flag. onDestroy clears it, so other code reading the
 * flag can tell whether this screen is alive.
 */
package com.normemex.voice.liveroom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.liveroom.R;

public class ChatMsgActivity extends BaseActivity {

    /**
     * Returns only the Intent; the caller must start it.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, ChatMsgActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_activity_msg;
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).init();

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Fragment fragment = AppNavigator.getChatFragment();
        changeFragment(fragment);
    }

    private void changeFragment(Fragment fragment) {
        AppConfig.isChatMsgOpen = true;
        LogUtils.logDebug("changeFragment ----------------");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_msg_content, fragment);
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of possibly losing the transaction when state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.isChatMsgOpen = false;
    }

}
