/*
 * Shows the room backgrounds in a three-column grid and lets the user pick one. On start, the view
 * model is asked for backgrounds. Results arrive on the LiveBus ROOM_BG_LIST channel and are
 * appended to the adapter. Tapping a tile moves a single selected flag, and mTempPosition records
 * which entry holds it. The choice is reported when the screen finishes.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.widget.titlebar.TitleBar;
import com.normemex.voice.common.widget.titlebar.OnTitleBarClickListener;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.bus.LiveEventKeys;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;

/**
 * 房间背景 界面
 */
public class RoomLiveBackgroundActivity extends
        AbsLifecycleActivity<RoomBacngroundViewModel> {

    private TitleBar mTitleBar;
    private RecyclerView mRvList;
    private RoomLiveBackgroundAdapter mAdapter;
    /**
     * Holds the adapter index of the selected background, or -1 before any tap. Once set, exactly
     * one entry has its select flag on.
     */
    private int mTempPosition = -1;

    /**
     * Builds an explicit intent with no extras.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, RoomLiveBackgroundActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_recycler_list_yes_titlebar;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mRvList = findViewById(R.id.rv_list);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("所有背景");
        com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(mTitleBar);
        mTitleBar.getLeftView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleBar.setOnTitleBarClickListener(new OnTitleBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        //初始化列表
        mAdapter = new RoomLiveBackgroundAdapter(this);
        // Three columns, which matches the modulo-3 padding rule in RoomLiveBgItemDecoration.
        GridLayoutManager manager = new GridLayoutManager(this, 3);

        RoomLiveBgItemDecoration decoration = new RoomLiveBgItemDecoration(mAdapter);
        mRvList.addItemDecoration(decoration);
        mRvList.setLayoutManager(manager);
        // With no item animator, notifyItemChanged rebinds a tile without running a change
        // animation.
        mRvList.setItemAnimator(null);

        mRvList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: select 2, then 5. Item 2's flag is cleared and its row refreshed,
                // mTempPosition becomes 5, and item 5 is flagged and refreshed. Tapping the
                // selected tile clears and re-sets its own flag, so it stays selected and cannot
                // be deselected.
                if (mTempPosition != -1) {
                    ((RoomBgEntity.ListBean) adapter.getData().get(mTempPosition)).setSelect(false);
                    mAdapter.notifyItemChanged(mTempPosition);
                    mTempPosition = position;
                    ((RoomBgEntity.ListBean) adapter.getData().get(position)).setSelect(true);
                } else {
                    mTempPosition = position;
                    ((RoomBgEntity.ListBean) adapter.getData().get(position)).setSelect(true);
                }
                mAdapter.notifyItemChanged(position);
            }
        });

        initData();

        // The observer is tied to this activity's lifecycle. Each ROOM_BG_LIST event appends its
        // list after the existing rows.
        LiveBus.getInstance().getChannel(LiveEventKeys.ROOM_BG_LIST, RoomBgEntity.class).observe(this, new Observer<RoomBgEntity>() {
            @Override
            public void onChanged(RoomBgEntity roombg) {
                addBackgrounds(roombg);
            }

            /**
             * 加载更多背景
             */
            public void addBackgrounds(RoomBgEntity roombg) {
                mAdapter.addData(roombg.getList());
            }
        });
    }

    /**
     * 请求背景数据
     */
    private void initData() {
        // Requests backgrounds with argument 0. The result is not returned here but arrives
        // through the ROOM_BG_LIST observer.
        mViewModel.getRoomBackgrounds(0);
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
    }

    /**
     * The chosen background is posted on ROOM_BACKGROUND_CHANGED whenever the screen closes, including
     * through the title bar back button. Nothing is posted if no item was picked.
     */
    @Override
    public void finish() {
        super.finish();
        // Data is only ever appended here, so the stored index still points at the chosen entry.
        if (mTempPosition != -1) {
            LiveBus.getInstance().postEvent((Object) LiveEventKeys.ROOM_BACKGROUND_CHANGED, mAdapter.getData().get(mTempPosition));
        }
    }
}
