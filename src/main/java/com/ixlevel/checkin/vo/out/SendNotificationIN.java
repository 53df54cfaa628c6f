/*
 * Notification request holding a type, title, content, sender employee ID, receiver IDs and a
 * MonitorTimeSpan schedule. It does not extend BaseIN, so it carries none of the BaseIN fields;
 * every field has a plain getter and setter.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

public class SendNotificationIN {

    public int Type;
    public String Title;
    public String Content;
    public int EmployeeID;
    /**
     * Receiver IDs are strings here, whereas the ID lists in the other requests are Integer lists.
     */
    public ArrayList<String> ReceiverIDs;
    /**
     * The field shares its type's simple name, and the type is written fully qualified wherever it
     * appears in this class.
     */
    public com.ixlevel.checkin.vo.out.MonitorTimeSpan MonitorTimeSpan;

    public int getType() {
        return Type;
    }

    public String getContent() {
        return Content;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public ArrayList<String> getReceiverIDs() {
        return ReceiverIDs;
    }

    public String getTitle() {
        return Title;
    }

    public com.ixlevel.checkin.vo.out.MonitorTimeSpan getMonitorTimeSpan() {
        return MonitorTimeSpan;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setEmployeeID(int EmployeeID) {
        this.EmployeeID = EmployeeID;
    }

    public void setReceiverIDs(ArrayList<String> ReceiverIDs) {
        this.ReceiverIDs = ReceiverIDs;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setMonitorTimeSpan(com.ixlevel.checkin.vo.out.MonitorTimeSpan MonitorTimeSpan) {
        this.MonitorTimeSpan = MonitorTimeSpan;
    }
}
