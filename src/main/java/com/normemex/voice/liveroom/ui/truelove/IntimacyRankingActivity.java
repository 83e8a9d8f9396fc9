/*
 * Pages the host's fan ranking. Creation reads the host id from MicStatusManager and requests page
 * 0, and each pull-up requests the next page. Every answer on the LiveBus key either replaces the
 * list (page 0) or appends to it.
 */
package com.normemex.voice.liveroom.ui.truelove;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.adapter.FensItemAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The true-love intimacy ranking of the room's host (GET /room/trueLove/fansRankList): their true-love fans by
 * intimacy, page by page as the list is pulled up.
 */
public class IntimacyRankingActivity extends AbsLifecycleActivity<RoomViewModel> {

    private FensItemAdapter adapter;
    private SmartRefreshLayout refresh;
    private String hostId;
    /**
     * Zero-based page last requested; it is raised before a load-more request and lowered again if
     * that request fails.
     */
    private int page;

    public static Intent newInstance(Context context, String roomId) {
        return new Intent(context, IntimacyRankingActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_room_fens_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.room_intimacy_ranking);
        adapter = new FensItemAdapter(this);
        RecyclerView list = findViewById(R.id.rv_fens);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        refresh = findViewById(R.id.srl);
        // Pull-down refresh is off; the list can only load more.
        refresh.setEnableRefresh(false);
        // The lambda reads hostId when the user pulls, so it gets the value set just below.
        refresh.setOnLoadMoreListener(layout -> mViewModel.requestFanRankList(hostId, ++page));
        hostId = MicStatusManager.getInstance().getHostStatus().getHostId();
        mViewModel.requestFanRankList(hostId, page);
    }

    @Override
    protected void dataObserver() {
        LiveBus.get().subscribe("/room/trueLove/fansRankList", TrueLoveListEntity.class).observe(this, fans -> {
            // Stops the loading indicator for every answer, failed ones included.
            refresh.finishLoadMore();
            if (fans == null) {
                // Steps back so the next pull asks for the same page: page 1 failing returns to 0,
                // and the next pull asks for 1 again.
                if (page > 0) page--;
                return;
            }
            if (page == 0) adapter.setNewData(fans.getList());
            else adapter.addData(fans.getList());
            // An empty page turns loading more off.
            refresh.setEnableLoadMore(!fans.getList().isEmpty());
        });
    }
}
