package com.normemex.voice.friend.data;

import androidx.core.util.Consumer;

import com.normemex.voice.arch.mvvm.base.BaseRepository;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FindFriendListEntity;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.common.utils.EventKeys;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.friend.common.RXEventKey;
import com.normemex.voice.friend.data.api.FriendApi;
import com.normemex.voice.user.data.api.UserApi;
import com.normemex.voice.user.manager.QiniuUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/** Find-friends' requests; each posts its answer on LiveBus. */
public class FriendRepository extends BaseRepository {

    private final FriendApi friendApi = ApiClient.getInstance().create(FriendApi.class);
    private final UserApi userApi = ApiClient.getInstance().create(UserApi.class);

    /** The page on FRIEND_LIST, after NO_MORE_DATA when it is not full; a failure posts nothing. */
    public void getFriendList(int page, int pageSize) {
        request(friendApi.getFriendList(page, pageSize), response -> {
            List<FindFriendListEntity> list = response.getData() == null ? new ArrayList<>() : response.getData();
            if (list.size() < pageSize) post(RXEventKey.NO_MORE_DATA, true);
            post(RXEventKey.FRIEND_LIST, list);
        }, null);
    }

    /** The user's voice on eventKey, null when they have none. */
    public void getUserVoiceInfo(String uid, String eventKey) {
        request(userApi.getUserSound(uid), response -> post(eventKey, response.getData()), null);
    }

    /** The answer on LIKE_RESULT; a refused or failed like asks for the tip (SHOW_TIP_DIALOG). */
    public void likeFriend(int uid, int type) {
        request(friendApi.likeFriend(uid, type), response -> post(RXEventKey.LIKE_RESULT, response),
                msg -> post(RXEventKey.SHOW_TIP_DIALOG, true));
    }

    public void getFriendInfo() {
        request(friendApi.getFriendInfo(), response -> post(RXEventKey.FRIEND_INFO, response.getData()), null);
    }

    /**
     * Uploads a recording and sets it as the user's voice, which then comes on eventKey and KEY_USER_INFO_VOICE.
     * A failed step shows its message and posts null on eventKey.
     */
    public void saveVoice(File file, int duration, String eventKey) {
        Consumer<String> failed = msg -> {
            ToastUtils.show(msg);
            post(eventKey, null);
        };
        request(userApi.getUploadUserSoundToken(1, 1), response -> {
            QiniuTokenEntity token = response.getData().get(0);
            QiniuUploader.getInstance().uploadForUrl(file, token.getKey(), token.getToken(), (stored, url) -> {
                if (!stored) {
                    failed.accept("上传失败");
                    return;
                }
                request(friendApi.saveUserSound(url, duration), saved -> {
                    post(eventKey, saved.getData());
                    post(EventKeys.KEY_USER_INFO_VOICE, saved.getData());
                }, failed);
            });
        }, failed);
    }

    private static void post(String key, Object value) {
        LiveBus.getDefault().postEvent(key, value);
    }

    /** Sends the request; a 200 answer goes to success, any other answer or failure to failure (if given). */
    private <T> void request(Flowable<BaseResponse<T>> call, Consumer<BaseResponse<T>> success, Consumer<String> failure) {
        addDisposable(call.compose(RxSchedulers.applySchedulers()).subscribeWith(new ApiObserver<BaseResponse<T>>() {
            @Override
            public void onSuccess(BaseResponse<T> response) {
                if (response.getCode() == 200) {
                    success.accept(response);
                } else {
                    onFailure(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                super.onFailure(msg, code);
                if (failure != null) failure.accept(msg);
            }
        }));
    }
}
