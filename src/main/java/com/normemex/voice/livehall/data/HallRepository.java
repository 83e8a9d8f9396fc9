package com.normemex.voice.livehall.data;

import android.text.TextUtils;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.common.utils.ToastUtils;

import io.reactivex.Flowable;

/** The hall's requests: each answer's data is posted on the key it was given. */
public class HallRepository extends HallBaseRepository {

    /** Posts the data of a 200 answer; any other answer shows its message and posts null. */
    private <T> void load(Flowable<BaseResponse<T>> call, Object key) {
        addDisposable(call.compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<T>>() {
                    @Override
                    public void onSuccess(BaseResponse<T> response) {
                        if (response.getCode() != 200 && !TextUtils.isEmpty(response.getMessage())) {
                            ToastUtils.show(response.getMessage());
                        }
                        sendEvent(key, response.getCode() == 200 ? response.getData() : null);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendEvent(key, null);
                    }
                }));
    }

    public void loadOnlineList(int page, int sex, Object key) {
        load(api.getOnlineRoomList(page, sex), key);
    }

    public void loadHomeIndex(int roomType, Object key) {
        load(api.getHomeIndex(roomType), key);
    }

    public void loadRecommendRooms(int roomType, int pageSize, int page, Object key) {
        load(api.getRecommendRooms(roomType, pageSize, page), key);
    }

    public void loadFollowRooms(int type, int pageSize, int page, Object key) {
        load(api.getAllFollowRooms(type, pageSize, page), key);
    }

    public void loadClassRooms(int page, int pageSize, int roomClass, Object key) {
        load(api.getRoomClassRooms(page, pageSize, roomClass), key);
    }

    public void loadRoomClasses(Object key) {
        load(api.getRoomClassTitles(), key);
    }

    public void checkLock(String rid, Object key) {
        load(api.getRoomLockStatus(rid), key);
    }

    public void loadHotRoom(boolean heartbeat, Object key) {
        load(heartbeat ? api.heartBeat() : api.getHotRoom(), key);
    }

    /** Starts an online match, then asks for its result. */
    public void match(String sex, Object key) {
        addDisposable(api.setMatch(sex).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        load(api.getMatchResult(), key);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendEvent(key, null);
                    }
                }));
    }

    /** Posts the answer only when the password is right (the screens enter the room on any answer posted). */
    public void verifyLock(String rid, String pass, Object key) {
        answer(api.verifyRoomLock(rid, pass), key);
    }

    public void loadBuildRoomInfo(Object key) {
        load(api.getRoomTagList(), key);
    }

    public void loadRandomTitle(String tag, Object key) {
        load(api.getRandomTitle(tag), key);
    }

    public void openLive(String tag, String title, Object key) {
        load(api.openLive(tag, title), key);
    }

    public void loadHostRooms(Object key) {
        load(api.getHostRoomList(), key);
    }

    public void loadTaskList(Object key) {
        load(api.getTaskList(), key);
    }

    /** Posts the answer only when the reward was paid (the task centre marks the row on any answer posted). */
    public void receiveTaskReward(String taskId, Object key) {
        answer(api.receiveTaskReward(taskId), key);
    }

    /** Posts a 200 answer itself; any other answer only shows its message. */
    private void answer(Flowable<BaseResponse> call, Object key) {
        addDisposable(call.compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.getCode() == 200) {
                            sendEvent(key, response);
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    }
                }));
    }
}
