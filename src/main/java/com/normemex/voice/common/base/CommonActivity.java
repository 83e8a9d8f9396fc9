/*
 * Base activity that, after super.onCreate, looks up a TitleBar, routes its clicks back to this
 * activity, and then calls the initView and initData hooks in that order. Every title and icon
 * setter forwards to the TitleBar when one was found and does nothing otherwise, while the getters
 * fall back to "" for text and null for icons. A click on the bar's left side triggers back
 * navigation.
 */
package com.normemex.voice.common.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.common.widget.titlebar.OnTitleBarClickListener;
import com.normemex.voice.common.widget.titlebar.TitleBar;

/**
 * @Description: 通用activity
 */
public abstract class CommonActivity<T extends AbsViewModel> extends AbsLifecycleActivity<T> implements OnTitleBarClickListener {

    /**
     * Stays null when no TitleBar was found, which is why each accessor checks it first.
     */
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout searches the view hierarchy, so it runs after super.onCreate, and the
        // subclass hooks run only once mTitleBar is resolved.
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
        initData();
    }

    protected void initLayout() {
        // A positive id is looked up directly, zero triggers a search from the content view, and a
        // negative value leaves the activity without a title bar.
        if (getTitleId() > 0) {
            View view = findViewById(getTitleId());
            // If the id points to a view that is not a TitleBar, mTitleBar stays null.
            if (view instanceof TitleBar) {
                mTitleBar = (TitleBar) view;
            }
        } else if (getTitleId() == 0) {
            mTitleBar = findTitleBar(getContentView());
        }
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarClickListener(this);
            // BarUtils pushes the bar down by the status bar height so it is not drawn beneath the
            // status bar.
            BarUtils.addMarginTopEqualStatusBarHeight(mTitleBar);
        }
    }

    /**
     * 寻找TitleBar
     *
     * @param group 父布局
     * @return 找到的TitleBar
     */
    static TitleBar findTitleBar(ViewGroup group) {
        // Depth-first search in child order that returns the first TitleBar it reaches, or null if
        // there is none. Example: for children [FrameLayout containing TitleBar A, TitleBar B], A
        // is returned because the FrameLayout is searched before B is reached.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar mTitleBar = findTitleBar((ViewGroup) view);
                if (mTitleBar != null) {
                    return mTitleBar;
                }
            }
        }
        return null;
    }

    protected void getIntentData() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * The default of 0 selects the automatic search; subclasses return a view id, or a negative
     * value to skip the lookup.
     */
    protected int getTitleId() {
        return 0;
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the string and goes through the CharSequence overload, so the window title and
        // the bar stay in sync.
        setTitle(getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    public void setLeftTitle(int resId) {
        if (mTitleBar != null) {
            mTitleBar.setLeftTitle(resId);
        }
    }

    public void setLeftTitle(CharSequence leftTitle) {
        if (mTitleBar != null) {
            mTitleBar.setLeftTitle(leftTitle);
        }
    }

    /**
     * Returns "" rather than null when there is no bar.
     */
    public CharSequence getLeftTitle() {
        if (mTitleBar != null) {
            return mTitleBar.getLeftTitle();
        }
        return "";
    }

    public void setRightTitle(int resId) {
        if (mTitleBar != null) {
            mTitleBar.setRightTitle(resId);
        }
    }

    public void setRightTitle(CharSequence rightTitle) {
        if (mTitleBar != null) {
            mTitleBar.setRightTitle(rightTitle);
        }
    }

    public CharSequence getRightTitle() {
        if (mTitleBar != null) {
            return mTitleBar.getRightTitle();
        }
        return "";
    }

    /**
     * 设置左边图标
     */
    public void setLeftIcon(int resId) {
        if (mTitleBar != null) {
            mTitleBar.setLeftIcon(resId);
        }
    }

    public void setLeftIcon(Drawable icon) {
        if (mTitleBar != null) {
            mTitleBar.setLeftIcon(icon);
        }
    }

    public Drawable getLeftIcon() {
        if (mTitleBar != null) {
            return mTitleBar.getLeftIcon();
        }
        return null;
    }

    /**
     * 设置右边图标
     */
    public void setRightIcon(int resId) {
        if (mTitleBar != null) {
            mTitleBar.setRightIcon(resId);
        }
    }

    public void setRightIcon(Drawable icon) {
        if (mTitleBar != null) {
            mTitleBar.setRightIcon(icon);
        }
    }

    public Drawable getRightIcon() {
        if (mTitleBar != null) {
            return mTitleBar.getRightIcon();
        }
        return null;
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onLeftClick(View v) {
        // The left side of the bar acts as a back button.
        onBackPressed();
    }

    @Override
    public void onRightClick(View v) {

    }
}
