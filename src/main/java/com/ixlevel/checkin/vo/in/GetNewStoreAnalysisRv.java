/*
 * Return value for the new-store analysis: the chart rows in NewStoreList plus lists of store
 * groups, store scales, a store zone tree and custom field values returned alongside them.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.AnalysisBaseData;
import com.ixlevel.checkin.entity.report.CustomFieldRadio;
import com.ixlevel.checkin.entity.report.NewStoreChart;
import com.ixlevel.checkin.entity.report.StoreZoneTree;

import java.util.List;

public class GetNewStoreAnalysisRv extends BaseReturnValue {

    public List<NewStoreChart> NewStoreList;

    /**
     * 门店分组列表
     */
    public List<AnalysisBaseData> StoreGroupList;

    /**
     * 门店规模列表
     */
    public List<AnalysisBaseData> StoreScacleList;

    /**
     * 门店片区列表
     */
    public List<StoreZoneTree> StoreZoneList;

    /**
     * 门店自定义值列表
     */
    public List<CustomFieldRadio> CustomFieldList;

}
