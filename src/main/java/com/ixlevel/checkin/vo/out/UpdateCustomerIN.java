/*
 * Request nesting a CustomerIN, a ContactIN and a list of group IDs.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

public class UpdateCustomerIN extends BaseIN {
    public CustomerIN CustomerIN;
    public ContactIN ContactIN;
    public ArrayList<Integer> GroupIDs;
}
