/*
 * Forwards music list loading, keyword search and content reports to MusicRepository. Each request
 * is tagged with a key generated once per view model instance. Loading and search share
 * musicListKey, so observers of that key get both kinds of result, while reports use reportKey.
 */
package com.normemex.voice.liveroom.ui;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.liveroom.data.repository.MusicRepository;

public class MusicViewModel extends AbsViewModel<MusicRepository> {
    /**
     * uniqueId is not passed to any repository call in this class.
     */
    public final String uniqueId = IdGenerator.generate();
    public final String musicListKey = IdGenerator.generate();
    public final String reportKey = IdGenerator.generate();

    public MusicViewModel(Application application) {
        super(application);
    }

    public void loadMusicList (boolean refresh) {
        mRepository.loadMusicList(musicListKey, refresh);
    }

    public void searchMusic(boolean refresh, String keyword) {
        mRepository.loadMusicListByCategory(musicListKey, keyword, refresh);
    }

    public void reportMusic(int type, String uid, String reason, String resources) {
        mRepository.reportContent(reportKey, type, uid, reason, resources);
    }

}
