/*
 * Declares the hall's HTTP endpoints that HallBaseRepository turns into its api field through
 * ApiClient. Each method pairs a path constant with query parameters (GET) or form fields (POST),
 * and results reach callers as RxJava Flowables. verifyRoomLock, setStealth, receiveTaskReward and
 * setMatch return a raw BaseResponse with no typed payload, so callers of those can read only the
 * response envelope.
 */
package com.normemex.voice.livehall.data.api;

import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.RoomCategoryTitle;
import com.normemex.voice.livehall.data.model.BroadcastStartEntity;
import com.normemex.voice.livehall.data.model.BuildRoomServerEntity;
import com.normemex.voice.livehall.data.model.HallBannerEntity;
import com.normemex.voice.livehall.data.model.HallBannerGiftIconEntity;
import com.normemex.voice.livehall.data.model.HomeIndexEntity;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;
import com.normemex.voice.livehall.data.model.HotRoomEntity;
import com.normemex.voice.livehall.data.model.MatchResultEntity;
import com.normemex.voice.livehall.data.model.RandomTitleEntity;
import com.normemex.voice.livehall.data.model.RoomOnLineEntity;
import com.normemex.voice.livehall.data.model.SetRoomInfoEntity;
import com.normemex.voice.livehall.data.model.SignInDataEntity;
import com.normemex.voice.livehall.data.model.SignInResultEntity;
import com.normemex.voice.user.data.model.TaskDataEntity;
import com.normemex.voice.livehall.data.model.UserActivityStatusEntity;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface. Every call returns a Flowable wrapping BaseResponse. Paths come from HallApiPaths, so
 * editing a constant changes the request URL. Query and field names must match the server exactly.
 */
public interface HallApi {

    @GET(HallApiPaths.HOT_ROOM_PATH)
    Flowable<BaseResponse<HotRoomEntity>> getHotRoom();

    /**
     * Reuses HotRoomEntity from getHotRoom, so the heartbeat reply is parsed with the same model.
     */
    @GET(HallApiPaths.HEART_BEAT_PATH)
    Flowable<BaseResponse<HotRoomEntity>> heartBeat();

    @GET(HallApiPaths.ROOM_LIST_INDEX_PATH)
    Flowable<BaseResponse<HomeIndexEntity>> getHomeIndex(@Query("roomType") int roomType);

    /**
     * The Java name searchType goes out as type and pageSize as pagesize; the server reads only
     * the names in the annotations.
     */
    @GET(HallApiPaths.ROOM_ALL_FOLLOW_PATH)
    Flowable<BaseResponse<HomeIndexEntity>> getAllFollowRooms(@Query("type") int searchType, @Query("pagesize") int pageSize, @Query("page") int page);

    /**
     * Here searchType is sent as roomType, unlike getAllFollowRooms, where the same Java name maps
     * to type.
     */
    @GET(HallApiPaths.RECOMMEND_ROOM_PATH)
    Flowable<BaseResponse<List<HomeRoomEntity>>> getRecommendRooms(@Query("roomType") int searchType, @Query("pagesize") int pageSize, @Query("page") int page);

    @GET(HallApiPaths.HOST_ROOM_LIST_PATH)
    Flowable<BaseResponse<List<HomeRoomEntity>>> getHostRoomList();

    /**
     * This search has no page-size parameter; only key, type and page reach the server.
     */
    @GET(HallApiPaths.ROOM_SEARCH_PATH)
    Flowable<BaseResponse<List<HomeRoomEntity>>> searchRooms(@Query("key") String keyword, @Query("type") int searchType, @Query("page") int page);

    @FormUrlEncoded
    @POST(HallApiPaths.ROOM_LOCK_STATUS_PATH)
    Flowable<BaseResponse<LockStatusEntity>> getRoomLockStatus(@Field("rid") String roomId);

    /**
     * Sends the room id and password as rid and pass; success or failure is carried only by the
     * BaseResponse envelope.
     */
    @FormUrlEncoded
    @POST(HallApiPaths.VERIFY_ROOM_LOCK_PATH)
    Flowable<BaseResponse> verifyRoomLock(@Field("rid") String roomId, @Field("pass") String password);

    /**
     * rid is an int here, while the two lock calls send rid as a String.
     */
    @GET(HallApiPaths.ROOM_LIVE_INFO_PATH)
    Flowable<BaseResponse<BroadcastStartEntity>> getRoomLiveInfo(@Query("rid") int roomId);

    @GET(HallApiPaths.ROOM_TAG_LIST_PATH)
    Flowable<BaseResponse<BuildRoomServerEntity>> getRoomTagList();

    @FormUrlEncoded
    @POST(HallApiPaths.RANDOM_TITLE_PATH)
    Flowable<BaseResponse<RandomTitleEntity>> getRandomTitle(@Field("tag") String roomTag);

    /**
     * Posts the same tag field as getRandomTitle plus the chosen title.
     */
    @FormUrlEncoded
    @POST(HallApiPaths.OPEN_LIVE_PATH)
    Flowable<BaseResponse<SetRoomInfoEntity>> openLive(@Field("tag") String roomTag, @Field("title") String title);

    @GET(HallApiPaths.ROOM_CLASS_PATH)
    Flowable<BaseResponse<List<RoomCategoryTitle>>> getRoomClassTitles();

    /**
     * Argument order is page, pageSize, roomClassId, not the type-first order of
     * getAllFollowRooms; swapping these ints still compiles, so check call sites when editing.
     */
    @GET(HallApiPaths.ROOM_CLASS_LIST_PATH)
    Flowable<BaseResponse<List<HomeRoomEntity>>> getRoomClassRooms(@Query("page") int page, @Query("pagesize") int pageSize, @Query("room_class") int roomClassId);

    @GET(HallApiPaths.BANNER_LIST_PATH)
    Flowable<BaseResponse<List<HallBannerEntity>>> getHallBanners();

    /**
     * Page size goes out as size here, not pagesize.
     */
    @GET(HallApiPaths.PLAT_CHARM_RANK_PATH)
    Flowable<BaseResponse<HallBannerGiftIconEntity>> getPlatCharmRank(@Query("type") String charmType, @Query("page") int page, @Query("size") int size);

    /**
     * A GET that changes state, with the flag passed as an int query value.
     */
    @GET(HallApiPaths.SET_STEALTH_PATH)
    Flowable<BaseResponse> setStealth(@Query("is_stealth") int isStealth);

    @GET(HallApiPaths.TASK_LIST_PATH)
    Flowable<BaseResponse<TaskDataEntity>> getTaskList();

    @GET(HallApiPaths.SIGN_INFO_PATH)
    Flowable<BaseResponse<SignInDataEntity>> getSignInfo();

    @FormUrlEncoded
    @POST(HallApiPaths.RECEIVE_TASK_REWARD_PATH)
    Flowable<BaseResponse> receiveTaskReward(@Field("task_id") String taskId);

    @GET(HallApiPaths.SIGN_PATH)
    Flowable<BaseResponse<SignInResultEntity>> signIn();

    /**
     * The Java parameter day is sent as the query name week.
     */
    @GET(HallApiPaths.REP_SIGN_PATH)
    Flowable<BaseResponse<SignInResultEntity>> repSignIn(@Query("week") String day);

    @GET(HallApiPaths.GOLD_PATH)
    Flowable<BaseResponse<BalanceData>> getGold();

    /**
     * Order is tab, page, pageSize, with all three as ints, so a misordered call still compiles.
     */
    @GET(HallApiPaths.ROOM_TAB_LIST_PATH)
    Flowable<BaseResponse<HomeIndexEntity>> getRoomTabList(@Query("tab") int tab, @Query("page") int page, @Query("pagesize") int pageSize);

    @GET(HallApiPaths.USER_ACTIVITY_STATUS_PATH)
    Flowable<BaseResponse<UserActivityStatusEntity>> getUserActivityStatus();

    /**
     * sex is an int here, while setMatch sends sex as a String.
     */
    @GET(HallApiPaths.ONLINE_LIST_PATH)
    Flowable<BaseResponse<List<RoomOnLineEntity>>> getOnlineRoomList(@Query("page") int page, @Query("sex") int sex);

    @GET(HallApiPaths.SET_MATCH_PATH)
    Flowable<BaseResponse> setMatch(@Query("sex") String sex);

    /**
     * Takes no parameters and returns a MatchResultEntity.
     */
    @GET(HallApiPaths.MATCH_RESULT_PATH)
    Flowable<BaseResponse<MatchResultEntity>> getMatchResult();
}
