/*
 * Summarises one sales stage: its type and name, a count and a summed amount.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class SalesChanceAmountSum implements Serializable {
    private static final long serialVersionUID = 7367815218463831026L;
    public double AmountSum;
    public int SalesStageType;
    public String SalesStageTypeName;
    public int StageTypeCount;
}
