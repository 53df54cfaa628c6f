// Views of layout fragment_hh_profit_analysis, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment_hh_profit_analysis

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.ixlevel.checkin.R
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout

/**
 * Each read looks the view up again in the fragment's current view tree, and requireView() throws
 * IllegalStateException while the fragment has no view, such as before onCreateView or after
 * onDestroyView.
 */
val Fragment.swr: SwipyRefreshLayout
    get() = requireView().findViewById<SwipyRefreshLayout>(R.id.swr)

val Fragment.ll_title: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_title)

val Fragment.iv_no_data: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_no_data)

/**
 * The lookup goes by id alone, so any fragment whose view holds R.id.bw answers, whatever layout
 * it inflated.
 */
val Fragment.bw: BridgeWebView
    get() = requireView().findViewById<BridgeWebView>(R.id.bw)
