/*
 * Binds each room function entry into a grid cell that holds its name and its icon drawable
 * resource.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.FuncResEntity;

/** The room function grid: icon and name of each function. */
public class RoomRIghtFuncAdapter extends BaseQuickAdapter<FuncResEntity, BaseViewHolder> {

    public RoomRIghtFuncAdapter(Context context) {
        super(R.layout.item_live_room_func);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuncResEntity item) {
        // getRes must be a drawable resource id, because setImageResource loads it as one.
        helper.setText(R.id.tv_func, item.getName()).setImageResource(R.id.iv_func, item.getRes());
    }
}
