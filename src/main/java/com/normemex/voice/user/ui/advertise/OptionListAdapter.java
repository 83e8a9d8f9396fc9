/*
 * Adapts a fixed array of strings for a list widget, one TextView row per string. The row's
 * position also serves as its id.
 */
package com.normemex.voice.user.ui.advertise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normemex.voice.user.R;

/** The rows of an option sheet (e.g. camera / gallery / cancel). */
public class OptionListAdapter extends BaseAdapter {

    private final Context mContext;
    private final String[] mItems;

    public OptionListAdapter(Context context, String[] items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one and inflates item_option only
        // otherwise. The cast requires that layout's root view to be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_option, parent, false));
        view.setText(mItems[position]);
        return view;
    }
}
