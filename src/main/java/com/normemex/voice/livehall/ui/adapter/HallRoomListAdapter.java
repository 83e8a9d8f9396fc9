/*
 * Adapter that lists every room as a card with poster, host avatar, title, nickname, viewer count,
 * lock overlay, red-pack badge, tag and a voice animation. setRooms copies rows into the adapter's
 * own list, and addRooms appends only rooms not already present. filterAvailableRooms builds a
 * separate filtered list and remaps the selected index into it. Each bound row stores its position
 * as the view tag, which onClick reads back to look up the room, ignore rapid repeat taps and
 * notify the listener.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class HallRoomListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private List<HomeRoomEntity> rooms;
    private OnRoomClickListener clickListener;
    /**
     * Written only by filterAvailableRooms and then holds the index within that method's returned
     * list, not within the adapter's rows.
     */
    private int selectedIndex;
    /**
     * Chooses which of the entity's two title getters fills the title view; the one-argument
     * constructor passes false.
     */
    private final boolean showMobileLiveTitle;

    public HallRoomListAdapter(Context context) {
        this(context, false);
    }

    public HallRoomListAdapter(Context context, boolean showMobileLiveTitle) {
        this.context = context;
        this.showMobileLiveTitle = showMobileLiveTitle;
        rooms = new ArrayList<>();
        // Stable ids are on, but getItemId returns the position, so an id names a slot rather than
        // a particular room.
        setHasStableIds(true);
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Copies the given items into the existing list rather than keeping the reference, so later
     * changes the caller makes to its list do not reach the adapter.
     */
    public void setRooms(List<HomeRoomEntity> homeRoomEntiryList) {
        LogUtils.debug("Adapter", "----homeRoomEntiryList---" + homeRoomEntiryList.size());
        if (rooms != null) {
            rooms.clear();
            rooms.addAll(homeRoomEntiryList);
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    /**
     * Keeps the selected room plus every unlocked room whose status is "1". It lowers
     * selectedIndex once for each room dropped before it, so the index points at the same room in
     * the returned list. For example, with selectIndex 3 and rooms 0 and 2 dropped, selectedIndex
     * becomes 1. The adapter's own rows are left unchanged.
     */
    public List<HomeRoomEntity> filterAvailableRooms(int selectIndex) {
        this.selectedIndex = selectIndex;
        List<HomeRoomEntity> newRooms = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            HomeRoomEntity room = rooms.get(i);
            if (selectIndex == i || (room.getIs_lock() != 1 && TextUtils.equals(room.getStatus(), "1"))) {
                newRooms.add(room);
            } else if (i < selectIndex) {
                selectedIndex--;
            }
        }
        return newRooms;
    }

    /**
     * Checks presence with contains, which relies on HomeRoomEntity equality; incoming rooms
     * already held by the adapter are skipped and the rest are appended in order.
     */
    public void addRooms(List<HomeRoomEntity> homeRoomEntiryList) {
        List<HomeRoomEntity> newRooms = new ArrayList<>();
        for (HomeRoomEntity room : homeRoomEntiryList) {
            if (!rooms.contains(room)) {
                newRooms.add(room);
            }
        }
        rooms.addAll(newRooms);
        notifyDataSetChanged();
        newRooms.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRoomViewHolder(parent, viewType);
    }

    public @NonNull
    RoomViewHolder createRoomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_list, parent, false);
        return new RoomViewHolder(view);
    }

    /**
     * Caches every child view of a card, looked up by id once per inflation, so binding does no
     * lookups.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView posterView;
        public TextView titleView;
        public TextView nicknameView;
        public TextView userAmountView;
        private final ImageView lockIconView;
        private final View lockView;
        private final ImageView redPackView;
        public ImageView hostAvatarView;
        private final View tagLayout;
        private final TextView tagView;
        private final ImageView animView;

        public RoomViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            posterView = itemView.findViewById(R.id.iv_img);
            titleView = itemView.findViewById(R.id.tv_title);
            nicknameView = itemView.findViewById(R.id.tv_nike);
            userAmountView = itemView.findViewById(R.id.tv_user_amount);
            lockIconView = itemView.findViewById(R.id.iv_lock);
            lockView = itemView.findViewById(R.id.view_lock);
            hostAvatarView = itemView.findViewById(R.id.iv_room_host_avatar);
            tagLayout = itemView.findViewById(R.id.rl_tag);
            tagView = itemView.findViewById(R.id.tv_tag);
            animView = itemView.findViewById(R.id.iv_anim);
            redPackView=itemView.findViewById(R.id.redPack);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRoomViewHolder(((RoomViewHolder) holder), position);
    }

    public void bindRoomViewHolder(RoomViewHolder holder, int position) {
        HomeRoomEntity room = rooms.get(position);
        //红包文件
        boolean hasReport = room.isIs_have_redpack();
        // The badge's visibility is set both ways on every bind because holders are recycled and
        // would otherwise keep the previous room's badge.
        holder.redPackView.setVisibility(hasReport ? View.VISIBLE : View.GONE);

        if (hasReport) {
            Glide.with(context).asGif().load(R.drawable.ic_red_pack_gift_1).into(holder.redPackView);
        }


        // Same poster rule as elsewhere: the head image is used when the hall poster is null or
        // empty.
        String imgUrl = TextUtils.isEmpty(room.getPhone_hall_poster()) ? room.getHeadimage() : room.getPhone_hall_poster();
        ImageLoader.getInstance().displayRoundImage(context, imgUrl, holder.posterView, 500);
        //头像
        ImageLoader.getInstance().displayCircleImage(context, room.getHeadimage(), holder.hostAvatarView, 50);
        holder.titleView.setText(showMobileLiveTitle ? room.getMobilelivetitle() : room.getMobile_live_title());
        holder.nicknameView.setText(room.getNickname());
        holder.userAmountView.setText(room.getUsercount() + "");
        // The tag carries the bind-time position that onClick uses to find the room; the adapter
        // itself is the one listener shared by all rows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        //加锁
        if (room.getIs_lock() == 1) {
            holder.lockIconView.setVisibility(View.VISIBLE);
            holder.lockView.setVisibility(View.VISIBLE);
        } else {
            holder.lockIconView.setVisibility(View.GONE);
            holder.lockView.setVisibility(View.GONE);

        }
        //更新标签 动画
        updateVoiceAnim(room, holder.tagLayout, holder.tagView, holder.animView);
    }

    private void updateVoiceAnim(HomeRoomEntity room, View tagLay, TextView tagView, ImageView imageView) {
        // Resetting the background on each bind lets the next line cast it to an
        // AnimationDrawable. Status "0" stops the animation, and any other value, null included,
        // starts it.
        imageView.setBackgroundResource(R.drawable.hall_home_anim_voice);
        AnimationDrawable drawable = ((AnimationDrawable) imageView.getBackground());
        if (TextUtils.equals(room.getStatus(), "0")) {
            drawable.stop();
        } else {
            drawable.start();
        }

        // Tag text and its container are handled by RoomTagHelper, which receives both the game
        // tag and the plain tag.
        RoomTagHelper.showTag(room.getGameTag(), room.getTag(), tagView, tagLay);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public void onClick(View v) {
        // Taps on this view that ClickUtils judges to fall within 1500 ms of the previous one are
        // dropped before any lookup.
        if (ClickUtils.isFastClick(v, 1500L)) {
            return;
        }
        int position = (int) v.getTag();
        HomeRoomEntity entity = rooms.get(position);
        // With no listener set, a click only looks up the room and does nothing further.
        if (clickListener != null) {
            clickListener.onRoomClick(entity, position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnRoomClickListener {
        void onRoomClick(HomeRoomEntity entity, int position);
    }

}
