/*
 * Shows a bottom-anchored chat input dialog whose send button, keyboard send action or Enter key
 * first checks whether public chat is closed for this user, then passes the trimmed text to up to
 * two callbacks. setMention fills the field with an "@name " prefix and records where it ends. A
 * delete pressed right at that end removes the whole prefix at once, and sendMessage later strips
 * the prefix to tell the second callback whether the text is addressed to someone. The keyboard is
 * raised shortly after the dialog shows, and any callback that returns true clears the field and
 * dismisses the dialog.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder.DialogBuilder;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.MicStatusManager;

public class ChatInputDialog {

    public interface SendMessageCallback {
        /**
         * Receives the trimmed input text; returning true clears the field and dismisses the
         * dialog.
         */
        boolean onSend(String message);
    }

    public interface OtherContentCallback {
        /**
         * isToSomebody is true when the text began with the mention prefix, and content then holds
         * only the text after that prefix.
         */
        boolean onSayToOther(boolean isToSomebody, String content);
    }

    public static final class ChatInputDialogBuilder extends DialogBuilder<ChatInputDialogBuilder>
            implements View.OnClickListener {

        private final EditText inputEditText;
        private final View sendButton;

        private final String mentionFormat = "@%s ";

        private  String mentionPrefix;
        /**
         * Set by setMention and cleared by the first delete at or before the prefix end, so the
         * whole prefix is removed at most once per mention.
         */
        private boolean mentionPending;
        private int mentionEndIndex;

        private SendMessageCallback sendListener;
        private OtherContentCallback otherListener;

        public ChatInputDialogBuilder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.room_input_layout);
            setAnimStyle(0);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(true);
            // Dimming is enabled but its amount is 0, so the screen behind is not visibly
            // darkened.
            setBackgroundDimAmount(0);

            sendButton = findViewById(R.id.tv_send_msg);
            inputEditText = (EditText) findViewById(R.id.et_input_chat_msg);
            inputEditText.setOnEditorActionListener((v, actionId, event) -> this.handleEditorAction(v, actionId, event));
            inputEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only a delete key-down is handled here, and the listener always returns
                    // false, so the editor still processes the key itself.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!mentionPending) return false;
                        int selectionEnd = inputEditText.getSelectionEnd();
                        LogUtils.d("ChatInputDialog", "getSelectionEnd =" + selectionEnd);
                        // 光标在 @ 前缀末尾时整段删除前缀
                        if (selectionEnd == mentionEndIndex) {
                            // With "@Ann " and the caret at 5, this deletes the range 0 to 5,
                            // leaving the text after the prefix.
                            inputEditText.getText().delete(mentionEndIndex - mentionPrefix.length(), mentionEndIndex);
                            LogUtils.d("ChatInputDialog", "删除");
                            mentionPending = false;
                        } else if (selectionEnd < mentionEndIndex) {
                            // A caret inside the prefix means the user is editing it by hand, so
                            // whole-prefix deletion is dropped from then on.
                            mentionPending = false;
                        }
                    }
                    return false;
                }
            });


            sendButton.setOnClickListener(this);
            addOnShowListener(dialog -> showKeyboard(dialog));

        }

        /**
         * 键盘回车输入监听
         *
         * @param v
         * @param actionId
         * @param event
         * @return
         */
        private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
            LogUtils.d("handlerSendMsg --- onEditorAction" + actionId);
            // Only the IME send action or a hardware Enter key-down goes on; anything else returns
            // false and gets the editor's default handling.
            if (actionId != EditorInfo.IME_ACTION_SEND
                    && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN)) {
                return false;
            }
            // Blocked only when room info exists, chat type is 2, and the user is neither a
            // manager nor the host. In that case the event is still consumed.
            if (MicStatusManager.getInstance().getHostStatus().getmRoomInfo() != null &&//房间信息不为空
                    MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getChat_type() == 2 &&//房间的公聊是关闭的
                    !MicStatusManager.getInstance().getHostStatus().isManager() &&//我不是管理
                    !MicStatusManager.getInstance().getHostStatus().getHostId().equals(AppConfig.getInstance().getUid())//我不是主持人
            ) {
                ToastUtils.show("主持人关闭了公聊噢");
                return true;
            }
            sendMessage();
            return true;
        }

        private void showKeyboard(BaseDialog dialog) {
            // Posting the call 60 ms later runs it after the show listener has returned rather
            // than inside it.
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(inputEditText);
                }
            }, 60L);
        }

        public ChatInputDialogBuilder setSendListener(SendMessageCallback listener) {
            this.sendListener = listener;
            return this;
        }

        public ChatInputDialogBuilder setOtherListener(OtherContentCallback listener) {
            this.otherListener = listener;
            return this;
        }

        public ChatInputDialogBuilder setMention(String magicName) {
            // Replaces whatever text the field held with the prefix and puts the caret at its end.
            mentionPending = true;
            mentionPrefix = String.format(mentionFormat, magicName);
            this.inputEditText.setText(mentionPrefix);
            inputEditText.setSelection(mentionPrefix.length());
            mentionEndIndex = inputEditText.getSelectionEnd();
            LogUtils.d("ChatInputDialog", "index =" + mentionEndIndex);
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_send_msg) {
                LogUtils.d("---handlerSendMsg--onClick--");
                // Same gate as the keyboard path, so both ways of sending give the same result
                // when public chat is closed.
                if (MicStatusManager.getInstance().getHostStatus().getmRoomInfo() != null &&//房间信息不为空
                        MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getChat_type() == 2 &&//房间的公聊是关闭的
                        !MicStatusManager.getInstance().getHostStatus().isManager() &&//我不是管理
                        !MicStatusManager.getInstance().getHostStatus().getHostId()
                                .equals(AppConfig.getInstance().getUid())//我不是主持人
                ) {
                    ToastUtils.show("主持人关闭了公聊噢");
                    return;
                }
                sendMessage();
            }
        }

        private void sendMessage() {
            if (sendListener != null) {
                LogUtils.d("---handlerSendMsg----");
                // Each listener reads the field on its own, so if the first one accepted and
                // cleared it, the second one receives an empty string.
                if (sendListener.onSend(inputEditText.getEditableText().toString().trim())) {
                    inputEditText.getEditableText().clear();
                    dismiss();
                }
            }

            boolean isToSomebody = false;
            if (otherListener != null) {
                String s = inputEditText.getEditableText().toString().trim();
                // Example: "@Ann hi" starts with "@Ann ", so the substring from index 5 sends "hi"
                // with isToSomebody true.
                if (!TextUtils.isEmpty(s) && s.startsWith(mentionPrefix)) {
                    s = s.substring(mentionPrefix.length());
                    isToSomebody = true;
                }
                LogUtils.d("ChatInputDialog", "say to other content:" + s);
                if (otherListener.onSayToOther(isToSomebody, s)) {
                    inputEditText.getEditableText().clear();
                    dismiss();
                }
            }
        }

    }
}
