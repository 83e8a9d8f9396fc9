/*
 * Shows an about screen with the app version, links that open agreement pages in WebViewActivity,
 * a license page, and a hidden debug mode that reveals two log-upload buttons after rapid taps on
 * the logo. The voice-log button scans the app's external data directory for files whose path
 * contains "agora" and passes them to FileUploader. The IM-log button zips the IM SDK log
 * directory on a ThreadPoolManager worker and posts the zip path back through handler, which
 * uploads it and deletes it afterwards. uploadLogFile collects paths, names and suffixes through
 * searchFile2ListBySuffixType, and its callback counts successes until every file reports one. A
 * LoadingDialog is shown before each upload and dismissed on empty input, on failure or on full
 * success.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.blankj.utilcode.util.AppUtils;
import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.FileUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ThreadPoolManager;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.common.utils.upload.FileUploader;
import com.normemex.voice.user.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvVersionCode;
    private TextView mTvUserAgreement;
    private TextView mTvUserManagement;
    private TextView mTvAnchorManagement;
    private View mVleft;
    private TextView mTvTitle;
    /**
     * Counts logo taps that each came within 1200 ms of the previous one; a slower tap resets it
     * to 0.
     */
    private int logoClickCount = 0;
    /**
     * Starts at 0, so the first tap always looks slow and resets the count; this makes six quick
     * taps the minimum to reach debug mode.
     */
    private long logoLastClickTime = 0;
    //上传声网相关日志
    private TextView mUploadBtn;
    private TextView mUploadIMLogBtn;
    /**
     * Value of Message.what that the zip worker sends so handler uploads the zip file found in
     * msg.obj.
     */
    private static final int MSG_UP_IMLOG = 1;

    @Override
    public int getLayoutId() {
        return R.layout.my_activity_about_us;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {
        mTvVersionCode = findViewById(R.id.tv_version_code);
        mTvUserAgreement = findViewById(R.id.tv_user_agreement);
        mTvAnchorManagement = findViewById(R.id.tv_anchor_management);
        mTvUserManagement = findViewById(R.id.tv_user_management);
        mVleft = findViewById(R.id.iv_fqbar_left_btn);
        mTvTitle = findViewById(R.id.tv_fqbar_title);
        mUploadBtn = findViewById(R.id.tv_upload_voice_log);
        mUploadBtn.setOnClickListener(this);
        mUploadIMLogBtn = findViewById(R.id.tv_upload_im_log);
        mUploadIMLogBtn.setOnClickListener(this);

        mTvUserAgreement.setOnClickListener(this);
        mTvAnchorManagement.setOnClickListener(this);
        mTvUserManagement.setOnClickListener(this);
        findViewById(R.id.tv_license).setOnClickListener(this);
        findViewById(R.id.iv_logo).setOnClickListener(this);
        mVleft.setOnClickListener(this);
        findViewById(R.id.tv_user_privacy_statement).setOnClickListener(this);
        // Shows the version name with a "V" prefix, taken at runtime from AppUtils rather than
        // from a resource.
        mTvVersionCode.setText("V" + AppUtils.getAppVersionName());
        mTvTitle.setText("关于我们");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_user_agreement) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "星河畅聊用户协议");
            // The page path is joined straight onto getH5Url() with no separator added; the other
            // three agreement links are built the same way.
            intent.putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + "mobileapp/userAgreement");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_user_privacy_statement) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", getResources().getString(R.string.my_setting_str_user_privacy_statement));
            intent.putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + "mobileapp/userAgreement/privacy");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_anchor_management) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "星河畅聊主播管理规范");
            intent.putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + "mobileapp/userAgreement/anchor_normal");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_user_management) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "星河畅聊用户管理规范");
            intent.putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + "mobileapp/userAgreement/user_normal");
            startActivity(intent);
        } else if (R.id.iv_fqbar_left_btn == v.getId()) {
            finish();
        } else if (R.id.tv_license == v.getId()) {
            LicenseActivity.open(this);
        } else if (R.id.iv_logo == v.getId()) {
            // Example trace: taps at 0, 500, 1000, 1500, 2000 and 2500 ms give counts 0 (reset),
            // 1, 2, 3, 4 and 5, so the sixth tap shows both buttons; each further quick tap
            // repeats the toast.
            if (System.currentTimeMillis() - logoLastClickTime <= 1200) {
                logoClickCount += 1;
                if (logoClickCount >= 5) {
                    ToastUtils.showShort("进入调试模式~");
                    mUploadBtn.setVisibility(View.VISIBLE);
                    mUploadIMLogBtn.setVisibility(View.VISIBLE);
                }
            } else {
                logoClickCount = 0;
            }
            // Updated on every tap, so the 1200 ms window is measured from the latest tap, not
            // from the first in the run.
            logoLastClickTime = System.currentTimeMillis();
        } else if (R.id.tv_upload_voice_log == v.getId()) {
            LoadingDialog.show(this, "正在上传...", R.color.color_half_transparent);
            // The search root is the app's external data folder on primary storage, given as a
            // fixed path. Every file below it whose path contains "agora" is uploaded, and delete
            // is false, so these logs stay on the device. This walk runs on the calling (main)
            // thread.
            String fileDir = "/storage/emulated/0/Android/data/" + AppConfig.application.getPackageName();
            uploadLogFile(fileDir, "agora", false);
        } else if (R.id.tv_upload_im_log == v.getId()) {
            LoadingDialog.show(this, "正在上传...", R.color.color_half_transparent);
            // Zipping runs on a pool thread; every dialog and toast update goes back through
            // handler to the main thread.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String fileDir = "/storage/emulated/0/Android/data/" + AppConfig.application.getPackageName() + "/files/log/tencent/imsdk/";
                    String zipFileName = "/storage/emulated/0/Android/data/" + AppConfig.application.getPackageName() + "/files/log/Imxlog.zip";
                    boolean zipped = false;
                    try {
                        // Returns false or throws IOException on failure. Both leave zipped false,
                        // so the failure block below runs in either case.
                        zipped = ZipUtils.zipFile(fileDir, zipFileName);
                        if (zipped) {
                            // Passes the zip path to handler, which calls uploadLogFile with
                            // suffix "zip" and delete true, so the archive is removed after a full
                            // success.
                            Message message = handler.obtainMessage();
                            message.what = MSG_UP_IMLOG;
                            message.obj = zipFileName;
                            handler.sendMessage(message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtils.d("FileDir", "IOException = " + e.toString());
                    }
                    // Covers both a false return and an exception, so the dialog opened before
                    // this worker started is always closed on failure.
                    if (!zipped) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismiss();
                                ToastUtils.showShort("上传失败！");
                            }
                        });
                    }
                }
            });


        }

    }

    /**
     * 遍历指定目录下的所有日志文件,并将其分别拼接
     */
    private void searchFile2ListBySuffixType(File file, List<String> files, StringBuffer nameSb, StringBuffer suffixSb, String suffix) {
        // Walks the tree recursively. Each regular file whose absolute path contains suffix
        // anywhere (not only at the end) is added to files. Its name is split on dots, and the
        // first and second pieces are appended, each followed by a comma, to nameSb and suffixSb.
        // A matching file with no dot is still added to files but adds nothing to either buffer.
        if (file.exists()) {
            if (file.isDirectory()) {//如果是目录，则遍历
                File[] list1 = file.listFiles();
                for (int i = 0; i < list1.length; i++) {
                    searchFile2ListBySuffixType(list1[i], files, nameSb, suffixSb, suffix);
                }
            } else {
                if (file.getAbsolutePath().contains(suffix)) {

                    files.add(file.getAbsolutePath());
                    String name = file.getName();
                    // Example: "agorasdk.log" splits into ["agorasdk", "log"], appending
                    // "agorasdk," and "log,". A name such as "a.b.log" gives "a" and "b", and the
                    // third piece is dropped.
                    String[] nameList = name.split("\\.");
                    if (nameList.length > 1) {
                        LogUtils.d("FileDir", "real file name  = " + nameList[0]);
                        nameSb.append(nameList[0]);
                        nameSb.append(",");
                        suffixSb.append(nameList[1]);
                        suffixSb.append(",");
                    }
                }
            }
        }
    }


    /**
     * 取出日志文件进行上传,上传完成后如果是压缩文件删除文件日志，不是压缩文件不删除
     */
    private void uploadLogFile(String filePath, String suffix, boolean delete) {
        AppConfig.application.getApplicationContext().getFilesDir();

        File f = new File(filePath);

        List<String> fileList = new ArrayList<>();
        StringBuffer nameSb = new StringBuffer();
        StringBuffer suffixSb = new StringBuffer();

        // A missing path leaves all three collections empty, which leads to the empty-result tip
        // below.
        if (f.exists()) {
            searchFile2ListBySuffixType(f, fileList, nameSb, suffixSb, suffix);
        }

        LogUtils.d("FileDir", "file size = " + fileList.size() + "nameSb = " + nameSb.toString() + " suffixSb = " + suffixSb.toString());
        // Either check alone can fail: files that have no dot in their name fill fileList but
        // leave nameSb empty.
        if (fileList.size() == 0 || nameSb.length() == 0) { //如果都等于0
            LoadingDialog.dismiss();
            ToastUtils.showShort(R.string.tips_upload_null);

            return;
        }

        // Removes the trailing comma from each buffer, e.g. "agorasdk,rtc," becomes
        // "agorasdk,rtc". This is only reached when both buffers are non-empty.
        nameSb.deleteCharAt(nameSb.length() - 1);
        suffixSb.deleteCharAt(suffixSb.length() - 1);
        LogUtils.d("FileDir", "nameSb = " + nameSb.toString() + " suffixSb = " + suffixSb.toString());

        FileUploader.getInstance().upload(nameSb.toString(), suffixSb.toString(), fileList, new FileUploader.UploadCallback() {

            // Only successes are counted. Success is declared once every file in fileList has
            // reported success. A failed result dismisses the dialog and shows a failure tip.
            private int uploadedCount = 0; //已上传成功的文件数量
            @Override
            public void uploadResult(boolean flag, int index) {
                if (flag) {
                    uploadedCount += 1;
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.showShort("上传失败！");
                }

                // Example: with three files, the success toast and the optional delete run only on
                // the third successful callback. A failure in between dismisses the dialog but
                // still lets later successes count.
                if (flag && uploadedCount == fileList.size()) {
                    ToastUtils.showShort("上传成功！");
                    LoadingDialog.dismiss();
                    LogUtils.d("FileDir", "real success = " + flag);
                    if (delete) {
                        // filePath is the zip archive on the IM route. On the voice route delete
                        // is false, so the scanned directory is never removed.
                        FileUtils.deleteFile(filePath);
                    }

                }

                LogUtils.d("FileDir", "flag = " + flag);

            }
        });
    }

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that builds the
     * activity, the main thread. This is what lets the worker's messages touch views and dialogs.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message is ignored.
            if (msg.what == MSG_UP_IMLOG) {
                String zipFileName = (String) msg.obj;
                uploadLogFile(zipFileName, "zip", true);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the ThreadPoolManager singleton, then drops any zip result still queued on
        // handler so no upload starts after the screen is gone.
        ThreadPoolManager.getInstance().shutdown();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Has no body; initViews calls it after initView.
     */
    private void initData() {
    }

}
