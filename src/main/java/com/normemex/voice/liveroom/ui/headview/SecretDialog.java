/*
 * Configures a bottom-anchored dialog from the dialog_secret layout with the bottom animation
 * style, closing on an outside touch; the builder sets all of this in its constructor.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.liveroom.R;

public class SecretDialog {

    public static final class Builder
            extends BaseDialogBuilder.DialogBuilder<Builder> {

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_secret);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setCanceledOnTouchOutside(true);
            setGravity(Gravity.BOTTOM);
        }

    }

}
