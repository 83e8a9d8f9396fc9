package com.normemex.voice.common.base;

import android.app.Dialog;
import android.content.Context;

import com.normemex.voice.R;

/** The app's dialog window, built by {@link BaseDialogBuilder.DialogBuilder}. */
public class BaseDialog extends Dialog {

    /** Window animation style resource ids, for setAnimStyle and Window.setWindowAnimations. */
    public interface AnimStyle {
        int DEFAULT = android.R.style.Animation_Dialog;
        int TOP = R.style.CommonAnimTop;
        int BOTTOM = R.style.CommonAnimBottom;
        int CENTER = R.style.CommonAnimCenter;
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public BaseDialog(Context context) {
        super(context, R.style.CommonDialog);
    }
}
