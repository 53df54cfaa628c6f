/*
 * Serializable date filter made of a numeric range type code plus begin and end dates held as
 * strings.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class DateRangeInfo implements Serializable {
    private static final long serialVersionUID = -3650130400743863790L;

    public int DateRangeType;
    public String BeginDate;
    public String EndDate;
}
