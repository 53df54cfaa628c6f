/*
 * Gives any Fragment read-only properties for the views of this layout. Every read calls
 * requireView() and searches the tree again, so values are not cached, and a read while the
 * fragment has no view throws.
 */
package kotlinx.android.synthetic.main.fragment_hh_create_type

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.R

// The view accessors the Kotlin Android extensions plugin would generate for fragment_hh_create_type.

val Fragment.ll_back: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.ll_back)
/**
 * tv_sale, tv_in, tv_stock and tv_cost are typed TextView, so a view of another class under one of
 * these ids fails the cast on read.
 */
val Fragment.tv_sale: TextView get() = requireView().findViewById<TextView>(R.id.tv_sale)
val Fragment.tv_in: TextView get() = requireView().findViewById<TextView>(R.id.tv_in)
val Fragment.tv_stock: TextView get() = requireView().findViewById<TextView>(R.id.tv_stock)
val Fragment.tv_cost: TextView get() = requireView().findViewById<TextView>(R.id.tv_cost)
val Fragment.ll_store_order: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.ll_store_order)
val Fragment.fl_type: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.fl_type)
