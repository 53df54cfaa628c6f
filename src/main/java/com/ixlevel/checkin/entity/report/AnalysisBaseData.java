/*
 * Report row with name, unit, IDs, counts and store IDs; clone makes a shallow copy, so a clone
 * shares the same StoreIDs list with its source.
 */
package com.ixlevel.checkin.entity.report;

import java.util.List;

/**
 * 描述：基础报表实体
 */
public class AnalysisBaseData implements Cloneable{



    public String Unit;//单位

    public String Name;//名称

    public String parID;//父ID

    public String strID;

    public int ID;//分析ID

    public double Count;//数量

    public int OrderCount;//订货量

    //GetNewStoreRank
    public List<Integer> StoreIDs;//门店ID数组

    public String stack;


    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
