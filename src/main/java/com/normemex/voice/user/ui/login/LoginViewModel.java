package com.normemex.voice.user.ui.login;

import android.app.Application;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.user.data.source.MineRepository;

/** Sign-in by phone: the SMS code, then the code for a session. */
public class LoginViewModel extends AbsViewModel<MineRepository> {

    /** The answer to a code request (BaseResponse). */
    public final String sendCodeEvent = IdGenerator.generate("ui");
    /** The answer to a sign-in (BaseResponse of UserEntity). */
    public final String loginEvent = IdGenerator.generate("ui");

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void sendLoginCode(String phone) {
        mRepository.sendLoginCode(phone, sendCodeEvent);
    }

    public void login(String phone, String code) {
        mRepository.login(phone, code, loginEvent);
    }
}
