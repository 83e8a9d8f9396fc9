/*
 * Lists the charm ranking in a recycler view. Creation sets up the list and asks the RoomViewModel
 * for the ranking. The answer arrives on the LiveBus key named by the request path, where the
 * observer swaps the adapter's data.
 */
package com.normemex.voice.liveroom.ui.truelove;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.CharmRankingEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.headview.adapter.CharmAdapter;

import java.util.ArrayList;

/** The true-love charm ranking (GET /room/trueLove/getCharmRank): the users who received the most; one list for all rooms. */
public class CharmRankingActivity extends AbsLifecycleActivity<RoomViewModel> {

    /**
     * Created with the activity, so the observer can fill it whenever the answer arrives.
     */
    private final CharmAdapter adapter = new CharmAdapter();

    public static Intent newInstance(Context context, String roomId) {
        return new Intent(context, CharmRankingActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_room_fens_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.room_charm_ranking);
        RecyclerView list = findViewById(R.id.rv_fens);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        mViewModel.requestCharmRank();
    }

    @Override
    protected void dataObserver() {
        // Observed with this activity as owner, so answers stop reaching it once the activity is
        // destroyed.
        LiveBus.get().subscribe("/room/trueLove/getCharmRank", CharmRankingEntity.class).observe(this, ranking -> {
            // A null answer leaves the current list; a copy of the list is handed over, so the
            // adapter's data is separate from the entity's.
            if (ranking != null) adapter.setNewData(new ArrayList<>(ranking.getList()));
        });
    }
}
