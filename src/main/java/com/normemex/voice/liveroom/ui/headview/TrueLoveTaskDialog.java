package com.normemex.voice.liveroom.ui.headview;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.RoomViewModel;

/** The true-love panel a viewer opens from the header when the room has true love: the host's true-love info. */
public class TrueLoveTaskDialog {
    public static final class Builder extends BaseDialogBuilder.DialogBuilder<Builder> {
        private RoomViewModel viewModel;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_true_love);
        }

        public void setViewModel(RoomViewModel viewModel) {
            this.viewModel = viewModel;
        }

        public void getTrueLoveInfo(String hostId, String rid) {
            TrueLoveHostDialog.Builder.showTrueLoveInfo(this, viewModel, hostId);
        }
    }
}
