// The view accessors the Kotlin Android extensions generated for layout fragment_print_setting.
package kotlinx.android.synthetic.main.fragment_print_setting

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R

/**
 * If the view under this id is of another class, the getter throws ClassCastException, because the
 * value is cast to RecyclerView on return.
 */
val Fragment.rv: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.rv)

val Fragment.tv_back: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_back)

val Fragment.tv_save: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_save)

val Fragment.tv_reset: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_reset)

/**
 * head_view is typed as plain View, so it accepts any class of view under that id.
 */
val Fragment.head_view: View
    get() = requireView().findViewById<View>(R.id.head_view)
