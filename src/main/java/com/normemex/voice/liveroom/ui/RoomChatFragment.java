/*
 * Shows the room's chat as a vertical list. initView first fills the adapter with the messages the
 * host status kept while the room was minimized, then empties that kept list. dataObserver then
 * appends each CHAT_EVENT message the adapter can render and scrolls to it, so the newest message
 * stays last and in view.
 */
package com.normemex.voice.liveroom.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.ui.chat.RoomChatRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's chat: the messages the room service passes on (CHAT_EVENT) that the chat shows, newest last; first
 * those it kept while the room was minimized.
 */
public class RoomChatFragment extends AbsLifecycleFragment<RoomViewModel> {

    /** Whether the room is locked (no red packs then). */
    public static boolean sIsRoomLocked;

    private RoomChatRecyclerAdapter adapter;
    private RecyclerView chatList;

    @Override
    public int getLayoutResId() {
        return R.layout.room_fragment_chat;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        chatList = getViewById(R.id.rv_chat);
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RoomChatRecyclerAdapter();
        chatList.setAdapter(adapter);
        List<ChatMsgEntity> kept = MicStatusManager.getInstance().getHostStatus().getChatDatas();
        // The adapter gets a copy, so clearing the kept list below leaves the shown messages
        // intact while making sure they are not added again the next time the chat is built.
        adapter.addData(new ArrayList<>(kept));
        kept.clear();
        super.initView(savedInstanceState);
    }

    @Override
    protected void dataObserver() {
        LiveBus.get().subscribe(LiveEventKeys.CHAT_EVENT, ChatMsgEntity.class).observe(getViewLifecycleOwner(), msg -> {
            // A message for which the adapter produces no text is dropped, so it neither adds a
            // row nor moves the scroll.
            if (RoomChatRecyclerAdapter.text(requireContext(), msg) == null) return;
            adapter.addData(msg);
            // The last index is the message just added, which keeps the newest line visible.
            chatList.scrollToPosition(adapter.getItemCount() - 1);
        });
    }
}
