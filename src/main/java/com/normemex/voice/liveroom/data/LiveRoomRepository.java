/*
 * Base repository for the live room module that creates its room API client on construction and
 * forwards results and page-state changes onto LiveBus. Each posting method funnels into one of
 * two LiveBus.postEvent overloads: one keyed by a type string, and one taking a target, a page
 * state and a message.
 */
package com.normemex.voice.liveroom.data;

import com.normemex.voice.arch.mvvm.base.BaseRepository;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.liveroom.data.remote.LiveRoomApi;

/**
 * describe :
 * 房间模块 repository
 */
public class LiveRoomRepository extends BaseRepository {

    protected LiveRoomApi apiService;

    public LiveRoomRepository() {
        if (apiService == null) {
            apiService = ApiClient.getInstance().create(LiveRoomApi.class);
        }
    }

    protected void postData(Object data, Object object) {
        // The null fills the page-state slot, so plain data is posted with no page state.
        postData(data, null, object);
    }

    public void absPostData(String type, Object object) {
        LiveBus.getInstance().postEvent(type, object);
    }

    /**
     * 更新页面状态
     *
     * @param object
     * @param pageState
     */
    protected void showPageState(Object object, String pageState) {
        // Goes through the two-argument postData, so pageState reaches LiveBus as the third
        // argument, with null in the middle slot.
        postData(object, pageState);
    }

    /**
     * 更新页面状态
     *
     * @param object
     * @param pageState
     * @param msg
     */
    protected void showPageState(Object object, String pageState, String msg) {
        postData(object, pageState, msg);
    }

    protected void postData(Object object, String pageState, Object msg) {
        LiveBus.getInstance().postEvent(object, pageState, msg);
    }

}
