/*
 * Shows the contact list as expandable groups of employees, filtered by a keyword. setEmployees
 * and setKeyword both run loadGroups, which either reuses a cached group list or filters the
 * employees and rebuilds the groups with EmployeeGroupFactory. When the keyword is empty, the
 * rebuilt result is cached. Child rows load each avatar through ImageLoader and open a call/SMS
 * dialog when the avatar is tapped, which needs the context to be an Activity. The group and child
 * counts read the current groups field.
 */
package com.ixlevel.checkin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.factory.EmployeeGroupFactory;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.dialog.AddrListDialog;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分组通信录可展开列表适配器
 */
public class EmployeeGroupExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater; //xml布局填充器对象
    /**
     * Null until a load finds cached groups or builds new ones; getGroupCount reports 0 meanwhile.
     */
    private List<EmployeeGroup> groups; //分组
    private ArrayList<Employee> employees; //员工
    /**
     * An empty keyword matches every employee that has both a name and a pinyin, and it also marks
     * the built result as cacheable.
     */
    private String keyword = "";//关键词
    private Context context;

    public EmployeeGroupExpandableAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 加载分组信息
     */
    private void loadGroups() {
        // The merged "Mail_GROUPS" cache is used only while no employee list has been set;
        // otherwise groups are rebuilt from the current list and keyword.
        groups = (List<EmployeeGroup>) CacheUtils.<EmployeeGroup>getList("Mail_GROUPS", new TypeToken<List<EmployeeGroup>>() {
        }.getType());
        // With no employee list set, a non-empty cached result is shown as it is.
        if (employees == null && groups != null && groups.size() > 0) {
            notifyDataSetChanged();
        } else {
            // With no employees and no usable cache, groups keeps whatever the cache read
            // returned, which may be null or empty.
            if (employees == null) {
                return;
            }
            ArrayList<Employee> empList = new ArrayList<>();
            // The cached "EmployeeGroups" list is passed to the factory together with the matched
            // employees.
            List<EmployeeGroup> grops2 = (List<EmployeeGroup>) CacheUtils.<EmployeeGroup>getList("EmployeeGroups", new TypeToken<List<EmployeeGroup>>() {
            }.getType());
            for (Employee employee : employees) {
                if (matchesKeyword(employee)) {
                    empList.add(employee);
                }
                // This runs after each employee, each time with every match so far, so the last
                // call covers all matches. With an empty employee list the loop never runs, and
                // groups keeps the value read from the cache.
                groups = EmployeeGroupFactory.createEmployeeGroupsByEmployee(empList, (ArrayList<EmployeeGroup>) grops2);
            }
            System.out.println("-----是这里的问题吗--");
            // Only the unfiltered result is cached, for use while no employee list has been set.
            if ("".equals(keyword)) {
                CacheUtils.putObject("Mail_GROUPS", groups);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置联系人列表
     *
     * @param emps
     */
    public void setEmployees(ArrayList<Employee> emps) {
        this.employees = emps;
        // When employees is null and there is no cache, loadGroups returns without notifying, so
        // this second call still refreshes the view.
        loadGroups();
        notifyDataSetChanged();
    }

    /**
     * 是否匹配关键字
     *
     * @param emp 雇员
     * @return 是否
     */
    private boolean matchesKeyword(Employee emp) {

        // For the keyword "zh", Name and TelNumber are searched for "zh", while PinYin and
        // FirstLetters are searched for "ZH".
        String cnName = emp.Name;
        String cnPinyin = emp.PinYin;
        String enName = emp.FirstLetters;
        String phone = emp.TelNumber;
        // Employees without a name or a pinyin are excluded even when the keyword is empty.
        if (cnName == null) {
            return false;
        }
        if (cnPinyin == null) {
            return false;
        }
        // TelNumber and FirstLetters may be missing; the keyword is upper-cased
        // only for the pinyin and initial-letter fields.
        return cnName.contains(keyword) || (phone != null && phone.contains(keyword)) ||
                "".equals(keyword)
                || cnPinyin.contains(keyword.toUpperCase(Locale.CHINA))
                || (enName != null && enName.contains(keyword.toUpperCase(Locale.CHINA)));
    }

    /**
     * 展示联系人弹窗
     *
     * @param employee
     */
    private void showContactDialog(final Employee employee) {
        // The cast requires that the adapter was built with an Activity context; otherwise it
        // throws ClassCastException.
        AddrListDialog addrListDialog = new AddrListDialog((Activity) context);
        addrListDialog.setOnClickAddrListListener(new AddrListDialog.OnClickAddrListListener() {
            @Override
            public void onClickCall() {
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + employee.getTelNumber()));
                context.startActivity(intent);
            }

            @Override
            public void onClickSms() {
                // The smsto: URI opens a message composer addressed to the employee's number.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + employee.getTelNumber()));
                context.startActivity(intent);
            }

            @Override
            public void onClickCancel() {

            }
        });
        addrListDialog.show();
    }

    public void setKeyword(String keyword) {
        // Filtering runs again immediately. With no employee list set, the cached groups are shown
        // instead.
        this.keyword = keyword;
        loadGroups();
    }

    @Override
    public Employee getChild(int groupPosition, int childPosition) {
        // Returns null when the group has no employee list. An out-of-range group or child
        // position throws.
        List<Employee> emps = groups.get(groupPosition).getEmployees();
        if (emps == null) {
            return null;
        }
        return emps.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final Employee emp = getChild(groupPosition, childPosition);
        ChildViewHolder holder;
        // Rows are inflated once and reused with their holder; only the data bindings below run on
        // every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.employee_list_item, null);
            holder = new ChildViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.employeeNameView);
            holder.groupView = (TextView) convertView.findViewById(R.id.contactGroupTextView);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatarView);
            holder.tagImageView = (UrlTagImageView) convertView.findViewById(R.id.tagImageView);
            convertView.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The photo URL is loaded into tagImageView, and the listener fades the image in on its
        // first completed load.
        ImageLoader.getInstance().displayImage(emp.getPhoto(), holder.tagImageView,
                CheckInApplication.getInstance().avatarOptions, new FadeInImageListener());

        holder.nameView.setText(emp.getName());
        holder.groupView.setText(emp.getGroupName());

        // The click listener is replaced on every bind, so a recycled row opens the dialog for the
        // employee it now shows.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog(emp);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getEmployees().size();
    }

    @Override
    public EmployeeGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Null groups report no groups, so the list can draw before anything has loaded.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grouplist_item, null);
        }
        TextView groupNameView = (TextView) convertView.findViewById(R.id.groupNameView);
        groupNameView.setText(getGroup(groupPosition).getName());
        ImageView imageView = (ImageView) convertView.findViewById(R.id.categoryView);
        //三目运算符
        imageView.setBackgroundResource(isExpanded ? R.drawable.down_arrow
                : R.drawable.right_arrow);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 自定义viewholder
     */
    private static class ChildViewHolder {
        private TextView nameView, groupView;//姓名、分组
        private ImageView avatarView;//点击后弹出联系人操作
        private UrlTagImageView tagImageView;
    }

}
