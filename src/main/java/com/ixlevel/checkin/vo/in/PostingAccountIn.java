/*
 * Request with VchType, AccountType, Vchcode, Number, TradeNo and a RemoveCheckFlag Integer list.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class PostingAccountIn extends BaseIN {
    public int VchType;

    public int AccountType;

    public int Vchcode;

    public String Number;

    public List<Integer> RemoveCheckFlag;

    public String TradeNo;
}
