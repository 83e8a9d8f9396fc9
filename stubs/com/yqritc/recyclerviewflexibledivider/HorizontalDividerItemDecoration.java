// Stand-in for recyclerview-flexibledivider's HorizontalDividerItemDecoration (served by no registry): a line of one colour under every row but the last.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SIZE = 2;
    private final Paint paint = new Paint();

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? SIZE : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin + (int) child.getTranslationY();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + SIZE, paint);
        }
    }

    public static class Builder {
        /**
         * Stays 0 (transparent) if color is never called; the library's builder then falls back to
         * the theme's list divider.
         */
        private int color;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
