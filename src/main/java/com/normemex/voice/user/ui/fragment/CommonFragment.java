/*
 * Shows the size of the app's cache directory on a single row. A tap empties the internal cache
 * and then shows the size again, so the row reflects what is left.
 */
package com.normemex.voice.user.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.FileUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.user.R;

/** 通用: the size of the app's cache (pictures included); a tap clears it. */
public class CommonFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_setting_row, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_fqbar_title)).setText("通用");
        view.findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> requireActivity().finish());
        TextView row = view.findViewById(R.id.tv_setting_row);
        row.setOnClickListener(v -> {
            // The cache is cleared before the toast and before the size is read again, so the new
            // size reflects the deletion.
            CleanUtils.cleanInternalCache();
            ToastUtils.show("清除成功");
            showSize(row);
        });
        showSize(row);
    }

    private void showSize(TextView row) {
        // FileUtils.getSize gives a readable size string, which fills the user_cache_row format.
        // This runs once when the view is created and again after each clear.
        row.setText(getString(R.string.user_cache_row, FileUtils.getSize(requireContext().getCacheDir())));
    }
}
