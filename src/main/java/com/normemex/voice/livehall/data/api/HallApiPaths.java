/*
 * Holds the relative request paths that HallApi's annotations reference, one constant per
 * endpoint. Each path starts with a slash. With Retrofit, a leading slash resolves against the
 * host of the base URL and drops any path segment the base URL carries.
 */
package com.normemex.voice.livehall.data.api;

public interface HallApiPaths {

    // 热门房间
    String HOT_ROOM_PATH = "/room/roomMatch/getHotRoom";
    // 匹配房间心跳检测接口
    String HEART_BEAT_PATH = "/room/roomMatch/heartBeat";
    // 大厅首页列表
    String ROOM_LIST_INDEX_PATH = "/room/roomList/index";
    // 全部/关注 房间列表
    String ROOM_ALL_FOLLOW_PATH = "/room/roomList/allFollow";
    // 大厅首页推荐列表
    String RECOMMEND_ROOM_PATH = "/room/roomList/getRecommendRoom";
    // 获取主房间
    String HOST_ROOM_LIST_PATH = "/room/roomManage/getHostRooomList";
    // 全局搜索
    String ROOM_SEARCH_PATH = "/common/search/newsearch";
    // 房间密码锁
    String ROOM_LOCK_STATUS_PATH = "/room/roomLock/getIsLock";
    /**
     * Pairs with ROOM_LOCK_STATUS_PATH. HallApi posts the room id and password here as form fields
     * rid and pass.
     */
    String VERIFY_ROOM_LOCK_PATH = "/room/roomLock/verifyRoomLock";
    // 获取直播间信息
    String ROOM_LIVE_INFO_PATH = "/room/roomLive/getRoomLiveInfo";
    // 房间标签列表
    String ROOM_TAG_LIST_PATH = "/room/roomSet/getRoomTagList";
    // 根据房间标签 取随机标题
    String RANDOM_TITLE_PATH = "/room/roomSet/getRandTitle";
    /**
     * Used by openLive, which posts the chosen tag and title. The tag is the same form field that
     * RANDOM_TITLE_PATH receives.
     */
    String OPEN_LIVE_PATH = "/room/roomSet/openLive";
    // 房间分类
    String ROOM_CLASS_PATH = "/room/roomList/getRoomClass";
    // 分类房间列表
    String ROOM_CLASS_LIST_PATH = "/room/roomList/getRoomClassList";
    // 首页banner列表
    String BANNER_LIST_PATH = "/room/indexBannel/getList";
    // 魅力榜
    String PLAT_CHARM_RANK_PATH = "/room/platRank/getPlatCharmRank";
    // 设置隐身
    String SET_STEALTH_PATH = "/ucenter/userNoble/setStealth";
    // 任务列表
    String TASK_LIST_PATH = "/task/taskCenter/getTaskList";
    // 签到信息
    String SIGN_INFO_PATH = "/task/signIn/getSignInfo";
    // 获取任务奖励
    String RECEIVE_TASK_REWARD_PATH = "/task/taskCenter/receiveTaskReward";
    // 签到
    String SIGN_PATH = "/task/signIn/sign";
    // 补签
    String REP_SIGN_PATH = "/task/signIn/repSignIn";
    // 获取用户金币
    String GOLD_PATH = "/task/taskGold/getGold";
    // 房间列表切换
    String ROOM_TAB_LIST_PATH = "/room/roomList/getRoomTabList";
    // 获取用户活动状态
    String USER_ACTIVITY_STATUS_PATH = "/ucenter/user/getUserActivityStatus";
    // 匹配在线列表
    String ONLINE_LIST_PATH = "/room/roomMatch/getOnlineList";
    // 开始匹配
    String SET_MATCH_PATH = "/room/roomMatch/setMatch";
    // 匹配结果
    String MATCH_RESULT_PATH = "/room/roomMatch/getMatchRes";
}
