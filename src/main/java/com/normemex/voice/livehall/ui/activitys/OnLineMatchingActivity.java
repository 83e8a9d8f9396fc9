/*
 * Starts a match as soon as the screen loads, using the sex filter from AppCnfSpHelper. It then
 * waits on the view model's match key. HallRepository.match posts null when starting the match
 * fails, and also when the result request fails or does not return 200. Either way the screen
 * stays open and shows a try-again message. A real result opens that user's page and closes this
 * screen.
 */
package com.normemex.voice.livehall.ui.activitys;

import android.widget.TextView;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.CommonActivity;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.MatchResultEntity;
import com.normemex.voice.livehall.ui.vm.HallViewModel;

/** Online match: matches the user with someone online (of the sex the hall's filter keeps) and opens that user. */
public class OnLineMatchingActivity extends CommonActivity<HallViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.hall_activity_online_matching;
    }

    @Override
    protected void initView() {
        setTitle("在线匹配");
    }

    @Override
    protected void dataObserver() {
        // matchKey is specific to this screen's HallViewModel, so answers to matches started by
        // other screens never arrive here.
        LiveBus.get().get(mViewModel.getMatchKey(), MatchResultEntity.class).observe(this, result -> {
            // Null covers a failed setMatch call, a failed getMatchResult call, or a result code
            // other than 200.
            if (result == null) {
                ((TextView) findViewById(R.id.tv_status)).setText("暂时没有匹配到，请稍后再试");
                return;
            }
            AppNavigator.navigateToUser(result.getUid(), result.getNickname());
            // Finishing here means Back from the user's page skips the matching screen.
            finish();
        });
    }

    @Override
    protected void initData() {
        mViewModel.match(AppCnfSpHelper.getInstance().getScreenSex());
    }
}
