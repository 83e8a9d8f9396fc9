/*
 * Starts account-related network requests through userApi and reports each result by posting an
 * event under a caller-given tag or key, rather than returning it. Every method composes its call
 * with RxSchedulers.applySchedulers, subscribes an ApiObserver and hands the subscription to
 * addDisposable. The methods differ in what a listener sees on error: some post null, some only
 * show a toast, and the customer-service loaders post nothing unless the code is 200.
 */
package com.normemex.voice.user.data.repository;

import android.text.TextUtils;

import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.user.data.UserBaseViewModel;
import com.normemex.voice.user.data.model.OrderData;

import java.util.List;

public class UserDataRequest extends UserBaseViewModel {


    /**
     * Posts the order under tag, or null when the response is missing or its code is not 200.
     * A failure shows a toast and posts nothing.
     */
    public void createOrder(int amount, int type, final String tag) {
        addDisposable(userApi.createOrder(amount, type).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // ApiObserver is used raw here, so data arrives as Object and the cast is
                        // unchecked. A non-BaseResponse throws ClassCastException, while a wrong
                        // payload type surfaces only when the data is used.
                        handleResponse((BaseResponse<OrderData>) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        // This only calls the superclass, so no-network handling is whatever
                        // ApiObserver does by default.
                        super.onNoNetWork();
                    }


                    void handleResponse(BaseResponse<OrderData> response) {
                        // 200 is the only code treated as success. For example, a response with
                        // code 500 still posts an event, carrying null, so a listener on tag gets
                        // one event either way.
                        if (response != null && response.getCode() == 200) {
                            postEvent(tag, response.getData());
                        } else {
                            postEvent(tag, null);
                        }

                    }

                    @Override
                    public void onFailure(String error, int code) {
                        ToastUtils.show(error);
                    }
                }));
    }

    /**
     * Same null-on-error rule as createOrder; a failure shows a toast without posting.
     */
    public void loadBalance(String uid, final String tag) {
        addDisposable(userApi.getBalance().compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((BaseResponse<BalanceData>) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }


                    void handleResponse(BaseResponse<BalanceData> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(tag, response.getData());
                        } else {
                            postEvent(tag, null);
                        }

                    }

                    @Override
                    public void onFailure(String error, int code) {
                        ToastUtils.show(error);
                    }
                }));
    }

    /**
     * Calls the same getBalance endpoint as loadBalance, but a failure posts null under tag
     * instead of showing a toast, so the listener also learns of failures.
     */
    public void loadWallet(final String tag) {
        addDisposable(userApi.getBalance().compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((BaseResponse<BalanceData>) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }


                    void handleResponse(BaseResponse<BalanceData> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(tag, response.getData());
                        } else {
                            postEvent(tag, null);
                        }

                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(tag, null);
                    }
                }));
    }


    /**
     * 套餐订单
     *
     * @param key   请求标识
     */
    public void createOrderWithSubtype(int amount, int type, final String key) {
        // Sends the fixed subtype string "onePackage" as a third argument and delivers through
        // postEventByKey, posting null for both a non-200 code and a failure.
        addDisposable(userApi.createOrderWithSubtype(amount, type,"onePackage").compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((BaseResponse<OrderData>) data);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }


                    void handleResponse(BaseResponse<OrderData> response) {
                        if (response != null && response.getCode() == 200) {
                            postEventByKey(key, response.getData());
                        } else {
                            postEventByKey(key,null);
                        }

                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEventByKey(key,null);
                    }
                }));
    }


    /**
     * 加载客服列表
     * @param key 请求标识
     */
    public void loadCustomerServices(final String key){
        addDisposable(userApi.getCustomerService().compose(RxSchedulers.applySchedulers())
            .subscribeWith(new ApiObserver<BaseResponse<List<CustomerServiceEntity>>>() {
                @Override
                public void onSuccess(BaseResponse<List<CustomerServiceEntity>> response) {
                    if (response.getCode() == 200) {
                        List<CustomerServiceEntity> data = response.getData();
                        postEventByKey(key, data);
                    }
                }
                @Override
                public void onFailure(String error, int code) {
                    // TextUtils.isEmpty is true for null and "", so a failure without a message
                    // shows nothing.
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtils.show(error);
                    }
                }
            }));
    }

    /**
     * 加载客服
     * @param key 请求标识
     */
    public void loadCustomerService(final String key){
        // Loads a single CustomerServiceEntity from getOfficialData. A non-200 code posts nothing
        // and onFailure is empty, so on error the caller gets no event and this observer shows no
        // toast.
        addDisposable(userApi.getOfficialData().compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((BaseResponse<CustomerServiceEntity>) data);
                    }

                    void handleResponse(BaseResponse<CustomerServiceEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            postEventByKey(key, response.getData());
                        }

                    }

                    @Override
                    public void onFailure(String error, int code) {
                    }
                }));
    }

}
