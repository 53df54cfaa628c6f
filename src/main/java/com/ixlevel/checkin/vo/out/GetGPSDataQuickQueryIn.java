/*
 * Track-query request body that extends BaseListIN with a begin and end date and three integer ID
 * filters. The five fields are private and reached only through the bean getters and setters
 * below. The dates are plain strings, so nothing here checks their format or that BeginDate comes
 * before EndDate. The setters keep the caller's list objects, so later changes to those lists show
 * through the getters.
 */
package com.ixlevel.checkin.vo.out;

import java.io.Serializable;
import java.util.List;

/**
 * 轨迹查询的时候请求的实体类
 */
public class GetGPSDataQuickQueryIn extends BaseListIN implements Serializable {
	
	private String BeginDate;
	private String EndDate;
	/**
	 * A filter that was never set stays null; nothing here turns it into an empty list.
	 */
	private List<Integer> FilterEmployeeIDs;
	private List<Integer> FilterGPSDataTypes;
	private List<Integer> FilterGroupIDs;
	
	public String getBeginDate() {
		return BeginDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public List<Integer> getFilterEmployeeIDs() {
		return FilterEmployeeIDs;
	}
	public List<Integer> getFilterGPSDataTypes() {
		return FilterGPSDataTypes;
	}
	public List<Integer> getFilterGroupIDs() {
		return FilterGroupIDs;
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
	public void setFilterGPSDataTypes(List<Integer> filterGPSDataTypes) {
		FilterGPSDataTypes = filterGPSDataTypes;
	}
	public void setFilterGroupIDs(List<Integer> filterGroupIDs) {
		FilterGroupIDs = filterGroupIDs;
	}
}
