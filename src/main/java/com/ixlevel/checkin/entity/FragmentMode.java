/*
 * Pairs a year, month and day with a Fragment.
 */
package com.ixlevel.checkin.entity;

import androidx.fragment.app.Fragment;

public class FragmentMode {
	/**
	 * 年
	 */
	public int year;

	/**
	 * 月
	 */
	public int month;

	/**
	 * 日
	 */
	public int day;
    /**
     * 工作日志
     */
    public Fragment mFragment;
}
