/*
 * Binds dress resources into rows that show the item name and either an SVGA animation or a static
 * image. The ending of img_url picks the loader: SVGA files go to ImageUrlUtils.loadSvga, and any
 * other file goes to Glide with a default placeholder. Rows are recycled, so each branch first
 * resets the view that the other branch uses before it loads its own.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.normemex.voice.common.utils.ImageUrlUtils
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.UserResBean

class UserDressAdapter(layoutId: Int) :
    BaseQuickAdapter<UserResBean.ResBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: UserResBean.ResBean) = bindItem(helper, item)


    protected fun bindItem(helper: BaseViewHolder, item: UserResBean.ResBean) {

        // SVGA animations are played by the SVGA player, other images go through Glide
        if (item.img_url.endsWith(".svga", true)){
            val dressImg = helper.itemView.findViewById<ImageView>(R.id.dressImg)
            // This cancels any Glide request still pending on this recycled view, so a late static
            // image cannot show beside the animation.
            Glide.with(mContext).clear(dressImg)
            dressImg.setImageDrawable(null)
            // The size is 60dp converted to pixels for the screen's density.
            ImageUrlUtils.loadSvga(mContext, item.img_url, helper.itemView.findViewById<SVGAImageView>(R.id.svgaImg),ConvertUtils.dp2px(60F))

        }else{
            // Only the branch that matches the file type loads an image; the other image view is
            // cleared.
            val svgaImg = helper.itemView.findViewById<SVGAImageView>(R.id.svgaImg)
            // This stops an animation that may still be playing from an item that was bound to
            // this row earlier.
            svgaImg.stopAnimation()
            svgaImg.setImageDrawable(null)
            // dontAnimate skips Glide's default fade-in, and the placeholder shows while the image
            // is loading.
            Glide.with(mContext).load(item.img_url).placeholder(R.mipmap.default_fanqie)
                .dontAnimate().into(helper.itemView.findViewById<ImageView>(R.id.dressImg))

        }
       // The name is set in both branches, whatever the file type.
       helper.itemView.findViewById<TextView>(R.id.itemDressTitle).text=item.name
    }

}
