/*
 * Serializable account record with subject ID, name, amount and bank account number, plus a
 * toString for logging.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 账户
 */
public class Account implements Serializable {
    public String ATypeID;

    public String AFullName;

    //金额
    public double Total;

    //银行账号
    public String BusinessCode;


    @Override
    public String toString() {
        // Builds the text by concatenation: the string fields are quoted, Total prints bare, and a
        // null string shows as 'null' inside its quotes.
        return "Account{" +
                "ATypeID='" + ATypeID + '\'' +
                ", AFullName='" + AFullName + '\'' +
                ", Total=" + Total +
                ", BusinessCode='" + BusinessCode + '\'' +
                '}';
    }
}
