/*
 * Wraps the user-side server calls of the app and hands each result back by posting it under an
 * event key instead of returning it. Most methods take a request from the inherited userApi, pass
 * it through RxSchedulers.applySchedulers, subscribe an ApiObserver and register the subscription
 * with addDisposable. The observer checks the answer's code for 200 and then posts data, a flag,
 * the whole answer, null or nothing, which differs from method to method. Uploads run in two
 * steps: a token request to the server, then QiniuUploader with that key and token. uploadPhotos
 * shares three fields across its callbacks, and several methods read or update
 * AppConfig.currentUser().
 */
package com.normemex.voice.user.data.source;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qiniu.android.http.ResponseInfo;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.local.AccountManager;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.im.ImClient;
import com.normemex.voice.common.data.model.BlackStatusEntity;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.data.model.RankListBean;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.model.UserInfoEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.common.network.callback.ApiCallback;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.user.manager.ListUploadCallback;
import com.normemex.voice.user.manager.UploadCallback;
import com.normemex.voice.user.manager.UploadUrlCallback;
import com.normemex.voice.user.manager.QiniuUploader;
import com.normemex.voice.user.manager.EventKeys;
import com.normemex.voice.user.manager.FileDownloader;
import com.normemex.voice.user.manager.download.ApkWriter;
import com.normemex.voice.user.data.UserBaseViewModel;
import com.normemex.voice.user.data.model.ActivityCenterEntity;
import com.normemex.voice.user.data.model.AlbumBean;
import com.normemex.voice.user.data.model.AppInfoEntity;
import com.normemex.voice.user.data.model.AutoGetDefaultResponseEntity;
import com.normemex.voice.user.data.model.BlackLisEntity;
import com.normemex.voice.user.data.model.DressBean;
import com.normemex.voice.user.data.model.DressCategory;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.DynamicPraiseEntity;
import com.normemex.voice.user.data.model.FollowState;
import com.normemex.voice.user.data.model.InformUpdateDataEntity;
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
import com.normemex.voice.user.data.model.UserNobleInfoEntity;
import com.normemex.voice.user.data.model.UserResBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * userApi, addDisposable, postEvent and postEventByKey are used here without being declared, so
 * they come through UserBaseViewModel. No method returns a result. Outcomes arrive on an event
 * key, either passed in or fixed as in bindInviteCode, or on a callback in downloadApk and
 * loadAppInfo. updatePrologue and accessUser post nothing.
 */
public class MineRepository extends UserBaseViewModel {

    /**
     * Counters for uploadPhotos. They are instance fields because the per-photo callbacks run
     * after uploadPhotos returns. Each call to uploadPhotos starts them afresh.
     */
    int photoCount = 0;
    int uploadedCount = 0;

    /**
     * Cleared by the first per-photo callback that reports failure, and tested by the token loop
     * in uploadPhotos before it starts each upload. uploadPhotos sets it back to true on every
     * call, so a failure from an earlier batch does not block a new one.
     */
    boolean uploadActive = true;


    /**
     * Loads the user with id userId and posts the UserEntity, or null for a non-200 answer or a
     * failed request. Unlike most methods it posts through LiveBus.get() directly. On 200 the data
     * also goes to cacheUserEntity, which replaces the stored current user only when the uids
     * match, so loading someone else's profile leaves the signed-in user unchanged.
     */
    public void loadUserEntity(String userId, String event) {
        addDisposable(userApi.getUserInfo(userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {

                    // Defers to the base handling and posts nothing itself.
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserEntity> entity) {
                        // Success means an answer object whose own code is 200. Every other code
                        // takes the else branch and is reported as null, the same value a failed
                        // request gives, so a listener cannot tell the two apart.
                        if (entity != null && entity.getCode() == 200) {
                            // The null check only guards the cache step; a 200 answer without data
                            // still posts null on the next line.
                            if (entity.getData() != null)
                                cacheUserEntity(entity.getData());
                            LiveBus.get().post(event, entity.getData());
                        } else {
                            LiveBus.get().post(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        LiveBus.get().post(event, null);
                    }
                }));
    }


    /**
     * Loads the center info for userId and posts the UserInfoEntity, or null for a non-200 answer
     * or a failed request. Unlike loadUserEntity, nothing is cached.
     */
    public void loadUserInfo(String userId, String event) {
        addDisposable(userApi.getCenterInfo(userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserInfoEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfoEntity> entity) {
                        if (entity != null && entity.getCode() == 200) {
                            LiveBus.get().post(event, entity.getData());
                        } else {
                            LiveBus.get().post(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        LiveBus.get().post(event, null);
                    }
                }));
    }

    /**
     * Posts the UserNobleInfoEntity from getUserNobleList, which takes no id, or null for a
     * non-200 answer or a failed request.
     */
    public void loadNobleInfo(String event) {
        addDisposable(userApi.getUserNobleList()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserNobleInfoEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserNobleInfoEntity> entity) {
                        if (entity != null && entity.getCode() == 200) {
                            UserNobleInfoEntity data = entity.getData();
                            postEvent(event, entity.getData());
                        } else {
                            postEvent(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(event, null);
                    }
                }));
    }


    /**
     * id is forwarded to getNoblePrice. The NobleBuyDialogEntity is posted on 200, and null is
     * posted otherwise.
     */
    public void loadNobleBuyDialog(String event, int id) {
        addDisposable(userApi.getNoblePrice(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<NobleBuyDialogEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<NobleBuyDialogEntity> entity) {
                        if (entity != null && entity.getCode() == 200) {
                            NobleBuyDialogEntity data = entity.getData();
                            postEvent(event, entity.getData());
                        } else {
                            postEvent(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(event, null);
                    }
                }));
    }

    /**
     * Sends all eight values to userApi.activeNoble in the order received. On 200 it posts the
     * OrderData, and a non-200 answer posts null.
     */
    public void activeNoble(int nid, int deduce, int money, int type, int day, int os, int useScore, String userid, String event) {
        addDisposable(userApi.activeNoble(nid, deduce, money, type, day, os, useScore, userid)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<OrderData>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderData> entity) {
                        if (entity != null && entity.getCode() == 200) {

                            postEvent(event, entity.getData());
                        } else {
                            postEvent(event, null);
                        }
                    }

                    // A failed request only shows msg and posts nothing, so a listener on event
                    // hears only about answers that arrived.
                    @Override
                    public void onFailure(String msg, int code) {
                        ToastUtils.show(msg);
                    }
                }));
    }


    /**
     * Reports orderId to the server through payFail. On 200 the posted value is the answer's
     * message, a String, rather than data or a flag; any other outcome posts null.
     */
    public void payFail(String event, String orderId) {
        addDisposable(userApi.payFail(orderId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {
                        if (entity != null && entity.getCode() == 200) {

                            postEvent(event, entity.getMessage());
                        } else {
                            postEvent(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(event, null);
                    }
                }));
    }


    /**
     * Posts the whole BaseResponse, so the listener reads getCode and getMessage itself instead of
     * receiving only the data.
     */
    public void loadScoreProtect(String event, int id) {
        addDisposable(userApi.getScoreProtect(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<ScoreProtectEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ScoreProtectEntity> entity) {

                        postEvent(event, entity);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A failed request is turned into a BaseResponse that carries the
                        // failure's code and message, so success and failure reach the listener in
                        // one shape. Example: a failure with code 500 and message m posts an
                        // answer whose getCode() is 500 and getMessage() is m.
                        BaseResponse<ScoreProtectEntity> entity = new BaseResponse<>();
                        entity.setCode(code);
                        entity.setMessage(msg);
                        postEvent(event, entity);
                    }
                }));
    }


    /**
     * isStealth is passed to the server as given. True is posted only for a 200 answer, and any
     * other answer posts false.
     */
    public void setStealth(String event, int isStealth) {
        addDisposable(userApi.setStealth(isStealth)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {
                        postEvent(event, entity != null && entity.getCode() == 200);
                    }

                    // A failed request posts false and also shows msg; the debug line only logs.
                    @Override
                    public void onFailure(String msg, int code) {
                        LogUtils.debug("fdfwwwwwmm" + msg);
                        postEvent(event, false);
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * type is forwarded to getAutoResponseInfo. The AutoGetDefaultResponseEntity is posted on 200,
     * and null is posted otherwise.
     */
    public void loadAutoResponseInfo(String event, String type) {
        addDisposable(userApi.getAutoResponseInfo(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<AutoGetDefaultResponseEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<AutoGetDefaultResponseEntity> entity) {
                        if (entity != null && entity.getCode() == 200) {
                            postEvent(event, entity.getData());
                        } else {
                            postEvent(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(event, null);
                    }
                }));
    }


    /**
     * Posts true only for a 200 answer and false for any other answer or a failed request. No
     * local account data is cleared in this method.
     */
    public void logout(String event) {
        addDisposable(userApi.logout()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        postEvent(event, entity != null && entity.getCode() == 200);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(event, false);
                    }
                }));
    }


    /**
     * Sends the profile fields. On 200 it mirrors only nickname and sex into AppConfig.currentUser()
     * and marks the profile complete with is_perfect 1. Province, city, dob, birthday and
     * headimage are sent but not copied locally. The current user must be set before a 200
     * answer arrives, because it is used without a check.
     */
    public void updateProfile(String nickname, String province, String city, String dob, String sex, String birthday, String headimage, String eventType) {
        addDisposable(userApi.updateUserProfile(nickname, province, city, dob, sex, birthday, headimage)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity != null && entity.getCode() == 200) {
                            AppConfig.currentUser().setNickname(nickname);
                            AppConfig.currentUser().setSex(sex);
                            AppConfig.currentUser().setIs_perfect(1);
                            // The three setters run before saveUser, so the saved copy already
                            // carries the new nickname, sex and is_perfect.
                            // AppConfig.currentUser() is looked up again on each line rather than
                            // kept in a local.
                            AccountManager.getInstance().saveUser(AppConfig.currentUser());

                            postEvent(eventType, true);
                        } else {
                            postEvent(eventType, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A failure shows msg and posts false, so the listener gets a Boolean from
                        // both onSuccess and onFailure.
                        ToastUtils.show(msg);
                        postEvent(eventType, false);
                    }
                }));
    }


    /**
     * First step of the avatar upload. It asks for one token for the extension jpg with the
     * literal upload type 1, not AppConfig.getUploadType() as uploadPhoto uses. Only the first
     * token in the list is used; it goes with filePath to uploadAvatar, which posts the url. A
     * non-200 answer, an empty token list or a failed request posts null on the same key.
     */
    public void fetchUploadToken(String filePath, String eventType) {
        addDisposable(userApi.getImageUploadToken("jpg", 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<QiniuTokenEntity>>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<QiniuTokenEntity>> entity) {
                        if (entity != null && entity.getCode() == 200) {
                            if (entity.getData() != null && entity.getData().size() > 0) {
                                QiniuTokenEntity token = entity.getData().get(0);
                                uploadAvatar(token.getToken(), token.getKey(), filePath, eventType);
                            } else {
                                postEvent(eventType, null);
                            }
                        } else {
                            postEvent(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(eventType, null);
                    }
                }));
    }


    /**
     * Uploads a batch of photos to Qiniu and posts one result on eventType. It first asks for one
     * token per photo extension, then pairs token i with the i-th named photo and starts the uploads.
     * Success is posted as true once every upload has reported success. A failed upload posts
     * false. If no usable extension is found, the method returns before any request and posts
     * nothing, so a listener waiting on eventType hears nothing.
     */
    public void uploadPhotos(List<Photo> files, String eventType) {
        // photoCount is the number of photos with a name, the ones that get a token below. It is
        // the number uploadedCount must reach before true is posted.
        List<Photo> named = new ArrayList<>();
        // These resets, and photoCount below, run before the early return, so even a call that
        // posts nothing clears the previous batch's counters and flag.
        uploadedCount = 0;
        uploadActive = true;
        StringBuilder builder = new StringBuilder();
        // Photos with an empty or null name are skipped entirely. They get no extension, no token
        // and no upload, and they are not counted in photoCount.
        for(Photo photo : files)
        {
            if (!TextUtils.isEmpty(photo.name)) {
                named.add(photo);
                // The extension is the text after the last dot, followed by a comma. Example:
                // a.b.png adds png. A name with no dot, such as photo, adds the whole name,
                // because lastIndexOf gives -1 and -1 + 1 is 0. Two photos x.jpg and y.png build
                // jpg,png, with a trailing comma.
                builder.append(photo.name.substring(photo.name.lastIndexOf(".") + 1)).append(",");
            }
        }
        photoCount = named.size();
        String suffix = "";
        // Cuts the trailing comma, so jpg,png, (8 chars) becomes jpg,png. A length of 1 is left
        // alone. That happens when the only named photo ends in a dot, like x.: its extension is
        // empty, the builder holds just a comma, suffix stays empty, and the method returns below.
        if (builder.toString().length() > 1)
        {
            suffix = builder.toString().substring(0, builder.toString().length() - 1);
        }
        if (TextUtils.isEmpty(suffix))
        {
            return;
        }
        // One request covers the whole batch and carries the comma-joined extensions and
        // AppConfig.getUploadType(). The loop below pairs the answer's tokens with named by index.
        addDisposable(userApi.getImageUploadToken(suffix, AppConfig.getUploadType())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<QiniuTokenEntity>>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<QiniuTokenEntity>> entity) {
                        if (entity.getCode() == 200 && entity.getData() != null) {
                            // Token i is used for named.get(i). If more tokens come back than
                            // there are named photos, named.get(i) throws IndexOutOfBoundsException. If
                            // fewer come back, the extra photos are never started and
                            // uploadedCount cannot reach photoCount.
                            for(int i = 0; i < entity.getData().size(); i++){
                                Photo file = named.get(i);
                                QiniuTokenEntity token = entity.getData().get(i);
                                // Tested before each upload starts. If an earlier photo's callback
                                // has already cleared the flag, false is posted from here too and
                                // the remaining photos are not started.
                                if (!uploadActive)
                                {
                                    postEventByKey(eventType, false);
                                    break;
                                }
                                // key comes before token in this call. Each photo gets its own
                                // callback, and all of them update the repository's shared
                                // uploadedCount and uploadActive.
                                QiniuUploader.getInstance().upload(new File(file.path), token.getKey(), token.getToken(), new UploadCallback()
                                {
                                    @Override
                                    public void onResult(boolean isSuccess) {
                                        // success is posted once every photo has been uploaded
                                        if (isSuccess)
                                        {
                                            uploadedCount += 1;
                                            // Example: three named photos give photoCount 3, so
                                            // true is posted on the third successful callback, in
                                            // whatever order the three finish. If one fails, false
                                            // is posted, and true can no longer be reached,
                                            // because uploadedCount stops at 2.
                                            if (uploadedCount == photoCount)
                                                postEventByKey(eventType, true);
                                        }
                                        else
                                        {
                                            uploadActive = false;
                                            postEventByKey(eventType, false);
                                        }
                                    }

                                    @Override
                                    public void onResponse(ResponseInfo info, JSONObject response) {

                                        // Reads the integer status from the server's JSON only
                                        // when the transfer is OK. Status 0 and status 2 each show
                                        // a fixed message. Status 1 does nothing here, because
                                        // batch success is counted in onResult, and any other
                                        // value is silent. A missing or non-integer status throws
                                        // JSONException, which is caught and only printed.
                                        if (info.isOK()) {
                                            try {
                                                int code = response.getInt("status");
                                                switch (code) {
                                                    case 0:
                                                        ToastUtils.show("参数错误");
                                                        break;

                                                    case 1:

                                                        break;
                                                    case 2:
                                                        ToastUtils.show("上传图片违规");
                                                        break;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }


                                });
                            }
                        } else {
                            postEventByKey(eventType, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEventByKey(eventType, false);
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Uploads one file. Unlike uploadPhotos, true is posted from onResponse when the server's JSON
     * status is 1, while onResult only posts false when a transfer fails. A non-200 token answer
     * or an empty token list posts null rather than false, so a listener may receive true, false
     * or null.
     */
    public void uploadPhoto(String filePath, String eventType) {

      // Asks for one jpg token with AppConfig.getUploadType(); only the first token in the answer
      // is used.
      addDisposable(userApi.getImageUploadToken("jpg", AppConfig.getUploadType())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<QiniuTokenEntity>>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<QiniuTokenEntity>> entity) {
                        if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
                            if ( entity.getData().size() > 0) {
                                QiniuTokenEntity token = entity.getData().get(0);

                                QiniuUploader.getInstance().upload(new File(filePath), token.getKey(), token.getToken(), new UploadCallback()
                                {
                                    @Override
                                    public void onResult(boolean isSuccess) {
                                        if (!isSuccess)
                                        {

                                            postEventByKey(eventType, false);
                                        }

                                    }

                                    @Override
                                    public void onResponse(ResponseInfo info, JSONObject response) {

                                        if (info.isOK()) {
                                            try {
                                                int code = response.getInt("status");
                                                // Status 0 and status 2 show fixed messages and post
                                                // nothing, so for those answers a listener on
                                                // eventType hears nothing. Status 1 posts true.
                                                switch (code) {
                                                    case 0:
                                                        ToastUtils.show("参数错误");
                                                        break;

                                                    case 1:
                                                        postEventByKey(eventType, true);
                                                        break;
                                                    case 2:
                                                        ToastUtils.show("上传图片违规");
                                                        break;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }


                                });



                            } else {
                                postEvent(eventType, null);
                            }
                        } else {
                            postEvent(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A failed token request posts false, and shows msg when there is one.
                        postEventByKey(eventType, false);
                        if (!TextUtils.isEmpty(msg))
                        ToastUtils.show(msg);

                    }
                }));
    }


    /**
     * Works like fetchUploadToken but for an auto-response image. The token comes from
     * getAutoResponseUploadToken with the extension jpg and the caller's type, and the first token
     * goes to uploadFileList, which posts the uploader's list. Any failure before the upload posts
     * null.
     */
    public void uploadAutoResponseImage(String filePath, String eventType, String type) {
        addDisposable(userApi.getAutoResponseUploadToken("jpg", type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<QiniuTokenEntity>>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<QiniuTokenEntity>> entity) {
                        if (entity != null && entity.getCode() == 200) {
                            if (entity.getData() != null && entity.getData().size() > 0) {
                                QiniuTokenEntity token = entity.getData().get(0);
                                uploadFileList(token.getToken(), token.getKey(), filePath, eventType);
                            } else {
                                postEvent(eventType, null);
                            }
                        } else {
                            postEvent(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(eventType, null);
                    }
                }));
    }

    /**
     * Sends the auto-response fields as given. A 200 answer posts the event key string itself as
     * the value, and a non-200 answer posts null. A failed request shows msg, and posts false only
     * when msg is empty, so the listener sees a String, null or false.
     */
    public void modifyAutoResponseInfo(String event, String type, String responseText, String responseImage, String responseThird, String status, String isDelText, String isDelImage) {
        addDisposable(userApi.modifyAutoResponseInfo(type, responseText, responseImage, responseThird, status, isDelText, isDelImage)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity != null && entity.getCode() == 200) {
                            postEvent(event, event);
                        } else {
                            postEvent(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                        else
                            postEvent(event, false);
                    }
                }));
    }

    /**
     * Sends the options map unchanged. True is posted only on 200, and false for other answers. A
     * failed request shows msg when present and posts false only when msg is empty.
     */
    public void updateUserInfo(String event, HashMap<String, Object> options) {
        addDisposable(userApi.updateUserInfo(options)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        postEvent(event, entity != null && entity.getCode() == 200);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                        else
                            postEvent(event, false);
                    }
                }));
    }


    /**
     * Checks password for room rid. True is posted only for a 200 answer, and false for any other
     * answer or a failed request.
     */
    public void verifyRoomLock(String event, String rid, String password) {
        addDisposable(userApi.verifyRoomLock(rid, password)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        postEvent(event, entity != null && entity.getCode() == 200);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(event, false);
                    }
                }));
    }


    /**
     * Posts the RoomManagerEntity list from getManagerList, or null for a non-200 answer or a
     * failed request.
     */
    public void loadRoomManagers(String eventType) {
        addDisposable(userApi.getManagerList()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<RoomManagerEntity>>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RoomManagerEntity>> entity) {

                        if (entity != null && entity.getCode() == 200) {

                            postEvent(eventType, entity.getData());
                        } else {
                            postEvent(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(eventType, null);
                    }
                }));
    }


    /**
     * Sends manageUid with roomId to cancelRoomManager. The whole answer is posted on 200 and null
     * otherwise; a failed request only shows msg and posts nothing.
     */
    public void cancelRoomManager(String eventType, String manageUid, int roomId) {
        addDisposable(userApi.cancelRoomManager(manageUid, roomId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity != null && entity.getCode() == 200) {

                            postEvent(eventType, entity);
                        } else {
                            postEvent(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));
    }


    /**
     * Posts userId's TrueLoveInfoEntity on 200, and null for any other code. A failed request only
     * shows msg and posts nothing.
     */
    public void loadTrueLoveInfo(String eventType, String userId) {
        addDisposable(userApi.getTrueLoveInfo(userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<TrueLoveInfoEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<TrueLoveInfoEntity> entity) {

                        if (entity != null && entity.getCode() == 200) {

                            postEvent(eventType, entity.getData());
                        } else {
                            postEvent(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));
    }


    /**
     * page is forwarded as given. Posts the TrueLoveListEntity for uid on 200, and null for any
     * other code; a failure only shows msg.
     */
    public void loadFansRankList(String eventType, String uid, int page) {
        addDisposable(userApi.getFansRankList(uid, page)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<TrueLoveListEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<TrueLoveListEntity> entity) {

                        if (entity != null && entity.getCode() == 200) {

                            postEvent(eventType, entity.getData());
                        } else {
                            postEvent(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Takes no user id and posts the RankListBean list from getMyTrueLoveList on 200, or null for
     * any other code; failures only show msg.
     */
    public void loadMyTrueLoveList(String eventType) {
        addDisposable(userApi.getMyTrueLoveList()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<RankListBean>>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RankListBean>> entity) {

                        if (entity != null && entity.getCode() == 200) {

                            postEvent(eventType, entity.getData());
                        } else {
                            postEvent(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Sends title for uid. On 200 the whole answer is posted, and null otherwise; a failed request
     * posts nothing.
     */
    public void editFanTitle(String eventType, String uid, String title) {
        addDisposable(userApi.editFanTitle(uid, title)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity != null && entity.getCode() == 200) {

                            postEvent(eventType, entity);
                        } else {
                            postEvent(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * On 200 it shows the server's message when there is one, then posts the answer's data. The
     * data is typed Object here, because the answer is a raw BaseResponse. A non-200 answer posts
     * null.
     */
    public void buyTrueLove(String eventType, String uid) {
        addDisposable(userApi.buyTrueLove(uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity != null && entity.getCode() == 200) {
                            if (!TextUtils.isEmpty(entity.getMessage()))
                                ToastUtils.show(entity.getMessage());
                            postEvent(eventType, entity.getData());
                        } else {
                            postEvent(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));
    }


    /**
     * type is forwarded with uid, and results are handled the same way as in editFanTitle.
     */
    public void setRepresent(String eventType, String uid, int type) {
        addDisposable(userApi.setRepresent(uid, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity != null && entity.getCode() == 200) {

                            postEvent(eventType, entity);
                        } else {
                            postEvent(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Uploads the avatar file and posts the returned url on eventType whether or not the upload
     * succeeded. On success, the current user gets the url as headimage. The current user must be
     * non-null by then, because it is used without a check.
     */
    private void uploadAvatar(String token, String key, String filePath, String eventType) {
        QiniuUploader.getInstance().uploadForUrl(new File(filePath), key, token, new UploadUrlCallback() {
            @Override
            public void onResult(boolean isSuccess, String url) {
                if (isSuccess)
                    AppConfig.currentUser().setHeadimage(url);
                postEvent(eventType, url);
            }
        });
    }


    /**
     * Posts the list from the uploader's callback whether or not the upload succeeded. The two Log
     * lines only record the outcome under the devlog tag, so a listener receives the list but not
     * the success flag.
     */
    private void uploadFileList(String token, String key, String filePath, String eventType) {
        QiniuUploader.getInstance().uploadForList(new File(filePath), key, token, new ListUploadCallback() {
            @Override
            public void onResult(boolean isSuccess, List list) {
                if (isSuccess) {
                    Log.e("devlog", "ttt");
                } else {
                    Log.e("devlog", "fff");
                }
                postEvent(eventType, list);
            }
        });
    }


    /**
     * Sends the same request as loadAppInfo with no callback, so the result goes out only on
     * eventType.
     */
    public void loadAppInfoDefault(String eventType) {
        loadAppInfo(eventType, null);
    }


    /**
     * Downloads url through FileDownloader. A successful HTTP response is handed, still open, to a
     * new ApkWriter, which writes it into the app's external Pictures directory and reports
     * through callback. An IOException or a non-success status calls callback.onComplete(null)
     * instead. Only the non-success branch closes the response here.
     */
    public void downloadApk(String url, Context context, ApkWriter.DownloadCallback callback) {
        FileDownloader.getInstance().download(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onComplete(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    ApkWriter writer = new ApkWriter();
                    writer.setCallback(callback);
                    // The file name is fixed, so every download writes to the same path in that
                    // directory.
                    writer.execute(new File(cacheDir, "fanqie.apk"), response);

                } else {
                    response.close();
                    callback.onComplete(null);
                }
            }
        });
    }

    /**
     * Replaces the stored user only when someone is signed in, data is non-null and both uids are
     * equal. Example: loading uid 42 while signed in as uid 7 returns here and changes nothing.
     */
    private void cacheUserEntity(UserEntity data) {
        if (AppConfig.currentUser() == null || data == null || !TextUtils.equals(data.getUid(), AppConfig.currentUser().getUid())) {
            return;
        }
        // Before the swap, is_perfect and token are copied from the current user into data, so
        // these two fields keep their local values. Without this step, the stored user would take
        // whatever the fetched entity holds for them.
        data.setIs_perfect(AppConfig.currentUser().getIs_perfect());
        data.setToken(AppConfig.currentUser().getToken());
        AppConfig.setUserEntity(data);
    }


    /**
     * Requests version info with AppConfig.channel and the literal "1". Each outcome is posted on
     * eventType first and then passed to callback when it is non-null. On 200 that is the
     * AppInfoEntity, other codes give a fixed error text, and a failed request gives msg.
     */
    public void loadAppInfo(String eventType, ApiCallback<AppInfoEntity> callback) {
        addDisposable(userApi.getAppVersion(AppConfig.channel, "1")
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<AppInfoEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<AppInfoEntity> entity) {

                        if (entity != null && entity.getCode() == 200) {

                            postEvent(eventType, entity.getData());
                            if (callback != null)
                                callback.onSuccess(entity.getData());
                        } else {
                            postEvent(eventType, null);
                            if (callback != null)
                                callback.onError("服务器数据异常！");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(eventType, null);
                        if (callback != null)
                            callback.onError(msg);
                    }
                }));
    }

    /**
     * Posts userid's UserInfoVoiceEntity on 200, and null for any other code. A failed request
     * only shows msg.
     */
    public void loadUserInfoVoice(String userid, String eventType) {
        addDisposable(userApi.getUserSound(userid)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserInfoVoiceEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfoVoiceEntity> entity) {

                        if (entity != null && entity.getCode() == 200) {
                            postEventByKey(eventType, entity.getData());
                        } else {
                            postEventByKey(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * Praises dynamic id, with position sent to the server along with it. On 200 the result goes
     * to eventType, and an update with flag 1 goes on DYNAMIC_UPDATE, so any screen listening
     * there can refresh that dynamic. A failure shows msg and posts null.
     */
    public void praiseDynamic(long id, final int position, String eventType) {
        addDisposable(userApi.addPraise(id, position)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<DynamicPraiseEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<DynamicPraiseEntity> entity) {

                        if (entity != null && entity.getCode() == 200) {
                            postEventByKey(eventType, entity.getData());
                            postFollowUpdate(1, id + "");
                        } else {
                            postEventByKey(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                        postEventByKey(eventType, null);
                    }
                }));
    }

    /**
     * Mirrors praiseDynamic, but uses cancelPraise and posts flag 0 on DYNAMIC_UPDATE.
     */
    public void unpraiseDynamic(long id, final int position, String eventType) {

        addDisposable(userApi.cancelPraise(id, position)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<DynamicPraiseEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<DynamicPraiseEntity> entity) {

                        if (entity != null && entity.getCode() == 200) {
                            postEventByKey(eventType, entity.getData());
                            postFollowUpdate(0, id + "");
                        } else {
                            postEventByKey(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                        postEventByKey(eventType, null);
                    }
                }));
    }


    /**
     * Builds the DYNAMIC_UPDATE message from the dynamic id as a String and from type, which is
     * stored through setIsFollow. praiseDynamic passes 1 and unpraiseDynamic passes 0. It posts
     * through LiveBus on a fixed key, separate from the caller's key.
     */
    private void postFollowUpdate(int type, String id) {
        InformUpdateDataEntity informUpdateDataEntity = new InformUpdateDataEntity();
        informUpdateDataEntity.setDynamicId(id + "");
        informUpdateDataEntity.setIsFollow(type);
        LiveBus.get().post(EventKeys.DYNAMIC_UPDATE, informUpdateDataEntity);
    }


    /**
     * Posts the whole answer on 200, and null for any other code; a failed request also posts
     * null. cancelDynamicSticky and deleteDynamic below follow the same pattern.
     */
    public void setDynamicSticky(long id, String eventType) {
        addDisposable(userApi.setDynamicSticky(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity != null && entity.getCode() == 200) {
                            postEventByKey(eventType, entity);
                        } else {
                            postEventByKey(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEventByKey(eventType, null);
                    }
                }));
    }


    public void cancelDynamicSticky(long id, String eventType) {
        addDisposable(userApi.cancelDynamicSticky(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity != null && entity.getCode() == 200) {
                            postEventByKey(eventType, entity);
                        } else {
                            postEventByKey(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEventByKey(eventType, null);
                    }
                }));
    }


    /**
     * Deletes dynamic id. No DYNAMIC_UPDATE message is sent here, so only the caller's key hears
     * the result.
     */
    public void deleteDynamic(long id, String eventType) {
        addDisposable(userApi.deleteDynamic(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity != null && entity.getCode() == 200) {
                            postEventByKey(eventType, entity);
                        } else {
                            postEventByKey(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEventByKey(eventType, null);
                    }
                }));
    }


    /**
     * Sends type for userId. On 200 it shows the server's message, if any, and posts the
     * BlackStatusEntity. A non-200 answer posts nothing and a failed request only shows msg, so
     * the listener hears only successes.
     */
    public void setBlack(String userId, int type, String eventType) {
        addDisposable(userApi.setBlack(userId, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<BlackStatusEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtils.debug("onNoNetWork---");
                    }

                    @Override
                    public void onSuccess(BaseResponse<BlackStatusEntity> entity) {

                        if (entity != null && entity.getCode() == 200) {
                            if (!TextUtils.isEmpty(entity.getMessage()))
                                ToastUtils.show(entity.getMessage());
                            postEventByKey(eventType, entity.getData());
                            LogUtils.debug("onSuccess---");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));
    }


    /**
     * Posts the list without checking the answer's code, so a non-200 answer posts whatever data
     * it carries. A failed request posts null.
     */
    public void loadBlackList(String eventType) {
        addDisposable(userApi.getUserBlackList()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<BlackLisEntity>>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtils.debug("onNoNetWork---");
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<BlackLisEntity>> entity) {
                        postEventByKey(eventType, entity.getData());
                        LogUtils.debug("onSuccess---");
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEventByKey(eventType, null);
                    }
                }));
    }

    /**
     * Posts the StoreTip on 200 only. Like most of the dress-shop loaders below, it does not
     * override onNoNetWork. It posts nothing for non-200 answers, and failures only show msg.
     */
    public void loadStoreTip(String eventType) {
        addDisposable(userApi.getDressShopIndex()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<StoreTip>>() {


                    @Override
                    public void onSuccess(BaseResponse<StoreTip> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * type is forwarded, and the recommended DressBean list is posted on 200 only.
     */
    public void loadRecommendDress(int type, String eventType) {
        addDisposable(userApi.getRecommendDress(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<DressBean>>>() {


                    @Override
                    public void onSuccess(BaseResponse<List<DressBean>> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * Has the same shape as loadRecommendDress, but calls getNewDress.
     */
    public void loadNewArrivalDress(int type, String eventType) {
        addDisposable(userApi.getNewDress(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<DressBean>>>() {


                    @Override
                    public void onSuccess(BaseResponse<List<DressBean>> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * Requests page page of type with a fixed page size of 30, and posts the DressCategory on 200
     * only.
     */
    public void loadAllDressList(int type, int page, String eventType) {
        addDisposable(userApi.getAllDressList(type, page, 30)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<DressCategory>>() {


                    @Override
                    public void onSuccess(BaseResponse<DressCategory> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * Requests a page of 30 items, the same page size as loadAllDressList.
     */
    public void loadAvailableDressList(int type, int page, String eventType) {
        addDisposable(userApi.getAvailableDressList(type, page, 30)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<DressCategory>>() {


                    @Override
                    public void onSuccess(BaseResponse<DressCategory> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * Posts the MutualFollowEntity for touserId on 200; nothing is posted otherwise.
     */
    public void loadMutualFollow(int touserId, String eventType) {
        addDisposable(userApi.getMutualFollowList(touserId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<MutualFollowEntity>>() {


                    @Override
                    public void onSuccess(BaseResponse<MutualFollowEntity> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * Posts true on 200 and nothing otherwise. Unlike buyCar and buyFrame, it shows no server
     * message on success and gives 403 no special key; every failure only shows msg.
     */
    public void buyBadge(String dstuid, String badgeId, String eventType) {
        addDisposable(userApi.buyBadge(dstuid, badgeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {


                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity.getCode() == 200)
                            postEventByKey(eventType, true);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * On 200 it posts true and shows the server message, if any. A 403 failure posts the code on
     * BUY_DRESS_FORBIDDEN instead of the caller's key and shows no toast. Other failures only toast.
     * A non-200 answer posts nothing.
     */
    public void buyCar(String dstuid, String carId, String eventType) {
        addDisposable(userApi.buyCar(dstuid, carId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {


                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, true);
                            if (!TextUtils.isEmpty(entity.getMessage()))
                                ToastUtils.show(entity.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (code == 403) {
                            postEventByKey(EventKeys.BUY_DRESS_FORBIDDEN, code);
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                }));

    }


    /**
     * Same result handling as buyCar. 403 goes to BUY_DRESS_FORBIDDEN, and only a 200 answer
     * posts true.
     */
    public void buyFrame(String dstuid, String frameId, String eventType) {
        addDisposable(userApi.buyFrame(dstuid, frameId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {


                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, true);
                            if (!TextUtils.isEmpty(entity.getMessage()))
                                ToastUtils.show(entity.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (code == 403) {
                            postEventByKey(EventKeys.BUY_DRESS_FORBIDDEN, code);
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                }));

    }

    /**
     * category is passed through unchanged, and the page size stays 30 as in the other dress category
     * calls.
     */
    public void loadStockDressList(int type, int category, int page, String eventType) {
        addDisposable(userApi.getStockDressList(type, category, page, 30)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<DressCategory>>() {


                    @Override
                    public void onSuccess(BaseResponse<DressCategory> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * pageNumber is passed before type. Unlike the other dress loaders, this one posts null for a
     * non-200 answer and for a failed request, so the listener gets a value from both onSuccess
     * and onFailure.
     */
    public void loadMyPackage(int pageNumber, int type, String eventType) {
        addDisposable(userApi.getMyPackage(pageNumber, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<MyPackageBean>>>() {


                    @Override
                    public void onSuccess(BaseResponse<List<MyPackageBean>> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        } else {
                            postEventByKey(eventType, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEventByKey(eventType, null);
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * typeid is forwarded to getDressIndex, and the MineDressCategory is posted on 200 only.
     */
    public void loadMineDressCategory(int typeid, String eventType) {
        addDisposable(userApi.getDressIndex(typeid)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<MineDressCategory>>() {


                    @Override
                    public void onSuccess(BaseResponse<MineDressCategory> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }


    /**
     * Posts the UserResBean.ResBean list for uid and sex on 200 only.
     */
    public void loadUserDressType(String uid, int sex, String eventType) {
        addDisposable(userApi.getUserDressType(uid, sex)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<UserResBean.ResBean>>>() {


                    @Override
                    public void onSuccess(BaseResponse<List<UserResBean.ResBean>> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * adCode is forwarded to getUserNewDress, and the NewDressBean is posted on 200 only.
     */
    public void loadNewDress(String adCode, String eventType) {
        addDisposable(userApi.getUserNewDress(adCode)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<NewDressBean>>() {


                    @Override
                    public void onSuccess(BaseResponse<NewDressBean> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * Posts the MineDressedBean from getUserDress on 200 only.
     */
    public void loadMineDressed(String eventType) {
        addDisposable(userApi.getUserDress()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<MineDressedBean>>() {


                    @Override
                    public void onSuccess(BaseResponse<MineDressedBean> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }


    /**
     * On 200 it posts true on the caller's key and also on CAR_ACTIVATED, so screens not
     * listening on eventType learn of the change.
     */
    public void activeCar(int carId, String eventType) {
        addDisposable(userApi.activeCar(carId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {


                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity.getCode() == 200) {
                            if (!TextUtils.isEmpty(entity.getMessage()))
                                ToastUtils.show(entity.getMessage());
                            postEventByKey(eventType, true);
                            postEventByKey(EventKeys.CAR_ACTIVATED, true);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * On 200 it posts true on the caller's key and on FRAME_ACTIVATED.
     */
    public void activeFrame(int frameId, String eventType) {
        addDisposable(userApi.activeFrame(frameId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {


                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity.getCode() == 200) {
                            if (!TextUtils.isEmpty(entity.getMessage()))
                                ToastUtils.show(entity.getMessage());
                            postEventByKey(eventType, true);
                            postEventByKey(EventKeys.FRAME_ACTIVATED, true);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }


    /**
     * On 200 it posts true on the caller's key and on BADGE_ACTIVATED. Failures only show the
     * message.
     */
    public void activeBadge(String badge1, String badge2, String badge3, String eventType) {
        addDisposable(userApi.activeBadge(badge1, badge2, badge3)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {


                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity.getCode() == 200) {
                            if (!TextUtils.isEmpty(entity.getMessage()))
                                ToastUtils.show(entity.getMessage());
                            postEventByKey(eventType, true);
                            postEventByKey(EventKeys.BADGE_ACTIVATED, true);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * Posts the CustomerServiceEntity list on 200 only; failures show msg.
     */
    public void loadCustomerService(String eventType) {
        addDisposable(userApi.getCustomerService()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<CustomerServiceEntity>>>() {


                    @Override
                    public void onSuccess(BaseResponse<List<CustomerServiceEntity>> entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }


    /**
     * Posts uid's album through LiveBus directly. A 200 answer posts the list and another code
     * posts nothing, while a failed request posts null.
     */
    public void loadAlbum(String uid, String eventType) {
        addDisposable(userApi.getUserPhotos(uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<AlbumBean>>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<AlbumBean>> entity) {
                        if (entity != null && entity.getCode() == 200) {
                            LiveBus.get().post(eventType, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        LiveBus.get().post(eventType, null);
                    }
                }));
    }


    /**
     * On 200 it posts the Integer 1, not a Boolean. Any other code posts nothing and a failed
     * request is silent, so a listener hears only about successful deletions.
     */
    public void deletePhoto(int photoId, String event) {
        addDisposable(userApi.deletePhoto(photoId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse entity) {
                        if (entity != null && entity.getCode() == 200) {
                            LiveBus.get().post(event, 1);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));
    }


    /**
     * Binds mobile with code. The whole answer is posted on 200; other codes post nothing, and
     * failures only show msg.
     */
    public void bindMobileByCode(String event, String mobile, String code) {
        addDisposable(userApi.bindMobileByCode(mobile, code)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {


                    @Override
                    public void onSuccess(BaseResponse entity) {

                        if (entity.getCode() == 200) {

                            postEventByKey(event, entity);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }


    /**
     * Binds an invite code. Posts on INVITE_CODE_BIND whether the answer's code is 200; a request
     * failure posts false.
     */
    public void bindInviteCode(String inviteCode) {
        addDisposable(userApi.bindCode(inviteCode)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {


                    @Override
                    public void onSuccess(BaseResponse entity) {
                        postEventByKey(EventKeys.INVITE_CODE_BIND, entity.getCode() == 200);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                        postEventByKey(EventKeys.INVITE_CODE_BIND, false);
                    }
                }));

    }


    /**
     * Posts the MyRoomEntity list on 200. Other codes post nothing, and the empty onFailure keeps
     * failures silent.
     */
    public void loadMyRooms(String event) {
        addDisposable(userApi.getMyRoom()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<MyRoomEntity>>>() {


                    @Override
                    public void onSuccess(BaseResponse<List<MyRoomEntity>> entity) {

                        if (entity != null && entity.getCode() == 200) {

                            postEventByKey(event, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));

    }


    /**
     * Handles results the same way as loadMyRooms, for the ActivityCenterEntity list.
     */
    public void loadActivityCenter(String event) {
        addDisposable(userApi.getActivityList()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<ActivityCenterEntity>>>() {


                    @Override
                    public void onSuccess(BaseResponse<List<ActivityCenterEntity>> entity) {

                        if (entity != null && entity.getCode() == 200) {

                            postEventByKey(event, entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));

    }



    /**
     * Posts only the prologue value taken from PrologueBean, and only when the answer is 200 and
     * has data; nothing is posted otherwise.
     */
    public void loadPrologue(String event) {
        addDisposable(userApi.getPrologue()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<PrologueBean>>() {


                    @Override
                    public void onSuccess(BaseResponse<PrologueBean> entity) {

                        if (entity != null && entity.getCode() == 200 && entity.getData() != null) {

                            postEventByKey(event, entity.getData().getPrologue());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));

    }

    /**
     * prologue is sent as the request argument; there is no event key. Nothing is posted on
     * either outcome; failures only show the message.
     */
    public void updatePrologue(String prologue) {
        addDisposable(userApi.updatePrologue(prologue)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {


                    @Override
                    public void onSuccess(BaseResponse entity) {


                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                    }
                }));

    }

    /**
     * Posts the TaskDataEntity on 200, and null for other codes or a failed request.
     */
    public void loadTaskData(String event) {
        addDisposable(userApi.getTaskList()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<TaskDataEntity>>() {

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(BaseResponse<TaskDataEntity> entity) {
                        if (entity != null && entity.getCode() == 200) {

                            postEventByKey(event, entity.getData());
                        }else {
                            postEventByKey(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEventByKey(event, null);
                    }
                }));
    }


    /**
     * Sign-in: asks the server to text a code to mobile. Posts the whole answer (a request failure as
     * an answer with code -1), so the screen can show its message.
     */
    public void sendLoginCode(String mobile, String eventType) {
        addDisposable(userApi.sendLoginMessage("", mobile, "1", null)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new AnswerObserver<>(eventType)));
    }

    /** Sign-in with the texted code. Posts the whole answer: on 200 its data is the user with the session token. */
    public void login(String mobile, String code, String eventType) {
        // Besides mobile and code, only the oaId from ImClient's config and AppConfig.channel are
        // sent; every other argument is null.
        addDisposable(userApi.login(mobile, code, null, null, null, ImClient.getInstance().getImConfig().oaId, null, null,
                null, null, AppConfig.channel, null)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new AnswerObserver<>(eventType)));
    }

    /** Posts the recommended avatars' URLs for the sex ("1" man, "2" woman); only a 200 answer posts. */
    public void loadRecommendAvatar(String sex, String eventType) {
        addDisposable(userApi.getRecommendHeadImage(sex)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<String>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<String>> entity) {
                        if (entity.getCode() == 200) postEvent(eventType, entity.getData());
                    }
                }));
    }

    /** Posts the labels a user can pick; only a 200 answer posts. */
    public void loadLabels(String eventType) {
        addDisposable(userApi.getLabelList()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<LabelListEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<LabelListEntity>> entity) {
                        if (entity.getCode() == 200) postEvent(eventType, entity.getData());
                    }
                }));
    }

    /** Saves the user's labels (comma-separated ids); posts whether the answer was 200. */
    public void updateLabels(String labelIds, String eventType) {
        addDisposable(userApi.updateUserLabel(labelIds)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse entity) {
                        postEvent(eventType, entity.getCode() == 200);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(eventType, false);
                    }
                }));
    }

    // profile page

    /** Follows uid; a 200 answer posts 1, any other answer shows its message. */
    public void addFollow(String uid, String eventType) {
        addDisposable(userApi.addFollow(uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<FollowState>>() {
                    @Override
                    public void onSuccess(BaseResponse<FollowState> entity) {
                        if (entity.getCode() == 200) postEvent(eventType, 1);
                        else ToastUtils.show(entity.getMessage());
                    }
                }));
    }

    /** Unfollows uid; a 200 answer posts the answer, any other shows its message. */
    public void cancelFollow(String uid, String eventType) {
        addDisposable(userApi.cancelFollow(uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse entity) {
                        if (entity.getCode() == 200) postEvent(eventType, entity);
                        else ToastUtils.show(entity.getMessage());
                    }
                }));
    }

    /** Tells the server the signed-in user visited uid's page. */
    public void accessUser(String uid) {
        // uid must parse as a long. A value like abc makes Long.parseLong throw
        // NumberFormatException on the calling thread, before any request exists. The empty
        // onSuccess means the answer is ignored.
        addDisposable(userApi.accessUser(Long.parseLong(uid))
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse entity) {
                    }
                }));
    }

    /** Posts the first page of uid's dynamics; only a 200 answer posts. */
    public void loadUserDynamics(String uid, String eventType) {
        // The page is fixed at 1, so only the first page is fetched. With no onFailure override
        // here, only ApiObserver's own failure handling runs.
        addDisposable(userApi.getUserDynamicList(uid, 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<DynamicEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<DynamicEntity>> entity) {
                        if (entity.getCode() == 200) postEvent(eventType, entity.getData());
                    }
                }));
    }

    /** Posts a text dynamic; posts whether the answer was 200. */
    public void addDynamic(String content, String eventType) {
        // Only content comes from the caller; the other five arguments are fixed literals.
        addDisposable(userApi.addDynamic(content, "", 1, 1, "", "")
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse entity) {
                        postEvent(eventType, entity.getCode() == 200);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(eventType, false);
                    }
                }));
    }

    // the settings pages and feedback: each posts the whole answer

    public void sendPasswordCode(String mobile, String eventType) {
        // Sends mobile with null as the second argument. AnswerObserver posts the answer whatever
        // its code, so the screen checks getCode itself.
        addDisposable(userApi.sendPasswordMessage(mobile, null)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new AnswerObserver<>(eventType)));
    }

    /**
     * pwd1 and pwd2 are sent as given and are not compared here, so a mismatch shows up only in
     * the server's answer.
     */
    public void resetPassword(String mobile, String code, String pwd1, String pwd2, String eventType) {
        addDisposable(userApi.resetPassword(mobile, code, pwd1, pwd2)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new AnswerObserver<>(eventType)));
    }

    /**
     * qq and content are forwarded unchanged. The answer is posted, or an answer with code -1 if
     * the request fails.
     */
    public void sendFeedback(String qq, String content, String eventType) {
        addDisposable(userApi.userFeedBack(qq, content)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new AnswerObserver<>(eventType)));
    }

    /** Posts the whole answer; a failed request becomes an answer with code -1 and its message. */
    private class AnswerObserver<T extends BaseResponse> extends ApiObserver<T> {
        /**
         * AnswerObserver is a non-static inner class, so it can call the enclosing repository's
         * postEvent. The key is fixed at construction, with one observer per request.
         */
        private final String eventType;

        AnswerObserver(String eventType) {
            this.eventType = eventType;
        }

        @Override
        public void onSuccess(T entity) {
            // The answer is posted whatever its code, so listeners must check getCode; 200 is the
            // only success.
            postEvent(eventType, entity);
        }

        @Override
        public void onFailure(String msg, int code) {
            BaseResponse failed = new BaseResponse();
            // The failure's own code is replaced by -1, unlike loadScoreProtect, which keeps it.
            // Every failed request therefore looks the same to the listener: code -1 with msg.
            failed.setCode(-1);
            failed.setMessage(msg);
            postEvent(eventType, failed);
        }
    }
}
