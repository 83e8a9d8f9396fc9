package com.normemex.voice.user.data;

import com.normemex.voice.arch.mvvm.base.BaseRepository;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.user.data.api.UserApi;

/**
 * Base for the user module's data layer: holds the user API service and posts results on the LiveBus.
 */
public class UserBaseViewModel extends BaseRepository {

    protected UserApi userApi = ApiClient.getInstance().create(UserApi.class);

    // Posts without a tag.
    protected void postEvent(Object key, Object obj) {
        postEventTaggedValue(key, null, obj);
    }

    /**
     * The string is sent as the event value with a null tag, not as the tag.
     */
    protected void postEventTagged(Object key, String liveBus) {
        postEvent(key, liveBus);
    }

    /**
     * str becomes the tag and liveBus the value.
     */
    protected void postEventTaggedText(Object key, String str, String liveBus) {
        postEventTaggedValue(key, str, liveBus);
    }

    protected void postEventTaggedValue(Object key, String str, Object liveBus) {
        LiveBus.getInstance().postEvent(key, str, liveBus);
    }

    /**
     * Uses the two-argument LiveBus overload rather than the tagged path.
     */
    protected void postEventByKey(String key, Object obj) {
        LiveBus.getInstance().postEvent(key, obj);
    }
}
