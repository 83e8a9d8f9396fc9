/*
 * Sends the splash screen's SplashApi requests on the threads RxSchedulers picks and registers
 * each subscription through addDisposable. load and loadCustomerService post successful payloads
 * to LiveBus under the caller's key, while refreshUser stores the refetched user in AppConfig
 * instead. Answers whose code is not 200 post nothing.
 */
package com.normemex.voice.ui.splash;

import com.normemex.voice.arch.mvvm.base.AbsRepository;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;

import java.util.List;

import io.reactivex.Flowable;

/** Loads the splash's data; each answer with code 200 is posted on its LiveBus key. */
public class SplashRepository extends AbsRepository {

    /**
     * Created once per repository. api() exposes it so the view model can choose which call to
     * pass to load.
     */
    private final SplashApi api = ApiClient.getInstance().create(SplashApi.class);

    SplashApi api() {
        return api;
    }

    <T> void load(Flowable<BaseResponse<T>> call, String eventKey) {
        // One generic subscriber serves every endpoint, and the observer captures the key. A 200
        // answer posts getData() even when that is null.
        addDisposable(call.compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<T>>() {
                    @Override
                    public void onSuccess(BaseResponse<T> response) {
                        if (response.getCode() == 200) {
                            LiveBus.getInstance().post(eventKey, response.getData());
                        }
                    }
                }));
    }

    /** The first of the customer-service contacts. */
    void loadCustomerService(String eventKey) {
        addDisposable(api.getCustomerService().compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<CustomerServiceEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<CustomerServiceEntity>> response) {
                        // The null and empty checks guard get(0). A missing or empty list posts
                        // nothing, and when three contacts come back only the first is posted.
                        if (response.getCode() == 200 && response.getData() != null && !response.getData().isEmpty()) {
                            LiveBus.getInstance().post(eventKey, response.getData().get(0));
                        }
                    }
                }));
    }

    /** Fetches the signed-in user again and keeps it, with the session token it already had. */
    void refreshUser() {
        // Read once before the request and used without a null check, so a user must already be
        // cached. The same object later supplies the token.
        UserEntity current = AppConfig.currentUser();
        addDisposable(api.getUserInfo(current.getUid()).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response) {
                        if (response.getCode() == 200 && response.getData() != null) {
                            response.getData().setToken(current.getToken());
                            AppConfig.setUserEntity(response.getData());
                        }
                    }
                }));
    }
}
