/*
 * Renders task rows. Each row's icon and idle button text come from TaskProgressUtil arrays,
 * indexed by row position and chosen by taskType and subType. convert hands each row to
 * convertTask, which sets the icon, title and coin reward and then calls updateButtonState.
 * updateButtonState styles the action button and the progress label from the task status. Both
 * fields start at 0, so setTaskTypes needs to run before rows bind; a taskType outside 1 to 3
 * skips the icon and the button.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.utils.ViewUtils;
import com.normemex.voice.livehall.R;
import com.normemex.voice.user.data.model.TaskListEntity;
import com.normemex.voice.livehall.util.TaskProgressUtil;

public class TaskListAdapter extends BaseQuickAdapter<TaskListEntity, BaseViewHolder> {

    /**
     * Values 1, 2 and 3 each select an icon and button-text family; 3 is further split by subType.
     */
    private int taskType;
    /**
     * Consulted only when taskType is 3, where 5 selects the video icon and text arrays.
     */
    private int subType;

    @Override
    protected void convert(BaseViewHolder holder, TaskListEntity data) {
        convertTask(holder, data);
    }

    public TaskListAdapter() {
        super(R.layout.hall_task_recycle_item, null);
    }

    public void setTaskTypes(int taskType, int subType) {
        this.taskType = taskType;
        this.subType = subType;
    }

    protected void convertTask(BaseViewHolder holder, TaskListEntity data) {
        // The adapter position indexes the icon and text arrays, so the Nth row always takes the
        // Nth entry of the chosen array.
        int position = holder.getAdapterPosition();

        ImageView task_icon = holder.getView(R.id.iv_content);
        TextView task_title = holder.getView(R.id.tv_title);
        TextView task_gold_coin = holder.getView(R.id.tv_coin_num);
        TextView action = holder.getView(R.id.tv_jump);
        TextView task_progress = holder.getView(R.id.tv_receive_num);


        if (taskType == 1) {
            task_icon.setImageResource(TaskProgressUtil.TYPE1_ICONS[position]);
            updateButtonState(data, action, task_progress, position);
        } else if (taskType == 2) {
            task_icon.setImageResource(TaskProgressUtil.TYPE2_ICONS[position]);
            updateButtonState(data, action, task_progress, position);
        } else if (taskType == 3) {
            if (subType == 5) {
                task_icon.setImageResource(TaskProgressUtil.TYPE3_VIDEO_ICONS[position]);
            } else {
                task_icon.setImageResource(TaskProgressUtil.TYPE3_ICONS[position]);
            }
            updateButtonState(data, action, task_progress, position);
        }

        task_title.setText(data.getTitle());
        task_gold_coin.setText(data.getGive_num() + "金币");

    }

    private void updateButtonState(TaskListEntity data, TextView action, TextView task_progress, int position) {
        // Status 0 shows the type-specific action text and 1 shows a claim button; every other
        // value is styled as already claimed on a grey background.
        if (data.getTask_staus() == 0) {//未开始
            if (taskType == 1) {
                action.setText(TaskProgressUtil.TYPE1_BUTTON_TEXTS[position]);
            } else if (taskType == 2) {
                action.setText(TaskProgressUtil.TYPE2_BUTTON_TEXTS[position]);
            } else {
                if (subType == 5) {
                    action.setText(TaskProgressUtil.TYPE3_VIDEO_BUTTON_TEXTS[position]);
                } else {
                    action.setText(TaskProgressUtil.TYPE3_BUTTON_TEXTS[position]);
                }
            }

            // Video tasks show progress against a fixed 4, so have_num 2 gives "(2/4)", and use a
            // primary-coloured button with white text. Other tasks get a white button with
            // primary-coloured text.
            boolean isVideoType = isVideoType(data.getVideo_type());
            if (isVideoType) {
                task_progress.setVisibility(View.VISIBLE);
                action.setTextColor(mContext.getResources().getColor(R.color.white));
                task_progress.setText("(" + data.getHave_num() + "/4)");
                ViewUtils.setBackground((View) action, mContext.getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(13.0F));
            } else {
                task_progress.setVisibility(View.GONE);
                action.setTextColor(mContext.getResources().getColor(R.color.fanqie_primary_color));
                ViewUtils.setBackground(action, mContext.getResources().getColor(R.color.white), ConvertUtils.dp2px(13.0F));
            }

        } else if (data.getTask_staus() == 1) {//未领取

            // The progress label's visibility is set in every branch because recycled holders
            // would otherwise keep the previous row's state.
            boolean isVideoType = isVideoType(data.getVideo_type());
            if (isVideoType) {
                task_progress.setVisibility(View.VISIBLE);
                task_progress.setText("(" + data.getHave_num() + "/4)");
            } else {
                task_progress.setVisibility(View.GONE);
            }

            action.setText("领取");
            action.setTextColor(mContext.getResources().getColor(R.color.white));
            ViewUtils.setBackground((View) action, mContext.getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(13.0F));
        } else {
            // The claimed state still shows video progress, so a finished video task reads, for
            // example, "(4/4)" beside the grey button.
            action.setText("已领取");
            action.setTextColor(mContext.getResources().getColor(R.color.white));
            ViewUtils.setBackground((View) action, mContext.getResources().getColor(R.color.room_color_D2D2D2), ConvertUtils.dp2px(13.0F));

            boolean isVideoType = isVideoType(data.getVideo_type());
            if (isVideoType) {
                task_progress.setVisibility(View.VISIBLE);
                task_progress.setText("(" + data.getHave_num() + "/4)");
            } else {
                task_progress.setVisibility(View.GONE);
            }
        }
    }

    //1视频
    private boolean isVideoType(int videoType) {
        return videoType == 1;
    }
}
