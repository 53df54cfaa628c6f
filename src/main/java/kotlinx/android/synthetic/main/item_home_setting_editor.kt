// Accessors that the Kotlin Android extensions plugin generated for layout item_home_setting_editor.
package kotlinx.android.synthetic.main.item_home_setting_editor.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixlevel.checkin.R

/**
 * These one-line getters infer findViewById's type from the property type. Each read searches the
 * receiver view again, and a missing id throws NullPointerException.
 */
val View.tv1: TextView get() = findViewById(R.id.tv1)
val View.iv_reduce: ImageView get() = findViewById(R.id.iv_reduce)
val View.iv_drag: ImageView get() = findViewById(R.id.iv_drag)
val View.iv_add: ImageView get() = findViewById(R.id.iv_add)
