/*
 * Serializable named custom type with an ID and a numeric DataType code.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 自定义类型
 */
public class CustomType implements Serializable {
	private static final long serialVersionUID = 3086822866190846738L;
	public int ID;
	public String Name;
	public int DataType;
}
