/*
 * Shows the signed-in user's profile (nickname, signature, sex, birthday, city, avatar, voice
 * clip, album photos and prologue) and lets each part be edited. Text fields are edited in child
 * screens started for a result: onActivityResult passes the returned value to the view model and
 * keeps it in a pending field, and the matching LiveBus observer in dataObserver copies that field
 * into the view and into AppConfig's user only when the update succeeds. Avatar and album images
 * go through pick or capture, then crop, then upload, chained by request codes and by the
 * uploadUri and mediaHeadImageUri fields that doCropPhoto sets and the crop result reads. On
 * destroy, if any field was saved, a summary list is posted on USER_INFO_CHANGED.
 */
package com.normemex.voice.user.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractAccessPerActivity;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.image.loader.PhotoImageEngine;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.common.utils.DimenUtils;
import com.normemex.voice.common.utils.DateUtils;
import com.normemex.voice.common.utils.LevelIconUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ThrottleUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.common.utils.AudioPlayer;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.utils.upload.FileUploader;
import com.normemex.voice.common.widget.file.CacheDirProvider;
import com.normemex.voice.user.R;
import com.normemex.voice.user.util.LoadingDialogs;
import com.normemex.voice.user.util.DatePickerUtils;
import com.normemex.voice.user.util.EventKeys;
import com.normemex.voice.user.util.ImageCaptureHelper;
import com.normemex.voice.user.data.model.AlbumBean;
import com.normemex.voice.user.ui.adapter.AlbumAdapter;
import com.normemex.voice.user.ui.advertise.AdvertiseActivity;
import com.normemex.voice.user.ui.advertise.OptionListAdapter;
import com.normemex.voice.user.ui.mine.MineViewModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener, used only for the prologue row, and as the album adapter's item
 * listener, which either adds a photo or offers to delete one.
 */
public class UserActivity extends AbstractAccessPerActivity<MineViewModel> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    public static final String KEY_ID = "key_id";

    /**
     * Request codes for the child edit screens and the album picker. They are kept apart from the
     * private crop and capture codes below and from the literal 292 handled in onActivityResult,
     * so one switch can route every result.
     */
    public static final int SELECT_CITY = 3;
    public static final int UPDATE_NIKE_NAME = 1;
    public static final int UPDATE_SIGN = 2;
    public static final int UPDATE_SEX = 4;
    public static final int UPDATE_PROLOGUE = 102;
    public static final int SELECT_ALBUM = 101;
    private TextView mTvNikeName;
    private TextView mTvSignature;
    private TextView mTvSex;
    private TextView mTvBirthday;
    private TextView mTvCity;
    private ImageView mIvHead;
    private LinearLayout lySouce;
    private TextView mTvSouceTime;
    /**
     * Pending values. Each is stored when its update is sent and written to the view and AppConfig
     * only when the matching success event arrives.
     */
    private String mNiceName;
    private String mSign;
    private String mSex;
    private String mBirthday;
    private String mProvince;
    private String mCity;
    /**
     * Avatar path passed in the launching intent. When it is non-empty, fillData2Ui shows it
     * instead of the stored head image.
     */
    private String head_image_path;
    private static final int REQUEST_PHOTO = 5;
    private static final int REQUEST_CAMERA = 6;
    private static final int REQUEST_PICKED = 7;
    private static final int REQUEST_ALBUM_PICKED = 8;
    /**
     * Permission request codes. They share values with UPDATE_NIKE_NAME and UPDATE_SIGN but come
     * back through onRequestPermissionsResult, not onActivityResult, so the two never collide.
     */
    private static final int MUST_PERMISSION_GRANTED_TAKE_PHOTO = 1;
    private static final int MUST_PERMISSION_GRANTED_PIC = 2;
    private Uri uploadUri;
    /**
     * MediaStore row the camera writes into. REQUEST_CAMERA falls back to it when the camera
     * returns no data URI.
     */
    private Uri photoUri;
    /**
     * Result of copyCroppedImage on Q and above; the path of this URI is what gets uploaded.
     */
    private Uri mPrivateHeadImageUri;
    /**
     * Temporary URI from createTempUri, handed to the crop intent and read back on Q and above.
     */
    private Uri mediaHeadImageUri;
    private Dialog loadingDialog;
    /**
     * Local path of the last avatar sent for upload. The headImageEvent observer applies it to
     * AppConfig and the view, and onDestroy reports it.
     */
    private String filePath;
    /**
     * Unique key created when the class loads. It is passed to the voice recording screen, and the
     * observer for it re-fetches the voice info.
     */
    public static final String EVENT_RECORD = IdGenerator.generate();
    /**
     * Non-empty string returned by headImageEvent on a successful avatar upload, reported in
     * onDestroy.
     */
    private String headNetUrl;
    private List<String> userInfoChangeData;
    /**
     * Set by any successful profile update; it decides whether onDestroy posts the change list.
     */
    private boolean userInfoChange = false;
    private boolean headImageChange = false;
    /**
     * Result of the last camera permission check. Its value carries over between requests when a
     * request returns no results.
     */
    private boolean isHaveAllPermissions = true;
    private AlbumAdapter mAdapter;
    /**
     * Backing list handed to the adapter. An AlbumBean with id 0 and empty URLs is the add-photo
     * slot, appended while fewer than four items exist.
     */
    private List<AlbumBean> albumBeans = new ArrayList<>();
    private TextView prologueTv;
    /**
     * Current prologue text, passed to the edit screen as its starting content.
     */
    private String prologue = "";
    /**
     * Id of the server photo awaiting delete confirmation; -1 means none pending, and the
     * albumDeleteEvent observer ignores events while it is -1.
     */
    private int deleteId = -1;

    /**
     * Returned by getPerList; only the camera permission is listed.
     */
    public static final String[] CAMERA_PER_LIST = {Manifest.permission.CAMERA};
    /**
     * Capture needs the camera plus both storage permissions, while picking from the gallery needs
     * storage only.
     */
    private static final String[] takePhotoPermission = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] picPermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns false; the camera and storage permissions for uploads are checked on demand when an
     * option in showUploadImgDialog is tapped.
     */
    @Override
    public boolean isAutoCheckPer() {
        return false;
    }

    @Override
    public void onPerGranted() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.my_activity_user_info;
    }

    /**
     * Starts this screen with the given id stored under KEY_ID.
     */
    public static void open(Context context, String id_card) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra(KEY_ID, id_card);
        context.startActivity(intent);
    }

    /**
     * Binds views, wires every row, shows the cached profile, then asks the view model for voice,
     * album and prologue. Those answers arrive later through the observers registered in
     * dataObserver.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        prologueTv = findViewById(R.id.prologue);
        mTvNikeName = findViewById(R.id.tv_nick_name_text);
        mTvSignature = findViewById(R.id.tv_signature_text);
        mTvSex = findViewById(R.id.tv_sex_text);
        mTvBirthday = findViewById(R.id.tv_birthday_text);
        mTvCity = findViewById(R.id.tv_city_text);
        mIvHead = findViewById(R.id.iv_logo);
        lySouce = findViewById(R.id.ly_souce);
        // Starts in the not-playing state; the voice row click uses this flag to choose between
        // play and stop.
        isPause = true;
        prologueTv.setOnClickListener(this);
        mTvSouceTime = findViewById(R.id.tv_souce_time);
        mIvVoice = findViewById(R.id.iv_souce_animation);
        RecyclerView photoRecyclerView = findViewById(R.id.photoRecycleView);
        // Full screen width is passed to AlbumAdapter; the adapter decides how it sizes items.
        int itemSize = DimenUtils.Companion.getScreenWidth(this);
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new AlbumAdapter(R.layout.item_user_album_list, itemSize);
        photoRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mIvHead.setOnClickListener(v -> showUploadImgDialog());
        ((ImageView) findViewById(R.id.iv_user_level)).setImageResource(LevelIconUtils.getLevelIcon(this, AppConfig.getUser().getWealth_level(), 0));
        View hostLevelView = findViewById(R.id.cl_host_level);
        if (AppConfig.getUser().getIs_anchor() == 1) {
            hostLevelView.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_host_level))
                    .setImageResource(LevelIconUtils.getLevelIcon(this, AppConfig.getUser().getCredit_level(), 1));
        } else {
            hostLevelView.setVisibility(View.GONE);
        }

        findViewById(R.id.cl_city).setOnClickListener(v -> {
            startActivityForResult(new Intent(this, RegionalChoiceActivity.class), SELECT_CITY);
            EventTracker.onEvent("H30");
        });
        findViewById(R.id.cl_nickName).setOnClickListener(v -> {
            Intent intent = new Intent(this, UpdateUserInfoActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("content", AppConfig.getUser().getNickname());
            startActivityForResult(intent, UPDATE_NIKE_NAME);
            EventTracker.onEvent("H25");
        });
        findViewById(R.id.cl_sex).setOnClickListener(v -> {
            // Sex can be chosen only while it is empty or "0"; any other stored value blocks the
            // edit with a toast.
            if (!TextUtils.isEmpty(AppConfig.getUser().getSex()) && !AppConfig.getUser().getSex().equals("0")) {
                ToastUtils.show("性别只允许修改一次哦~");
            } else {
                startActivityForResult(new Intent(UserActivity.this, UpdateSexActivity.class), UPDATE_SEX);
            }
        });
        findViewById(R.id.cl_sign).setOnClickListener(v -> {
            Intent intent = new Intent(this, UpdateUserInfoActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("content", AppConfig.getUser().getSignature());
            startActivityForResult(intent, UPDATE_SIGN);
            EventTracker.onEvent("H27");
        });
        findViewById(R.id.cl_birthday).setOnClickListener(v -> {
            // Birthday uses an in-place date picker instead of a child screen, so it never reaches
            // onActivityResult.
            selectBirth();
        });
        findViewById(R.id.cl_user_level).setOnClickListener(v -> goUserLevelPage());
        findViewById(R.id.cl_host_level).setOnClickListener(v -> goHostLevelPage());
        // Three outcomes: with no recorded clip it opens the recorder; when stopped it plays the
        // clip; when playing it stops the clip. Playback stops first so an earlier clip does not
        // overlap the new one.
        lySouce.setOnClickListener(v -> {
            if (souceEntity == null || TextUtils.isEmpty(souceEntity.getSound_url())) {
                //没有语音跳到设置界面
                AppNavigator.openVoiceRecord(EVENT_RECORD);
                stopaudio();
            } else {
                if (isPause) {
                    ThrottleUtils.reset();
                    isPause = false;
                    mIvVoice.setImageResource(R.mipmap.icon_voice_pause);
                    AudioPlayer.getInstance().stop();
                    // The completion callback restores the play icon and the stopped state so the
                    // next tap plays again.
                    AudioPlayer.getInstance().play(souceEntity.getSound_url(), new AudioPlayer.OnPlayCompleteListener() {
                        @Override
                        public void onComplete(Boolean aBoolean) {
                            mIvVoice.setImageResource(R.mipmap.icon_voice_play);
                            isPause = true;
                        }
                    });
                } else {
                    //播放中，点击停止
                    isPause = true;
                    mIvVoice.setImageResource(R.mipmap.icon_voice_play);
                    AudioPlayer.getInstance().stop();
                }
            }
        });
        // This row always opens the recorder, even when a clip exists, and stops any playback
        // first.
        findViewById(R.id.cl_souce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有语音跳到设置界面
                AppNavigator.openVoiceRecord(EVENT_RECORD);
                stopaudio();
            }
        });


        // The cached profile is painted before the network requests, so fields show right away and
        // are then replaced by observer results.
        fillData2Ui();
        mViewModel.getUserVoice(AppConfig.getUser().getUid());
        mViewModel.getAlbumList(AppConfig.getUser().getUid());
        mViewModel.getPrologue();
    }

    @Override
    protected void initToolBar() {
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("个人信息");
        // Stops any voice playback before closing, so audio does not outlive the screen.
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.stopVoice();
                UserActivity.this.finish();
            }
        });
    }

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Null when the extra is absent; fillData2Ui then falls back to the stored head image.
        head_image_path = intent.getStringExtra("HEAD_IMAGE_PATH");
    }

    /**
     * Photos chosen in the album picker. They are passed back as its preselection, cleared after a
     * successful album upload, and trimmed when a local item is deleted.
     */
    private ArrayList<Photo> photos = new ArrayList<>();

    /**
     * Options by index: 0 takes a photo, 1 picks from the gallery, 2 cancels. The dialog is shown
     * before its window content is replaced, because AlertDialog installs its own layout during
     * show.
     */
    public void showUploadImgDialog() {
        final String[] items = {getString(R.string.update_icon_camera),
                getString(R.string.update_icon_gallery), getString(R.string.cancel)};
        final AlertDialog dialog = new AlertDialog.Builder(UserActivity.this, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.shop_poplayout, null);
        window.setContentView(view);
        TextView vipName = view.findViewById(R.id.vipName);
        vipName.setText("上传照片");
        ListView listView = view.findViewById(R.id.shop_pop_listview);
        OptionListAdapter adapter = new OptionListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (which == 2) {
                    dialog.dismiss();
                    return;
                }

                // Both upload paths need mounted external storage; without it only a toast is
                // shown. Every path except cancel falls through to the dismiss at the end.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (which == 0) {
                        // When permission is missing, the action resumes from
                        // onRequestPermissionsResult after the user grants it.
                        if (hasPhotoPermissions(takePhotoPermission)) {
                            takePhoto();
                        } else {
                            requestPhotoPermissions(MUST_PERMISSION_GRANTED_TAKE_PHOTO, takePhotoPermission);
                        }
                    } else if (which == 1) {
                        if (hasPhotoPermissions(picPermission)) {
                            invokePhoto();
                        } else {
                            requestPhotoPermissions(MUST_PERMISSION_GRANTED_PIC, picPermission);
                        }

                    }

                } else {
                    ToastUtils.show("未检测到sd卡");
                }

                dialog.dismiss();
            }
        });
    }

    private boolean hasPhotoPermissions(String[] permissions) {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    private void requestPhotoPermissions(int requestCode, String[] permissions) {
        EasyPermissions.requestPermissions(this, getString(com.normemex.voice.common.R.string.tips_access_permisson), requestCode, permissions);
    }

    /**
     * Camera path: the loop sets the flag true for each granted entry and false at the first
     * denied one, then stops. For example, [GRANTED, DENIED, GRANTED] gives true, then false, and
     * the loop breaks, so a toast appears. With an empty result array the previous flag value
     * decides. Gallery path: only the first result, the read permission, is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MUST_PERMISSION_GRANTED_TAKE_PHOTO) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isHaveAllPermissions = false;
                    break;
                }
                isHaveAllPermissions = true;
            }
            if (isHaveAllPermissions) {
                takePhoto();
            } else {
                ToastUtils.show("请正确设置权限");
            }
        } else if (requestCode == MUST_PERMISSION_GRANTED_PIC) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                invokePhoto();
            } else {
                ToastUtils.show("请正确设置权限");
            }
        }

    }

    /**
     * Empty fields keep the layout's default text. Sex "1" shows 男 and any other non-empty value
     * shows 女.
     */
    private void fillData2Ui() {
        UserEntity entity = AppConfig.getUser();
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getNickname())) {
                mTvNikeName.setText(entity.getNickname());
            }

            if (!TextUtils.isEmpty(entity.getSignature())) {
                mTvSignature.setText(entity.getSignature());
            }

            if (!TextUtils.isEmpty(entity.getSex())) {
                if (entity.getSex().equals("1"))
                    mTvSex.setText("男");
                else
                    mTvSex.setText("女");
            }
            if (!TextUtils.isEmpty(entity.getBirthday())) {
                mTvBirthday.setText(entity.getBirthday());
            }
            if (!TextUtils.isEmpty(entity.getCity())) {
                mTvCity.setText(entity.getCity());
            }

        }

        // The intent's avatar path wins over the stored head image.
        if (!TextUtils.isEmpty(head_image_path)) {
            ImageLoader.getInstance().loadAvatar(this, head_image_path, mIvHead);
        } else {
            ImageLoader.getInstance().loadAvatar(this, AppConfig.getUser().getHeadimage(), mIvHead);
        }
    }

    /**
     * Formats the picked date, keeps it in mBirthday and sends the update; the label changes only
     * when birthdayEvent reports success.
     */
    private void selectBirth() {
        DatePickerUtils.showDatePicker(this, (date, v) -> {
            mBirthday = DateUtils.Companion.formatDate(date.getTime());
            mViewModel.updateBirthday(mBirthday);
            EventTracker.onEvent("H29");
        });
    }

    /**
     * Used for request code 292. On success only the avatar view is reloaded from the local path;
     * AppConfig and the change flags are left untouched.
     */
    private void uploadHeadImg(String imgPhotoPath, int type) {
        FileUploader.getInstance().upload(imgPhotoPath, type, (isSuccess, object) -> {
            if (isSuccess) {
                LogUtils.debug("上传成功!");
                ImageLoader.getInstance().loadAvatar(this, imgPhotoPath, mIvHead);
            } else {
                LogUtils.debug("上传失败!");
            }
        });
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        // Closes the progress dialog opened after cropping. On success the selection is cleared
        // and the album re-fetched, and that list comes back through the ALBUM_LIST observer.
        LiveBus.getInstance().with(mViewModel.albumUploadEvent, Boolean.class).observe(this, isSuccess -> {
            dismissProgressDialog();
            if (isSuccess) {
                ToastUtils.show("上传成功");
                if (AppConfig.getUser() != null) {
                    photos.clear();
                    mViewModel.getAlbumList(AppConfig.getUser().getUid());
                }
            } else {
                ToastUtils.show("上传失败请重试");
            }
        });

        // The raw value is kept even when empty; an empty prologue shows the hint text instead.
        LiveBus.getInstance().with(mViewModel.prologueEvent, String.class).observe(this, s -> {
            prologue = s;
            if (!TextUtils.isEmpty(s)) {
                prologueTv.setText(s);
            } else {
                prologueTv.setText("每次匹配都会自动发送哦~");
            }
        });

        // Matches the photo to remove by deleteId, not by the event payload. If the list drops
        // below four items and has no add slot, one is appended. For example, four photos minus
        // one leaves three, so a placeholder makes it four again. deleteId is reset afterwards.
        LiveBus.getInstance().with(mViewModel.albumDeleteEvent, Integer.class).observe(this, integer -> {
            if (deleteId < 0) return;

            for (AlbumBean albumBean : mAdapter.getData()) {
                if (albumBean.getId() == deleteId) {
                    mAdapter.getData().remove(albumBean);
                    break;
                }
            }

            if (mAdapter.getData().size() < 4 && !mAdapter.hasAddItem()) {
                mAdapter.getData().add(new AlbumBean("", "", 0, false));
            }

            mAdapter.notifyDataSetChanged();
            deleteId = -1;
        });

        // On success the pending nickname goes to the view and AppConfig, and the change is marked
        // for onDestroy.
        LiveBus.getInstance().with((Object) mViewModel.nicknameEvent, Boolean.class).observe(this, isSucess -> {
            if (isSucess) {
                mTvNikeName.setText(mNiceName);
                userInfoChange = true;
                if (AppConfig.getUser() != null) {
                    AppConfig.getUser().setNickname(mNiceName);
                }
            } else {
                ToastUtils.show("修改失败");
            }
        });

        // Rebuilds albumBeans. A null or empty list becomes a single add slot; fewer than four
        // photos get an add slot appended (two photos give three items); four or more get none.
        LiveBus.getInstance().with(EventKeys.ALBUM_LIST, List.class)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        refreshAlbums((List<AlbumBean>) o);
                    }

                    public void refreshAlbums(List<AlbumBean> albums) {
                        albumBeans.clear();

                        if (CollectionUtils.isEmpty(albums)) {
                            albumBeans.add(new AlbumBean("", "", 0, false));
                        } else {
                            albumBeans.addAll(albums);
                            if (albumBeans.size() < 4)
                                albumBeans.add(new AlbumBean("", "", 0, false));
                        }
                        mAdapter.setNewData(albumBeans);
                    }
                });

        // Both province and city are stored in AppConfig, though only the city is displayed.
        LiveBus.getInstance().with((Object) mViewModel.cityEvent, Boolean.class).observe(this, isSucess -> {
            if (isSucess) {
                mTvCity.setText(mCity);
                userInfoChange = true;
                AppConfig.getUser().setCity(mCity);
                AppConfig.getUser().setProvince(mProvince);
            } else {
                ToastUtils.show("修改失败");
            }
        });

        LiveBus.getInstance().with((Object) mViewModel.signatureEvent, Boolean.class).observe(this, isSucess -> {
            if (isSucess) {
                mTvSignature.setText(mSign);
                userInfoChange = true;
                AppConfig.getUser().setSignature(mSign);
            } else {
                ToastUtils.show("修改失败");
            }
        });
        LiveBus.getInstance().with((Object) mViewModel.birthdayEvent, Boolean.class).observe(this, isSucess -> {
            if (isSucess) {
                mTvBirthday.setText(mBirthday);
                userInfoChange = true;
                AppConfig.getUser().setBirthday(mBirthday);
            } else {
                ToastUtils.show("修改失败");
            }
        });
        // mSex comes from UpdateSexActivity's result; "1" shows 男 and anything else shows 女.
        LiveBus.getInstance().with((Object) mViewModel.sexEvent, Boolean.class).observe(this, isSucess -> {
            if (isSucess) {
                if (mSex.equals("1"))
                    mTvSex.setText("男");
                else
                    mTvSex.setText("女");
                userInfoChange = true;
                AppConfig.getUser().setSex(mSex);
            } else {
                ToastUtils.show("修改失败");
            }
        });
        // A non-empty string means the avatar upload succeeded. The local filePath becomes the
        // user's head image, the string is kept in headNetUrl, and both change flags are set for
        // onDestroy.
        LiveBus.getInstance().with((Object) mViewModel.headImageEvent, String.class).observe(this, token -> {
            LogUtils.debug("qnTokenResult token = " + token);
            dismissProgressDialog();
            if (!TextUtils.isEmpty(token)) {
                ToastUtils.show("头像上传成功");
                AppConfig.getUser().setHeadimage(filePath);
                this.headNetUrl = token;
                userInfoChange = true;
                headImageChange = true;
                ImageLoader.getInstance().loadAvatar(this, filePath, mIvHead);

            } else {
                ToastUtils.show("头像上传失败");
            }
        });

        // 语音相应
        LiveBus.getInstance().with(mViewModel.voiceInfoEvent, UserInfoVoiceEntity.class)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        showSouce((UserInfoVoiceEntity) o);
                    }

                    public void showSouce(UserInfoVoiceEntity data) {
                        souceEntity = data;
                        if (data == null || TextUtils.isEmpty(data.getSound_url())) {
                            mIvVoice.setImageResource(R.mipmap.icon_user_info_souce_add);
                            mTvSouceTime.setText("添加声音");
                        } else {
                            mIvVoice.setImageResource(R.mipmap.icon_voice_play);
                            mTvSouceTime.setText(data.getDuration() + "″");
                        }
                    }
                });


        //语音播放完成
        LiveBus.getInstance()
                .with(EventKeys.VOICE_PLAY_COMPLETE, Boolean.class)
                .observe(this, isComplate -> {
                    LogUtils.debug("UserActivity", "dataObserver: 2020/3/30播放完了");
                    mIvVoice.setImageResource(R.mipmap.icon_voice_play);
                    isPause = true;
                    if (AppConfig.isInLiveRoom) {
                        if (AppConfig.isLiveVoicePaused) {
                            AppNavigator.resumeLiveRoom();
                            AppConfig.setLiveVoicePaused(false);
                        }
                    }
                });
        // Posted under EVENT_RECORD by the recorder; the payload is ignored and the voice info is
        // simply fetched again.
        LiveBus.getInstance().with(EVENT_RECORD, Boolean.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                refreshVoiceInfo((Boolean) o);
            }

            public void refreshVoiceInfo(Boolean isSucess) {
                mViewModel.getUserVoice(AppConfig.getUser().getUid());
            }
        });
    }

    /**
     * Playback state shared by the voice row click, the playback observers and stopaudio.
     */
    boolean isPause;
    ImageView mIvVoice;
    private UserInfoVoiceEntity souceEntity;

    /**
     * Only RESULT_OK is handled, so cancelled child screens change nothing. The text cases read
     * data directly and therefore rely on the child screen returning an Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Each text edit sends the update first and keeps the value for the success
                // observer, which then fills the view.
                case UPDATE_NIKE_NAME:
                    String nikeName = data.getStringExtra("value");
                    mViewModel.updateNickname(nikeName);
                    mNiceName = nikeName;
                    EventTracker.onEvent("H26");
                    break;
                case UPDATE_SIGN:
                    String sign = data.getStringExtra("value");
                    mViewModel.updateSignature(sign);
                    mSign = sign;
                    EventTracker.onEvent("H28");
                    break;
                case SELECT_CITY:
                    mProvince = data.getStringExtra("province");
                    mCity = data.getStringExtra("city");
                    mViewModel.updateCity(mProvince, mCity);
                    break;
                case UPDATE_SEX:
                    mSex = data.getStringExtra("sex");
                    mViewModel.updateSex(mSex);
                    break;
                // The prologue view is updated at once instead of waiting for an event; an empty
                // value shows the hint text.
                case UPDATE_PROLOGUE:
                    String value = data.getStringExtra("value");
                    mViewModel.updatePrologue(value);
                    prologue = value;
                    if (TextUtils.isEmpty(value)) {
                        prologueTv.setText("每次匹配都会自动发送哦~");
                    } else {
                        prologueTv.setText(value);
                    }
                    break;

                // A gallery pick is cropped as an avatar (isAlbum false), so its crop result comes
                // back as REQUEST_PICKED.
                case REQUEST_PHOTO:
                    if (data != null) {
                        doCropPhoto(data.getData(), false);
                    }
                    break;
                case REQUEST_CAMERA:
                    // Prefers a URI returned by the camera and otherwise uses photoUri created in
                    // takePhoto. If both are null, doCropPhoto receives null.
                    Uri uri = null;
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    }
                    if (uri == null) {
                        if (photoUri != null)
                            uri = photoUri;
                    }
                    doCropPhoto(uri, false);
                    break;
                case REQUEST_PICKED:
                    // On Q and above, copyCroppedImage is given mediaHeadImageUri and uploadUri,
                    // and the file at the returned URI's path is uploaded. Below Q, the file at
                    // uploadUri is uploaded directly. If the copy throws, nothing is uploaded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (mediaHeadImageUri != null && !TextUtils.isEmpty(mediaHeadImageUri.getPath())) {
                            try {
                                mPrivateHeadImageUri = ImageCaptureHelper.getInstance().copyCroppedImage(UserActivity.this, mediaHeadImageUri, uploadUri);
                            } catch (IOException e) {
                                ToastUtils.show("图片存储异常");
                                break;
                            }
                            File tempFile = new File(mPrivateHeadImageUri.getPath());
                            if (tempFile.exists()) {
                                uploadImg(tempFile.getPath());
                                // The progress dialog is closed by the headImageEvent observer.
                                showProgressDialog("正在上传中...请稍候");
                            } else {
                                ToastUtils.show("图片存储异常");
                            }
                        }
                    } else {

                        if (uploadUri != null && !TextUtils.isEmpty(uploadUri.getPath())) {
                            File tempFile = new File(uploadUri.getPath());
                            if (tempFile.exists()) {
                                uploadImg(tempFile.getPath());
                                showProgressDialog("正在上传中...请稍候");
                            } else {
                                ToastUtils.show("图片存储异常");
                            }
                        }

                    }
                    break;
                // The EasyPhotos result is read from this extra. Only the first photo is cropped,
                // matching the count of 1 that selectAlbum sets.
                case SELECT_ALBUM:
                    if (data == null) return;

                    photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (CollectionUtils.isEmpty(photos)) return;

                    doCropPhoto(photos.get(0).uri, true);
                    break;
                // Mirrors REQUEST_PICKED but sends the image to the album upload, whose result
                // closes the dialog in the albumUploadEvent observer.
                case REQUEST_ALBUM_PICKED:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (mediaHeadImageUri != null && !TextUtils.isEmpty(mediaHeadImageUri.getPath())) {
                            try {
                                mPrivateHeadImageUri = ImageCaptureHelper.getInstance().copyCroppedImage(UserActivity.this, mediaHeadImageUri, uploadUri);
                            } catch (IOException e) {
                                ToastUtils.show("图片存储异常");
                                break;
                            }
                            File tempFile = new File(mPrivateHeadImageUri.getPath());
                            if (tempFile.exists()) {
                                uploadAlbumImg(tempFile.getPath());
                                showProgressDialog("正在上传中...请稍候");
                            } else {
                                ToastUtils.show("图片存储异常");
                            }
                        }
                    } else {

                        if (uploadUri != null && !TextUtils.isEmpty(uploadUri.getPath())) {
                            File tempFile = new File(uploadUri.getPath());
                            if (tempFile.exists()) {
                                uploadAlbumImg(tempFile.getPath());
                                showProgressDialog("正在上传中...请稍候");
                            } else {
                                ToastUtils.show("图片存储异常");
                            }
                        }

                    }
                    break;
                // Carries an image path in img_path, uploaded through FileUploader with type 1
                // instead of the view model.
                case 292:
                    uploadHeadImg(data.getStringExtra("img_path"), 1);
                    EventTracker.onEvent("H23");
                    break;
                default:
                    break;
            }
        }
    }

    public void dismissProgressDialog() {
        // Safe to call when no dialog was created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created once, so the message from the first call is the one kept for later
     * shows.
     */
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.create(this, msg, true);
        }
        loadingDialog.show();
    }


    /**
     * Records the path so the headImageEvent observer can apply it once the upload succeeds.
     */
    private void uploadImg(String path) {
        mViewModel.uploadHeadImage(path);
        filePath = path;
    }

    /**
     * Unlike uploadImg, no path is recorded; the album is re-fetched on success instead.
     */
    private void uploadAlbumImg(String path) {
        mViewModel.uploadAlbumImage(path);
    }


    /**
     * Creates a new uploadUri named by the current milliseconds and a new temp media URI, then
     * starts the crop. isAlbum picks which result code returns, and so whether the image goes to
     * the avatar or the album. A null intent or no crop app gives a toast.
     */
    protected void doCropPhoto(Uri uri, boolean isAlbum) {
        File file = CacheDirProvider.getImageDir();
        uploadUri = Uri.parse("file://" + new File(file, System.currentTimeMillis() + ".jpg").toString());
        mediaHeadImageUri = ImageCaptureHelper.getInstance().createTempUri(this);
        Intent picked = ImageCaptureHelper.getInstance().buildCropIntent(uri, this, uploadUri, mediaHeadImageUri);
        try {
            if (picked == null) {
                ToastUtils.show("图片异常，请重新选择!");
            } else {
                if (isAlbum) {
                    startActivityForResult(picked, REQUEST_ALBUM_PICKED);
                } else {
                    startActivityForResult(picked, REQUEST_PICKED);
                }
            }

        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未找到可裁剪图片的应用");
        }
    }

    /**
     * 从相册获取
     */
    protected void invokePhoto() {
        // Opens a picker on external images. If no picker app exists, nothing happens.
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, null);
        pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(pickPhotoIntent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Inserts an empty MediaStore row titled with a timestamp and asks the camera to write into
     * it. photoUri is kept for the REQUEST_CAMERA fallback.
     */
    protected void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String fileName = dateFormat.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Posts only when some update succeeded. The list holds, in order, userInfoChange,
     * headImageChange, filePath and headNetUrl as strings; the last two are null when only text
     * fields changed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopaudio();
        if (userInfoChange) {
            userInfoChangeData = new ArrayList<>();
            userInfoChangeData.add(String.valueOf(userInfoChange));
            userInfoChangeData.add(String.valueOf(headImageChange));
            userInfoChangeData.add(filePath);
            userInfoChangeData.add(headNetUrl);
            LiveBus.getInstance().post(CommonEventKeys.USER_INFO_CHANGED, userInfoChangeData);
        }
    }

    /**
     * Stops voice playback and resets the voice row to its stopped state.
     */
    private void stopaudio() {
        AppNavigator.stopVoice();
        isPause = true;
        mIvVoice.setImageResource(R.mipmap.icon_voice_play);
    }

    @Override
    public String[] getPerList() {
        return CAMERA_PER_LIST;
    }

    /**
     * Does nothing for an empty id; the toast appears only when a clipboard service is available.
     */
    private void copyId(String id) {
        if (TextUtils.isEmpty(id)) return;

        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("Label", id);
        if (clip != null) {
            clip.setPrimaryClip(data);
            ToastUtils.show("复制成功");
        }
    }

    /**
     * URL is the configured H5 base, then the level path, then the user's token as a query
     * parameter. The wealth and charm pages differ only in path and title.
     */
    private void goUserLevelPage() {
        AdvertiseActivity.open(this, AppCnfSpHelper.getInstance().getH5Url() + "mobileapp/userLevel/userlevel?token=" + AppConfig.getUser().getToken(), "财富等级");
    }

    private void goHostLevelPage() {
        AdvertiseActivity.open(this, AppCnfSpHelper.getInstance().getH5Url() + "mobileapp/userLevel/anchorlevel?token=" + AppConfig.getUser().getToken(), "魅力等级");
    }

    /**
     * Id 0 marks the add slot, which opens the album picker for one photo; any other item offers
     * deletion.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final AlbumBean bean = (AlbumBean) adapter.getData().get(position);
        if (bean == null) return;

        if (bean.getId() == 0) {
            selectAlbum(1);
        } else {
            showAlbumImgDialog(bean, position);
        }

    }

    /**
     * Options by index: 0 deletes, 1 cancels. An item with id -1 is removed locally, along with
     * the selected photo whose path equals its thumb URL, and an add slot is restored when needed.
     * Any other id is deleted on the server, and the list changes only when albumDeleteEvent
     * arrives. The toast appears in both cases before any server reply.
     */
    public void showAlbumImgDialog(final AlbumBean bean, final int position) {
        final String[] items = {"删除", "取消"};
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.shop_poplayout, null);
        window.setContentView(view);
        TextView vipName = view.findViewById(R.id.vipName);
        vipName.setText("上传照片");
        ListView listView = view.findViewById(R.id.shop_pop_listview);
        OptionListAdapter adapter = new OptionListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (which == 1) {
                    dialog.dismiss();
                    return;
                }

                if (bean.getId() == -1) {//本地图片直接删除
                    mAdapter.remove(position);
                    for (Photo itemPhoto : photos) {
                        if (TextUtils.equals(itemPhoto.path, bean.getThumb_url())) {
                            photos.remove(itemPhoto);
                            break;
                        }
                    }

                    if (mAdapter.getData().size() < 4 && !mAdapter.hasAddItem()) {
                        mAdapter.addData(new AlbumBean("", "", 0, false));
                    }
                } else {//服务器图片调接口删除
                    deleteId = bean.getId();
                    mViewModel.deleteAlbumPhoto(bean.getId());
                }

                ToastUtils.show("删除图片");
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择相册
     */
    private void selectAlbum(int maxCount) {
        EasyPhotos.createAlbum(this, true, PhotoImageEngine.getInstance())
                .setFileProviderAuthority("com.normemex.voice.fileprovider")
                .setCount(maxCount)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .setSelectedPhotos(photos)
                .start(SELECT_ALBUM);
    }

    /**
     * Only the prologue view is registered here. The editor receives UPDATE_PROLOGUE as its type
     * and the current text as content.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.prologue) {
            Intent intent = new Intent(UserActivity.this, UpdateUserPrologueActivity.class);
            intent.putExtra("type", UPDATE_PROLOGUE);
            intent.putExtra("content", prologue);
            startActivityForResult(intent, UPDATE_PROLOGUE);
        }
    }
}
