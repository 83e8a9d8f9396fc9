/*
 * setData rebuilds the row from scratch on every call, adding a 24 dp avatar for each of the
 * list's first three entries; a null list leaves the row empty.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normemex.voice.common.data.model.GiftRankEntity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.DensityUtils;

import java.util.List;

/** The heads of the room's top three gift senders, each overlapping the one before by a third. */
public class ThreeHeadOverlapLayout extends LinearLayout {

    public ThreeHeadOverlapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<GiftRankEntity> list) {
        removeAllViews();
        if (list == null) return;
        int size = DensityUtils.dp2px(getContext(), 24);
        for (int i = 0; i < Math.min(3, list.size()); i++) {
            ImageView head = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Each head after the first pulls left by a third of its size, e.g. 72 px at density 3
            // overlaps by 24 px; later children draw over earlier ones.
            if (i > 0) params.leftMargin = -size / 3;
            addView(head, params);
            ImageLoader.getInstance().loadAvatar(getContext(), list.get(i).getHeadimage(), head);
        }
    }
}
