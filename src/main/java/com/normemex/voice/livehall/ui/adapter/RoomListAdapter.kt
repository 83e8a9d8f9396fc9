/*
 * Binds home-hall rooms in a sectioned list: BaseSectionQuickAdapter calls convertHead for header
 * entries and convert for room entries, which pass to bindHeader and bindRoom. bindRoom fills the
 * red-pack GIF, the poster or head image, the lock overlay, title, user count and status
 * animation. It sets the tag through switchTag and then shows either an hour-rank badge or a
 * custom diy tag. getHomeRoomEntityList filters the current data around a selected position and
 * leaves that room's new index in resizePos, so callers read resizePos after calling it.
 */
package com.normemex.voice.livehall.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HomeRoomEntity

class RoomListAdapter(
    layoutResId: Int,
    sectionHeadResId: Int
) : BaseSectionQuickAdapter<HomeRoomEntity, BaseViewHolder>(layoutResId, sectionHeadResId, null) {




    /**
     * Starts at 0 and only holds a useful index after getHomeRoomEntityList has run.
     */
    var resizePos = 0  //选中房间在筛选后列表中的位置

    /**
     * Picks the title field in bindRoom: mobilelivetitle when true, mobile_live_title when false.
     */
    private var isSearch = false

    override fun convert(helper: BaseViewHolder, item: HomeRoomEntity) {
        bindRoom(helper,item)
    }

    override fun convertHead(helper: BaseViewHolder, item: HomeRoomEntity) {
        bindHeader(helper,item)
    }

    /**
     * Header entries carry their own title text and icon resource.
     */
    protected fun bindHeader(helper: BaseViewHolder, item: HomeRoomEntity) {
        helper.setText(R.id.tv_data_type_title, item.header)

        helper.setImageResource(R.id.iv_data_type_title, item.getHeaderRes())
    }



    protected fun bindRoom(
        helper: BaseViewHolder,
        homeRoomEntiry: HomeRoomEntity
    ) {
        // Visibility is set on every bind because views are recycled, while the GIF is loaded only
        // for rooms that have a red pack.
        helper.getView<ImageView>(R.id.redPack).visibility = if (homeRoomEntiry.isIs_have_redpack) View.VISIBLE else View.GONE
        if (homeRoomEntiry.isIs_have_redpack) {
              Glide.with(mContext).asGif().load(R.drawable.ic_red_pack_gift_1).into(helper.getView<ImageView>(R.id.redPack))
        };

        // The poster, or the host's head image when there is none, is loaded at size 500.
        if (TextUtils.isEmpty(homeRoomEntiry.phone_hall_poster)) {
            ImageLoader.get().displayWithSize(helper.itemView.context, homeRoomEntiry.headimage, helper.getView(R.id.iv_img), 500)
        } else {
            val phoneHallPoster = homeRoomEntiry.phone_hall_poster
            ImageLoader.get().displayWithSize(helper.itemView.context,phoneHallPoster,
                helper.getView(R.id.iv_img),500
            )

        }

        val lock: View = helper.getView(R.id.iv_lock)//lockView
        val lockBg: View = helper.getView(R.id.view_lock)
        // Lock icon and its background are shown together only when is_lock is exactly 1; any
        // other value hides both.
        if (homeRoomEntiry.is_lock == 1) {
            lock.visibility = View.VISIBLE
            lockBg.visibility = View.VISIBLE
        } else {
            lock.visibility = View.GONE

            lockBg.visibility = View.GONE

        }
        helper.setText(R.id.tv_title, if (isSearch) homeRoomEntiry.mobilelivetitle else homeRoomEntiry.mobile_live_title)

        // The count is converted to text so the number itself is shown.
        helper.setText(R.id.tv_user_amount, homeRoomEntiry.usercount.toString())

        val ivAnim: ImageView = helper.getView<View>(R.id.iv_anim) as ImageView

        val tvTag: TextView = helper.getView<View>(R.id.tv_tag) as TextView

        val rlTag: View = helper.getView(R.id.rl_tag)
        switchTag(helper.itemView.context, homeRoomEntiry, rlTag, tvTag, ivAnim)

        val hourTag: ImageView = helper.getView<View>(R.id.tv_hour_tag) as ImageView

        val diyTag: ImageView = helper.getView<View>(R.id.iv_diy_tag) as ImageView

        // A non-zero hour rank takes precedence over the diy tag. Ranks 1–5 pick an image, and
        // other non-zero values keep the view visible with no background.
        if (homeRoomEntiry.getHour_rank() != 0) {
            hourTag.visibility = View.VISIBLE
            diyTag.visibility = View.GONE
           when(homeRoomEntiry.hour_rank){
               1-> hourTag.setBackgroundResource(R.mipmap.ic_hour_tag_1)
               2-> hourTag.setBackgroundResource(R.mipmap.ic_hour_tag_2)
               3-> hourTag.setBackgroundResource(R.mipmap.ic_hour_tag_3)
               4-> hourTag.setBackgroundResource(R.mipmap.ic_hour_tag_4)
               5-> hourTag.setBackgroundResource(R.mipmap.ic_hour_tag_5)
               else-> hourTag.setBackgroundResource(0)
           }
        } else {
            hourTag.visibility = View.GONE

            // With no hour rank, a non-null diy_tag is sized by dt_width and dt_height, passed
            // straight to LayoutParams as pixels, and then its dt_img is loaded.
            if (homeRoomEntiry.diy_tag != null) {
                diyTag.visibility = View.VISIBLE

                val layoutParams:RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(homeRoomEntiry.getDiy_tag().dt_width, homeRoomEntiry.getDiy_tag().dt_height)

                diyTag.layoutParams = (layoutParams)
                ImageLoader.get().display(helper.itemView.context,homeRoomEntiry.getDiy_tag().dt_img,diyTag)
            } else {
                diyTag.visibility = View.GONE
            }
        }
    }





    /**
     * Status "0" loads the voice animation as a bitmap, so only a still frame is shown. Any other
     * status, including null, plays it as a GIF. The tag text and its container are then handed to
     * RoomTagHelper with gameTag and tag.
     */
    private fun switchTag(
        context: Context,
        entity: HomeRoomEntity,
        rlTag: View,
        tvTag: TextView,
        ivAnim: ImageView
    ) {
        if (TextUtils.equals(entity.status, "0")) {
            Glide.with(context).asBitmap().load(R.drawable.hall_home_anim_voice_gif).into(object:BitmapImageViewTarget(ivAnim) {
                override fun setResource(bitmap: Bitmap?) {
                    val drawable  = BitmapDrawable(context.getResources(), bitmap)
                    ivAnim.setImageDrawable(drawable)
                }
            })
        } else {
            Glide.with(context).asGif().load(R.drawable.hall_home_anim_voice_gif).into(ivAnim)

        }
        RoomTagHelper.showTag(entity.gameTag, entity.tag,tvTag,rlTag);

    }

    /**
     * 只保留选中位置的房间以及未上锁且状态为"1"的房间，并相应调整 resizePos
     */
    fun getHomeRoomEntityList(selectPosition: Int): List<HomeRoomEntity> {
        // resizePos starts at the selected index and drops by one for each room removed before it.
        // For example, with selectPosition 3 and rooms 0 and 2 removed, the result is [room 1,
        // room 3] and resizePos ends at 1.
        this.resizePos = selectPosition
        val datas: MutableList<HomeRoomEntity> = ArrayList()
        for (i in getData().indices) {
            val entity: HomeRoomEntity = getData().get(i)
            // The selected room is kept even when it is locked or its status is not "1"; every
            // other room needs both is_lock other than 1 and status "1".
            if (selectPosition == i || (entity.is_lock != 1 && TextUtils.equals(entity.status, "1"))) { //只放入选中房间和未上锁且状态为1的房间
                datas.add(entity)
            } else {
                if (i < selectPosition) { //选中位置之前被过滤掉的房间要从位置中减去
                    resizePos--
                }
            }
        }

        return datas
    }

}
