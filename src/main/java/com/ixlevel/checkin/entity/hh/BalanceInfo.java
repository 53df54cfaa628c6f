/*
 * Holds a money amount together with an integer VchCode.
 */
package com.ixlevel.checkin.entity.hh;

public class BalanceInfo {


    public double Money;

    public int VchCode;
}
