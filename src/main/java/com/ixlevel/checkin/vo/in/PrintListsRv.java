/*
 * Return value adding a PrintInfo list, which is null until assigned.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PrintInfo;

import java.util.List;

public class PrintListsRv extends BaseReturnValue {
    public List<PrintInfo> PrintList;
}
