/*
 * Inflates its layout, wires three sections to the fragment and the shared view model, and is
 * refreshed through bind. bind fills the followed row from a home index and asks the view model to
 * reload hosted rooms. That answer comes back on the hostRoomsKey bus to the observer registered
 * in init. The followed and hosted sections hide when their lists are empty.
 */
package com.normemex.voice.livehall.ui.widget

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.utils.JsonUtils
import com.normemex.voice.common.utils.navigation.AppNavigator
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HomeIndexEntity
import com.normemex.voice.livehall.data.model.HomeRoomEntity
import com.normemex.voice.livehall.ui.adapter.HallHomeFollowAdapter
import com.normemex.voice.livehall.ui.adapter.MyHostRoomAdapter
import com.normemex.voice.livehall.ui.vm.HallViewModel
import kotlinx.android.synthetic.main.hall_party_header.view.*

/**
 * The party list's header: the user's own room (created or entered in the create-room dialog), the rooms of
 * the people the user follows (three, then "more") and the rooms the user hosts.
 */
class HallPartyHeader(fragment: Fragment, private val viewModel: HallViewModel) : LinearLayout(fragment.requireContext()) {
    private val followAdapter = HallHomeFollowAdapter(context)
    private val hostAdapter = MyHostRoomAdapter(fragment.requireActivity())

    init {
        orientation = VERTICAL
        // Attaching the layout to this lets the synthetic view fields below find the inflated
        // views, so this call must run before any of them.
        LayoutInflater.from(context).inflate(R.layout.hall_party_header, this)
        tv_my_room.setOnClickListener {
            BuildRoomDialogs.BuildRoomBuilder(fragment.requireActivity()).setViewModel(viewModel).refresh().show()
        }
        rv_follow.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv_follow.adapter = followAdapter
        // The "more" cell opens the follow page; any other position is passed to room entry as
        // that room's JSON.
        followAdapter.setOnItemClickListener { position ->
            if (followAdapter.getItemViewType(position) == HallHomeFollowAdapter.TYPE_MORE) AppNavigator.openMyFollow(context)
            else AppNavigator.enterRoom(JsonUtils.toJson(followAdapter.rooms[position]))
        }
        rv_host_room.layoutManager = GridLayoutManager(context, 2)
        rv_host_room.adapter = hostAdapter
        // Tied to the fragment's view lifecycle, so updates stop once that view is destroyed.
        LiveBus.get().subscribe(viewModel.hostRoomsKey, List::class.java).observe(fragment.viewLifecycleOwner, Observer {
            // The bus is subscribed with the raw List class, so the element type is only asserted
            // here; a null value is skipped.
            @Suppress("UNCHECKED_CAST")
            val rooms = (it ?: return@Observer) as MutableList<HomeRoomEntity>
            hostAdapter.setData(rooms)
            ll_host_room.visibility = if (rooms.isEmpty()) GONE else VISIBLE
        })
    }

    /** Shows the index's followed rooms and loads the hosted ones again. */
    fun bind(index: HomeIndexEntity) {
        val follows = index.follow ?: mutableListOf()
        followAdapter.setRooms(follows)
        ll_follow.visibility = if (follows.isEmpty()) GONE else VISIBLE
        // Hosted rooms reach the grid only through the bus observer set up in init, not as a
        // result of this call.
        viewModel.loadHostRooms()
    }
}
