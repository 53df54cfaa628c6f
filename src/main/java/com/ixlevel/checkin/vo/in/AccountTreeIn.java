/*
 * List request that asks for the entries under ParID in the tree chosen by the VchType code.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class AccountTreeIn extends BaseListIN {

    /**
     * 父级ID
     */
    public String ParID;

    /**
     * 1：科目树  4：银行账户树 5：经手人树
     */
    public int VchType;
}
