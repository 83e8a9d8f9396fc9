/*
 * Bottom sheet for one seat that offers a lock or unlock toggle and a cancel button. The owner has
 * to call setViewModel, updateRoomInfo and setLockStatus before the toggle is tapped, because the
 * click reads all three. The button label follows the current lock status.
 */
package com.normemex.voice.liveroom.ui.micmanager.dialog;

import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;

/** The host's sheet for an empty seat: lock it (nobody can take it) or unlock it. */
public class MicLockDialog extends BaseDialogBuilder.DialogBuilder<MicLockDialog> {
    private final TextView lockView;
    private RoomViewModel viewModel;
    private RoomInfoEntity roomInfo;
    /**
     * Holds the seat number and its lock status; setLockStatus also relabels the button.
     */
    private MicLockStatusEntity lockStatus;

    public MicLockDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_mic_lock);
        setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
        setGravity(Gravity.BOTTOM);
        lockView = findViewById(R.id.tv_mic_lock);
        lockView.setOnClickListener(v -> {
            // Sends the opposite of the current status: status 1 sends 0, and any other value
            // sends 1. The sheet then closes without waiting for the answer.
            viewModel.lockMic(roomInfo.getRid(), lockStatus.getNum(), lockStatus.getLock_status() == 1 ? 0 : 1);
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setViewModel(RoomViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void updateRoomInfo(RoomInfoEntity roomInfo, boolean isNot) {
        this.roomInfo = roomInfo;
    }

    public void setLockStatus(MicLockStatusEntity lockStatus) {
        this.lockStatus = lockStatus;
        // A status of 1 shows the unlock label and any other status shows the lock label, matching
        // the toggle above.
        lockView.setText(lockStatus.getLock_status() == 1 ? R.string.room_mic_unlock : R.string.room_mic_lock);
    }
}
