/*
 * Orders employee groups by ascending ID.
 */
package com.ixlevel.checkin.entity.comparator;

import com.ixlevel.checkin.entity.EmployeeGroup;

import java.util.Comparator;

public class EmployeeGroupComparator implements Comparator<EmployeeGroup> {
    
    
    @Override
    public int compare(EmployeeGroup left, EmployeeGroup right) {
        // Negative when left has the smaller ID; for example, 3 against 7 gives -4, so left sorts
        // first.
        return left.getID() - right.getID();
    }
}
