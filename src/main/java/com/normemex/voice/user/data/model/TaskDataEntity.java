package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** The task centre's tasks, in order; each task's type names its group (1, 2, 3). */
public class TaskDataEntity extends BaseEntity {

    private List<TaskListEntity> task_list;

    public List<TaskListEntity> getTask_list() {
        return task_list;
    }
}
