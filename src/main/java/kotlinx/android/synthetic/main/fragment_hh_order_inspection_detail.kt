// Accessors the Kotlin Android Extensions plugin generated for R.layout.fragment_hh_order_inspection_detail (the plugin is gone).
package kotlinx.android.synthetic.main.fragment_hh_order_inspection_detail

import com.ixlevel.checkin.R
import androidx.fragment.app.Fragment

/**
 * Types are written out in full instead of imported; each read calls requireView() and searches
 * the view tree again, so nothing is cached, and a read without a view throws.
 */
val Fragment.ll_back: android.widget.LinearLayout
    get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_back)
val Fragment.tv_order: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_order)
val Fragment.ll_check_order: android.widget.LinearLayout
    get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_check_order)
/**
 * set is a soft keyword in Kotlin, so it serves as an ordinary property name here and can be
 * imported as it stands.
 */
val Fragment.set: com.ixlevel.checkin.view.SearchEditText
    get() = requireView().findViewById<com.ixlevel.checkin.view.SearchEditText>(R.id.set)
val Fragment.iv_scan: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_scan)
val Fragment.tv_total_product: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_total_product)
val Fragment.tv_total_inspection: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_total_inspection)
/**
 * swl is the androidx SwipeRefreshLayout, not the SwipyRefreshLayout behind swr and srl in other
 * layouts.
 */
val Fragment.swl: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swl)
/**
 * rv shares its name with other layout packages, so a file should import only this package's rv.
 */
val Fragment.rv: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv)
val Fragment.tv_submit: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_submit)
