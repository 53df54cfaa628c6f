// Views of layout fragment_receivable_and_payable_report, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment_receivable_and_payable_report

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.view.SwitchMultiButton
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout

/**
 * These accessors look up the fragment's view again on every read. A view returned before
 * onDestroyView stays tied to the old tree, so read the accessor again once the view has been
 * recreated.
 */
val Fragment.swr: SwipyRefreshLayout
    get() = requireView().findViewById<SwipyRefreshLayout>(R.id.swr)

val Fragment.ll_detail: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_detail)

val Fragment.tv_receivable: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_receivable)

val Fragment.tv_payable: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_payable)

/**
 * SwitchMultiButton is the app's own view class. The getter only finds and casts it, in the same
 * way as the platform views around it.
 */
val Fragment.smb: SwitchMultiButton
    get() = requireView().findViewById<SwitchMultiButton>(R.id.smb)

val Fragment.iv_no_data: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_no_data)

val Fragment.rv: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.rv)
