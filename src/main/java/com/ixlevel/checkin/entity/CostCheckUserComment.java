/*
 * Serializable record of one approver's comment on a claim, with the approving employee, a numeric
 * state and the approval date as a string.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class CostCheckUserComment implements Serializable {
	private static final long serialVersionUID = 508814000215346036L;
	public int ID;
	public String Comment;
	public int State;
	public Employee Employee;
	public String ApproveDate;
}
