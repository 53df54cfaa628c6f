// Views of layout fragment_total_expenses_list, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment_total_expenses_list

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixlevel.checkin.R

/**
 * Every lookup runs again on each read and needs the fragment's view to exist at that moment.
 */
val Fragment.tv_month_total: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_month_total)

val Fragment.tv_grand_total: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_grand_total)

val Fragment.ll_upper: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_upper)

val Fragment.iv_no_data: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_no_data)

/**
 * srl is typed as the AndroidX SwipeRefreshLayout. A fragment that imports this package but
 * inflates a layout with another class under R.id.srl fails the cast, unless that class is a
 * SwipeRefreshLayout.
 */
val Fragment.srl: SwipeRefreshLayout
    get() = requireView().findViewById<SwipeRefreshLayout>(R.id.srl)

val Fragment.rv: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.rv)
