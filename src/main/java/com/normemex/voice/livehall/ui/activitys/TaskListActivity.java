/*
 * Shows the task centre as three TaskListCustomView groups, each given the view model so its rows
 * can act on tasks. initViews binds the groups and then requests the list. dataObserver splits
 * each answer by task type into those groups. claimingTaskId and rewardDialog are state shared
 * with the groups: the task being claimed, and the dialog that shows and then closes the reward.
 * onRestart reloads the list when any group reports a click, since leaving for a task's screen may
 * have changed a task's state.
 */
package com.normemex.voice.livehall.ui.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.dialog.ConfirmDialog;
import com.normemex.voice.common.utils.AdSdkManager;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.ui.vm.TaskListViewModel;
import com.normemex.voice.livehall.ui.widget.TaskListCustomView;
import com.normemex.voice.user.data.model.TaskDataEntity;
import com.normemex.voice.user.data.model.TaskListEntity;

import java.util.ArrayList;
import java.util.List;

/** 任务中心: the tasks in three groups (types 1, 2, 3), a TaskListCustomView each, and their rewards. */
public class TaskListActivity extends AbsLifecycleActivity<TaskListViewModel> {

    /**
     * Slot i holds the group for task type i + 1, filled in initViews before any data arrives.
     */
    private final TaskListCustomView[] groups = new TaskListCustomView[3];
    /** The task whose reward was last asked for. */
    private String claimingTaskId;
    private ConfirmDialog.ConfirmDialogBuilder rewardDialog;

    @Override
    public int getLayoutId() {
        return R.layout.hall_activity_task_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText(R.string.hall_task_center);
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
        // The order of these ids fixes the type of each group: the first shows type 1, the third
        // shows type 3.
        int[] ids = {R.id.task_group1, R.id.task_group2, R.id.task_group3};
        for (int i = 0; i < ids.length; i++) {
            groups[i] = findViewById(ids[i]);
            // Each group gets the same view model so its own buttons can make requests.
            groups[i].setViewMode(mViewModel);
        }
        // Requested only after every slot is filled, because the observer writes into all three.
        mViewModel.refreshData();
    }

    @Override
    protected void dataObserver() {
        LiveBus.get().subscribe(mViewModel.getTaskListKey(), TaskDataEntity.class).observe(this, data -> {
            // A failed or empty answer leaves the groups showing what they had.
            if (data == null || data.getTask_list() == null) return;
            // For example, tasks of types 1, 3, 3, 2 give the first group one task, the second
            // one, and the third two. A task of type 0 or 4 goes to no group. A type with no tasks
            // still gets an empty list, which replaces that group's old rows.
            for (int type = 1; type <= groups.length; type++) {
                List<TaskListEntity> group = new ArrayList<>();
                for (TaskListEntity task : data.getTask_list()) {
                    if (task.getType() == type) group.add(task);
                }
                groups[type - 1].setData(group, type);
            }
        });
    }

    /** Back from a task's screen: its state may have changed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // One refresh is enough however many groups were clicked, hence the return after the
        // first.
        for (TaskListCustomView group : groups) {
            if (group.isOnClick()) {
                mViewModel.refreshData();
                return;
            }
        }
    }

    /** Claims a task's reward; a paid claim's answer comes on eventKey. */
    public void getTaskReward(String taskId, String eventKey) {
        // Stored before the request so getClaimingTaskId names this task once the answer comes. A
        // newer claim replaces it.
        claimingTaskId = taskId;
        mViewModel.getTaskReward(taskId, eventKey);
    }

    public String getClaimingTaskId() {
        return claimingTaskId;
    }

    /** A rewarded video for a video task (the ad network pays its reward to the server). */
    public void loadTtAd(int giveNum, boolean isTask) {
        // A load error only shows a toast. A loaded ad plays at once over this activity.
        AdSdkManager.getInstance().createAdNative(this).loadRewardVideoAd(new AdSlot.Builder().build(),
                new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.show("暂无广告，请稍后再试");
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        ad.showRewardVideoAd(TaskListActivity.this);
                    }
                });
    }

    public void showGetRewardDialog(int giveNum) {
        // Kept in a field so that dismissGetRewardDialog can close this dialog later.
        rewardDialog = new ConfirmDialog.ConfirmDialogBuilder(this).setTitle("领取成功").setMessage("恭喜获得" + giveNum + "金币");
        rewardDialog.show();
    }

    /** The reward dialog closes by itself after a moment. */
    public void dismissGetRewardDialog() {
        // Needs showGetRewardDialog to have run first. Taking a local copy means the delayed
        // dismiss closes this dialog even if a newer one takes the field within the delay.
        ConfirmDialog.ConfirmDialogBuilder dialog = rewardDialog;
        // Runs on the decor view's handler 1500 ms later, so the user sees the reward briefly.
        getWindow().getDecorView().postDelayed(dialog::dismiss, 1500);
    }
}
