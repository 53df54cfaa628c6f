package com.ixlevel.checkin.fragment.hh.report

import com.blankj.utilcode.util.SizeUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds a gap above every item except the first.
 */
class ItemSpaceDecoration : RecyclerView.ItemDecoration() {


    /**
     * Leaves the first item flush with the top and puts a 10dp gap above every later item.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, and such a
        // view also gets the gap.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = SizeUtils.dp2px(10f)
        }
    }


}
