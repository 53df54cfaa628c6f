/*
 * A list adapter for strings that tracks a checked flag per row and one highlighted row. refresh
 * replaces the items and rebuilds the flags at the same size, all unchecked. isChecked, setChecked
 * and getView read those flags, so refresh must run before any of them. getView shows each
 * string's leading part, highlights the row at selectedPosition, and shows an icon for checked
 * rows.
 */
package com.ixlevel.checkin.adapters.horizontal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.utils.StringUtils2;

import java.util.ArrayList;

/**
 * 可勾选的字符串列表适配器
 */
public class CheckableStringAdapter extends BaseListAdapter<String> {	
	/**
	 * Defaults to 0, so the first row is highlighted until this is set; setSelectedPosition does
	 * not redraw the list.
	 */
	private int selectedPosition;
	/**
	 * Null until refresh first runs; it then has exactly one entry per item.
	 */
	private ArrayList<Boolean> checkedStates;
	
	
	public CheckableStringAdapter(Context context) {
		super(context);		
	}

	public boolean isChecked(int position){
		return checkedStates.get(position);
	}
	
	public void setChecked(int position,boolean isChecked){
		checkedStates.set(position, isChecked);
		this.notifyDataSetChanged();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableViewHolder holder = null;

		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.item_checkable_string, null);
			holder = new CheckableViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.icon = (ImageView) convertView.findViewById(R.id.color_icon);
			holder.row = (LinearLayout) convertView.findViewById(R.id.row);
			convertView.setTag(holder);
		} else {
			holder = (CheckableViewHolder) convertView.getTag();
		}

		String item = getItem(position);
		// Only the text before the first match of StringUtils2.DELIMITER is shown, and split
		// treats that delimiter as a regular expression; a string with no match is shown whole.
		holder.label.setText(item.split(StringUtils2.DELIMITER)[0]);
		
		if(position == selectedPosition)
			holder.row.setBackgroundResource(R.color.surface_focused);
		else
			holder.row.setBackgroundResource(R.drawable.panel_surface);

		if(checkedStates.get(position)){
			System.out.println("------------filter----position--------"+position);
			holder.icon.setVisibility(View.VISIBLE);
		}
		else{
			holder.icon.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	private static class CheckableViewHolder {
		ImageView icon;
		TextView label;
		LinearLayout row;
	}
	
	@Override
	public void refresh(ArrayList<String> items) {
		super.refresh(items);
		// A fresh list each time clears every check, even when the new items match the old ones.
		checkedStates = new ArrayList<Boolean>();
		if (items == null || items.isEmpty())
			return;
		
		for (int i = 0; i < items.size(); i++) {
			checkedStates.add(false);
		}	
	}

	/**
	 * 重置初始化
	 */
	public void reset(){		
		// Clears the checks but keeps the list's size, so the flags still line up with the current
		// items.
		if(checkedStates != null){
			for(int i = 0; i < checkedStates.size(); i++)
				checkedStates.set(i, false);
		}
		this.notifyDataSetChanged();
	}
}
