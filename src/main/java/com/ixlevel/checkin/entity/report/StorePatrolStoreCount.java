/*
 * Patrol count for one store, with its name, ID and a sort value.
 */
package com.ixlevel.checkin.entity.report;

//门店已巡店和未巡店的 选项
public class StorePatrolStoreCount {
 public int  PatrolStoreCount ;
 public String StoreName ;
 public int  StoreID ;
 public int sort ;
}
