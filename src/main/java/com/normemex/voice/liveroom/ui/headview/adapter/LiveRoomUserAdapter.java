/*
 * Shows room viewers as avatars ordered by wealth level, highest first, with medals and coloured
 * borders for the first three positions. New arrivals go through addEnterUser, which drops
 * duplicates by uid, skips low-level users once the list is long, and republishes a sorted copy.
 * The inner comparator supplies the descending order.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.widget.CircularImageView;
import com.normemex.voice.liveroom.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveRoomUserAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {
    private final Context mContext;
    private final ComparatorViewer mComparatorViewer;

    public LiveRoomUserAdapter(Context context) {
        super(R.layout.room_live_recycler_item_user, null);
        this.mContext = context;
        this.mComparatorViewer = new ComparatorViewer();
    }

    /**
     * 添加进场用户：列表超过7人且用户等级低于第7个用户时不添加，已存在的用户不重复添加，添加后按财富等级排序
     */

    public void addEnterUser(UserEntity entity) {
        // Once the list holds 8 or more users, a newcomer below the level of the entry at index 6
        // is skipped. With index 6 at level 10, a level 9 arrival is ignored and a level 10
        // arrival is added. The list is never trimmed, so qualifying users keep growing it.
        if (getData() != null) {
            if (getData().size() > 7 && getItem(6).getWealth_level() > entity.getWealth_level()) {
                return;
            }
            for (UserEntity datum : getData()) {
                if (datum.getUid().equals(entity.getUid())) {
                    return;
                }
            }
            // A sorted copy is handed to setNewData, which replaces the list and refreshes every
            // row. Collections.sort is stable, so a newcomer lands after existing users of equal
            // level.
            List<UserEntity> data = new ArrayList<>(getData());
            data.add(entity);
            Collections.sort(data, mComparatorViewer);
            setNewData(data);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, UserEntity item) {
        // Positions 0 to 2 get gold, silver and bronze. The last branch resets medal and border
        // because holders are reused across positions, and INVISIBLE keeps the medal's space in
        // the layout.
        int rank = holder.getLayoutPosition();
        CircularImageView circularImageView = ((CircularImageView) holder.getView(R.id.iv_head));
        ImageView rankView = ((ImageView) holder.getView(R.id.iv_ranking));
        ImageLoader.getInstance().load(mContext, item.getHeadimage(), circularImageView);
        if (rank == 0) {
            circularImageView.setBorderColor(mContext.getResources().getColor(R.color.room_color_f9bf46));
            rankView.setImageResource(R.mipmap.live_room_icon_gold_medal);
            rankView.setVisibility(View.VISIBLE);
        } else if (rank == 1) {
            rankView.setVisibility(View.VISIBLE);
            rankView.setImageResource(R.mipmap.live_room_icon_silver_medal);
            circularImageView.setBorderColor(mContext.getResources().getColor(R.color.room_color_c3cbef));
        } else if (rank == 2) {
            rankView.setImageResource(R.mipmap.live_room_icon_bronze_medal);
            rankView.setVisibility(View.VISIBLE);
            circularImageView.setBorderColor(mContext.getResources().getColor(R.color.room_color_de9368));
        } else {
            rankView.setVisibility(View.INVISIBLE);
            circularImageView.setBorderColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Orders by wealth level descending and treats equal levels as equal.
     */
    public class ComparatorViewer implements Comparator<UserEntity> {
        @Override
        public int compare(UserEntity entity, UserEntity t1) {
            if (entity.getWealth_level() > t1.getWealth_level()) {
                return -1;
            } else if (entity.getWealth_level() < t1.getWealth_level()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
