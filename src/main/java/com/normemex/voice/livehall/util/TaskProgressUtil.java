package com.normemex.voice.livehall.util;

import com.normemex.voice.livehall.R;
import com.normemex.voice.user.data.model.TaskListEntity;

import java.util.List;

/**
 * The task centre's rows by position: row 0 of a group is its bonus for finishing the others, the rows after
 * it the tasks the row taps start (see TaskListCustomView). A group of type 3 with 5 rows has a video task.
 */
public final class TaskProgressUtil {
    private TaskProgressUtil() {
    }

    private static final int BONUS = R.drawable.hall_task_ic_bonus;
    private static final int TASK = R.drawable.hall_task_ic_task;
    private static final int VIDEO = R.drawable.hall_task_ic_video;

    public static final int[] TYPE1_ICONS = {BONUS, TASK, TASK, TASK, TASK, TASK, TASK};
    public static final int[] TYPE2_ICONS = {BONUS, TASK, TASK, TASK, TASK, TASK, TASK};
    public static final int[] TYPE3_ICONS = {BONUS, TASK, TASK, TASK, TASK, TASK};
    public static final int[] TYPE3_VIDEO_ICONS = {BONUS, TASK, TASK, VIDEO, TASK};

    public static final String[] TYPE1_BUTTON_TEXTS = {"未完成", "去完善", "去上传", "去录制", "去充值", "去邀请", "去查看"};
    public static final String[] TYPE2_BUTTON_TEXTS = {"未完成", "去交友", "去进房", "去进房", "去进房", "去进房", "去进房"};
    public static final String[] TYPE3_BUTTON_TEXTS = {"未完成", "去充值", "去充值", "去派对", "去派对", "去派对"};
    public static final String[] TYPE3_VIDEO_BUTTON_TEXTS = {"未完成", "去充值", "去充值", "去观看", "去派对"};

    /** A group of more than 5 rows has 5 tasks besides its bonus, so a fifth progress segment. */
    public static boolean hasFifthProgress(int size) {
        return size > 5;
    }

    /** The rows done (claimable or claimed). */
    public static int getCompletedCount(List<TaskListEntity> list) {
        int done = 0;
        for (TaskListEntity task : list) {
            if (task.getTask_staus() != 0) done++;
        }
        return done;
    }
}
