// Views of layout fragment_employee_receivable_and_payable_hh, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment_employee_receivable_and_payable_hh

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.view.PickDateView
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout

/**
 * Each read looks up the id in requireView() again, so values are never cached, and a read before
 * the view exists or after it is destroyed throws.
 */
val Fragment.pd_date: PickDateView
    get() = requireView().findViewById<PickDateView>(R.id.pd_date)

val Fragment.tv_sum_receivable: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_sum_receivable)

val Fragment.tv_sum_payable: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_sum_payable)

val Fragment.tv_sum_advance_receivable: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_sum_advance_receivable)

val Fragment.tv_sum_advance_payable: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_sum_advance_payable)

val Fragment.ll_level: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_level)

/**
 * iv_no_data, pd_date and rv repeat names from other layout packages, so only one of those
 * packages may be imported per file.
 */
val Fragment.iv_no_data: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_no_data)

/**
 * This layout names its refresh layout srl, where the detail layouts use swr; both are
 * SwipyRefreshLayout.
 */
val Fragment.srl: SwipyRefreshLayout
    get() = requireView().findViewById<SwipyRefreshLayout>(R.id.srl)

val Fragment.rv: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.rv)
