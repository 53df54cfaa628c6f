/*
 * Draws a divider across the bottom of every attached RecyclerView child except the last, using
 * either the drawable passed in or the theme's listDivider. onDraw skips drawing when there is no
 * layout manager or no drawable; otherwise drawVertical positions and paints the drawable once per
 * child.
 */
package com.ixlevel.checkin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class VerticalItemDecoration(context: Context, mDivider: Drawable?) : RecyclerView.ItemDecoration() {
    private val mDivider: Drawable?
    private val mBounds = Rect()

    /**
     * A null argument falls back to the theme attribute, which can itself yield null, and in that
     * case onDraw draws nothing.
     */
    init {
        if (mDivider != null)
            this.mDivider = mDivider
        else {
            val a = context.obtainStyledAttributes(ATTRS)
            this.mDivider = a.getDrawable(0)
            a.recycle()
        }
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        c.save()
        val left: Int
        val right: Int

        // With clipToPadding, the divider spans only the padded content width and drawing is
        // clipped to the padded area; otherwise it spans the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight

            c.clipRect(
                    left,
                    parent.paddingTop,
                    right,
                    parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        var i = 0
        // This is one less than the child count, so the last attached child gets no divider.
        val childCount: Int = parent.childCount - 1
        while (i < childCount) {
            val child: View = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, mBounds)

            // For example, a decorated bottom of 200 and a translationY of 3.4 give a bottom of
            // 203; a drawable 2 px tall then covers 201 to 203, which lies inside the item's own
            // bounds.
            val bottom: Int = mBounds.bottom + child.translationY.roundToInt()
            val top: Int = bottom - mDivider!!.intrinsicHeight

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(c)
            i++
        }
        c.restore()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || mDivider == null) {
            return
        }
        drawVertical(c, parent)
    }

    companion object {
        val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
