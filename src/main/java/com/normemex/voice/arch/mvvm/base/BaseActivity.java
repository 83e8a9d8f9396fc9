package com.normemex.voice.arch.mvvm.base;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities. onCreate sets the layout, then runs the hooks in this order:
 * initBundleData, initStatusBar, initToolBar, initViews.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initBundleData();
        initStatusBar();
        initToolBar();
        initViews(savedInstanceState);
    }

    public abstract int getLayoutId();

    public void initViews(Bundle savedInstanceState) {
    }

    protected void initBundleData() {
    }

    protected void initStatusBar() {
    }

    protected void initToolBar() {
    }

    /** The layout set by getLayoutId, inside the window's content frame. */
    protected ViewGroup getContentView() {
        return (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }
}
