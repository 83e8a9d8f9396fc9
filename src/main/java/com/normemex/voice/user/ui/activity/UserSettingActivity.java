/*
 * Builds the settings screen: a RecyclerView of entries from a string array, renamed and trimmed
 * by the current user's anchor and broker flags, plus a footer holding the log-out button. Taps on
 * an entry are routed by adapter position to sub-pages, H5 pages shown in
 * FaceDetectionWebActivity, feedback or about screens. Logging out runs in steps: the confirm
 * dialog clears user data through the view model and shows a loading dialog. The logoutEvent
 * observer then reopens login, clears the account and restarts the app, and onPause shows the
 * toast and dismisses the loading dialog.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.data.local.AccountManager;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.dialog.ConfirmDialog;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.common.utils.sp.AppCnfSpHelper;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.MineItemData;
import com.normemex.voice.user.ui.adapter.MyAdapter;
import com.normemex.voice.user.ui.fragment.AccountFragment;
import com.normemex.voice.user.ui.fragment.CommonFragment;
import com.normemex.voice.user.ui.fragment.NotifyFragment;
import com.normemex.voice.user.ui.fragment.PrivacyFragment;
import com.normemex.voice.user.ui.itemdecoration.SettingItemDecoration;
import com.normemex.voice.user.ui.vm.SettingViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 */
public class UserSettingActivity extends AbsLifecycleActivity<SettingViewModel> {

    private MyAdapter mAdapter;
    private RecyclerView mRvList;
    /**
     * Filled once by initData, one MineItemData per string in the resource array.
     */
    private final List<MineItemData> mList = new ArrayList<>();
    /**
     * Assigned in getFooterView, so it stays null until the footer has been inflated.
     */
    private TextView mTvExitLogin;

    /**
     * Set only by the logout observer, so onPause shows the success toast only after a logout from
     * this screen, not on every pause while signed out.
     */
    private boolean isLogout = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_setting;
    }


    @Override
    protected void onPause() {

        super.onPause();

        // Closing all pages during logout pauses this activity; the null-user check keeps the
        // toast and the loading-dialog dismissal to the signed-out case.
        if (AppConfig.currentUser == null) {
            if (isLogout) {
                ToastUtils.showShort("退出成功");
            }
            if (LoadingDialog.isShowing()) {
                LoadingDialog.dismiss();
            }

        }
    }

    @Override
    protected void dataObserver() {


        super.dataObserver();
        //退出登录后清理状态并重启应用
        LiveBus.getInstance().subscribe(mViewModel.logoutEvent, Boolean.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                logout((Boolean) o);
            }

            // isLogout is set before closeAll so the onPause that closing triggers sees it, and
            // the account is cleared before rebootApp requests the restart.
            public void logout(Boolean o) {
                isLogout = true;
                AppNavigator.closeAll();
                AppNavigator.openLogin();

                AccountManager.getInstance().clear();
                rebootApp();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("设置");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());

        mRvList = findViewById(R.id.rv_list);
        mAdapter = new MyAdapter();

        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);
        // The footer must be added here, before the click listener below, because getFooterView is
        // what assigns mTvExitLogin.
        mAdapter.addFooterView(getFooterView());

        mRvList.addItemDecoration(new SettingItemDecoration());

        mTvExitLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.track("H44");
                showExitLoginDialog();
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Positions index the list after initData's removal. For a non-anchor user the eight
            // entries keep positions 0–7 in the icon order. For an anchor, index 3 is removed, so
            // the guild entry moves to 3, common to 4, feedback to 5 and about to 6, which is what
            // each isAnchor branch below handles.
            switch (position) {
                //账号与安全
                case 0:
                    SubPageActivity.startSubPageActivity(this, AccountFragment.class, null);
                    EventTracker.track("H38");
                    break;
                //隐私设置
                case 1:
                    SubPageActivity.startSubPageActivity(this, PrivacyFragment.class, null);
                    EventTracker.track("H39");
                    break;
                //通知提醒
                case 2:
                    SubPageActivity.startSubPageActivity(this, NotifyFragment.class, null);
                    EventTracker.track("H40");
                    break;
                //申请签约、我的直播
                case 3:
                    if (isAnchor()) {
                        // Same test as brokerFlag in initData, so the entry that opens the broker
                        // manager page is the one labelled as the user's guild.
                        boolean hasMyGuild = AppConfig.getUser() != null && (AppConfig.getUser().getIs_anchor() == 1 || AppConfig.getUser().getIs_broker() == 1);
                        if (hasMyGuild) {
                            Intent intent = new Intent(this, FaceDetectionWebActivity.class);
                            // The URL is the H5 base URL from AppCnfSpHelper with the login token
                            // and the device SDK level appended as query parameters.
                            intent.putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + "mobilebrokermanager/index?token=" + AppConfig.getToken() + "&sdkVersion=" + Build.VERSION.SDK_INT);
                            startActivity(intent);
                            EventTracker.track("H13");
                        } else {
                            Intent intent = new Intent(this, FaceDetectionWebActivity.class);
                            intent.putExtra("ad_title", "公会入驻");
                            // needFaceDetection is set only for the application pages (guild and
                            // anchor apply), not for the broker manager or my-live pages.
                            intent.putExtra("needFaceDetection", true);
                            intent.putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + "mobileapp/anchorApply/guildindex?token=" + AppConfig.getToken() + "&sdkVersion=" + Build.VERSION.SDK_INT);
                            startActivity(intent);
                        }
                    } else {
                        if (AppConfig.getUser() != null && AppConfig.getUser().getIs_anchor() == 1) {
                            Intent intent = new Intent(this, FaceDetectionWebActivity.class);
                            intent.putExtra("ad_title", "我的直播");
                            intent.putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + "mobileapp/liveDetail/myLive?token=" + AppConfig.getToken() + "&sdkVersion=" + Build.VERSION.SDK_INT);
                            startActivity(intent);
                        } else {
                            // Non-anchor users see position 3 as the apply entry, which opens the
                            // anchor application page with face detection.
                            EventTracker.track("H12");
                            Intent intent = new Intent(this, FaceDetectionWebActivity.class);
                            intent.putExtra("ad_title", "申请开播");
                            intent.putExtra("needFaceDetection", true);
                            intent.putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + "mobileapp/anchorApply/anchorindex?token=" + AppConfig.getToken() + "&sdkVersion=" + Build.VERSION.SDK_INT);
                            startActivity(intent);
                        }
                    }

                    break;
                //公会入驻
                case 4:
                    // After the anchor's list shift, position 4 is the common settings entry.
                    if (isAnchor()) {
                        EventTracker.track("H41");
                        SubPageActivity.startSubPageActivity(this, CommonFragment.class, null);
                    } else {
                        boolean hasMyGuild = AppConfig.getUser() != null && (AppConfig.getUser().getIs_anchor() == 1 || AppConfig.getUser().getIs_broker() == 1);
                        if (hasMyGuild) {
                            Intent intent = new Intent(this, FaceDetectionWebActivity.class);
                            intent.putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + "mobilebrokermanager/index?token=" + AppConfig.getToken() + "&sdkVersion=" + Build.VERSION.SDK_INT);
                            startActivity(intent);
                            EventTracker.track("H13");
                        } else {
                            Intent intent = new Intent(this, FaceDetectionWebActivity.class);
                            intent.putExtra("ad_title", "公会入驻");
                            intent.putExtra("needFaceDetection", true);
                            intent.putExtra("url", AppCnfSpHelper.getInstance().getH5Url() + "mobileapp/anchorApply/guildindex?token=" + AppConfig.getToken() + "&sdkVersion=" + Build.VERSION.SDK_INT);
                            startActivity(intent);
                        }
                    }
                    break;
                //通用
                case 5:
                    // For anchors position 5 is feedback; for others it is still common settings.
                    if (isAnchor()) {
                        startActivity(new Intent(this, FeedBackActivity.class));
                    } else {
                        EventTracker.track("H41");
                        SubPageActivity.startSubPageActivity(this, CommonFragment.class, null);
                    }
                    break;
                //意见反馈
                case 6:
                    if (isAnchor()) {
                        startActivity(new Intent(this, AboutUsActivity.class));
                        EventTracker.track("H20");
                    } else {
                        startActivity(new Intent(this, FeedBackActivity.class));
                    }
                    break;
                //关于我们
                case 7:
                    // With the eight entries the icon table lists, only non-anchor users have a
                    // position 7, since the anchor list ends at 6.
                    startActivity(new Intent(this, AboutUsActivity.class));
                    EventTracker.track("H20");
                    break;

            }
        });
        initData();
    }

    /**
     * Name and icon share the index i, so the string array must have no more than the eight
     * entries in drawIds or the lookup overflows.
     */
    private void initData() {
        String[] strings = getResources().getStringArray(R.array.vv_user_mine_item_name);

        int[] drawIds = new int[]{
                R.mipmap.icon_setting_account,
                R.mipmap.icon_setting_privacy,
                R.mipmap.icon_setting_notify,
                R.mipmap.icon_sign_anchor,
                R.mipmap.icon_guild_enter,
                R.mipmap.icon_setting_common,
                R.mipmap.icon_feedback,
                R.mipmap.icon_about_us,
        };

        //如果是主播
        boolean anchorFlag = AppConfig.getUser() != null && (AppConfig.getUser().getIs_anchor() == 1);
        // brokerFlag also covers anchors, so an anchor gets both renames: the apply entry becomes
        // the live entry and the guild entry becomes the user's guild.
        boolean brokerFlag = AppConfig.getUser() != null && (AppConfig.getUser().getIs_anchor() == 1 || AppConfig.getUser().getIs_broker() == 1);

        for (int i = 0; i < strings.length; i++) {
            MineItemData itemData = new MineItemData();
            // The rename matches the exact label text from the array, so an edited label falls
            // through to the default name and icon.
            if (anchorFlag && TextUtils.equals("申请签约", strings[i])) {
                itemData.itemName = "我的直播";
                itemData.itemDrawadleId = R.mipmap.icon_my_live;
            } else if (brokerFlag && TextUtils.equals("公会入驻", strings[i])) {
                itemData.itemName = "我的公会";
                itemData.itemDrawadleId = R.mipmap.icon_my_guild;
            } else {
                itemData.itemName = strings[i];
                itemData.itemDrawadleId = drawIds[i];
            }
            mList.add(itemData);
        }

        mAdapter.addData(mList);

        // For anchors the entry at position 3 is removed after the data is added, shifting every
        // later entry down by one; the click switch depends on that shift. size() > 3 ensures
        // index 3 exists.
        if (anchorFlag && !mList.isEmpty() && mList.size() > 3) {
            removeItem(3);
        }

    }

    /**
     * Removes from the adapter's data rather than from mList, then notifies the adapter.
     */
    public void removeItem(int position) {
        mAdapter.getData().remove(position);
        //刷新被删除数据，以及其后面的数据
        mAdapter.notifyItemRemoved(position);
        // Rebinds from the removed position onward so views holding old positions refresh; for
        // eight entries and position 3 the size after removal is 7, giving the range (3, 7).
        mAdapter.notifyItemRangeChanged(position, mAdapter.getData().size());
    }

    /**
     * 重启应用
     */
    private void rebootApp() {
        LifecycleUtils.restart();
    }

    public void showExitLoginDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitle(null)
                .setMessage("是否退出登录？")
                .setNegativeButton("取消")
                .setCancelable(true)
                .setPositiveButton("确认")
                .setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        // The observer registered in dataObserver finishes the flow when the view
                        // model's logoutEvent fires.
                        mViewModel.clearUserData();
                        // Stays up until onPause dismisses it once the current user is null.
                        LoadingDialog.show(UserSettingActivity.this, "正在退出...");

                        // Badge counters are reset to zero so they do not carry over to the next
                        // login.
                        AppCnfSpHelper.getInstance().setNewMsgCount(0L);
                        AppCnfSpHelper.getInstance().setNewFollowCount(0L);
                        AppCnfSpHelper.getInstance().setNewLiveCount(0L);

                        AppConfig.isAnchorPending = false;
                        AppConfig.isBrokerPending = false;
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private View getFooterView() {
        // Inflates with the RecyclerView as parent to get its layout params, but without
        // attaching, since addFooterView adds the view itself.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_setting_foot_view, mRvList, false);
        mTvExitLogin = inflate.findViewById(R.id.exit_login);
        return inflate;
    }

    public boolean isAnchor() {
        UserEntity user = AppConfig.getUser();
        // No signed-in user counts as not an anchor.
        if (user == null) return false;
        return AppConfig.getUser().getIs_anchor() == 1;
    }
}
