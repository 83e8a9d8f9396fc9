/*
 * Builds a centred dialog that previews one room background image. The builder inflates the
 * preview layout and wires the close icon to dismiss the dialog. setEssenceSelectRoomEntity then
 * loads that entity's background into the content image view. The outer fragment class adds no
 * behaviour of its own; callers work through its Builder.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.utils.DimenUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveRoomHelper2;
import com.normemex.voice.liveroom.data.model.EssenceSelectRoomEntity;

public class PreviewDialog extends DialogFragment {

    public final static class Builder extends BaseDialogBuilder.DialogBuilder<Builder> {
        private final ImageView mIvContent;
        private final ImageView mIvClose;

        public Builder(FragmentActivity activity) {
            super(activity);
            setGravity(Gravity.CENTER);
            setContentView(R.layout.dialog_live_room_bg_preview);
            // These lookups only find views after setContentView has inflated the layout, so they
            // must stay after it.
            mIvContent = findViewById(R.id.iv_content);
            mIvClose = findViewById(R.id.iv_close);
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
        }

        public Builder setEssenceSelectRoomEntity(EssenceSelectRoomEntity.ListBean essenceSelectRoomEntity) {
            // The URL is built from the entity's id and image extension at 290 by 516 dp converted
            // to pixels (870 by 1548 at a density of 3). It is drawn with 10-radius rounded
            // corners, and the placeholder drawable shows until it loads.
            ImageLoader.getInstance().loadImage(getContext(), LiveRoomHelper2.getRoomBackgroundUrl(essenceSelectRoomEntity.getId(), ConvertUtils.dp2px(290), ConvertUtils.dp2px(516), essenceSelectRoomEntity.getImg_extend(), "?imageView2/1/w/"), mIvContent, DimenUtils.RoundCornerTransform.create(getContext(), 10), R.drawable.dialog_load_room_bg);
            return this;
        }
    }

}
