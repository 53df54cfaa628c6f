/*
 * Serializable task record linking a customer, a task type, the creating employee and two employee
 * lists, with title, description, deadline and creation date kept as strings.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务
 */
public class Task implements Serializable {
    private static final long serialVersionUID = -3913035792126247649L;

    public Customer Customer;
    public TaskType TaskType;
    public ArrayList<Employee> TaskRelations;
    public ArrayList<Employee> TaskPrincipals;
    public Employee CreateEmployee;
    public int ID;
    public String Title;
    public String Description;
    public String Deadline;
    public String CreateDate;
    public boolean IsFinish; // 是否完成

}
