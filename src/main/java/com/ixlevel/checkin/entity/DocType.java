/*
 * Plain holder for an approval document type's ID and name.
 */
package com.ixlevel.checkin.entity;

/**
 * 审批单
 */
public class DocType {
	public int id;
	public String name;
}
