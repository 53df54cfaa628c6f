/*
 * A date string paired with one double Count value.
 */
package com.ixlevel.checkin.entity.report;

public class SalesTrendData {
    public String Date;
    public double Count;
}
