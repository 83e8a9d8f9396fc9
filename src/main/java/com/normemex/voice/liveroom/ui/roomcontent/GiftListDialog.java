/*
 * Shows a bottom-anchored dialog that lists gift chat messages, built through the nested builder.
 * A caller passes a list with setMessages and then calls refreshData to push it into the adapter,
 * because setMessages alone changes nothing on screen. Tapping a row branches on the message id.
 * Id 8 fills a detail dialog with the getter's and sender's uid and nickname, creating that dialog
 * once and reusing it afterwards. Id 131 posts a user-clicked or stealth-user event on LiveBus.
 * Both cases then dismiss this list dialog. Nicknames are formatted against the logged-in user
 * when one exists.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.ui.chat.ChatClick;
import com.normemex.voice.liveroom.ui.chat.RoomChatRecyclerAdapter;
import com.normemex.voice.liveroom.ui.roomcontent.adapter.GiftListAdapter;

import java.util.List;

public class GiftListDialog extends DialogFragment {


    /**
     * The constructor sets the layout before initView runs, because initView looks up the list
     * view inside that content.
     */
    public static final class GiftListDialogBuilder extends BaseDialogBuilder.DialogBuilder<ApplyMicDialogs.ApplyMicDialog> {

        private RecyclerView          recyclerView;
        private GiftListAdapter       adapter;
        /**
         * Holds whatever list setMessages was given until refreshData hands it to the adapter.
         */
        List<ChatMsgEntity>           messages;
        /**
         * Created on the first id-8 click and kept for later clicks, so repeated taps reuse one
         * detail dialog.
         */
        private ChatClick.DoubleClickDialog giftDialog;


        public GiftListDialogBuilder(FragmentActivity context) {
            super(context);
            setContentView(R.layout.dialog_live_room_gift_list);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);
            initView();
        }

        private void initView() {
            recyclerView = findViewById(R.id.rv_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setStackFromEnd(true);
            // Reversed layout puts adapter position 0 at the bottom with later items above it, and
            // stackFromEnd changes how a list shorter than the view is anchored.
            layoutManager.setReverseLayout(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(getResources().getColor(R.color.room_color_F1F1F1)).build());
            adapter = new GiftListAdapter();
            // Declares that changes to the adapter's contents do not change the RecyclerView's own
            // size, which lets it skip relayout.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the builder's adapter field rather than the shadowing parameter, and
                    // the cast assumes every item is a ChatMsgEntity.
                    ChatMsgEntity model = (ChatMsgEntity) GiftListDialogBuilder.this.adapter.getItem(position);
                    // Only ids 8 and 131 act here, and any other id leaves the list dialog open.
                    switch (model.msghead.getMsgid()) {
                        case 8:
                            GiftMsgBodyEntity msgBodyEntity = (GiftMsgBodyEntity) model.msgbody;
                            // On the first click the detail dialog is assigned before bindGiftData
                            // runs, since binding dereferences it. Later clicks rebind the data
                            // and reshow the existing underlying dialog.
                            if (giftDialog==null){
                                giftDialog = new ChatClick.DoubleClickDialog(getActivity());
                                bindGiftData(msgBodyEntity);
                                giftDialog.show();
                            }else {
                                bindGiftData(msgBodyEntity);
                                giftDialog.getDialog().show();
                            }

                            getDialog().dismiss();
                            break;
                        case 131:
                            GiftMoreMsgBodyEntity giftMoreMsgBodyEntity = (GiftMoreMsgBodyEntity) model.msgbody;
                            // A sender whose stealth value is 1 gets an event that carries only
                            // true and no uid. Any other sender has their uid posted.
                            if (giftMoreMsgBodyEntity.getSender().getStealth() == 1) {
                                //隐身用户
                                LiveBus.getDefault().postEvent(LiveEventKeys.STEALTH_USER_CLICKED, true);
                            } else {
                                LiveBus.getDefault().postEvent(LiveEventKeys.USER_CLICKED, giftMoreMsgBodyEntity.getSender().getUid());
                            }
                            getDialog().dismiss();
                            break;
                        default:
                            break;
                    }
                }


            });
        }

        private void bindGiftData(GiftMsgBodyEntity msgBodyEntity) {
            // Both calls pass the getter first and the sender second, keeping uids and texts in
            // the same order.
            giftDialog.setClickValues(msgBodyEntity.getGetter().getUid(), msgBodyEntity.getSender().getUid());
            giftDialog.setTexts(formatNickname(msgBodyEntity.getGetter().getNickname()), formatNickname(msgBodyEntity.getSender().getNickname()));
        }

        /**
         * With no current user, the raw nickname is returned unchanged. Otherwise the chat
         * adapter's display rule is applied with the logged-in nickname and 0.
         */
        private String formatNickname(String nickname) {
            // 结合当前登录用户的昵称处理显示
            if (AppConfig.currentUser!=null){
                return RoomChatRecyclerAdapter.getDisplayNickname(nickname, AppConfig.currentUser.getNickname(), 0);
            }
            return nickname;
        }

        /**
         * Stores the list reference only, so call refreshData afterwards to display it.
         */
        public GiftListDialogBuilder setMessages(List<ChatMsgEntity> messages) {
            this.messages = messages;
            return this;
        }

        public GiftListDialogBuilder refreshData() {
            // Replaces the adapter's data with the stored list, which is null if setMessages was
            // never called.
            adapter.setNewData(messages);
            return this;
        }
    }
}
