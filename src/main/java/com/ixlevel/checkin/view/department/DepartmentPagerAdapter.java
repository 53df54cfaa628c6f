/*
 * Serves a ViewPager in which each page is a ListView listing one EmployeeGroup from
 * list_EmployeeGroup through its own DepartmentSelectAdapter. Built ListViews are cached in
 * v_pager by page index and reused, except that the last page is rebuilt on each instantiation.
 * Row taps are turned back into group or employee indexes and either change the selection,
 * reported through onSelectDataListenr, or are passed to onItemDepartmentOnClickListener; long
 * presses on employees go to the long-click listener. Selection-mode changes go through
 * setOpenSelect, whose isCheange flag makes the next notifyDataSetChanged force every existing
 * page to be rebuilt.
 */
package com.ixlevel.checkin.view.department;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.DepartSelectMode;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.utils.ToastUtils2;

import java.util.ArrayList;

/**
 * 功能：部门选择适配器
 */
public class DepartmentPagerAdapter extends PagerAdapter {
	public boolean isRadio;// 是否单选
	public AbsListView.OnScrollListener onScrollListener;
	public OnItemDepartmentOnClickListener onItemDepartmentOnClickListener;
	public OnItemDepartmentLongOnClickListener onItemDepartmentLongOnClickListener;
	public DepartmentSelectAdapter.OnGetViewListenr onGetViewListenr;

	public DepartmentSelectAdapter.OnSelectDataListenr onSelectDataListenr;
	private Context mContext;
	/**
	 * Cached page ListViews indexed by page position, 15 slots; a slot keeps its ListView after
	 * destroyItem so instantiateItem can attach it again.
	 */
	public ListView v_pager[] = new ListView[15];// pager

	private DepartSelectMode departSelectMode;

	/**
	 * One entry per page, so getCount is its size; the direct child groups of each entry carry the
	 * IsChecked flags that initRadioSelect clears.
	 */
	private ArrayList<EmployeeGroup> list_EmployeeGroup;
	/**
	 * Number of upcoming getItemPosition calls that still answer POSITION_NONE; loaded by
	 * notifyDataSetChanged.
	 */
	int mChildCount = 0;
	/**
	 * When true at notifyDataSetChanged, every current page is invalidated; notifyDataSetChanged
	 * then resets it to false.
	 */
	public boolean isCheange;// 手动调用notifyDataSetChanged()
	public boolean isOpenSelect;// 是否打开勾选

	public DepartmentPagerAdapter(Context mContext,
								  ArrayList<EmployeeGroup> list_EmployeeGroup,
								  DepartmentSelectAdapter.OnSelectDataListenr onSelectDataListenr,
								  DepartmentSelectAdapter.OnGetViewListenr onGetViewListenr) {
		this.list_EmployeeGroup = list_EmployeeGroup;
		this.mContext = mContext;
		this.onSelectDataListenr = onSelectDataListenr;
		this.onGetViewListenr = onGetViewListenr;

	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; any exception from removeView is ignored.
		try {
			container.removeView((View) object);
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		return list_EmployeeGroup.size();
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and re-instantiate that page. Example: with 3
		// pages after a flagged notify, mChildCount is 3, so the next three calls return
		// POSITION_NONE and later calls fall back to the default answer.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}


	/**
	 * Clears IsChecked on the direct child groups of every page's group, so no group row stays
	 * checked before a radio choice; employees and deeper levels are untouched.
	 */
	public void initRadioSelect() {
		for (int i = 0; i < list_EmployeeGroup.size(); i++) {
			ArrayList<EmployeeGroup> list_EmployeeGroupTemp = list_EmployeeGroup
					.get(i).EmployeeGroups;
			for (int j = 0; j < list_EmployeeGroupTemp.size(); j++) {
				list_EmployeeGroupTemp.get(j).IsChecked = false;
			}
		}

	}


	/**
	 * Handed to each page's adapter so a radio tap on a selection box first clears the checks on
	 * all pages, not only on its own page.
	 */
	DepartmentSelectAdapter.OnInitSelectViewListener onInitSelectViewListener = new DepartmentSelectAdapter.OnInitSelectViewListener() {

		@Override
		public void onInitSeletcView() {
			initRadioSelect();
		}
	};

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		System.out.println(position + "----title--getCount-" + getCount());
		// Reuse path for a cached page other than the last: only its selection flags are
		// refreshed. The click listener is kept because it reads isOpenSelect and isRadio from
		// this pager at click time.
		if (v_pager[position] != null && position != (getCount() - 1)) {
			DepartmentSelectAdapter departmentAdapter = (DepartmentSelectAdapter) v_pager[position]
					.getAdapter();
			if (onScrollListener != null) {
				v_pager[position].setOnScrollListener(onScrollListener);
			}
			departmentAdapter.isOpenSelect = isOpenSelect;
			departmentAdapter.isRadio = isRadio;
			departmentAdapter.notifyDataSetChanged();
		} else {
			// New page: the layout's root must be a ListView. Its adapter gets the current
			// departSelectMode, so pages built earlier keep the mode they were given.
			ListView listView = (ListView) LayoutInflater.from(mContext)
					.inflate(R.layout.view_pulltorefreshscrollview_plus,null);
			System.out.println("----title---" + list_EmployeeGroup.get(position).getName());
			DepartmentSelectAdapter departmentAdapter = new DepartmentSelectAdapter(
					mContext, list_EmployeeGroup.get(position), isOpenSelect,
					isRadio,departSelectMode);
			departmentAdapter.setOnSelectDataListenr(onSelectDataListenr);
			departmentAdapter.setOnInitSelectViewListener(onInitSelectViewListener);
			departmentAdapter.setOnGetViewListenr(onGetViewListenr);
			listView.setAdapter(departmentAdapter);

			if (onScrollListener != null) {
				listView.setOnScrollListener(onScrollListener);
			}
			listView.setOnItemClickListener(
					new OnItemDepartmentSelecteListener(list_EmployeeGroup
							.get(position), departmentAdapter));
			listView.setOnItemLongClickListener(
					new OnItemDepartmentLongClickListener(listView));
			v_pager[position] = listView;
		}
		// The ListView itself is the page key, matching the identity check in isViewFromObject.
		container.addView(v_pager[position]);
		return v_pager[position];
	}

	/**
	 * 更新数据
	 */
	@Override
	public void notifyDataSetChanged() {
		// With isCheange set, every current page (getCount of them) is marked for rebuilding;
		// otherwise none is.
		if (isCheange) {
			mChildCount = getCount();
		} else {
			mChildCount = 0;
		}

		isCheange = false;
		super.notifyDataSetChanged();
	}

	/**
	 * 功能：显示复选功能
	 *
	 * @param isOpenSelect
	 * @param isRadio
	 */
	public void setOpenSelect(boolean isOpenSelect, boolean isRadio) {
		this.isOpenSelect = isOpenSelect;
		this.isRadio = isRadio;
		// Raising isCheange just before notifying makes every page rebuild with the new flags.
		isCheange = true;
		notifyDataSetChanged();
		isCheange = false;
	}

	/**
	 * 请在显示适配器之前设置,传入部门信息.
	 *
	 * @param departSelectMode
	 */
	public void setDepartSelectMode(DepartSelectMode departSelectMode) {
		this.departSelectMode = departSelectMode;

	}

	/**
	 * 功能：长按职员的监听
	 *
	 */
	class OnItemDepartmentLongClickListener implements AdapterView.OnItemLongClickListener {
		ListView listView;

		public OnItemDepartmentLongClickListener(ListView listView) {
			this.listView = listView;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
			// Header rows map to null through getItem, so only Employee rows reach the callback.
			// The press is always consumed by returning true, even when no listener is set.
			Object object = listView.getItemAtPosition(position);
			if (object != null && object instanceof Employee) {
				if (onItemDepartmentLongOnClickListener != null) {
					onItemDepartmentLongOnClickListener.onItemLongClick((Employee)object);
				}
			}
			return true;
		}
	}

	/**
	 *
	 * @param onItemDepartmentOnClickListener
	 */
	public void setOnItemDepartmentOnClickListener(
			OnItemDepartmentOnClickListener onItemDepartmentOnClickListener) {
		this.onItemDepartmentOnClickListener = onItemDepartmentOnClickListener;
	}

	/**
	 * 功能：item点击的监听
	 *
	 */
	public class OnItemDepartmentSelecteListener implements AdapterView.OnItemClickListener {
		EmployeeGroup employeeGroup;
		DepartmentSelectAdapter departmentAdapter;

		/**
		 * 构造
		 *
		 * @param employeeGroup
		 * @param departmentAdapter
		 *
		 */
		public OnItemDepartmentSelecteListener(EmployeeGroup employeeGroup,
											   DepartmentSelectAdapter departmentAdapter) {
			this.employeeGroup = employeeGroup;
			this.departmentAdapter = departmentAdapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int p,
									long id) {
			// Converts the ListView row into an index with groups first and employees after them,
			// skipping header rows. Example with 2 groups and 3 employees: rows are group header
			// 0, groups 1–2, employee header 3, employees 4–6; tapping row 4 gives 3, then 2,
			// which equals the group count, so it becomes employee index 0 further down.
			int position = p;
			if (employeeGroup.EmployeeGroups.size() > 0) {
				position--;
			}
			if (employeeGroup.Employees.size() > 0) {
				// A row equal to the group count is the employee header and is ignored.
				if (position == employeeGroup.EmployeeGroups.size())
					return;
				if (position > employeeGroup.EmployeeGroups.size())
					position--;
			}
			// Negative means the group header row was tapped.
			if (position < 0)
				return;
			// 获取选择的对象
			EmployeeGroup selectedEmployeeGroup = position < employeeGroup
					.EmployeeGroups.size() ? employeeGroup
					.EmployeeGroups.get(position) : null;
			// Selection applies only to a group without sub-groups while select mode is on; any
			// other group row falls through to navigation.
			if (isOpenSelect && selectedEmployeeGroup != null
					&& selectedEmployeeGroup.EmployeeGroups.size() == 0) {
				if (isRadio) {
					// Radio choice is limited to groups whose SonNum is 0.
					if (selectedEmployeeGroup.SonNum != 0) {
						ToastUtils2.showShortToast("该仓库不是子仓库");
						return;
					}
					// 设置最后选中的item
					if (departmentAdapter.hm_sleect != null) {
						departmentAdapter.hm_sleect.iv_Select
								.setImageResource(R.drawable.v5_selectbox);
					}
					departmentAdapter.hm_sleect = (DepartmentSelectAdapter.HealderModer) parent.getTag();
					// 更新选择的信息
					initRadioSelect();
					// All checks were just cleared, so only this group ends up checked; SonNum is
					// passed as the text argument.
					onSelectDataListenr.onSelected(selectedEmployeeGroup.ID,
							selectedEmployeeGroup.Name,
							selectedEmployeeGroup.Level,
							selectedEmployeeGroup.SonNum + "");
					selectedEmployeeGroup.IsChecked = true;
				} else {
					// 改变选中状态
					selectedEmployeeGroup.IsChecked = !selectedEmployeeGroup.IsChecked;
					// Multi-select reports an add or a removal to match the new flag.
					if (selectedEmployeeGroup.IsChecked) {
						onSelectDataListenr.onSelected(
								selectedEmployeeGroup.ID,
								selectedEmployeeGroup.Name,
								selectedEmployeeGroup.Level,
								selectedEmployeeGroup.SonNum + "");
					} else {
						onSelectDataListenr.onDeleted(selectedEmployeeGroup.ID);
					}
				}
				// Left set, so the next notifyDataSetChanged on this pager rebuilds every page.
				isCheange=true;
				DepartmentSelectAdapter.HealderModer holder = (DepartmentSelectAdapter.HealderModer) view.getTag();
				holder.iv_Select.setVisibility(View.VISIBLE);
				// Refills list_EmployeeGroup with the same elements in the same order.
				ArrayList<EmployeeGroup> list = new ArrayList<EmployeeGroup>();
				list.addAll(list_EmployeeGroup);
				list_EmployeeGroup.clear();
				list_EmployeeGroup.addAll(list);
				// 更新数据
				departmentAdapter.notifyDataSetChanged();
			} else {
				// A group row was tapped: its index goes out with isGroup true and no data.
				if (onItemDepartmentOnClickListener != null
						&& employeeGroup.EmployeeGroups.size() > 0
						&& position < employeeGroup.EmployeeGroups.size()) {
					onItemDepartmentOnClickListener.onItemClick(position, true,
							null);
				} else {
					if (onItemDepartmentOnClickListener != null) {
						// Employee rows: index relative to the employee list; with no employees
						// nothing is reported.
						int position_childre = position
								- employeeGroup.EmployeeGroups.size();
						if (employeeGroup.Employees.size() > 0) {
							onItemDepartmentOnClickListener.onItemClick(
									position_childre, false,
									employeeGroup.Employees
											.get(position_childre));
						}
					}
				}
			}
		}

	}

	/**
	 * 功能：item点击接口类
	 *
	 */
	interface OnItemDepartmentOnClickListener {
		public void onItemClick(int position, boolean isGroup, Object data);
	}

	/**
	 * 功能：item长按点击接口
	 *
	 */
	public interface OnItemDepartmentLongOnClickListener {
		public void onItemLongClick(Employee employee);
	}
	/**
	 * 长按点击
	 *
	 * @param onItemDepartmentLongOnClickListener
	 */
	public void setOnItemDepartmentLongOnClickListener(
			OnItemDepartmentLongOnClickListener onItemDepartmentLongOnClickListener) {

		this.onItemDepartmentLongOnClickListener = onItemDepartmentLongOnClickListener;
	}

}
