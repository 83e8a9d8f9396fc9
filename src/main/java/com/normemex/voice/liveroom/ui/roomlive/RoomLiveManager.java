/*
 * Wraps the room endpoints of RoomApi: the live call, mic up and down requests, mute responses,
 * room info, leaving, and a periodic heartbeat. Each request goes through
 * RxSchedulers.applySchedulers and is subscribed with an ApiObserver. Except in leaveRoom, its
 * Disposable is kept in one lazily created CompositeDisposable. Methods taking a DataCallback pass
 * on the response data, or the whole response in live, when the code is 200. Results of the other
 * requests are only logged or dropped, and request failures are toasted or logged without reaching
 * any callback. release disposes every kept request and stops the heartbeat timer.
 */
package com.normemex.voice.liveroom.ui.roomlive;

import android.text.TextUtils;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.common.utils.EncryptUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.remote.RoomApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 房间相关数据管理类
 */
public class RoomLiveManager {
    /**
     * This field is public and assignable, so a caller can swap the API used by every later
     * request.
     */
    public RoomApi roomApi;

    private CompositeDisposable compositeDisposable;
    public RoomLiveManager() {
        // The field is null on every new instance, so the API is always created here from the
        // shared ApiClient.
        if (roomApi == null) {
            roomApi = ApiClient.getInstance().create(RoomApi.class);
        }
    }
    public void addDisposable(Disposable disposable) {
        // The composite is created on first use. After release the same disposed instance stays,
        // and RxJava disposes anything added to a disposed CompositeDisposable at once.
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(disposable);
    }

    public void applyDownMic(int rid, DataCallback callback){
        addDisposable(roomApi.applyDownMic(rid)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // The raw result is cast without a check. A response with code 200 passes
                        // its data on, and anything else, including a null response, passes null.
                        handleResponse((BaseResponse<P2PMsgBodyEntity>) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // A failed request only shows its message, when that message is non-empty,
                        // and never calls the callback, so a caller waiting on it gets no result
                        // at all.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                    }

                    private void handleResponse(BaseResponse<P2PMsgBodyEntity> apiData) {
                        if (apiData != null && apiData.getCode() == 200) {
                            callback.onResult(apiData.getData());
                        } else {
                            callback.onResult(null);
                        }
                    }
                }));
    }

    /**
     * Unlike the applyDownMic methods, the callback receives the whole BaseResponse on code 200, not its
     * data. It is never called on a request failure.
     */
    public void live(int type,String sign,int rid,int uid,String location,String  province, DataCallback callback){
        addDisposable(
        roomApi.live(type,sign,rid,uid,location,province)
        .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((BaseResponse) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                    }

                    private void handleResponse(BaseResponse apiData) {
                        if (apiData != null && apiData.getCode() == 200) {
                            callback.onResult(apiData);
                        } else {
                            callback.onResult(null);
                        }
                    }
                })
        );
    }

    /**
     * Handles results the same way as applyDownMic: the data on code 200, null for other codes,
     * and only a toast on failure.
     */
    public void applyDownMicByType(String roomId, int p2ptype, DataCallback callback) {
        addDisposable(roomApi.applyDownMicByType(p2ptype)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((BaseResponse<P2PMsgBodyEntity>) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                    }

                    private void handleResponse(BaseResponse<P2PMsgBodyEntity> apiData) {
                        if (apiData != null && apiData.getCode() == 200) {
                            callback.onResult(apiData.getData());
                        } else {
                            callback.onResult(null);
                        }
                    }
                }));
    }

    /*下麦接口*/
    public void requestDownMic(String key, int rid, int type) {
        // There is no callback. Success and failure are both logged under one tag, and the failure
        // message is also toasted when it is non-empty.
        addDisposable(roomApi.downMic(rid, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((BaseResponse) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                        LogUtils.d("SSSSSSSSSSSSSS", "下麦请求失败：" + message);
                    }

                    private void handleResponse(BaseResponse apiData) {
                        LogUtils.d("SSSSSSSSSSSSSS", "下麦请求成功");
                    }
                }));
    }

    /*上麦接口*/
    public void requestUpMic(int rid, int type) {
        // Handles results the same way as requestDownMic, but for the up-mic endpoint.
        addDisposable(roomApi.upMic(rid, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((BaseResponse) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                        LogUtils.d("SSSSSSSSSSSSSS", "上麦请求接口失败:" + message);
                    }

                    private void handleResponse(BaseResponse apiData) {
                        LogUtils.d("SSSSSSSSSSSSSS", "上麦请求接口成功");
                    }
                }));
    }

    /**
     * Failures are only logged, not toasted.
     */
    public void responseMute(int rid, int type) {
        addDisposable(roomApi.responseMute(rid, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // A successful response is ignored whatever its code.
                        handleResponse((BaseResponse) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            LogUtils.i("msg", "===========2==============>"+message);
                        }
                    }

                    private void handleResponse(BaseResponse apiData) {

                    }
                }));
    }

    /*退出房间roomId*/
    public void leaveRoom(String roomId) {
        LogUtils.i("RoomLiveManager", "--float--getLeaveRoom----");

        // Not kept with the other requests: the room's release, which disposes them, follows at once.
        roomApi.leaveRoom(roomId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // The response is ignored; only a failure is visible, as a toast.
                        handleResponse((BaseResponse) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                    }

                    private void handleResponse(BaseResponse resultBean) {

                    }
                });
    }

    public void getRoomInfo(String roomId,DataCallback callback) {
        addDisposable(roomApi.getRoomInfo(roomId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((BaseResponse<RoomInfoEntity>) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                    }

                    private void handleResponse(BaseResponse<RoomInfoEntity> resultBean) {
                        // Unlike the other callback methods, a non-200 or null response never
                        // calls the callback, so it only ever receives room data.
                        if (null != resultBean && resultBean.getCode() == 200) {
                            callback.onResult(resultBean.getData());
                        }
                    }
                })
        );
    }

    /*发送浮标心跳*/
    public void sendFloatHeartbeat(String sessionId, int rid, int uid) {
        // startMicHeartBeat calls this from the Timer thread, so each beat adds its Disposable to
        // the composite from that thread.
        addDisposable(roomApi.floatHeartbeat(sessionId, rid, uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((BaseResponse) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // Failures are only logged, never toasted, so a heartbeat that keeps
                        // failing each minute stays silent to the user.
                        if (!TextUtils.isEmpty(message)) {
                            LogUtils.i("FloatNet", "onFailure: 2020/8/7" + message);
                        }
                    }

                    private void handleResponse(BaseResponse apiData) {

                    }
                }));
    }

    public void startMicHeartBeat(int rid, int uid) {
        LogUtils.i("startMicHeartBeat", "##############");
        // Stopping first keeps at most one timer running, so a repeat call restarts the schedule
        // instead of adding a second heartbeat.
        stopMicHeartBeat();
        heartBeatTask = new TimerTask() {
            @Override
            public void run() {
                // The string is built from the sum, not the concatenation: rid 3 and uid 10
                // give "13", the same as rid 10 and uid 3. It is encrypted, lowercased,
                // suffixed with saltSuffix, encrypted again and lowercased.
                String  SessionID = EncryptUtils.encrypt(EncryptUtils.encrypt("" + (rid + uid)).toLowerCase() + saltSuffix).toLowerCase();
                sendFloatHeartbeat(SessionID,rid, uid);
                LogUtils.i("startMicHeartBeat", "----------startMicHeartBeat------------");
            }
        };
        heartBeatTimer = new Timer();
        // Timer runs the task on its own background thread, first after initialDelay (3000 ms) and
        // then every period. This form of schedule is fixed-delay: a run that starts late pushes
        // the following runs back rather than being caught up.
        heartBeatTimer.schedule(heartBeatTask, initialDelay, period);
    }

    private TimerTask heartBeatTask;
    private Timer heartBeatTimer;

    /**
     * Appended between the two encryptions when the heartbeat session id is built.
     */
    private final String saltSuffix = "<heartbeat-salt>";

    private final long initialDelay = 3000;  // 定时任务启动的延迟时间（毫秒）
    /**
     * 60 * 1000 = 60000 ms, one minute between heartbeats.
     */
    private final long period = 60 * 1000;


    public void stopMicHeartBeat() {
        LogUtils.i("startMicHeartBeat", "-stopMicHeart-------");
        // Timer.cancel stops future runs, but a task already running still finishes. Because both
        // references are cancelled only when present and then nulled, calling this with nothing
        // started, or twice, only logs.
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        if (heartBeatTask != null) {
            heartBeatTask.cancel();
        }
        heartBeatTimer = null;
        heartBeatTask = null;
    }
    public void release(){
        // Disposing detaches every kept observer, so none of their callbacks fire after release.
        // The leaveRoom request is not in the composite and still completes.
        if(compositeDisposable != null && !compositeDisposable.isDisposed()){
            compositeDisposable.dispose();
        }
        // The heartbeat timer is not part of the composite, so it has to be stopped on its own.
        stopMicHeartBeat();
    }
}
