/*
 * Binds each selectable background row: its title, the price line for the chosen duration, and a
 * get label that reflects its state. It also shows or hides the duration picker. Taps on the time,
 * duration, preview, content and get views are only registered here; they go to whatever
 * item-child-click listener the owner sets.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.EssenceSelectRoomEntity;
import com.normemex.voice.liveroom.data.model.PriceListEntity;

/** The selected backgrounds: name, chosen duration and price (the choices open from the time icon), preview, get. */
public class EssenceSelectRoomAdapter extends BaseQuickAdapter<EssenceSelectRoomEntity.ListBean, BaseViewHolder> {

    public EssenceSelectRoomAdapter() {
        super(R.layout.item_live_room_essence_bg);
    }

    @Override
    protected void convert(BaseViewHolder helper, EssenceSelectRoomEntity.ListBean item) {
        String price = "";
        // The price line stays empty when there is no price list or when the selected index is
        // past its end. For example, selected index 1 pointing at an entry with 15 days and
        // back_price 300 gives "15天 300钻石".
        if (item.getPriceList() != null && item.getmSelectTimePosition() < item.getPriceList().size()) {
            PriceListEntity p = item.getPriceList().get(item.getmSelectTimePosition());
            price = p.getDays() + "天 " + p.getBack_price() + "钻石";
        }
        // The get label checks in order: in use gives 使用中, otherwise owned gives 已拥有, otherwise
        // 获取.
        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_time, price)
                .setText(R.id.tv_get_bg, item.isSelect() ? "使用中" : item.isIs_has() ? "已拥有" : "获取")
                .addOnClickListener(R.id.iv_time, R.id.tv_time, R.id.tv_time_7, R.id.tv_time_15, R.id.tv_time_30,
                        R.id.iv_preview, R.id.iv_content, R.id.tv_get_bg);
        // The duration row is visible only while the item is marked open, so the owner toggles
        // isOpen and rebinds the row.
        helper.getView(R.id.ll_time).setVisibility(item.isOpen() ? View.VISIBLE : View.GONE);
    }
}
