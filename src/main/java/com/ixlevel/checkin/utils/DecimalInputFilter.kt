/*
 * Input filter for numeric text fields. It builds the text the edit would produce and keeps the
 * typed characters only if that text has at most decimalPlaces digits after the point and parses
 * to no more than maxValue. Otherwise it returns an empty string, which drops them.
 */
package com.ixlevel.checkin.utils

import android.text.InputFilter
import android.text.Spanned

class DecimalInputFilter(maxValue: Double, decimalPlaces: Int) : InputFilter {
    private var maxValue = 0.0
    private var decimalPlaces = 0

    init {
        // Negative limits are clamped to 0, so a negative decimalPlaces allows no digits after the
        // point.
        if (maxValue < 0) this.maxValue = 0.0 else this.maxValue = maxValue
        if (decimalPlaces < 0) this.decimalPlaces = 0 else this.decimalPlaces = decimalPlaces
    }

    private fun insertAt(strDest: String, strSource: String, index: Int): String {
        var result = ""
        var left = strDest.substring(0, index)
        var right = strDest.substring(index)
        result = left + strSource + right
        return result
    }

    private fun parseDoubleSafe(strDouble: String): Double {
        var result = 0.0
        try {
            result = strDouble.toDouble()
        } catch (e: NumberFormatException) {
        }

        return result
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        //处理'.'输入
        if ((("." == source.toString())) && (dest == null
                    || dest.isEmpty()
                    || dest.contains("."))
        )
            // A point is refused in empty text and in text that already holds one.
            return ""

        var destText = dest.toString()
        var sourceText = source.toString()

        val rightResult: String
        //处理删除
        if ((source == null || source.isEmpty())) {
            if (destText.isEmpty())
                return ""
            else {
                rightResult = destText.removeRange(dstart, dend)
            }
        } else {
            //处理插入
            rightResult = insertAt(destText.removeRange(dstart, dend), sourceText, dstart)
        }

        //限制小数位数
        val strList = rightResult.split(".")
        // With decimalPlaces 2 and maxValue 100, typing 4 after 12.3 gives 12.34 and is kept. A
        // further 5 would give 12.345 and is dropped.
        if (strList.size > 1 && strList[1].length > decimalPlaces)
            return ""
        //限制最大值
        val v = parseDoubleSafe(rightResult)
        // Text that won't parse counts as 0.0 and passes. For a deletion both outcomes are empty,
        // so deletions are never blocked.
        return if (v <= maxValue) sourceText else ""
    }
}
