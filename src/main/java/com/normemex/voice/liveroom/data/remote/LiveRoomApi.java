/*
 * Declares the live room's HTTP endpoints for Retrofit, which builds the implementation from the
 * annotations, so the interface holds no logic of its own. Each method maps to one server path.
 * @Query values are appended to the URL. @Field values go in a form-encoded POST body, and
 * @PartMap entries become multipart parts. Every method except applyRecommendMusic returns a
 * Flowable of BaseResponse, so calling them needs an RxJava 2 call adapter registered on the
 * Retrofit instance. The base URL, converter and adapter all come from whoever builds that
 * instance.
 */
package com.normemex.voice.liveroom.data.remote;

import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.BuyTrueLoveEntity;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.data.model.RoomManageInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.data.model.UploadFileEntity;
import com.normemex.voice.liveroom.data.model.AnchorChatNewUserHeaderEntity;
import com.normemex.voice.liveroom.data.model.AnchorHikeEntity;
import com.normemex.voice.liveroom.data.model.AnchorUserEntity;
import com.normemex.voice.liveroom.data.model.ApplyMicEntity;
import com.normemex.voice.liveroom.data.model.BeckoningListEntity;
import com.normemex.voice.liveroom.data.model.CharmListEntity;
import com.normemex.voice.liveroom.data.model.CharmRankingEntity;
import com.normemex.voice.liveroom.data.model.EssenceSelectRoomEntity;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;
import com.normemex.voice.liveroom.data.model.FensListEntity;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.liveroom.data.model.GameStatusEntity;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.GiftPreviewEntity;
import com.normemex.voice.liveroom.data.model.GiftWallListEntity;
import com.normemex.voice.liveroom.data.model.GuardBuyTrueEntity;
import com.normemex.voice.liveroom.data.model.GuardCardEntity;
import com.normemex.voice.liveroom.data.model.GuessDataEntity;
import com.normemex.voice.liveroom.data.model.HeartResultSvgaEntity;
import com.normemex.voice.liveroom.data.model.HourRankInfo;
import com.normemex.voice.liveroom.data.model.MicListEntity;
import com.normemex.voice.liveroom.data.model.MyManagerEntity;
import com.normemex.voice.liveroom.data.model.MyUserRoomBgEntity;
import com.normemex.voice.liveroom.data.model.OnLineUserInfoEntity;
import com.normemex.voice.liveroom.data.model.OnlineMusicEntity;
import com.normemex.voice.liveroom.data.model.PkTime;
import com.normemex.voice.liveroom.data.model.PublicChatEntity;
import com.normemex.voice.liveroom.data.model.RedPackDetail;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;
import com.normemex.voice.liveroom.data.model.RoomCurrBgEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.RoomManagerInvateEntity;
import com.normemex.voice.liveroom.data.model.RoomRedPackEntity;
import com.normemex.voice.liveroom.data.model.RoomVipSeatEntity;
import com.normemex.voice.liveroom.data.model.SendGiftBackEntity;
import com.normemex.voice.liveroom.data.model.SpringSportEntity;
import com.normemex.voice.liveroom.data.model.TopicEntity;
import com.normemex.voice.liveroom.data.model.TrueLoveTaskEntity;
import com.normemex.voice.liveroom.data.model.UseCouponEntity;
import com.normemex.voice.liveroom.data.model.UserInRoomEntity;
import com.normemex.voice.liveroom.data.model.UserInfoDynamicDataEntity;
import com.normemex.voice.liveroom.data.model.UserInfoEntity;
import com.normemex.voice.liveroom.data.model.WelfareRedPackResult;
import com.normemex.voice.liveroom.data.model.chat.LockMicResultEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface LiveRoomApi {

    /**
     * The payload is a list of lists, so callers pick an outer group before reaching a GiftEntity;
     * roomType travels as a query parameter.
     */
    @GET("/gift/giftList/getGiftList")
    Flowable<BaseResponse<List<List<GiftEntity>>>> getGiftList(@Query("roomType") int roomType);

    /**
     * Returns a raw BaseResponse with no payload type, so the converter is given nothing to map
     * the data into and callers can rely only on the envelope.
     */
    @GET("/room/roomBackImg/setRoomBackImg")
    Flowable<BaseResponse> setRoomBackImg(@Query("id") int id, @Query("rid") int rid);

    /**
     * offset and page are both primitive ints, so both are always sent, and a 0 goes out as a
     * literal value rather than being left off the URL.
     */
    @GET("/room/roomLive/getUserList")
    Flowable<BaseResponse<OnLineUserInfoEntity>> getOnlineUserList(@Query("rid") int rid,
                                                            @Query("offset") int offset,
                                                            @Query("page") int page);

    /**
     * The payload type is itself a BaseResponse, so the reply is read as an envelope nested inside
     * an envelope. num is a String, and Retrofit leaves it out of the URL when it is null.
     */
    @GET("/usermic/voiceMic/inviteUpMic")
    Flowable<BaseResponse<BaseResponse>> inviteUpMic(@Query("rid") int rid, @Query("userid") int userid, @Query("num") String num);

    /**
     * Form-encoded POST, so status, rid, hint and answer travel in the request body; a null hint
     * or answer is simply omitted from that body.
     */
    @FormUrlEncoded
    @POST("/game/guessriddle/setstatus")
    Flowable<BaseResponse> setGuessRiddleStatus(@Field("status") int status,
                                         @Field("rid") int rid,
                                         @Field("hint") String hint,
                                         @Field("answer") String answer);

    /**
     * num is a boxed Integer, so passing null drops the num parameter from the request entirely,
     * while any value is sent as num.
     */
    @GET(" /usermic/voiceMic/applyMic")
    Flowable<BaseResponse> applyMic(@Query("rid") int rid, @Query("num") Integer num);

    /**
     * The recipient goes as the String dstuid while rid and gid are ints. The isstock, os and
     * isrunway values are primitives too, so all of them are always present in the query.
     */
    @GET("/gift/sendGift/send")
    Flowable<BaseResponse<SendGiftBackEntity>> sendGift(@Query("rid") int rid,
                                                 @Query("dstuid") String uid,
                                                 @Query("gid") int gid,
                                                 @Query("count") int count,
                                                 @Query("isstock") int isstock,
                                                 @Query("os") int os,
                                                 @Query("isrunway") int isrunway);

    /**
     * Takes the same parameters as sendGift plus is_all, sent to the sendMore path instead of
     * send; both parse the reply as SendGiftBackEntity.
     */
    @GET("/gift/sendGift/sendMore")
    Flowable<BaseResponse<SendGiftBackEntity>> sendGiftMore(@Query("rid") int rid,
                                                     @Query("dstuid") String uid,
                                                     @Query("gid") int gid,
                                                     @Query("count") int count,
                                                     @Query("isstock") int isstock,
                                                     @Query("os") int os,
                                                     @Query("isrunway") int isrunway,
                                                     @Query("is_all") int isAll);

    /**
     * type, rid and uid are primitives and always sent; str, location and province are Strings and
     * drop out of the URL when null.
     */
    @GET("/usermic/liveMic/live")
    Flowable<BaseResponse> live(@Query("type") int type,
                         @Query("str") String str,
                         @Query("rid") int rid,
                         @Query("uid") int uid,
                         @Query("location") String location,
                         @Query("province") String province);

    /**
     * Shares its path with operateUserMic, but this variant sends state and type as Strings and
     * carries no uid, so a change to that endpoint's contract affects both methods.
     */
    @GET("/usermic/voiceMic/operateUserMic")
    Flowable<BaseResponse> operateMicState(@Query("rid") int rid, @Query("state") String state, @Query("type") String type);

    /**
     * title, content and tag go in the form body, so long or non-ASCII text is URL-encoded into
     * the body instead of lengthening the request URL.
     */
    @FormUrlEncoded
    @POST("/room/roomTopic/updateRoomTopic")
    Flowable<BaseResponse> updateRoomTopic(@Field("rid") int rid,
                                    @Field("title") String title,
                                    @Field("content") String content,
                                    @Field("tag") String tag);

    /**
     * Form POST to the same path that reportUserInRoom calls with GET and only rid and dstuid as
     * query values.
     */
    @FormUrlEncoded
    @POST("/ucenter/reportBlack/reportUser")
    Flowable<BaseResponse> reportUser(@Field("type") int type,
                               @Field("report_uid")  String report_uid,
                               @Field("user_qq")String user_qq,
                               @Field("screenshot")String screenshot,
                               @Field("reason")String reason);

    /**
     * rid is a String here while most room calls take an int rid, so callers convert between the
     * two. The reply is parsed as RoomInfoEntity, the same type getRoomToken and getCurrGiftRanks
     * use.
     */
    @GET("/room/roomLive/enterRoom")
    Flowable<BaseResponse<RoomInfoEntity>> enterRoom(@Query("rid") String rid);

    @GET("/room/trueLove/setRepresent")
    Flowable<BaseResponse> setRepresent(@Query("uid") String uid,@Query("type") int type);

    /**
     * Sends str, rid and uid like live, but without type, location or province.
     */
    @GET("/usermic/liveMic/heartLive")
    Flowable<BaseResponse> heartLive(@Query("str") String str,@Query("rid") int rid,@Query("uid") int uid);

    /**
     * rid is a String in this form body, unlike the int rid of setGuessRiddleStatus; gameLen and
     * status are always sent, and topic only when non-null.
     */
    @FormUrlEncoded
    @POST("/game/teamWarGame/setGameStatus")
    Flowable<BaseResponse> setTeamWarGameStatus(@Field("rid") String rid,
                                         @Field("status") int status,
                                         @Field("gameLen") int gameLen,
                                         @Field("topic") String topic);

    /**
     * gid is a String here while sendGift takes an int gid. dstuid, count, user_count, amount and
     * is_all all go in the form body.
     */
    @FormUrlEncoded
    @POST("/gift/redPack/sendRoomPack")
    Flowable<BaseResponse> sendRoomPack(@Field("dstuid") String uid,
                                 @Field("rid") int rid,
                                 @Field("gid") String gid,
                                 @Field("count") int count,
                                 @Field("user_count") int userCount,
                                 @Field("amount") int amount,
                                 @Field("is_all") int isAll);

    @FormUrlEncoded
    @POST("/room/roomTopic/updateLiveTitle")
    Flowable<BaseResponse> updateLiveTitle(@Field("title") String title,
                                    @Field("address") String address);

    /**
     * token is passed explicitly as a query parameter, as getStockGift also does, so it appears in
     * the request URL.
     */
    @GET("/gift/giftWall/getMyWall")
    Flowable<BaseResponse<GiftWallListEntity>> getMyWall(@Query("userid") String userid, @Query("token") String token, @Query("page") int page);

    @GET("/room/roomBackImg/bugBackImg")
    Flowable<BaseResponse> bugBackImg(@Query("back_id") String back_id, @Query("price_id") String price_id, @Query("rid") String rid);

    /**
     * Multipart POST, where each map entry becomes one part named by its key and each RequestBody
     * carries its own content type. img_path still goes in the URL query, not in a part.
     */
    @Multipart
    @POST("/common/uploadImage/uploadPhoto")
    Flowable<BaseResponse<List<UploadFileEntity>>> uploadPhoto(@Query("img_path") String img_path, @PartMap Map<String, RequestBody> map);

    /**
     * Returns a plain Call of ResponseBody instead of a Flowable, so no converter runs. The caller
     * must execute or enqueue the call, read the raw body, and close it afterwards.
     */
    @FormUrlEncoded
    @POST("/music/uploadMusic/applyRecommendMusic")
    Call<ResponseBody> applyRecommendMusic(@Field("music_singer") String music_singer,
                                           @Field("music_name") String music_name,
                                           @Field("duration") String duration,
                                           @Field("size") String size,
                                           @Field("key") String key,
                                           @Field("third") int third,
                                           @Field("type") int type);

    @GET("/room/roomBackImg/getUserBackImg")
    Flowable<BaseResponse<MyUserRoomBgEntity>> getUserBackImg();

    @GET("/room/roomLive/hourrankinfo")
    Flowable<BaseResponse<HourRankInfo>> getHourRankInfo(@Query("rid") int rid);

    /**
     * Counterpart of downMic; both send rid and type as query values and return only the envelope.
     */
    @GET("/usermic/voiceMic/upmic")
    Flowable<BaseResponse> upMic(@Query("rid") int rid,@Query("type") int type);

    /**
     * Paged by page and size; getRoomHotRankMonth takes the same three parameters and parses into
     * the same FensListEntity.
     */
    @GET("/room/roomHotrank/getRoomHotRank")
    Flowable<BaseResponse<FensListEntity>> getRoomHotRank(@Query("rid") int rid, @Query("page") int page, @Query("size") int size);

    @FormUrlEncoded
    @POST("/music/reportMusic/addReportMusic")
    Flowable<BaseResponse> addReportMusic(@Field("type") int type,
                                   @Field("userqq") String userqq,
                                   @Field("reason") String reason,
                                   @Field("music_id") String music_id);

    /**
     * Parsed into the same RoomInfoEntity as enterRoom, so only the fields this endpoint fills are
     * meaningful in the result.
     */
    @GET("/room/roomLive/getRoomToken")
    Flowable<BaseResponse<RoomInfoEntity>> getRoomToken(@Query("rid") String rid);

    @GET("/room/trueLove/fansRankList")
    Flowable<BaseResponse<TrueLoveListEntity>> getFansRankList(@Query("uid") String uid,@Query("page") int page);

    @GET(" /ucenter/user/getUserInfo")
    Flowable<BaseResponse<UserInfoEntity>> getUserInfo(@Query("uid") String uid, @Query("rid") String rid);

    @GET("/anchorExcitation/strikeUser/getRandHitchhike")
    Flowable<BaseResponse<AnchorHikeEntity>> getRandHitchhike();

    /**
     * Reads the topic through a form POST with rid in the body, while updateRoomTopic writes it
     * through the same kind of request.
     */
    @FormUrlEncoded
    @POST("/room/roomTopic/getRoomTopic")
    Flowable<BaseResponse<TopicEntity>> getRoomTopic(@Field("rid") int rid);

    @GET("/usermic/voiceMic/downMic")
    Flowable<BaseResponse> downMic(@Query("rid") int rid, @Query("type") int type);

    @GET("/room/roomHotrank/getRoomHotRankMonth")
    Flowable<BaseResponse<FensListEntity>> getRoomHotRankMonth(@Query("rid") int rid, @Query("page") int page, @Query("size") int size);

    @GET("/gift/giftList/getSotckGift")
    Flowable<BaseResponse<List<GiftEntity>>> getStockGift(@Query("token") String token);

    /**
     * Unlike getUserInfo, which takes rid as a String, this takes an int rid.
     */
    @GET("/ucenter/user/getUserInfoInRoom")
    Flowable<BaseResponse<UserInRoomEntity>> getUserInfoInRoom(@Query("uid") String uid, @Query("rid") int rid);

    @GET("/room/trueLove/buyTrueLove")
    Flowable<BaseResponse<BuyTrueLoveEntity>> buyTrueLove(@Query("uid") String uid, @Query("rid") String rid);

    @GET("/anchorExcitation/strikeUser/getUserHitchhikeList")
    Flowable<BaseResponse<List<AnchorHikeEntity>>> getUserHitchhikeList();

    @GET("/room/roomTalk/getTalkImages")
    Flowable<BaseResponse<List<ExpressionEntity>>> getTalkImages();

    @GET("/music/musicList/search")
    Flowable<BaseResponse<List<OnlineMusicEntity>>> searchMusic( @Query("key") String key,@Query("page") int page);

    @GET("/room/trueLove/guardBuyTrueLove")
    Flowable<BaseResponse<GuardBuyTrueEntity>> guardBuyTrueLove(@Query("rid") String rid,@Query("uid") String uid);

    @GET("/common/appConf/enterRoomConf")
    Flowable<BaseResponse<PublicChatEntity>> getEnterRoomConf();

    /**
     * The Java parameter postion is sent under the name page; only the annotation's name reaches
     * the server.
     */
    @GET("/anchorExcitation/strikeUser/getUserList")
    Flowable<BaseResponse<List<AnchorUserEntity>>> getStrikeUserList(@Query("page") int postion);

    /**
     * cancelRoomManager and removeRoomManager both call one shared cancel path with the same two
     * parameters, so adding and removing a manager are symmetric calls.
     */
    @GET("/room/roomManage/addRoomManager")
    Flowable<BaseResponse> addRoomManager(@Query("manage_uid") int manageUid, @Query("rid") int rid);

    @GET("/usermic/voiceMic/allowUpMic")
    Flowable<BaseResponse> allowUpMic(@Query("rid") int rid, @Query("uid") int uid, @Query("type") int type);

    @FormUrlEncoded
    @POST("/anchorExcitation/strikeUser/saveUserHitchhike")
    Flowable<BaseResponse> saveUserHitchhike(@Field("hitchhike") String hitchhike);

    /**
     * getRedPackInfo posts the same red_pack_id and rid pair; a null red_pack_id is left out of
     * the body.
     */
    @FormUrlEncoded
    @POST("/gift/redPack/grabRedPack")
    Flowable<BaseResponse<WelfareRedPackResult>> grabRedPack(@Field("red_pack_id") String red_pack_id,@Field("rid") int rid);

    @FormUrlEncoded
    @POST("/game/teamWarGame/drawcard")
    Flowable<BaseResponse> drawCard(@Field("rid") String rid, @Field("card_id") String card_id);

    @GET("ucenter/user/getBalance")
    Flowable<BaseResponse<BalanceData>> getBalance();

    @GET("/usermic/voiceMic/calcleMic")
    Flowable<BaseResponse> calcleMic(@Query("rid") int rid);

    @GET("room/roomRight/kickUser")
    Flowable<BaseResponse> kickUser(@Query("rid") int rid, @Query("dstuid") int dstuid);

    /**
     * The Java names dstuid and isMute are sent as uid and mute; the annotation names are what the
     * server receives.
     */
    @GET("/usermic/voiceMic/setUserMute")
    Flowable<BaseResponse> setUserMute(@Query("rid") int rid, @Query("uid") int dstuid, @Query("mute") int isMute);

    @GET("/room/roomBackImg/getBackImg")
    Flowable<BaseResponse<RoomBgEntity>> getBackImg(@Query("type")int type);

    @GET(" /usermic/voiceMic/changeMicSite")
    Flowable<BaseResponse> changeMicSite(@Query("rid")int rid,@Query("num")int num);

    @GET("/game/grapHatGame/getGameUserRankList")
    Flowable<BaseResponse<BeckoningListEntity>> getGameUserRankList(@Query("rid")int rid,@Query("page") int page,@Query("count") int count);

    /**
     * followUser calls this same path with the same single parameter, so the two methods issue
     * identical requests.
     */
    @GET("/ucenter/follow/addFollow" )
    Flowable<BaseResponse> addFollow(@Query("followuid") String followuid);

    @FormUrlEncoded
    @POST("/game/grapHatGame/setGameStatus")
    Flowable<BaseResponse> setGrapHatGameStatus(@Field("rid") String rid, @Field("status")int status);

    /**
     * Plain GET, so the new title is URL-encoded into the query string; a null title drops the
     * parameter.
     */
    @GET("/room/trueLove/editFanTitle")
    Flowable<BaseResponse> editFanTitle(@Query("uid")String uid,@Query("title") String title);

    @GET("/gift/giftList/getFreeList")
    Flowable<BaseResponse<List<GiftEntity>>> getFreeList();

    // Same endpoint as getBackImg, parsed as the essence room selection
    @GET("/room/roomBackImg/getBackImg")
    Flowable<BaseResponse<EssenceSelectRoomEntity>> getEssenceSelectRoom(@Query("type") int type);

    @GET("/usermic/voiceMic/changeMicVoice")
    Flowable<BaseResponse> changeMicVoice(@Query("rid") int rid, @Query("mute") int mute);

    @GET("/room/RoomCharmRank/getRoomCharmRank")
    Flowable<BaseResponse<CharmListEntity>> getRoomCharmRank(@Query("rid") int rid, @Query("page") int page, @Query("size") int size);

    @GET("/room/roomBackImg/delUserBack")
    Flowable<BaseResponse> delUserBack(@Query("back_id") String back_id);

    /**
     * micNum is an int and always sent, while rid is a String that is omitted when null.
     */
    @FormUrlEncoded
    @POST("/game/grapHatGame/setHeartBeatGuest")
    Flowable<BaseResponse> setHeartBeatGuest(@Field("rid") String rid, @Field("micNum") int micNum);

    @GET("/room/trueLove/getCharmRank")
    Flowable<BaseResponse<CharmRankingEntity>> getCharmRank();

    @GET("/room/roomVipSeat/getVipSeat")
    Flowable<BaseResponse<RoomVipSeatEntity>> getVipSeat(@Query("rid") int rid);

    @GET("/usermic/voiceMic/applyKickMic")
    Flowable<BaseResponse> applyKickMic(@Query("rid") int rid, @Query("uid") int uid);

    @GET("/room/RoomCharmRank/getRoomCharmRankMonth")
    Flowable<BaseResponse<CharmListEntity>> getRoomCharmRankMonth(@Query("rid") int rid, @Query("page") int page, @Query("size") int size);

    @FormUrlEncoded
    @POST("/anchorExcitation/strikeTask/getTaskList")
    Flowable<BaseResponse<AnchorChatNewUserHeaderEntity>> getTaskList(@Field("uid") String uid);

    @GET("/common/appResource/getAnimation")
    Flowable<BaseResponse<HeartResultSvgaEntity>> getHeartSvga();

    /**
     * Only rid is sent; the reply carries no typed payload, so getVipSeat is how callers read the
     * seat back.
     */
    @GET("/room/roomVipSeat/setVipSeat")
    Flowable<BaseResponse> setVipSeat(@Query("rid") int rid);

    @GET("/usermic/voiceMic/reaponseMute")
    Flowable<BaseResponse> responseMute(@Query("rid") int rid, @Query("type") int type);

    /**
     * Same path as operateMicState, but with int type and an extra uid for acting on another
     * user's mic.
     */
    @GET("/usermic/voiceMic/operateUserMic")
    Flowable<BaseResponse> operateUserMic(@Query("rid") int rid, @Query("uid") int uid, @Query("type") int type);

    @FormUrlEncoded
    @POST("/anchorExcitation/strikeTask/receiveTaskReward")
    Flowable<BaseResponse> receiveTaskReward(@Field("task_id") String taskId);

    /**
     * The chat type goes as an int form field beside a String rid.
     */
    @FormUrlEncoded
    @POST( "/room/roomSet/setRoomChatType" )
    Flowable<BaseResponse> setRoomChatType(@Field( "rid" ) String roomId,
                                    @Field( "chat_type" ) int chat_type);

    @FormUrlEncoded  
    @POST( "/room/roomLock/setRoomLock" )
    Flowable<BaseResponse> setRoomLock(@Field("rid") String roomId,
                                @Field("pass") String password);   //  锁房 房间添加密码

    /**
     * Needs only rid. setRoomLock and verifyRoomLock both send rid with a pass field in the form
     * body.
     */
    @FormUrlEncoded  
    @POST( "/room/roomLock/unsetRoomLock" )
    Flowable<BaseResponse> unsetRoomLock(@Field("rid") String roomId);

    /**
     * The password travels in the POST body, not the URL.
     */
    @FormUrlEncoded  
    @POST( "/room/roomLock/verifyRoomLock" )
    Flowable<BaseResponse> verifyRoomLock(@Field("rid") String roomId,@Field("pass") String password);

    @FormUrlEncoded
    @POST("/anchorExcitation/strikeUser/delUserHitchhike")
    Flowable<BaseResponse> delUserHitchhike(@Field("hitchhike_id") String hitchhikeId);

    @FormUrlEncoded
    @POST("/gift/redPack/getRedPackInfo")
    Flowable<BaseResponse<RedPackDetail>> getRedPackInfo(@Field("red_pack_id") String red_pack_id, @Field("rid") int rid);

    @GET("/room/trueLove/getGuardCard")
    Flowable<BaseResponse<GuardCardEntity>> getGuardCard();

    /**
     * Unlike downMic, this parses its payload as a P2PMsgBodyEntity.
     */
    @GET("/usermic/voiceMic/applyDownMic")
    Flowable<BaseResponse<P2PMsgBodyEntity>> applyDownMic(@Query("rid") int rid);

    /**
     * GET with rid and dstuid on the path that reportUser posts a form to.
     */
    @GET("/ucenter/reportBlack/reportUser")
    Flowable<BaseResponse> reportUserInRoom(@Query("rid") int rid, @Query("dstuid") int dstuid);

    /**
     * All three values are primitive ints, so type, rid and dstuid are always present.
     */
    @GET("/room/roomRight/banSpeak")
    Flowable<BaseResponse> banSpeak(@Query("type") int type, @Query("rid") int rid, @Query("dstuid") int dstuid);

    @GET("/ucenter/follow/getFollowStatus")
    Flowable<BaseResponse<FollowStateEntity>> getFollowStatus(@Query("followuid") String followuid);

    @GET("/room/roomManage/getManagerList")
    Flowable<BaseResponse<List<MyManagerEntity>>> getManagerList(@Query("page") int page);

    @GET("/room/roomManage/cancleRoomManager")
    Flowable<BaseResponse> cancelRoomManager(@Query("manage_uid") int manageUid, @Query("rid") int rid);

    /**
     * lockMic targets a single num, while lockAllMic sends only rid; both parse into
     * LockMicResultEntity.
     */
    @GET("/usermic/voiceMic/lockMic")
    Flowable<BaseResponse<LockMicResultEntity>> lockMic(@Query("rid") int rid, @Query("num") int num, @Query("type") int type);

    /**
     * Takes rid as a String, as getApplyList does, while most mic calls take an int rid.
     */
    @GET(" /usermic/voiceMic/getMicList")
    Flowable<BaseResponse<MicListEntity>> getMicList(@Query("rid") String rid);

    @GET("/room/roomBackImg/getRoomBack")
    Flowable<BaseResponse<RoomCurrBgEntity>> getRoomBack(@Query("rid") int rid);

    @GET("/room/roomManage/cancleRoomManager")
    Flowable<BaseResponse> removeRoomManager(@Query("manage_uid") int manageUid, @Query("rid") int rid);

    /**
     * The page size goes out as pagesize, whereas getRecommendMusicList sends pageSize, so the
     * query names differ in case between the two.
     */
    @GET("/usermic/voiceMic/getRoomUser")
    Flowable<BaseResponse<OnLineUserInfoEntity>> getRoomUser(@Query("rid") int rid, @Query("pagesize") int pageSize, @Query("page") int page);

    @GET("/usermic/voiceMic/applyList")
    Flowable<BaseResponse<ApplyMicEntity>> getApplyList(@Query("rid") String rid);

    /**
     * A read sent as a form POST, with rid in the body.
     */
    @FormUrlEncoded
    @POST("/room/roomManage/getRoomManageInfo")
    Flowable<BaseResponse<RoomManageInfoEntity>> getRoomManageInfo(@Field("rid") int rid);

    @GET("/usermic/voiceMic/setRoomAutoMic")
    Flowable<BaseResponse> setRoomAutoMic(@Query("status") int status, @Query("rid") int rid);

    @GET("/ucenter/follow/addFollow")
    Flowable<BaseResponse> followUser(@Query("followuid") String followuid);

    @GET("/ucenter/follow/mutualFollowList")
    Flowable<BaseResponse<RoomManagerInvateEntity>> getMutualFollowList(@Query("page") int page);

    @GET("/music/musicList/recommendMusicList")
    Flowable<BaseResponse<List<OnlineMusicEntity>>> getRecommendMusicList(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/ucenter/follow/cancleFollow")
    Flowable<BaseResponse> cancelFollow(@Query("followuid") String followuid);

    @GET("/usermic/voiceMic/lockAllMic")
    Flowable<BaseResponse<LockMicResultEntity>> lockAllMic(@Query("rid") int rid);

    /**
     * type and tid are always sent as form fields, since both are primitives.
     */
    @FormUrlEncoded
    @POST("/gift/giftList/useCoupon")
    Flowable<BaseResponse<UseCouponEntity>> useCoupon(@Field("type") int type, @Field("tid") int tid);

    /**
     * rid is a String here, matching enterRoom, so the same converted id can be passed to both.
     */
    @GET("/room/roomLive/leaveRoom")
    Flowable<BaseResponse> leaveRoom(@Query("rid") String rid);

    @FormUrlEncoded
    @POST("/gift/redPack/getRoomRedPackList")
    Flowable<BaseResponse<RoomRedPackEntity>> getRoomRedPackList(@Field("rid") int rid);

    /**
     * uid is omitted from the query when null, so the request then carries no parameters.
     */
    @GET("/room/trueLove/getTrueLoveInfo")
    Flowable<BaseResponse<TrueLoveInfoEntity>> getTrueLoveInfo(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("/game/guessriddle/getGuessData")
    Flowable<BaseResponse<GuessDataEntity>> getGuessData(@Field("rid") int rid);

    @GET("/room/trueLove/taskList")
    Flowable<BaseResponse<TrueLoveTaskEntity>> getTrueLoveTaskList(@Query("uid") String uid);

    @GET("/activity/roompk/getPkData")
    Flowable<BaseResponse<SpringSportEntity>> getPkData(@Query("rid") int rid);

    /**
     * Returns only the envelope; rid is a String and is dropped when null.
     */
    @GET("/room/roomLive/shareSock")
    Flowable<BaseResponse> shareSock(@Query("rid") String rid);

    @GET("/dynamic/dynamicList/getUserPreviewList")
    Flowable<BaseResponse<UserInfoDynamicDataEntity>> getUserPreviewList(@Query("uid") String uid);

    /**
     * Returns a plain list of GiftPreviewEntity for one userid, while getMyWall returns a paged
     * GiftWallListEntity.
     */
    @GET("/gift/giftWall/getUserViewList")
    Flowable<BaseResponse<List<GiftPreviewEntity>>> getUserViewList(@Query("userid") String userid);

    @GET("/game/common/getDartsData")
    Flowable<BaseResponse<GameStatusEntity>> getDartsData(@Query("rid") String rid);

    /**
     * Parsed into PkTime; rid is a String, like the other team war calls that send rid as a
     * String.
     */
    @GET("/game/teamWarGame/getTeamfightDown")
    Flowable<BaseResponse<PkTime>> getTeamfightDown(@Query("rid") String rid);

    /**
     * Parsed as RoomInfoEntity, the same type enterRoom returns, so the result reuses that model
     * for its rank data.
     */
    @GET("/room/roomLive/getCurrGiftRanks")
    Flowable<BaseResponse<RoomInfoEntity>> getCurrGiftRanks(@Query("rid") String rid);

    // footer
    @GET("/game/common/getGameList")
    Flowable<BaseResponse<List<GameInfoEntity>>> getGameList(@Query("rid") int rid);
    // music: a token for a song's upload (the file key it may write)
    @GET("/music/uploadMusic/getUploadToken")
    Flowable<BaseResponse<List<com.normemex.voice.common.data.model.QiniuTokenEntity>>> getMusicUploadToken(@Query("suffix") String suffix);
}
