package com.normemex.voice.ui.main;

import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.normemex.voice.R;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.common.base.CommonActivity;
import com.normemex.voice.common.base.CommonFragmentPagerAdapter;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a page per bottom tab (extra "tab" picks one). Landing here closes the splash if it is
 * still open. A launch from an offline push (extras offlineType and notify_json) opens the room it names.
 */
public class MainTabActivity2 extends CommonActivity<AbsViewModel> {

    private final List<Fragment> mPages = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.main_tab_activity;
    }

    @Override
    protected void initView() {
        ViewPager pager = findViewById(R.id.vp_main);
        RadioGroup tabs = findViewById(R.id.rg_tab);
        pager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), mPages, mTitles.toArray(new String[0])));
        pager.setOffscreenPageLimit(mPages.size());
        for (int i = 0; i < mTitles.size(); i++) {
            RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.main_tab_item, tabs, false);
            tab.setId(i);
            tab.setText(mTitles.get(i));
            tabs.addView(tab);
        }
        tabs.setOnCheckedChangeListener((group, checkedId) -> pager.setCurrentItem(checkedId, false));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.check(position);
            }
        });
        if (!mPages.isEmpty()) tabs.check(Math.min(getIntent().getIntExtra("tab", 0), mPages.size() - 1));
    }

    @Override
    protected void initData() {
        LiveEventBus.get("splash_activity").post("main");
        String json = getIntent().getStringExtra("notify_json");
        if (getIntent().getIntExtra("offlineType", -1) > 0 && !TextUtils.isEmpty(json)) {
            try {
                JSONObject message = new JSONObject(json);
                if (message.has("rid")) AppNavigator.openRoom(message.getInt("rid"), 1);
            } catch (JSONException e) {
                LogUtils.d("MainTabActivity2", "offline message not understood: " + json);
            }
        }
    }
}
