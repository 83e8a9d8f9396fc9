/*
 * Shows followed rooms as cards with a poster, title, owner nickname and user count, and opens a
 * room when its card is tapped. Callers replace the whole list with setRooms or append to it with
 * addRooms, and both refresh every row. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createHolder and bindHolder, and bindHolder reads the
 * current entities list by position.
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

import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.HomeRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class HallHomeMyFollowAdapter extends RecyclerView.Adapter<HallHomeMyFollowAdapter.FollowViewHolder> {

    private final Context context;
    /**
     * Starts as an empty list so getItemCount works before setRooms is called; after setRooms it
     * is the caller's own list.
     */
    private List<HomeRoomEntity> entities;

    public HallHomeMyFollowAdapter(Context context) {
        this.context = context;
        this.entities = new ArrayList<>();
    }

    /**
     * The caller's list is kept itself, not a copy, so addRooms later appends into that same list.
     * It must not be null, because getItemCount reads its size.
     */
    public void setRooms(List<HomeRoomEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * Appends every given room without checking for rooms already shown; a null argument throws
     * from addAll.
     */
    public void addRooms(List<HomeRoomEntity> entities) {
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public FollowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    public FollowViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hall_recycle_item_home_friend_recommend, parent, false);
        return new FollowViewHolder(view);
    }

    public void bindHolder(FollowViewHolder viewHolder, final int position) {
        final HomeRoomEntity entity = entities.get(position);
        // A room with an empty phone poster falls back to its head image, so poster "" with a head
        // image set shows the head image.
        String poster = TextUtils.isEmpty(entity.getPhone_hall_poster()) ? entity.getHeadimage() : entity.getPhone_hall_poster();

        ImageLoader.getInstance().loadCoverImage(context, poster, viewHolder.posterView);
        viewHolder.titleView.setText(entity.getMobile_live_title());
        viewHolder.nicknameView.setText(entity.getNickname());
        // Appending an empty string turns the count into text for setText.
        viewHolder.amountView.setText(entity.getUsercount() + "");
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room is looked up again at click time by the index captured at bind, then
                // serialised to JSON for AppNavigator.enterRoom, so if the list changed since
                // binding, whatever sits at that index now is used.
                AppNavigator.enterRoom(JsonUtils.toJson(entities.get(position)));
            }
        });
    }

    /**
     * Caches the item's child views once per inflated layout, so binding skips findViewById.
     */
    static class FollowViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView posterView;
        public TextView titleView;
        public TextView nicknameView;
        public TextView amountView;


        public FollowViewHolder(View view) {
            super(view);
            rootView = view;
            posterView = rootView.findViewById(R.id.iv_img);
            titleView = rootView.findViewById(R.id.tv_title);
            nicknameView = rootView.findViewById(R.id.tv_nike);
            amountView = rootView.findViewById(R.id.tv_user_amount);
        }


    }

    /**
     * Maps tag values 1 to 6 to a label and a background; 5 and 6 reuse the emotion background,
     * and any other value leaves both views as they were.
     */
    private void setTagStyle(HomeRoomEntity entity, TextView tagText, RelativeLayout tagLayout) {
        switch (entity.getTag()) {
            case 1:
                tagText.setText("情感");
                tagLayout.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_emotion);
                break;
            case 2:
                tagText.setText("陪聊");
                tagLayout.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_chat);
                break;
            case 3:
                tagText.setText("歌唱");
                tagLayout.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_sing);
                break;
            case 4:
                tagText.setText("交友");
                tagLayout.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_friends);
                break;
            case 5:
                tagText.setText("歌唱");
                tagLayout.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_emotion);
                break;
            case 6:
                tagText.setText("陪聊");
                tagLayout.setBackgroundResource(R.mipmap.hall_home_icon_item_flag_emotion);
                break;
        }
    }


    @Override
    public int getItemCount() {
        return entities.size();
    }
}
