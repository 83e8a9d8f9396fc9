/*
 * Base ConstraintLayout that inflates a subclass's layout into itself and then calls initViews, so
 * a subclass supplies only a layout id and its view setup. A layout id of -1 skips inflation, but
 * initViews still runs. Both methods are called from this constructor before any subclass field
 * initializers run, so they must not depend on subclass fields.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class AbstractViewConstraint extends ConstraintLayout {

    public    Context        context;
    public    LayoutInflater inflater;


    public AbstractViewConstraint(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            initViews();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public AbstractViewConstraint(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            initViews();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
