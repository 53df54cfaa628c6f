/*
 * Callback contract for a letter index strip: a letter was selected, then the touch ended.
 */
package com.ixlevel.checkin.letterlist;

/**
 * 定义字母列表滚动监听器
 */
public interface LetterChangeListener {
    void onLetterChanged(String letter);

    void onTouchEnd();
}
