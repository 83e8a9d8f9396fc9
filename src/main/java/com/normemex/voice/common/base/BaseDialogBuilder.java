/*
 * Provides DialogBuilder, a fluent builder whose setters store options and return the subclass
 * type B, so that chained calls keep the subclass's own methods. setContentView inflates the
 * layout at once. create applies the stored options to a new BaseDialog, and show builds the
 * dialog only on its first call and reuses it afterwards. Show and dismiss listeners added here
 * are called in turn from the dialog's single platform listener.
 */
package com.normemex.voice.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** Holder of the builder the app's dialogs extend. */
public class BaseDialogBuilder {

    /**
     * Builds a {@link BaseDialog} around a layout. The layout is inflated at once, so subclasses look up their
     * views in the constructor; the dialog itself is made by {@link #create()} (or the first {@link #show()}).
     */
    public static class DialogBuilder<B> {
        private final FragmentActivity mActivity;
        private View mContentView;
        private int mGravity = Gravity.CENTER;
        private int mAnimStyle = BaseDialog.AnimStyle.DEFAULT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mDimEnabled = true;
        private float mDimAmount = 0.5f;
        private final List<BaseDialog.OnShowListener> mShowListeners = new ArrayList<>();
        private final List<BaseDialog.OnDismissListener> mDismissListeners = new ArrayList<>();
        private BaseDialog mDialog;

        public DialogBuilder(FragmentActivity activity) {
            mActivity = activity;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            // The cast is correct only when B is the subclass itself, as in class PayDialog
            // extends DialogBuilder<PayDialog>.
            return (B) this;
        }

        public B setContentView(int layoutId) {
            // Inflating against a throwaway FrameLayout, without attaching, keeps the root's
            // layout_width and layout_height as LayoutParams, which create reads to size the
            // window.
            mContentView = LayoutInflater.from(mActivity).inflate(layoutId, new FrameLayout(mActivity), false);
            return self();
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return self();
        }

        public B setAnimStyle(int animStyle) {
            mAnimStyle = animStyle;
            return self();
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return self();
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return self();
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mDimEnabled = enabled;
            return self();
        }

        public B setBackgroundDimAmount(float amount) {
            mDimAmount = amount;
            return self();
        }

        public B addOnShowListener(BaseDialog.OnShowListener listener) {
            mShowListeners.add(listener);
            return self();
        }

        public B addOnDismissListener(BaseDialog.OnDismissListener listener) {
            mDismissListeners.add(listener);
            return self();
        }

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(mActivity);
            // These params come from setContentView, so setContentView must run before create.
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            dialog.setContentView(mContentView, params);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setOnShowListener(d -> {
                // Each listener receives the BaseDialog rather than the platform DialogInterface,
                // in the order it was added.
                for (BaseDialog.OnShowListener l : mShowListeners) l.onShow(dialog);
            });
            dialog.setOnDismissListener(d -> {
                for (BaseDialog.OnDismissListener l : mDismissListeners) l.onDismiss(dialog);
            });
            Window window = dialog.getWindow();
            if (window != null) {
                // A layout whose root declares match_parent width makes the dialog window span the
                // screen width; wrap_content fits it to its content.
                window.setLayout(params.width, params.height);
                window.setGravity(mGravity);
                window.setWindowAnimations(mAnimStyle);
                if (mDimEnabled) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // The dim amount ranges from 0 (no dimming) to 1 (opaque); the default is 0.5.
                    window.setDimAmount(mDimAmount);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
            // Each create call replaces the stored dialog. Options changed after the first show
            // take effect only if create is called again.
            mDialog = dialog;
            return dialog;
        }

        /** The dialog once created (by create() or show()), else null. */
        public BaseDialog getDialog() {
            return mDialog;
        }

        public void show() {
            if (mDialog == null) {
                mDialog = create();
            }
            mDialog.show();
        }

        public void dismiss() {
            // Before the dialog has been created, this does nothing.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public <V extends View> V findViewById(int id) {
            // The views belong to the inflated layout, so they can be looked up and set before the
            // dialog exists.
            return mContentView.findViewById(id);
        }

        public Context getContext() {
            return mActivity;
        }

        public FragmentActivity getActivity() {
            return mActivity;
        }

        public Resources getResources() {
            return mActivity.getResources();
        }

        public String getString(int id) {
            return mActivity.getString(id);
        }

        public int getColor(int id) {
            return ContextCompat.getColor(mActivity, id);
        }
    }
}
