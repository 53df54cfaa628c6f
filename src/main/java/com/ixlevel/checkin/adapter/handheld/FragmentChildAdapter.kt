/*
 * Serves a caller-built list of fragments as pages hosted inside a parent fragment, with the
 * position indexing the list directly.
 */
package com.ixlevel.checkin.adapter.handheld

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Describe:需要传入 Fragment 的 Adapter
 */
class FragmentChildAdapter(fm: Fragment, mFragments: List<Fragment>) :
    FragmentStateAdapter(fm) {

    private val fragments: List<Fragment> = mFragments
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
