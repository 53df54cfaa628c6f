/*
 * Task data with a Deadline string, a type, a customer, a creator, principal and relation ID
 * lists, a title and a description.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

public class CreateTaskIN extends BaseIN {

    public String Deadline;
    public String Title;
    public int TypeID;
    public int CustomerID;
    public int CreateEmployeeID;
    public ArrayList<Integer> TaskPrincipalIDs;
    public ArrayList<Integer> TaskRelationIDs;
    public String Description;

}
