/*
 * Estimates printed width by counting characters from the listed CJK and punctuation blocks as 2
 * columns and all others as 1. It splits text into lines that fit a column limit under that same
 * count.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.utils

import java.lang.Character.UnicodeBlock

object TextWrapper {

    /**
     * 判断字符是否为中文（宽字符）
     */
    private fun isWideChar(c: Char): Boolean {
        val ub = UnicodeBlock.of(c)
        return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                ub == UnicodeBlock.GENERAL_PUNCTUATION
    }

    /**
     * 测量文字打印宽度（中文算 2 英文算 1）
     */
    fun measureWidth(text: String): Int {
        var width = 0
        text.forEach { c ->
            width += if (isWideChar(c)) 2 else 1
        }
        return width
    }

    /**
     * 自动按宽度换行
     */
    fun wrapText(content: String, maxWidth: Int): List<String> {
        val lines = mutableListOf<String>()
        var line = ""
        var width = 0

        content.forEach { ch ->
            val w = if (isWideChar(ch)) 2 else 1

            // A character that would push past maxWidth starts a new line. With maxWidth 3, "ab中"
            // gives "ab" (width 2) and then "中", since 2 + 2 = 4 > 3.
            if (width + w > maxWidth) {
                lines.add(line)
                line = ch.toString()
                width = w
            } else {
                line += ch
                width += w
            }
        }

        // Keeps the last partial line; empty content returns an empty list.
        if (line.isNotEmpty()) lines.add(line)
        return lines
    }
}
