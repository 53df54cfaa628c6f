// Accessors the Kotlin Android Extensions plugin generated for R.layout.hh_inspection_list_fragment (the plugin is gone).
package kotlinx.android.synthetic.main.hh_inspection_list_fragment

import com.ixlevel.checkin.R
import androidx.fragment.app.Fragment

/**
 * The types are written fully qualified instead of imported. The getters behave the same as
 * imported ones, and each runs requireView().findViewById on every read.
 */
val Fragment.ll_back: android.widget.LinearLayout
    get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_back)
/**
 * The property is named set. Kotlin allows that as an identifier because set is only a soft
 * keyword, so callers read it like any other accessor.
 */
val Fragment.set: com.ixlevel.checkin.view.SearchEditText
    get() = requireView().findViewById<com.ixlevel.checkin.view.SearchEditText>(R.id.set)
val Fragment.iv_scan: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_scan)
val Fragment.ll_filter: android.widget.LinearLayout
    get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_filter)
val Fragment.pd_date: com.ixlevel.checkin.view.PickDateView
    get() = requireView().findViewById<com.ixlevel.checkin.view.PickDateView>(R.id.pd_date)
/**
 * FilterView comes from the app's view.filter package. Like PickDateView and SearchEditText, it is
 * only found and cast here and never set up.
 */
val Fragment.filter_view: com.ixlevel.checkin.view.filter.FilterView
    get() = requireView().findViewById<com.ixlevel.checkin.view.filter.FilterView>(R.id.filter_view)
val Fragment.swr: com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
    get() = requireView().findViewById<com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout>(R.id.swr)
val Fragment.rv: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv)
val Fragment.iv_no_data: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_no_data)
