/*
 * Pairs a TelNumber with a Code on top of the shared BaseIN fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.io.Serializable;

public class VerifyCodeIn extends BaseIN implements Serializable {

	public String TelNumber;
	public String Code;
}
