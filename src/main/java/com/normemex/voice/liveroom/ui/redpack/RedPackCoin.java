/*
 * Wraps the dialog that shows how many coins a grabbed red pack gave and how many users took part.
 * It has a title that depends on the mode, and chainable setters fill its texts.
 */
package com.normemex.voice.liveroom.ui.redpack;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.liveroom.R;

/** The coins a grabbed red pack gave. */
public class RedPackCoin {
    /**
     * Its views are looked up once in the constructor, and the setters return this so calls can be
     * chained before show.
     */
    public static class CoinDialog extends BaseDialogBuilder.DialogBuilder<CoinDialog> {
        private final TextView titleText;
        private final TextView coinText;
        private final TextView countText;

        public CoinDialog(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_red_pack_coin);
            titleText = findViewById(R.id.tv_coin_title);
            coinText = findViewById(R.id.tv_coin);
            countText = findViewById(R.id.tv_coin_count);
        }

        /** 1: a welfare red pack. */
        public CoinDialog setMode(int mode) {
            // Mode 1 uses the welfare title, and every other value uses the normal title.
            titleText.setText(mode == 1 ? R.string.red_pack_coin_welfare : R.string.red_pack_coin);
            return this;
        }

        public CoinDialog setCoinInfo(int coin, int userCount) {
            // Both numbers are passed as arguments to format strings, so the wording and units
            // come from the string resources.
            coinText.setText(getResources().getString(R.string.red_pack_coin_amount, coin));
            countText.setText(getResources().getString(R.string.red_pack_coin_count, userCount));
            return this;
        }
    }
}
