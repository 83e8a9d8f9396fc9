/*
 * Pager adapter that serves fragments and page titles from two parallel collections supplied by
 * the caller. The page count comes from fragments.size(), so titles needs at least as many entries
 * or getPageTitle throws.
 */
package com.normemex.voice.common.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // With this legacy behavior, setUserVisibleHint is called on the fragment that becomes
        // current.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Because no page is ever reported as unchanged, notifyDataSetChanged rebuilds every page,
     * which lets a changed fragments list show up.
     */
    @Override
    public int getItemPosition(Object object) {
        // -2 使视图每次刷新
        return PagerAdapter.POSITION_NONE;
    }
}
