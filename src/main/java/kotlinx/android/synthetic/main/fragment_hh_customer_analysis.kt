// Views of layout fragment_hh_customer_analysis, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment_hh_customer_analysis

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixlevel.checkin.R
import com.ixlevel.checkin.view.PickDateView

/**
 * swr here is the androidx SwipeRefreshLayout, unlike the SwipyRefreshLayout swr of other layouts;
 * the type decides the cast, so importing the wrong package fails at run time.
 */
val Fragment.swr: SwipeRefreshLayout
    get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swr)

val Fragment.ll_title: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_title)

val Fragment.pd_date: PickDateView
    get() = requireView().findViewById<PickDateView>(R.id.pd_date)

/**
 * Each read calls requireView() and searches again, so the fragment must have its view, and every
 * repeated read repeats the search.
 */
val Fragment.ll_total: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_total)

val Fragment.tv_total: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_total)

val Fragment.ll_not_create_order: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_not_create_order)

val Fragment.tv_no_business: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_no_business)

val Fragment.ll_create_order: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_create_order)

val Fragment.tv_business: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_business)
