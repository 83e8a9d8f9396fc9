/*
 * Binds each menu entry's name and icon into one item_user_jurisdiction row.
 */
package com.normemex.voice.common.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.R;
import com.normemex.voice.common.data.model.UserJurisdictionEntity;

/** The rows of the profile page's "more" menu: icon and label. */
public class UserJurisdictionAdapter extends BaseQuickAdapter<UserJurisdictionEntity, BaseViewHolder> {

    public UserJurisdictionAdapter(Context context) {
        super(R.layout.item_user_jurisdiction);
        // mContext is a field of the library adapter; assigning it here makes the context
        // available before any row is created.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserJurisdictionEntity item) {
        helper.setText(R.id.tv_name, item.getName());
        // getIcon is used as a drawable resource id.
        helper.setImageResource(R.id.iv_icon, item.getIcon());
    }
}
