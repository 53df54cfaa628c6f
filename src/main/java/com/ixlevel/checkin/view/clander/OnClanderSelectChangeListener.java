/*
 * Holds and returns the handler model of the selected calendar cell, which ClanderView restyles
 * when the selection moves.
 */
package com.ixlevel.checkin.view.clander;

/**
 * 点击选中日历 监听器
 */
public interface OnClanderSelectChangeListener {

	public void setSelectHanlderModle(CalendarAdapter.HanlderModle hanlderModle);

	/**
	 * @return hanlderModle
	 */
	public CalendarAdapter.HanlderModle getSelectHanlderModle();

}
