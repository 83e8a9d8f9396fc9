package com.normemex.voice.liveroom.ui.gift;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;

/** The amounts of the gift panel's amount list; a tap on a row is an item child click. */
public class AmountAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AmountAdapter() {
        super(R.layout.room_live_gift_item_amount);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_amount_item, item).addOnClickListener(R.id.tv_amount_item);
    }
}
