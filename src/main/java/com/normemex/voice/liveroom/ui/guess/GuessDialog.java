package com.normemex.voice.liveroom.ui.guess;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** The room's riddle game (猜谜), opened from the host's footer popup; it knows the room it plays in. */
public class GuessDialog extends DialogFragment {
    private int roomId;

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle("猜谜").setMessage("房间 " + roomId).create();
    }
}
