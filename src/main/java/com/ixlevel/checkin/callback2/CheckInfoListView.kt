/*
 * Callbacks for a check-info list screen that deliver the list and toggle the refresh and loading
 * indicators.
 */
package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.hh.GetCheckInfoEntity

interface CheckInfoListView {
    fun showCheckInfoList(list:List<GetCheckInfoEntity>)
    fun setRefreshing(show: Boolean)
    fun setLoading(boolean: Boolean)

}
