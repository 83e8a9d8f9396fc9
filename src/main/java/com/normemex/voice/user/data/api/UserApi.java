/*
 * Declares the user module's HTTP endpoints as a Retrofit service interface, and UserBaseViewModel
 * builds its implementation through ApiClient.getInstance().create. Retrofit turns each annotated
 * method into one request. Methods marked @FormUrlEncoded send their @Field values as a form body,
 * while the other methods put their @Query values in the URL, and Retrofit leaves out any
 * parameter whose argument is null. Every method except downloadFile wraps its result in
 * BaseResponse inside a Flowable; with Retrofit's RxJava adapter, nothing is sent until
 * subscription, and each new subscription sends the request again. Paths that start with a slash
 * resolve against the host root of the base URL, while the few without one, such as
 * ucenter/user/getBalance, resolve against the base URL's own path.
 */
package com.normemex.voice.user.data.api;

import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.BlackStatusEntity;
import com.normemex.voice.common.data.model.BuyTrueLoveEntity;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.MessageCount;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.data.model.RankListBean;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.data.model.UploadFileEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.model.UserInfoEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.user.data.model.ActivityCenterEntity;
import com.normemex.voice.user.data.model.AlbumBean;
import com.normemex.voice.user.data.model.AppInfoEntity;
import com.normemex.voice.user.data.model.AutoGetDefaultResponseEntity;
import com.normemex.voice.user.data.model.BlackLisEntity;
import com.normemex.voice.user.data.model.DefaultTopicEntity;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.data.model.DressCategory;
import com.normemex.voice.user.data.model.DynamicCommEntity;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.DynamicPraiseEntity;
import com.normemex.voice.user.data.model.EaseCodeEntity;
import com.normemex.voice.user.data.model.FollowListBean;
import com.normemex.voice.user.data.model.FollowState;
import com.normemex.voice.user.data.model.HomeViewerEntity;
import com.normemex.voice.user.data.model.LabelListEntity;
import com.normemex.voice.user.data.model.MineDressCategory;
import com.normemex.voice.user.data.model.MineDressedBean;
import com.normemex.voice.user.data.model.MutualFollowEntity;
import com.normemex.voice.user.data.model.MyPackageBean;
import com.normemex.voice.user.data.model.MyRoomEntity;
import com.normemex.voice.user.data.model.NewDressBean;
import com.normemex.voice.user.data.model.NobleBuyDialogEntity;
import com.normemex.voice.user.data.model.OrderData;
import com.normemex.voice.user.data.model.PrologueBean;
import com.normemex.voice.user.data.model.RoomManagerEntity;
import com.normemex.voice.user.data.model.ScoreProtectEntity;
import com.normemex.voice.user.data.model.StoreTip;
import com.normemex.voice.user.data.model.TaskDataEntity;
import com.normemex.voice.user.data.model.TopicDetailEntity;
import com.normemex.voice.user.data.model.UserDressInfo;
import com.normemex.voice.user.data.model.UserLabelListEntity;
import com.normemex.voice.user.data.model.UserNobleInfoEntity;
import com.normemex.voice.user.data.model.UserResBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UserApi {

    @FormUrlEncoded
    @POST("/ucenter/user/setPrologue")
    Flowable<BaseResponse> updatePrologue(@Field("prologue") String prologue);


    /**
     * Takes no arguments, so every request is the same except for whatever the shared client adds.
     * The Flowable is cold, so each subscription sends a new logout request. Subscribing twice,
     * for example from a retry or a second observer, hits the endpoint twice. The result is the
     * untyped BaseResponse wrapper, with no data model.
     */
    @GET("/oAuth/regLogin/loginOut")
    Flowable<BaseResponse> logout();

    /**
     * nid is a primitive int, so it is always sent. Zero goes out as nid=0 and is never dropped
     * the way a null would be. getNoblePrice and activeNoble take the same nid query key, so a
     * caller can pass the same value to all three. For example, getScoreProtect(3) requests
     * /ucenter/userNoble/scoreProtect?nid=3 and parses the body into a ScoreProtectEntity.
     */
    @GET("/ucenter/userNoble/scoreProtect")
    Flowable<BaseResponse<ScoreProtectEntity>> getScoreProtect(@Query("nid") int nid);

    @FormUrlEncoded
    @Headers({"url_name:pay"})
    @POST("/mobile/pay/createOrder")
    Flowable<BaseResponse<OrderData>> createOrder(@Field("amount") int amount, @Field("type") int type);

    /**
     * 商店 type 为 1是坐骑 2是装扮 3是徽章
     */
    @GET("/gift/dressupShop/getAllList")
    Flowable<BaseResponse<DressCategory>> getAllDressList(@Query("type") int type,
                                                   @Query("page") int page, @Query("pagesize") int size);

    /**
     * Same request as getAllDressList plus a category query, and its results parse into the same
     * DressCategory model that getAvailableDressList also uses. All four parameters are ints, so
     * none can be omitted, and page 0 is sent literally as page=0. The size argument goes out
     * under the key pagesize. For example, getStockDressList(2, 5, 1, 20) requests
     * ?type=2&category=5&page=1&pagesize=20.
     */
    @GET("/gift/dressupShop/getStockList")
    Flowable<BaseResponse<DressCategory>> getStockDressList(@Query("type") int type, @Query("category") int category,
                                                     @Query("page") int page, @Query("pagesize") int size);

    /**
     * Sends eight query parameters on a GET. Seven are ints and always appear in the URL; userid
     * is a String and is dropped when null. Because the seven ints sit next to each other,
     * swapping arguments such as money and day still compiles and sends wrong values without any
     * error. Callers must follow the declared order nid, deduce, money, type, day, os, useScore,
     * userid. The reply uses the same OrderData model as the createOrder methods.
     */
    @GET("/ucenter/userNoble/activeNoble")
    Flowable<BaseResponse<OrderData>> activeNoble(@Query("nid") int nid, @Query("deduce") int deduce,
                                           @Query("money") int money, @Query("type") int type,
                                           @Query("day") int day, @Query("os") int os,
                                           @Query("useScore") int useScore, @Query("userid") String userid);

    /**
     * touid is a boxed Integer, unlike the other numeric fields. When it is null, Retrofit leaves
     * it out of the body, while type, subid and os are always sent. For example, addComment(1, 42,
     * null, 0, "hi") posts type=1&subid=42&os=0&content=hi. Form encoding URL-encodes content, so
     * text with spaces or symbols does not need escaping by the caller. A null content is also
     * dropped. The result carries only the BaseResponse wrapper.
     */
    @FormUrlEncoded
    @POST("/dynamic/comment/addComment")
    Flowable<BaseResponse> addComment(@Field("type") int type, @Field("subid") int subid, @Field("touid") Integer touid,
                               @Field("os") int os, @Field("content") String content);

    /**
     * Posts to the same path, with the same url_name:pay header, as createOrder, and adds a String
     * subtype field. If subtype is null, Retrofit omits it, and the request body is then identical
     * to createOrder(amount, type). For example, createOrderWithSubtype(600, 1, null) and
     * createOrder(600, 1) both post amount=600&type=1. The result is parsed into OrderData, like
     * createOrder's.
     */
    @FormUrlEncoded
    @Headers({"url_name:pay"})
    @POST("/mobile/pay/createOrder")
    Flowable<BaseResponse<OrderData>> createOrderWithSubtype(@Field("amount") int amount, @Field("type") int type, @Field("subtype") String subtype);

    /**
     * 加载动态评论内容
     */
    @GET("/dynamic/comment/getDynamicCommentList")
    Flowable<BaseResponse<List<DynamicCommEntity>>> getDynamicCommentList(@Query("page") int page, @Query("id") long endId);

    /**
     * 删除动态评论内容
     *
     * @param type : type = 1：动态删除
     *             type = 2：话题删除
     *             type = 3：声音
     *             type = 4：相册封面
     *             type = 5: 广播
     */
    @GET("/dynamic/comment/delComment")
    Flowable<BaseResponse> deleteComment(@Query("type") int type, @Query("id") String id);


    /**
     * 动态详情
     */
    @GET("/dynamic/dynamicAction/dynamicDetail")
    Flowable<BaseResponse<DynamicEntity>> getDynamicDetail(@Query("dynamic_id") long dynamicId);


    /**
     * 增加点赞
     *
     * @param praise_id：需要点赞那条内容的id
     * @param type：1：动态点赞
     *              2：话题点赞
     *              3：声音点赞
     *              5：广播点赞
     */
    @GET("/dynamic/praise/addPraise")
    Flowable<BaseResponse<DynamicPraiseEntity>> addPraise(@Query("praise_id") long praise_id, @Query("type") int type);

    /**
     * 加关注(单向关注、双向好友)
     */
    @GET("/ucenter/follow/addFollow")
    Flowable<BaseResponse<FollowState>> addFollow(@Query("followuid") String followuid);


    /**
     * 获取七牛的token
     *
     * @param suffix （文件格式 如：png、jpg）
     *               用户头像上传（*必须填写 type = 1）
     *               系统通知上传  (type = 2)
     *               广播封面上传  （type = 3）
     */
    @GET("/common/uploadImage/getImageUploadToken")
    Flowable<BaseResponse<List<QiniuTokenEntity>>> getImageUploadToken(@Query("suffix") String suffix, @Query("type") int type);

    /**
     * 上传相册文件 获取七牛的token
     *
     * @param suffix （文件格式 如：png、jpg）
     */
    @GET("/dynamic/photo/uploadAlbumToken")
    Flowable<BaseResponse<List<QiniuTokenEntity>>> getAlbumUploadToken(@Query("suffix") String suffix, @Query("token") String token);

    /**
     * 上传的视频，获取存储空间标识
     */
    @GET("/dynamic/video/getUploadToken")
    Flowable<BaseResponse<List<QiniuTokenEntity>>> getVideoUploadToken(@Query("name") String name, @Query("desc") String desc,
                                                                @Query("time") int time);

    /**
     * 发布动态
     *
     * @param content        动态参与内容
     * @param photo          图片信息
     * @param type           动态类型： 1-- 普通动态（文本，多图片）  2--视频动态（视频） 7--语音动态
     * @param os             0--android  1--ioS  3--PC
     * @param customizeTopic 自定义话题内容
     */
    @FormUrlEncoded
    @POST("/dynamic/dynamicAction/addDynamic")
    Flowable<BaseResponse> addDynamic(@Field("content") String content, @Field("photo") String photo,
                               @Field("type") int type, @Field("os") int os, @Field("customize_topic") String customizeTopic,
                               @Field("choose_topic") String chooseTopic);

    /**
     * 绑定手机号
     */
    @GET("/ucenter/mobileVerify/bindingMobile")
    Flowable<BaseResponse> bindMobile(@Query("mobile") String username, @Query("code") String code, @Query("type") String type);


    /**
     * 获取话题动态内容
     *
     * @param topic_id：  话题ID
     * @param page        : page = 0 （初始加载默认为0 不填）     page = 790 (790== 790这条的id)
     */
    @GET("/dynamic/topic/getTopicDynamicList")
    Flowable<BaseResponse<List<DynamicEntity>>> getTopicDynamicList(@Query("topic_id") String topic_id, @Query("filter_type") String filter_type, @Query("filter_id") String filter_id, @Query("page") int page);


    /**
     * 发送登录验证码
     */
    @GET("/common/message/msgLoginSend")
    Flowable<BaseResponse<MessageCount>> sendLoginMessage(@Query("sid") String sid, @Query("mobile") String mobile, @Query("os") String os, @Query("validate") String validate);

    /**
     * 修改密码接口
     * pwd1：新密码          pwd2：确认密码
     */
    @FormUrlEncoded
    @POST("/oAuth/userVerify/changePassword")
    Flowable<BaseResponse> changePassword(@Field("mobile") String mobile, @Field("code") String code,
                                   @Field("oldpassword") String oldpassword, @Field("pwd1") String pwd1, @Field("pwd2") String pwd2);


    /**
     * 修改自动回复
     * 是否忽略文字（1是 0否） type=1
     * 是否忽略图片（1是 0否） type=2
     * 文字回复自定义内容
     * 图片回复自定义图片
     */
    @FormUrlEncoded
    @POST("/ucenter/autoResponse/modifyAutoResponseInfo")
    Flowable<BaseResponse> modifyAutoResponseInfo(@Field("type") String type, @Field("response_text") String responseText, @Field("response_image") String responseImage,
                                           @Field("response_third") String responseThird, @Field("status") String status, @Field("is_deltext") String is_deltext, @Field("is_delimage") String is_delimage);


    /**
     * Posts twelve form fields that are all Strings, so the compiler cannot catch arguments passed
     * in the wrong position. Swapping android_id and oaid, for instance, sends each value under
     * the other's key. Callers must keep the declared order: mobile, icode, cid, shuMeiDeviceId,
     * android_id, oaid, mac, imei, mid, validate, channel, sub_channel. Every null argument is
     * left out of the body instead of being sent empty. The last argument is sent as subchannel.
     * The reply parses into UserEntity, the same model that loginThird, passLogin and getUserInfo
     * return.
     */
    @FormUrlEncoded
    @POST("/oAuth/regLogin/login")
    Flowable<BaseResponse<UserEntity>> login(@Field("mobile") String mobile, @Field("icode") String icode, @Field("cid") String cid,
                                      @Field("shuMeiDeviceId") String shuMeiDeviceId, @Field("android_id") String android_id,
                                      @Field("oaid") String oaid, @Field("mac") String mac, @Field("imei") String imei,
                                      @Field("mid") String mid, @Field("validate") String validate, @Field("channel") String channel,
                                      @Field("subchannel") String sub_channel);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("/oAuth/thirdLogin/index")
    Flowable<BaseResponse<UserEntity>> loginThird(@Field("openid") String openid, @Field("unionid") String unionid, @Field("source") String source,
                                           @Field("cid") String cid, @Field("channel") String channel, @Field("accesstoken") String accesstoken,
                                           @Field("nickname") String nickname, @Field("shuMeiDeviceId") String shuMeiDeviceId,
                                           @Field("android_id") String android_id, @Field("oaid") String oaid, @Field("mac") String mac,
                                           @Field("imei") String imei, @Field("mid") String mid, @Field("subchannel") String sub_channel);


    /**
     * 上传图片
     */
    @Multipart
    @POST("/common/uploadImage/uploadPhoto")
    Flowable<BaseResponse<List<UploadFileEntity>>> uploadPhoto(@Query("img_path") String img_path, @PartMap Map<String, RequestBody> map);


    /**
     * 设置个人信息接口
     */
    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    Flowable<BaseResponse> updateUserInfo(@FieldMap Map<String, Object> map);


    /**
     * 获取余额
     */
    @GET("ucenter/user/getBalance")
    Flowable<BaseResponse<BalanceData>> getBalance();


    /**
     * 隐身
     *
     * @param is_stealth (0-- 隐身
     *                   1--取消隐身)
     */

    @GET("/ucenter/userNoble/setStealth")
    Flowable<BaseResponse> setStealth(@Query("is_stealth") int is_stealth);

    /**
     * @param type 上传类型 为1  上传属于语聊房语音水印上传
     */
    @GET("/chara/userSound/getUploadUserSoundToken")
    Flowable<BaseResponse<List<QiniuTokenEntity>>> getUploadUserSoundToken(@Query("type") int type, @Query("is_sync") int is_sync);

    /**
     * 获取可购买列表
     */
    @GET("/gift/dressupShop/getAvailableList")
    Flowable<BaseResponse<DressCategory>> getAvailableDressList(@Query("type") int type,
                                                         @Query("page") int page, @Query("pagesize") int size);


    /**
     * 动态置顶
     */
    @GET("/dynamic/dynamicAction/setDynamicSticky")
    Flowable<BaseResponse> setDynamicSticky(@Query("dynamic_id") long dynamic_id);


    /**
     * 取消点赞
     *
     * @param praise_id：需要取消点赞那条内容的id
     * @param type：1：动态点赞
     *              2：话题点赞
     *              3：声音点赞
     *              5：广播点赞
     */
    @GET("/dynamic/praise/cancelPraise")
    Flowable<BaseResponse<DynamicPraiseEntity>> cancelPraise(@Query("praise_id") long praise_id, @Query("type") int type);

    /**
     * 取消关注
     */
    @GET("/ucenter/follow/cancleFollow")
    Flowable<BaseResponse> cancelFollow(@Query("followuid") String followuid);


    /**
     * 取消管理接口
     *
     * @param manage_uid ：需要取消的管理ID
     */
    @GET("/room/roomManage/cancleRoomManager")
    Flowable<BaseResponse> cancelRoomManager(@Query("manage_uid") String manage_uid, @Query("rid") int roomid);


    /**
     * 获取七牛的token
     *
     * @param suffix （文件格式 如：png、jpg）
     *               自动回复（*必须填写 type = a）
     *               系统通知上传  (type = b)
     */
    @GET("/ucenter/autoResponse/getAutoResponseUploadToken")
    Flowable<BaseResponse<List<QiniuTokenEntity>>> getAutoResponseUploadToken(@Query("suffix") String suffix, @Query("type") String type);

    /**
     * 发送绑定手机验证码
     */
    @GET("/common/message/msgBindingSend")
    Flowable<BaseResponse> bindMobileMessage(@Query("mobile") String mobile, @Query("os") String os, @Query("validate") String validate);

    /**
     * 重置密码接口
     */
    @FormUrlEncoded
    @POST("/oAuth/userVerify/resetPWD")
    Flowable<BaseResponse> resetPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("pwd1") String pwd1, @Field("pwd2") String pwd2);

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("/oAuth/regLogin/passlogin")
    Flowable<BaseResponse<UserEntity>> passLogin(@Field("imei") String imei, @Field("mobile") String mobile,
                                          @Field("password") String password, @Field("cid") String cid,
                                          @Field("shuMeiDeviceId") String shuMeiDeviceId);


    /**
     * 更新用户信息接口
     */
    @FormUrlEncoded
    @POST("/ucenter/user/updateUserInfo")
    Flowable<BaseResponse> updateUserProfile(@Field("nickname") String username, @Field("address") String location,
                                      @Field("province") String province, @Field("city") String city, @Field("sex") String sex,
                                      @Field("birthday") String birthday, @Field("headimage") String headimage);

    /**
     * 管理列表
     */
    @GET("room/roomManage/getManagerList")
    Flowable<BaseResponse<List<RoomManagerEntity>>> getManagerList();

    /**
     * 获取关注的动态列表
     */
    @GET("/dynamic/dynamicList/dynamicFollow")
    Flowable<BaseResponse<List<DynamicEntity>>> getDynamicFollowList(@Query("page") int page);

    /**
     * 获取用户返回包裹列表
     */
    @GET("/ucenter/userPackage/getMyPackage")
    Flowable<BaseResponse<List<MyPackageBean>>> getMyPackage(@Query("cid") int cid, @Query("page") int page);


    /**
     * 取消动态置顶
     */
    @GET("/dynamic/dynamicAction/cancleDynamicSticky")
    Flowable<BaseResponse> cancelDynamicSticky(@Query("dynamic_id") long dynamic_id);


    /**
     * 关注列表
     */
    @GET("/ucenter/follow/followList")
    Flowable<BaseResponse<FollowListBean>> getFollowList(@Query("page") String page);

    /**
     * 设置真爱榜展示类型
     *
     * @param type: 1、我送出的 2、我收到的
     */
    @GET("/room/trueLove/setRepresent")
    Flowable<BaseResponse> setRepresent(@Query("uid") String uid, @Query("type") int type);

    /**
     * 发送修改密码验证码
     */
    @FormUrlEncoded
    @POST("/common/message/msgPassWordSend")
    Flowable<BaseResponse> sendPasswordMessage(@Field("mobile") String mobile, @Field("validate") String validate);

    /**
     * 第三方登录绑定手机接口
     */
    @FormUrlEncoded
    @POST("/ucenter/mobileVerify/bindingMobileThird")
    Flowable<BaseResponse> bindMobileThird(@Field("source") String source,
                                    @Field("accesstoken") String token,
                                    @Field("type") String codeType
    );


    /**
     * 获取我的真爱榜列表
     */
    @GET("/room/trueLove/myTrueLoveList")
    Flowable<BaseResponse<List<RankListBean>>> getMyTrueLoveList();

    /**
     * 获取服务器动态列表【精选】
     */
    @GET("/dynamic/dynamicList/dynamicIndex")
    Flowable<BaseResponse<List<DynamicEntity>>> getDynamicIndex(@Query("page") int page);

    /**
     * 删除动态列表
     */
    @FormUrlEncoded
    @POST("/dynamic/dynamicAction/delDynamic")
    Flowable<BaseResponse> deleteDynamic(@Field("dynamic_id") long dynamic_id);


    /**
     * 获取用户基本信息
     * 除个性签名外其他字段同登录信息一致；
     */
    @GET("/ucenter/user/getUserInfo")
    Flowable<BaseResponse<UserEntity>> getUserInfo(@Query("uid") String uid);

    /**
     * 真爱榜排行榜
     */
    @GET("/room/trueLove/fansRankList")
    Flowable<BaseResponse<TrueLoveListEntity>> getFansRankList(@Query("uid") String uid, @Query("page") int page);

    /**
     * 绑定手机接口
     */
    @GET("/ucenter/user/bindingMobile")
    Flowable<BaseResponse> bindMobileByCode(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * 第三方登录手机号状态查询接口
     */
    @FormUrlEncoded
    @POST("/ucenter/mobileVerify/getMobileStatusThird")
    Flowable<BaseResponse> getMobileStatusThird(@Field("source") String source,
                                         @Field("accesstoken") String token,
                                         @Field("type") String codeType
    );


    /**
     * 动态页默认话题按钮话题 + 话题边框选择按钮
     */
    @GET("/dynamic/topic/getDefaultTopic")
    Flowable<BaseResponse<DefaultTopicEntity>> getDefaultTopic();

    /**
     * 关注话题列表
     *
     * @param page (持续向下多加载的时候，传递当前多加载的页数)
     */
    @GET("/dynamic/topicFollow/getFollowTopicList")
    Flowable<BaseResponse<List<TopicDetailEntity>>> getFollowTopicList(@Query("page") int page);

    /**
     * 获取主页访问数及最后访问者
     */
    @GET("/dynamic/access/getAccessUserCount")
    Flowable<BaseResponse<HomeViewerEntity>> getAccessUserCount(@Query("uid") long uid);


    /**
     * 用户中心数据
     */
    @GET("/ucenter/user/getCenterInfo")
    Flowable<BaseResponse<UserInfoEntity>> getCenterInfo(@Query("uid") String uid);


    /**
     * 搜索话题
     *
     * @param page （页数）
     */
    @GET("/dynamic/topic/search")
    Flowable<BaseResponse<List<TopicDetailEntity>>> searchTopic(@Query("key") String key, @Query("page") int page);


    /**
     * 获取app更新
     */
    @GET("/common/appInfo/appVersion")
    Flowable<BaseResponse<AppInfoEntity>> getAppVersion(@Query("channel") String channel, @Query("os") String os);

    /**
     * 激活徽章
     */
    @GET("/ucenter/dress/activeBadge")
    Flowable<BaseResponse> activeBadge(@Query("badge1") String badge1, @Query("badge2") String badge2, @Query("badge3") String badge3);


    /**
     * 获取话题推荐列表
     */
    @GET("/dynamic/topic/getRecommendTopicList")
    Flowable<BaseResponse<List<TopicDetailEntity>>> getRecommendTopicList();


    /**
     * 获取发布动态推荐话题
     *
     * @param page (持续向下多加载的时候，传递当前多加载的页数)
     */
    @GET("/dynamic/topic/getRecommendTopicPreviewList")
    Flowable<BaseResponse<List<TopicDetailEntity>>> getRecommendTopicPreviewList(@Query("page") int page);

    /**
     * 根据用户id访问user
     */
    @GET("/dynamic/access/accessUser")
    Flowable<BaseResponse> accessUser(@Query("uid") long uid);

    /**
     * 获取自动回复内容
     */
    @GET("/ucenter/autoResponse/getAutoResponseInfo")
    Flowable<BaseResponse<AutoGetDefaultResponseEntity>> getAutoResponseInfo(@Query("type") String type);


    /**
     * 移除新加入话题
     *
     * @param topic_id 移除话题的ID
     * @param is_all   是否一键移除  0 = false  1= true
     */
    @FormUrlEncoded
    @POST("/dynamic/topic/delUserNewAddList")
    Flowable<BaseResponse> deleteNewAddTopicList(@Field("topic_id") String topic_id, @Field("is_all") int is_all);


    /**
     * 修改头衔
     * title（头衔）
     */
    @GET("/room/trueLove/editFanTitle")
    Flowable<BaseResponse> editFanTitle(@Query("uid") String uid, @Query("title") String title);


    /**
     * 获取用户标签列表
     */
    @GET("/chara/userLabel/getLabelList")
    Flowable<BaseResponse<List<LabelListEntity>>> getLabelList();

    /**
     * 访问主页列表
     */
    @GET("/dynamic/access/getAccessUserList")
    Flowable<BaseResponse<List<HomeViewerEntity>>> getAccessUserList(@Query("page") int page);


    /**
     * 获取用户标签详情
     */
    @GET("/chara/userLabel/getUserLabelList")
    Flowable<BaseResponse<List<UserLabelListEntity>>> getUserLabelList(@Query("uid") long uid);


    /**
     * 下载文件
     */
    @Streaming
    @GET
    Flowable<ResponseBody> downloadFile(@Url String url);

    /**
     * 获取用户动态列表
     *
     * @param uid  要获取的用户id
     * @param page （页数）
     */
    @GET("/dynamic/dynamicList/getUserDynamicList")
    Flowable<BaseResponse<List<DynamicEntity>>> getUserDynamicList(@Query("uid") String uid, @Query("page") int page);


    /**
     * 校验房间锁
     *
     * @param rid：      房间ID
     * @param password： 锁密码
     */
    @FormUrlEncoded
    @POST("/room/roomLock/verifyRoomLock")
    Flowable<BaseResponse> verifyRoomLock(@Field("rid") String rid, @Field("pass") String password);

    /**
     * 获取 EaseCode 状态
     */
    @GET("/common/appInfo/getNetEaseCodeStatus")
    Flowable<BaseResponse<EaseCodeEntity>> getNetEaseCodeStatus();

    /**
     * 获取最新到货装扮
     */
    @GET("/gift/dressupShop/getNew")
    Flowable<BaseResponse<List<DressBean>>> getNewDress(@Query("type") int type);

    /**
     * 效验支付状态
     */
    @FormUrlEncoded
    @Headers({"url_name:pay"})
    @POST("/mobile/pay/checkOrder")
    Flowable<BaseResponse<BalanceData>> checkOrder(@Field("orderid") String orderid);

    /**
     * （加入)取消黑名单接口
     *
     * @param type ：1加入黑名单, 2取消黑名单
     */
    @GET("/ucenter/reportBlack/setBlack")
    Flowable<BaseResponse<BlackStatusEntity>> setBlack(@Query("uid") String uid, @Query("type") int type);

    /**
     * 查询手机号状态
     */
    @GET("ucenter/mobileVerify/getMobileStatus")
    Flowable<BaseResponse> getMobileStatus(@Query("mobile") String mobile, @Query("type") String type);

    /**
     * 黑名单列表
     */
    @GET("/ucenter/reportBlack/getUserBlackList")
    Flowable<BaseResponse<List<BlackLisEntity>>> getUserBlackList();

    /**
     * 获取推荐装扮(装扮商店首页)
     */
    @GET("/gift/dressupShop/getRecommond")
    Flowable<BaseResponse<List<DressBean>>> getRecommendDress(@Query("type") int type);

    /**
     * 支付失败
     */
    @GET("/ucenter/userNoble/payFail")
    Flowable<BaseResponse> payFail(@Query("orderid") String orderid);

    /**
     * 获取用户装扮列表
     */
    @GET("/ucenter/dress/getUserDressType")
    Flowable<BaseResponse<List<UserResBean.ResBean>>> getUserDressType(@Query("uid") String userId,
                                                                @Query("type") int type);

    /**
     * 购买徽章
     */
    @GET("/gift/dressupShop/buyBadge")
    Flowable<BaseResponse> buyBadge(@Query("dstuid") String dstuid, @Query("badgeid") String badgeid);

    /**
     * 装扮商店首页
     */
    @GET("/gift/dressupShop/index")
    Flowable<BaseResponse<StoreTip>> getDressShopIndex();


    /**
     * 互相关注列表
     */
    @GET("/ucenter/follow/mutualFollowList")
    Flowable<BaseResponse<MutualFollowEntity>> getMutualFollowList(@Query("page") int page);

    /**
     * 获取真爱值详情
     *
     * @param uid：为空时
     *                自己的真爱榜
     *               不为空时       别人的真爱榜
     */
    @GET("/room/trueLove/getTrueLoveInfo")
    Flowable<BaseResponse<TrueLoveInfoEntity>> getTrueLoveInfo(@Query("uid") String uid);

    /**
     * 购买相框
     */
    @GET("/gift/dressupShop/buyFrame")
    Flowable<BaseResponse> buyFrame(@Query("dstuid") String dstuid, @Query("frameid") String frameid);

    /**
     * （我的装扮用户信息列表）
     */
    @GET("/ucenter/dress/getUserDress")
    Flowable<BaseResponse<MineDressedBean>> getUserDress();


    /**
     * 个人装扮首页
     * type 为 1是坐骑 2是装扮 3是装饰
     */
    @GET("/ucenter/dress/index")
    Flowable<BaseResponse<MineDressCategory>> getDressIndex(@Query("type") int type);

    /**
     * 购买真爱值
     */
    @GET("/room/trueLove/buyTrueLove")
    Flowable<BaseResponse<BuyTrueLoveEntity>> buyTrueLove(@Query("uid") String uid);

    /**
     * 购买座驾
     */
    @GET("/gift/dressupShop/buyCar")
    Flowable<BaseResponse> buyCar(@Query("dstuid") String dstuid, @Query("carid") String carid);

    /**
     * 用户贵族列表
     */
    @GET("/ucenter/userNoble/getUserNobleList")
    Flowable<BaseResponse<UserNobleInfoEntity>> getUserNobleList();

    /**
     * 激活相框
     * frameid:相框ID
     */
    @GET("/ucenter/dress/activeFrame")
    Flowable<BaseResponse> activeFrame(@Query("frameid") int frameid);

    /**
     * 查询是否锁房
     */
    @FormUrlEncoded
    @POST("/room/roomLock/getIsLock")
    Flowable<BaseResponse<LockStatusEntity>> getIsLock(@Field("rid") String rid);

    @FormUrlEncoded
    @POST("/ucenter/reportBlack/userFeedBack")
    Flowable<BaseResponse<List<CustomerServiceEntity>>> userFeedBack(@Field("user_qq") String user_qq,@Field("back_content") String back_content);


    /**
     * 联系客服
     */
    @GET("/common/appConf/getCustomerService")
    Flowable<BaseResponse<List<CustomerServiceEntity>>> getCustomerService();

    /**
     * 激活座驾
     * carid:座驾ID
     */
    @GET("/ucenter/dress/activeCar")
    Flowable<BaseResponse> activeCar(@Query("carid") int carid);

    /**
     * 关注话题
     *
     * @param topic_id 关注的话题ID
     */
    @GET("/dynamic/topicFollow/sendFollowTopic")
    Flowable<BaseResponse> sendFollowTopic(@Query("topic_id") String topic_id);

    /**
     * 官方信息
     */
    @GET("common/appConf/getOfficialData")
    Flowable<BaseResponse<CustomerServiceEntity>> getOfficialData();

    /**
     * 贵族购买面板数据
     */
    @GET("/ucenter/userNoble/noblePrice")
    Flowable<BaseResponse<NobleBuyDialogEntity>> getNoblePrice(@Query("nid") int nid);

    /**
     * 取消关注话题
     *
     * @param topic_id 取消话题的ID
     */
    @GET("/dynamic/topicFollow/cancleFollowTopic")
    Flowable<BaseResponse> cancelFollowTopic(@Query("topic_id") String topic_id);

    /**
     * 我的房间
     */
    @GET("/ucenter/userRoom/getMyRoom")
    Flowable<BaseResponse<List<MyRoomEntity>>> getMyRoom();

    /**
     * 删除相册中的图片
     *
     * @param photo_id ：图片ID
     */
    @GET("/ucenter/userAlbum/delPhoto")
    Flowable<BaseResponse> deletePhoto(@Query("photo_id") int photo_id);

    /**
     * 获取任意话题详情
     *
     * @param topic_id 获取话题ID
     */
    @GET("/dynamic/topic/getTopicInfo")
    Flowable<BaseResponse<TopicDetailEntity>> getTopicInfo(@Query("topic_id") String topic_id);

    /**
     * 获取活动列表
     */
    @GET("/activity/activityList/getActList")
    Flowable<BaseResponse<List<ActivityCenterEntity>>> getActivityList();

    /**
     * 获取新加入话题列表
     */
    @FormUrlEncoded
    @POST("/dynamic/topic/getUserNewAddList")
    Flowable<BaseResponse<List<TopicDetailEntity>>> getUserNewAddTopicList(@Field("topic_id") String topic_id);

    /**
     * 获取个人序言
     */
    @GET("/ucenter/user/getPrologue")
    Flowable<BaseResponse<PrologueBean>> getPrologue();

    /**
     * 获取上传相册文件 七牛的token
     *
     * @param suffix （文件格式 如：png、jpg）
     */
    @GET("/dynamic/photo/getUploadToken")
    Flowable<BaseResponse<List<QiniuTokenEntity>>> getPhotoUploadToken(@Query("suffix") String suffix);

    /**
     * 获取任务列表
     */
    @GET("/task/taskCenter/getTaskList")
    Flowable<BaseResponse<TaskDataEntity>> getTaskList();

    /**
     * 修改用户标签
     *
     * @param label_ids： 修改标签的id
     */
    @GET("/chara/userLabel/updateUserLabel")
    Flowable<BaseResponse> updateUserLabel(@Query("label_ids") String label_ids);

    /**
     * 获取用户语音签名
     */
    @GET("/chara/userSound/getUserSound")
    Flowable<BaseResponse<UserInfoVoiceEntity>> getUserSound(@Query("uid") String uid);

    /**
     * 获取推荐头像
     *
     * @param sex : 1男
     *            2女
     */
    @GET("/ucenter/user/getRecommendHeadImage")
    Flowable<BaseResponse<List<String>>> getRecommendHeadImage(@Query("sex") String sex);

    /**
     * 获取新的装扮信息
     */
    @GET("/ucenter/dress/getUserNewDress")
    Flowable<BaseResponse<NewDressBean>> getUserNewDress(@Query("token") String token);

    /**
     * 粉丝列表
     */
    @GET("/ucenter/follow/fansList")
    Flowable<BaseResponse<FollowListBean>> getFansList(@Query("page") String page);

    /**
     * 好友列表
     */
    @GET("/ucenter/follow/mutualFollowList")
    Flowable<BaseResponse<FollowListBean>> getMutualFollowPage(@Query("page") String page);

    /**
     * 绑定code
     *
     * @param code：注册时的邀请码
     */
    @GET("/task/taskCenter/bindCode")
    Flowable<BaseResponse> bindCode(@Query("code") String code);


    /**
     * 获取用户相册信息
     *
     * @param uid : 用户ID
     */
    @GET("/ucenter/userAlbum/getUserPhoto")
    Flowable<BaseResponse<List<AlbumBean>>> getUserPhotos(@Query("uid") String uid);

    /**
     * 获取用户使用的 marquee(跑马灯)和 msg_box(消息框)
     *
     * @param uid 用户ID
     */
    @GET("/ucenter/dress/getDressIntro")
    Flowable<BaseResponse<UserDressInfo>> getDressIntro(@Query("uid") String uid);
}
