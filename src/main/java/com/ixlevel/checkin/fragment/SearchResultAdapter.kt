/*
 * Feeds PoiItem rows to CommonAdapter and leaves the binding and click handling of each row to
 * SearchAreaFragment.bindPoiItem.
 */
package com.ixlevel.checkin.fragment

import android.content.Context
import com.amap.api.services.core.PoiItem
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder

class SearchResultAdapter(private val fragment: SearchAreaFragment, context: Context, layout: Int, list: MutableList<PoiItem>) : CommonAdapter<PoiItem>(context, layout, list) {
    override fun convert(holder: ViewHolder, t: PoiItem, position: Int) {
        fragment.bindPoiItem(holder, t)
    }
}
