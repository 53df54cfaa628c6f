/*
 * Subject name and ID with its incoming total for funds statistics.
 */
package com.ixlevel.checkin.entity.hh;

/**
 * 资金统计实体类
 */

public class InTotalAtype {

    public String AFullName;

    public String ATypeID;

    public double InTotal;

}
