/*
 * Declares the Retrofit GET endpoints the splash screen reads. Each method returns a Flowable of
 * BaseResponse whose data type matches that answer, from the app config to a user profile.
 */
package com.normemex.voice.ui.splash;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.data.model.AdvertiseEntity;
import com.normemex.voice.data.model.AppConfEntity;
import com.normemex.voice.data.model.RoomStatusEntity;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** What the splash loads. */
public interface SplashApi {

    /**
     * The leading slash makes Retrofit resolve every path here from the host root, so any path
     * segment of the base URL is dropped.
     */
    @GET("/common/appConf/getAppConf")
    Flowable<BaseResponse<AppConfEntity>> getAppConf();

    @GET("/common/advert/getStartAd")
    Flowable<BaseResponse<List<AdvertiseEntity>>> getStartAd();

    @GET("/common/appConf/getCustomerService")
    Flowable<BaseResponse<List<CustomerServiceEntity>>> getCustomerService();

    @GET("/room/room/getRoomStatus")
    Flowable<BaseResponse<RoomStatusEntity>> getRoomStatus(@Query("rid") int rid);

    @GET("/common/appInfo/appVersion")
    Flowable<BaseResponse<Object>> getAppVersion(@Query("channel") String channel, @Query("os") String os);

    @GET("/ucenter/user/getUserInfo")
    Flowable<BaseResponse<UserEntity>> getUserInfo(@Query("uid") String uid);
}
