/*
 * Callbacks through which POI search results and loading state reach a screen.
 */
package com.ixlevel.checkin.callback

import com.amap.api.services.core.PoiItem

interface PoiSearchView {
    /**
     * 显示poi
     */
    fun showPois(list: List<PoiItem>)

    /**
     * 显示加载
     */
    fun setLoading(show: Boolean)
}
