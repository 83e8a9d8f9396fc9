package com.normemex.voice.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.normemex.voice.R;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.CommonActivity;
import com.normemex.voice.common.base.CommonFragmentPagerAdapter;
import com.normemex.voice.common.utils.CommonEventKeys;
import com.normemex.voice.common.utils.EventKeys;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;
import com.normemex.voice.livehall.ui.fragment.HallFriendFragment;
import com.normemex.voice.livehall.ui.fragment.HallPartyFragment;
import com.normemex.voice.livehall.ui.fragment.HallRoomFragment;
import com.normemex.voice.friend.ui.FindFriendFragment;
import com.normemex.voice.user.ui.mine.MineFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a page per bottom tab (extra "tab" picks one; the sex filter shows above the home page).
 * Landing here closes the splash if it is still open; the task centre can send the user to a tab. A launch from an offline push (extras offlineType and
 * notify_json) opens the room it names.
 */
public class MainTabActivity2 extends CommonActivity<AbsViewModel> {

    private final List<Fragment> mPages = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    /** The tab a tap has just switched to (its click is then no re-tap), else -1. */
    private int mSwitchedTo = -1;

    @Override
    public int getLayoutId() {
        return R.layout.main_tab_activity;
    }

    @Override
    protected void initView() {
        initPages();
        ViewPager pager = findViewById(R.id.vp_main);
        RadioGroup tabs = findViewById(R.id.rg_tab);
        pager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), mPages, mTitles.toArray(new String[0])));
        pager.setOffscreenPageLimit(mPages.size());
        View screen = findViewById(R.id.tv_screen);
        screen.setOnClickListener(v -> LiveBus.get().post("showScreen", ""));
        for (int i = 0; i < mTitles.size(); i++) {
            RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.main_tab_item, tabs, false);
            tab.setId(i);
            tab.setText(mTitles.get(i));
            int page = i;
            tab.setOnClickListener(v -> {
                if (mSwitchedTo != page) onTabReselected(page);
                mSwitchedTo = -1;
            });
            tabs.addView(tab);
        }
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            pager.setCurrentItem(checkedId, false);
            mSwitchedTo = checkedId;
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.check(position);
                mSwitchedTo = -1;
                screen.setVisibility(mPages.get(position) instanceof HallFriendFragment ? View.VISIBLE : View.GONE);
            }
        });
        if (!mPages.isEmpty()) tabs.check(Math.min(getIntent().getIntExtra("tab", 0), mPages.size() - 1));
        mSwitchedTo = -1;
        // the task centre sends the user to a tab (a jump: the home tab)
        LiveBus.get().subscribe(EventKeys.EVENT_TASK_TAB, Integer.class).observe(this, tabs::check);
        LiveBus.get().subscribe(EventKeys.EVENT_TASK_JUMP, Boolean.class).observe(this, jump -> tabs.check(0));
    }

    /** A tap on the tab already shown takes its list back to the top and reloads it. */
    private void onTabReselected(int page) {
        if (mPages.get(page) instanceof HallPartyFragment) {
            LiveBus.get().post(CommonEventKeys.SCROLL_TO_TOP, true);
        } else if (mPages.get(page) instanceof HallRoomFragment) {
            LiveBus.get().post(EventKeys.REFRESH_ROOM_LIST, true);
        }
    }

    private void initPages() {
        mPages.add(HallFriendFragment.Companion.newInstance());
        mTitles.add("首页");
        mPages.add(new HallPartyFragment());
        mTitles.add("派对");
        mPages.add(new HallRoomFragment());
        mTitles.add("大厅");
        mPages.add(new FindFriendFragment());
        mTitles.add(getString(R.string.friend_title));
        mPages.add(new MineFragment());
        mTitles.add("我的");
        mPages.add(AppNavigator.getChatFragment());
        mTitles.add("消息");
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
