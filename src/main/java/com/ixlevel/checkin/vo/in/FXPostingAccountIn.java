/*
 * Request naming one document to post, by its type and numeric ID.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Both fields are ints, so omitted values default to 0.
 */
public class FXPostingAccountIn extends BaseIN {
    /**
     * 默认单据编号
     * 必传
     */
    public int BillType;
    /**
     * 单据Id
     */
    public int BillNumberID;
}
