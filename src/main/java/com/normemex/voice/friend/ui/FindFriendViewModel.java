/*
 * Passes each find-friends request straight to FriendRepository and returns nothing; each answer
 * comes later on the LiveBus key the repository posts to, so callers have to watch that key. The
 * page size is fixed at FindFriendFragment.PAGE_SIZE, which the repository also compares against
 * to spot the last page.
 */
package com.normemex.voice.friend.ui;

import android.app.Application;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.friend.data.FriendRepository;

import java.io.File;

public class FindFriendViewModel extends AbsViewModel<FriendRepository> {

    public FindFriendViewModel(@NonNull Application application) {
        super(application);
    }

    public void getFriendList(int page) {
        mRepository.getFriendList(page, FindFriendFragment.PAGE_SIZE);
    }

    public void getUserVoiceInfo(String uid, String eventKey) {
        mRepository.getUserVoiceInfo(uid, eventKey);
    }

    public void likeFriend(int uid, int type) {
        mRepository.likeFriend(uid, type);
    }

    public void getFriendInfo() {
        mRepository.getFriendInfo();
    }

    public void saveVoice(File file, int duration, String eventKey) {
        mRepository.saveVoice(file, duration, eventKey);
    }
}
