/*
 * Converts Chinese text to pinyin with pinyin4j. getInitials keeps the uppercase first letter of
 * each character's first reading, and toPinyin keeps the full lowercase reading. Both copy other
 * characters through unchanged, and each call builds its own output format, so no state is shared
 * between calls.
 */
package com.ixlevel.checkin.letterlist;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    public static String getInitials(String hanziString) {
        char[] hanzi = hanziString.toCharArray();

        /**
         * 输出设置
         */
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 大小写格式
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        String result = "";

        for (int i = 0; i < hanzi.length; i++) {
            // Every char above 0x80 is sent to pinyin4j, while ASCII passes through; e.g. "A1中国"
            // becomes "A1ZG". For a character with several readings the first one wins, and a char
            // with no reading adds nothing.
            if (hanzi[i] > 0x80) {// 汉字
                /**
                 * 将汉字转换为全拼这里负责返回一个数组，因为考虑到有多音字的存在
                 */
                String[] pinyin = null;
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(hanzi[i], format);
                    if (pinyin != null && pinyin.length > 0 &&
                            !pinyin[0].isEmpty()) {
                        result = result + pinyin[0].charAt(0);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // Only an invalid format combination throws; that char is skipped and the loop
                    // goes on with the next one.
                    e.printStackTrace();
                }

            } else {// 非汉字

                result = result + hanzi[i];

            }
        }


        return result;

    }

    /**
     * 将汉字转为拼音
     */
    public static String toPinyin(String zh) {
        String zh_pinyin = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, e.g. 绿 becomes "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        // Leading and trailing whitespace is trimmed here, unlike in getInitials.
        char[] temp = zh.trim().toCharArray();

        try {
            for (int i = 0; i < temp.length; i++) {
                // Only the CJK range U+4E00 to U+9FA5 is converted; anything else, including
                // ideographs outside it, is copied as is.
                if (Character.toString(temp[i]).matches("[\\u4E00-\\u9FA5]+")) {// 如果是中文汉字
                    String[] py_Temp = PinyinHelper.toHanyuPinyinStringArray(temp[i], format);
                    if (py_Temp != null) {
                        // Only the first reading of a character with several is kept.
                        zh_pinyin += py_Temp[0];
                    }
                } else {
                    zh_pinyin += Character.toString(temp[i]);// 不是中文汉字
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The try wraps the whole loop, so an exception stops conversion and the partial
            // string built so far is returned.
            e.printStackTrace();
        }
        return zh_pinyin;
    }
}
