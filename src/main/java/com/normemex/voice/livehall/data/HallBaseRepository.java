/*
 * Base repository for hall data. The constructor builds the HallApi proxy from the shared
 * ApiClient. The send helpers publish results on the default LiveBus. sendEvent, sendEventText and
 * sendEventTextPair all end in sendKeyedEvent, while sendBusEvent posts by string key alone.
 */
package com.normemex.voice.livehall.data;

import com.normemex.voice.arch.mvvm.base.AbsRepository;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.livehall.data.api.HallApi;

public class HallBaseRepository extends AbsRepository {
    protected HallApi api;

    public HallBaseRepository() {
        api = ApiClient.getInstance().create(HallApi.class);
    }

    /**
     * Passes null as the event key.
     */
    protected void sendEvent(Object key, Object value) {
        sendKeyedEvent(key, null, value);
    }

    protected void sendBusEvent(String key, Object value) {
        LiveBus.getDefault().postEvent(key, value);
    }

    protected void sendEventText(Object key, String value) {
        sendEvent(key, value);
    }

    /**
     * The first string becomes the event key and the second the posted value.
     */
    protected void sendEventTextPair(Object key, String first, String second) {
        sendKeyedEvent(key, first, second);
    }

    protected void sendKeyedEvent(Object key, String eventKey, Object value) {
        LiveBus.getDefault().postKeyedEvent(key, eventKey, value);
    }
}
