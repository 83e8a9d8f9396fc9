package com.normemex.voice.arch.mvvm.base;

import android.os.Bundle;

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
}
