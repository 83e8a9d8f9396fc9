package com.normemex.voice.common.utils.im;

import com.normemex.voice.common.data.model.BaseResponse;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The private-message service (in place of Tencent IM, served by the app's server). */
public interface ImApi {
    @FormUrlEncoded
    @POST("/im/send")
    Flowable<BaseResponse<Object>> send(@Field("to") String to, @Field("text") String text);

    @GET("/im/messages")
    Flowable<BaseResponse<List<ImMessage>>> messages(@Query("peer") String peer);

    @GET("/im/conversations")
    Flowable<BaseResponse<List<ImMessage>>> conversations();

    /** One message; in the conversation list, the last one with a user (uid, nickname). */
    class ImMessage {
        public String from;
        public String uid;
        public String nickname;
        public String text;
    }
}
