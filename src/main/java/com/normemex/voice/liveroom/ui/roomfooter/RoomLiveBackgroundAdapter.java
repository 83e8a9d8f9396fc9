/*
 * Binds one background tile. It loads the image with rounded corners and shows a check mark when
 * the item's select flag is on. The flag is set by the activity's click handler, and this adapter
 * only reads it.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;

public class RoomLiveBackgroundAdapter extends BaseQuickAdapter {


    private final Context context;

    public RoomLiveBackgroundAdapter(Context context) {
        super(R.layout.live_room_bg_recycler_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindBackground(helper, (RoomBgEntity.ListBean) item);

    }

    protected void bindBackground(BaseViewHolder holder, RoomBgEntity.ListBean item) {
        ImageView bgIv = holder.getView(R.id.iv_bg);
        ImageView statusIv = holder.getView(R.id.iv_status);
        // The corner radius is 10 dp converted to pixels. A null or empty image address starts no
        // load.
        if (item != null && !TextUtils.isEmpty(item.getBackimg())) {
            ImageLoader.getInstance().loadRoundedImage(context, item.getBackimg(), bgIv, ConvertUtils.dp2px(10));
        }

        // Visibility is set in both branches so a recycled tile does not keep another item's check
        // mark.
        if(item.isSelect()){
            statusIv.setVisibility(View.VISIBLE);
        }else{
            statusIv.setVisibility(View.GONE);
        }
    }

}
