/*
 * Callbacks that deliver a memo result and toggle a loading indicator.
 */
package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.hh.GetDlyMemoRv

interface DlyMemoView {
    fun showMemo(rv: GetDlyMemoRv)
    fun setLoading(show: Boolean)
}
