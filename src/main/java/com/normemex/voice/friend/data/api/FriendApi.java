/*
 * Retrofit declarations of find-friends' server calls; each returns a Flowable of BaseResponse
 * whose data is the typed payload, and FriendRepository subscribes to them. The POSTs are
 * form-encoded, so their @Field values go in the body, while the GETs send @Query values in the
 * URL. Each path starts with a slash, so Retrofit resolves it from the host of the base URL and
 * drops any path the base URL carries.
 */
package com.normemex.voice.friend.data.api;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FindFriendListEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.friend.data.model.FriendInfo;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FriendApi {

    /** Other users' voice cards, page from 0. */
    @GET("/chara/userSound/getSoundList")
    Flowable<BaseResponse<List<FindFriendListEntity>>> getFriendList(@Query("page") int page, @Query("pagesize") int pagesize);

    /** type 1: like. */
    @FormUrlEncoded
    @POST("/chara/userSound/likeUser")
    Flowable<BaseResponse<Object>> likeFriend(@Field("uid") int uid, @Field("type") int type);

    /**
     * Takes no parameters; the repository posts the card it returns on FRIEND_INFO.
     */
    @GET("/chara/friend/getFriendInfo")
    Flowable<BaseResponse<FriendInfo>> getFriendInfo();

    /** Sets an uploaded file as the user's voice. */
    @FormUrlEncoded
    @POST("/chara/userSound/saveUserSound")
    Flowable<BaseResponse<UserInfoVoiceEntity>> saveUserSound(@Field("sound_url") String soundUrl, @Field("duration") int duration);
}
