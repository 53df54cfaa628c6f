/*
 * One custom filter field: its name and the option rows under it.
 */
package com.ixlevel.checkin.entity.report;

import java.util.List;

public class StoreCustomFieldRadios {
    public String RadioName ;
 public List<StoreSalesBaseData>  StoreRadioList;
}
