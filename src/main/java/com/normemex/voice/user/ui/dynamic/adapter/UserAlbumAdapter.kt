/*
 * Binds album thumbnails into card rows and keeps at most one album selected. The card gets a
 * highlight foreground when the item's select flag is set, and the thumbnail loads through
 * ImageLoader. A row tap resets every item's flag, marks the tapped item, reports its layout
 * position to the listener and redraws the list.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.AlbumBean

class UserAlbumAdapter(layoutId: Int) :
    BaseQuickAdapter<AlbumBean, BaseViewHolder>(layoutId) {

    /**
     * When null, taps still change the selection, but nothing is told about them.
     */
    var listener: OnItemClickListener? = null
    override fun convert(helper: BaseViewHolder, item: AlbumBean) = bindItem(helper, item)


    protected fun bindItem(helper: BaseViewHolder, item: AlbumBean) {
        // Both branches set the foreground because rows are recycled, so a reused row could
        // otherwise keep another item's highlight.
        if (item.select){
            helper.itemView.findViewById<CardView>(R.id.cardView).foreground=mContext.resources.getDrawable(R.drawable.bg_album_select)
        }else{
            helper.itemView.findViewById<CardView>(R.id.cardView).foreground=null
        }
        ImageLoader.getInstance().loadImage(mContext, item.thumb_url, helper.itemView.findViewById<ImageView>(R.id.albumImg))


        // Only one album can be selected at a time
        helper.itemView.setOnClickListener {
            // Clearing runs before the flag is set; in the other order the tapped item would lose
            // its own selection.
            clearAll()
          item.select=true
            listener?.itemClick(helper.layoutPosition)
            // A full refresh is needed because the row selected before may be anywhere in the
            // list, and it must lose its highlight too.
            notifyDataSetChanged()
        }
    }


    private fun clearAll(){
        data.forEach {
            it.select=false
        }
    }

    interface OnItemClickListener {
        fun itemClick(position: Int)
    }
}
