/*
 * Submits a uid and a reason to the server and reports the outcome under the fixed key
 * LiveEventKeys.KEY_SUBMIT_RESULT. Code 200 posts the whole response, while any other code or a
 * null response posts null. A request failure posts nothing and only shows a toast when the error
 * text is non-empty.
 */
package com.normemex.voice.liveroom.data.repository;

import android.text.TextUtils;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.BaseObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.LiveRoomRepository;

public class SubmitRepository extends LiveRoomRepository {

    /**
     * The result key is fixed rather than passed in, so every caller shares a single
     * KEY_SUBMIT_RESULT stream.
     */
    public void submit(String uid, String reason) {
        addDisposable(apiService.submit(uid, reason)
                .compose(RxSchedulers.<BaseResponse>applySchedulers())
                .subscribeWith(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    public void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            SubmitRepository.this.postData(LiveEventKeys.KEY_SUBMIT_RESULT, response);
                        } else {
                            SubmitRepository.this.postData(LiveEventKeys.KEY_SUBMIT_RESULT, null);
                        }
                    }

                    // Nothing is posted here, so observers of KEY_SUBMIT_RESULT get no event on
                    // failure and must not wait for one.
                    @Override
                    public void onFailure(String error, int errorCode) {
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.show(error);
                        }
                    }
                }));
    }
}
