// Views of layout hh_item_sales_rank_detail, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.hh_item_sales_rank_detail.view

import android.view.View
import android.widget.TextView
import com.ixlevel.checkin.R

/**
 * These extend View, not Fragment. findViewById runs on the receiver and searches it and its
 * descendants, so call them on the inflated item root. There is no requireView() check, and a
 * missing id ends in NullPointerException when the property is read.
 */
val View.tv_num: TextView
    get() = findViewById<TextView>(R.id.tv_num)

val View.tv_name: TextView
    get() = findViewById<TextView>(R.id.tv_name)

val View.tv_p_code: TextView
    get() = findViewById<TextView>(R.id.tv_p_code)

val View.tv_a_unit: TextView
    get() = findViewById<TextView>(R.id.tv_a_unit)

val View.tv_a_num: TextView
    get() = findViewById<TextView>(R.id.tv_a_num)

val View.tv_p_num: TextView
    get() = findViewById<TextView>(R.id.tv_p_num)

val View.tv_price: TextView
    get() = findViewById<TextView>(R.id.tv_price)

val View.tv_total: TextView
    get() = findViewById<TextView>(R.id.tv_total)
