/*
 * Adds an integer Page to BaseIN; YSAndYFIN and YSAndYFDetailIN extend it.
 */
package com.ixlevel.checkin.vo.out;

public class BaseListIN extends BaseIN {
    public int Page;
}
