/*
 * A serializable pair that names one employee and one month, with the month held as text.
 */
package com.ixlevel.checkin.vo;

import java.io.Serializable;

public class DrMonthInfo implements Serializable {

	private static final long serialVersionUID = 4368200278243138961L;
	public int employeeID;
	public String dateMonth; // yyyy-MM
}
