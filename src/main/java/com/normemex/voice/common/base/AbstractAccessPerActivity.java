package com.normemex.voice.common.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * An activity that needs runtime permissions (getPerList). With isAutoCheckPer they are checked right after
 * initViews; otherwise the subclass calls appPermissionTask. onPerGranted runs once all are granted. When one
 * is denied and the screen must have them (isMustPer, or isFirstEnterMustPer), the system settings are
 * offered; otherwise the screen goes on without them.
 */
public abstract class AbstractAccessPerActivity<T extends AbsViewModel> extends AbsLifecycleActivity<T>
        implements EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_PERMISSIONS = 1001;

    protected boolean isFirstEnterMustPer;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (isAutoCheckPer()) {
            appPermissionTask();
        }
    }

    public boolean isAutoCheckPer() {
        return true;
    }

    public String[] getPerList() {
        return new String[0];
    }

    public boolean isMustPer() {
        return false;
    }

    public void onPerGranted() {
    }

    protected void appPermissionTask() {
        if (EasyPermissions.hasPermissions(this, getPerList())) {
            onPerGranted();
        } else {
            EasyPermissions.requestPermissions(this, getString(com.normemex.voice.common.R.string.tips_access_permisson),
                    REQUEST_PERMISSIONS, getPerList());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.hasPermissions(this, getPerList())) {
            onPerGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (isMustPer() || isFirstEnterMustPer) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            onPerGranted();
        }
    }
}
