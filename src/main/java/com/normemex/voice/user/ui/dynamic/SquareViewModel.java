package com.normemex.voice.user.ui.dynamic;

import android.app.Application;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.user.constants.EventKeys;
import com.normemex.voice.user.data.source.MineRepository;

/** A user's profile page: the user, the album, the visit and the follow; results on user.constants.EventKeys. */
public class SquareViewModel extends AbsViewModel<MineRepository> {

    public SquareViewModel(@NonNull Application application) {
        super(application);
    }

    public void getUserInfo(String uid) {
        mRepository.loadUserEntity(uid, EventKeys.USER_INFO);
    }

    public void preloadUserData(String uid) {
        mRepository.accessUser(uid);
    }

    public void getUserAlbum(String uid) {
        mRepository.loadAlbum(uid, EventKeys.USER_ALBUM);
    }

    public void follow(String uid) {
        mRepository.addFollow(uid, EventKeys.FOLLOW_SUCCESS);
    }

    public void cancelFollow(String uid) {
        mRepository.cancelFollow(uid, EventKeys.CANCEL_FOLLOW_SUCCESS);
    }

    /** Reloads the user, whose follow and block state another screen changed. */
    public void refreshRelation(String uid, int type) {
        getUserInfo(uid);
    }

    public void getUserDynamics(String uid, String event) {
        mRepository.loadUserDynamics(uid, event);
    }

    public void deploy(String content, String event) {
        mRepository.addDynamic(content, event);
    }
}
