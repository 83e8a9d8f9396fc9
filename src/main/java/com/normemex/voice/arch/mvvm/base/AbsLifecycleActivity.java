package com.normemex.voice.arch.mvvm.base;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

/**
 * An activity with a view model: initViews creates mViewModel from the class's type argument, then calls
 * dataObserver, where subclasses observe LiveBus keys.
 */
public abstract class AbsLifecycleActivity<T extends AbsViewModel> extends BaseActivity {

    protected T mViewModel;

    @Override
    public void initViews(Bundle savedInstanceState) {
        mViewModel = ViewModels.of(this, getApplication(), getClass());
        dataObserver();
    }

    protected void dataObserver() {
    }

    /** The status bar's height (it includes a notch), for layouts drawn under it. */
    public int getNotchScreenHeight() {
        return ImmersionBar.getStatusBarHeight(this);
    }
}
