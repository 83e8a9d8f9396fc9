/*
 * Binds each entity to a row showing its avatar, a selection shadow and a seat label, and keeps
 * selection state in the isSelect flag on the entities themselves. selectAll and unSelectAll
 * rewrite every flag and redraw the list, while selectedUsers and selectContainerStealth read
 * those same flags, so they reflect whatever state was last set.
 */
package com.normemex.voice.liveroom.ui.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.data.model.OnlineMicEntity
import kotlinx.android.synthetic.main.room_live_gift_item_send_user.view.*

class GiftMicUserAdapter(val context: Context?) : BaseQuickAdapter<OnlineMicEntity, BaseViewHolder>(R.layout.room_live_gift_item_send_user) {

    var clickListener: OnLineMicUserClickListener? = null

    override fun convert(helper: BaseViewHolder, item: OnlineMicEntity) {
        // When stealth is 1, a fixed placeholder image is shown and headimage is not loaded.
        if (item.stealth == 1) {
            helper.itemView.iv_head.setImageResource(R.mipmap.icon_head_image_shenmiren)
        } else {
            ImageLoader.getInstance().loadImage(context, item.headimage, helper.getView(R.id.iv_head), 120)
        }

        if (item.isSelect) {
            helper.itemView.iv_shadow.visibility = View.VISIBLE
            helper.itemView.tv_flag.setBackgroundResource(R.mipmap.room_icon_gift_text_bg)
        } else {
            helper.itemView.iv_shadow.visibility = View.GONE
            helper.itemView.tv_flag.setBackgroundResource(R.mipmap.room_icon_gift_text_bg_normal)
        }
        // A micNum of "0" is labelled "主"; any other value, such as "3", is shown verbatim.
        if (item.micNum == "0") {
            helper.itemView.tv_flag.text = "主"
        } else {
            helper.itemView.tv_flag.text = item.micNum
        }

    }

    // Recomputed on every access as a new list, in adapter order.
    val selectedUsers: List<OnlineMicEntity>
        get() = data.filter { it.isSelect }

    /**
     * 全选麦位上的用户
     */
    fun selectAll() {
        data.forEach {
            it.isSelect = true
        }
        notifyDataSetChanged()
    }

    /**
     * 取消全选
     */
    fun unSelectAll() {
        data.forEach {
            it.isSelect = false
        }
        notifyDataSetChanged()
    }

    /**
     * 选中中的容器中是否包含潜行用户
     */
    fun selectContainerStealth(): Boolean {
        // Returns true at the first selected entity whose stealth is 1; empty data or no selection
        // gives false.
        data.filter { it.isSelect }.forEach {
            if (it.stealth == 1) {
                return true
            }
        }
        return false
    }

    interface OnLineMicUserClickListener {
        fun micUserClick(entity: OnlineMicEntity): Boolean
    }

}
