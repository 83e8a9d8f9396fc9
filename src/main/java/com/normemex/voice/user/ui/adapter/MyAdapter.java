/*
 * Fills each user_item_setting row with the entry's name text and its drawable resource id, so
 * each entry carries everything its row shows.
 */
package com.normemex.voice.user.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.MineItemData;

/** The settings menu: a row per item, its icon and name. */
public class MyAdapter extends BaseQuickAdapter<MineItemData, BaseViewHolder> {

    public MyAdapter() {
        super(R.layout.user_item_setting);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemData item) {
        helper.setText(R.id.tv_setting_name, item.itemName).setImageResource(R.id.iv_setting_icon, item.itemDrawadleId);
    }
}
