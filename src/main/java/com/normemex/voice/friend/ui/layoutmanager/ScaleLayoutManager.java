/*
 * Places cards from one float offset in pixels: card i sits at i × interval − offset from the
 * centre of the line, interval being the first card's size along the line plus itemSpace. Each
 * layout pass scraps every view and adds back only the cards that reach into the visible span,
 * scaling and fading each by its distance from the centre. Scrolling only moves offset and lays
 * out again. When not infinite, offset is clamped to 0 through (count − 1) × interval; when
 * infinite it runs free and i maps to a position by floorMod. CenterSnapHelper reads
 * getOffsetToCenter to snap.
 */
package com.normemex.voice.friend.ui.layoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Cards in one line, one centred at a time: a card shrinks (down to minScale) as it moves away from the centre.
 * The scroll offset is kept in pixels; the card at offset / interval is the current one. Infinite: the cards
 * repeat without end in both directions.
 */
public class ScaleLayoutManager extends RecyclerView.LayoutManager {

    /**
     * The alpha at one interval or more from the centre; maxAlpha is the alpha at the centre, and
     * with both at 1 no card fades.
     */
    private static final float MIN_ALPHA = 1f;
    /**
     * Pixels between cards, added to the card size to give interval.
     */
    private final int itemSpace;
    private int orientation = RecyclerView.VERTICAL;
    private float minScale = 0.8f;
    private float maxAlpha = 1f;
    private boolean infinite;
    /**
     * Offset 0 centres position 0; each interval further centres the next card.
     */
    private float offset;
    /**
     * The size of position 0 along the line, read on each layout and used for all cards; 0 before
     * the first layout.
     */
    private int itemMain;

    public ScaleLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxAlpha(float maxAlpha) {
        this.maxAlpha = maxAlpha;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    private boolean vertical() {
        return orientation == RecyclerView.VERTICAL;
    }

    private float interval() {
        return itemMain + itemSpace;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        // Only position 0 is measured; every other card is assumed to be the same size.
        itemMain = vertical() ? getDecoratedMeasuredHeight(first) : getDecoratedMeasuredWidth(first);
        // Handed back to the recycler; layoutItems fetches it again if it is shown.
        recycler.recycleView(first);
        // Keeps offset in range after the data changes: with interval 300 and a count going from
        // 10 to 4, an offset of 2400 becomes 900.
        if (!infinite) offset = Math.max(0, Math.min(offset, (getItemCount() - 1) * interval()));
        layoutItems(recycler);
    }

    /** Lays out the cards that show at the current offset, centred across the line, scaled by their distance. */
    private void layoutItems(RecyclerView.Recycler recycler) {
        // Every view is detached on each pass and only the visible ones are added back.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int space = vertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        float interval = interval();
        // With space 1080 and interval 400: 1080 / 2 / 400 = 1.35, ceil gives 2, plus 1 gives
        // reach 3, so i runs from centre − 3 to centre + 3.
        int centre = Math.round(offset / interval), reach = (int) Math.ceil(space / 2f / interval) + 1;
        Set<Integer> laidOut = new HashSet<>();
        for (int i = centre - reach; i <= centre + reach; i++) {
            // floorMod wraps negatives: with count 5, i = −1 gives position 4.
            int position = infinite ? Math.floorMod(i, count) : i;
            float target = i * interval - offset;
            // Skips positions outside the adapter when not infinite, cards whose near edge lies
            // past the edge of the line, and positions already placed. With few cards in infinite
            // mode the lowest i placing a position wins.
            if (position < 0 || position >= count || Math.abs(target) - itemMain / 2f > space / 2f || !laidOut.add(position)) continue;
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // The card's leading edge: space 1080, itemMain 600 and target 0 give 240, leaving 240
            // on each side.
            int main = (int) ((space - itemMain) / 2f + target), width = getDecoratedMeasuredWidth(view), height = getDecoratedMeasuredHeight(view);
            if (vertical()) {
                // Across the line the card is centred in the padded width; the horizontal branch
                // does the same with height.
                int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
                layoutDecoratedWithMargins(view, left, getPaddingTop() + main, left + width, getPaddingTop() + main + height);
            } else {
                int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
                layoutDecoratedWithMargins(view, getPaddingLeft() + main, top, getPaddingLeft() + main + width, top + height);
            }
            // The distance is clamped to one interval: target 200 over interval 400 gives 0.5, and
            // with minScale 0.8 the scale is 1 − 0.5 × 0.2 = 0.9.
            float distance = Math.min(Math.abs(target), interval) / interval;
            view.setScaleX(1f - distance * (1f - minScale));
            view.setScaleY(1f - distance * (1f - minScale));
            // Moves linearly from maxAlpha at the centre to MIN_ALPHA at one interval.
            view.setAlpha(maxAlpha + (MIN_ALPHA - maxAlpha) * distance);
        }
        // Recycles the views scrapped but not added back; the list is copied first because
        // recycling a scrapped view takes it off that list.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // With no views nothing is consumed, which stops RecyclerView's scroll.
        if (getChildCount() == 0 || delta == 0) return 0;
        float target = offset + delta;
        if (!infinite) target = Math.max(0, Math.min(target, (getItemCount() - 1) * interval()));
        // Clamping at the ends returns less than asked: at offset 0 with delta −50 and not
        // infinite, 0 is consumed.
        int consumed = Math.round(target - offset);
        offset += consumed;
        layoutItems(recycler);
        return consumed;
    }

    /** The adapter position of the centred card. */
    public int getCurrentPosition() {
        // Returns 0 while empty or before the first layout.
        if (getItemCount() == 0 || itemMain == 0) return 0;
        // Offset 650 over interval 400 is 1.625, which rounds to 2.
        int index = Math.round(offset / interval());
        return infinite ? Math.floorMod(index, getItemCount()) : index;
    }

    public int findFirstVisibleItemPosition() {
        // Child 0 is the first view added, from the lowest i, which in infinite mode need not be
        // the lowest adapter position.
        return getChildCount() == 0 ? RecyclerView.NO_POSITION : getPosition(getChildAt(0));
    }

    /** Pixels to scroll so that the card steps away from the centred one is centred. */
    int getOffsetToCenter(int steps) {
        // With offset 650 and interval 400 the centre index is 2: steps 0 gives 800 − 650 = 150,
        // steps 1 gives 550 and steps −1 gives −250. The result is not clamped here; scrollBy
        // limits it at the ends when not infinite.
        return itemMain == 0 ? 0 : Math.round((Math.round(offset / interval()) + steps) * interval() - offset);
    }

    boolean isVertical() {
        return vertical();
    }
}
