// Views of layout item_sale_statistics_all, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.item_sale_statistics_all.view

import android.view.View
import android.widget.TextView
import com.ixlevel.checkin.R

/**
 * Each read calls findViewById on the receiver view and its descendants. These getters resolve
 * independently of one another, and an id missing from that view throws NullPointerException when
 * read.
 */
val View.tv_order_item_number: TextView
    get() = findViewById<TextView>(R.id.tv_order_item_number)

val View.tv_order_item_price: TextView
    get() = findViewById<TextView>(R.id.tv_order_item_price)

val View.tv_order_type: TextView
    get() = findViewById<TextView>(R.id.tv_order_type)

val View.tv_order_item_stock: TextView
    get() = findViewById<TextView>(R.id.tv_order_item_stock)

val View.tv_order_item_user: TextView
    get() = findViewById<TextView>(R.id.tv_order_item_user)
