/*
 * Renders one page of gift cells and keeps at most one of them selected. A tap goes through the
 * constructor's item click: it clears every selected flag on the page, sets the tapped gift's
 * flag, redraws the page and only then calls the listener, so the listener finds the new choice
 * already stored on the entity. The selection lives on the GiftEntity objects themselves, so
 * another page's choice is dropped through resetSelection. After a send, applySendResult copies
 * the server's count and wait onto the matching gifts and redraws.
 */
package com.normemex.voice.liveroom.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.SendGiftBackEntity;

import java.util.List;

/** One page (up to 8) of the gift panel's gifts: name and price, or the count owned on the stock tab; one is chosen. */
public class GiftNewAdapter extends BaseQuickAdapter<GiftEntity, BaseViewHolder> {
    /**
     * Null until setGiftClickListener is called; without it a tap still changes the selection.
     */
    private GiftClickListener giftClickListener;

    public GiftNewAdapter(List<GiftEntity> data) {
        super(R.layout.room_live_gift_item, data);
        setOnItemClickListener((adapter, view, position) -> {
            GiftEntity gift = getItem(position);
            // Clearing before setting keeps one selected gift per page; tapping the selected gift
            // again leaves it selected.
            clearSelection();
            gift.setSelected(true);
            // A full redraw is needed because the cell that was selected before, wherever it sits,
            // must lose its tint.
            notifyDataSetChanged();
            if (giftClickListener != null) giftClickListener.giftClick(this, position, gift);
        });
    }

    public void setGiftClickListener(GiftClickListener listener) {
        giftClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftEntity item) {
        String price;
        // Gift gid 2 shows its free count while any are owned ("免费 x3" for 3 owned), else its wait
        // in seconds ("45s"); other gifts show "x" and the owned count when num is above 0, else
        // their price text.
        if (item.getGid() == 2) price = item.getHave() > 0 ? "免费 x" + item.getHave() : item.getRemaintime() + "s";
        else if (item.getNum() > 0) price = "x" + item.getNum();
        else price = item.getPrice();
        helper.setText(R.id.tv_gift_name, item.getName()).setText(R.id.tv_gift_price, price);
        // A selected cell gets a translucent tint, and 0 (fully transparent) clears the tint a
        // recycled cell may still carry.
        helper.itemView.setBackgroundColor(item.isSelected() ? 0x40FF5A8C : 0);
    }

    public void clearSelection() {
        // Only the flags change; the caller must redraw, as resetSelection and the click handler
        // do.
        for (GiftEntity gift : getData()) gift.setSelected(false);
    }

    /** Drops the choice on this page (another page's gift was chosen). */
    public void resetSelection() {
        clearSelection();
        notifyDataSetChanged();
    }

    /** The free flower's count and wait after sending it. */
    public void applySendResult(SendGiftBackEntity result) {
        for (GiftEntity gift : getData()) {
            // Every gift with the sent gid is updated, not only the first; with no match the data
            // is unchanged but the page is still redrawn.
            if (gift.getGid() != result.getGid()) continue;
            gift.setHave(result.getHave());
            gift.setRemaintime(result.getRemaintime());
        }
        notifyDataSetChanged();
    }

    public interface GiftClickListener {
        void giftClick(GiftNewAdapter adapter, int position, GiftEntity giftEntry);
    }
}
