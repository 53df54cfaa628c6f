// Views of layout fragment_employee_receivable_and_payable_detail, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment_employee_receivable_and_payable_detail

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.view.PickDateView
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout

/**
 * Like every accessor here, a read outside the fragment's view lifetime throws from requireView(),
 * and each read searches the tree again.
 */
val Fragment.ll_back: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_back)

val Fragment.tv_title: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_title)

val Fragment.pd_date: PickDateView
    get() = requireView().findViewById<PickDateView>(R.id.pd_date)

val Fragment.tv_total: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_total)

/**
 * swr here has the same name and type as in fragment_employee_receivable, but is found in this
 * fragment's own view.
 */
val Fragment.swr: SwipyRefreshLayout
    get() = requireView().findViewById<SwipyRefreshLayout>(R.id.swr)

/**
 * rv is found afresh on each read, so setting it up through a local avoids repeated searches.
 */
val Fragment.rv: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.rv)
