package com.normemex.voice.liveroom.ui;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.liveroom.data.repository.MusicRepository;

public class MusicViewModel extends AbsViewModel<MusicRepository> {
    public final String uniqueId = IdGenerator.generate();
    public final String muteTag = IdGenerator.generate();
    public final String playTag = IdGenerator.generate();

    public MusicViewModel(Application application) {
        super(application);
    }

    public void setMute (boolean isMute) {
        mRepository.loadMusicList(muteTag, isMute);
    }

    public void setTaggedMute(boolean isMute, String tag) {
        mRepository.loadMusicListByCategory(muteTag, tag, isMute);
    }

    public void requestMusic(int key, String jsonString, String messageId, String mid) {
        mRepository.reportContent(playTag, key, jsonString, messageId, mid);
    }

}
