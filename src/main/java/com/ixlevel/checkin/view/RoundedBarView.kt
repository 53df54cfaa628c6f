/*
 * Draws a horizontal progress bar: a gray rounded rectangle across the full view, with a rounded
 * rectangle in lightColor on top, sized to percentage of the width.
 */
package com.ixlevel.checkin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class RoundedBarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val rect = RectF()

    /**
     * Used as a fraction of the width: 0.5 on a 200px view fills 100px. Changing these fields does
     * not call invalidate, so a new value appears on the next draw.
     */
    var percentage: Double = .5

    var radius = 20f
    var grayColor = Color.parseColor("#CCCCCC")
    var lightColor = Color.parseColor("#4A87EC")

    init {
        paint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.color = grayColor
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas?.drawRoundRect(rect, radius, radius, paint)

        // The same rect and paint are reused for the second pass, and drawing it after the gray
        // track puts the filled part on top.
        rect.set(0f, 0f, (width * percentage).toFloat(), height.toFloat())
        paint.color = lightColor
        canvas?.drawRoundRect(rect, radius, radius, paint)
    }

}
