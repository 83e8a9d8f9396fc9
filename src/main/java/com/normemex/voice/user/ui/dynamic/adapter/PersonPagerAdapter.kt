/*
 * Serves a fixed list of fragments by position. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only
 * the visible tab is resumed, and the others are held at started.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The profile page's tabs. */
class PersonPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
