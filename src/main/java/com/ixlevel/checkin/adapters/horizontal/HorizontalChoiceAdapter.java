/*
 * Holds HorizontalItem entries, each tagged with a group number, and shows them as title/subtitle
 * cells in a HorizontalListView. Group-based calls read, remove or replace only the items in one
 * group; removeGroup is the common step behind both replace methods. Two constructor flags pick
 * one of three cell styles. The notifyDataSetChanged override hides the bound list view whenever
 * the adapter holds no items and shows it otherwise, so any change that notifies also updates the
 * view's visibility.
 */
package com.ixlevel.checkin.adapters.horizontal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.util.ArrayList;

/**
 * 水平的选择适配器
 */
public class HorizontalChoiceAdapter extends BaseListAdapter<HorizontalItem> {
	private int selectedGroup;
	private int selectedPosition;
	/**
	 * Only takes effect when highlightEnabled is true; both flags are fixed at construction.
	 */
	private boolean highlightSelected; //是否点中样式
	private boolean highlightEnabled; //是否开启标记
	private HorizontalListView listView;

	public HorizontalChoiceAdapter(Activity context, HorizontalListView listView) {
		super(context);
		this.listView = listView;
	}
	
	public HorizontalChoiceAdapter(Activity context, HorizontalListView listView,boolean highlightEnabled) {
		super(context);
		this.highlightEnabled = highlightEnabled;
		this.listView = listView;
	}
	
	public HorizontalChoiceAdapter(Activity context, HorizontalListView listView,boolean highlightEnabled,boolean highlightSelected) {
		super(context);
		this.highlightSelected = highlightSelected;
		this.highlightEnabled = highlightEnabled;
		this.listView = listView;
	}

	/**
	 * 获取组中对应的Item
	 * 
	 * @param group
	 *            分组
	 */
	public ArrayList<HorizontalItem> getItemsByGroup(int group) {
		// Returns null when the adapter holds no items, but an empty list when items exist and
		// none belongs to the group.
		ArrayList<HorizontalItem> items = this.getData();
		if (ListUtils.isEmpty(items))
			return null;

		ArrayList<HorizontalItem> targetItems = new ArrayList<HorizontalItem>();
		for (HorizontalItem hi : items) {
			if (hi.group == group)
				targetItems.add(hi);
		}

		return targetItems;
	}

	/**
	 * 获取分组中各选项的整数值
	 * 
	 * @param group
	 */
	public ArrayList<Integer> getChoiceValues(int group) {
		// Each value in the group must implement ChoiceAdapterInterface and return an Integer from
		// value(), or a ClassCastException is thrown.
		ArrayList<ChoiceAdapterInterface> resultList = getValuesByGroup(group);
		if (ListUtils.isEmpty(resultList))
			return null;

		ArrayList<Integer> values = new ArrayList<Integer>();
		for (ChoiceAdapterInterface caf : resultList)
			values.add((Integer) caf.value());

		return values;
	}

	/**
	 * 根据分组,获取值
	 * 
	 * @param group
	 */
	public <T> ArrayList<T> getValuesByGroup(int group) {
		ArrayList<HorizontalItem> items = getItemsByGroup(group);
		if (ListUtils.isEmpty(items))
			return null;

		// The cast to T is unchecked, so a value of the wrong type fails only when the caller uses
		// it, not here.
		ArrayList<T> result = new ArrayList<T>();
		for (HorizontalItem hi : items)
			result.add((T) hi.value);

		return result;
	}

	/**
	 * 分组中移除指定的数据
	 * 
	 * @param group
	 */
	public void removeGroup(int group) {
		if (this.getCount() == 0)
			return;

		// Walking backwards keeps removals from shifting the indexes not yet visited; e.g. groups
		// [1, 2, 1] with group 1 removed drop index 2, then index 0, leaving [2].
		for (int i = this.getData().size() - 1; i >= 0; i--) {
			HorizontalItem hi = this.getData().get(i);
			if (hi.group == group)
				this.getData().remove(i);
		}
		
		this.notifyDataSetChanged();
	}

	/**
	 * 针对当前组中只能设置为一个选项的操作
	 * @param group
	 * @param item
	 */
	public void replaceGroupItem(int group, HorizontalItem item) {
		// A null item leaves the group in place, and addItem still receives the null.
		if (item != null)
			removeGroup(group);
		addItem(item);
	}
	
	public void replaceGroup(int group,ArrayList<HorizontalItem> items){
		// removeGroup notifies before the new items are added; the final state depends on add in
		// the base class.
		removeGroup(group);
		this.add(items);	
	}

	/**
	 * 设置当前选中组
	 * @param group
	 */
	public void setSelectedGroup(int group) {
		this.selectedGroup = group;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HorizontalViewHolder holder = null;

		if (convertView == null) {
			convertView = this.getInflater().inflate(
					R.layout.item_vertication_method, null);
			holder = new HorizontalViewHolder();
			holder.background = (LinearLayout) convertView
					.findViewById(R.id.layout_root);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.labelTitle);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.labelSubtitle);
			convertView.setTag(holder);
		} else {
			holder = (HorizontalViewHolder) convertView.getTag();
		}

		// Enabled and selected gives the filled green style, enabled alone the green selector, and
		// disabled the gray style with a red subtitle.
		if(highlightEnabled){
			if(highlightSelected){
				holder.background.setBackgroundResource(R.drawable.green_round_selected);
				holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
				holder.subtitleText.setTextColor(context.getResources().getColor(R.color.logo_effect));
			}else{
				holder.background.setBackgroundResource(R.drawable.green_round_selector);
				holder.titleText.setTextColor(context.getResources().getColor(R.color.logo_font));
				holder.subtitleText.setTextColor(context.getResources().getColor(R.color.logo_font));
			}
		}else{
			holder.background.setBackgroundResource(R.drawable.gray_round_pressed);
			holder.titleText.setTextColor(context.getResources().getColor(R.color.fontColor));
			holder.subtitleText.setTextColor(context.getResources().getColor(R.color.label_red));
		}
		
	
		HorizontalItem hi = getItem(position);
		holder.titleText.setText(hi.label);
		holder.subtitleText.setText(hi.subtitle);

		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	private static class HorizontalViewHolder {
		LinearLayout background;
		TextView titleText;
		TextView subtitleText;
	}

	@Override
	public void notifyDataSetChanged() {
		// listView must be non-null here, since every notify changes its visibility.
		super.notifyDataSetChanged();
		//无数据时隐藏列表,有数据时显示
		if (this.getCount() == 0) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 重置初始化
	 */
	public void reset(){
		// Clearing empties the same list object instead of replacing it, and the notify then hides
		// the list view.
		if(this.getData()!=null){
			this.getData().clear();
		}
		this.notifyDataSetChanged();
	}
}
