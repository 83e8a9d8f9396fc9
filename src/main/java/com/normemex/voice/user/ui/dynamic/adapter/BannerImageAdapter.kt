/*
 * Feeds AlbumBean entries to a banner widget. Each page is a bare ImageView created in code, and
 * each entry's full url is loaded rather than its thumbnail.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.user.data.model.AlbumBean
import com.youth.banner.adapter.BannerAdapter

/** The profile header's pages: the avatar, then the album photos, each at full size. */
class BannerImageAdapter(list: MutableList<AlbumBean>) : BannerAdapter<AlbumBean, BannerImageAdapter.Holder>(list) {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        /**
         * CENTER_CROP fills the whole page and trims whatever overflows, so photos of any aspect
         * ratio leave no empty bands.
         */
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(image)
    }

    override fun onBindView(holder: Holder, data: AlbumBean, position: Int, size: Int) {
        ImageLoader.getInstance().loadImage(holder.image.context, data.url, holder.image)
    }
}
