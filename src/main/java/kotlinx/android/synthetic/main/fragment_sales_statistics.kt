// Views of layout fragment_sales_statistics, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment_sales_statistics

import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.R
import com.ixlevel.checkin.view.X5WebView
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout

/**
 * Every accessor in this file walks the fragment's view tree on each read. Code that touches the
 * same view many times in a row, as in a loop, repeats the search each time. Keeping the result in
 * a local is cheaper while the view lives.
 */
val Fragment.swr: SwipyRefreshLayout
    get() = requireView().findViewById<SwipyRefreshLayout>(R.id.swr)

/**
 * The ids come in groups that share a prefix (sales_trend, sales_high, client, employee), with one
 * LinearLayout and one CheckBox for each period suffix. Each accessor stands alone, so a group's
 * row and its box are two separate lookups with no link in code.
 */
val Fragment.ll_sales_trend_seven_days: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_sales_trend_seven_days)

val Fragment.cb_sales_trend_seven_days: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_sales_trend_seven_days)

val Fragment.ll_sales_trend_year: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_sales_trend_year)

val Fragment.cb_sales_trend_month: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_sales_trend_month)

val Fragment.cb_sales_trend_year: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_sales_trend_year)

val Fragment.tv_sales_account: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_sales_account)

/**
 * X5WebView is the app's own class. Like the other web views here (wv_sales_high, wv_client,
 * wv_employee), the getter returns whatever view holds the id, cast to that class.
 */
val Fragment.wv_sales_trend: X5WebView
    get() = requireView().findViewById<X5WebView>(R.id.wv_sales_trend)

/**
 * The no_data layouts are looked up in the same way as the rest. The getters never change
 * visibility, so any showing or hiding of them is left to the caller.
 */
val Fragment.ll_sales_trend_no_data: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_sales_trend_no_data)

val Fragment.ll_sales_high_no_data: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_sales_high_no_data)

val Fragment.ll_sales_high_year: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_sales_high_year)

val Fragment.cb_sales_high_today: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_sales_high_today)

/**
 * ll_sales_trend, ll_sales_high, ll_client and ll_employee have no period suffix. Their ids are
 * separate from their period rows, so each one needs its own accessor.
 */
val Fragment.ll_sales_trend: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_sales_trend)

val Fragment.cb_sales_high_week: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_sales_high_week)

val Fragment.ll_sales_high_today: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_sales_high_today)

val Fragment.cb_sales_high_month: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_sales_high_month)

val Fragment.ll_sales_trend_month: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_sales_trend_month)

val Fragment.cb_sales_high_year: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_sales_high_year)

val Fragment.wv_sales_high: X5WebView
    get() = requireView().findViewById<X5WebView>(R.id.wv_sales_high)

val Fragment.ll_sales_high_week: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_sales_high_week)

val Fragment.ll_sales_high_month: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_sales_high_month)

/**
 * The order of declarations here has no effect, because each getter resolves only its own id, so
 * adding or moving one changes nothing else.
 */
val Fragment.ll_client_month: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_client_month)

val Fragment.ll_client_week: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_client_week)

val Fragment.cb_client_today: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_client_today)

val Fragment.ll_client_year: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_client_year)

val Fragment.cb_client_week: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_client_week)

val Fragment.ll_client_no_data: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_client_no_data)

val Fragment.cb_client_month: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_client_month)

val Fragment.ll_employee: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_employee)

val Fragment.cb_client_year: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_client_year)

/**
 * If two views in the fragment's tree share this id, findViewById returns the first one its
 * depth-first search meets. An id reused inside an included layout can therefore return the wrong
 * view.
 */
val Fragment.wv_client: X5WebView
    get() = requireView().findViewById<X5WebView>(R.id.wv_client)

val Fragment.ll_client_today: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_client_today)

val Fragment.ll_client: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_client)

val Fragment.ll_employee_month: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_employee_month)

val Fragment.ll_employee_week: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_employee_week)

val Fragment.cb_employee_today: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_employee_today)

val Fragment.ll_employee_year: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_employee_year)

val Fragment.cb_employee_week: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_employee_week)

val Fragment.ll_employee_no_data: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_employee_no_data)

val Fragment.cb_employee_month: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_employee_month)

val Fragment.ll_sales_high: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_sales_high)

val Fragment.cb_employee_year: CheckBox
    get() = requireView().findViewById<CheckBox>(R.id.cb_employee_year)

val Fragment.wv_employee: X5WebView
    get() = requireView().findViewById<X5WebView>(R.id.wv_employee)

val Fragment.ll_employee_today: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_employee_today)
