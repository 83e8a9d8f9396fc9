/*
 * Feeds a RecyclerView with an effectively endless run of room pages, in which one position, the
 * center, hosts the live room fragment and every other page shows a cover image with a swipe hint.
 * Once any layout size is set, getItemCount reports Integer.MAX_VALUE, and the center starts at
 * half that, so positions exist on both sides of it. Each bind compares the position with
 * centerPosition. Pages before the center animate the down hint, pages after it animate the up
 * hint, and the center page swaps the held fragment into its container and hides its cover.
 * setItemCount, setCenterPosition and setFragment each rebind every visible page, so the center
 * bind always places whatever fragment is held at that moment.
 */
package com.normemex.voice.liveroom.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.liveroom.R;

import java.lang.ref.WeakReference;

public class RoomCoverAdapter extends RecyclerView.Adapter {

    private int itemCount;

    /**
     * Integer.MAX_VALUE / 2 (2147483647 / 2 = 1073741823) is the middle of the virtual range that
     * getItemCount reports.
     */
    private int centerPosition = 1073741823;

    private final FragmentManager fragmentManager;

    private Fragment fragment;

    private boolean animateHide = true;

    public RoomCoverAdapter(WeakReference<AppCompatActivity> activityWeakReference) {
        // The activity reference must still be live here; if it has been cleared, get() yields
        // null and the call fails.
        this.fragmentManager = activityWeakReference.get().getSupportFragmentManager();
    }


    @Override
    public int getItemCount() {
        // Only the sign of itemCount matters here: any positive size gives Integer.MAX_VALUE
        // virtual pages, while zero or a negative value gives none.
        return itemCount > 0 ? Integer.MAX_VALUE : 0;
    }

    public void setItemCount(int layoutSize) {
        this.itemCount = layoutSize;
        notifyDataSetChanged();
    }

    public void setCenterPosition(int centerPosition) {
        this.centerPosition = centerPosition;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createCoverHolder(parent, viewType);
    }

    public CoverHolder createCoverHolder(ViewGroup parent, int type) {
        return new CoverHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_room_cover, parent, false));
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
        notifyDataSetChanged();
    }

    public void setAnimateHide(boolean animateHide) {
        this.animateHide = animateHide;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindCover((CoverHolder) holder, position);
    }

    public void bindCover(CoverHolder holder, int position) {
        // Example with centerPosition 100: position 99 shows and animates the down hint, 101 shows
        // and animates the up hint, and 100 shows neither. Both hints and both drawables are set
        // on every bind because recycled holders keep the state of their last position.
        if (centerPosition == position) {
            holder.upTipView.setVisibility(View.GONE);
            holder.downTipView.setVisibility(View.GONE);
            holder.downAnimDrawable.stop();
            holder.upAnimDrawable.stop();
        } else if (centerPosition > position) {
            holder.upTipView.setVisibility(View.GONE);
            holder.downTipView.setVisibility(View.VISIBLE);
            holder.downAnimDrawable.start();
            holder.upAnimDrawable.stop();
        } else {
            holder.upTipView.setVisibility(View.VISIBLE);
            holder.downTipView.setVisibility(View.GONE);
            holder.downAnimDrawable.stop();
            holder.upAnimDrawable.start();
        }

        if (centerPosition == position) {
            // Each bind of the center page, including those caused by notifyDataSetChanged,
            // commits a new replace into R.id.fragmentContainer. commitAllowingStateLoss lets this
            // run even after the activity has saved its state.
            fragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, fragment)
                    .commitAllowingStateLoss();
            fadeOutAndHide(holder.coverImage);
        } else {
            // The cover is made visible again for every non-center page, which undoes an earlier
            // hide on a recycled holder.
            holder.coverImage.setVisibility(View.VISIBLE);
        }
    }

    public void fadeOutAndHide(View view) {
        // When animateHide is false the cover is hidden at once; only when it is true does it
        // fade.
        if (!animateHide) {
            view.setVisibility(View.GONE);
            return;
        }
        // Fades from full opacity to 0.3 over 100 ms, and the listener then hides the view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.3f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                // Alpha is restored so the view is fully opaque when a later bind makes it visible
                // again.
                view.setAlpha(1.0f);
                super.onAnimationEnd(animation);
            }
        });
        animator.setDuration(100);
        animator.start();
    }

    public static class CoverHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final ImageView upAnimImage;
        private final ImageView downAnimImage;
        private final View downTipView;
        private final View upTipView;
        private final AnimationDrawable upAnimDrawable;
        private final AnimationDrawable downAnimDrawable;

        public CoverHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.cover);
            downTipView = view.findViewById(R.id.downTip);
            upTipView = view.findViewById(R.id.upTip);
            upAnimImage = view.findViewById(R.id.upAnim);
            downAnimImage = view.findViewById(R.id.downAnim);
            // Both casts need the upAnim and downAnim images in item_room_cover to hold
            // AnimationDrawable content; any other drawable throws ClassCastException when the
            // holder is created.
            upAnimDrawable = (AnimationDrawable) upAnimImage.getDrawable();
            downAnimDrawable = (AnimationDrawable) downAnimImage.getDrawable();
        }
    }
}
