package com.normemex.voice.arch.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment with a view model. Once its view exists it reads its arguments (getIntentData, never null),
 * runs initView, which creates mViewModel from the type argument and calls dataObserver, then sets the status
 * bar (initImmersionBar, which may use the views). lazyLoad runs once, the first time the page is resumed while
 * visible.
 */
public abstract class AbsLifecycleFragment<T extends AbsViewModel> extends Fragment {

    protected T mViewModel;
    private boolean mLazyLoaded;

    public abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getIntentData(getArguments() != null ? getArguments() : new Bundle());
        initView(savedInstanceState);
        initImmersionBar();
    }

    public void initView(Bundle savedInstanceState) {
        mViewModel = ViewModels.of(this, requireActivity().getApplication(), getClass());
        dataObserver();
    }

    protected void dataObserver() {
    }

    protected void getIntentData(Bundle bundle) {
    }

    public void initImmersionBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) checkLazyLoad();
    }

    private void checkLazyLoad() {
        if (!mLazyLoaded && getUserVisibleHint()) {
            mLazyLoaded = true;
            lazyLoad();
        }
    }

    protected void lazyLoad() {
    }

    public <V extends View> V getViewById(int id) {
        return requireView().findViewById(id);
    }

    public void finishActivity() {
        requireActivity().finish();
    }
}
