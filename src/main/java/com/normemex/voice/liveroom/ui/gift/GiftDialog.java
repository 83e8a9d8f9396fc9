/*
 * Shows a full-screen, bottom-anchored gift panel for a live room. It holds a top pager of gift
 * categories, each page with a child pager of 8-gift grids, plus target selection (host, preset
 * target, or a multi-mic list with an all-mic switch), amount choice and send buttons.
 * showWithGifts stores the data, and onCreateDialog builds views, pages and LiveBus observers once
 * per instance. refreshUserInfo runs on every show to pick the target layout, reload gifts and
 * show balances. onGiftSelected records the gift and sets red-pack and banner flags that
 * checkAndSend reads to choose a send path on GiftDialogCallback, and send results come back
 * through LiveBus.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.dialog.MessageDialog.MessageDialogBuilder;
import com.normemex.voice.common.dialog.MessageDialog.MessageDialogListener;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FollowStateEntity;
import com.normemex.voice.common.utils.CountDownUtil;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.ToastUtils;
import com.normemex.voice.common.utils.router.PaymentNavigator;
import com.normemex.voice.common.utils.statistics.StatisticsTracker;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.common.LiveBusKeys;
import com.normemex.voice.liveroom.common.MoneyFormatter;
import com.normemex.voice.liveroom.data.model.GiftEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.SendGiftBackEntity;
import com.normemex.voice.liveroom.data.model.TruthRedPackArg;
import com.normemex.voice.liveroom.data.model.chat.StockGiftMsgEntity;
import com.normemex.voice.liveroom.ui.FirstChargeActivity;
import com.normemex.voice.liveroom.ui.LiveRoomManager;
import com.normemex.voice.liveroom.ui.OneChargeActivity;
import com.normemex.voice.liveroom.ui.dialog.redpack.TruthRedPackDialog;
import com.normemex.voice.liveroom.ui.game.LiveRoomH5ContainerActivity;
import com.normemex.voice.liveroom.widget.CircleGressBarDoubleHit;
import com.normemex.voice.liveroom.widget.CustomViewPager2;
import com.normemex.voice.liveroom.widget.MarqueeTextView;
import com.normemex.voice.liveroom.widget.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼物界面
 */
public class GiftDialog extends DialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, GiftAdapter.GiftSelectListener, GiftSelectionListener {

    /**
     * Used both as a key into giftsByCategory and as a position in childPagers and
     * liveGiftPagerAdapters. The two line up only when initGiftPages skips no category, which is
     * when the map has three or fewer entries.
     */
    public static int specialTabIndex = 2;
    /**
     * Holds the selected users, target fields and roomInfo, and performs every network action.
     * Most handlers dereference it without a null check, so the dialog needs the callback
     * constructor before it is shown.
     */
    private GiftDialogCallback listener;

    /**
     * Top-level pager with one page per built category; its position is mirrored in currentTab.
     */
    private CustomViewPager2 giftPager;

    private TextView hotTab, exclusiveTab, specialTab;

    private LinearLayout sendAmountLayout;
    private RelativeLayout singleLayout;

    private LinearLayout micLayout;
    private TextView anchorNameText;
    private ImageView anchorAvatar;

    private RelativeLayout chargeLayout;
    private TextView followButton;
    private TextView diamondText, goldBeanText, amountText;
    private RecyclerView onlineUserList;
    /**
     * Built lazily by showAmountPopup on first use and reused afterwards, so its amount list is
     * fixed at that first build.
     */
    private PopupWindow amountPopup;
    /**
     * Cached across shows: onCreateDialog builds views, pages and observers only while this is
     * null.
     */
    private Dialog dialog;

    /**
     * allSwitch routes sends through sendToAll; noRunwaySwitch maps to the noRunway value passed
     * to sendGift.
     */
    private Switch allSwitch, noRunwaySwitch;
    private TextView dataButton;
    private TextView micNumText;
    private View sendView, amountSelectRoot, titleLayout, clickMask;

    /**
     * Combo send button; setDoubleHitVisible swaps it with sendAmountLayout while the combo
     * progress runs.
     */
    private View doubleHitSendView;

    private CircleGressBarDoubleHit doubleHitProgress;
    private ConstraintLayout namingContainer;
    private TextView namingEventText, namingContentText;
    private ImageView giftDescImage;

    private View giftDescContainer;
    private MarqueeTextView giftDescText;

    /**
     * Shared by initGiftPages and the send-result observer, created lazily in each;
     * cancelCountDown nulls it so the next start builds a fresh one.
     */
    private CountDownUtil countDownTimer; // 花倒计时控制

    /**
     * Public no-arg constructor lets the framework recreate the fragment; the listener then stays
     * null.
     */
    public GiftDialog() {

    }

    public GiftDialog(GiftDialogCallback callback) {
        this.listener = callback;
    }

    /**
     * Keyed by category index; initGiftPages reads keys 0 to size-1, so a missing key in that
     * range yields a page with no tiles.
     */
    private HashMap<Integer, List<GiftEntity>> giftsByCategory = new HashMap<>();
    /**
     * Entry 0 is treated as the host or default target by setupSingleTarget and setupRoomTarget.
     */
    private List<OnlineMicEntity> onlineMics = new ArrayList<>();
    /**
     * One adapter per built page, in the same order as childPagers; each holds that page's
     * RecyclerView tiles of up to 8 gifts.
     */
    private List<LiveGiftPagerAdapter> liveGiftPagerAdapters;
    private SpeakingUserAdapter onlineUserAdapter;

    /**
     * Also decides sendType in onGiftSelected: 1 on the special tab, 2 elsewhere.
     */
    public int currentTab = 0;
    /**
     * preCategory and preIndex give the page position and tile index of the last selected gift,
     * used to clear its highlight on the next selection.
     */
    private int preCategory = 0;
    private int preIndex = 0;
    /**
     * Starts at 1; set from the amount popup or onSendAmountSelected, and forced back to 1 when
     * gid 2 is selected.
     */
    private int sendAmount = 1;
    private int sendType = 2; // 1 特殊礼物 2 普通礼物
    /**
     * Single recipient used when no manual list selection was made; sendGift refuses to send while
     * it is empty.
     */
    private String targetUid = "";
    /**
     * Mirrors allSwitch; while true, list taps are ignored and checkAndSend uses sendToAll.
     */
    private boolean allSwitchChecked = false;
    /**
     * True from onCreateDialog until onDismiss; updateOnlineMics ignores updates during that span.
     */
    private boolean isShowing = false;

    /**
     * Child pagers in built-page order, matching liveGiftPagerAdapters by index.
     */
    private List<ViewPager> childPagers; // 保存动态构建的所有礼物页

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Assigns the caller's map and list directly. Pages are built only when the dialog is first
     * created, so a later map reaches the screen only through onGiftListChanged or
     * refreshSpecialPage, while onlineMics is reread by refreshUserInfo on every show.
     */
    public void showWithGifts(FragmentManager manager, HashMap<Integer, List<GiftEntity>> giftMap, List<OnlineMicEntity> onlineUsers) {
        this.giftsByCategory = giftMap;
        onlineMics = onlineUsers;
        show(manager, "gift");
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Removes this fragment first so the add inside super.show does not hit an
            // already-added fragment; commitAllowingStateLoss tolerates a saved state. Any
            // exception is printed and the dialog is then not shown.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one page per category, each made of an indicator and a child pager of 4x2 grids, and
     * keeps the child pagers and adapters in build order. It then starts the countdown for the
     * first gift of key 0 when none are owned, and installs ParentAdapter on giftPager. It needs
     * bindViews to have set giftPager.
     */
    private void initGiftPages() {
        List<View> pages = new ArrayList<>();
        childPagers = new ArrayList<>();
        liveGiftPagerAdapters = new ArrayList<>();
        int giftsByCategoryForSize = giftsByCategory.size();

        for (int i = 0; i < giftsByCategory.size(); i++) {
            // With more than three categories, keys 1 and 2 get no page, so page positions stop
            // matching keys. For example, keys 0..4 build pages for keys 0, 3 and 4 at positions
            // 0, 1 and 2.
            if (giftsByCategory.size() > 3 && (i == 1 || i == 2)) {
                LogUtils.log("giftMap", "--continue--giftMap----" + giftsByCategory.size());
                continue;
            }
            LogUtils.log("giftMap", "----giftMap----" + giftsByCategory.size());
            List<RecyclerView> tiles = new ArrayList<>();
            View page = View.inflate(getContext(), R.layout.room_live_gift_pager, null);
            CirclePageIndicator indicator = page.findViewById(R.id.cpi);
            ViewPager child = page.findViewById(R.id.vp_child);
            // A null list gives total 0, so the page is added with an empty child pager.
            List<GiftEntity> list = giftsByCategory.get(i);
            int total = list == null ? 0 : list.size();
            // 每页 8 个礼物
            for (int j = 0; j * 8 < total; j++) {

                // Tile j takes gifts j*8 up to (j+1)*8-1, bounded by total. For example, 19 gifts
                // give three tiles of 8, 8 and 3.
                List<GiftEntity> displays = new ArrayList<>();
                View view = View.inflate(getContext(), R.layout.room_live_gift_recycler, null);
                RecyclerView recycler = view.findViewById(R.id.rv_gift);
                for (int k = j * 8; k < (j + 1) * 8; k++) {
                    if (k < total) {
                        displays.add(list.get(k));
                    }
                }
                // Four columns, so a full tile of 8 shows as two rows.
                recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
                // The page position (pages.size(), not the map key) and the tile index j are the
                // coordinates under which this tile is stored, the same ones onGiftSelected uses
                // through preCategory and preIndex.
                GiftAdapter adapter = new GiftAdapter(getContext(), displays, pages.size(), j);
                // Assumes the default animator is a SimpleItemAnimator; turning off change
                // animations avoids the cross-fade flash when a single gift cell is rebound.
                SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recycler.getItemAnimator();
                itemAnimator.setSupportsChangeAnimations(false);

                recycler.setAdapter(adapter);
                tiles.add(recycler);
                // Selection callbacks from every tile land in onGiftSelected on this dialog.
                adapter.setListener(this);
            }
            LiveGiftPagerAdapter adapter = new LiveGiftPagerAdapter(tiles);
            child.setAdapter(adapter);
            liveGiftPagerAdapters.add(adapter);
            // Bound after the child pager has its adapter, so the indicator can read the tile
            // count.
            indicator.setViewPager(child); // 设置指示器
            childPagers.add(child);
            pages.add(page);
        }

        // Key 0 is never skipped, so page 0 is key 0 and, with a non-empty list, has at least one
        // tile. The countdown starts with the first gift's remaining time only when getHave() is 0
        // or less.
        if (giftsByCategory.get(0) != null && !giftsByCategory.get(0).isEmpty() && giftsByCategory.get(0).get(0) != null) {
            if (giftsByCategory.get(0).get(0).getHave() <= 0) {
                GiftAdapter flowerGiftAdapter = (GiftAdapter) liveGiftPagerAdapters.get(0).getViews().get(0).getAdapter();
                if (countDownTimer == null) {
                    countDownTimer = new CountDownUtil();
                }
                // On each tick the first cell of that tile is refreshed through tickFirstGift; the
                // tick rate is set by CountDownUtil.
                countDownTimer.start(giftsByCategory.get(0).get(0).getRemaintime(), new CountDownUtil.CountDownCallback() {
                    @Override
                    public void action(long time) {
                        if (flowerGiftAdapter != null) {
                            flowerGiftAdapter.tickFirstGift();
                        }
                    }
                });
            }

        }
        // 设置主页
        ParentAdapter pager = new ParentAdapter(giftsByCategory, pages);
        // ParentAdapter receives the whole map along with the built pages, which may be fewer than
        // the map's entries.
        giftPager.setAdapter(pager);
        // Keeping up to 5 pages on each side alive stops the pager from destroying category pages
        // and their child pagers while the user switches tabs.
        giftPager.setOffscreenPageLimit(5);
    }

    /**
     * Rebuilds the special page's tiles from giftsByCategory at specialTabIndex, reusing that
     * page's LiveGiftPagerAdapter and child pager. Tiles are built with the same 8-per-tile split
     * as initGiftPages, and each GiftAdapter gets specialTabIndex as its category. A null list
     * leaves the page with no tiles.
     */
    public void refreshSpecialPage() {
        List<RecyclerView> tiles = new ArrayList<>();// 当前页面 所有tiles， 需要每次刷新
        ViewPager pager = childPagers.get(specialTabIndex); // 目标的 child pager
        List<GiftEntity> list = giftsByCategory.get(specialTabIndex);// 最新的礼物集合
        int total = list == null ? 0 : list.size();
        for (int j = 0; j * 8 < total; j++) {
            List<GiftEntity> displays = new ArrayList<>();
            View view = View.inflate(AppConfig.appContext, R.layout.room_live_gift_recycler, null);
            RecyclerView recycler = view.findViewById(R.id.rv_gift);
            for (int k = j * 8; k < (j + 1) * 8; k++) {
                if (k < total) {
                    displays.add(list.get(k));
                }
            }
            recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recycler.setHasFixedSize(true);
            GiftAdapter adapter = new GiftAdapter(getContext(), displays, specialTabIndex, j);
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recycler.getItemAnimator();
            itemAnimator.setSupportsChangeAnimations(false);

            recycler.setAdapter(adapter);
            tiles.add(recycler);
            adapter.setListener(this);
        }
        LiveGiftPagerAdapter adapter = liveGiftPagerAdapters.get(specialTabIndex);
        // Re-setting the same adapter makes the ViewPager discard its current tile views and
        // instantiate the new list from position 0.
        adapter.setViews(tiles);
        pager.setAdapter(adapter);
    }

    /**
     * The order inside the null check matters: bindViews fills the fields that initGiftPages and
     * the observers use. Everything after the block runs on every show, so targets, gift data and
     * balances are refreshed each time.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.showDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.room_live_gift_new, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            bindViews(view);
            initGiftPages();
            observeLiveBus();

            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.room_gift_anim);
            // Drawing the system bar backgrounds with a transparent status bar, layout-fullscreen
            // flags and MATCH_PARENT size lets the panel extend under the status bar, with the
            // content anchored at the bottom.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        this.isShowing = true;
        refreshUserInfo();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog, and sets the dim to zero so the room
        // stays undimmed behind the panel.
        Dialog dialog2 = getDialog();
        Window window2 = dialog2.getWindow();
        WindowManager.LayoutParams params2 = window2.getAttributes();
        params2.dimAmount = 0.0f;
        window2.setAttributes(params2);
    }

    private void observeLiveBus() {
        // Observers are tied to the lifecycle owner found from the context rather than to this
        // fragment, so they keep firing while the cached dialog is dismissed. With no owner,
        // nothing is registered.
        final LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(getContext());
        if (lifecycleOwner != null) {
            LiveBus.get().with(LiveBusKeys.GIFT_LIST_UPDATE, List.class).observe(lifecycleOwner, new Observer() {
                @Override
                public void onChanged(Object object) {
                    // Unchecked cast of the raw payload; the list is handed to the callback
                    // together with this dialog.
                    List<GiftEntity> gifts = (List<GiftEntity>) object;
                    if (listener != null) {
                        listener.onGiftListUpdated(gifts, GiftDialog.this);
                    }
                }
            });

            LiveBus.get().with(LiveBusKeys.FOLLOW_SUCCESS, Boolean.class).observe(lifecycleOwner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // Hides the follow button. HOST_FOLLOWED is posted only when the room host id
                    // equals the callback's targetUserId as a string, and FOLLOW_STATE_CHANGED is
                    // posted every time; this dialog's own observer below also receives it.
                    ToastUtils.show("关注成功!");
                    followButton.setVisibility(View.GONE);
                    if (LiveRoomManager.getInstance().getRoomInfo().getHostId().equals(listener.targetUserId + "")) {
                        LiveBus.get().post(LiveBusKeys.HOST_FOLLOWED, true);
                    }
                    LiveBus.get().post(LiveBusKeys.FOLLOW_STATE_CHANGED, true);
                }
            });
            LiveBus.get().with(LiveBusKeys.FOLLOW_STATE_CHANGED, Boolean.class).observe(lifecycleOwner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // true hides the follow button, false shows it again.
                    if (aBoolean) {
                        followButton.setVisibility(View.GONE);
                    } else {
                        followButton.setVisibility(View.VISIBLE);
                    }
                }
            });

            // 发送礼物
            LiveBus.get().with(LiveBusKeys.SEND_GIFT_RESULT, BaseResponse.class).observe(lifecycleOwner, new Observer<BaseResponse>() {
                @Override
                public void onChanged(BaseResponse response) {
                    // Codes 4202 and 4602 open a prompt that leads to charging; 200 handles a
                    // successful send; any other code shows the server message as a toast.
                    if (response.getCode() == 4202 || response.getCode() == 4602) {
                        StatisticsTracker.onEvent("E14");
                        new MessageDialogBuilder(getActivity())
                                .setTitle((CharSequence) null)
                                .setContent(getContext().getString(R.string.room_live_diamond_empty_go_charge))
                                .setCancelText(getContext().getString(R.string.common_cancel))
                                .setCancelable(true)
                                .setConfirmText(getContext().getString(R.string.room_live_charge))
                                .setListener(new MessageDialogListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // Suggested charge is price × sendAmount × max(1, selected
                                        // users). For example, price "50", amount 10 and 3 users
                                        // give 1500, and no selection gives 500. A non-numeric
                                        // price makes parseLong throw.
                                        GiftEntity gift = selectedGift;
                                        if (gift != null) {
                                            PaymentNavigator.openCharge(Long.parseLong(gift.getPrice()) * sendAmount * Math.max(1, listener.getSelectedUsers().size()));
                                        } else {
                                            PaymentNavigator.openCharge(0L);
                                        }
                                        StatisticsTracker.onEvent("E15");
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        // Cancel dismisses the prompt; confirm only opens the
                                        // charge page and logs the event.
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else if (response.getCode() == 200) {
                        SendGiftBackEntity sendGiftBackEntity = (SendGiftBackEntity) response.getData();
                        // After a successful gid 2 send, the returned entity goes into the first
                        // tile of page 0 and the countdown restarts from its remaining time,
                        // reusing the timer instance when one exists.
                        if (sendGiftBackEntity != null && sendGiftBackEntity.getGid() == 2) { // 鲜花
                            GiftAdapter sendAdapter = (GiftAdapter) liveGiftPagerAdapters.get(0).getViews().get(0).getAdapter();
                            if (sendAdapter != null) {
                                sendAdapter.addFlowerGift(sendGiftBackEntity);
                            }
                            if (countDownTimer == null) {
                                countDownTimer = new CountDownUtil();
                            }
                            countDownTimer.start(sendGiftBackEntity.getRemaintime(), new CountDownUtil.CountDownCallback() {
                                @Override
                                public void action(long time) {
                                    if (sendAdapter != null) {
                                        sendAdapter.tickFirstGift();
                                    }
                                }
                            });
                        }
                    } else
                        ToastUtils.show(response.getMessage());

                }
            });

            LiveBus.get().with(LiveBusKeys.FOLLOW_STATE, FollowStateEntity.class).observe(lifecycleOwner, new Observer<FollowStateEntity>() {
                @Override
                public void onChanged(FollowStateEntity entity) {
                    // isFollow 1 hides the follow button; any other value shows it.
                    if (entity.getIsFollow() == 1) {
                        followButton.setVisibility(View.GONE);
                    } else {
                        followButton.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

    }

    /**
     * Searches only the special page's tiles for a gift with the entity's gid and updates the
     * first match. A count of 0 removes the gift from the adapter's list and clears selectedGift,
     * even if another gift was selected, while other counts overwrite the stored number. With no
     * match nothing changes.
     */
    public void updateStockGift(StockGiftMsgEntity entity) {
        for (RecyclerView view : liveGiftPagerAdapters.get(specialTabIndex).getViews()) {

            GiftAdapter adapter = ((GiftAdapter) view.getAdapter());
            for (int i = 0; i < adapter.getGifts().size(); i++) {
                if (adapter.getGifts().get(i).getGid() == entity.getGid()) {
                    if (entity.getNums() == 0) {
                        // Removing inside an index loop is safe here because the method returns
                        // straight after.
                        adapter.getGifts().remove(i);
                        selectedGift = null;
                        adapter.resetSelection();
                    } else {
                        adapter.getGifts().get(i).setNum(entity.getNums());
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the callback's target and selection first, so that the allSwitch change below
        // finds no selection and targetUserId -1, and only refreshes the list.
        if (listener != null) {
            listener.targetUserId = -1;
            listener.clearSelected();
        }

        allSwitchChecked = false;
        // setChecked fires the switch listener only if the state actually changes.
        allSwitch.setChecked(false);
        isShowing = false;
        selectionChanged = false;
        // Clears the lock and target, so the next show's refreshUserInfo decides them afresh.
        isTargetLocked = false;
        targetUid = "";
    }

    /**
     * Looks up all views, routes clicks to onClick and installs the switch and pager listeners.
     * The all-switch listener needs onlineUserAdapter, which is created here before
     * setupOnlineUserList attaches it.
     */
    private void bindViews(View view) {
        giftPager = view.findViewById(R.id.vp_container);
        hotTab = view.findViewById(R.id.tv_hot);
        exclusiveTab = view.findViewById(R.id.tv_exclusive);
        specialTab = view.findViewById(R.id.tv_special);
        sendAmountLayout = view.findViewById(R.id.ll_send_amount);
        amountText = view.findViewById(R.id.tv_amount);
        singleLayout = view.findViewById(R.id.ll_single);
        onlineUserList = view.findViewById(R.id.rv_online_user);
        allSwitch = view.findViewById(R.id.sw_all);
        noRunwaySwitch = view.findViewById(R.id.sw_no_runway);
        micLayout = view.findViewById(R.id.ll_mic);
        anchorNameText = view.findViewById(R.id.tv_anchor);
        anchorAvatar = view.findViewById(R.id.iv_anchor);
        dataButton = view.findViewById(R.id.btn_data);
        followButton = view.findViewById(R.id.btn_follow);
        diamondText = view.findViewById(R.id.tv_diamand);
        goldBeanText = view.findViewById(R.id.tv_gold_bean);
        chargeLayout = view.findViewById(R.id.rl_charge);
        micNumText = view.findViewById(R.id.tv_mic_num);
        sendView = view.findViewById(R.id.tv_send);
        amountSelectRoot = view.findViewById(R.id.lv_amount_sel_root);
        titleLayout = view.findViewById(R.id.ll_title);
        doubleHitSendView = view.findViewById(R.id.fl_send_double_hit);

        namingContainer = view.findViewById(R.id.cl_naming);
        namingEventText = view.findViewById(R.id.naming_event);
        clickMask = view.findViewById(R.id.view_click);
        namingContentText = view.findViewById(R.id.tv_naming_content);
        // A marquee TextView scrolls only while selected.
        namingContentText.setSelected(true);

        giftDescContainer = view.findViewById(R.id.giftDescContainer);
        giftDescText = view.findViewById(R.id.giftDesc);
        giftDescImage = view.findViewById(R.id.giftDescImg);
        giftDescImage.setOnClickListener(this);
        // Setting even a null listener makes the container clickable, so taps on it are consumed
        // and do not reach the click mask below.
        giftDescContainer.setOnClickListener(null);

        hotTab.setOnClickListener(this);
        exclusiveTab.setOnClickListener(this);
        specialTab.setOnClickListener(this);
        dataButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        anchorAvatar.setOnClickListener(this);
        doubleHitSendView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        amountSelectRoot.setOnClickListener(this);
        clickMask.setOnClickListener(this);
        onlineUserAdapter = new SpeakingUserAdapter(getContext());
        // Checking marks every row in the list as selected and adds it to the callback's
        // selection. With a preset target, the single-target layout is swapped for the list.
        allSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                StatisticsTracker.onEvent("D19");
                allSwitchChecked = true;
                for (int i = 0; i < onlineUserAdapter.getData().size(); i++) {
                    OnlineMicEntity online = onlineUserAdapter.getData().get(i);
                    online.setSelect(true);
                    listener.addSelected(online);
                }
                if (listener.targetUserId != -1) {
                    singleLayout.setVisibility(View.GONE);
                    onlineUserList.setVisibility(View.VISIBLE);
                }
            } else {
                allSwitchChecked = false;
                // Unchecking clears the selection only when more than one user is selected, so a
                // single manual pick survives. targetUid is cleared unless a preset target locked
                // it.
                if (listener.getSelectedUsers().size() > 1) {
                    for (int i = 0; i < onlineUserAdapter.getData().size(); i++) {
                        OnlineMicEntity online = onlineUserAdapter.getData().get(i);
                        online.setSelect(false);
                    }
                    listener.clearSelected();
                    selectionChanged = false;
                    if (!isTargetLocked) {
                        targetUid = "";
                    }
                }
                if (listener.targetUserId != -1) {
                    singleLayout.setVisibility(View.VISIBLE);
                    onlineUserList.setVisibility(View.GONE);
                }
            }

            onlineUserAdapter.notifyDataSetChanged();
        });

        allSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows a toast for gid 2 or 3. Every path returns false, so the touch still
                // reaches the switch; blocking the toggle relies on setClickable(false) in
                // onGiftSelected.
                if (selectedGift != null) {
                    if (selectedGift.getGid() == 2) {
                        ToastUtils.show("鲜花礼物不能全麦赠送");
                        return false;
                    } else if (selectedGift.getGid() == 3) {
                        ToastUtils.show("真爱红包不能全麦赠送");
                        return false;
                    }
                }

                return false;
            }
        });

        noRunwaySwitch.setOnCheckedChangeListener((button, checked) -> {
            // Checked gives noRunway 0; unchecked gives 1, matching the field's default.
            if (checked) {
                noRunway = 0;
            } else {
                noRunway = 1;
            }
        });

        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entering the special tab from another tab asks for fresh gift data.
                // needsSpecialLoad is never set back to true, so this happens at most once per
                // dialog instance.
                if (position == specialTabIndex && currentTab != specialTabIndex) {
                    if (needsSpecialLoad) {
                        needsSpecialLoad = false;
                        listener.refreshGiftData(AppConfig.getToken());
                    }
                }

                // Also runs for setCurrentItem calls from onClick, so currentTab and the tab style
                // stay in step with swipes and taps alike.
                currentTab = position;
                giftPager.setCurrentItem(currentTab);
                updateTabStyle(currentTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updateTabStyle(currentTab);
        setupDoubleHit(view);
    }

    /**
     * Room type 2, or a missing callback or roomInfo, gives the single-target layout; room type 1
     * gives the mic list; any other type changes neither. Gift data is then reloaded. Balances are
     * shown only when user info exists, and a non-numeric money string makes parseLong throw.
     */
    private void refreshUserInfo() {
        if (listener == null || listener.roomInfo == null) {
            setupSingleTarget();
        } else if (listener.roomInfo.getRoom_type() == 2) {
            setupSingleTarget();
        } else if (listener.roomInfo.getRoom_type() == 1) {
            setupOnlineUserList();
        }
        if (listener != null) {
            listener.refreshGiftData(AppConfig.getToken());
        }
        if (AppConfig.getUserInfo() == null) {
            return;
        } else {
            diamondText.setText(MoneyFormatter.format(Long.parseLong(AppConfig.getUserInfo().getMoney())));
            goldBeanText.setText(MoneyFormatter.format(Long.parseLong(AppConfig.getUserInfo().getTokencoin())));
        }

    }

    /**
     * Consumed by the special-tab handler in onPageSelected.
     */
    private boolean needsSpecialLoad = true;
    /**
     * Set when the room opened with a preset target; it stops the all-switch from clearing
     * targetUid when turned off.
     */
    private boolean isTargetLocked = false;

    /**
     * With a preset target, shows the single-target layout and marks it locked; otherwise shows
     * the list and mic bar. The list adapter is bound in both cases, so allSwitch can reveal a
     * ready list.
     */
    private void setupOnlineUserList() {
        if (listener.targetUserId != -1) {
            isTargetLocked = true;
            setupRoomTarget();
        } else {
            singleLayout.setVisibility(View.GONE);
            onlineUserList.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        onlineUserList.setLayoutManager(linearLayoutManager);
        onlineUserList.setHasFixedSize(true);
        onlineUserList.setAdapter(onlineUserAdapter);
        onlineUserAdapter.setNewData(onlineMics);
        onlineUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OnlineMicEntity item = onlineUserAdapter.getItem(position);
                // Taps are ignored while all-mic is on, and positions outside the data are
                // dropped.
                if (allSwitchChecked) {
                    return;
                } else if (position >= onlineUserAdapter.getData().size()) {
                    return;
                }
                // While a red pack is selected, a user with stealth 1 cannot be picked.
                if (item.getStealth() == 1 && isSpecialRedPack) {
                    ToastUtils.show("不能给神秘人发送红包");
                    return;
                }
                // From here on sendGift uses the callback's selection instead of targetUid.
                selectionChanged = true;
                // Tapping toggles membership in the callback's selection and the row's select flag
                // together.
                if (listener.isSelected(item)) {
                    listener.removeSelected(item);
                    onlineUserAdapter.getData().get(position).setSelect(false);
                } else {
                    listener.addSelected(item);
                    onlineUserAdapter.getData().get(position).setSelect(true);
                }
                onlineUserAdapter.notifyDataSetChanged(); // 选人即刷新
            }
        });
    }

    /**
     * Uses the first online mic as the target. When that is the current user, the follow button is
     * hidden and no target info is loaded. The mic label shows the host mark. An empty list leaves
     * every view and targetUid unchanged.
     */
    private void setupSingleTarget() {
        if (onlineMics.size() > 0) {
            OnlineMicEntity targetEntity = onlineMics.get(0);
            this.targetUid = targetEntity.getUid();
            if (!targetEntity.getUid().equals(AppConfig.getUserInfo().getUid())) {
                listener.loadTargetInfo(targetUid);
            } else {
                followButton.setVisibility(View.GONE);
            }
            singleLayout.setVisibility(View.VISIBLE);
            onlineUserList.setVisibility(View.GONE);
            micLayout.setVisibility(View.GONE);
            micNumText.setText("主");
            anchorNameText.setText(targetEntity.getNickname());
            ImageLoader.getInstance().loadAvatar(getContext(), targetEntity.getHeadimage(), anchorAvatar);
            // Follow state from roomInfo overrides whatever loadTargetInfo will show.
            if (listener.roomInfo.isIs_follow()) {
                followButton.setVisibility(View.GONE);
            }
        }
    }

    private void setupRoomTarget() {
        // The target comes from the callback's preset fields; its info is loaded even when it is
        // not on a mic.
        this.targetUid = listener.targetUserId + "";
        listener.loadTargetInfo(targetUid);
        singleLayout.setVisibility(View.VISIBLE);
        onlineUserList.setVisibility(View.GONE);
        micLayout.setVisibility(View.GONE);

        // With no mic list, only the preset name and avatar are shown.
        if (CollectionUtils.isEmpty(onlineMics)) {
            anchorNameText.setText(listener.targetNickname);
            ImageLoader.getInstance().loadAvatar(getContext(), listener.targetHeadImage, anchorAvatar);
        } else {
            // The first mic is preselected only when it is the preset target.
            if (TextUtils.equals(onlineMics.get(0).getUid(), targetUid)) {
                listener.addSelected(onlineMics.get(0));
            }
            // "0" shows the host mark, "-1" hides the label, and any other value is shown as is.
            if (listener.targetMicNum.equals("0")) {
                micNumText.setText("主");
            } else if (listener.targetMicNum.equals("-1")) {
                micNumText.setVisibility(View.GONE);
            } else {
                micNumText.setText(listener.targetMicNum);
            }

            // Room type 1 shows the mic bar, unless singleTargetOnly hides it again.
            if (listener.roomInfo.getRoom_type() == 1) {  // 多麦
                micLayout.setVisibility(View.VISIBLE);
            }

            if (listener.singleTargetOnly) {
                micLayout.setVisibility(View.GONE);
            }

            // A stealth target shows a fixed name and the mystery avatar instead of its own.
            if (listener.targetStealth == 1) {
                anchorNameText.setText("神秘人");
                ImageLoader.getInstance().loadAvatarRes(getContext(), R.mipmap.icon_head_image_shenmiren, anchorAvatar);
            } else {
                anchorNameText.setText(listener.targetNickname);
                ImageLoader.getInstance().loadAvatar(getContext(), listener.targetHeadImage, anchorAvatar);
            }
            if (listener.roomInfo.isIs_follow()) {
                followButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab tap is ignored when it is already current or no pages exist. Otherwise it moves
        // the top pager and resets that page's child pager to its first tile. childPagers must
        // hold an entry at the tab's position.
        if (view.getId() == R.id.tv_hot) {
            if (currentTab == 0) {
                return;
            } else if (childPagers == null || childPagers.size() == 0) {
                return;
            }

            currentTab = 0;
            giftPager.setCurrentItem(0);
            childPagers.get(currentTab).setCurrentItem(0);
            updateTabStyle(currentTab);
        } else if (view.getId() == R.id.tv_exclusive) {
            if (currentTab == 1) {
                return;
            } else if (childPagers == null || childPagers.size() == 0) {
                return;
            }

            currentTab = 1;
            giftPager.setCurrentItem(1);
            childPagers.get(currentTab).setCurrentItem(0);
            updateTabStyle(currentTab);
        } else if (view.getId() == R.id.tv_special) {
            if (currentTab == 2) {
                return;
            } else if (childPagers == null || childPagers.size() == 0) {
                return;
            }

            currentTab = 2;
            giftPager.setCurrentItem(2);
            childPagers.get(currentTab).setCurrentItem(0);
            updateTabStyle(currentTab);
        } else if (view.getId() == R.id.lv_amount_sel_root) {
            // The amount popup does not open for gid 2, whose amount is fixed at 1.
            if (selectedGift == null || selectedGift.getGid() != 2) { // 鲜花不能选择数量
                showAmountPopup();
            }
        } else if (view.getId() == R.id.tv_send) {
            // A combo button appears only after a successful send of a gift whose streamer_num is
            // "1".
            boolean sendSuccess = checkAndSend();
            if (selectedGift != null && selectedGift.getStreamer_num() != null && TextUtils.equals(selectedGift.getStreamer_num(), "1")) {
                if (sendSuccess) {
                    setDoubleHitVisible(true);
                }
            }
        } else if (view.getId() == R.id.btn_follow) {
            listener.follow();
        } else if (view.getId() == R.id.btn_data) {
            StatisticsTracker.onEvent("D28");
            // A stealth target gets the mystery card and everyone else the user card for
            // targetUid; the panel then closes.
            if (listener.targetStealth == 1) {
                LiveBus.get().post(LiveBusKeys.SHOW_MYSTERY_CARD, true);
            } else {
                LiveBus.get().post(LiveBusKeys.SHOW_USER_CARD, targetUid);
            }
            dismiss();
        } else if (view.getId() == R.id.rl_charge) {
            StatisticsTracker.onEvent("D20");

            PaymentNavigator.openCharge(0L);
        } else if (view.getId() == R.id.iv_anchor) {
            if (listener.targetStealth == 1) {
                LiveBus.get().post(LiveBusKeys.SHOW_MYSTERY_CARD, true);
            } else {
                LiveBus.get().post(LiveBusKeys.SHOW_USER_CARD, targetUid);
            }
            dismiss();
        } else if (view.getId() == R.id.fl_send_double_hit) {

            // The local shadows the sendAmount field, which stays untouched; each successful combo
            // send restarts the progress ring at 100.
            boolean sendAmount = checkAndSend();
            if (sendAmount) {
                doubleHitProgress.startProgress(100f);
            }

        } else if (view.getId() == R.id.view_click) {
            // Dismissing the Dialog directly still reaches this fragment's onDismiss, because
            // DialogFragment listens for its dialog's dismissal.
            dialog.dismiss();
        } else if (view.getId() == R.id.giftDescImg) {

            // Banner tap: nothing happens without a selection, the one-charge banner wins over
            // first-charge, and otherwise the selected gift's tab chooses the destination.
            // Unlisted tabs do nothing.
            if (selectedGift == null) return;

            if (isOneChargeBanner) {
                OneChargeActivity.open(getContext());
                return;
            }
            if (isFirstChargeBanner) {
                FirstChargeActivity.open(getContext());
                return;
            }

            switch (selectedGift.getTab()) {
                case "10":
                    PaymentNavigator.openTab(3);
                    break;
                case "13":
                    // Shows the red-pack dialog's inner dialog when it has one, otherwise the
                    // dialog itself.
                    TruthRedPackDialog dialog = new TruthRedPackDialog(getActivity(), isTruthRedPack);
                    if (dialog.getDialog() != null) {
                        dialog.getDialog().show();
                    } else {
                        dialog.show();
                    }

                    break;
                case "4":
                    Bundle bundle = new Bundle();
                    // The user token is appended as a query parameter.
                    String url = "https://h5.app.example/activity/activity_weekxing/index?token=" + AppConfig.getToken();
                    bundle.putString("url", url);
                    PaymentNavigator.openWeb(bundle);
                    break;
                case "9":
                    PaymentNavigator.openTab(0);
                    break;
                case "11":
                    PaymentNavigator.openTab(7);
                    break;
                case "15":

                    // Display type "1" opens the in-app H5 container with the room id and a
                    // slide-up animation; "2" opens a web page. Both need a non-empty diy_url, and
                    // the token is appended after a '?'.
                    if (selectedGift.getDiy_display_type().equals("1") && !selectedGift.getDiy_url().isEmpty()) {
                        Intent intent = new Intent(getActivity(), LiveRoomH5ContainerActivity.class);
                        intent.putExtra("show_type", 1);
                        intent.putExtra("url", selectedGift.getDiy_url() + "?token=" + AppConfig.getToken());
                        intent.putExtra("roomId", listener.roomInfo.getRid());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
                    } else if (selectedGift.getDiy_display_type().equals("2") && !selectedGift.getDiy_url().isEmpty()) {
                        Bundle b = new Bundle();
                        String diyUrl = selectedGift.getDiy_url() + "?token=" + AppConfig.getToken();
                        b.putString("url", diyUrl);
                        PaymentNavigator.openWeb(b);
                    }

                    break;

            }
        }
    }

    /**
     * Only called while allSwitchChecked is true, so the trailing flag passed to sendRedPack is 1.
     * Selected uids are joined with commas: users 11, 12 and 13 give "11,12,13", and none give "".
     * It returns true once the request is handed off.
     */
    private boolean sendToAll() {
        StringBuffer stringBuffer = new StringBuffer();
        for (OnlineMicEntity entity : listener.getSelectedUsers()) {
            stringBuffer.append(entity.getUid());
            stringBuffer.append(",");
        }
        if (stringBuffer.length() > 0) {
            // Drops the trailing comma left by the loop.
            stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "");
        }
        if (isWelfareRedPack) {
            // The welfare red pack takes sendAmount as its count and the parsed gift price, which
            // must be an integer string; any other gift is sent with the multi-target flag true
            // and a final argument of 1.
            listener.sendRedPack(stringBuffer.toString(), listener.roomInfo.getRid(), sendAmount, 1, Integer.parseInt(selectedGift.getPrice()), allSwitchChecked ? 1 : 0);
        } else {
            listener.sendGift(true, listener.roomInfo.getRid(), stringBuffer.toString(), selectedGift.getGid(), sendAmount, sendType, 1, noRunway, 1);
        }
        return true;
    }

    /**
     * True after any manual tap in the mic list; cleared on dismiss or when unchecking all-mic
     * clears a multi-selection.
     */
    private boolean selectionChanged;
    /**
     * Mirrors noRunwaySwitch, 1 while unchecked.
     */
    private int noRunway = 1;

    /**
     * With a manual selection, 0 users are refused, 1 user is sent to directly, and several users
     * go through the multi-target senders. Without one, targetUid is used and must be non-empty.
     * True means a request was handed off, not that it succeeded; results arrive via
     * SEND_GIFT_RESULT.
     */
    private boolean sendGift() {

        if (selectionChanged) { // 手动选择了麦上人中的某一位或者几个
            if (listener.getSelectedUsers().size() == 0) {
                ToastUtils.show("请选择要送礼的人");
                return false;
            } else if (listener.getSelectedUsers().size() == 1) { // 多麦送礼,只选择一个人
                // Overwrites targetUid, so later sends and the data button use this user.
                targetUid = listener.getSelectedUsers().get(0).getUid();
                LogUtils.log("AAAAAAAAA", "send gift : time =" + System.currentTimeMillis());
                if (isSpecialRedPack) {
                    if (isTruthRedPack) { // 真爱红包
                        TruthRedPackArg arg = new TruthRedPackArg();
                        arg.setDstuid(targetUid);
                        arg.setRid(listener.roomInfo.getRid());
                        // The true-love red pack is not sent here; the event carries the target
                        // and room for whoever handles it.
                        LiveBus.get().post(LiveBusKeys.SEND_TRUTH_RED_PACK, arg);

                    } else if (isWelfareRedPack) {
                        listener.sendRedPack(targetUid, listener.roomInfo.getRid(), sendAmount, 1, Integer.parseInt(selectedGift.getPrice()), allSwitchChecked ? 1 : 0);
                    }
                } else {
                    // Single-target gift: multi flag false and final argument 0, where sendToAll
                    // passes 1.
                    listener.sendGift(false, listener.roomInfo.getRid(), targetUid, selectedGift.getGid(), sendAmount, sendType, 1, noRunway, 0);
                }

            } else {
                // With several users selected, a true-love red pack is refused, since it takes one
                // recipient.
                if (isSpecialRedPack) { // 如果是真爱红包，发给多个人弹出提示
                    if (isTruthRedPack) {
                        ToastUtils.show("每个真爱红包只能送给一个人噢");
                        return false;
                    } else if (isWelfareRedPack) {
                        sendRedPackToSelected();
                    }
                } else { // 正常送礼
                    sendToSelected();
                }

            }
        } else {
            // Falls back to the host or preset target set by setupSingleTarget or setupRoomTarget.
            if (TextUtils.isEmpty(targetUid)) {
                ToastUtils.show("请选择要送礼的人");
                return false;
            } else {
                if (isSpecialRedPack) {
                    if (isTruthRedPack) {
                        TruthRedPackArg arg = new TruthRedPackArg();
                        arg.setDstuid(targetUid);
                        arg.setRid(listener.roomInfo.getRid());
                        LiveBus.get().post(LiveBusKeys.SEND_TRUTH_RED_PACK, arg);
                    } else if (isWelfareRedPack) {
                        listener.sendRedPack(targetUid, listener.roomInfo.getRid(), sendAmount, 1, Integer.parseInt(selectedGift.getPrice()), allSwitchChecked ? 1 : 0);
                    }
                } else { // 正常送礼
                    listener.sendGift(false, listener.roomInfo.getRid(), targetUid, selectedGift.getGid(), sendAmount, sendType, 1, noRunway, 0);
                }
            }
        }
        return true;
    }

    /**
     * Joins the selected uids with commas and sends one multi-target gift with a final argument of
     * 0.
     */
    private void sendToSelected() {
        StringBuffer uids = new StringBuffer();
        for (OnlineMicEntity online : listener.getSelectedUsers()) {
            uids.append(online.getUid());
            uids.append(",");
        }
        if (uids.length() > 0) {
            uids.replace(uids.length() - 1, uids.length(), "");
        }
        listener.sendGift(true, listener.roomInfo.getRid(), uids.toString(), selectedGift.getGid(), sendAmount, sendType, 1, noRunway, 0);
    }

    /**
     * Same join as sendToAll, but the trailing flag follows allSwitchChecked, which is false on
     * this path.
     */
    private void sendRedPackToSelected() {
        StringBuffer stringBuffer = new StringBuffer();
        for (OnlineMicEntity entity : listener.getSelectedUsers()) {
            stringBuffer.append(entity.getUid());
            stringBuffer.append(",");
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "");
        }
        listener.sendRedPack(stringBuffer.toString(), listener.roomInfo.getRid(), sendAmount, 1, Integer.parseInt(selectedGift.getPrice()), allSwitchChecked ? 1 : 0);
    }

    /**
     * Built once: amounts come from the callback's list, and row child clicks go to
     * onItemChildClick. The ColorDrawable background plus outside-touchable and focusable lets
     * taps outside close the popup. It is placed 34dp from the right and 57dp from the bottom of
     * the anchor's window.
     */
    private void showAmountPopup() {
        if (amountPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.room_live_gift_select_amount, null, false);
            RecyclerView recyclerView = view.findViewById(R.id.rv_amount);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            AmountAdapter adapter = new AmountAdapter();
            recyclerView.setAdapter(adapter);
            adapter.addData(listener.getAmountList());
            adapter.setOnItemChildClickListener(this);
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                    .Builder(getContext()).color(getResources().getColor(R.color.room_color_222222)).build());
            amountPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            amountPopup.setClippingEnabled(true);
            amountPopup.setBackgroundDrawable(new ColorDrawable());
            amountPopup.setOutsideTouchable(true);
            amountPopup.setFocusable(true);
        }
        amountPopup.showAtLocation(sendAmountLayout, Gravity.BOTTOM | Gravity.RIGHT, DensityUtils.DimenConverter.dp2px(getContext(), 34.0F), DensityUtils.DimenConverter.dp2px(getContext(), 57.0F));
    }

    /**
     * Logs a tab event on every call, including the initial one from bindViews. Positions 0 to 2
     * get their own title background, and others keep the current one; only the current tab's text
     * is bold.
     */
    private void updateTabStyle(int currentTab) {

        StatisticsTracker.onEvent("D21");
        switch (currentTab) {
            case 0:
                titleLayout.setBackgroundResource(R.mipmap.gift_dialog_title_hot_sel_bg);
                break;
            case 1:
                titleLayout.setBackgroundResource(R.mipmap.gift_dialog_title_exclusive_sel_bg);
                break;
            case 2:
                titleLayout.setBackgroundResource(R.mipmap.gift_dialog_title_badage_sel_bg);
                break;
        }
        hotTab.getPaint().setFakeBoldText(currentTab == 0);
        exclusiveTab.getPaint().setFakeBoldText(currentTab == 1);
        specialTab.getPaint().setFakeBoldText(currentTab == 2);
    }

    @Override
    public void onGiftListChanged(List<GiftEntity> giftEntities) {
        // Replaces the special category's list and rebuilds that page's tiles.
        giftsByCategory.put(specialTabIndex, giftEntities);
        refreshSpecialPage();
    }

    @Override
    public void onSendAmountSelected(int amount) {
        // Entry point for a custom amount, for which the label shows the number as typed.
        sendAmount = amount;
        amountText.setText(String.valueOf(amount));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Row 0 is the custom-amount entry: the panel closes and the callback opens custom input.
        // Other rows parse their label, so "66" sets sendAmount to 66. The popup is closed either
        // way.
        if (position == 0) {
            dismissAndNotify();
        } else {
            amountText.setText(listener.getAmountList().get(position));
            sendAmount = Integer.parseInt(listener.getAmountList().get(position));
        }

        amountPopup.dismiss();
    }

    private void dismissAndNotify() {
        // Dismissing runs onDismiss, which clears the target and selection before the
        // custom-amount flow starts.
        this.dismiss();
        listener.openCustomAmount(this);
    }

    /**
     * Recomputed on each gift selection from its tab and gid; read by the send paths and the
     * banner click handler.
     */
    private boolean isSpecialRedPack, isTruthRedPack, isWelfareRedPack, isOneChargeBanner, isFirstChargeBanner;

    @Override
    public void onGiftSelected(int tab, GiftEntity giftEntity, int category, int index) {
        // Decided by the tab showing at selection time, not by where the gift came from.
        sendType = (currentTab == specialTabIndex ? 1 : 2);

        // Any running combo is stopped so it cannot resend a different gift.
        setDoubleHitVisible(false);


        // 清除所有选择状态
        if (category == preCategory) {
            // Picking the same tile again leaves its highlight alone. On the same page, another
            // tile is cleared only if it still exists, and a missing tile shows an error toast.
            if (index != preIndex) { // 前后选择的礼物不一致
                if (liveGiftPagerAdapters.size() > preCategory) {//数据异常保护
                    List<RecyclerView> s = liveGiftPagerAdapters.get(preCategory).getViews();
                    if (s.size() > preIndex) {
                        ((GiftAdapter) s.get(preIndex).getAdapter()).clearSelection();
                    } else {
                        ToastUtils.show("数据异常！");
                    }


                }
            }
        } else {
            // Switching pages clears the previous page's tile; that tile index is not
            // range-checked here.
            if (liveGiftPagerAdapters.size() > preCategory) {
                ((GiftAdapter) liveGiftPagerAdapters.get(preCategory).getViews().get(preIndex).getAdapter()).clearSelection();
            } else {
                LogUtils.logMessage("error____liveGiftPagerAdapters_preCategory");
            }


        }

        // Records the new coordinates before any early return below, so the next selection clears
        // this tile.
        preCategory = category;
        preIndex = index;
        selectedGift = giftEntity;

        // 鲜花只能发送给主播
        if (giftEntity.getGid() == 2) {
            // gid 2 is limited to amount 1 and cannot be sent to all, so all-mic is turned off and
            // its switch made unclickable.
            sendAmount = 1;
            amountText.setText("1");
            if (allSwitchChecked) {
                allSwitchChecked = false;
                allSwitch.setChecked(false);
            }
            onlineUserAdapter.notifyDataSetChanged();
            allSwitch.setClickable(false);
        } else {
            allSwitch.setClickable(true);
        }

        // Every flag and banner is reset first, so nothing carries over from the previous gift; an
        // empty tab stops right after this reset.
        isSpecialRedPack = false; // 普通礼物
        isTruthRedPack = false; // 真爱红包
        isWelfareRedPack = false;
        isOneChargeBanner = false;
        isFirstChargeBanner = false;
        noRunwaySwitch.setClickable(true);
        namingContainer.setVisibility(View.GONE);
        giftDescImage.setVisibility(View.GONE);
        giftDescContainer.setVisibility(View.GONE);

        if (TextUtils.isEmpty(giftEntity.getTab())) {
            return;
        }
        switch (giftEntity.getTab()) {
            case "4":
                // Tab "4" shows its banner, whose tap opens the web activity in onClick.
                giftDescImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImageRes(getContext(), R.mipmap.gift_zhouxing_banner, giftDescImage);
                break;
            case "8":
                // Tab "8" shows the gift description in the marquee, only when one exists.
                giftDescImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(giftEntity.getDesc())) {
                    giftDescContainer.setVisibility(View.VISIBLE);
                    giftDescText.setText(giftEntity.getDesc());
                }
                break;
            case "12":// 取名礼物
                giftDescImage.setVisibility(View.GONE);
                // The naming panel needs both nicknames; the format string takes the anchor
                // nickname first, then the user nickname.
                if (TextUtils.isEmpty(selectedGift.getNaming_anchor_nickname()) || TextUtils.isEmpty(selectedGift.getNaming_user_nickname())) {
                    namingContainer.setVisibility(View.GONE);
                } else {
                    namingContainer.setVisibility(View.VISIBLE);
                    namingEventText.setText(selectedGift.getNaming_event());
                    namingContentText.setText(getResources().getString(R.string.live_room_naming, selectedGift.getNaming_anchor_nickname(), selectedGift.getNaming_user_nickname()));
                }
                break;
            case "13":
                // Red packs force noRunway back to 1 by unchecking its switch, then lock the
                // switch.
                isSpecialRedPack = true;
                noRunwaySwitch.setChecked(false);
                noRunwaySwitch.setClickable(false);
                if (selectedGift.getGid() == 3) { // 真爱红包
                    StatisticsTracker.onEvent("D60");
                    // A stealth user in the selection cancels the pick: the flags stay false, the
                    // gift is unselected and selectedGift becomes null.
                    if (listener.hasStealthSelected()) { // 当前选择的是神秘人 不能发送红包
                        isSpecialRedPack = false;
                        giftEntity.setSelected(false);
                        selectedGift = null;
                        ToastUtils.show("不能给神秘人发送红包");
                        return;
                    }
                    isTruthRedPack = true;
                    isWelfareRedPack = false;
                    // 全麦发送不能显示，把状态置回 false
                    if (allSwitchChecked) {
                        // A true-love red pack cannot go to all mics, so all-mic is turned off and
                        // locked.
                        allSwitchChecked = false;
                        allSwitch.setChecked(false);
                    }

                    ImageLoader.getInstance().loadImageRes(getContext(), R.mipmap.gift_truth_banner, giftDescImage);
                    giftDescImage.setVisibility(View.VISIBLE);
                    onlineUserAdapter.notifyDataSetChanged();
                    allSwitch.setClickable(false);
                } else {
                    // Any other red pack is the welfare kind, which may go to all mics through
                    // sendToAll.
                    StatisticsTracker.onEvent("D59");
                    giftDescImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImageRes(getContext(), R.mipmap.gift_welfare_banner, giftDescImage);
                    isTruthRedPack = false;
                    isWelfareRedPack = true;
                    allSwitch.setClickable(true);
                }
                break;

            case "15":
                String images = selectedGift.getBanner_icon();
                // The banner is loaded from the gift's own icon URL with a center crop, only when
                // one is set.
                if (!(images.isEmpty())) {
                    giftDescImage.setVisibility(View.VISIBLE);
                    ((RequestBuilder) Glide.with(getActivity()).load(selectedGift.getBanner_icon()).centerCrop()).into(giftDescImage);
                }

                break;
            case "9":
            // Tabs 9, 10 and 11 share one banner image; onClick sends each to a different page.
            case "10":
            case "11":
                giftDescImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImageRes(getContext(), R.mipmap.gift_noble_banner, giftDescImage);
                break;

            default:
                // Without a description, a banner is shown in this order: the one-yuan pack if not
                // bought, else first charge if not done, else nothing. The flags tell onClick
                // which activity to open.
                if (!TextUtils.isEmpty(giftEntity.getDesc())) {
                    giftDescContainer.setVisibility(View.VISIBLE);
                    giftDescText.setText(giftEntity.getDesc());
                } else {
                    // 一元礼包没买就展示一元礼包，一元礼包买了展示首充，首充买了就不展示
                    if (AppConfig.getUserInfo() != null) {
                        if (AppConfig.getUserInfo().getIs_one_bag() == 0) { //一元礼包没买
                            isOneChargeBanner = true;
                            giftDescImage.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().loadImageRes(getContext(), R.mipmap.gift_yiyuan_banner, giftDescImage);
                        } else if (AppConfig.getUserInfo().getIs_charge() == 0) { //首充没买
                            giftDescImage.setVisibility(View.VISIBLE);
                            isOneChargeBanner = false;
                            isFirstChargeBanner = true;
                            ImageLoader.getInstance().loadImageRes(getContext(), R.mipmap.gift_fisrt_banner, giftDescImage);
                        }
                    }
                }
                break;
        }
    }

    /**
     * null means no gift is selected; cleared by stock removal and by the stealth check for red
     * packs.
     */
    public GiftEntity selectedGift;

    public void updateBalances(String money, String tokenCoin) {
        // Values must be numeric strings, and the views must be bound, so this is for use after
        // onCreateDialog.
        diamondText.setText(MoneyFormatter.format(Long.parseLong(money)));
        goldBeanText.setText(MoneyFormatter.format(Long.parseLong(tokenCoin)));
    }

    public void updateOnlineMics(List<OnlineMicEntity> onlineMicEntities) {
        // Ignored while showing, so the list cannot change under the user's selection. When
        // hidden, it replaces the list, and an empty list clears targetUid.
        if (isShowing) return;
        this.onlineMics = onlineMicEntities;
        if (onlineMics.size() == 0) {
            this.targetUid = "";
        }
        if (onlineUserAdapter != null)
            onlineUserAdapter.setNewData(onlineMicEntities);
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            // Nulled after cancel so the next countdown start creates a new instance.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setupDoubleHit(View view) {
        doubleHitProgress = view.findViewById(R.id.pb_double_hit_less_progress);
        // When the combo ring runs out, the combo button is hidden and the amount selector
        // returns.
        doubleHitProgress.setProgressCallBack(new CircleGressBarDoubleHit.ProgressCallback() {

            @Override
            public void onFinish() {
                setDoubleHitVisible(false);
            }
        });
    }

    private void setDoubleHitVisible(boolean visible) {
        if (visible) {
            doubleHitSendView.setVisibility(View.VISIBLE);
            // Showing restarts the ring at 100 and hides the amount selector; hiding stops the
            // ring and restores it.
            doubleHitProgress.startProgress(100f);
            sendAmountLayout.setVisibility(View.GONE);
        } else {

            doubleHitProgress.stopProgress();
            doubleHitSendView.setVisibility(View.GONE);
            sendAmountLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean checkAndSend() {

        // The locked-room check runs before the null check, so it uses the red-pack flag left by
        // the last selection.
        if (isSpecialRedPack && listener.roomLocked) {
            ToastUtils.show("房间上锁状态不能发红包哦~");
            return false;
        }
        if (selectedGift == null) {
            ToastUtils.show("请选择礼物");
            return false;
        }

        if (selectedGift.getGid() == 2) { // 鲜花
            // For gid 2, the first row of the mic list must be selected and be the only selection.
            // For example, that row plus one other is refused, while that row alone passes. With
            // an empty list the check is skipped.
            OnlineMicEntity onlineMic = onlineUserAdapter.getItem(0);
            if (onlineMic != null) {
                if (!listener.isSelected(onlineMic) || listener.getSelectedUsers().size() > 1) {
                    ToastUtils.show("鲜花只能送给主持人哦");
                    return false;
                }
            }
        }

        // Returns whether a request was handed off, which onClick uses to start or restart the
        // combo.
        return allSwitchChecked ? sendToAll() : sendGift();
    }


}
