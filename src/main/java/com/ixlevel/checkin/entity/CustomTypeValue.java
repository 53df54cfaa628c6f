/*
 * Serializable string value attached to a CustomType, with its own ID.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 自定义类型值
 */
public class CustomTypeValue implements Serializable {
	private static final long serialVersionUID = 342125304104190089L;
	public int ID;
	public String Value;
	public CustomType CustomType;
}
