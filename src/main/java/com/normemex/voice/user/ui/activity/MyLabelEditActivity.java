/*
 * initViews asks the view model to loadLabels. The list answer on labelListEvent builds one
 * checkbox per label, tagged with its id, and keeps each box in mBoxes. Save joins the checked ids
 * and calls updateLabels, and a true answer on updateLabelEvent opens the first tab of the main
 * screen, which is what skip does at once.
 */
package com.normemex.voice.user.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.LabelListEntity;
import com.normemex.voice.user.ui.mine.MineViewModel;

import java.util.ArrayList;
import java.util.List;

/** The last sign-up step: the user picks labels (or skips); then the main screen. */
public class MyLabelEditActivity extends AbsLifecycleActivity<MineViewModel> {

    /**
     * Holds every checkbox added, in the order the labels arrived; save reads the choices from
     * here, not from the layout.
     */
    private final List<CheckBox> mBoxes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_label_edit;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText(R.string.label_title);
        TextView skip = findViewById(R.id.iv_fqbar_right_text);
        skip.setVisibility(View.VISIBLE);
        skip.setOnClickListener(v -> AppNavigator.openMainTab(0));
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(v -> finish());
        findViewById(R.id.tv_label_save).setOnClickListener(v -> {
            List<String> ids = new ArrayList<>();
            for (CheckBox box : mBoxes) {
                // The tags hold label ids, so checking ids 3 and 7 gives "3,7"; with none checked
                // an empty string is still sent.
                if (box.isChecked()) ids.add(String.valueOf(box.getTag()));
            }
            mViewModel.updateLabels(TextUtils.join(",", ids));
        });
        mViewModel.loadLabels();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().subscribe(mViewModel.labelListEvent, List.class).observe(this, labels -> {
            LinearLayout list = findViewById(R.id.ll_labels);
            for (Object item : labels) {
                // The subscription is typed as a raw List, so each item is cast here; an item of
                // another type would throw ClassCastException.
                LabelListEntity label = (LabelListEntity) item;
                CheckBox box = (CheckBox) LayoutInflater.from(this).inflate(R.layout.item_label, list, false);
                box.setText(label.getName());
                box.setTag(label.getId());
                list.addView(box);
                mBoxes.add(box);
            }
        });
        LiveBus.getInstance().subscribe(mViewModel.updateLabelEvent, Boolean.class).observe(this, saved -> {
            // A false answer leaves the user on this screen with no message.
            if (saved) AppNavigator.openMainTab(0);
        });
    }
}
