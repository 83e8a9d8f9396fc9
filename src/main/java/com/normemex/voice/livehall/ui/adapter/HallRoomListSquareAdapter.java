/*
 * Lays out room cards for a hall list. Each card has a poster, title, user count, lock overlay,
 * red-pack GIF, category tag, and either an hour-rank badge or a custom image tag. The adapter
 * keeps its own list: setData replaces its contents by copying, and addData appends rooms not
 * already present. Taps go to the listener set by setOnRoomClickListener, along with the room and
 * its position. selectRoom builds a filtered list of enterable rooms for a caller and records
 * where the tapped room lands in it.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class HallRoomListSquareAdapter extends RecyclerView.Adapter<HallRoomListSquareAdapter.RoomViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter and never reassigned; setData and addData change its contents, and
     * getData hands out this same list.
     */
    private final List<HomeRoomEntity> rooms;
    private OnRoomClickListener clickListener;
    /**
     * Chooses which title getter bindHolder shows; set it before rows bind, because changing it
     * refreshes nothing.
     */
    private boolean useMobileTitle;

    public void setOnRoomClickListener(OnRoomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRoomClickListener {
        void onRoomClick(HomeRoomEntity entity, int pos);
    }

    public HallRoomListSquareAdapter(Context context) {
        this.context = context;
        this.rooms = new ArrayList<>();
        // The stable ids here are the positions themselves, as getItemId returns them.
        setHasStableIds(true);
    }

    public void setUseMobileTitle(boolean useMobileTitle) {
        this.useMobileTitle = useMobileTitle;
    }

    /**
     * Copies the given rooms into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again.
     */
    public void setData(List<HomeRoomEntity> homeRoomEntiryList) {
        LogUtils.logWithTag("Adapter", "----homeRoomEntiryList---" + homeRoomEntiryList.size());
        if (rooms != null) {
            rooms.clear();
            if (homeRoomEntiryList != null) {
                rooms.addAll(homeRoomEntiryList);
                notifyDataSetChanged();
            }
        }
    }

    public HomeRoomEntity getItem(int position) {
        return rooms.get(position);
    }

    /**
     * Returns the live backing list; edits made through it skip notification, so the caller must
     * refresh the adapter itself.
     */
    public List<HomeRoomEntity> getData() {
        return rooms;
    }

    /**
     * Set by selectRoom to the tapped room's index within the list that method returns.
     */
    private int selectedPosition;
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 跳过上锁或状态不为1的房间（点击的房间保留），并相应修正选中位置
     */
    public List<HomeRoomEntity> selectRoom(int position) {
        this.selectedPosition = position;
        List<HomeRoomEntity> result = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            HomeRoomEntity entity = rooms.get(i);
            if (position == i || (entity.getIs_lock() != 1 && TextUtils.equals(entity.getStatus(),"1"))) {
                //点击的位置和普通房间数据都选中
                result.add(entity);
            }else {
                if (i < position) {
                    //计算删除的时候没带锁房间 因为位置靠前先删除 后面的位置需要-1
                    selectedPosition--;
                }
            }
        }
        return result;
    }

    /**
     * Appends only rooms not already present, using HomeRoomEntity.equals through contains. Two
     * equal rooms in the same incoming list are both added, because the check runs against rooms
     * and not against cache. Each check scans the whole list.
     */
    public void addData(List<HomeRoomEntity> list) {
        List<HomeRoomEntity> cache = new ArrayList<>();
        for (HomeRoomEntity entity : list) {
            if (!rooms.contains(entity)) {
                cache.add(entity);
            }
        }
        rooms.addAll(cache);
        notifyDataSetChanged();
        // Clearing cache leaves rooms untouched, because addAll already copied the references.
        cache.clear();
    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public RoomViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_list, parent, false);
        return new RoomViewHolder(view);
    }

    public void bindHolder(final RoomViewHolder viewHolder, final int position) {
        final HomeRoomEntity entity = rooms.get(position);
        boolean isHaveRedPack = entity.isIs_have_redpack();
        // Visibility is set both ways because holders are recycled, and the GIF loads only when
        // the room has a red pack.
        viewHolder.redPackView.setVisibility(isHaveRedPack ? View.VISIBLE : View.GONE);
        if (isHaveRedPack) {
            Glide.with(context)
                    .asGif()
                    .load(Integer.valueOf(R.drawable.ic_red_pack_gift_1))
                    .into(viewHolder.redPackView);
        }
        String poster = TextUtils.isEmpty(entity.getPhone_hall_poster()) ? entity.getHeadimage() : entity.getPhone_hall_poster();

        ImageLoader.getInstance().loadImageWithSize(context, poster, viewHolder.posterView, 500);
        // The flag set by setUseMobileTitle picks which of the two title getters fills the title.
        viewHolder.titleView.setText(useMobileTitle ? entity.getMobilelivetitle() : entity.getMobile_live_title());
        viewHolder.amountView.setText(entity.getUsercount() + "");
        // The position is stored as the root view's tag, while the click listener below relies on
        // its own captured position.
        viewHolder.rootView.setTag(position);
        // The listener captures this bind's entity and position, so a tap reports them even if the
        // list changed after binding; nothing happens while no listener is set.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onRoomClick(entity, position);
                }
            }
        });

        // A lock value of 1 shows both the icon and the overlay; every other value hides both.
        if (entity.getIs_lock() == 1) {
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
            viewHolder.lockView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockIcon.setVisibility(View.GONE);
            viewHolder.lockView.setVisibility(View.GONE);
        }
        bindTagAnim(entity, viewHolder.tagLayout, viewHolder.tagText, viewHolder.animView);

        // An hour rank wins over a custom tag. Ranks 1 to 5 have icons; any other nonzero rank
        // clears the background.
        if (entity.getHour_rank() != 0) {
            viewHolder.hourTagView.setVisibility(View.VISIBLE);
            viewHolder.diyTagView.setVisibility(View.GONE);
            switch (entity.getHour_rank()) {
                case 1:
                    viewHolder.hourTagView.setBackgroundResource(R.mipmap.ic_hour_tag_1);
                    break;
                case 2:
                    viewHolder.hourTagView.setBackgroundResource(R.mipmap.ic_hour_tag_2);
                    break;
                case 3:
                    viewHolder.hourTagView.setBackgroundResource(R.mipmap.ic_hour_tag_3);
                    break;
                case 4:
                    viewHolder.hourTagView.setBackgroundResource(R.mipmap.ic_hour_tag_4);
                    break;
                case 5:
                    viewHolder.hourTagView.setBackgroundResource(R.mipmap.ic_hour_tag_5);
                    break;
                default:
                    viewHolder.hourTagView.setBackgroundResource(0);
                    break;
            }
        } else if (entity.getDiy_tag() != null) {
            viewHolder.hourTagView.setVisibility(View.GONE);
            viewHolder.diyTagView.setVisibility(View.VISIBLE);

            int width = entity.getDiy_tag().getDt_width();
            int height = entity.getDiy_tag().getDt_height();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            viewHolder.diyTagView.setLayoutParams(params);

            ImageLoader.getInstance().loadImage(viewHolder.rootView.getContext(), entity.getDiy_tag().getDt_img(), viewHolder.diyTagView);
        } else {
            viewHolder.hourTagView.setVisibility(View.GONE);
            viewHolder.diyTagView.setVisibility(View.GONE);
        }


    }

    /**
     * The voice GIF reloads on every bind, and the tag text and background come from RoomTagHelper
     * using the game tag and the numeric tag.
     */
    private void bindTagAnim(HomeRoomEntity entity, View tagLayout, TextView tagText, ImageView animView) {
        Glide.with(context)
                .asGif()
                .load(Integer.valueOf(R.drawable.hall_home_anim_voice_gif))
                .into(animView);

        RoomTagHelper.showTag(entity.getGameTag(), entity.getTag(), tagText, tagLayout);
    }

    /**
     * Caches every child view once per inflated item so bindHolder can set them directly.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView posterView;
        public TextView titleView;
        public TextView amountView;
        private final ImageView lockIcon;
        private final View lockView;
        private final View tagLayout;
        private final TextView tagText;
        private final ImageView animView;
        private final ImageView redPackView;
        private final ImageView hourTagView;
        private final ImageView diyTagView;


        public RoomViewHolder(View view) {
            super(view);
            rootView = view;
            posterView = rootView.findViewById(R.id.iv_img);
            titleView = rootView.findViewById(R.id.tv_title);
            amountView = rootView.findViewById(R.id.tv_user_amount);
            lockIcon = rootView.findViewById(R.id.iv_lock);
            lockView = rootView.findViewById(R.id.view_lock);
            tagLayout = rootView.findViewById(R.id.rl_tag);
            tagText = rootView.findViewById(R.id.tv_tag);
            animView = rootView.findViewById(R.id.iv_anim);
            redPackView = rootView.findViewById(R.id.redPack);
            hourTagView = rootView.findViewById(R.id.tv_hour_tag);
            diyTagView = rootView.findViewById(R.id.iv_diy_tag);
        }


    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, not room identity, so a room that moves in the list gets a
        // different id.
        return position;
    }
}
