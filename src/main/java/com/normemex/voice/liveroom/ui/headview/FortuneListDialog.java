/*
 * Bottom sheet holding one ranking page for each FortuneListFragment.Type, in the enum's order.
 * The room info given to newInstance is stored on the instance and handed to every page when the
 * view is built. Tab titles come from the room_fortune_tabs array by position.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.common.base.CommonFragmentPagerAdapter;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

import java.util.ArrayList;
import java.util.List;

/** The room's ranking panel (opened from the header's top senders): one FortuneListFragment page per list. */
public class FortuneListDialog extends DialogFragment {

    private RoomInfoEntity roomInfo;

    public static FortuneListDialog newInstance(RoomInfoEntity roomInfo) {
        FortuneListDialog dialog = new FortuneListDialog();
        // Stored on the field and read in onCreateView when the pages are made.
        dialog.roomInfo = roomInfo;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_fortune_list_dialog, container, false);
        List<Fragment> pages = new ArrayList<>();
        for (FortuneListFragment.Type type : FortuneListFragment.Type.values()) {
            // One page per enum value; the tab titles match pages by index, so the array's order
            // must follow Type's order.
            pages.add(FortuneListFragment.Companion.getInstance(roomInfo, type));
        }
        ViewPager pager = view.findViewById(R.id.vp_fortune);
        // The child fragment manager makes the pages belong to this dialog rather than to the
        // activity.
        pager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), pages, getResources().getStringArray(R.array.room_fortune_tabs)));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Size and gravity are set in onStart, once the dialog's window exists: full width,
        // wrapped height, placed at the bottom.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }
}
