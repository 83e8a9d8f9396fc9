/*
 * Shows a searching message and asks the view model for a hot room, or a heartbeat room when type
 * is 2. It then waits on hotRoomKey. Any answer closes the dialog, and only a non-null room is
 * then opened. Cancel just dismisses; an answer that arrives after that is not observed, because
 * the observer is tied to the view's lifecycle.
 */
package com.normemex.voice.livehall.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.utils.navigation.AppNavigator
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.HotRoomEntity
import com.normemex.voice.livehall.ui.vm.HallViewModel

/** Quick match: asks the server for a room (type 1 the hottest open room, 2 a heartbeat room) and enters it. */
class MatchingDialog : DialogFragment() {
    companion object {
        /**
         * Storing the type in arguments keeps it across fragment recreation; requireArguments
         * throws if the dialog is built without this factory.
         */
        fun newInstance(type: Int) = MatchingDialog().apply { arguments = Bundle().apply { putInt("type", type) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.hall_dialog_matching, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any type other than 2 is treated as the hot-room search.
        val heartbeat = requireArguments().getInt("type") == 2
        view.findViewById<TextView>(R.id.tv_title).text = if (heartbeat) "正在为你寻找心动房间…" else "正在为你寻找热门房间…"
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Scoped to this dialog, so each dialog gets its own HallViewModel with a fresh hotRoomKey
        // and hears only its own answer.
        val viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(HallViewModel::class.java)
        // Registered before the request below so the answer cannot arrive unobserved.
        LiveBus.get().get(viewModel.hotRoomKey, HotRoomEntity::class.java).observe(viewLifecycleOwner, Observer {
            dismiss()
            // rid arrives as a string and is converted with toInt, which throws on a non-numeric
            // rid.
            if (it != null) AppNavigator.openRoom(it.rid.toInt(), 1)
        })
        viewModel.loadHotRoom(heartbeat)
    }
}
