/*
 * Holds avatar URLs and remembers one selected position, with -1 meaning none. A tap stores the
 * position, redraws every row so that only that row gets the selected background, then passes the
 * position and URL to the listener if one is set. resetSelection clears the frame the same way.
 */
package com.normemex.voice.user.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;

import java.util.List;

/** The recommended avatars; the one tapped is framed and reported to the listener. */
public class UserAvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int mSelected = -1;
    private OnAvatarClickListener mListener;

    public UserAvatarAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        setOnItemClickListener((adapter, view, position) -> {
            mSelected = position;
            notifyDataSetChanged();
            if (mListener != null) mListener.onAvatarClick(position, getItem(position));
        });
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        mListener = listener;
    }

    public void resetSelection() {
        mSelected = -1;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        // Compares the row's layout position with the stored one. Passing 0 as the resource
        // removes any frame a recycled row still carried from an earlier binding.
        helper.getView(R.id.fl_avatar).setBackgroundResource(helper.getLayoutPosition() == mSelected ? R.drawable.bg_avatar_selected : 0);
        ImageLoader.getInstance().display(mContext, url, (ImageView) helper.getView(R.id.iv_avatar));
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(int position, String url);
    }
}
