/*
 * Lets a host prepare a radio broadcast before going live. It shows a title field prefilled from
 * the user's nickname or the room's mobile live title, a cover that can be picked and uploaded,
 * and a grid of four share platforms, of which at most one is selected. Start live checks the
 * title and asks the view model to update it. When a SHARE_RESPONSE event arrives, the screen
 * either shares to the chosen platform with LIVE_START_EVENT as the follow-up key, or marks the
 * room as casting and opens the push screen directly. A LIVE_START_EVENT also opens the push
 * screen, so both paths end there and finish this activity. Location and audio permissions are
 * declared to the base class as required.
 */
package com.normemex.voice.liveroom.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AbstractAccessPerActivity;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.photopicker.PhotoPickerActivity;
import com.normemex.voice.common.umeng.Platform;
import com.normemex.voice.common.umeng.ShareBean;
import com.normemex.voice.common.umeng.ShareManager;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.DimenUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.common.utils.upload.FileUploader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.rtc.engine.AudioEngineManager;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.headview.adapter.ShareAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播开播简介页面
 */
public class RadioBroadcastingActivity extends AbstractAccessPerActivity<RadioBroadcastingViewModel> implements View.OnClickListener {
    private TextView mTvLocation;
    private ImageView mIvCover;
    private EditText mEtTopic;
    private RecyclerView mRvList;
    private TextView mTvStartLive;
    /**
     * The room passed in through ROOM_INFO; start live refuses to go on while it is null.
     */
    private RoomInfoEntity mRoomInfoEntity;
    private int mRid;
    private ShareAdapter mAdapter;
    private ImageView mIvClose;
    /**
     * The share platforms in display order; the list also sets the grid column count, so all four
     * sit in one row.
     */
    final List<ShareBean> data = new ArrayList<>();
    /**
     * Adapter position of the selected share platform, or -1 before any choice.
     */
    private int mTempPosition = -1;
    private String mCity;
    /**
     * Passed with the title to the view model and on to the push screen; it is set to an empty
     * string before each title update.
     */
    private String mAdress;
    /**
     * Intent extra key for the serialized RoomInfoEntity.
     */
    public static final String ROOM_INFO = "room_info";
    /**
     * The selected platform; while it is null, a share response skips sharing and opens the push
     * screen at once.
     */
    private ShareBean mShareBean;


    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, because starting
     * an activity from such a context needs a new task.
     */
    public static Intent newInstance(Context context, RoomInfoEntity info) {
        Intent intent = new Intent(context, RadioBroadcastingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ROOM_INFO, info);
        return intent;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        DimenUtils.INSTANCE.apply(findViewById(R.id.cl_root), this);

        resetToast();
        mTvLocation = findViewById(R.id.tv_location);
        mIvCover = findViewById(R.id.iv_cover);
        mEtTopic = findViewById(R.id.et_topic);
        mRvList = findViewById(R.id.rv_list);
        mTvStartLive = findViewById(R.id.tv_start_live_broadcast);
        mIvClose = findViewById(R.id.iv_close);

        mIvCover.setOnClickListener(this);
        mTvStartLive.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        initShareData();
        mAdapter = new ShareAdapter(this);
        // The column count equals data.size(), so initShareData must run before this line; with
        // four entries the grid is one row of four.
        mRvList.setLayoutManager(new GridLayoutManager(this, data.size()));
        mRvList.setAdapter(mAdapter);
        // With no item animator, notifyItemChanged redraws a toggled row without the default
        // change animation.
        mRvList.setItemAnimator(null);
        mAdapter.addData(data);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing a platform clears the previous one's flag and redraws both rows. For
                // example, moving from 0 to 2 sets item 0 false and item 2 true and stores 2.
                // Tapping the same row clears and then sets it again, so it stays selected.
                if (mTempPosition != -1) {
                    ShareBean lastBean = (ShareBean) adapter.getData().get(mTempPosition);
                    lastBean.setSelection(false);
                    mAdapter.notifyItemChanged(mTempPosition);
                    mTempPosition = position;
                    ShareBean bean = (ShareBean) adapter.getData().get(position);
                    bean.setSelection(true);
                    mAdapter.notifyItemChanged(position);
                    mShareBean = bean;
                    ToastUtils.showToast(getResources().getString(R.string.share_platform_tips, bean.getShareName()));
                } else {
                    mTempPosition = position;
                    ShareBean bean = (ShareBean) adapter.getData().get(position);
                    bean.setSelection(true);
                    mShareBean = bean;
                    mAdapter.notifyItemChanged(position);
                    ToastUtils.showToast(getResources().getString(R.string.share_platform_tips, bean.getShareName()));
                }
            }
        });
        // The nickname is only a default; initLiveStatus runs afterwards and replaces it with the
        // room's mobile live title when there is one.
        if (!TextUtils.isEmpty(AppConfig.getUser().getNickname())) {
            mEtTopic.setText(AppConfig.getUser().getNickname());
        }


        //初始化状态
        if (mRoomInfoEntity != null) {
            initLiveStatus();
        }
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        // mRoomInfoEntity is read in initViews, so this relies on the base class calling
        // initBundleData before initViews.
        mRoomInfoEntity = (RoomInfoEntity) getIntent().getSerializableExtra(ROOM_INFO);

    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // LIVE_START_EVENT is the key handed to ShareManager.share below, so this observer gets
        // the outcome of a share started here. True and false values differ only in the toast, and
        // both lead to the push screen.
        LiveBus.getDefault().subscribe((Object) CommonEventKeys.LIVE_START_EVENT, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                onLiveStarted(aBoolean);
            }

            private void onLiveStarted(Boolean aBoolean) {
                if (aBoolean) {
                    ToastUtils.showToast("");
                } else {
                    ToastUtils.showToast("");
                }
                // The room is marked as casting and followed before it is handed to the push
                // screen.
                mRoomInfoEntity.setOpenCast(true);
                mRoomInfoEntity.setIs_follow(true);
                RoomLauncher.startRadioPushActivity(RadioBroadcastingActivity.this, mRoomInfoEntity, mCity, mAdress);
                finish();
            }
        });
        // On SHARE_RESPONSE with a platform selected, the room's share data goes to that platform
        // first, and the push screen opens later from the LIVE_START_EVENT observer. With no
        // platform chosen, the push screen opens here.
        LiveBus.getDefault().subscribe((Object) LiveEventKeys.SHARE_RESPONSE, BaseResponse.class).observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                onShareResult(baseResponse);
            }

            private void onShareResult(BaseResponse baseResponse) {
                LogUtils.logDebug("devk", "onChanged: " + baseResponse);
                if (mShareBean != null) {
                    ShareManager.share(RadioBroadcastingActivity.this, mRoomInfoEntity.getShare(), mShareBean.getSharePlatform(), CommonEventKeys.LIVE_START_EVENT);
                } else {
                    mRoomInfoEntity.setOpenCast(true);
                    mRoomInfoEntity.setIs_follow(true);
                    // Only this direct path sets the host's radio-live-enter status on
                    // MicStatusManager; the path through LIVE_START_EVENT does not.
                    MicStatusManager.getInstance().getHostStatus().setRadioLiveEnter(true);
                    RoomLauncher.startRadioPushActivity(RadioBroadcastingActivity.this, mRoomInfoEntity, mCity, mAdress);
                    finish();
                }
            }
        });
    }


    /**
     * Fills the title and cover from the room only when those fields are non-empty; otherwise the
     * nickname default and the layout's cover stay in place.
     */
    private void initLiveStatus() {
        if (mRoomInfoEntity != null) {
            if (!TextUtils.isEmpty(mRoomInfoEntity.getMobile_live_title())) {
                mEtTopic.setText(mRoomInfoEntity.getMobile_live_title());
            }
            if (!TextUtils.isEmpty(mRoomInfoEntity.getPhone_hall_poster())) {
                ImageLoader.getInstance().load(this, mRoomInfoEntity.getPhone_hall_poster(), mIvCover);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 2, the audio engine is initialised as soon as a permission result
        // returns.
        if (requestCode == 2) {
            AudioEngineManager.getInstance().init(this);
        }
    }


    private void initShareData() {
        data.add(new ShareBean(R.mipmap.live_room_icon_wechat, getString(R.string.share_platform_wechat), Platform.WECHAT, false));
        data.add(new ShareBean(R.mipmap.live_room_icon_circle_of_friends, getString(R.string.share_platform_friend_wechat), Platform.CIRCLE, false));
        data.add(new ShareBean(R.mipmap.live_room_icon_qq, getString(R.string.share_platform_qq), Platform.QQ, false));
        data.add(new ShareBean(R.mipmap.live_room_icon_qzone, getString(R.string.share_platform_qzone), Platform.QZONE, false));
    }


    /**
     * Marks the permissions from getPerList as required for the base class.
     */
    @Override
    public boolean isMustPer() {
        return true;
    }

    @Override
    public String[] getPerList() {
        // Fine and coarse location plus audio recording.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public void onPerGranted() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.radio_activity_broadcasting;
    }

    private void resetToast() {
        // The last argument is 60dp converted to pixels for the current screen density.
        ToastUtils.setToastPosition(1, 0, ConvertUtils.dp2px(60.0F));

    }


    @Override
    public void onClick(View v) {
        // A cover tap opens the photo picker with the camera allowed and cropping off; the picked
        // path comes back under request code 10086 in onActivityResult.
        if (v.getId() == R.id.iv_cover) {
            Intent intent = new Intent(this, PhotoPickerActivity.class);
            intent.putExtra("select_camera", true);
            intent.putExtra("select_crop", false);
            intent.putExtra("select_class", RadioBroadcastingActivity.class);
            startActivityForResult(intent, 10086);
        } else if (v.getId() == R.id.tv_start_live_broadcast) {
            // Taps that ClickUtils reports as too fast are ignored, so one press leads to a single
            // title update.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            if (mRoomInfoEntity == null) {
                ToastUtils.showToast("");
                return;
            }
            // When AppConfig.isLiveResetNeeded is set, the cache and session are cleared through
            // AppNavigator before the title update; the flag itself is not changed here.
            if (AppConfig.isLiveResetNeeded) {
                AppNavigator.clearCache();
                AppNavigator.clearSession();
            }

            updateLiveTitle();
        } else if (v.getId() == R.id.iv_close) {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareManager sees every result, including ones with null data, before the picker check
        // below.
        ShareManager.onActivityResult(this, requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == 10086) {
            // Uploads the path from the picker's img_path extra, with tag 3.
            uploadCoverImg(data.getStringExtra("img_path"), 3);
        }
    }


    private void updateLiveTitle() {
        // Only an empty title is rejected; a title of just spaces passes because the text is not
        // trimmed.
        if (TextUtils.isEmpty(mEtTopic.getText().toString())) {
            ToastUtils.showToast("开播标题不能为空");
            return;
        }


        mAdress = "";
        // This call is the last step this screen takes for start live; the push screen opens later
        // from the LiveBus observers in dataObserver.
        mViewModel.updateLiveTitle(mEtTopic.getText().toString(), mAdress);
    }


    private void uploadCoverImg(final String path, int tag) {
        LoadingDialog.show(this, "");
        // The callback hides the loading dialog in both outcomes. On success, the cover is loaded
        // from the local path rather than the returned url.
        FileUploader.getInstance().upload(path, tag, (success, url) -> {
            LoadingDialog.dismiss();
            if (success) {
                LogUtils.logDebug("");
                ToastUtils.showToast("");
                //更新封面
                ImageLoader.getInstance().load(this, path, mIvCover);
            } else {
                ToastUtils.showToast("");
                LogUtils.logDebug("");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initStatusBar() {

    }
}
