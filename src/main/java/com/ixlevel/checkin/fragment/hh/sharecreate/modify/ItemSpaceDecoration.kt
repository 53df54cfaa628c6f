/*
 * Gives every list item a five-dp gap above it by setting the top offset, converted to pixels,
 * after the default offsets are applied.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.modify

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

class ItemSpaceDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = SizeUtils.dp2px(5f)
    }
}
