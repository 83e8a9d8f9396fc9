/*
 * Sends each profile, avatar, label, album and auto-reply request of the user screens to
 * MineRepository, handing along the event id under which a screen listens for the answer. The ids
 * are generated once per ViewModel, so a screen must observe the same instance's fields that it
 * calls methods on. The album list is the exception: it uses the fixed key EventKeys.ALBUM_LIST.
 * bindInviteCode, updatePrologue and the auto-reply calls pass no event id of this class.
 */
package com.normemex.voice.user.ui.mine;

import android.app.Application;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.user.data.source.MineRepository;
import com.normemex.voice.user.util.EventKeys;

import java.util.HashMap;

/** The signed-in user's own data: profile, avatar, invite code and labels. */
public class MineViewModel extends AbsViewModel<MineRepository> {

    /**
     * Event id that loadData hands to the repository; a screen observes this value for the loaded
     * profile.
     */
    public final String userInfoEvent = IdGenerator.generate("ui");
    /** The uploaded avatar's URL, or null when the upload failed. */
    public final String uploadAvatarEvent = IdGenerator.generate("ui");
    /** The recommended avatars' URLs. */
    public final String recommendAvatarEvent = IdGenerator.generate("ui");
    /** True when the profile was saved. */
    public final String updateUserInfoEvent = IdGenerator.generate("ui");
    /**
     * Event ids for the answers to loadLabels and updateLabels.
     */
    public final String labelListEvent = IdGenerator.generate("ui");
    public final String updateLabelEvent = IdGenerator.generate("ui");

    public MineViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Reads the uid from AppConfig.currentUser(), so a user must already be signed in before this
     * is called.
     */
    public void loadData() {
        mRepository.loadUserEntity(AppConfig.currentUser().getUid(), userInfoEvent);
    }

    public void getUserRecommendAvatar(String sex) {
        mRepository.loadRecommendAvatar(sex, recommendAvatarEvent);
    }

    public void uploadAvatar(String path) {
        mRepository.fetchUploadToken(path, uploadAvatarEvent);
    }

    /**
     * The three positions between nickname and sex get empty strings, so this one call sends
     * nickname, sex, birthday and avatar.
     */
    public void updateUserInfo(String nickname, String sex, String birthday, String headimage) {
        mRepository.updateProfile(nickname, "", "", "", sex, birthday, headimage, updateUserInfoEvent);
    }

    public void bindInviteCode(String code) {
        mRepository.bindInviteCode(code);
    }

    public void loadLabels() {
        mRepository.loadLabels(labelListEvent);
    }

    /**
     * labelIds goes to the repository as one string, exactly as the caller built it.
     */
    public void updateLabels(String labelIds) {
        mRepository.updateLabels(labelIds, updateLabelEvent);
    }

    // edit my profile (UserActivity)
    public final String nicknameEvent = IdGenerator.generate("ui");
    public final String signatureEvent = IdGenerator.generate("ui");
    public final String cityEvent = IdGenerator.generate("ui");
    public final String sexEvent = IdGenerator.generate("ui");
    public final String birthdayEvent = IdGenerator.generate("ui");
    /** The uploaded avatar's URL, or null when the upload failed. */
    public final String headImageEvent = IdGenerator.generate("ui");
    public final String voiceInfoEvent = IdGenerator.generate("ui");
    public final String prologueEvent = IdGenerator.generate("ui");
    public final String albumUploadEvent = IdGenerator.generate("ui");
    public final String albumDeleteEvent = IdGenerator.generate("ui");

    /**
     * Each single-field update goes through updateField with its own event id, so the edit page
     * can tell which field's save has answered.
     */
    public void updateNickname(String nickname) {
        updateField(nicknameEvent, "nickname", nickname);
    }

    public void updateSignature(String signature) {
        updateField(signatureEvent, "signature", signature);
    }

    public void updateSex(String sex) {
        updateField(sexEvent, "sex", sex);
    }

    public void updateBirthday(String birthday) {
        updateField(birthdayEvent, "birthday", birthday);
    }

    /**
     * Province and city go in one map under cityEvent, so one updateUserInfo call carries both.
     */
    public void updateCity(String province, String city) {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("province", province);
        fields.put("city", city);
        mRepository.updateUserInfo(cityEvent, fields);
    }

    /**
     * Builds a one-entry map; for example, updateSex("1") sends {sex=1} under sexEvent.
     */
    private void updateField(String event, String name, String value) {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put(name, value);
        mRepository.updateUserInfo(event, fields);
    }

    /**
     * Uses the same fetchUploadToken path as uploadAvatar but with headImageEvent, so the two
     * uploads are told apart only by event id.
     */
    public void uploadHeadImage(String path) {
        mRepository.fetchUploadToken(path, headImageEvent);
    }

    public void getUserVoice(String uid) {
        mRepository.loadUserInfoVoice(uid, voiceInfoEvent);
    }

    public void getPrologue() {
        mRepository.loadPrologue(prologueEvent);
    }

    public void updatePrologue(String prologue) {
        mRepository.updatePrologue(prologue);
    }

    /**
     * Uses the fixed key EventKeys.ALBUM_LIST rather than an instance id, so any listener on that
     * key gets the list, whichever ViewModel asked for it.
     */
    public void getAlbumList(String uid) {
        mRepository.loadAlbum(uid, EventKeys.ALBUM_LIST);
    }

    public void uploadAlbumImage(String path) {
        mRepository.uploadPhoto(path, albumUploadEvent);
    }

    public void deleteAlbumPhoto(int id) {
        mRepository.deletePhoto(id, albumDeleteEvent);
    }

    // auto-reply (AutoResponseActivity): replies of type "1" (to a follow) and "2" (to a gift)
    public final String fouceResponseEvent = IdGenerator.generate("ar");
    public final String giftResponseEvent = IdGenerator.generate("ar");
    /** [image url, third flag] of the uploaded reply image, or null. */
    public final String imageUploadEvent = IdGenerator.generate("ar");
    /** Non-null once the server has saved the reply. */
    public final String fouceUploadEvent = IdGenerator.generate("ar");
    public final String giftUploadEvent = IdGenerator.generate("ar");

    public void requestAutoResponse(String key, String type) {
        mRepository.loadAutoResponseInfo(key, type);
    }

    /**
     * All eight strings are forwarded in this order; the repository decides what each flag means.
     */
    public void setAutoResponse(String key, String type, String text, String image, String third, String status,
                                String isDefault, String isDelImg) {
        mRepository.modifyAutoResponseInfo(key, type, text, image, third, status, isDefault, isDelImg);
    }

    public void uploadImage(String path, String key, String type) {
        mRepository.uploadAutoResponseImage(path, key, type);
    }
}
