package com.normemex.voice.common.base;

import android.widget.TextView;

import com.normemex.voice.R;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;

/** An activity with a view model and the common title bar (common_title_bar): setTitle shows the title there. */
public abstract class AbstractCommonViewActivity<T extends AbsViewModel> extends AbsLifecycleActivity<T> {

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView bar = findViewById(R.id.tv_fqbar_title);
        if (bar != null) bar.setText(title);
    }
}
