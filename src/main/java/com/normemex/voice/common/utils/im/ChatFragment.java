/*
 * One view switches between the conversation list and a single chat, and peer records which is
 * showing (null for the list). At view creation the peer left by ImClient is taken once, so a chat
 * opened for a user shows that chat, and otherwise the list appears. Every request goes through
 * call, which keeps its subscription until the view is destroyed and drops answers that are not
 * code 200 or that arrive once the fragment is detached. Each answer rebuilds the rows from
 * scratch.
 */
package com.normemex.voice.common.utils.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.normemex.voice.R;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.ApiClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.RxSchedulers;

import java.util.List;
import java.util.function.Consumer;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

/** Private messages: the conversation list, or the chat with one user (tap a conversation, or ImClient's peer). */
public class ChatFragment extends Fragment {
    private final ImApi api = ApiClient.getInstance().create(ImApi.class);
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String peer;
    private TextView title;
    private LinearLayout lines;
    private View inputRow;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        View view = inflater.inflate(R.layout.im_fragment_chat, container, false);
        title = view.findViewById(R.id.tv_im_title);
        lines = view.findViewById(R.id.ll_im_lines);
        inputRow = view.findViewById(R.id.ll_im_input);
        EditText input = view.findViewById(R.id.et_im_input);
        // Text that is empty after trimming sends nothing; once the server accepts, the whole chat
        // is fetched again, with the current title as the nickname, rather than the line being
        // appended.
        view.findViewById(R.id.tv_im_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) return;
            input.setText("");
            call(api.send(peer, text), answer -> showChat(peer, title.getText().toString()));
        });
        // takePeer clears the stored peer, so a peer is used by one view only.
        UserRef user = ImClient.getInstance().takePeer();
        if (user == null) showConversations();
        else showChat(user.uid, user.nickname);
        return view;
    }

    private void showConversations() {
        // A null peer marks the list, and the input row is hidden there.
        peer = null;
        title.setText(R.string.im_conversations);
        inputRow.setVisibility(View.GONE);
        call(api.conversations(), list -> show(list, true));
    }

    private void showChat(String uid, String nickname) {
        peer = uid;
        title.setText(nickname);
        inputRow.setVisibility(View.VISIBLE);
        call(api.messages(uid), list -> show(list, false));
    }

    private void show(List<ImApi.ImMessage> messages, boolean conversations) {
        // Clearing first makes each answer replace the rows rather than add to them.
        lines.removeAllViews();
        for (ImApi.ImMessage message : messages) {
            TextView line = new TextView(requireContext());
            line.setPadding(24, 16, 24, 16);
            if (conversations) {
                line.setText(getString(R.string.im_line, message.nickname, message.text));
                // Tapping a conversation turns this same view into the chat with that entry's
                // user.
                line.setOnClickListener(v -> showChat(message.uid, message.nickname));
            } else {
                // A message whose sender is the current user is shown in the im_mine format.
                boolean mine = message.from.equals(AppConfig.currentUser().getUid());
                line.setText(mine ? getString(R.string.im_mine, message.text) : message.text);
            }
            lines.addView(line);
        }
    }

    private <T> void call(Flowable<BaseResponse<T>> request, Consumer<T> then) {
        disposables.add(request.compose(RxSchedulers.applySchedulers()).subscribeWith(new ApiObserver<BaseResponse<T>>() {
            @Override
            public void onSuccess(BaseResponse<T> response) {
                // An answer that arrives after the fragment is detached is dropped, since building
                // rows needs requireContext, which throws then.
                if (response.getCode() == 200 && isAdded()) then.accept(response.getData());
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing, rather than disposing, leaves the composite usable if the view is created
        // again.
        disposables.clear();
    }

    /** A user to chat with. */
    public static class UserRef {
        final String uid;
        final String nickname;

        public UserRef(String uid, String nickname) {
            this.uid = uid;
            this.nickname = nickname;
        }
    }
}
