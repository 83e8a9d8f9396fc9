/*
 * Lets the user edit two auto-replies, type "1" (follow reply: text and an on/off switch) and type
 * "2" (gift reply: text and an optional image). Both are loaded from MineViewModel at start and
 * both are saved on upload. Requests and results travel through LiveBus events keyed by the view
 * model's event objects: dataObserver subscribes to them, and the load events fill the views
 * through setViewsContent. Saving first uploads a newly picked image if there is one, and that
 * result then triggers both save calls; otherwise both saves are sent at once. The two save
 * confirmations are counted, and the screen closes when both have arrived.
 */
package com.normemex.voice.user.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AbstractCommonViewActivity;
import com.normemex.voice.common.image.loader.AlbumImageEngine;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.util.LoadingDialogs;
import com.normemex.voice.user.data.model.AutoGetDefaultResponseEntity;
import com.normemex.voice.user.ui.mine.MineViewModel;

import java.util.ArrayList;
import java.util.List;

public class AutoResponseActivity extends AbstractCommonViewActivity<MineViewModel> implements View.OnClickListener {
    private EditText etFouceText;
    private EditText etGiftText;
    private TextView tvFouceNum;
    private TextView tvGiftNum;
    private Switch swAuto;
    private ImageView ivMedia;
    private ImageView ivAdd;
    private ImageView ivDelete;
    private TextView tvUpLoad;

    /**
     * Character limit for both reply fields; it is also shown as the denominator of the "n/45"
     * counters.
     */
    private final int mMaxMun = 45;

    /**
     * Local path of a newly picked photo. When it is empty or null, no image upload is done before
     * saving. The delete icon clears it.
     */
    private String ImagePath;
    private String mStatus;
    public volatile int loadedResponseCount = 0;
    //图像、关注回复状态、状态成功计数
    public volatile int UP_LOAD_SUCCESS = 0;

    private Dialog loadingDialog;
    /**
     * Holds response_third from the loaded gift reply. If it is non-empty, a save without a new
     * image sends third-reply flag "1", otherwise "0".
     */
    private String mResponseThird = "";
    /**
     * Set to "1" by the delete icon and back to "0" when a photo is picked. It is sent with both
     * the follow and the gift save.
     */
    private String isDelImg = "0";

    @Override
    public int getLayoutId() {
        return R.layout.my_activity_auto_response;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setTitle("自动回复");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
        etFouceText = findViewById(R.id.et_fouce_text);
        etGiftText = findViewById(R.id.et_gift_text);
        tvFouceNum = findViewById(R.id.tv_fouce_number);
        tvGiftNum = findViewById(R.id.tv_gift_number);
        swAuto = findViewById(R.id.sw_auto_response);
        ivMedia = findViewById(R.id.iv_media);
        ivAdd = findViewById(R.id.iv_add_icon);
        ivDelete = findViewById(R.id.iv_delete_icon);
        tvUpLoad = findViewById(R.id.tv_upload);
        ivMedia.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvUpLoad.setOnClickListener(this);
        //设置字数限制
        setEtListener();
    }

    private void initData() {
        // Type strings "1" and "2" select the follow and gift replies. Each result comes back on
        // the event passed with it, which dataObserver listens to.
        mViewModel.requestAutoResponse(mViewModel.fouceResponseEvent, String.valueOf(1));
        mViewModel.requestAutoResponse(mViewModel.giftResponseEvent, String.valueOf(2));
    }

    @Override
    public void onClick(View v) {
        //图文
        if (v.getId() == R.id.iv_media) {
            selectPhoto(1);
        } else if (v.getId() == R.id.iv_delete_icon) {//删除
            ImagePath = "";
            isDelImg = "1";
            ivMedia.setImageDrawable(null);
            ivAdd.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_upload) {
            upLoad();
        }
    }
    private void upLoad() {
        showProgressDialog("正在设置，请稍后..");
        // Resets the confirmation count so that this save needs both the follow and the gift
        // confirmation before finishing.
        UP_LOAD_SUCCESS = 0;
        if (!TextUtils.isEmpty(ImagePath)) {
            // The saves wait for imageUploadEvent, whose list observer reads the image reference
            // at index 0 and the third-reply flag at index 1.
            mViewModel.uploadImage(ImagePath, mViewModel.imageUploadEvent, "2");
        } else {
            upLoadFouceInfo();
            // With no new image the gift image is sent as empty, and the third-reply flag comes
            // from the last loaded gift reply.
            if(!TextUtils.isEmpty(mResponseThird)) {
                upLoadGiftInfo("","1");
            }else {
                upLoadGiftInfo("","0");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the code passed to .start(101) in selectPhoto. Only index 0 is read, since at
        // most one photo can be chosen.
        if (requestCode == 101) {
            // A cancelled picker returns null data, so the current image and delete flag are left
            // as they were.
            if (data == null) return;
            isDelImg = "0";
            ivDelete.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            String path = photos.get(0).path;
            ImagePath = path;
            ImageLoader.getInstance().load(this, path, ivMedia);
        }
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        //关注回复
        LiveBus.getDefault().subscribe((Object) mViewModel.fouceResponseEvent, AutoGetDefaultResponseEntity.class)
                .observe(this, new Observer<AutoGetDefaultResponseEntity>() {
                    @Override
                    public void onChanged(AutoGetDefaultResponseEntity entity) {
                        // A null entity is ignored and is not counted as loaded.
                        if (entity == null) return;
                        String type = entity.getType();
                        String response_text = entity.getResponse_text();
                        String response_image = entity.getResponse_image();
                        String status = entity.getStatus();
                        setViewsContent(type, response_text, response_image, status);
                        loadedResponseCount++;
                    }
                });
        //礼物回复
        LiveBus.getDefault().subscribe((Object) mViewModel.giftResponseEvent, AutoGetDefaultResponseEntity.class)
                .observe(this, new Observer<AutoGetDefaultResponseEntity>() {
                    @Override
                    public void onChanged(AutoGetDefaultResponseEntity entity) {
                        if (entity == null) return;
                        String type = entity.getType();
                        String response_text = entity.getResponse_text();
                        String response_image = entity.getResponse_image();
                        // response_third is read only from the gift reply; upLoad uses it when no
                        // new image is picked.
                        mResponseThird = entity.getResponse_third();
                        String status = entity.getStatus();
                        setViewsContent(type, response_text, response_image, status);
                        loadedResponseCount++;
                    }
                });
        //上传图片成功
        LiveBus.getDefault()
                .subscribe((Object) mViewModel.imageUploadEvent, List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List response) {
                // A null list is ignored, so the progress dialog stays open and neither save is
                // sent.
                if(response == null)return;
                //2、礼物回复
                //礼物图片
                String giftImage = (String)response.get(0);
                // Both entries are cast to String; their order is set by the view model's image
                // upload.
                String thirdFlag = (String)response.get(1);
                //3、关注回复上传
                upLoadFouceInfo();
                // Sends the uploaded image reference with the gift save; the follow save always
                // sends an empty image.
                upLoadGiftInfo(giftImage, thirdFlag);
            }
        });
        //关注上传
        LiveBus.getDefault()
                .subscribe((Object) mViewModel.fouceUploadEvent, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s == null)return;
                // Both save observers share this counter. Example: follow confirms (1), then gift
                // confirms (2), so the count resets, the dialog closes and the activity finishes,
                // whichever confirmation arrives first.
                UP_LOAD_SUCCESS++;
                if(UP_LOAD_SUCCESS == 2) {
                    UP_LOAD_SUCCESS = 0;
                    dismissProgressDialog();
                    ToastUtils.show("设置成功！");
                    finish();
                }

            }
        });
        //礼物上传
        LiveBus.getDefault()
                .subscribe((Object) mViewModel.giftUploadEvent, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null result is not counted, so the count cannot reach 2 on this save and the
                // dialog stays up.
                if(s == null)return;
                UP_LOAD_SUCCESS++;
                if(UP_LOAD_SUCCESS == 2) {
                    UP_LOAD_SUCCESS = 0;
                    dismissProgressDialog();
                    ToastUtils.show("设置成功！");
                    finish();
                }
            }
        });
    }


    private void upLoadFouceInfo() {
        //1、上传关注回复接口
        String fouceResponse = etFouceText.getText().toString().trim();
        // An empty trimmed text sends isDefault "1" and the text as empty.
        String isDefaultFouce = "0";
        if (fouceResponse.length() == 0) {
            isDefaultFouce = "1";
        }
        //状态
        if (swAuto.isChecked()) {
            mStatus = "1";
        } else {
            mStatus = "0";
        }
        // Arguments are: type "1", text, image "", third flag "0", the switch status, the default
        // flag and isDelImg.
        mViewModel.setAutoResponse(mViewModel.fouceUploadEvent, String.valueOf(1), fouceResponse,
                "", "0", mStatus, isDefaultFouce, isDelImg);
    }

    private void upLoadGiftInfo(String giftImg, String isThirdReply) {
        //上传礼物回复
        String giftResponse = etGiftText.getText().toString().trim();
        String isDefaultGift = "0";
        if (giftResponse.length() == 0) {
            //如果礼物文本内容为空的话
            isDefaultGift = "1";
        }
        // The gift status is always "1"; only the follow reply takes its status from the switch.
        mViewModel.setAutoResponse(mViewModel.giftUploadEvent, String.valueOf(2), giftResponse, giftImg,
                isThirdReply, "1", isDefaultGift, isDelImg);
    }

    private void setViewsContent(String type, String response_text, String response_image, String status) {
        // An empty type is ignored; any type other than "1" is handled as the gift reply.
        if (TextUtils.isEmpty(type)) return;
        if (type.equals("1")) {
            //关注
            if (!TextUtils.isEmpty(response_text)) {
                etFouceText.setText(response_text);
            }
            // The switch keeps its current state when status is empty; otherwise it is on only for
            // "1".
            if (!TextUtils.isEmpty(status)) {
                swAuto.setChecked(status.equals("1"));
            }

        } else {
            //礼物
            if (!TextUtils.isEmpty(response_text)) {
                etGiftText.setText(response_text);
            }
            // Only a non-empty image changes the views, so an empty value leaves the add icon in
            // place. ImagePath stays empty, so a later save does not re-upload this image.
            if (!TextUtils.isEmpty(response_image)) {
                //隐藏
                ivDelete.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.GONE);
                ImageLoader.getInstance().load(this, response_image, ivMedia);
            }

        }
    }

    private void selectPhoto(int maxCount) {
        // Opens a single-photo album. Request code 101 must match the check in onActivityResult,
        // or the chosen photo is never applied.
        EasyPhotos.createAlbum(this,
                true,
                AlbumImageEngine.getInstance())
                .setFileProviderAuthority("com.normemex.voice.fileprovider")
                .setCount(maxCount)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(101);
    }

    private void setEtListener() {
        etFouceText.addTextChangedListener(new TextWatcher() {
            private String previousText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshots the text before each edit so that an edit going over the limit can be
                // undone.
                previousText = s.toString(); // 保存之前的文本
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: pasting into 40 characters to make 50 restores the 40-character
                // snapshot. setText re-enters this watcher with text at or under 45, so it does
                // not repeat. The cursor then moves to the end because setText resets it.
                if (s.toString().length() > mMaxMun) {
                    etFouceText.setText(previousText); // 恢复之前的文本
                    int length = etFouceText.getText().length();
                    etFouceText.setSelection(length); // 设置光标位置为文本长度
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including a restore, so the counter never shows more
                // than 45.
                tvFouceNum.setText(etFouceText.getText().length() + "/" + mMaxMun);
            }
        });

        etGiftText.addTextChangedListener(new TextWatcher() {
            private String previousText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString(); // 保存之前的文本
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same restore rule as the follow field, applied to the gift text with its own
                // snapshot.
                if (s.toString().length() > mMaxMun) {
                    etGiftText.setText(previousText); // 恢复之前的文本
                    int length = etGiftText.getText().length();
                    etGiftText.setSelection(length); // 设置光标位置为文本长度
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvGiftNum.setText(etGiftText.getText().length() + "/" + mMaxMun);
            }
        });
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showProgressDialog(String text) {
        // The dialog is built once, so the text from the first call is kept on later shows.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.create(AutoResponseActivity.this,
                    text, true);
        }
        loadingDialog.show();
    }
}
