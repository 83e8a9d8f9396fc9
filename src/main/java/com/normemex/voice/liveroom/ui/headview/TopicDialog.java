/*
 * Builds the live-room topic dialog, which either shows the current topic read-only or lets the
 * room host edit and submit it. The constructor binds the views and subscribes to two bus events
 * tied to the activity's lifecycle: topic updates fill the fields, and a room-message response
 * closes the dialog. Callers pick the mode with setStatus and receive edits through OnMyListener.
 * A confirm with empty text, or with text equal to the topic last received from the bus, never
 * reaches the listener.
 */
package com.normemex.voice.liveroom.ui.headview;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.TopicEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;

/**
 * 话题弹窗
 * 观众：0
 * 房主：1
 */
public class TopicDialog {


    public static final class Builder extends BaseDialogBuilder.DialogBuilder<Builder> implements View.OnClickListener {

        /**
         * Receives confirmed edits. While it is null, onClick ignores every click, so cancel and
         * the acknowledge button also do nothing.
         */
        private OnMyListener onMyListener;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private final View mLineView;
        private final TextView mTvContent;
        private final TextView mTvTitle;
        private final EditText mEtTitle;
        private final EditText mEtContent;
        private final LinearLayout mLlBtn;
        private final LinearLayout mLlKnow;
        private String mContent;
        private String mTitle;
        /**
         * Mode chosen in setStatus, where 0 means read-only. Confirm submits only when this is
         * exactly 1.
         */
        private int mType = 0;
        /**
         * Title and content last received from the topic event when the current user is the host.
         * Confirm compares against them so an unchanged topic is not resubmitted. They stay null
         * until such an event arrives.
         */
        private String preTitle;
        private String preContent;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_live_room_topic);
            setAnimStyle(BaseDialog.AnimStyle.DEFAULT);
            mTvTitle = findViewById(R.id.tv_topic_title);
            mTvContent = findViewById(R.id.tv_content);
            // Lets long read-only content scroll inside the text view.
            mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            mCancelView = findViewById(R.id.tv_message_cancel);
            mLineView = findViewById(R.id.v_message_line);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            mEtContent = findViewById(R.id.et_content);
            mEtTitle = findViewById(R.id.et_topic_title);
            mLlBtn = findViewById(R.id.ll_btn);
            mLlKnow = findViewById(R.id.ll_know);
            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
            mLlKnow.setOnClickListener(this);
            // Observers are registered only when a lifecycle owner is found. Without one, the
            // fields are never filled from the bus and the dialog never closes itself on a message
            // response.
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(activity);
            if (lifecycleOwner != null) {
                LiveBus.getInstance().with(LiveEventKeys.TOPIC_INFO, TopicEntity.class).observe(lifecycleOwner, new Observer<TopicEntity>() {
                    @Override
                    public void onChanged(TopicEntity entity) {
                        if (entity != null) {
                            // Compares the logged-in uid with the host id from MicStatusManager.
                            // The host gets the editable fields plus the change-detection
                            // baseline; everyone else gets the plain text views.
                            if (AppConfig.getUserInfo().getUid().equals(MicStatusManager.getInstance().getHostStatus().getHostId())) {
                                mEtContent.setText(entity.getTopic_content());
                                mEtTitle.setText(entity.getTopic_title());
                                preContent = entity.getTopic_content();
                                preTitle = entity.getTopic_title();
                            } else {
                                mTvContent.setText(entity.getTopic_content());
                                mTvTitle.setText(entity.getTopic_title());
                            }
                        }
                    }
                });
                LiveBus.getInstance().with(LiveEventKeys.SEND_ROOM_MESSAGE, BaseResponse.class).observe(lifecycleOwner, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            // Any non-null response closes the dialog. Confirm does not dismiss
                            // after a real change, so this event is what closes the dialog in that
                            // case.
                            getDialog().dismiss();

                        }
                    }
                });
            }

            mEtTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    LogUtils.log("addTextChangedListener", "beforeTextChanged--------标题字数" + s.toString().length());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    LogUtils.log("addTextChangedListener", "onTextChanged--------标题字数" + s.toString().length());
                    // Only warns and does not cut the text, so typing a 15th character, and every
                    // further edit past 14, shows the toast again.
                    if (s.toString().length() > 14) {
                        ToastUtils.show("已达最大字数");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    LogUtils.log("addTextChangedListener", "afterTextChanged--------标题字数" + s.toString().length());
                }
            });
            mEtContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same warning rule for content: it fires on every change once the length
                    // exceeds 250 characters.
                    if (s.toString().length() > 250) {
                        ToastUtils.show("已达最大字数");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * Any status other than 0 shows the editable title and content with cancel and confirm.
         * Status 0 shows the plain text views with only the acknowledge button.
         */
        public void setStatus(int status) {
            this.mType = status;
            if (status == 0) {
                mEtTitle.setVisibility(View.GONE);
                mEtContent.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
                mTvContent.setVisibility(View.VISIBLE);
                mLlKnow.setVisibility(View.VISIBLE);
                mLlBtn.setVisibility(View.GONE);
            } else {
                mEtTitle.setVisibility(View.VISIBLE);
                mEtContent.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.GONE);
                mTvContent.setVisibility(View.GONE);
                mLlKnow.setVisibility(View.GONE);
                mLlBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (onMyListener == null) return;
            if (v == mConfirmView) {
                if (mType == 1) {
                    mContent = mEtContent.getText().toString();
                    mTitle = mEtTitle.getText().toString();
                    // Title is checked before content, so when both are empty only the title
                    // message appears.
                    if (TextUtils.isEmpty(mTitle)) {
                        ToastUtils.show("标题不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(mContent)) {
                        ToastUtils.show("内容不能为空");
                        return;
                    }
                    // If no topic event has arrived, the previous values are null and this check
                    // fails, so any non-empty input is sent to the listener.
                    if (mTitle.equals(preTitle) && mContent.equals(preContent)) {

                        getDialog().dismiss();
                        return;
                    }
                    onMyListener.onTopicChangeConfirm(mTitle, mContent);
                }
            } else if (v == mCancelView) {
                getDialog().dismiss();
            } else if (v == mLlKnow) {
                getDialog().dismiss();
            }
        }

        public void setOnMyListener(OnMyListener myListener) {
            this.onMyListener = myListener;
        }

        /**
         * Callback for the host's edited topic. It receives only a non-empty title and content, of
         * which at least one differs from the last received topic.
         */
        public interface OnMyListener {
            void onTopicChangeConfirm(String title, String content);
        }
    }
}
