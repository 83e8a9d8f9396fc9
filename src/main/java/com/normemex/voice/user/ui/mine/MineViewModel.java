package com.normemex.voice.user.ui.mine;

import android.app.Application;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.user.data.source.MineRepository;

/** The signed-in user's own data: profile, avatar, invite code and labels. */
public class MineViewModel extends AbsViewModel<MineRepository> {

    public final String userInfoEvent = IdGenerator.generate("ui");
    /** The uploaded avatar's URL, or null when the upload failed. */
    public final String uploadAvatarEvent = IdGenerator.generate("ui");
    /** The recommended avatars' URLs. */
    public final String recommendAvatarEvent = IdGenerator.generate("ui");
    /** True when the profile was saved. */
    public final String updateUserInfoEvent = IdGenerator.generate("ui");
    public final String labelListEvent = IdGenerator.generate("ui");
    public final String updateLabelEvent = IdGenerator.generate("ui");

    public MineViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadData() {
        mRepository.loadUserEntity(AppConfig.currentUser().getUid(), userInfoEvent);
    }

    public void getUserRecommendAvatar(String sex) {
        mRepository.loadRecommendAvatar(sex, recommendAvatarEvent);
    }

    public void uploadAvatar(String path) {
        mRepository.fetchUploadToken(path, uploadAvatarEvent);
    }

    public void updateUserInfo(String nickname, String sex, String birthday, String headimage) {
        mRepository.updateProfile(nickname, "", "", "", sex, birthday, headimage, updateUserInfoEvent);
    }

    public void bindInviteCode(String code) {
        mRepository.reportAction(code);
    }

    public void loadLabels() {
        mRepository.loadLabels(labelListEvent);
    }

    public void updateLabels(String labelIds) {
        mRepository.updateLabels(labelIds, updateLabelEvent);
    }
}
