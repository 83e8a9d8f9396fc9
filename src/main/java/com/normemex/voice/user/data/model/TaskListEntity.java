/*
 * Represents one row of a sectioned task list. SectionEntity from BaseRecyclerViewAdapterHelper
 * marks the row as a header or a content item, and this class adds the task's ids, title, type
 * codes, progress counts and reward amount. Instances are created as headers or not through the
 * one constructor, then filled through setters.
 */
package com.normemex.voice.user.data.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TaskListEntity extends SectionEntity<ProgressViewEntity> {


    /**
     * This is the only constructor, so every instance must state isHeader and header text up
     * front, even a content row.
     */
    public TaskListEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }


    /**
     * img_url, link_type and button_title have getters but no setters in this class, so outside
     * code can only read them, and they hold null or 0 unless filled by reflection.
     */
    private int gid;		//任务集合id
    private int sub_type;
    private int link_type;
    private String img_url;
    private String button_title;
    private int video_type;

    public String getImg_url() {
        return img_url;
    }



    public int getLink_type() {
        return link_type;
    }



    public String getButton_title() {
        return button_title;
    }


    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    private String name;
    private String title;		//任务标题
    private int sort;		//序号


    private int task_id;		//任务id
    private int task_staus;		//任务状态
    /**
     * No link between have_num and need_num is enforced: have_num may exceed need_num and need_num
     * may be 0. Any progress value derived from them must guard against zero, and in int
     * arithmetic 3 / 5 gives 0.
     */
    private int have_num;		//目前完成度
    private int need_num;		//任务要求值
    private int give_num;		//任务完成可获得的数量
    private int type;		//任务类型




    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNeed_num() {
        return need_num;
    }

    public void setNeed_num(int need_num) {
        this.need_num = need_num;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getTask_staus() {
        return task_staus;
    }

    public void setTask_staus(int task_staus) {
        this.task_staus = task_staus;
    }



    public int getHave_num() {
        return have_num;
    }

    public void setHave_num(int have_num) {
        this.have_num = have_num;
    }

    public int getGive_num() {
        return give_num;
    }

    public void setGive_num(int give_num) {
        this.give_num = give_num;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    private int pid;		//任务队列id

}
