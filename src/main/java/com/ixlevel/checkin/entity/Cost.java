/*
 * Serializable claim record that ties one amount and state to its cost type, submitting employee,
 * approver comments and approval communications; every field is public, and the object fields may
 * be null until assigned.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.out.ApproveCommunication;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 费用报销
 */
public class Cost implements Serializable {
	private static final long serialVersionUID = -2861622613717508993L;
	public int ID;
	public CostType CostType;
	public String Subject;
	public String Description;
	public double Amount;
	public Employee Employee;
	public int State;
	public String CreateDate;
	public ArrayList<CostCheckUserComment> CostCheckUserComments;
	public ArrayList<ApproveCommunication> ApproveCommunications;
}
