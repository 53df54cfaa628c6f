// Views of layout fragment_employee_receivable, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment_employee_receivable

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.R
import com.ixlevel.checkin.view.X5WebView
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout

/**
 * Each read calls requireView(), which throws while the fragment has no view, and searches the
 * tree anew, so keep the result in a local when using it several times.
 */
val Fragment.swr: SwipyRefreshLayout
    get() = requireView().findViewById<SwipyRefreshLayout>(R.id.swr)

val Fragment.ll_detail: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_detail)

val Fragment.ll_today: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_today)

val Fragment.cb_today: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_today)

val Fragment.ll_week: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_week)

val Fragment.cb_week: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_week)

val Fragment.ll_month: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_month)

val Fragment.cb_month: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_month)

val Fragment.ll_year: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_year)

val Fragment.cb_year: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_year)

/**
 * swr, iv_no_data and other names here are shared with accessors of other layouts, so importing
 * two such packages into one file makes them ambiguous.
 */
val Fragment.iv_no_data: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_no_data)

/**
 * The type argument only casts the view that is found, so an id bound to another class fails at
 * run time, not at compile time.
 */
val Fragment.wv: X5WebView
    get() = requireView().findViewById<X5WebView>(R.id.wv)
