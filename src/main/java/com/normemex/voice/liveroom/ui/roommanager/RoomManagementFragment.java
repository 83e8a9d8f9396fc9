/*
 * Inflates a single TextView and fills it with the management heading for the room id passed in
 * the fragment's arguments.
 */
package com.normemex.voice.liveroom.ui.roommanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normemex.voice.liveroom.R;

/** Room management for the owner and managers of the room "manager_rid". */
public class RoomManagementFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_room_management, container, false);
        // requireArguments throws when the fragment was created without arguments; a missing
        // manager_rid key reads as 0.
        view.setText(getString(R.string.room_head_management, requireArguments().getInt("manager_rid")));
        return view;
    }
}
