/*
 * Drives a profile-setup screen where the user enters a nickname, picks a sex and a birthday, and
 * sets an avatar before submitting. An avatar comes either from a recommended list that the view
 * model loads for the current sex, or from the camera or gallery. A camera or gallery image then
 * goes through a crop activity and an upload whose result arrives on a LiveBus event. The nickname
 * watcher and both avatar paths update two flags, and the done button is enabled only while both
 * hold. Submitting calls the view model; a true result refreshes app config, opens the invite code
 * page with the call id and finishes the host activity.
 */
package com.normemex.voice.user.ui.mine.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.DateUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.listener.BackPressHandler;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.common.utils.upload.FileUploader;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.file.CacheDirProvider;
import com.normemex.voice.user.R;
import com.normemex.voice.user.util.ImageCaptureHelper;
import com.normemex.voice.user.util.UserNavigator;
import com.normemex.voice.user.util.LoadingDialogs;
import com.normemex.voice.user.util.DatePickerUtils;
import com.normemex.voice.user.ui.activity.MyLabelEditActivity;
import com.normemex.voice.user.ui.adapter.UserAvatarAdapter;
import com.normemex.voice.user.ui.advertise.OptionListAdapter;
import com.normemex.voice.user.ui.login.listener.OnTimeSelectListener;
import com.normemex.voice.user.ui.mine.MineViewModel;
import com.normemex.voice.user.ui.mine.activity.InviteCodeFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements BackPressHandler so the host can route the back key here, and View.OnClickListener so
 * one onClick dispatches every tappable view by id.
 */
public class UserDataFragment extends AbsLifecycleFragment<MineViewModel> implements View.OnClickListener, BackPressHandler {


    private ImageView avatarImage;
    private ImageView cameraIcon;
    /**
     * Key under which callId is handed on, both in the bundle for InviteCodeFragment and in the
     * intent for MyLabelEditActivity.
     */
    public static final String CALL_ID_KEY = "callid";
    private String callId;

    private EditText nickNameEdit;
    private String nickName;
    private TextView noAvatarView;

    private RecyclerView avatarRecycler;
    private TextView manView;
    private TextView womanView;
    private TextView birthView;
    private TextView doneView;
    /**
     * 1 selects the man view and 2 the woman view, as set in onClick. The value is sent as a
     * string both for avatar recommendations and to updateUserInfo, so the first recommendation
     * request in initView uses "1".
     */
    private int sex = 1;
    /**
     * Sent unchanged by submitUserInfo if the birth picker is never used; otherwise it is replaced
     * by the DateUtils-formatted picked date.
     */
    private String birthday = "2002-01-01";
    private Dialog loadingDialog;
    /**
     * Set by updateNickNameValid; together with avatarValid it decides whether the done button is
     * enabled.
     */
    private boolean nickNameValid = false;
    /**
     * Set true by a recommended pick or a successful upload, and false by a failed upload.
     */
    private boolean avatarValid = false;
    /**
     * Row inserted into MediaStore before the camera starts. It is used as the crop source when
     * the camera result carries no data uri.
     */
    private Uri captureUri;
    /**
     * Created by ImageCaptureHelper in startCrop; on Q and later the cropped image is read through
     * it.
     */
    private Uri tempImageUri;
    private Uri cropUri;
    private Uri croppedImageUri;
    /**
     * URL of the chosen recommended avatar, or "" after an own image was uploaded. It stays null
     * if neither happened, and it is passed as-is to updateUserInfo.
     */
    private String avatarUrl;
    /**
     * Local path last sent for upload, shown in avatarImage once the upload event reports success.
     */
    private String avatarPath;
    private Group avatarGroup;
    private UserAvatarAdapter avatarAdapter;

    /**
     * Request codes 5–7 tell the picker, camera and crop results apart in onActivityResult; codes
     * 1 and 2 tell the permission results apart.
     */
    private static final int REQUEST_PICK_IMAGE = 5;
    private static final int REQUEST_CAPTURE_IMAGE = 6;
    private static final int REQUEST_CROP_IMAGE = 7;
    private static final int PERMISSION_REQUEST_CAMERA = 1;
    private static final int PERMISSION_REQUEST_STORAGE = 2;
    /**
     * Recomputed on each camera permission result; it starts true.
     */
    private boolean permissionsGranted = true;
    /**
     * The camera flow also asks for storage access, because the photo is written through
     * MediaStore and then cropped into the cache dir.
     */
    private static final String[] CAMERA_PERMISSIONS = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] STORAGE_PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private ConstraintLayout rootLayout;

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);

        // Reads the id under "callId"; the bundle is dereferenced without a null check.
        callId = bundle.getString("callId");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_data;
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();


        // Any String posted under "userdata_fragment" finishes the host activity; the message text
        // itself is ignored.
        LiveEventBus.get("userdata_fragment", String.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object msg) {
                finishOnEvent((String) msg);
            }

            public void finishOnEvent(String msg) {
                finishActivity();
            }
        });


        // A non-empty URL from the avatar upload counts as success; see onAvatarUploaded.
        LiveBus.getInstance().subscribe(mViewModel.uploadAvatarEvent, String.class).observe(this, imgUrl -> {
            onAvatarUploaded(imgUrl);
        });

        LiveBus.getInstance().subscribe(mViewModel.recommendAvatarEvent, List.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onGetUserRecommendAvatar((List<String>) o);
            }

            public void onGetUserRecommendAvatar(List<String> urls) {
                LogUtils.debug("getUserRecommendAvatar---" + urls.toString());
                // Replaces the whole adapter list, so switching sex shows only the new set.
                avatarAdapter.setNewData(urls);
            }
        });

        // Result of submitUserInfo. The loading dialog is hidden in both cases, but only true
        // moves on.
        LiveBus.getInstance().subscribe(mViewModel.updateUserInfoEvent, Boolean.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                updateUserInfoEk((Boolean) o);
            }

            public void updateUserInfoEk(Boolean flag) {
                LogUtils.debug("updateUserInfoEk---" + flag);
                hideLoading();
                // On false the user stays on this screen with the entered data and can submit
                // again.
                if (flag) {
                    AppConfig.onUserInfoUpdated();
                    Bundle bundle = new Bundle();
                    bundle.putString(CALL_ID_KEY, callId);
                    SubPageActivity.startSubPageActivity(getContext(), InviteCodeFragment.class, bundle);
                    finishActivity();
                }
            }
        });
    }

    /**
     * Success clears avatarUrl to "", so a recommended URL picked earlier is not submitted with
     * the own image. It also shows the local file at avatarPath rather than the returned URL.
     * Failure sets avatarValid false even if a recommended avatar had been chosen before.
     */
    private void onAvatarUploaded(String imgUrl) {
        hideLoading();
        if (!TextUtils.isEmpty(imgUrl)) {
            ToastUtils.show("头像上传成功");
            avatarUrl = "";
            ImageLoader.getInstance().loadFileImage(getContext(), avatarPath, avatarImage);
            avatarValid = true;
        } else {
            avatarValid = false;
            ToastUtils.show("头像上传失败");
        }
        updateDoneButton();
    }

    /**
     * Opens the label editor with the same call id and finishes the current activity, so back does
     * not return here.
     */
    private void openLabelEdit() {
        Intent intent = new Intent(getContext(), MyLabelEditActivity.class);
        intent.putExtra(CALL_ID_KEY, callId);
        startActivity(intent);
        this.getActivity().finish();
    }

    /**
     * Safe to call before any dialog exists and when the dialog is already hidden.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);


        // The toolbar back button does the same as onBackPressed: return to the entry page with
        // callId and clear the page stack.
        View immback = getViewById(R.id.iv_fqbar_left_btn);
        immback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserNavigator.exitToEntry(getActivity(), callId);
                UserNavigator.clearPages();
            }
        });
        TextView tvTitle = (TextView) getViewById(R.id.tv_fqbar_title);
        tvTitle.setText("你的资料");
        avatarImage = (ImageView) getViewById(R.id.placeAvatar);
        avatarImage.setOnClickListener(this);
        cameraIcon = (ImageView) getViewById(R.id.camera);
        rootLayout = (ConstraintLayout) getViewById(R.id.cl_root);
        cameraIcon.setOnClickListener(this);
        nickNameEdit = (EditText) getViewById(R.id.et_nike_name);

        noAvatarView = (TextView) getViewById(R.id.noAvatar);
        noAvatarView.setOnClickListener(this);

        avatarGroup = (Group) getViewById(R.id.avatarGroup);
        avatarRecycler = (RecyclerView) getViewById(R.id.recycleView);
        manView = (TextView) getViewById(R.id.tv_man);
        manView.setOnClickListener(this);
        womanView = (TextView) getViewById(R.id.tv_woman);
        womanView.setOnClickListener(this);
        birthView = (TextView) getViewById(R.id.tv_birth);
        birthView.setOnClickListener(this);
        doneView = (TextView) getViewById(R.id.done);
        doneView.setOnClickListener(this);

        // Starts with null data; the list is filled by the recommendAvatarEvent observer.
        avatarAdapter = new UserAvatarAdapter(R.layout.item_avatar, null);
        avatarRecycler.setAdapter(avatarAdapter);
        avatarAdapter.setOnAvatarClickListener((position, icon) -> onAvatarPicked(position, icon));

        // Tapping empty space in the root layout hides the soft keyboard opened by the nickname
        // field.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(nickNameEdit);
            }
        });
        // Requests recommendations for the default sex, loads page data, then attaches the
        // nickname watcher. Until the user types, nickNameValid stays false and done stays
        // disabled.
        mViewModel.getUserRecommendAvatar(String.valueOf(sex));
        mViewModel.loadData();
        bindNickNameWatcher();

        // Stores 0 through AppCnfSpHelper each time the view is built.
        AppCnfSpHelper.getInstance().saveTimestamp(0L);
    }

    /**
     * Only the icon URL is kept; the position is not used. Picking makes the avatar valid without
     * any upload.
     */
    private void onAvatarPicked(int position, String icon) {
        avatarUrl = icon;
        ImageLoader.getInstance().loadUrlImage(getContext(), icon, avatarImage);
        avatarValid = true;
        updateDoneButton();
    }

    private void bindNickNameWatcher() {
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims on every change, so for example "  ab " is stored as "ab" and judged by
                // its length of 2.
                nickName = s.toString().trim();
                updateNickNameValid();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }

    /**
     * Click-tracking calls run before the state change for each branch. Sex changes go through
     * updateSexSelection, which also refetches recommendations.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_man) {
            EventTracker.reportClick("910");
            sex = 1;
            updateSexSelection();
        } else if (v.getId() == R.id.tv_woman) {
            EventTracker.reportClick("911");
            sex = 2;
            updateSexSelection();
        } else if (v.getId() == R.id.tv_birth) {
            showBirthPicker();
        } else if (v.getId() == R.id.placeAvatar || v.getId() == R.id.camera) {
            EventTracker.reportClick("913");
            EventTracker.reportStep("B3");
            showAvatarPickerDialog();
        } else if (v.getId() == R.id.noAvatar) {
            EventTracker.reportClick("914");
            EventTracker.reportStep("B4");
            showAvatarGroup();
        } else if (v.getId() == R.id.tv_birth) {
            showBirthPicker();
        } else if (v.getId() == R.id.done) {
            EventTracker.reportClick("915");
            EventTracker.reportStep("B5");
            submitUserInfo();
        }
    }

    /**
     * Sends nickName, sex as a string ("1" or "2"), birthday and avatarUrl. Done is clickable only
     * when nickNameValid holds, so nickName is set by then.
     */
    private void submitUserInfo() {
        showLoading("用户信息同步中...");
        mViewModel.updateUserInfo(nickName, "" + sex, birthday, avatarUrl);
    }

    private void showAvatarGroup() {
        avatarGroup.setVisibility(View.VISIBLE);
    }

    private void showAvatarPickerDialog() {
        // The item order is relied on by onAvatarSourceSelected: index 0 is camera, 1 is gallery
        // and 2 is cancel.
        String[] items = new String[]{getString(R.string.update_icon_camera), getString(R.string.update_icon_gallery), getString(R.string.cancel)};
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomBgTransparentDialog).create();
        // The dialog is shown before its window content is replaced, so the custom layout takes
        // the place of the default AlertDialog view.
        dialog.show();
        Window window = dialog.getWindow();
        View view = getLayoutInflater().inflate(R.layout.shop_poplayout, null);
        window.setContentView(view);

        TextView titleView = view.findViewById(R.id.vipName);
        titleView.setVisibility(View.GONE);
        ListView listView = (ListView) view.findViewById(R.id.shop_pop_listview);
        listView.setAdapter(new OptionListAdapter(getContext(), items));
        listView.setOnItemClickListener((parent, view1, i, l) -> onAvatarSourceSelected(dialog, parent, view1, i, l));
    }

    /**
     * Index 2 only closes the dialog. Otherwise external storage must be mounted; then the chosen
     * source either opens at once or first asks for permissions, and the dialog is closed in every
     * case.
     */
    private void onAvatarSourceSelected(AlertDialog dialog, AdapterView parent, View view, int position, long l) {
        if (position == 2) {
            dialog.dismiss();
            return;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (position == 0) {
                if (hasPermissions(CAMERA_PERMISSIONS)) {
                    openCamera();
                } else {
                    requestPermissions(PERMISSION_REQUEST_CAMERA, CAMERA_PERMISSIONS);
                }
            } else if (position == 1) {
                if (hasPermissions(STORAGE_PERMISSIONS)) {
                    openGallery();
                } else {
                    requestPermissions(PERMISSION_REQUEST_STORAGE, STORAGE_PERMISSIONS);
                }
            }
        } else {
            ToastUtils.show("未检测到sd卡");
        }

        dialog.dismiss();
    }


    private boolean hasPermissions(String[] params) {
        return EasyPermissions.hasPermissions(getContext(), params);
    }

    /**
     * Goes through EasyPermissions with a rationale string; the answer comes back in
     * onRequestPermissionsResult with the given request code.
     */
    private void requestPermissions(int request, String[] params) {
        EasyPermissions.requestPermissions(this, getActivity().getString(com.normemex.voice.common.R.string.tips_access_permisson), request, params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Camera needs every entry granted, and the loop stops at the first denial. For example
        // [granted, denied, granted] ends false. With an empty array the loop does not run, and
        // the value left from before, true at first, decides.
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                } else {
                    permissionsGranted = true;
                }
            }
            if (permissionsGranted) {
                openCamera();
            } else {
                ToastUtils.show("请正确设置权限");
            }
        } else if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // an interrupted request delivers empty results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                ToastUtils.show("请正确设置权限");
            }
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The title is the current time formatted as year_month_day_hour_minute_second with
        // underscores, so titles repeat only within the same second.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date date = new Date();
        String filename = format.format(date);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        captureUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // EXTRA_OUTPUT makes the camera write the full-size photo into the inserted MediaStore row
        // instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // If no app handles ACTION_PICK, the exception is swallowed and nothing visible happens.
        try {
            startActivityForResult(i, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {

        }
    }

    private void showBirthPicker() {
        DatePickerUtils.showDatePicker(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {
                // The same formatted string is both stored for submission and shown in birthView.
                birthday = DateUtils.Companion.formatDate(date.getTime());
                birthView.setText(DateUtils.Companion.formatDate(date.getTime()));
            }
        });
    }

    private void updateNickNameValid() {
        // Accepts 1 to 9 characters after trimming: "" and a 10-character name are both invalid.
        // Every change re-evaluates the done button.
        nickNameValid = nickName.length() >= 1 && nickName.length() <= 9;
        updateDoneButton();
    }

    /**
     * Both branches swap the drawables and colors of the two views, refetch recommendations for
     * the new sex and clear the adapter's selection. avatarValid is left unchanged, so an avatar
     * picked before the switch still counts.
     */
    private void updateSexSelection() {
        if (sex == 1) {
            manView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.mipmap.ic_user_data_man_new), null, null);
            manView.setTextColor(getActivity().getResources().getColor(R.color.color_0079ff));
            womanView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.mipmap.ic_user_data_woman_default_new), null, null);
            womanView.setTextColor(getActivity().getResources().getColor(R.color.color_bdbdbd));
            mViewModel.getUserRecommendAvatar(String.valueOf(sex));
            avatarAdapter.resetSelection();
        } else {
            manView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.mipmap.ic_user_data_sex_default_new), null, null);
            manView.setTextColor(getActivity().getResources().getColor(R.color.color_bdbdbd));
            womanView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.mipmap.ic_user_data_woman_new), null, null);
            womanView.setTextColor(getActivity().getResources().getColor(R.color.fanqie_primary_color));
            mViewModel.getUserRecommendAvatar(String.valueOf(sex));
            avatarAdapter.resetSelection();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                openCamera();
            } else if (requestCode == 292) {
                // A result with code 292 carries a local path under "img_path", which is uploaded
                // through FileUploader with type 1 instead of the view model.
                uploadAvatarFile(data.getStringExtra("img_path"), 1);
            } else if (requestCode == REQUEST_PICK_IMAGE) {
                if (data != null) {
                    startCrop(data.getData());
                }
            } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
                // Some camera apps return the image uri in the result intent; otherwise the
                // MediaStore row made in openCamera is used.
                Uri data1 = null;
                if (data != null && data.getData() != null) {
                    data1 = data.getData();
                }
                if (data1 == null) {
                    data1 = captureUri;
                }
                startCrop(data1);
            } else if (requestCode == REQUEST_CROP_IMAGE) {
                // On Q and later, the cropped image is obtained by copying it through
                // ImageCaptureHelper from tempImageUri and cropUri, and the upload reads that
                // copy. Before Q, the crop writes directly to the cropUri file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (tempImageUri != null && !TextUtils.isEmpty(tempImageUri.getPath())) {
                        try {
                            // If the copy throws, a toast is shown and the method returns before
                            // any upload or loading dialog.
                            croppedImageUri = ImageCaptureHelper.getInstance().copyCroppedImage(getActivity(), tempImageUri, cropUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.show("图片存储异常");
                            return;
                        }
                        File croppedFile = new File(croppedImageUri.getPath());
                        if (croppedFile.exists()) {
                            // The upload starts before the loading dialog shows; onAvatarUploaded
                            // hides it again when the event arrives.
                            uploadAvatar(croppedFile.getPath());
                            showLoading("正在上传中...请稍候");
                        } else {
                            ToastUtils.show("图片存储异常");
                        }
                    }
                } else {
                    if (cropUri != null && !TextUtils.isEmpty(cropUri.getPath())) {
                        File croppedFile = new File(cropUri.getPath());
                        if (croppedFile.exists()) {
                            uploadAvatar(croppedFile.getPath());
                            showLoading("正在上传中...请稍候");
                        } else {
                            ToastUtils.show("图片存储异常");
                        }
                    }
                }
            }
        }
    }

    /**
     * The message is used only when the dialog is first created. Later calls show the same dialog,
     * which still has its first text.
     */
    private void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.create(getContext(), msg, true);
        }
        loadingDialog.show();
    }


    /**
     * Records the path after starting the upload; onAvatarUploaded later displays this path. A
     * newer upload overwrites it.
     */
    private void uploadAvatar(String imgPath) {
        mViewModel.uploadAvatar(imgPath);
        avatarPath = imgPath;
    }

    /**
     * Each call names a fresh cache file by the current millisecond, as in "<millis>.jpg", and a
     * fresh temp uri. A null crop intent means the source could not be used, so a toast is shown
     * and no crop starts; a missing cropper app gives a different toast.
     */
    private void startCrop(Uri imgUrl) {
        File dir = CacheDirProvider.getImageDir();
        cropUri = Uri.parse("file://" + new File(dir, System.currentTimeMillis() + ".jpg").toString());
        tempImageUri = ImageCaptureHelper.getInstance().createTempUri(getActivity());
        Intent i = ImageCaptureHelper.getInstance().buildCropIntent(imgUrl, getActivity(), cropUri, tempImageUri);
        try {
            if (i == null) {
                ToastUtils.show("图片异常，请重新选择!");
                return;
            }
            startActivityForResult(i, REQUEST_CROP_IMAGE);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未找到可裁剪图片的应用");
        }
    }


    /**
     * Returning true marks the back press as handled, so the host does not run its own default
     * back behavior.
     */
    @Override
    public boolean onBackPressed() {
        UserNavigator.exitToEntry(getActivity(), callId);
        UserNavigator.clearPages();
        return true;
    }

    /**
     * Uploads outside the view model; the callback decides avatar validity directly, without the
     * loading dialog or avatarPath.
     */
    private void uploadAvatarFile(String imgPath, int imgType) {
        FileUploader.getInstance().upload(imgPath, imgType, (success, msg) -> onAvatarFileUploaded(imgPath, success, msg));
    }

    /**
     * On success the local image is shown and avatarUrl is cleared, like in onAvatarUploaded. The
     * msg argument is not used.
     */
    private void onAvatarFileUploaded(String imgPath, boolean success, int msg) {
        if (success) {
            avatarValid = true;
            avatarUrl = "";
            ImageLoader.getInstance().loadFileImage(getContext(), imgPath, avatarImage);
        } else {
            avatarValid = false;
        }
        updateDoneButton();
    }

    /**
     * The single place where done is enabled. It is called after every change to either flag.
     */
    private void updateDoneButton() {
        doneView.setEnabled(nickNameValid && avatarValid);
    }
}
