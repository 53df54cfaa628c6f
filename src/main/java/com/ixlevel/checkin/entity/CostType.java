/*
 * Serializable cost category owned by a company; the preset and deleted flags are stored values
 * that nothing here enforces.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 费用类型
 */
public class CostType implements Serializable {
	private static final long serialVersionUID = -6883687597725307314L;
	public int ID;
	public String Name;
	public boolean IsPreset;
	public int CompanyID;
	public boolean IsDeleted;
}
