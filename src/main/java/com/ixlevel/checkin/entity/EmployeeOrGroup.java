/*
 * Bundles the options for an employee or department picker: what may be chosen, whether several
 * can be selected, and the approver settings, plus lists of employees and groups.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeOrGroup implements Serializable {
	private static final long serialVersionUID = 4334002210789256541L;
	
	/*是否是人员*/
	public boolean isEmployee ;
	/*是否是部门*/
	public boolean isGroupEnable;
	/*是否选择本人*/
	public boolean isMyself ;
	/*人员是否是多项选择*/
	public boolean isEmployeeMulityChoice;
	/*部门是否多选*/
	public boolean isGroupMulitChoice ;
	/**
	 * Neither list has an initializer, so both stay null until assigned; check them before
	 * iterating.
	 */
	public ArrayList<Employee> employees ;
	public ArrayList<EmployeeGroup> groups;
	
	/*确定按钮的文字显示*/
	public boolean isApprover;
	/**
	 * 是否是审核人
	 */
	public boolean isPermissionCheckUser;
	/**
	 * 审核人类型 0 老版本 1是销售审核，2是仓库审核 3覆盖组织结构
	 */
	public int ApproverType = 0;
	public int MenuId;
}
