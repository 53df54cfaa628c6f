/*
 * Request holding a task's ID, type, title, description and deadline string, plus lists of
 * relation IDs and principal IDs.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

public class UpdateTaskIN extends BaseIN {

    public int TaskID;
    public int TypeID;
    public String Title;
    public String Description;
    public ArrayList<Integer> TaskRelationIDs;
    public String Deadline;
    public ArrayList<Integer> TaskPrincipalIDs;
}
