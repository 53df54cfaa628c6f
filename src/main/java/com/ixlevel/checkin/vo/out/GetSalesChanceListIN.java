/*
 * Serializable paged request that combines integer codes for query, sort, deadline range, amount
 * range and stage with five integer ID lists used as filters.
 */
package com.ixlevel.checkin.vo.out;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 销售机会列表
 */
public class GetSalesChanceListIN extends BaseListIN implements Serializable{

	/**
	 * The fixed ID stays the same when fields are added or removed, so serialized forms keep
	 * matching by ID.
	 */
	private static final long serialVersionUID = 1031196905067920931L;
	public int SalesChanceQueryType;

	public int OrderBy;

	public int DeadLineRangeType;

	public int AmountRangeType;

	public int SalesStageType;

	public ArrayList<Integer> PrincipalEmpIDs;

	public ArrayList<Integer> CreateEmpIDs;

	public ArrayList<Integer> SourceTypes;

	public ArrayList<Integer> SalseChanceTypes;

	public ArrayList<Integer> SalesStageTypes;


}
