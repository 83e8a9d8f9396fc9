/*
 * Shows a dialog with a live room's title and a circular poster image, plus a close control and an
 * enter-room control. The host creates it with newInstance, registers a ShareDialogListener, and
 * calls showRoomInfo only after the view exists, because bindViews fills the view fields in
 * onViewCreated. Both dismiss overrides forward to the listener's onDismiss, so tapping close or
 * enter ends with that callback, and enter calls onEnter first.
 */
package com.normemex.voice.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.normemex.voice.R;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

public class ShareToRoomDialog extends DialogFragment {

    private ImageView avatarView;
    private ImageView closeView;
    private TextView enterRoomView;
    private TextView userNameView;
    private String posterUrl;

    private ShareDialogListener listener;

    /**
     * The arguments bundle is left empty; room data arrives later through showRoomInfo, not
     * through arguments.
     */
    public static ShareToRoomDialog newInstance() {
        Bundle args = new Bundle();
        ShareToRoomDialog fragment = new ShareToRoomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the window's default background so only the inflated layout's own shape is drawn
        // behind the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_share_to_room, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        this.avatarView = view.findViewById(R.id.avatar);
        this.closeView = view.findViewById(R.id.close);
        this.enterRoomView = view.findViewById(R.id.enterRoom);
        this.userNameView = view.findViewById(R.id.userName);

        this.closeView.setOnClickListener(this::onCloseClick);
        this.enterRoomView.setOnClickListener(this::onEnterRoomClick);
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onEnterRoomClick(View view) {
        // Without a listener the tap does nothing, not even dismiss; with one, onEnter runs first
        // and the dismissal that follows also fires onDismiss.
        if (this.listener != null) {
            this.listener.onEnter();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Notifies the listener only after the superclass call has started the dismissal.
        super.dismiss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The close and enter buttons both reach the listener's onDismiss through this override.
        super.dismissAllowingStateLoss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    /**
     * Must run after onViewCreated, because userNameView and avatarView stay null until bindViews
     * has run.
     */
    public void showRoomInfo(RoomInfoEntity info) {
        this.userNameView.setText(info.getMobile_live_title());
        // TextUtils.isEmpty is true for both null and empty strings, so a missing hall poster
        // falls back to the head image URL. The poster is then loaded with a placeholder and
        // cropped to a circle.
        if (!TextUtils.isEmpty(info.getPhone_hall_poster())) {
            this.posterUrl = info.getPhone_hall_poster();
        } else {
            this.posterUrl = info.getHeadimage();
        }

        ((com.bumptech.glide.RequestBuilder) Glide.with(this).load(this.posterUrl).placeholder(R.mipmap.img_default_share_avatar)).apply(RequestOptions.circleCropTransform()).into(this.avatarView);
    }

    /**
     * The callbacks check for null before use, so passing null here turns the enter button into a
     * no-op.
     */
    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    public interface ShareDialogListener {

        void onEnter();

        void onDismiss();
    }
}
