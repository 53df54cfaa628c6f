package com.ixlevel.checkin.data;

import android.util.SparseArray;

import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;

/**
 * Per-process memory cache in front of the database, keyed by employee id; entries are never
 * evicted or refreshed.
 */
public class EmployeeCache {
    private static SparseArray<Employee> employees = new SparseArray<>();
    private static EmployeeDao employeeRepo = new EmployeeDao();

    public static Employee getEmployee(int id) {
        Employee employee = employees.get(id);
        if (employee == null) {
            employee = employeeRepo.getById(id);
            // Misses are not cached, so an unknown id hits the database again on every call.
            if (employee != null) {
                employees.put(id, employee);
            }
        }
        return employee;
    }
}
