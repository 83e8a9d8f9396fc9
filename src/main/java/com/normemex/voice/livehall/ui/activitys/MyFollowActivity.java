/*
 * Shows the followed rooms in a two-column grid with pull-down refresh and pull-up load-more
 * paging. initViews builds the list and requests page 0. The refresh and load-more callbacks set
 * the shared page and isLoadMore fields, then call initData again. Results arrive later on a
 * LiveBus channel keyed by the view model. The observer reads those same fields when a result
 * arrives, so they must be set before each fetch is issued.
 */
package com.normemex.voice.livehall.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.GridSpacingItemDecoration;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.common.widget.TomatoHeader;
import com.normemex.voice.livehall.R;
import com.normemex.voice.livehall.data.model.HomeIndexEntity;
import com.normemex.voice.livehall.ui.adapter.HallHomeMyFollowAdapter;
import com.normemex.voice.livehall.ui.vm.MyFollowViewModel;

public class MyFollowActivity extends AbsLifecycleActivity<MyFollowViewModel> implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout srl;
    private RecyclerView follow;
    private HallHomeMyFollowAdapter adapter;
    /**
     * Zero-based page index sent with each request; 0 means the response replaces the list, and
     * any higher value means it is appended.
     */
    private int page = 0;
    private final int pagesize = 20;
    /**
     * Records whether the pending request came from load-more, so the observer finishes the footer
     * animation rather than the header.
     */
    private boolean isLoadMore = false;
    /**
     * Read from the follow_type extra in initViews, falling back to -1 when the intent carries
     * none, and passed unchanged to every fetch.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.hall_activity_my_follow;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initTitleBar();
        follow = (RecyclerView) findViewById(R.id.rv_follow);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        srl.setRefreshFooter(new TomatoFooter(this));
        srl.setRefreshHeader(new TomatoHeader(this));
        // The activity itself receives both the pull-down refresh and the pull-up load-more
        // callbacks, which drive all requests after the first.
        srl.setOnRefreshLoadMoreListener(this);
        type = getIntent().getIntExtra("follow_type", -1);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        follow.setLayoutManager(layoutManager);
        follow.setHasFixedSize(true);
        adapter = new HallHomeMyFollowAdapter(this);
        follow.setAdapter(adapter);
        follow.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(this, 16.0F), true));
        // The first load runs with the initial field values, page 0 and isLoadMore false, so its
        // response replaces the adapter contents and closes the header.
        initData();
    }

    private void initTitleBar() {
        TextView title = findViewById(R.id.tv_fqbar_title);
        title.setText("我的关注");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().with((Object) mViewModel.getLiveBusKey(), HomeIndexEntity.class).observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                onFollowLoaded(((HomeIndexEntity) data));
            }

            public void onFollowLoaded(HomeIndexEntity entity) {
                if (entity != null) {
                    // Page 0 covers both the first load and a pull-down refresh, so those replace
                    // the rows; later pages are appended to what is already shown.
                    if (page == 0) {
                        adapter.setRooms(entity.getFollow());
                    } else {
                        adapter.addRooms(entity.getFollow());
                    }
                    // Each response closes only the indicator that started its request, after a
                    // 1000 ms delay.
                    if (isLoadMore) {
                        srl.finishLoadMore(1000);
                    } else {
                        srl.finishRefresh(1000);
                    }
                }
            }

        });

    }

    private void initData() {
        mViewModel.fetchFollow(type, pagesize, page);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page before fetching, so the first load-more asks for page 1 with pagesize
        // 20.
        page++;
        isLoadMore = true;
        initData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 0 makes the next response replace the list instead of appending to it.
        page = 0;
        isLoadMore = false;
        initData();
    }
}
