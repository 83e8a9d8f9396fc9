/*
 * Binds each share platform's icon and name, and marks the chosen platform by setting the icon
 * view's selected state.
 */
package com.normemex.voice.liveroom.ui.headview.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.umeng.ShareBean;
import com.normemex.voice.liveroom.R;

/** The share platforms: icon and name, the chosen one marked. */
public class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

    public ShareAdapter(Activity activity) {
        super(R.layout.live_room_share_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean item) {
        helper.setImageResource(R.id.iv_share_icon, item.getIcon()).setText(R.id.tv_share_name, item.getShareName());
        // The selected state is set on every bind, true or false, so a recycled icon never keeps
        // another row's selection.
        helper.getView(R.id.iv_share_icon).setSelected(item.isSelection());
    }
}
