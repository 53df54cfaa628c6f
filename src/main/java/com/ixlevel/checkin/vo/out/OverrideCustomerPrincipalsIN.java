/*
 * Request pairing one customer ID with a list of principal IDs.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

public class OverrideCustomerPrincipalsIN extends BaseIN {
    public int CustomerID;
    public ArrayList<Integer> CustomerPrincipalIDs;
}
