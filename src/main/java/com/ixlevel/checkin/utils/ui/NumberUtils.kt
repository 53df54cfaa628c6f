package com.ixlevel.checkin.utils.ui

import com.ixlevel.checkin.utils.NumberFormatUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * <pre>
 * desc   : NumberFormatUtils 实际保留小数位由调用处决定
 * </pre>
 */

/**
 * 安全除法 double / double
 *  scale 除法保留位数 -> 扩展函数
 *  defaultValue 异常默认数值 0.0
 */
fun Double?.divideSafe(
    divisor: Double,
    scale: Int,
    defaultValue: Double = 0.0,
    roundingMode: RoundingMode = RoundingMode.HALF_UP
): Double {
    // A null receiver, a negative scale, a zero divisor and any thrown exception all return
    // defaultValue, never an exception.
    if (this == null) return defaultValue
    return when {
        scale < 0 -> {
            defaultValue
        }
        divisor == 0.0 -> defaultValue /* ArithmeticException: Division by zero */
        else -> try {
            // Going through toString keeps the short decimal form: 0.1 becomes BigDecimal("0.1"),
            // not the binary expansion of 0.1.
            val scaledResult =
                BigDecimal(this.toString()).divide(
                    BigDecimal(divisor.toString()),
                    scale,
                    roundingMode
                )
            // 10.0 divided by 3.0 at scale 2 gives 3.33.
            scaledResult.toDouble()
        } catch (e: Exception) {
            defaultValue
        }
    }
}

/**
 * 安全四舍五入保留小数位 NumberFormatUtils.round
 *  scale 四舍五入保留位数 -> 扩展函数
 */
fun Double?.roundSafe(scale: Int): Double {
    // A null receiver gives 0.0, while a negative scale returns the value unrounded.
    if (this == null) return 0.0
    if (scale < 0) {
        return this
    }
    return try {
        NumberFormatUtils.round(this, scale)
    } catch (e: Exception) {
        this
    }
}

/**
 * 四舍五入保留小数位后格式化数值输出
 * non-null -> display,
 * scale 四舍五入保留位数 -> 扩展函数
 */
fun Double?.formatRounded(scale: Int): String {
    if (this == null) return "0"
    return when {
        scale < 0 -> {
            "0"
        }
        // Zero prints as "0" instead of "0.00".
        this == 0.0 -> "0" //避免 0.00 或 0.0000 显示
        else -> {
            val scaledResult =
                try {
                    NumberFormatUtils.round(this, scale)
                } catch (e: Exception) {
                    this
                }
            // 2.50 prints as "2.5" and 3.0 prints as "3".
            BigDecimal(scaledResult.toString()).stripTrailingZeros().toPlainString()
        }
    }
}

@JvmName("formatRoundedOf")
fun formatRounded(value: Double?, scale: Int): String = value.formatRounded(scale)

/**
 * The same helpers for callers that name the class: NumberUtils.formatRounded(value, scale) and
 * the others, also from Java.
 */
object NumberUtils {
    @JvmStatic
    fun formatRounded(value: Double?, scale: Int): String = value.formatRounded(scale)

    /** Rounded to scale and shown without trailing zeros, as formatRounded. */
    @JvmStatic
    fun formatDecimal(value: Double?, scale: Int): String = value.formatRounded(scale)

    @JvmStatic
    fun roundSafe(value: Double?, scale: Int): Double = value.roundSafe(scale)

    @JvmStatic
    @JvmOverloads
    fun divideSafe(
        value: Double?,
        divisor: Double,
        scale: Int,
        defaultValue: Double = 0.0,
        roundingMode: RoundingMode = RoundingMode.HALF_UP
    ): Double = value.divideSafe(divisor, scale, defaultValue, roundingMode)
}
