package com.normemex.voice.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Worker threads for jobs off the main thread. After shutdown the next getInstance starts a new pool. */
public final class ThreadPoolManager {

    private static ThreadPoolManager instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) instance = new ThreadPoolManager();
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public void shutdown() {
        synchronized (ThreadPoolManager.class) {
            if (instance == this) instance = null;
        }
        pool.shutdown();
    }
}
