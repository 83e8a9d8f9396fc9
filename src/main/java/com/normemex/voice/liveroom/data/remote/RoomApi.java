/*
 * Declares Retrofit GET calls that each return an RxJava Flowable of BaseResponse, typed with a
 * data class where one is given and raw elsewhere. Every argument travels as a query parameter,
 * and each path starts with a slash, so Retrofit resolves it against the base URL's host.
 */
package com.normemex.voice.liveroom.data.remote;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/** The room service's calls (RoomLiveManager), under the names it uses; the endpoints are LiveRoomApi's. */
public interface RoomApi {

    @GET("/usermic/voiceMic/applyDownMic")
    Flowable<BaseResponse<P2PMsgBodyEntity>> applyDownMic(@Query("rid") int rid);

    /**
     * This uses the same path as applyDownMic but sends type instead of rid, so the server gets a
     * different query on the same endpoint.
     */
    @GET("/usermic/voiceMic/applyDownMic")
    Flowable<BaseResponse<P2PMsgBodyEntity>> applyDownMicByType(@Query("type") int type);

    /**
     * Retrofit leaves out any String query whose value is null; the int parameters are always
     * sent.
     */
    @GET("/usermic/liveMic/live")
    Flowable<BaseResponse> live(@Query("type") int type, @Query("str") String sign, @Query("rid") int rid,
                                          @Query("uid") int uid, @Query("location") String location,
                                          @Query("province") String province);

    @GET("/usermic/voiceMic/downMic")
    Flowable<BaseResponse> downMic(@Query("rid") int rid, @Query("type") int type);

    @GET("/usermic/voiceMic/upmic")
    Flowable<BaseResponse> upMic(@Query("rid") int rid, @Query("type") int type);

    @GET("/usermic/voiceMic/reaponseMute")
    Flowable<BaseResponse> responseMute(@Query("rid") int rid, @Query("type") int type);

    /**
     * rid is a String here and in getRoomInfo but an int in the other calls.
     */
    @GET("/room/roomLive/leaveRoom")
    Flowable<BaseResponse> leaveRoom(@Query("rid") String rid);

    @GET("/room/roomLive/getRoomToken")
    Flowable<BaseResponse<RoomInfoEntity>> getRoomInfo(@Query("rid") String rid);

    @GET("/usermic/liveMic/heartLive")
    Flowable<BaseResponse> floatHeartbeat(@Query("str") String str, @Query("rid") int rid, @Query("uid") int uid);
}
