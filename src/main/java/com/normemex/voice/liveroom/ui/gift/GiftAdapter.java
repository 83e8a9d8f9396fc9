/*
 * Backs the gift picker grid in a live room. It turns a list of GiftEntity items into cells, using
 * a flower layout for gid 2 and a regular gift layout for every other gid. Selection is tracked in
 * two places: a selected flag on each entity, which sets the cell background, and
 * selectedPosition, which the click handlers use to skip repeat taps and to clear the previous
 * cell before reporting the pick to GiftSelectListener. The first list item also carries a
 * countdown; tickFirstGift advances it and addFlowerGift replaces it from a send response, and
 * each does a full refresh afterwards.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.SendGiftBackEntity;
import com.normemex.voice.liveroom.utils.NumberUtils;
import com.normemex.voice.liveroom.widget.CircleGressBar;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter {

    /**
     * These are the view type codes returned by getItemViewType and switched on in
     * onCreateViewHolder. Any other value would make onCreateViewHolder return null, but
     * getItemViewType only ever yields these two.
     */
    private static final int TYPE_GIFT = 1;
    private static final int TYPE_FLOWER = 2;
    private final Context context;
    private final List<GiftEntity> gifts;
    /**
     * Passed through unchanged to every onGiftSelected call, along with sendMode; nothing else in
     * the adapter reads them.
     */
    private final int roomId;
    private final int sendMode;
    /**
     * Index of the last tapped cell. The value 10000 means nothing is recorded: it is greater than
     * 8, so the click handlers skip the deselect step on the next tap.
     */
    private int selectedPosition = 10000;
    /**
     * Both click handlers call this without a null check, so setListener has to run before the
     * user can tap a cell.
     */
    private GiftSelectListener listener;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes made through getGifts or
     * by the caller show up on the next bind.
     */
    public GiftAdapter(Context context, List<GiftEntity> gifts, int roomId, int sendMode) {
        this.context = context;
        this.gifts = gifts;
        this.roomId = roomId;
        this.sendMode = sendMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GIFT) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_live_item_gift, parent, false);
            return new GiftViewHolder(inflate);
        }
        if (viewType == TYPE_FLOWER) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_live_item_gift_flower, parent, false);
            return new FlowerViewHolder(inflate);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Gid 2 is the only gift drawn with the flower layout. For example, gid 2 gives
        // TYPE_FLOWER and gid 5 gives TYPE_GIFT.
        if (gifts.get(position).getGid() == 2) {
            return TYPE_FLOWER;
        }
        return TYPE_GIFT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The click listener set further down captures this entity and position, so a tap refers
        // to the item as it was at bind time.
        GiftEntity gift = gifts.get(position);
        if (holder1 instanceof GiftViewHolder) {
            GiftViewHolder holder2 = (GiftViewHolder) holder1;
            holder2.nameText.setText(gift.getName());
            // Gid 3 shows a fixed text label instead of a price. Every other gift parses its price
            // string with Long.parseLong, which throws NumberFormatException if the string is not
            // a whole number.
            if (gift.getGid() == 3) {
                holder2.priceText.setText("粉丝专享");
            } else {
                holder2.priceText.setText(NumberUtils.formatNumber(Long.parseLong(gift.getPrice())) + "钻石");
            }
            //重置双倍礼物角标
            holder2.doubleHitTag.setVisibility(View.GONE);
            // Both tags are hidden before the checks below because holders are recycled. Without
            // this, a cell would keep the double or type tag of the gift it showed before.
            holder2.typeIcon.setVisibility(View.GONE);
            //如果是双倍，则展示角标
            if (TextUtils.equals(gift.getStreamer_num(), "1")) {
                holder2.doubleHitTag.setVisibility(View.VISIBLE);
            }
            //如果是幸运礼物
            if (TextUtils.equals(gift.getType(), "1")) {
                // At most one type tag is shown. The lucky-gift type check wins over every tab
                // check, and the tab codes are then tested in order, each mapping to its own tag
                // image.
                holder2.typeIcon.setVisibility(View.VISIBLE);
                holder2.typeIcon.setBackgroundResource(R.mipmap.tag_luck_gift_giftdialog);
            } else if (TextUtils.equals(gift.getTab(), "8")) { // 真爱礼物
                holder2.typeIcon.setVisibility(View.VISIBLE);
                holder2.typeIcon.setBackgroundResource(R.mipmap.tag_true_love_gift_giftdialog);
            } else if (TextUtils.equals(gift.getTab(), "4")) { // 周星礼物
                holder2.typeIcon.setVisibility(View.VISIBLE);
                holder2.typeIcon.setBackgroundResource(R.mipmap.tag_week_star_gift_giftdialog);
                //普通贵族礼物
            } else if (TextUtils.equals(gift.getTab(), "9")) {
                holder2.typeIcon.setVisibility(View.VISIBLE);
                holder2.typeIcon.setBackgroundResource(R.mipmap.gift_dialog_tag_nobility_normal);
                //爵位贵族礼物
            } else if (TextUtils.equals(gift.getTab(), "10")) {
                holder2.typeIcon.setVisibility(View.VISIBLE);
                holder2.typeIcon.setBackgroundResource(R.mipmap.gift_dialog_tag_nobility_earl);
                //国王贵族礼物
            } else if (TextUtils.equals(gift.getTab(), "11")) {
                holder2.typeIcon.setVisibility(View.VISIBLE);
                holder2.typeIcon.setBackgroundResource(R.mipmap.gift_dialog_tag_nobility_king);
                //命名贵族礼物
            } else if (TextUtils.equals(gift.getTab(), "12")) {
                holder2.typeIcon.setVisibility(View.VISIBLE);
                holder2.typeIcon.setBackgroundResource(R.mipmap.gift_dialog_tag_nobility_naming);
                //活动礼物
            } else if (TextUtils.equals(gift.getTab(), "14")) {
                holder2.typeIcon.setVisibility(View.VISIBLE);
                holder2.typeIcon.setBackgroundResource(R.mipmap.gift_dialog_tag_activity);
                //其他礼物
            } else if (TextUtils.equals(gift.getTab(), "15")) {
                // Tab 15 uses an icon URL from the entity, loaded through Glide with center
                // cropping, and shows the tag only when that URL is not empty.
                if (!gift.getHint_icon().isEmpty()) {
                    holder2.typeIcon.setVisibility(View.VISIBLE);
                    ((com.bumptech.glide.RequestBuilder) Glide.with(context)
                            .load(gift.getHint_icon())
                            .centerCrop())
                            .into(holder2.typeIcon);
                }
            }
            //加载礼物图片
            ImageLoader.getInstance().loadImage(context, "http://upload.example/resource/mobile/image/gift/mgift" + gift.getGid() + ".png", holder2.thumb);
            // The background follows the entity's selected flag, not selectedPosition, so
            // clearSelection and addFlowerGift can change it just by setting flags and refreshing.
            if (gift.isSelected()) {
                //已选中
                holder2.contentLayout.setBackgroundResource(R.drawable.dialog_gift_selected_bg);
            } else {
                //未选中
                holder2.contentLayout.setBackgroundResource(R.drawable.room_live_gift_item_normal);
            }
            // A count of zero or less hides the badge; for example, a num of 3 shows "3".
            if (gift.getNum() > 0) {
                holder2.numText.setVisibility(View.VISIBLE);
                holder2.numText.setText("" + gift.getNum());
            } else {
                holder2.numText.setVisibility(View.GONE);
            }
            // A tap first ignores a repeat tap on the recorded cell, then flags and redraws the
            // new cell. Next it unflags and redraws the previous one, records the new index, and
            // finally reports the pick.
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == selectedPosition) {
                        return;
                    }
                    gift.setSelected(true);
                    notifyItemChanged(position);
                    // The previous cell is unflagged and redrawn only when its index is below 8;
                    // the value 10000 skips this step.
                    if (selectedPosition < 8) {
                        gifts.get(selectedPosition).setSelected(false);
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = position;
                    //选中了礼物
                    GiftAdapter.this.listener.onGiftSelected(position, gift, roomId, sendMode);
                }
            });
        } else if (holder1 instanceof FlowerViewHolder) {
            FlowerViewHolder holder2 = (FlowerViewHolder) holder1;
            // Flower cells read the giftname field and show a fixed free-price label instead of a
            // name and price.
            holder2.nameText.setText(gift.getGiftname());
            holder2.priceText.setText("免费");

            // The ring's maximum is set to the full countdown length, so the later setProgress
            // call with the remaining time draws the fraction still left.
            holder2.circleBar.setMaxProgress(gift.getLengthtime());
            holder2.thumb.setVisibility(View.VISIBLE);

            //加载礼物图片
            ImageLoader.getInstance().loadImage(context, "http://upload.example/resource/mobile/image/gift/mgift" + gift.getGid() + ".png", holder2.thumb);

            // Three states are checked in order. A count above zero shows the number and hides the
            // ring and shade. Otherwise a running countdown shows the ring and shade. Otherwise a
            // remain of zero hides the picture and shows an empty ring. For example, have 0 with
            // remaintime 12 takes the second branch.
            if (gift.getHave() > 0) {
                holder2.amountText.setText(String.valueOf(gift.getHave()));
                holder2.amountText.setVisibility(View.VISIBLE);
                holder2.circleBar.setVisibility(View.GONE);
                holder2.shadowView.setVisibility(View.GONE);
            } else if (gift.getRemaintime() > 0) {

                // The count text is still set here even though it stays hidden in this state.
                holder2.amountText.setText(String.valueOf(gift.getHave()));
                holder2.amountText.setVisibility(View.GONE);

                holder2.circleBar.setVisibility(View.VISIBLE);
                holder2.circleBar.setTime(gift.getRemaintime());
                holder2.circleBar.setProgress(gift.getRemaintime());
                holder2.shadowView.setVisibility(View.VISIBLE);
            } else if (gift.getRemain() == 0) {
                holder2.circleBar.reset();
                holder2.thumb.setVisibility(View.GONE);
                holder2.amountText.setVisibility(View.GONE);
                holder2.circleBar.setProgress(0);
                holder2.circleBar.setVisibility(View.VISIBLE);
                holder2.shadowView.setVisibility(View.VISIBLE);
            }

            if (gift.isSelected()) {
                //已选中
                holder2.contentLayout.setBackgroundResource(R.drawable.dialog_gift_selected_bg);
            } else {
                //未选中
                holder2.contentLayout.setBackgroundResource(R.drawable.room_live_gift_item_normal);
            }
            // Uses the same tap handling as regular gift cells and shares selectedPosition and the
            // listener with them.
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == selectedPosition) {
                        return;
                    }
                    gift.setSelected(true);
                    notifyItemChanged(position);
                    if (selectedPosition < 8) {
                        gifts.get(selectedPosition).setSelected(false);
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = position;
                    //选中了礼物
                    GiftAdapter.this.listener.onGiftSelected(position, gift, roomId, sendMode);
                }
            });
        }
    }

    /**
     * Unflags every entity and redraws all cells, then sets the no-selection value so that the
     * next tap, even on the former cell, is handled.
     */
    public void clearSelection() {
        for (GiftEntity gift : gifts) {
            gift.setSelected(false);
        }
        notifyDataSetChanged(); // 主动刷新一次
        selectedPosition = 10000;
    }

    /**
     * Only forgets the recorded index. Selected flags and backgrounds stay as they are, so a cell
     * can still look selected while a tap on it is handled as a new pick.
     */
    public void resetSelection() {
        selectedPosition = 10000;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Advances the countdown of item 0 by one step. For example, a remaintime of 5 becomes 4 and
     * the ring redraws. A remaintime of 1 would become 0, so remaintime stays at 1 and have is set
     * to 1 instead; the flower cell then shows the count, because binding checks have first.
     */
    public void tickFirstGift() {

        // A null or empty list returns early, so calling this before any gifts are loaded does
        // nothing.
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        int time = gifts.get(0).getRemaintime() - 1;
        if (time > 0) {
            gifts.get(0).setRemaintime(time);
            notifyDataSetChanged();
        } else {
            gifts.get(0).setHave(1);
            notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds item 0 from a send response: it copies counts and times, gives the entity a fixed
     * flower name and marks it selected. A null response is ignored.
     */
    public void addFlowerGift(SendGiftBackEntity sendGiftBackEntity) {
        if (sendGiftBackEntity != null) {
            GiftEntity gift = new GiftEntity();
            gift.setGid(sendGiftBackEntity.getGid());
            gift.setRemain(sendGiftBackEntity.getRemain());
            gift.setRemaintime(sendGiftBackEntity.getRemaintime());
            gift.setHave(sendGiftBackEntity.getHave());
            gift.setSend(sendGiftBackEntity.getSend());
            gift.setGiftname("鲜花");
            gift.setLengthtime(sendGiftBackEntity.getLengthtime());
            gift.setSelected(true);

            // Item 0 is replaced in place, so the list must already hold at least one entry; on an
            // empty list, remove(0) throws IndexOutOfBoundsException.
            gifts.remove(0);
            gifts.add(0, gift);
            // A full refresh redraws the new first cell and every other cell, keeping view types
            // and backgrounds in step with the list.
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the adapter's own list, not a copy. Edits made through it appear only after a notify
     * call or a later rebind.
     */
    public List<GiftEntity> getGifts() {
        return gifts;
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the regular cell's views once, so that binding only has to set text, images and
     * visibility.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView nameText;
        public TextView priceText;
        public RelativeLayout contentLayout;
        public ImageView typeIcon;
        public TextView numText;
        //双倍礼物的tag
        public View doubleHitTag;

        public GiftViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.gift_thumb);
            nameText = itemView.findViewById(R.id.gift_name);
            priceText = itemView.findViewById(R.id.gift_price);
            contentLayout = itemView.findViewById(R.id.gift_ll);
            typeIcon = itemView.findViewById(R.id.iv_restype);
            numText = itemView.findViewById(R.id.gift_num);
            doubleHitTag = itemView.findViewById(R.id.tv_is_double_hit_tag);
        }

    }

    /**
     * Looks up the flower cell's views once, including the countdown ring and the shade laid over
     * the picture.
     */
    static class FlowerViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumb;
        public FrameLayout itemLayout;
        public TextView nameText;
        public TextView priceText;
        public RelativeLayout contentLayout;
        public CircleGressBar circleBar;
        public TextView amountText;
        public View shadowView;

        public FlowerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumb = itemView.findViewById(R.id.gift_thumb);
            itemLayout = itemView.findViewById(R.id.fl_gift_item);
            nameText = itemView.findViewById(R.id.gift_name);
            priceText = itemView.findViewById(R.id.gift_price);
            contentLayout = itemView.findViewById(R.id.gift_ll);
            amountText = itemView.findViewById(R.id.tv_amount);
            circleBar = itemView.findViewById(R.id.circle_bar);
            shadowView = itemView.findViewById(R.id.view_shadow);
        }

    }

    /**
     * 选择礼物的回调
     */
    public interface GiftSelectListener {
        /**
         * Receives the tapped index, its entity, and the roomId and sendMode that were given to
         * the constructor.
         */
        void onGiftSelected(int position, GiftEntity gift, int roomId, int sendMode);
    }


}
