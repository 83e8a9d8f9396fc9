package com.normemex.voice.common.utils;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the device's advertising id (OAID). The vendors' OAID service is not part of this build, so init
 * reports to each updater that the id is not supported; callers then go on without it.
 */
public final class MiitHelper {

    private static final MiitHelper INSTANCE = new MiitHelper();

    private final List<AppIdsUpdater> mUpdaters = new ArrayList<>();

    public static MiitHelper getInstance() {
        return INSTANCE;
    }

    public void addUpdater(AppIdsUpdater updater) {
        mUpdaters.add(updater);
    }

    public void init(Application application) {
        for (AppIdsUpdater updater : new ArrayList<>(mUpdaters)) {
            updater.OnIdsAvalid(false, "");
        }
    }

    public void release() {
        mUpdaters.clear();
    }

    public abstract static class AppIdsUpdater {
        public abstract void OnIdsAvalid(boolean isSupport, String ids);
    }
}
