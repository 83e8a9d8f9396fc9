/*
 * Supplies banner pages, each a single full-size ImageView filled by Glide from a
 * HallBannerEntity's picture URL. The banner library calls onCreateHolder to build a page and
 * onBindView to load its image. Glide loads with the context passed in at construction.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.normemex.voice.common.R;
import com.normemex.voice.livehall.data.model.HallBannerEntity;

import java.util.List;

public class HallBannerAdapter extends BannerAdapter<HallBannerEntity, HallBannerAdapter.BannerViewHolder> {
    private final Context context;

    public HallBannerAdapter(List<HallBannerEntity> data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // No layout is inflated: the page is just this ImageView, sized to fill the banner and
        // center-cropped.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, HallBannerEntity data, int position, int size) {
        // Without a context nothing loads, so the page keeps whatever image it last showed.
        if (context == null) return;
        // The placeholder comes from this module's resources, while the error image comes from the
        // common module's R, which is the R this file imports.
        Glide.with(context)
                .load(data.getFocus_pic_url())
                .placeholder(com.normemex.voice.livehall.R.drawable.hall_home_banner_bg)
                .centerCrop()
                .error(R.mipmap.default_fanqie)
                .into(holder.imageView);
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
