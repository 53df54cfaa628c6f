// Views of layout fragment_total_expenses_detail, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment_total_expenses_detail

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.view.PickDateView
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout

/**
 * Each getter calls requireView(). Reading ll_back or any of its siblings from a callback that
 * runs after the fragment's view is destroyed throws IllegalStateException instead of returning
 * null.
 */
val Fragment.ll_back: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_back)

val Fragment.tv_title: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_title)

/**
 * PickDateView is the app's own class, found and cast like the platform views. srl below is a
 * SwipyRefreshLayout, unlike the srl of fragment_total_expenses_list, which is an AndroidX
 * SwipeRefreshLayout.
 */
val Fragment.pdv: PickDateView
    get() = requireView().findViewById<PickDateView>(R.id.pdv)

val Fragment.tv_balance: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_balance)

val Fragment.ll_no_data: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_no_data)

val Fragment.srl: SwipyRefreshLayout
    get() = requireView().findViewById<SwipyRefreshLayout>(R.id.srl)

val Fragment.rv: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.rv)
