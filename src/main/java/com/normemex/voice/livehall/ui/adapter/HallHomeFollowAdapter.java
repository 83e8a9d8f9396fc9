/*
 * Adapter for a compact preview of followed rooms. It shows at most three room tiles, plus a
 * fourth "more" tile when the list holds more than three. getItemCount and getItemViewType share
 * that cap, and onCreateViewHolder and onBindViewHolder inflate and fill each row by the type it
 * yields. Room tiles show a poster, title, nickname and a viewer count scaled to units of ten
 * thousand. Every row's click is passed by position to the listener registered through
 * setOnItemClickListener.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HallHomeFollowAdapter extends RecyclerView.Adapter {
    public static final int TYPE_ROOM = 1;
    public static final int TYPE_MORE = 2;
    /**
     * Backing list; after setRooms it is the caller's own list object, not a copy.
     */
    private List<HomeRoomEntity> rooms = null;
    private final Context context;
    private OnFollowItemClickListener itemClickListener;

    public HallHomeFollowAdapter(Context context) {
        this.context = context;
        rooms = new ArrayList<>();
    }

    public List<HomeRoomEntity> getRooms() {
        return rooms;
    }

    /**
     * Adopts the passed list as the backing store instead of copying it, so later addRooms calls
     * append into that same caller-owned list.
     */
    public void setRooms(List<HomeRoomEntity> rooms) {
        if (this.rooms != null) {
            this.rooms.clear();
        }
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    public void addRooms(List<HomeRoomEntity> rooms) {
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ROOM) {
            View view = LayoutInflater.from(context).inflate(R.layout.hall_recycle_item_home_follow, parent, false);
            return new FollowViewHolder(view);
        } else if (viewType == TYPE_MORE) {
            View view = LayoutInflater.from(context).inflate(R.layout.hall_recycle_item_follow_more, parent, false);
            return new MoreViewHolder(view);

        }

        return null;
    }


    /**
     * Caches the tile's child views, looked up once per inflated view, so binding does no id
     * lookups.
     */
    static class FollowViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView posterView;
        public TextView titleView;
        public TextView nikeView;
        public TextView userAmountView;

        public FollowViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            posterView = itemView.findViewById(R.id.iv_img);
            titleView = itemView.findViewById(R.id.tv_title);
            nikeView = itemView.findViewById(R.id.tv_nike);
            userAmountView = itemView.findViewById(R.id.tv_user_amount);

        }
    }

    /**
     * Holds the "more" tile, which has no bound data; only its click is wired in onBindViewHolder.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ROOM) {
            FollowViewHolder followViewHolder = ((FollowViewHolder) holder);
            HomeRoomEntity room = rooms.get(position);
            // Falls back to the head image when the hall poster is null or empty.
            String imgUrl = TextUtils.isEmpty(room.getPhone_hall_poster()) ? room.getHeadimage() : room.getPhone_hall_poster();
            ImageLoader.getInstance().displayImage(context, imgUrl, followViewHolder.posterView);
            followViewHolder.titleView.setText(room.getMobile_live_title());
            followViewHolder.nikeView.setText(room.getNickname());
            // Scales the count to ten-thousands. For example, 8500 gives 0.85, below 1, so it
            // shows as 8500. 123456 gives 12.3456, which the pattern formats with at most two
            // decimals as 12.35万.
            double usercount = room.getUsercount() / 10000.0;
            //大于1万才显示万为单位，否则直接显示人数
            if (usercount < 1) {
                followViewHolder.userAmountView.setText(room.getUsercount() + "");
            } else {
                DecimalFormat df = new DecimalFormat("#.##");
                String count = df.format(usercount) + "万";
                followViewHolder.userAmountView.setText(count);
            }

        }
        // Also attached to the "more" tile, so that tile reports position 3 to the listener.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {
        itemClickListener.onItemClick(position);
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_MORE is returned only for the position just past the three rooms shown, and only when
        // there are more than three rooms.
        if (rooms.size() > 3) {
            if (position == 3) {
                return TYPE_MORE;
            }
        }
        return TYPE_ROOM;
    }

    @Override
    public int getItemCount() {
        // Caps the visible rooms at three whatever the list size; the "more" tile follows them.
        if (rooms.size() > 3) {
            return 4;
        }
        return rooms.size();
    }

    public interface OnFollowItemClickListener {
        /**
         * Receives the adapter position: 0 to 2 are room tiles, and 3 is the "more" tile when it
         * is present.
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnFollowItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
