/*
 * One custom store field option, linked by ID to a company and a field setting.
 */
package com.ixlevel.checkin.entity.report;

public class StoreCustomItem {

  public  int  ID ;
  public  int   CompanyID ;
  public  String Name ;
  public  int  StoreCustomFieldSettingID ;
  public String SettingLabel ;


}
