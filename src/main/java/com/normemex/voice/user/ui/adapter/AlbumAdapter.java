/*
 * Binds album entries into square cells whose side is a quarter of the itemSize passed in. The
 * entry with id 0 draws a fixed add icon, and every other entry loads its thumbnail. Callers use
 * hasAddItem to check whether that id-0 entry is currently in the data.
 */
package com.normemex.voice.user.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.AlbumBean;

/** The album strip of the edit page, itemSize px wide: up to 4 square photos, and the "add" slot (id 0). */
public class AlbumAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {

    private final int itemSize;

    public AlbumAdapter(int layoutResId, int itemSize) {
        super(layoutResId);
        this.itemSize = itemSize;
    }

    public boolean hasAddItem() {
        for (AlbumBean bean : getData()) {
            if (bean.getId() == 0) return true;
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {
        // Width and height are set together to keep the cell square. For example, itemSize 1080
        // gives 270 px cells, and integer division drops any remainder.
        helper.itemView.getLayoutParams().width = helper.itemView.getLayoutParams().height = itemSize / 4;
        ImageView image = helper.getView(R.id.albumImg);
        if (item.getId() == 0) {
            image.setImageResource(R.mipmap.icon_album_add);
        } else {
            ImageLoader.getInstance().loadImage(mContext, item.getThumb_url(), image);
        }
    }
}
