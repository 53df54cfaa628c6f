/*
 * One reply under a status, holding an Employee, the ReplyToEmp employee, the content, the
 * creation date and the StatusID it belongs to.
 */
package com.ixlevel.checkin.entity.status;

import com.ixlevel.checkin.entity.Employee;

public class StatusReply {
    public int ID;
    public Employee Employee;
    public String Content;
    //发布时间
    public String CreateDate;
    public int StatusID;
    public Employee ReplyToEmp;

}
