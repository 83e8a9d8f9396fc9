/*
 * Binds rows of a fans ranking list: avatar, optional animated avatar frame, 1-based rank,
 * nickname, price shown in diamonds, and a tag line of badge images. The tag line starts from a
 * string resource holding placeholders. removeTagForContent drops placeholders for roles the user
 * lacks, then setFlagsResource covers each remaining one with a bitmap span placed by indexOf on
 * that same reduced text. Payload binds and reattachment to the window only restart the SVGA frame
 * animation.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.AvatarFrameLoader;
import com.normemex.voice.common.utils.BitmapUtils;
import com.normemex.voice.common.utils.LevelIconUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ResourceUtils;
import com.normemex.voice.common.widget.BitmapSpan;
import com.normemex.voice.common.widget.CircularImageView;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.FensEntity;

import java.util.List;

public class FensItemAdapter extends BaseQuickAdapter<FensEntity, BaseViewHolder> {
    private final Context mContext;
    private final String mLevelTag;
    private final String mGuardTag;
    private final String mLoveTag;
    private final String mManager;

    public FensItemAdapter(Context context) {
        super(R.layout.dialog_live_room_fens_list_item, null);
        this.mLevelTag = "[level]";
        this.mGuardTag = "[guard]";
        this.mLoveTag = "[love]";
        this.mManager = "[manager]";
        this.mContext = context;
    }

    /**
     * 数据局部刷新
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // A null or empty payload list means a full rebind through convert. Any payload only
        // restarts an already loaded frame animation and leaves the row's data untouched.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            SVGAImageView avatarFrameView = holder.getView(R.id.svga_frame);
            LogUtils.log("svga_resize", avatarFrameView + "-------" + avatarFrameView.getDrawable() + "--------" + (avatarFrameView.getDrawable() instanceof SVGADrawable));
            // Only an SVGADrawable can be animated, so an empty frame view or any other drawable
            // is left alone.
            if (avatarFrameView != null && avatarFrameView.getDrawable() != null && avatarFrameView.getDrawable() instanceof SVGADrawable) {
                avatarFrameView.startAnimation();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, FensEntity item) {
        // Layout position is 0-based, so the shown rank is this value plus one.
        int rank = holder.getLayoutPosition();
        CircularImageView circularImageView = ((CircularImageView) holder.getView(R.id.iv_head));
        SVGAImageView avatarFrameView = holder.getView(R.id.svga_frame);
        ImageLoader.getInstance().load(mContext, item.getHeadimage(), circularImageView);
        // Positions 0 to 8 get a trailing space and later ones do not: position 0 shows "1 " and
        // position 9 shows "10".
        if (rank <= 8) {
            holder.setText(R.id.tv_rank, (rank + 1) + " ");
        } else {
            holder.setText(R.id.tv_rank, "" + (rank + 1));
        }
        holder.setText(R.id.tv_nike_name, item.getNickname());
        // Price arrives as a string and must hold a whole number, because Long.parseLong throws on
        // anything else, including null.
        holder.setText(R.id.tv_money, LiveRoomHelper2.formatCoinCount(Long.parseLong(item.getPrice())) + "钻石");
        circularImageView.setBorderColor(mContext.getResources().getColor(R.color.transparent));
        // The frame is loaded at 54 dp using the item's frame ratio. Rows without a frame hide the
        // view so a reused holder does not show an old one.
        if (!TextUtils.isEmpty(item.getAvatar_frame())) {
            avatarFrameView.setVisibility(View.VISIBLE);
            AvatarFrameLoader.load(holder.itemView.getContext(), item.getAvatar_frame(), avatarFrameView, ConvertUtils.dp2px(54.0F), item.getFrame_ratio());
        } else {
            avatarFrameView.setVisibility(View.GONE);
        }
        TextView tagView = ((TextView) holder.getView(R.id.tv_flag));

        tagView.setVisibility(View.VISIBLE);
        //字符串控件里面标签显示
        String contentStr = mContext.getString(R.string.room_live_fens_item_tags);
        // The span builder is made from the reduced string, so indexes found in it match the text
        // the spans are set on.
        String stringContentTag = removeTagForContent(contentStr, item);
        SpannableStringBuilder stringContentTags = new SpannableStringBuilder(stringContentTag);
        setFlagsResource(stringContentTag, stringContentTags, item);
        tagView.setText(stringContentTags);
    }

    /**
     * 视图重新附着到窗口时处理头像框SVGA动画
     */

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        LogUtils.log("onViewAttachedToWindow");

        SVGAImageView avatarFrameView = holder.getView(R.id.svga_frame);
        // Rows that come back into view restart their frame animation, using the same SVGADrawable
        // check as the payload bind.
        if (avatarFrameView != null && avatarFrameView.getDrawable() != null && avatarFrameView.getDrawable() instanceof SVGADrawable) {
            avatarFrameView.startAnimation();
        }
    }

    /**
     * 按用户身份移除不需要显示的标签
     */
    public String removeTagForContent(String s, FensEntity entity) {
        // A flag of 0 removes that tag and any other value keeps it. Love and guard tags are
        // removed together with the following space: "[level] [love] x" with is_truelove 0 becomes
        // "[level] x". The manager tag is matched without a space.
        String stringTag = s;
        if (entity.getIs_truelove() == 0) {//0，不是真爱，1是真爱
            stringTag = s.replace("[love] ", "");
        }
        if (entity.getIs_guard() == 0) {//0：不是守护者，1是守护者
            stringTag = stringTag.replace("[guard] ", "");
        }
        if (entity.getIs_manager() == 0) {//0：不是房间管理员，1是房间管理员
            stringTag = stringTag.replace("[manager]", "");
        }
        return stringTag;
    }

    /**
     * 有的标签显示，有的标签不显示
     */

    public void setFlagsResource(String s, SpannableStringBuilder stringTags, FensEntity item) {
        // Placeholder lengths are 7 for "[level]" and "[guard]", 6 for "[love]" and 9 for
        // "[manager]", so each span covers exactly its tag. For example, a guard tag found at
        // index 8 gets a span over 8 to 15.
        int l = 7;
        if (s.contains(mLevelTag)) {
            LogUtils.log(TAG, "mLevelTag");
            // The level span is always placed at 0 to 7, the position of a leading level tag, and
            // requests icon type 0 from LevelIconUtils.
            setLevelDrawable(stringTags, 0, item.getWealth_level(), 0, l, item.getIs_new_user());
        }
        if (s.contains(mGuardTag)) {
            int start = s.indexOf(mGuardTag);
            // Guard badges use icon type 1 here.
            setGuardLevelDrawable(stringTags, item.getGuard_level(), 1, start, start + l);
        }
        if (s.contains(mLoveTag)) {
            int loveStart = 6;
            int start = s.indexOf(mLoveTag);
            setLoveFansLevelDrawable(stringTags, item.getIs_truelove(), start, start + loveStart);
        }
        if (s.contains(mManager)) {
            int start = s.indexOf(mManager);
            int loveStart = 9;
            setManagerDrawable(stringTags, start, start + loveStart);
        }
    }

    /**
     * 设置钻石粉丝真爱等级
     */

    private void setLoveFansLevelDrawable(SpannableStringBuilder sb, int isTrueLove, int start, int end) {
        //钻石粉丝团真爱
        Bitmap bitmap = BitmapUtils.createLabelBitmap(mContext, ResourceUtils.getResourceId(mContext, "ic_true_love_" + isTrueLove), "真爱");
        // The badge comes from the drawable named "ic_true_love_" plus the flag value, such as
        // "ic_true_love_1", with a fixed text label drawn onto it by BitmapUtils.
        BitmapSpan span = new BitmapSpan(mContext, bitmap);
        sb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置房间管理员
     */

    private void setManagerDrawable(SpannableStringBuilder sb, int start, int end) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_common_manager);
        BitmapSpan span = new BitmapSpan(mContext, bitmap);
        sb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置守护者
     */

    private void setGuardLevelDrawable(SpannableStringBuilder sb, int guardLevel, int type, int start, int end) {

        // The mipmap is looked up by name at runtime. Type 1 with guard level 3 gives
        // "guard_level_sm1_3".
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mContext.getResources().getIdentifier("guard_level_sm" + type + "_" + guardLevel, "mipmap", mContext.getPackageName()));

        BitmapSpan span = new BitmapSpan(mContext, bitmap);
        sb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置用户资产等级
     */

    public void setLevelDrawable(SpannableStringBuilder sb, int type, int level, int start, int end, int isNewUser) {
        Bitmap bitmap;
        // A positive level uses the level icon. A level of 0 or below shows the new-user icon when
        // isNewUser is 0, and otherwise the level icon for that level.
        if (Integer.valueOf(level) > 0) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), LevelIconUtils.getLevelIcon(mContext, level, type));
        } else {
            if (isNewUser == 0) {//0：新用户 1：老用户
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_live_room_new_user);

            } else {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), LevelIconUtils.getLevelIcon(mContext, level, type));

            }
        }
        BitmapSpan span = new BitmapSpan(mContext, bitmap);
        LogUtils.log(TAG, "mLevelTag" + start + " ---- " + end);
        sb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
