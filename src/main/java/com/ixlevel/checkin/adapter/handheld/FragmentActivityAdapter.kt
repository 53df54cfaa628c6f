/*
 * Serves a caller-built list of fragments as pages tied to an activity's lifecycle. The position
 * indexes the list, and the page count is the list's size.
 */
package com.ixlevel.checkin.adapter.handheld

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Describe:需要传入 Activity 的 Adapter
 */
class FragmentActivityAdapter(fm: FragmentActivity, mFragments: List<Fragment>) :
    FragmentStateAdapter(fm) {

    private val fragments: List<Fragment> = mFragments
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
