/*
 * Runs paged AMap POI keyword searches confined to a city and hands each page to a PoiSearchView.
 * Callers set keyword and city, then call resetAndSearch for page 1 or loadNextPage for the
 * following page. Both build a query from the current fields and start an asynchronous search.
 * Nothing here calls setLoading(true).
 */
package com.ixlevel.checkin.poi

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.ixlevel.checkin.app.CheckInApplication
import com.ixlevel.checkin.callback.PoiSearchView

class PoiSearchPresenter constructor(private val view: PoiSearchView) {
    companion object

    var keyword = ""
    var city = ""

    /**
     * Page of the last request. resetAndSearch sets it to 1 and loadNextPage increments it before
     * searching, so a reset followed by one next-page call requests page 2.
     */
    private var pageNum: Int = 1

    private fun buildQuery(keyword: String, city: String, pageNum: Int): PoiSearch.Query {
        val query = PoiSearch.Query(keyword, "", city)
        query.cityLimit = true
        query.pageSize = 10
        query.pageNum = pageNum
        return query
    }

    private fun executeSearch(query: PoiSearch.Query) {
        val poiSearch = PoiSearch(CheckInApplication.getInstance(), query)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(p: PoiItem?, rCode: Int) {
                view.setLoading(false)
            }

            override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
                view.setLoading(false)
                if (poiResult != null) {
                    view.showPois(poiResult.pois)
                } else {
                    // A null result still ends loading and sends an empty list to the view.
                    view.showPois(emptyList())
                }
            }
        })
        poiSearch.searchPOIAsyn()
    }

    fun resetAndSearch() {
        pageNum = 1
        executeSearch(buildQuery(keyword, city, pageNum))

    }

    fun loadNextPage() {
        pageNum++
        executeSearch(buildQuery(keyword, city, pageNum))
    }
}
