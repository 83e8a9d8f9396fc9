/*
 * Binds each RoomOnLineEntity to a friend row built from hall_recycle_item_friend.
 * BaseQuickAdapter calls convert for each row, and convert passes straight to bindFriend.
 * bindFriend fills the head image, nickname, intro line, online time, sex badge and age, then
 * branches on in_room. At 0 the row shows labels or a signature through showSignatureOrLabel,
 * which builds chips with addLabel, and a click opens the user page. At 1 the row shows an
 * animated status and a fixed red text, and a click enters the room by rid.
 */
package com.normemex.voice.livehall.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.utils.DialogHelper
import com.normemex.voice.common.utils.ViewUtils
import com.normemex.voice.common.utils.navigation.AppNavigator
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.RoomOnLineEntity

class FriendListAdapter(
    ctx: FragmentActivity?,
    data: List<RoomOnLineEntity>
) : BaseQuickAdapter<RoomOnLineEntity,BaseViewHolder>(R.layout.hall_recycle_item_friend,data) {

    /**
     * Used for ImageLoader, Glide, label TextViews and DialogHelper; the casts in the in-room
     * branch and in addLabel need it to be non-null.
     */
    private var activity:FragmentActivity?=ctx
    override fun convert(helper: BaseViewHolder, item: RoomOnLineEntity) {
        bindFriend(helper,item)
    }

    protected fun bindFriend(helper: BaseViewHolder, item: RoomOnLineEntity) {
        ImageLoader.get().displayHead(this.activity, item.getHeadimage(), helper.getView(R.id.head))
        helper.setText(R.id.nickname,item.nickname)
        // Joins constellation and city, with the separator only when both are non-empty:
        // constellation A and city B give "A · B", city alone gives "B", and both empty give an
        // empty string.
        val StringBuilder = StringBuilder()
        StringBuilder.run {
            append(item.getConstellation() ?: "")
            if (!TextUtils.isEmpty(item.getCity())) {
                if (!TextUtils.isEmpty(item.getConstellation())) {
                    append(" · ")
                }
                append(item.getCity())
            }
        }
        helper.setText(R.id.intro,StringBuilder.toString())
        helper.setText(R.id.online_time,item.getOnline_time())
        // Sex "1" gets the man icon on a blue background with 7dp corners; any other value,
        // including null, gets the woman icon on the red background.
        if ((item.getSex() == "1")) {
            helper.setImageResource(R.id.sex, R.mipmap.icon_match_man)
            val background: View = helper.getView(R.id.ll_sex)
            ViewUtils.setBackground(background, mContext.resources.getColor(R.color.color_00A7FF), ConvertUtils.dp2px(7f))
        } else {
            helper.setImageResource(R.id.sex, R.mipmap.icon_match_woman)
            val background: View = helper.getView(R.id.ll_sex)
            ViewUtils.setBackground(background, mContext.resources.getColor(R.color.room_color_fb5752), ConvertUtils.dp2px(7f))
        }
        helper.setText(R.id.age,item.getAge())
        val ll: LinearLayout = helper.getView<View>(R.id.label) as LinearLayout
        val signatureView: TextView = helper.getView<View>(R.id.signature) as TextView
        // Rows are recycled, so each branch sets every visibility and its own click listener to
        // overwrite whatever a previous item left on the view.
        when(item.getIn_room()){
            0->{
                val roomView: View = helper.getView(R.id.status)
                roomView.setVisibility(View.GONE)
                ll.setVisibility(View.VISIBLE)
                // The label container is made visible here, but showSignatureOrLabel then decides
                // between labels and the signature.
                showSignatureOrLabel(helper, item)
                helper.getView<View>(R.id.item).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        EventTracker.onEvent("P8")
                        AppNavigator.navigateToUser(item!!.uid, item.nickname)
                    }
                })
            }

            1->{
                val roomView: View = helper.getView(R.id.status)
                roomView.setVisibility(View.VISIBLE)
                // The in-room state plays the voice GIF and replaces labels with a fixed text in
                // the same red as the label chips.
                Glide.with(activity as FragmentActivity).asGif().load(R.drawable.hall_home_anim_voice_gif).into(helper.getView<ImageView>(R.id.iv_status))
                ll.setVisibility(View.GONE)
                signatureView.setVisibility(View.VISIBLE)
                signatureView.setText("Ta正在玩派对")
                signatureView.setTextColor(Color.parseColor("#FB5752"))
                helper.getView<View>(R.id.item).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        EventTracker.onEvent("P7")
                        // The room id is passed to DialogHelper.enterRoom as a string.
                        DialogHelper.enterRoom(activity, item.getRid().toString())
                    }
                })
           }
        }



    }
    /**
     * With a non-empty label list, the chips are shown and the signature is hidden. Otherwise the
     * signature is shown in grey, with a fixed placeholder when it is null or empty. The container
     * is cleared in both cases, and before adding in the label case, so a recycled row with three
     * labels shows exactly three chips.
     */
    private fun showSignatureOrLabel(holder: BaseViewHolder, entity: RoomOnLineEntity) {
        val ll: LinearLayout = holder.getView<View>(R.id.label) as LinearLayout
        val signatureView: TextView = holder.getView<View>(R.id.signature) as TextView
        if (entity.getLabel_list() != null && entity.getLabel_list().isNotEmpty()) {
            ll.setVisibility(View.VISIBLE)
            signatureView.setVisibility(View.GONE)
            ll.removeAllViews()
            if (entity.getLabel_list() != null) {
                for (item2 in entity.getLabel_list()) {
                    addLabel(item2.label_name, ll)
                }
            }
        } else {
            ll.setVisibility(View.GONE)
            signatureView.setVisibility(View.VISIBLE)
            signatureView.setTextColor(Color.parseColor("#808080"))
            if (entity.getSignature() == null || (entity.getSignature() as CharSequence).length == 0) {
                holder.setText(R.id.signature, "对方过于个性，暂无签名")
            } else {
                holder.setText(R.id.signature, entity.signature)
            }
            ll.removeAllViews()
        }
    }
    /**
     * Builds one 10sp red chip with the label background, 8dp horizontal and 2dp vertical padding,
     * and a 6dp end margin that spaces the chips in the row.
     */
    private fun addLabel(str: String?, layout: LinearLayout) {
        val label = TextView(activity as FragmentActivity)
        label.text = str
        label.textSize = 10f
        label.setTextColor(Color.parseColor("#FB5752"))
        label.setBackgroundResource(R.drawable.hall_home_friend_lable)
        label.setPadding(
            SizeUtils.dp2px(8f),
            SizeUtils.dp2px(2f),
            SizeUtils.dp2px(8f),
            SizeUtils.dp2px(2f)
        )
        val lp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.marginEnd=(SizeUtils.dp2px(6f))
        label.layoutParams = lp
        layout.addView(label)
    }

}
