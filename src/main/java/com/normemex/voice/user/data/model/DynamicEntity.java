/*
 * Describes one post for display: its text, type and times, counters and int flags, the
 * publisher's info, the photo, video and voice lists, topics, an activity title and link, and two
 * booleans for time display and voice playback. Every method is a plain getter or setter. The
 * ArrayList setters keep the list passed in and the getters return that same object, so changes
 * made through a returned list show up in the entity. Nothing here computes one field from
 * another.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.ArrayList;

public class DynamicEntity extends BaseEntity {
    private String dynamicid;		//动态ID
    private String type;		//消息类型
    private String content;
    private String addtime,//发布时间
            os;
    /**
     * These flags are ints, not booleans, and no constant or check limits their values; one that
     * is never set reads 0.
     */
    private int upnum,//获赞次数
            replynum,//评论次数
            is_praise,//查询用户是否在该动态点了赞
            is_follow,//该动态发布者是否被查询用户关注
            is_feat,
            is_sticky;
    /**
     * info is null until setInfo is called, so publisher details cannot be read from a fresh
     * instance without a null check.
     */
    private DynamicInfoEntity info;//该动态发布者用户信息
    /**
     * Each list, including topic_list below, is null rather than empty when never set, so a caller
     * iterating photo, video, voice or topic_list must check for null first.
     */
    private ArrayList<DynamicPhotoEntity> photo ;//动态图片
    private ArrayList<DynamicVideoEntity> video ;//动态视频
    private ArrayList<DynamicVoiceEntity> voice;

    /**
     * curtime is a long here while addtime and datetime are Strings, so any elapsed-time work
     * needs both parsed to the same form first.
     */
    private long curtime;//当前时间
    private String datetime;//发布时间

    private ArrayList<DynamicTopicEntity> topic_list;
    private String activity_title;
    private String activity_url;

    /**
     * Both booleans start false and change only through their setters; no other method in the
     * class reads them.
     */
    private boolean showTime;//是否显示时间
    private boolean voicePlaying;//正在播放音频

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public ArrayList<DynamicTopicEntity> getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(ArrayList<DynamicTopicEntity> topic_list) {
        this.topic_list = topic_list;
    }

    public int getIs_feat() {
        return is_feat;
    }

    public void setIs_feat(int is_feat) {
        this.is_feat = is_feat;
    }

    public DynamicInfoEntity getInfo() {
        return info;
    }

    public void setInfo(DynamicInfoEntity info) {
        this.info = info;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getUpnum() {
        return upnum;
    }

    public void setUpnum(int upnum) {
        this.upnum = upnum;
    }

    public int getReplynum() {
        return replynum;
    }

    public void setReplynum(int replynum) {
        this.replynum = replynum;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public ArrayList<DynamicPhotoEntity> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<DynamicPhotoEntity> photo) {
        this.photo = photo;
    }

    public ArrayList<DynamicVideoEntity> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<DynamicVideoEntity> video) {
        this.video = video;
    }

    public long getCurtime() {
        return curtime;
    }

    public void setCurtime(long curtime) {
        this.curtime = curtime;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getIs_sticky() {
        return is_sticky;
    }

    public void setIs_sticky(int is_sticky) {
        this.is_sticky = is_sticky;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public ArrayList<DynamicVoiceEntity> getVoice() {
        return voice;
    }

    public void setVoice(ArrayList<DynamicVoiceEntity> voice) {
        this.voice = voice;
    }

    public boolean isVoicePlaying() {
        return voicePlaying;
    }

    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }
}
