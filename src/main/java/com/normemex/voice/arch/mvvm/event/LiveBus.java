package com.normemex.voice.arch.mvvm.event;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.invoke.MethodType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's event bus: one channel per key (keys compared with equals). Repositories post results on a key,
 * screens observe it with their lifecycle. Delivery is not sticky: an observer sees only values posted
 * after it subscribed. Posts from other threads arrive on the main thread, each of them, in order. The accessors get, getDefault and
 * getInstance are one bus; subscribe, with, get and getChannel one way to observe; a post's tag (no observer
 * asks for one) does not change where it goes.
 */
public final class LiveBus {

    private static final LiveBus INSTANCE = new LiveBus();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<Object, Channel<Object>> channels = new ConcurrentHashMap<>();

    private LiveBus() {
    }

    public static LiveBus get() {
        return INSTANCE;
    }

    public static LiveBus getInstance() {
        return INSTANCE;
    }

    public static LiveBus getDefault() {
        return INSTANCE;
    }

    /** Observers on it hear only the key's values of this type (and null), so one key may carry several types. */
    public <T> MutableLiveData<T> get(Object key, Class<T> type) {
        return new Typed<>(channel(key), MethodType.methodType(type).wrap().returnType());
    }

    public <T> MutableLiveData<T> subscribe(Object key, Class<T> type) {
        return get(key, type);
    }

    public <T> MutableLiveData<T> with(Object key, Class<T> type) {
        return get(key, type);
    }

    public <T> MutableLiveData<T> getChannel(Object key, Class<T> type) {
        return get(key, type);
    }

    public void postEvent(Object key, Object value) {
        post(key, value);
    }

    public void postEvent(Object key, String tag, Object value) {
        post(key, value);
    }

    public void postKeyedEvent(Object key, String tag, Object value) {
        post(key, value);
    }

    /** Drops the key's channel; its observers no longer hear new posts. */
    public void remove(Object key) {
        channels.remove(key);
    }

    public void post(Object key, Object value) {
        Channel<Object> channel = channel(key);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel.setValue(value);
        } else {
            MAIN.post(() -> channel.setValue(value));
        }
    }

    private Channel<Object> channel(Object key) {
        return channels.computeIfAbsent(key, k -> new Channel<>());
    }

    /** LiveData that counts its values, so that an observer skips the one that was there before it. */
    private static final class Channel<T> extends MutableLiveData<T> {
        private int version;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            final int since = version;
            super.observe(owner, new Observer<T>() {
                private int seen = since;

                @Override
                public void onChanged(T value) {
                    if (version > seen) {
                        seen = version;
                        observer.onChanged(value);
                    }
                }
            });
        }
    }

    private static final class Typed<T> extends MutableLiveData<T> {
        private final Channel<Object> channel;
        private final Class<?> type;

        Typed(Channel<Object> channel, Class<?> type) {
            this.channel = channel;
            this.type = type;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T getValue() {
            Object value = channel.getValue();
            return type.isInstance(value) ? (T) value : null;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            channel.observe(owner, value -> {
                if (value == null || type.isInstance(value)) observer.onChanged((T) value);
            });
        }
    }
}
