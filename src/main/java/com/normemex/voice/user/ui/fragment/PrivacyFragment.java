/*
 * Asks the settings view model for the block list when the view is set up, then draws one tappable
 * row per entry. A tap asks to unblock that uid. When the unblock reply arrives, the whole list is
 * requested again, so the rows are rebuilt from the server's answer rather than edited in place.
 */
package com.normemex.voice.user.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BlackStatusEntity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.BlackLisEntity;
import com.normemex.voice.user.ui.vm.SettingViewModel;

import java.util.List;

/** 隐私设置: the users I have blocked; tapping one takes them off the list. */
public class PrivacyFragment extends AbsLifecycleFragment<SettingViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.user_fragment_privacy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) getViewById(R.id.tv_fqbar_title)).setText("隐私设置");
        getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finishActivity());
        mViewModel.loadBlackList();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void dataObserver() {
        LiveBus.get().subscribe(mViewModel.blackListEvent, List.class).observe(this, users -> showUsers(users));
        // The reply's contents are not read, so any unblock answer triggers a fresh load of the
        // list.
        LiveBus.get().subscribe(mViewModel.unblockEvent, BlackStatusEntity.class).observe(this, state -> mViewModel.loadBlackList());
    }

    private void showUsers(List<BlackLisEntity> users) {
        LinearLayout list = getViewById(R.id.ll_black_list);
        list.removeAllViews();
        // A null or empty list shows the empty-state view. A null list also returns early, so no
        // rows are drawn.
        getViewById(R.id.tv_black_empty).setVisibility(users == null || users.isEmpty() ? View.VISIBLE : View.GONE);
        if (users == null) return;
        for (BlackLisEntity user : users) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.user_item_black, list, false);
            row.setText(getString(R.string.user_black_row, user.getNickname(), user.getUid()));
            // Each row's lambda captures its own entry, so the tap unblocks that row's uid.
            row.setOnClickListener(v -> mViewModel.unblock(user.getUid()));
            list.addView(row);
        }
    }
}
