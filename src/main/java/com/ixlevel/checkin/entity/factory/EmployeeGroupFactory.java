/*
 * Fills each department group with the employees whose GroupID matches its ID, then sorts the
 * groups by ascending ID. The caller's list is changed in place and then returned.
 */
package com.ixlevel.checkin.entity.factory;

import android.annotation.SuppressLint;

import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * describe: 公共部门工厂类
 */
@SuppressLint("UseSparseArrays")
public class EmployeeGroupFactory {
    
    //按部门归集员工信息
    public static ArrayList<EmployeeGroup> createEmployeeGroupsByEmployee(ArrayList<Employee> models
            , ArrayList<EmployeeGroup> list) {
        // A null or empty group list yields null, not an empty list.
        if (list != null && !list.isEmpty()){
            for (int i = 0; i < list.size(); i++) {
                EmployeeGroup group = list.get(i);
                if (group.Employees == null)
                    group.Employees = new ArrayList<>();
                if (group.EmployeeGroups == null)
                    group.EmployeeGroups = new ArrayList<>();
                // Clearing first means a repeat call replaces each group's members instead of
                // appending duplicates.
                group.Employees.clear();
                for (Employee employee : models) {
                    if (group.ID == employee.GroupID)
                        group.Employees.add(employee);
                }
            }
            // Sorts the caller's own list; for example, IDs 5, 2, 9 end as 2, 5, 9.
            Collections.sort(list, new Comparator<EmployeeGroup>() {
                @Override
                public int compare(EmployeeGroup left, EmployeeGroup right) {
                    return left.getID() - right.getID();
                }
            });
            return list;
        }
        return null;
    }
}
