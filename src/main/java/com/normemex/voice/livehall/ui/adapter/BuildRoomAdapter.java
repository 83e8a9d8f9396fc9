/*
 * Binds each TagListEntity into a list item that shows its name and tag image, and switches the
 * item between a selected and a default look based on the entity's own isSelect flag. The base
 * adapter inflates the item layout and calls convert for each row, and convert hands off to
 * bindEntity. Selection state lives in the entities, so a caller changes it there and then
 * refreshes the adapter.
 */
package com.normemex.voice.livehall.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.TagListEntity;

public class BuildRoomAdapter extends BaseQuickAdapter<TagListEntity, BaseViewHolder> {
    public BuildRoomAdapter() {
        super(R.layout.hall_build_room_recycler_item, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TagListEntity tagListEntity) {
        bindEntity(baseViewHolder, tagListEntity);
    }

    protected void bindEntity(BaseViewHolder viewHolder, TagListEntity entity) {
        // A null entity returns before any view is touched, so a recycled row keeps what it showed
        // for its previous item.
        if (entity == null) return;
        TextView tvName = (TextView) viewHolder.getView(R.id.tv_content);
        tvName.setText(entity.getName());
        ImageView ivTag = (ImageView) viewHolder.getView(R.id.iv_content);

        ImageView ivSelect = viewHolder.getView(R.id.iv_select);
        View viewBg = viewHolder.getView(R.id.view_bg);
        ImageLoader.getInstance().loadImage(mContext, entity.getTag_img(), ivTag);
        LogUtils.logWithTag("BuildRoomAdapter", "convert: 2020/5/22=====>" + entity.getTag_img());
        // Both branches set the icon, the background and the text color, because a recycled holder
        // would otherwise keep the other state's look.
        if (entity.isSelect()) {
            ivSelect.setVisibility(View.VISIBLE);
            viewBg.setBackgroundResource(R.drawable.hall_build_room_type_select);
            tvName.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.hall_home_bdbdbd));
            ivSelect.setVisibility(View.INVISIBLE);
            viewBg.setBackgroundResource(R.drawable.hall_build_room_type_default);
        }
    }

}
