/*
 * Response listing CustomerPrincipal entries, and unlike most responses here it extends no base
 * class.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.CustomerPrincipal;

import java.util.ArrayList;

public class GetCustomerPrincipalsRV {

	public ArrayList<CustomerPrincipal> CustomerPrincipals;

	public GetCustomerPrincipalsRV() {

	}

}
