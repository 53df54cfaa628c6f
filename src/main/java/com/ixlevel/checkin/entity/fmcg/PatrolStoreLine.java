/*
 * Serializable patrol route giving a named list of stores, with a Selected flag for choosing
 * routes.
 */
package com.ixlevel.checkin.entity.fmcg;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * describe:巡店线路
 */
public class PatrolStoreLine implements Serializable {
    private static final long serialVersionUID = 8744003477079086612L;
    public int ID;//线路ID

    public String Name;//线路名称

    public String Remark;//线路备注

    public int CompanyID;//公司ID

    public ArrayList<Store> StoreList;

    public boolean Selected;
}
