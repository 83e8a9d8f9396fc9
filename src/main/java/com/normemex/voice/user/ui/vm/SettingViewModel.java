package com.normemex.voice.user.ui.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.user.data.source.MineRepository;

/** The settings screens: log out, the password, the block list and feedback. */
public class SettingViewModel extends AbsViewModel<MineRepository> {

    /** Posted once the server has answered the logout (true when it took it). */
    public final String logoutEvent = IdGenerator.generate("set");
    /** The server's answers (BaseResponse) to the password code, the new password and the feedback. */
    public final String passwordCodeEvent = IdGenerator.generate("set");
    public final String passwordEvent = IdGenerator.generate("set");
    public final String feedbackEvent = IdGenerator.generate("set");
    /** The blocked users; then the block state after an unblock. */
    public final String blackListEvent = IdGenerator.generate("set");
    public final String unblockEvent = IdGenerator.generate("set");

    public SettingViewModel(@NonNull Application application) {
        super(application);
    }

    public void clearUserData() {
        mRepository.logout(logoutEvent);
    }

    public void sendPasswordCode(String mobile) {
        mRepository.sendPasswordCode(mobile, passwordCodeEvent);
    }

    public void resetPassword(String mobile, String code, String pwd1, String pwd2) {
        mRepository.resetPassword(mobile, code, pwd1, pwd2, passwordEvent);
    }

    public void sendFeedback(String qq, String content) {
        mRepository.sendFeedback(qq, content, feedbackEvent);
    }

    public void loadBlackList() {
        mRepository.loadBlackList(blackListEvent);
    }

    public void unblock(String uid) {
        mRepository.setBlack(uid, 2, unblockEvent);
    }
}
