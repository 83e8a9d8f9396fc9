/*
 * Builds the same dialog_true_love dialog as the other true-love panels and fills it through
 * TrueLoveHostDialog.Builder.showTrueLoveInfo.
 */
package com.normemex.voice.liveroom.ui.headview;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;

/** The host's true-love (fan club) panel a follower opens from the header: the host's true-love info. */
public class TrueLoveUserDialog {
    public static final class Builder extends BaseDialogBuilder.DialogBuilder<Builder> {
        private RoomViewModel viewModel;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_true_love);
        }

        /**
         * Must be set before getTrueLoveInfo, which uses it to request the info.
         */
        public void setViewModel(RoomViewModel viewModel) {
            this.viewModel = viewModel;
        }

        /**
         * Takes the room's updates and changes nothing.
         */
        public void updateRoomInfo(RoomInfoEntity roomInfo, boolean isNot) {
        }

        public void getTrueLoveInfo(String hostId, String rid) {
            // The rid argument is not used; only the host id goes into the request.
            TrueLoveHostDialog.Builder.showTrueLoveInfo(this, viewModel, hostId);
        }
    }
}
