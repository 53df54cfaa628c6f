/*
 * Adapts a list of employees to the choice-dialog contract: display strings are the employee
 * names, and the data list is the same list. A name's index therefore matches its employee's index
 * in getData.
 */
package com.ixlevel.checkin.adapter.employee;

import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.view.dialog.ChoiceDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmployeeChoiceAdapter extends ChoiceDialogAdapter {
    private ArrayList<Employee> employees;

    public EmployeeChoiceAdapter(ArrayList<Employee> employees) {
        this.employees = employees;
    }

    @Override
    public List<String> getChoiceStrs() {
        // Returns null rather than an empty list when there are no employees.
        if (employees == null || employees.isEmpty())
            return null;

        List<String> strs = new ArrayList<>();
        for (Employee e : employees)
            strs.add(e.getName());

        return strs;
    }

    @Override
    public List<Employee> getData() {
        return employees;
    }
}
