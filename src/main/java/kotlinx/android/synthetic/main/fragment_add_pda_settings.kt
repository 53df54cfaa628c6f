// Accessors that the Kotlin Android extensions plugin generated for layout fragment_add_pda_settings.
package kotlinx.android.synthetic.main.fragment_add_pda_settings

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.R
import com.ixlevel.checkin.view.TextViewAndEditText

/**
 * Each read calls requireView() and searches the view tree again, so it works only while the
 * fragment has a view, and nothing is cached.
 */
val Fragment.te_pda_alias: TextViewAndEditText get() = requireView().findViewById(R.id.te_pda_alias)
val Fragment.te_pda_action: TextViewAndEditText get() = requireView().findViewById(R.id.te_pda_action)
val Fragment.te_pda_filter: TextViewAndEditText get() = requireView().findViewById(R.id.te_pda_filter)
/**
 * These are extensions on every Fragment, so they clash with same-named accessors from other
 * layout packages imported into one file.
 */
val Fragment.tv_back: TextView get() = requireView().findViewById(R.id.tv_back)
val Fragment.tv_save: TextView get() = requireView().findViewById(R.id.tv_save)
