/*
 * Carries a list of extra customer values with an integer code saying which kind they are.
 */
package com.ixlevel.checkin.vo;

import com.ixlevel.checkin.entity.CustomValue;

import java.util.ArrayList;

public class CustomValueMap {
	/**
	 * 客户附加信息集合
	 */
	public ArrayList<CustomValue> CustomValues;
	
	/**
	 * 客户附加信息类型，1:客户扩展信息 2:客户列表扩展查询
	 */
	public int CustomValueType;
	
}
