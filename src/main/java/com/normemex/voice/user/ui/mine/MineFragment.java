/*
 * Draws the header from the locally stored user on each resume, then asks the view model to
 * refresh it. When the refreshed user arrives on the view model's LiveBus key, the header is drawn
 * again from AppConfig.getUser(), not from the value the event carries. The five menu rows share
 * one click handler, which opens the profile, follow list, task list, auto-reply or settings
 * screen.
 */
package com.normemex.voice.user.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.livehall.ui.activitys.TaskListActivity;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.activity.AutoResponseActivity;
import com.normemex.voice.user.ui.activity.UserSettingActivity;

/** The Mine tab: the signed-in user's avatar, name and ids (refreshed from the server), and the user's own screens. */
public class MineFragment extends AbsLifecycleFragment<MineViewModel> implements View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.user_fragment_mine;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registering this fragment as the single listener for all five ids keeps all the routing
        // in onClick.
        for (int id : new int[]{R.id.tv_mine_profile, R.id.tv_mine_follow, R.id.tv_mine_task, R.id.tv_mine_auto_reply, R.id.tv_mine_setting}) {
            getViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void dataObserver() {
        LiveBus.get().subscribe(mViewModel.userInfoEvent, UserEntity.class).observe(this, user -> showUser());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing first shows the stored data at once, before the server answers.
        showUser();
        mViewModel.loadData();
    }

    private void showUser() {
        UserEntity user = AppConfig.getUser();
        ImageLoader.getInstance().loadAvatar(requireContext(), user.getHeadimage(), getViewById(R.id.iv_mine_avatar));
        ((TextView) getViewById(R.id.tv_mine_nickname)).setText(user.getNickname());
        ((TextView) getViewById(R.id.tv_mine_uid)).setText(getString(R.string.user_mine_uid, user.getUid()));
        TextView handsome = getViewById(R.id.tv_mine_handsome_num);
        // An empty or null handsome_num hides the row. The text is still set, so the row already
        // holds the right value if a later user has one.
        handsome.setVisibility(TextUtils.isEmpty(user.getHandsome_num()) ? View.GONE : View.VISIBLE);
        handsome.setText(getString(R.string.user_mine_handsome_num, user.getHandsome_num()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_profile) {
            AppNavigator.openPeopleProfile(AppConfig.getUser().getUid());
        } else if (v.getId() == R.id.tv_mine_follow) {
            AppNavigator.openMyFollow(requireContext());
        } else if (v.getId() == R.id.tv_mine_task) {
            startActivity(new Intent(requireContext(), TaskListActivity.class));
        } else if (v.getId() == R.id.tv_mine_auto_reply) {
            startActivity(new Intent(requireContext(), AutoResponseActivity.class));
        } else {
            startActivity(new Intent(requireContext(), UserSettingActivity.class));
        }
    }
}
