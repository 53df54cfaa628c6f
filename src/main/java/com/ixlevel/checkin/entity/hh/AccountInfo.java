/*
 * Serializable account record with subject ID, name and amount but no bank number.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 账户
 */
public class AccountInfo implements Serializable {
    public String ATypeID;

    public String AFullName;

    //金额
    public double Total;


}
