/*
 * Runs a top-anchored dialog where the user picks a room theme tag from a four-column grid, edits
 * or randomizes a title, and then creates a room, opens its management screen, or enters it.
 * Requests go through HallViewModel when one is set, otherwise through BuildRoomCallback, and
 * every answer comes back as a LiveBus event observed until the dialog is dismissed. Click
 * handlers and observers share state through the fields selectedIndex, roomInfo, manageInfo,
 * allowAdd and isEntering. Entering follows a chain: enterOrExit may leave the current room and
 * then asks for a lock check. The lock-status observer either navigates straight in or asks for a
 * password, and the password-verify observer finishes the entry. No data loads until setViewModel
 * followed by refresh, or setCallback, is called.
 */
package com.normemex.voice.livehall.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.BaseDialogBuilder;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.RoomManageInfoEntity;
import com.normemex.voice.common.dialog.ConfirmDialog;
import com.normemex.voice.common.dialog.InputDialog;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.callback.BuildRoomCallback;
import com.normemex.voice.livehall.data.model.BuildRoomInfoEntity;
import com.normemex.voice.livehall.data.model.BuildRoomServerEntity;
import com.normemex.voice.livehall.data.model.RandomTitleEntity;
import com.normemex.voice.livehall.data.model.SetRoomInfoEntity;
import com.normemex.voice.livehall.data.model.TagListEntity;
import com.normemex.voice.livehall.ui.adapter.BuildRoomAdapter;
import com.normemex.voice.livehall.ui.vm.HallEventKeys;
import com.normemex.voice.livehall.ui.vm.HallViewModel;
import com.normemex.voice.livehall.util.HallUtil;

/**
 * Only wraps the builder below and has no members of its own.
 */
public class BuildRoomDialogs {
    /**
     * Also acts as the click listener for the build button and the randomize-title button, so
     * onClick must tell them apart by view id.
     */
    public static final class BuildRoomBuilder extends BaseDialogBuilder.DialogBuilder<BuildRoomBuilder> implements View.OnClickListener {

        /**
         * When non-null, every request goes through it and roomCallback is ignored.
         */
        private HallViewModel viewModel;
        // 未设置 ViewModel 时使用
        private BuildRoomCallback roomCallback;

        private RecyclerView recyclerView;
        private ConstraintLayout titleLayout;
        private ConstraintLayout infoLayout;
        private ImageView bgImage;
        private ImageView animImage;
        private View clickMask;
        private TextView tipsView;
        private TextView nameView;
        private EditText titleEdit;
        private TextView wordCount;
        private TextView buildButton;
        private TextView updateView;
        private BuildRoomAdapter adapter;

        /**
         * Set true only by bindRoomInfo, when the server reports a host room with a non-empty rid.
         * It decides whether the build button creates a room or manages or enters the existing
         * one.
         */
        private boolean hasRoom;
        /**
         * Stops the ROOM_MANAGE_UPDATED observer from starting entry twice. It is set before
         * enterOrExit runs and cleared when the user cancels the password prompt or chooses to
         * stay in the current room.
         */
        private boolean isEntering;
        /**
         * Set when a family member is told that no room has been assigned. From then on, tag
         * clicks are ignored.
         */
        private boolean familyUnassigned;

        /**
         * Built on a build click for a room that is not open and sent to the management screen.
         * Being non-null later tells the manage-updated and random-title observers that this path
         * was taken.
         */
        private RoomManageInfoEntity manageInfo;
        /**
         * The room that navigation enters. It comes from the server's host room or is rebuilt by
         * the set-room-info and manage-updated observers just before entry.
         */
        private BuildRoomInfoEntity roomInfo;
        /**
         * Server permission flag copied from BUILD_ROOM_INFO. canBuild accepts only the value 1.
         */
        private int allowAdd;
        /**
         * The password dialog last confirmed, kept so the password-verify observer can close it
         * once the server answers.
         */
        private BaseDialog pendingDialog;

        /**
         * Adapter position of the chosen tag, or -1 when none is chosen. bindRoomInfo also uses it
         * as the index into bgResIds.
         */
        private int selectedIndex = -1;

        /**
         * The content view must be set before bindViews looks up its children. Observers are
         * registered last, so they already see every bound view.
         */
        public BuildRoomBuilder(FragmentActivity activity) {
            super(activity);
            setCanceledOnTouchOutside(true);
            setGravity(Gravity.TOP);

            setContentView(R.layout.hall_dialog_user_build_room);

            bindViews();
            initState();
            observeLiveData(activity);
        }

        @Override
        public BaseDialog create() {
            BaseDialog dialog = super.create();
            dialog.getWindow();
            return dialog;
        }


        /**
         * The cast means only a HallViewModel may be passed; any other AbsViewModel subclass
         * throws ClassCastException here.
         */
        public BuildRoomBuilder setViewModel(AbsViewModel viewModel) {
            this.viewModel = (HallViewModel) viewModel;
            return this;
        }

        /**
         * Only the view model path asks for data, and its answer arrives through BUILD_ROOM_INFO.
         * Without a view model this call does nothing.
         */
        public BuildRoomBuilder refresh() {
            if (null != viewModel) {
                viewModel.requestBuildRoomInfo();
            }
            return this;
        }

        /**
         * A null callback is ignored and keeps the previous one. A non-null callback requests room
         * info at once, so callers on this path need no refresh.
         */
        public BuildRoomBuilder setCallback(BuildRoomCallback callback) {
            if (null != callback) {
                this.roomCallback = callback;
                roomCallback.requestBuildRoomInfo();
            }
            return this;
        }

        private void initState() {
        }


        /**
         * Both buttons start disabled. Build turns on once a tag is chosen and the title is
         * non-empty, and randomize turns on once a tag is chosen.
         */
        private void bindViews() {
            recyclerView = (RecyclerView) findViewById(R.id.rv_list);
            titleLayout = (ConstraintLayout) findViewById(R.id.cl_room_title);
            infoLayout = (ConstraintLayout) findViewById(R.id.cl_room_info);
            bgImage = (ImageView) findViewById(R.id.iv_bg);
            tipsView = (TextView) findViewById(R.id.tv_tips);
            animImage = (ImageView) findViewById(R.id.iv_anim);
            nameView = (TextView) findViewById(R.id.tv_name);
            titleEdit = (EditText) findViewById(R.id.et_title);
            updateView = (TextView) findViewById(R.id.tv_update);
            buildButton = (TextView) findViewById(R.id.tv_build_room);
            wordCount = (TextView) findViewById(R.id.tv_number_words);
            clickMask = findViewById(R.id.view_onClick);

            buildButton.setOnClickListener(this);
            updateView.setOnClickListener(this);

            adapter = new BuildRoomAdapter();
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setAdapter(adapter);
            titleEdit.addTextChangedListener(titleWatcher);
            buildButton.setEnabled(false);
            updateView.setEnabled(false);
            // Handles a tag tap: it keeps a single selection, remembers the position and
            // re-evaluates both buttons.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TagListEntity entity = BuildRoomBuilder.this.adapter.getItem(position);
                    // A family member with no assigned room cannot change the tag.
                    if (familyUnassigned && HallUtil.isFamilyMember()) {
                        return;
                    }


                    // Every tag is cleared before the tapped one is marked, so at most one tag
                    // shows as selected.
                    for (int i = 0; i < BuildRoomBuilder.this.adapter.getData().size(); i++) {
                        TagListEntity tagListEntity = BuildRoomBuilder.this.adapter.getItem(i);
                        tagListEntity.setSelect(false);
                    }
                    entity.setSelect(true);
                    BuildRoomBuilder.this.adapter.notifyDataSetChanged();
                    selectedIndex = position;
                    // Uses the same rule as titleWatcher: build needs both a tag and title text,
                    // so an empty title leaves the button as it was.
                    if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
                        buildButton.setEnabled(true);
                    }
                    setUpdateEnabled(true);
                }
            });
        }

        /**
         * Registers six observers, one each for room info, random title, created-room result,
         * management update, lock status and password result.
         */
        private void observeLiveData(Context context) {
            // With no lifecycle owner nothing is observed, so the dialog never receives server
            // data. With an owner, each observer lives until the dialog is dismissed.
            LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(context) == null ? null : untilDismissed();

            if (null != owner) {

                // Server room info fills the tag grid, then binds the user's own room.
                LiveBus.get().with(HallEventKeys.BUILD_ROOM_INFO, BuildRoomServerEntity.class).observe(
                        owner,
                        new Observer() {
                            @Override
                            public void onChanged(Object o) {
                                handleServerEntity((BuildRoomServerEntity) o);
                            }

                            private void handleServerEntity(BuildRoomServerEntity entity) {
                                if (null == entity) {
                                    return;
                                }

                                // A response with no tags is dropped completely, so its host room
                                // is never bound either.
                                if (entity.getTag_list() == null || entity.getTag_list().isEmpty()) {
                                    return;
                                }
                                // Tags go into the adapter before bindRoomInfo runs, because
                                // bindRoomInfo finds the room's tag in the adapter data to
                                // preselect it.
                                allowAdd = entity.getAllow_add();
                                adapter.setNewData(entity.getTag_list());
                                bindRoomInfo(entity.getHost_room());
                            }
                        }
                );

                // A randomized title for the chosen tag replaces the text in the title field.
                LiveBus.get().with(HallEventKeys.RANDOM_TITLE, RandomTitleEntity.class).observe(
                        owner,
                        new Observer() {
                            @Override
                            public void onChanged(Object o) {
                                handleRandomTitle((RandomTitleEntity) o);
                            }

                            private void handleRandomTitle(RandomTitleEntity entity) {
                                if (null == entity) {
                                    return;
                                }

                                if (TextUtils.isEmpty(entity.getTitle())) {
                                    return;
                                } else {
                                    // setText also fires titleWatcher, which updates the counter
                                    // and the build button's enabled state.
                                    titleEdit.setText(entity.getTitle());
                                    wordCount.setText(entity.getTitle().length() + "/10");
                                    // After the management screen was opened, the new title is
                                    // copied into roomInfo together with the managed rid, its
                                    // topic content and the selected tag.
                                    if (manageInfo != null) {
                                        roomInfo.setTitle(entity.getTitle());
                                        roomInfo.setRid(manageInfo.getRid() + "");
                                        roomInfo.setContent(manageInfo.getTopic_content());
                                        roomInfo.setTag(adapter.getItem(selectedIndex).getTag());
                                    }
                                }
                            }
                        }
                );

                // The server has confirmed a newly created room. A fresh roomInfo with status "0"
                // and the selected tag is built, the user is sent into that room, and the dialog
                // closes.
                LiveBus.get().with(HallEventKeys.SET_ROOM_INFO, SetRoomInfoEntity.class).observe(
                        owner,
                        new Observer() {
                            @Override
                            public void onChanged(Object o) {
                                handleSetRoomInfo((SetRoomInfoEntity) o);
                            }

                            private void handleSetRoomInfo(SetRoomInfoEntity entity) {
                                if (entity == null) return;

                                roomInfo = new BuildRoomInfoEntity();
                                roomInfo.setRid(entity.getRid());
                                roomInfo.setStatus("0");
                                roomInfo.setTag(adapter.getItem(selectedIndex).getTag());
                                AppNavigator.enterRoom(JsonUtils.toJson(HallUtil.toHomeRoomEntity(roomInfo)));
                                dismiss();
                            }
                        }
                );

                // Fires after the management screen saves. It acts only when this dialog opened
                // that screen and no entry is already under way.
                LiveBus.get().with(CommonEventKeys.ROOM_MANAGE_UPDATED, BaseResponse.class).observe(
                        owner,
                        new Observer() {
                            @Override
                            public void onChanged(Object response) {
                                handleResponse((BaseResponse) response);
                            }

                            private void handleResponse(BaseResponse response) {

                                if (manageInfo != null && !isEntering) {
                                    roomInfo = new BuildRoomInfoEntity();
                                    roomInfo.setRid(manageInfo.getRid() + "");
                                    roomInfo.setStatus("0");
                                    roomInfo.setTag(adapter.getItem(selectedIndex).getTag());
                                    LogUtils.debug("Builder", "onChanged: 2020/5/29===更新进房了>>>>>>>>>");
                                    // Set before enterOrExit so that a second update event in the
                                    // meantime is ignored.
                                    isEntering = true;

                                    enterOrExit();

                                }
                            }
                        }
                );


                // Answer to the lock check that every entry path in enterOrExit requests.
                LiveBus.get().with(CommonEventKeys.ROOM_LOCK_STATUS, LockStatusEntity.class).observe(
                        owner,
                        new Observer() {
                            @Override
                            public void onChanged(Object o) {
                                handleLockStatus((LockStatusEntity) o);
                            }

                            private void handleLockStatus(LockStatusEntity entity) {
                                // The loading indicator is dismissed first, even when the answer
                                // is null or blank.
                                LoadingDialog.dismissLoading();
                                if (entity == null) return;
                                if (TextUtils.isEmpty(entity.getIs_lock())) {
                                    LogUtils.debug("HallFriendFragment", "onChanged: 2020/1/16状态null了。。。。。");
                                    return;
                                }
                                // "0" means unlocked. ROOM_ENTERED is posted before navigation,
                                // and the dialog then closes.
                                if ("0".equals(entity.getIs_lock())) {

                                    LiveBus.get().post(CommonEventKeys.ROOM_ENTERED, Boolean.valueOf(true));
                                    AppNavigator.enterRoom(JsonUtils.toJson(HallUtil.toHomeRoomEntity(roomInfo)));
                                    dismiss();

                                } else {

                                    // 房间已上锁，需输入密码
                                    new InputDialog.InputDialogBuilder(getActivity())
                                            .setListener(new InputDialog.InputDialogListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog, String password) {

                                                    // Kept so that the password-verify observer can
                                                    // close this prompt once the server replies.
                                                    pendingDialog = dialog;

                                                    // Either path posts its result to
                                                    // ROOM_PASSWORD_VERIFY, which the last observer
                                                    // below handles.
                                                    if (viewModel != null) {
                                                        viewModel.verifyRoomPassword(CommonEventKeys.ROOM_PASSWORD_VERIFY, 1, roomInfo.getRid(), password);

                                                    } else {
                                                        roomCallback.verifyRoomPassword(CommonEventKeys.ROOM_PASSWORD_VERIFY, roomInfo.getRid(), password);

                                                    }


                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                    dialog.dismiss();
                                                    // Resetting the flag lets a later management update
                                                    // start entry again.
                                                    isEntering = false;
                                                }
                                            })
                                            .show();


                                }
                            }
                        }
                );


                // Any non-null password result continues to entry: the prompt closes, a server
                // message is shown if present, ROOM_ENTERED is posted and the room opens.
                LiveBus.get().with(CommonEventKeys.ROOM_PASSWORD_VERIFY, BaseResponse.class).observe(
                        owner,
                        new Observer() {
                            @Override
                            public void onChanged(Object response) {
                                handleUpdateResponse((BaseResponse) response);
                            }

                            private void handleUpdateResponse(BaseResponse response) {
                                if (null == response) {
                                    return;
                                }
                                pendingDialog.dismiss();
                                if (!TextUtils.isEmpty(response.getMessage())) {
                                    ToastUtils.show(response.getMessage());
                                }

                                LiveBus.get().post(CommonEventKeys.ROOM_ENTERED, Boolean.valueOf(true));
                                AppNavigator.enterRoom(JsonUtils.toJson(HallUtil.toHomeRoomEntity(roomInfo)));
                                dismiss();
                            }
                        }
                );
            }
        }


        /** A lifecycle that ends when the dialog is dismissed. */
        private LifecycleOwner untilDismissed() {
            // The registry starts in RESUMED, so observers bound to it receive events at once. It
            // moves to DESTROYED on dismissal.
            return new LifecycleOwner() {
                private final LifecycleRegistry registry = new LifecycleRegistry(this);

                {
                    registry.setCurrentState(Lifecycle.State.RESUMED);
                    addOnDismissListener(dialog -> registry.setCurrentState(Lifecycle.State.DESTROYED));
                }

                @Override
                public Lifecycle getLifecycle() {
                    return registry;
                }
            };
        }

        /**
         * Runs for typing and for programmatic setText. For example, the text "ab" with
         * selectedIndex 2 shows "2/10" and enables build, and clearing the text disables it again.
         */
        private final TextWatcher titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                wordCount.setText(text.length() + "/10");
                buildButton.setEnabled(s.length() > 0 && selectedIndex != -1);
            }
        };

        /**
         * Has three outcomes: an existing room, which may be open or not yet open; a family member
         * with no room; or no change, which keeps the create layout.
         */
        private void bindRoomInfo(BuildRoomInfoEntity roomInfo) {
            if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getRid())) {
                hasRoom = true;
                this.roomInfo = roomInfo;
                // Status "1" means the room is open. The info card and voice animation are shown,
                // and the mask takes over clicks to show a toast that points to room management.
                if (!TextUtils.isEmpty(roomInfo.getStatus()) && roomInfo.getStatus().equals("1")) {
                    clickMask.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);

                    animImage.setBackgroundResource(R.drawable.hall_home_anim_voice);
                    AnimationDrawable anim = (AnimationDrawable) animImage.getBackground();
                    anim.start();
                    clickMask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.show("房间已开启，请在房间管理中进行设置");
                        }
                    });
                    tipsView.setText(roomInfo.getTitle());
                    HallUtil.isFamilyMember();
                    nameView.setText(roomInfo.getHost_nickname());
                } else {
                    infoLayout.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                }
                // The server title fills the field, which also runs titleWatcher before the tag is
                // preselected.
                titleEdit.setText(roomInfo.getTitle());
                wordCount.setText(titleEdit.getText().length() + "/10");
                // Preselects the tag equal to the room's tag and uses its position to pick the
                // background. bgResIds holds seven images, so a matching tag must sit at index 0
                // to 6.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    TagListEntity entity = adapter.getItem(i);
                    if (roomInfo.getTag().equals(entity.getTag())) {
                        entity.setSelect(true);
                        selectedIndex = i;
                        bgImage.setImageResource(bgResIds[i]);
                        setUpdateEnabled(true);
                    }
                }
                adapter.notifyDataSetChanged();

                // Build is enabled whatever the selection state, and its label reads as entering
                // the room.
                buildButton.setEnabled(true);
                buildButton.setText("进入房间");

            } else {

                // Only family members get this branch. Everyone else stays on the create layout
                // with build disabled until a tag and title are given.
                if (HallUtil.isFamilyMember()) {
                    infoLayout.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);
                    animImage.setVisibility(View.GONE);
                    bgImage.setVisibility(View.GONE);
                    tipsView.setText("暂无分配房间");
                    nameView.setText("");

                    ToastUtils.show("家族暂未分配您交友房间，请联系家族开通");

                    infoLayout.setBackgroundResource(R.drawable.hall_home_build_room_add_title_bg);
                    buildButton.setEnabled(false);
                    buildButton.setText("进入房间");
                    // Blocks later tag taps through the check in the item click handler.
                    familyUnassigned = true;
                }
            }
        }

        /**
         * Build click: with no room, it creates one. With a room that is not open, it opens room
         * management. With an open room, it starts entry. Update click: it requests a random
         * title.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_build_room) {
                if (hasRoom) {
                    // Any status other than "1", including an empty one, counts as not open.
                    if (TextUtils.isEmpty(roomInfo.getStatus()) || !roomInfo.getStatus().equals("1")) {
                        //设置房间信息
                        if (!canBuild()) {
                            ToastUtils.show("等级达到6级才可以创建");
                            return;
                        }
                        if (selectedIndex == -1) {
                            ToastUtils.show("请选择一个主题吧");
                            return;
                        }
                        manageInfo = new RoomManageInfoEntity();
                        manageInfo.setTag(adapter.getItem(selectedIndex).getTag());
                        manageInfo.setTopic_title(titleEdit.getText().toString());
                        // Topic content falls back in order from the room's content, to the room's
                        // title, to the typed title. For example, empty content and the title
                        // "abc" give "abc".
                        if (!TextUtils.isEmpty(roomInfo.getContent())) {
                            manageInfo.setTopic_content(roomInfo.getContent());
                        } else if (!TextUtils.isEmpty(roomInfo.getTitle())) {
                            manageInfo.setTopic_content(roomInfo.getTitle());
                        } else {
                            manageInfo.setTopic_content(titleEdit.getText().toString());
                        }
                        // The rid must be a decimal integer string, or parseInt throws
                        // NumberFormatException.
                        manageInfo.setRid(Integer.parseInt(roomInfo.getRid()));
                        AppNavigator.startRoomManage(JsonUtils.toJson(manageInfo));
                    } else {
                        //进入房间
                        enterOrExit();
                    }
                } else {
                    //创建房间
                    if (!canBuild()) {
                        ToastUtils.show("等级达到6级才可以创建");
                        return;
                    }
                    // There is no selection check here. For a new room the button is only enabled
                    // by titleWatcher or a tag tap, both of which require a chosen tag. The result
                    // arrives as SET_ROOM_INFO.
                    if (viewModel != null) {
                        viewModel.buildRoom(adapter.getItem(selectedIndex).getTag(), titleEdit.getText().toString());
                    } else {
                        roomCallback.buildRoom(adapter.getItem(selectedIndex).getTag(), titleEdit.getText().toString());
                    }

                }
            } else if (v.getId() == R.id.tv_update) {
                //随机一次
                if (selectedIndex == -1) {
                    ToastUtils.show("请选择一个主题吧");
                    return;
                }
                // The new title arrives through RANDOM_TITLE and is applied by that observer.
                if (viewModel != null) {
                    viewModel.requestRandomTitle(adapter.getItem(selectedIndex).getTag());
                } else {
                    roomCallback.requestRandomTitle(adapter.getItem(selectedIndex).getTag());

                }
            }
        }

        /**
         * Besides the enabled state, it swaps the refresh icon and text colour between the active
         * and greyed styles.
         */
        private void setUpdateEnabled(boolean enabled) {
            updateView.setEnabled(enabled);
            if (enabled) {
                updateView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.icon_build_room_refresh_pre), null, null, null);
                updateView.setTextColor(getResources().getColor(R.color.white));
            } else {
                updateView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.icon_build_room_refresh), null, null, null);
                updateView.setTextColor(getResources().getColor(R.color.hall_home_999999));
            }
        }

        /**
         * The server flag alone decides this; no level is checked locally, despite the toast text.
         */
        private boolean canBuild() {
            return allowAdd == 1;
        }

        /**
         * Has three entry cases: the same room as now, no current room, or a different current
         * room, which must be left first. Each case, except the floating-window shortcut, ends in
         * a lock check.
         */
        private void enterOrExit() {
            // currentRoomId is turned into text to compare with the string rid. For example, 123
            // becomes "123".
            if (TextUtils.equals(roomInfo.getRid(), AppConfig.currentRoomId + "")) {
                // With the floating window on, the app returns to the room directly, with no lock
                // check.
                if (AppConfig.floatWindowEnabled) {
                    AppNavigator.backToRoom();
                    dismiss();
                    return;
                }
                if (viewModel != null) {
                    viewModel.checkRoomLock(CommonEventKeys.ROOM_LOCK_STATUS, 1, roomInfo.getRid());

                } else {
                    roomCallback.checkRoomLock(CommonEventKeys.ROOM_LOCK_STATUS, roomInfo.getRid());

                }
            } else {

                // A currentRoomId of 0 means the user is in no room, so the lock check can run at
                // once.
                if (AppConfig.currentRoomId == 0) {
                    if (viewModel != null) {
                        viewModel.checkRoomLock(CommonEventKeys.ROOM_LOCK_STATUS, 1, roomInfo.getRid());

                    } else {
                        roomCallback.checkRoomLock(CommonEventKeys.ROOM_LOCK_STATUS, roomInfo.getRid());

                    }

                } else {

                    // 已在其他房间，需先退出当前房间
                    if (AppConfig.micStatus == 0) {
                        // Mic status 0 leaves the current room without asking, then checks the
                        // lock of the target room.
                        AppNavigator.leaveRoom();
                        AppNavigator.releaseRoom();
                        if (viewModel != null) {
                            viewModel.checkRoomLock(CommonEventKeys.ROOM_LOCK_STATUS, 1, roomInfo.getRid());

                        } else {
                            roomCallback.checkRoomLock(CommonEventKeys.ROOM_LOCK_STATUS, roomInfo.getRid());

                        }
                    } else {

                        // In this dialog "cancel" is the exit action and "confirm" means staying,
                        // so onCancel does the leaving.
                        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getActivity());
                        builder.setTitle((CharSequence) null);
                        CharSequence title = exitMessage();
                        builder.setMessage(title);
                        builder.setCancelText("退出");
                        builder.setConfirmText("留在直播间");
                        // With auto-dismiss off, each handler closes the dialog itself.
                        builder.setAutoDismiss(false);
                        builder.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                dialog.dismiss();
                                // Staying ends this entry attempt, so a later management update
                                // may try again.
                                isEntering = false;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                                // isInLiveRoom is cleared before quitting and releasing, then the lock
                                // check continues entry into the chosen room.
                                AppConfig.isInLiveRoom = false;
                                AppNavigator.leaveRoom();
                                AppNavigator.releaseRoom();
                                if (viewModel != null) {
                                    viewModel.checkRoomLock(CommonEventKeys.ROOM_LOCK_STATUS, 1, roomInfo.getRid());

                                } else {
                                    roomCallback.checkRoomLock(CommonEventKeys.ROOM_LOCK_STATUS, roomInfo.getRid());

                                }

                            }
                        });
                        builder.show();
                    }
                }


            }
        }

        /**
         * Called only when micStatus is not 0. Without radio, status 1 warns that the mic link
         * will drop, status 2 adds that the live room closes after three minutes, and other values
         * fall through to an empty string. With radio, statuses 1 and 2 ask for confirmation to
         * close the radio, and anything else returns null.
         */
        private String exitMessage() {
            if (!AppConfig.isRadioOpen) {
                switch (AppConfig.micStatus) {
                    case 0:
                        return null;
                    case 1:
                        return "退出后将断开连麦，是否退出房间?";
                    case 2:
                        return "将断开连麦并于3分钟后关闭直播间，是否退出？";
                }
            } else {
                switch (AppConfig.micStatus) {
                    case 1:
                    case 2:
                        return "确认关闭电台吗？";
                    default:
                        return null;
                }
            }
            return "";
        }

        /**
         * Seven backgrounds indexed by tag position, chosen in bindRoomInfo.
         */
        private final int[] bgResIds = new int[]{
                R.mipmap.bg_build_room_1,
                R.mipmap.bg_build_room_2,
                R.mipmap.bg_build_room_3,
                R.mipmap.bg_build_room_4,
                R.mipmap.bg_build_room_5,
                R.mipmap.bg_build_room_6,
                R.mipmap.bg_build_room_7,
        };
    }
}
