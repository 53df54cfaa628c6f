/*
 * Names one GPS data type by ID and Name. toString returns Name, so any text built from an
 * instance shows the name, or "null" when it is unset.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class GpsDataType implements Serializable {
	
	private static final long serialVersionUID = 95268598714606672L;
	
	public int ID;
	public String Name;
	
	public GpsDataType() {}
	/**
	 * Takes the name first and the id second.
	 */
	public GpsDataType(String name, int id) {
		super();
		Name = name;
		ID = id;
	}
	
	public int getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}
	public void setID(int ID) {
		this.ID = ID;
	}
	public void setName(String name) {
		Name = name;
	}
	@Override
	public String toString() {
		return Name;
	}
	
}
