/*
 * Draws a horizontal gradient behind a LinearLayout's children, with a straight top and either a
 * flat bottom or a bottom that curves down in an arc. Each dispatchDraw rebuilds a shared Path
 * from the current size and bottomSpace. It then fills that path with a gradient created lazily,
 * and finally lets the children draw over it.
 */
package com.ixlevel.checkin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlin.math.asin

/**
 * 渐变背景、底部为弧形的线性布局。
 */
class ArcGradientBgLinearLayout
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val path = Path()
    private val paint = Paint()
    private val rect = RectF()
    var rightColor = Color.parseColor("#4A87EC")
    var leftColor = Color.parseColor("#4EA3FE")
    var bottomSpace: Float = 45F;

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }

    // Built on the first draw from the size and colours at that moment, so later changes to the
    // size or colours never reach it.
    private val gradient: LinearGradient by lazy {
        LinearGradient(
            width.toFloat(), height.toFloat() / 2,
            0F, height.toFloat() / 2,
            rightColor, leftColor,
            Shader.TileMode.CLAMP
        )
    }

    // The background path is drawn before the children, so they appear over it.
    override fun dispatchDraw(canvas: Canvas?) {
        val w = width.toFloat()
        val h = height.toFloat()

        path.reset()
        path.moveTo(0F, 0F) //第一个点
        path.lineTo(w, 0F)  //第二个点
        val space = bottomSpace
        if (space > 0) {
            // Radius of the circle whose chord across the full width lies space above its lowest
            // point: with w = 400 and space = 45, r = (2025 + 40000) / 90 ≈ 466.9, and w / d never
            // exceeds 1.
            val r = (space * space + w * w / 4) / (space * 2)
            val d = 2 * r
            // Half the angle the chord spans at the centre, about 25.4 degrees in that example.
            val degree = Math.toDegrees(asin((w / d).toDouble()))
            // Bounding box of the circle, centred horizontally, with its bottom at h so the arc's
            // lowest point touches the bottom edge.
            rect.set(w / 2 - r, h - d, w / 2 + r, h)  //弹起弧线的范围
            path.lineTo(w, h - bottomSpace) //终点高度
            // Sweeps clockwise from 64.6 degrees (lower right, at h - space) through the bottom to
            // the lower left. close() then joins back to the top-left corner.
            path.arcTo(rect, (90 - degree).toFloat(), 2 * degree.toFloat()) //绘制弧线
        } else {
            path.lineTo(w, h)  //第三个点
            path.lineTo(0F, h) //第四个点
        }
        path.close()

        paint.shader = gradient

        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }

}
