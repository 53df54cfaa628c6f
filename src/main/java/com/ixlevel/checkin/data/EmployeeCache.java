/*
 * Finds employees by id through a static SparseArray in front of EmployeeDao and stores each DAO
 * hit; list calls go to the DAO every time.
 */
package com.ixlevel.checkin.data;

import android.util.SparseArray;

import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;

import java.util.ArrayList;

public class EmployeeCache {
    private static SparseArray<Employee> employees = new SparseArray<>();
    private static EmployeeDao employeeRepo = new EmployeeDao();

    public static Employee getEmployee(int id) {
        Employee employee = employees.get(id);
        // Ids the DAO doesn't know are not stored, so each later call for them queries again.
        if (employee == null) {
            employee = employeeRepo.getById(id);
            if (employee != null) {
                employees.put(id, employee);
            }
        }
        return employee;
    }

    /**
     * 常用联系人：本地缓存的全部同事，供筛选和选人页使用
     */
    public static ArrayList<Employee> getCommonEmployees() {
        return employeeRepo.getAll();
    }

    public static ArrayList<Employee> getCommonContacts() {
        return getCommonEmployees();
    }
}
