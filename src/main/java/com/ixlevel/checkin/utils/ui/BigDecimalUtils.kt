/*
 * Null-tolerant BigDecimal helpers. Null or unparseable input falls back to a default, and
 * formatScale rounds half-up, then drops trailing zeros for display.
 */
package com.ixlevel.checkin.utils.ui

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * <pre>
 * desc   : BigDecimal 工具适合金额
 * </pre>
 */

/**
 * null -> emptyValue
 */
fun BigDecimal?.orDefault(defaultEmptyValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
    return this ?: defaultEmptyValue
}

/**
 * 字符串 -> BigDecimal
 */
fun String?.parseOrDefault(defaultValue: BigDecimal = BigDecimal.ZERO): BigDecimal {
    if (this == null) return defaultValue
    return try {
        BigDecimal(this)
    } catch (e: Exception) {
        defaultValue
    }
}

/**
 *  格式化
 *  non-null -> display,
 *  scale 保留小数位
 */
fun BigDecimal?.formatScale(scale: Int): String {
    if (this == null) return "0"
    return when {
        scale < 0 -> {
            "0"
        }
        // A zero of any scale prints as 0. Other values round first: 1.205 at scale 2 prints 1.21,
        // and 1.50 prints 1.5.
        compareTo(BigDecimal.ZERO) == 0 -> "0" //避免 0.00 或 0.00000 显示
        else -> (try {
            setScale(scale, RoundingMode.HALF_UP)
        } catch (e: Exception) {
            this
        })
            .stripTrailingZeros()
            .toPlainString()
    }
}
