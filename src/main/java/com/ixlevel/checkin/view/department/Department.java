/*
 * Plain department entry holding title or content text, flags and nested children.
 */
package com.ixlevel.checkin.view.department;

import java.util.ArrayList;

/**
 * 
 * 功能：部门bean
 */
public class Department {
	public String title;
	public String content;
	public boolean isTitle;
	public boolean isSelect;
	public ArrayList<Department> list_Children;
	

}
