// Accessors that the Kotlin Android extensions plugin generated for layout fragment_home_more.
package kotlinx.android.synthetic.main.fragment_home_more

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ixlevel.checkin.R

/**
 * Each accessor runs findViewById on every read and caches nothing. The view type is inferred from
 * the declared property type, and an id that is not in the tree throws NullPointerException at
 * Kotlin's null check on the platform-typed result.
 */
val Fragment.tv_back: TextView get() = requireView().findViewById(R.id.tv_back)
val Fragment.tv_edit: TextView get() = requireView().findViewById(R.id.tv_edit)
val Fragment.rv: RecyclerView get() = requireView().findViewById(R.id.rv)
val Fragment.tab: TabLayout get() = requireView().findViewById(R.id.tab)
val Fragment.vp: ViewPager2 get() = requireView().findViewById(R.id.vp)
