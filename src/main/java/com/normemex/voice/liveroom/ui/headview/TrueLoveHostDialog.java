package com.normemex.voice.liveroom.ui.headview;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.data.model.TrueLoveInfoEntity;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.RoomViewModel;

/** The host's own true-love panel, opened from the header on the host seat: the host's true-love info. */
public class TrueLoveHostDialog {
    public static final class Builder extends BaseDialogBuilder.DialogBuilder<Builder> {
        private RoomViewModel viewModel;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_true_love);
        }

        public void setViewModel(RoomViewModel viewModel) {
            this.viewModel = viewModel;
        }

        public void getTrueLoveInfo(String hostId) {
            showTrueLoveInfo(this, viewModel, hostId);
        }

        /** Asks the server for the host's true-love info and shows its answer in the dialog of builder. */
        static void showTrueLoveInfo(BaseDialogBuilder.DialogBuilder<?> builder, RoomViewModel viewModel, String hostId) {
            TextView info = builder.findViewById(R.id.tv_true_love);
            LiveBus.get().subscribe("/room/trueLove/getTrueLoveInfo", TrueLoveInfoEntity.class).observe(builder.getActivity(), answer -> {
                if (answer != null) info.setText(builder.getResources().getString(R.string.true_love_info,
                        answer.getNickname(), answer.getFans_count(), answer.getIntimacy()));
            });
            viewModel.getTrueLoveInfo(hostId);
        }
    }
}
