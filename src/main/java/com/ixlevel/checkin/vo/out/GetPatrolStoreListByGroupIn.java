/*
 * Paged request that filters patrol-store records by store, by begin and end date strings, by
 * employee IDs and by patrol-store item IDs. storeId is public and also has accessors. The other
 * four fields are private and reached only through getters and setters. The date strings are not
 * parsed or checked here, and the list setters keep the caller's list objects.
 */
package com.ixlevel.checkin.vo.out;

import java.util.List;

/**
 * 获取分组列表接口参数
 */
public class GetPatrolStoreListByGroupIn extends BaseListIN {
	/**
	 * Starts lowercase, unlike its neighbours, so its bean property name is storeId.
	 */
	public int storeId;
	private String BeginDate;
	private String EndDate;
	private List<Integer> FilterEmployeeIDs;
    private List<Integer> FilterPatrolStoreItemIDs;

    public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getBeginDate() {
		return BeginDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public List<Integer> getFilterEmployeeIDs() {
		return FilterEmployeeIDs;
	}
	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public void setFilterEmployeeIDs(List<Integer> filterEmployeeIDs) {
		FilterEmployeeIDs = filterEmployeeIDs;
	}

	public List<Integer> getFilterPatrolStoreItemIDs() {
		return FilterPatrolStoreItemIDs;
	}

	public void setFilterPatrolStoreItemIDs(List<Integer> filterPatrolStoreItemIDs) {
		FilterPatrolStoreItemIDs = filterPatrolStoreItemIDs;
	}
}
