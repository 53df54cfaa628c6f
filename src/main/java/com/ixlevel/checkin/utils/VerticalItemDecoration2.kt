/*
 * Draws divider bars between RecyclerView items and skips the item at adapter position 0.
 * getItemOffsets reserves half of dividerHeight above and half below every other item. onDraw
 * paints a bar dividerHeight tall that ends at each child's top, inset by the parent's horizontal
 * padding plus dividerMargin. One Paint is shared, and the dividerColor setter keeps its color in
 * sync.
 */
package com.ixlevel.checkin.utils

import com.blankj.utilcode.util.ConvertUtils
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView item分隔线
 */
class VerticalItemDecoration2 : RecyclerView.ItemDecoration() {

    var dividerMargin = 0
    var dividerHeight = ConvertUtils.dp2px(1f)
    var dividerColor = Color.parseColor("#E5E5E5")
        set(value) {
            paint.color = value
            field = value
        }
    private val paint by lazy { Paint() }

    /**
     * paint is lazy, but this block touches it, so it is created at construction with the initial
     * color.
     */
    init {
        paint.color = dividerColor
        // 抗锯齿
        paint.isAntiAlias = true
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        if (pos == 0) return
        // With dividerHeight 2, item 1 gets 1 px above it. Later items also get 1 px below, so the
        // gap between two of them is 2 px. An odd height such as 3 gives 1+1.
        outRect.top = dividerHeight / 2
        outRect.bottom = dividerHeight / 2
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            // The first item gets neither an offset nor a bar, matching getItemOffsets.
            if (position == 0) continue
            canvas.drawRect(
                    (parent.paddingLeft + dividerMargin).toFloat(),
                    (view.top - dividerHeight).toFloat(),
                    (parent.width - parent.paddingRight - dividerMargin).toFloat(),
                    view.top.toFloat(),
                    paint
            )
        }
    }
}
