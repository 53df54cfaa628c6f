// Views of layout item_sale_statistics, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.item_sale_statistics.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlevel.checkin.R

/**
 * Each getter searches the receiver and its descendants for the id on every read and caches
 * nothing. A layout that lacks one of these ids throws NullPointerException only when that
 * property is read, so a row layout can leave out ids its caller never reads.
 */
val View.iv_position: ImageView
    get() = findViewById<ImageView>(R.id.iv_position)

val View.tv_position: TextView
    get() = findViewById<TextView>(R.id.tv_position)

val View.tv_name: TextView
    get() = findViewById<TextView>(R.id.tv_name)

val View.tv_num: TextView
    get() = findViewById<TextView>(R.id.tv_num)

val View.tv_receivable: TextView
    get() = findViewById<TextView>(R.id.tv_receivable)

val View.tv_payable: TextView
    get() = findViewById<TextView>(R.id.tv_payable)

val View.tv_advance_receivable: TextView
    get() = findViewById<TextView>(R.id.tv_advance_receivable)

val View.tv_advance_payable: TextView
    get() = findViewById<TextView>(R.id.tv_advance_payable)

val View.ll_shop: LinearLayout
    get() = findViewById<LinearLayout>(R.id.ll_shop)

val View.tv_a_unit: TextView
    get() = findViewById<TextView>(R.id.tv_a_unit)

val View.tv_a_num: TextView
    get() = findViewById<TextView>(R.id.tv_a_num)

/**
 * Unlike its neighbours, llStandard is camel-cased, matching the id R.id.llStandard as written.
 * Only the id ties the property to the layout.
 */
val View.llStandard: LinearLayout
    get() = findViewById<LinearLayout>(R.id.llStandard)

val View.tv_type: TextView
    get() = findViewById<TextView>(R.id.tv_type)

val View.tv_standard: TextView
    get() = findViewById<TextView>(R.id.tv_standard)

val View.tv_cost_price: TextView
    get() = findViewById<TextView>(R.id.tv_cost_price)

val View.tv_cost_amount: TextView
    get() = findViewById<TextView>(R.id.tv_cost_amount)
