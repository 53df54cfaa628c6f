/*
 * Result of the store-count analysis: a total store count, a zone tree list, a list of integer
 * values for new stores, and breakdowns by custom field, group and scale.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.AnalysisBaseData;
import com.ixlevel.checkin.entity.report.CustomFieldRadio;
import com.ixlevel.checkin.entity.report.StoreZoneTree;

import java.util.List;

public class GetStoreCountAnalysisRv extends BaseReturnValue {
   public int StoreCount;
   public List<StoreZoneTree> StoreZoneList;
   public List<Integer> NewStoreList;
   public List<CustomFieldRadio> CustomFieldList;
   public List<AnalysisBaseData> StoreGroupList;
   public List<AnalysisBaseData> StoreScacleList;
}
