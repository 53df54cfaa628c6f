/*
 * Accepts or rejects each edit to a text field holding a non-negative decimal amount. It rebuilds
 * the text the edit would produce and checks its characters, the placement of the point, an
 * exclusive upper bound and the number of fraction digits. A rejected edit returns the replaced
 * span of the old text, so the field stays unchanged.
 */
package com.ixlevel.checkin.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 功能：输入金额数字过滤器
 */
public class NumRangeInputFilter implements InputFilter {
    private static final String REGEX = "([0-9]|\\.)*";//正则表达式
    private static final String POINTER = ".";//点号
    private static final String ZERO_ZERO = "00";//00
    private int MAX_VALUE;//最大值
    private int POINTER_LENGTH;//小数点后的数字的位数

    public NumRangeInputFilter(int MAX_VALUE, int POINTER_LENGTH) {
        this.MAX_VALUE = MAX_VALUE;
        this.POINTER_LENGTH = POINTER_LENGTH;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // 之前的字符串
        String newVal = dest.toString();
        // 当前输入的字符串
        String input = source.toString();
        if (TextUtils.isEmpty(input)) {
            // An empty source is a deletion, and returning empty lets it through.
            return "";
        }
        // newVal 为之前的字符串和新输入字符的拼接
        newVal = newVal.substring(0, dstart) + input.substring(start, end) + newVal.substring(dend, dest.length());
        if (!newVal.matches(REGEX)) {
            // 保证输入的值都是数字
            return dest.subSequence(dstart, dend);

        }
        if (newVal.contains(POINTER)) {
            if (newVal.startsWith(POINTER)) {
                // 不能放在首位（开始的时候可能会输入一个点）
                return dest.subSequence(dstart, dend);
            }
            if (newVal.indexOf(POINTER) != newVal.lastIndexOf(POINTER)) {
                // 不能出现多个点号
                return dest.subSequence(dstart, dend);
            }
        }
        //判断最大值
        if (Double.parseDouble(newVal) >= MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        if (newVal.contains(POINTER)) {
            if (!newVal.endsWith(POINTER)) {
                // 如果是点号且整个字符串的最后一个字符，不能限制字符长度（因为中间还有话要输入）
                String valueAfterPointer = newVal.split("\\.")[1];
                // With POINTER_LENGTH 2, "3.14" passes and "3.141" is rejected.
                if (valueAfterPointer.length() > POINTER_LENGTH) {
                    // 点号后面的字符数过长
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            //不包含小数点
            if (newVal.startsWith(POINTER) || newVal.startsWith(ZERO_ZERO)) {
                // Stops a second leading zero: typing "0" into "0" gives "00", which is refused.
                return dest.subSequence(dstart, dend);
            }
        }
        return source;
    }
}
