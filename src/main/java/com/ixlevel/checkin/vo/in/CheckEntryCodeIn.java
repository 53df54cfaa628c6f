/*
 * Request carrying an entry code together with the document it belongs to; every field is a public
 * String.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class CheckEntryCodeIn extends BaseIN {
    /**
     * 传入的分录号
     */
    public String EntryCode;
    /**
     * 单据号
     */
    public String PID;
    /**
     * 类型
     */
    public String PTypeID;

    /**
     * Kept apart from EntryCode and null unless the caller sets it.
     */
    public String UnitEntryCode;

}
