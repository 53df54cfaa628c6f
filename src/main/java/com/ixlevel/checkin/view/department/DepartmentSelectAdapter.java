/*
 * Lists one EmployeeGroup as ListView rows: an optional header for its sub-groups, the sub-group
 * rows, an optional header for its employees, and the employee rows. Sub-group rows are bound
 * here, showing either stock figures or the name, plus a selection box and a next arrow; header
 * rows are inflated fresh and employee rows are built by onGetViewListenr. Taps on a selection box
 * go to OnClickSelectChildrenListener, which updates IsChecked, draws the box, reports through
 * onSelectDataListenr and, for radio choice, first asks onInitSelectViewListener to clear all
 * checks. departSelectMode must be set before rows are bound, since header text and box rules read
 * it.
 */
package com.ixlevel.checkin.view.department;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.DepartSelectMode;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;

import java.util.ArrayList;

/**
 * 功能：部门选择适配器
 */
public class DepartmentSelectAdapter extends BaseAdapter {

    /**
     * Same list objects as the group's Employees and EmployeeGroups, so changes to the group's
     * lists show up after notifyDataSetChanged.
     */
    private ArrayList<Employee> list_Employee;
    private ArrayList<EmployeeGroup> list_EmployeeGroup;
    private EmployeeGroup employeeGroup;

    public boolean isOpenSelect;// 是否显示选择按钮
    /**
     * Set in the constructor as the inverse of isRadio; it is not updated when isRadio is assigned
     * later.
     */
    public boolean isMultiselect;

    /**
     * 需要非选择人员展开的选择部门类型.
     **/
    DepartSelectMode departSelectMode;
    private Context mContext;
    public boolean isRadio;// 是否单选
    public Resources re;
    /**
     * No-op default, so box taps before setOnSelectDataListenr do not reach a null listener.
     */
    public OnSelectDataListenr onSelectDataListenr = new OnSelectDataListenr() {

        @Override
        public void onSelected(int id, String str_Name, int level,
                               String str_Level) {
        }

        @Override
        public void onDeleted(int id) {
        }
    };
    public OnGetViewListenr onGetViewListenr;
    public OnInitSelectViewListener onInitSelectViewListener;// 初始化选择视图接口
    /**
     * Holder of the last checked or tapped row; in radio mode its image is reset to the empty box
     * before the next choice.
     */
    public HealderModer hm_sleect;// 选中的视图

    public DepartmentSelectAdapter(Context mContext,
                                   EmployeeGroup mEmployeeGroup, boolean isOpenSelect,
                                   boolean isRadio,
                                   DepartSelectMode departSelectMode) {
        this.employeeGroup = mEmployeeGroup;
        this.list_Employee = mEmployeeGroup.Employees;
        this.list_EmployeeGroup = mEmployeeGroup.EmployeeGroups;
        this.mContext = mContext;
        this.isOpenSelect = isOpenSelect;
        re = this.mContext.getResources();
        if (isRadio) {
            this.isRadio =isRadio;
            isMultiselect = false;
        } else {
            this.isRadio=false;
            isMultiselect = true;
        }
        this.departSelectMode = departSelectMode;
    }

    @Override
    public int getCount() {
        // Rows are all groups and employees plus one header per non-empty list. Example: 2 groups
        // and 3 employees give 2 + 3 + 2 = 7; both lists empty give 0.
        int size_EmployeeGroup = 0;
        if (list_EmployeeGroup.size() > 0) {
            size_EmployeeGroup++;
        }
        if (list_Employee.size() > 0) {
            size_EmployeeGroup++;
        }
        return list_EmployeeGroup.size() + list_Employee.size()
                + size_EmployeeGroup;
    }

    @Override
    public Object getItem(int position) {
        // Header rows return null. Example with 2 groups and 3 employees: row 2 becomes 1 and
        // returns group 1; row 5 becomes 4, then 3 after skipping the employee header, and returns
        // employee 1. With no groups, row 0 is the employee header and also returns null.
        if (position == 0) {
            return null;
        }
        if (list_EmployeeGroup.size() > 0) {
            if (position > 0) {
                position--;
            }
        }

        if (position == list_EmployeeGroup.size()) {
            return null;
        } else {
            if (position > list_EmployeeGroup.size()) {
                position--;
                int position_employ = position - list_EmployeeGroup.size();
                return list_Employee.get(position_employ);
            } else
                return list_EmployeeGroup.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 0 for row 0, 1 for group rows, 2 for the employee header when groups exist,
        // and 3 for employee rows. ListView recycles convertView only within one type, so a group
        // row is handed back a group view tagged with a HealderModer.
        if (position == 0) {
            return 0;
        }
        if (list_EmployeeGroup.size() > 0) {
            if (position > 0) {
                position--;
            }
        }

        if (position == list_EmployeeGroup.size()) {
            return 2;
        } else {

            // After skipping the employee header, any index at or beyond the group count is an
            // employee row.
            if (position > list_EmployeeGroup.size()) {
                position--;
            }
            if (position == list_EmployeeGroup.size()) {
                return 3;
            }

            if (position > (list_EmployeeGroup.size() - 1)) {
                return 3;
            }
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the four types returned by getItemViewType.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header rows are inflated new on every call and convertView is ignored for them.
        if (position == 0 && list_EmployeeGroup.size() > 0) {
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.item_employee_title, null);
            TextView tv_Title = (TextView) v
                    .findViewById(R.id.tv_select_headername);

            tv_Title.setText(departSelectMode.str_GroupName);

            return v;
        }
        // Same row-to-index mapping as getItem.
        int position_EmployeeGroup = position;
        if (list_EmployeeGroup.size() > 0) {
            position_EmployeeGroup--;
        }

        if (position_EmployeeGroup == list_EmployeeGroup.size()) {
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.item_employee_title, null);
            TextView tv_Title = (TextView) v
                    .findViewById(R.id.tv_select_headername);
            tv_Title.setText("职员");
            return v;
        } else {
            Employee ey = null;
            EmployeeGroup ey_Group = null;
            if (position_EmployeeGroup > list_EmployeeGroup.size()) {
                position_EmployeeGroup--;
                int position_employ = position_EmployeeGroup
                        - list_EmployeeGroup.size();
                ey = list_Employee.get(position_employ);
            } else {
                ey_Group = list_EmployeeGroup.get(position_EmployeeGroup);
            }

            // 获取视图
            HealderModer hm = null;
            // Fresh view: employee rows are delegated at once, while group rows inflate their
            // layout and keep their child views in a HealderModer stored as the tag.
            if (convertView == null) {
                hm = new HealderModer();
                if (ey_Group == null) {
                    return onGetViewListenr.getviewEmp(convertView, ey);
                }
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_rvwarehouseselect, null);

                hm.tv_Content = (TextView) convertView
                        .findViewById(R.id.tv_moudleparent);

                hm.ll_Select = (LinearLayout) convertView
                        .findViewById(R.id.ll_department_select);
                hm.iv_Select = (ImageView) convertView
                        .findViewById(R.id.iv_moudlechild);
                hm.iv_Next = (ImageView) convertView
                        .findViewById(R.id.iv_department_select);
                hm.v_Stock = convertView
                        .findViewById(R.id.item_stock_information);
                hm.tv_Stock_Name = (TextView) convertView
                        .findViewById(R.id.tv_stock_name);
                hm.tv_Stock_Number = (TextView) convertView
                        .findViewById(R.id.tv_stock_number);
                hm.tv_Stock_Sum = (TextView) convertView
                        .findViewById(R.id.tv_stock_sum);
                convertView.setTag(hm);
            } else {

                // Recycled employee rows leave hm null; they are delegated further down.
                if (ey_Group != null)
                    hm = (HealderModer) convertView.getTag();
            }

            if (ey_Group != null) {
                //未打开勾选时,仓库显示库存信息
                if (departSelectMode.isStock && !isOpenSelect) {
                    hm.v_Stock
                            .setVisibility(View.VISIBLE);
                    hm.tv_Content
                            .setVisibility(View.GONE);
                    hm.tv_Stock_Name.setText(ey_Group.getName());
                    // Quantity is formatted to 4 decimals and value to 2.
                    hm.tv_Stock_Number.setText(""
                            + GoodsFormatUtils
                            .formatDecimal4(ey_Group.stockQty));
                    //如果有成本权限,显示,否者,隐藏***
                    if (ey_Group.CostingAuth == 1) {
                        hm.tv_Stock_Sum
                                .setText("￥"
                                        + GoodsFormatUtils
                                        .formatDecimal2(ey_Group.stockSum));
                    } else {
                        hm.tv_Stock_Sum.setText("***");
                    }

                } else {
                    hm.tv_Content.setText(ey_Group.getName());
                    hm.tv_Content.setVisibility(View.VISIBLE);
                    hm.v_Stock
                            .setVisibility(View.GONE);
                }

                // A new listener bound to this holder and group is set on every bind, because a
                // recycled view can move to another group.
                hm.ll_Select
                        .setOnClickListener(new OnClickSelectChildrenListener(
                                hm, ey_Group));

                if (isOpenSelect) {
                    hm.ll_Select.setVisibility(View.VISIBLE);
                    //单选
                    if (isRadio) {
                        // In stock or BType modes the box shows only on selectable groups: SonNum
                        // 0, or any SonNum of 0 or more with isStockAndChoiceParent. Example:
                        // SonNum 3 is selectable only with isStockAndChoiceParent; SonNum -1 never
                        // is.
                        if (departSelectMode.isStock || departSelectMode.isBType) {
                            boolean mSonNum_is_Zero = ey_Group.SonNum == 0;
                            if (departSelectMode.isStockAndChoiceParent) {
                                mSonNum_is_Zero = ey_Group.SonNum < 0 ? false : true;
                            }
                            if (mSonNum_is_Zero) {
                                if (ey_Group.IsChecked) {
                                    hm.iv_Select
                                            .setImageResource(R.drawable.v5_select);
                                    // Binding a checked radio row records its holder so the next
                                    // radio choice can reset its image.
                                    hm_sleect = hm;
                                } else {
                                    hm.iv_Select
                                            .setImageResource(R.drawable.v5_selectbox);
                                }
                            } else {
                                // Unselectable group: the box is hidden and its click listener
                                // removed.
                                hm.ll_Select.setVisibility(View.GONE);
                                hm.ll_Select.setOnClickListener(null);
                            }
                        } else {
                            if (ey_Group.IsChecked) {
                                hm.iv_Select
                                        .setImageResource(R.drawable.v5_select);
                                hm_sleect = hm;
                            } else {
                                hm.iv_Select
                                        .setImageResource(R.drawable.v5_selectbox);
                            }
                        }
                    }
                    //多选
                    else {
                        // Multi-select uses a different checked image from radio mode.
                        if (ey_Group.IsChecked) {
                            hm.iv_Select
                                    .setImageResource(R.drawable.v5_select_seleced);
                        } else {
                            hm.iv_Select
                                    .setImageResource(R.drawable.v5_selectbox);
                        }
                    }

                } else {

                    hm.ll_Select.setVisibility(View.GONE);
                }
                // The arrow shows when the group has any sub-group or employee.
                if (ey_Group.EmployeeGroups.size() > 0
                        || ey_Group.Employees.size() > 0) {
                    hm.iv_Next.setVisibility(View.VISIBLE);
                } else
                    hm.iv_Next.setVisibility(View.GONE);
            } else if (ey != null) {
                return onGetViewListenr.getviewEmp(convertView, ey);
            }

        }
        return convertView;
    }

    /**
     * 功能：item视图类
     */
    public class HealderModer {
        TextView tv_Content;
        LinearLayout ll_Select;
        ImageView iv_Select;
        ImageView iv_Next;

        View v_Stock;
        TextView tv_Stock_Name;
        TextView tv_Stock_Number;
        TextView tv_Stock_Sum;
    }

    /**
     * listview视图获取
     */
    public interface OnGetViewListenr {
        /**
         * Must be set before any employee row is bound; it returns the view for that employee row.
         */
        View getviewEmp(View convertView, Employee ey);
    }

    /**
     * 选中的回调
     */
    public interface OnSelectDataListenr {
        /**
         * The last argument receives the group's SonNum as text.
         */
        void onSelected(int id, String str_Name, int level, String str_Level);

        void onDeleted(int id);
    }

    public void setOnSelectDataListenr(OnSelectDataListenr onSelectDataListenr) {
        this.onSelectDataListenr = onSelectDataListenr;
    }

    /**
     * 功能：勾选按钮的点击监听
     */
    class OnClickSelectChildrenListener implements View.OnClickListener {
        HealderModer hm_Sleect;
        EmployeeGroup ey_Group;

        public OnClickSelectChildrenListener(HealderModer hm_Sleect,
                                             EmployeeGroup ey_Group) {
            this.hm_Sleect = hm_Sleect;
            this.ey_Group = ey_Group;
        }

        @Override
        public void onClick(View v) {
            // Radio mode resets the previous box image, clears all checks, rejects the group
            // unless SonNum is 0 or parent choice is allowed, then checks and reports it. Multi
            // mode toggles IsChecked and reports the add or removal. Unless a radio choice was
            // rejected, this holder then becomes hm_sleect, including after a multi-select
            // uncheck.
            if (hm_sleect != null && isRadio) {
                hm_sleect.iv_Select.setImageResource(R.drawable.v5_selectbox);
            }
            if (isRadio) {
                if (onInitSelectViewListener != null)
                    // 清除所有的选择
                    onInitSelectViewListener.onInitSeletcView();
                // 不能选择父级时,只允许选择子级
                if (!departSelectMode.isStockAndChoiceParent && ey_Group.SonNum != 0) {
                    ToastUtils2.showShortToast("该仓库不是子仓库");
                    return;
                }
                // 改变选中
                ey_Group.IsChecked = true;
                // 选中图片
                hm_Sleect.iv_Select.setImageResource(R.drawable.v5_select);
                // 填充数据
                onSelectDataListenr.onSelected(ey_Group.ID,
                        ey_Group.Name, ey_Group.Level, ey_Group.SonNum
                                + ""); // 子仓库或者部门

            } else {

                // 改变选中状态选中
                ey_Group.IsChecked = !ey_Group.IsChecked;

                if (ey_Group.IsChecked) {
                    // 填充数据
                    onSelectDataListenr.onSelected(ey_Group.ID,
                            ey_Group.Name, ey_Group.Level, ey_Group.SonNum
                                    + ""); // 子仓库或者部门
                    // 选中图片
                    hm_Sleect.iv_Select
                            .setImageResource(R.drawable.v5_select_seleced);
                } else {
                    // 删除数据
                    onSelectDataListenr.onDeleted(ey_Group.ID);
                    // 非选中图片
                    hm_Sleect.iv_Select.setImageResource(R.drawable.v5_selectbox);
                }
            }
            // 保存单选信息
            hm_sleect = hm_Sleect;
        }

    }

    /**
     * 初始化单选视图接口
     */
    public interface OnInitSelectViewListener {
        /**
         * Called before a radio choice so all earlier checks are cleared.
         */
        void onInitSeletcView();
    }

    public void setOnInitSelectViewListener(
            OnInitSelectViewListener onInitSelectViewListener) {
        this.onInitSelectViewListener = onInitSelectViewListener;
    }

    public void setOnGetViewListenr(OnGetViewListenr onGetViewListenr) {
        this.onGetViewListenr = onGetViewListenr;
    }

}
