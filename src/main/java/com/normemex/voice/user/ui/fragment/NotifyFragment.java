/*
 * Shows whether the app may post notifications and, on a tap, opens the system's details screen
 * for this package, where the user can change that. The state is read in onResume rather than at
 * creation, so coming back from the system screen refreshes the row.
 */
package com.normemex.voice.user.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.normemex.voice.user.R;

/** 通知提醒: whether the system lets the app notify; a tap opens the app's system settings to change it. */
public class NotifyFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_setting_row, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_fqbar_title)).setText("通知提醒");
        view.findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> requireActivity().finish());
        // Uri.fromParts with the "package" scheme and this app's package name points the settings
        // screen at this app.
        view.findViewById(R.id.tv_setting_row).setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().getPackageName(), null))));
    }

    @Override
    public void onResume() {
        super.onResume();
        // areNotificationsEnabled reports the app-wide notification switch.
        boolean on = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();
        ((TextView) requireView().findViewById(R.id.tv_setting_row)).setText(getString(R.string.user_notify_row, on ? "已开启" : "已关闭"));
    }
}
