/*
 * Request payload that adds the cost type ID, subject, description, amount and chosen approver IDs
 * to the fields BaseIN supplies.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 * 提交费用报销请求
 */
public class CreateCostApplyIN extends BaseIN {
	public int CostTypeID;
	public String Subject;
	public String Description;
	public double Amount;
	public List<Integer> ApproverIDs;
}
