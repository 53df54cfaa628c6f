// Accessors the Kotlin Android Extensions plugin generated for R.layout.item_hh_inspection_detail (the plugin is gone).
package kotlinx.android.synthetic.main.item_hh_inspection_detail.view

import com.ixlevel.checkin.R
import android.view.View

/**
 * Called on an item's root view, each getter searches that view and its children afresh. Code that
 * reads these on every bind repeats the search every time unless it keeps the result.
 */
val View.tv_product: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_product)
val View.tv_product_name: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_product_name)
val View.tv_total: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_total)
val View.tv_checked_total: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_checked_total)
val View.tv_check: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_check)
val View.iv_qty_reduce: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.iv_qty_reduce)
/**
 * et_qty_num is typed EditText, so a plain TextView under that id fails the cast, even though the
 * TextView getters here would accept it.
 */
val View.et_qty_num: android.widget.EditText
    get() = findViewById<android.widget.EditText>(R.id.et_qty_num)
val View.iv_qty_plus: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.iv_qty_plus)
