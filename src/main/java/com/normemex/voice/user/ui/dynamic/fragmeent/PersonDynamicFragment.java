/*
 * Reads a uid from its arguments and asks the view model for that user's dynamics in lazyLoad.
 * When the answer arrives on this fragment's own LiveBus key, it rebuilds a plain text list. Each
 * answer replaces the whole list, and an empty answer shows the empty-state view.
 */
package com.normemex.voice.user.ui.dynamic.fragmeent;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.ui.dynamic.SquareViewModel;

import java.util.List;

/** The profile page's dynamics tab: what the user posted, newest first. */
public class PersonDynamicFragment extends AbsLifecycleFragment<SquareViewModel> {

    private final String dynamicsEvent = IdGenerator.generate("dynamics");
    private String uid;

    /**
     * The uid travels in the arguments bundle, so the fragment can still read it after being
     * re-created. getIntentData reads it back under the same "uid" key.
     */
    public static PersonDynamicFragment newInstance(String uid) {
        PersonDynamicFragment fragment = new PersonDynamicFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dynamic_fragment_person_dynamic;
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        uid = bundle.getString("uid");
    }

    @Override
    protected void dataObserver() {
        // Observing with the view lifecycle means rows are only added while the view exists. The
        // list arrives untyped, so each item is cast to DynamicEntity.
        LiveBus.get().with(dynamicsEvent, List.class).observe(getViewLifecycleOwner(), list -> {
            LinearLayout container = getViewById(R.id.ll_dynamics);
            container.removeAllViews();
            for (Object item : list) {
                TextView text = new TextView(requireContext());
                // The padding is in raw pixels, 16 px above and below each entry, and is not
                // scaled by screen density.
                text.setPadding(0, 16, 0, 16);
                text.setText(((DynamicEntity) item).getDatetime() + "\n" + ((DynamicEntity) item).getContent());
                container.addView(text);
            }
            getViewById(R.id.tv_dynamic_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void lazyLoad() {
        mViewModel.getUserDynamics(uid, dynamicsEvent);
    }
}
