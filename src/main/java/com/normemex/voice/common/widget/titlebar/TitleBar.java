/*
 * Stacks three TextViews in a FrameLayout and places them by layout gravity at the start, the
 * centre and the end, so the title stays centred whatever the side texts' widths. Text and icons
 * are set straight onto these views. Icons sit in the relative compound-drawable slots, start for
 * the left view and end for the right, and the getters read them back from those slots by index.
 * One listener receives all three clicks.
 */
package com.normemex.voice.common.widget.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A title bar: a left button, the title in the middle and a right button, each a text with an optional icon. */
public class TitleBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout draws children in the order they are added, so where they overlap the right
        // view is drawn over the title and the title over the left view.
        mLeftView = addText(Gravity.START | Gravity.CENTER_VERTICAL);
        mTitleView = addText(Gravity.CENTER);
        mRightView = addText(Gravity.END | Gravity.CENTER_VERTICAL);
        // With no unit given, setTextSize takes scaled pixels, so this is 17sp.
        mTitleView.setTextSize(17);
    }

    private TextView addText(int gravity) {
        TextView view = new TextView(getContext());
        // Twelve dp in pixels: at density 3 that is 36; the cast drops any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // This gravity places the text inside each view; the layout gravity passed to addView
        // places the view in the bar.
        view.setGravity(Gravity.CENTER_VERTICAL);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        // The listener must not be null: a method reference checks its target when it is made, so
        // a null throws here.
        mLeftView.setOnClickListener(listener::onLeftClick);
        mTitleView.setOnClickListener(listener::onTitleClick);
        mRightView.setOnClickListener(listener::onRightClick);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setLeftTitle(int resId) {
        mLeftView.setText(resId);
    }

    public void setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public CharSequence getLeftTitle() {
        return mLeftView.getText();
    }

    public void setRightTitle(int resId) {
        mRightView.setText(resId);
    }

    public void setRightTitle(CharSequence text) {
        mRightView.setText(text);
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public void setLeftIcon(int resId) {
        setLeftIcon(getContext().getDrawable(resId));
    }

    public void setLeftIcon(Drawable icon) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    public Drawable getLeftIcon() {
        // Slot 0 of the relative array is the start drawable; it is null when none was set.
        return mLeftView.getCompoundDrawablesRelative()[0];
    }

    public void setRightIcon(int resId) {
        setRightIcon(getContext().getDrawable(resId));
    }

    public void setRightIcon(Drawable icon) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
    }

    public Drawable getRightIcon() {
        // Slot 2 of the relative array is the end drawable, where setRightIcon puts it.
        return mRightView.getCompoundDrawablesRelative()[2];
    }
}
