/*
 * Serializable past price record with date, unit, quantity, assistant price, discounted price and
 * a checked flag.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 历史单价实体类
 */

public class HistoryPrice implements Serializable {



public String Date;

public String Unit1;

public double Qty;

public double AssPrice;

public double AssDiscountPrice;

    public boolean isChecked;
}
