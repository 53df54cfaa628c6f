/*
 * Plain holder for one choice: display texts, carried value, extra data, group number.
 */
package com.ixlevel.checkin.adapters.horizontal;

public class HorizontalItem {
	public String label; // 对外要显示的内容
	public String subtitle; // 对外要显示的内容,副标题
	public Object value; // 实际值,跟随label

	public Object extra;
	public int group;
}
