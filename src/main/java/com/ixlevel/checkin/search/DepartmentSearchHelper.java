/*
 * Works as a TextWatcher on the search box, and only afterTextChanged does any work: each edit
 * either resets the department view or fills it with matches. Matching lowercases both sides with
 * Locale.ROOT and compares the name, pinyin and initials by substring. The groups, the listener
 * and settingsPath are passed unchanged to filterData on every call.
 */
package com.ixlevel.checkin.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.view.department.DepartmentSelectAdapter;
import com.ixlevel.checkin.view.department.DepartmentSelectView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the department tree as the user types: the employees stored on the device whose name,
 * pinyin or pinyin initials contain the typed text are shown in the department view; an empty
 * search shows the whole tree again.
 */
public class DepartmentSearchHelper implements TextWatcher {
    private final DepartmentSelectView departmentView;
    private final DepartmentSelectAdapter.OnGetViewListenr viewListener;
    private final EmployeeDao employeeDao;
    private final List<EmployeeGroup> groups;
    private final String settingsPath;

    /**
     * @param groups       the groups to show (null: the ones cached under settingsPath)
     * @param settingsPath the cache key of the department tree
     */
    public DepartmentSearchHelper(DepartmentSelectView departmentView, DepartmentSelectAdapter.OnGetViewListenr viewListener,
                                  EmployeeDao employeeDao, List<EmployeeGroup> groups, String settingsPath) {
        this.departmentView = departmentView;
        this.viewListener = viewListener;
        this.employeeDao = employeeDao;
        this.groups = groups;
        this.settingsPath = settingsPath;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Null text and text made only of spaces both count as an empty search.
        String keyword = s == null ? "" : s.toString().trim();
        if (keyword.isEmpty()) {
            // A null list together with false puts the view back to showing the whole tree.
            departmentView.filterData(null, groups, false, viewListener, settingsPath);
            return;
        }
        // The keyword is lowercased once here and each field is lowercased per employee, so case
        // never matters: typing ZS matches initials stored as zs.
        String lower = keyword.toLowerCase(Locale.ROOT);
        ArrayList<Employee> matches = new ArrayList<>();
        // Every keystroke reads all employees from the dao again. A null result gives no matches
        // rather than an error.
        ArrayList<Employee> all = employeeDao.getAll();
        if (all != null) {
            for (Employee employee : all) {
                if (contains(employee.Name, lower) || contains(employee.PinYin, lower)
                        || contains(employee.FirstLetters, lower)) {
                    matches.add(employee);
                }
            }
        }
        // Passing true keeps the view in search mode even when matches is empty, so a keyword with
        // no hits shows an empty result instead of the tree.
        departmentView.filterData(matches, groups, true, viewListener, settingsPath);
    }

    /**
     * A null field never matches.
     */
    private static boolean contains(String text, String lowerKeyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerKeyword);
    }
}
