/*
 * Choice-dialog wrapper around DateRangeEnum, with a fixed list of options built once in the
 * static block. The constructor is private, so the entries of filterDateRanges are the only
 * instances. toString and toLabel both use the enum's toString, and value returns the enum's
 * getValue result.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.enmu.DateRangeEnum;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.util.ArrayList;

/**
 * 日期范围
 */
public class DateRange implements ChoiceAdapterInterface {
	/**
	 * Never assigned in this class, so it stays 0 for every entry.
	 */
	public int ID;
	private DateRangeEnum dateRangeEnum;
	/**
	 * The list keeps insertion order starting with ALL, and because it is public and mutable, any
	 * change made to it is seen by every user of the class.
	 */
	public static ArrayList<DateRange> filterDateRanges;
	static {
		filterDateRanges = new ArrayList<DateRange>();
		filterDateRanges.add(new DateRange(DateRangeEnum.ALL));
		filterDateRanges.add(new DateRange(DateRangeEnum.MONTH));
		filterDateRanges.add(new DateRange(DateRangeEnum.SEASON));
		filterDateRanges.add(new DateRange(DateRangeEnum.YEAR));
		filterDateRanges.add(new DateRange(DateRangeEnum.WEEK));
		filterDateRanges.add(new DateRange(DateRangeEnum.TODAY));
		filterDateRanges.add(new DateRange(DateRangeEnum.WEEK_PRE));
		filterDateRanges.add(new DateRange(DateRangeEnum.WEEK_NEXT));
		filterDateRanges.add(new DateRange(DateRangeEnum.MONTH_PRE));
		filterDateRanges.add(new DateRange(DateRangeEnum.MONTH_NEXT));
	}

	private DateRange(DateRangeEnum dateRangeEnum) {
		this.dateRangeEnum = dateRangeEnum;
	}

	public String toString() {
		return dateRangeEnum.toString();
	}

	@Override
	public String toLabel() {
		return dateRangeEnum.toString();
	}

	@Override
	public Integer value() {
		return dateRangeEnum.getValue();
	}
}
