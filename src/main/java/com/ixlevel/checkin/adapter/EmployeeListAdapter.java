/*
 * Backs an employee list grouped by letter that can be filtered and checked. setEmployees and
 * setKeyword feed rebuildList, which fills in missing pinyin fields, keeps the employees that
 * match the keyword, sorts them with FirstLetterComparator and builds indexLetters parallel to the
 * result. Check state lives in each Employee's IsChecked flag, which allEmployees and the filtered
 * list share, so toggleChecked, checkEmployees and getCheckedEmployees all see the same state.
 * checkable and restrictSelect change only how getView draws the check icon, and tapping a row
 * opens EmployeeInfoActivity for that employee.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.EmployeeInfoActivity;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.letterlist.FirstLetterComparator;
import com.ixlevel.checkin.letterlist.PinyinUtil;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class EmployeeListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private boolean checkable;
    private boolean restrictSelect;
    /**
     * The source list as passed in; IsChecked, PinYin, FirstLetters and TelNumber are written into
     * its Employee objects.
     */
    private ArrayList<Employee> allEmployees;
    /**
     * Rebuilt from scratch by each rebuildList and read by getCount, getItem, getView and
     * toggleChecked.
     */
    private ArrayList<Employee> filteredEmployees;
    private String keyword = "";

    /**
     * 建立索引对应数据的字符索引
     */
    private char[] indexLetters;

    public EmployeeListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 根据搜索关键字过滤后，重新构建一份Employee列表
     */
    private void rebuildList() {

        // Without a source list nothing is filtered and no refresh is sent, so the previous
        // filtered list stays.
        if (allEmployees == null) {
            return;
        }

        //保存过滤后的结果，后续操作都针对这份列表
        filteredEmployees = new ArrayList<>();

        //筛选出与关键字匹配的数据
        for (Employee employee : allEmployees) {
            //取得字母列表
            if (StringUtils2.isBlank(employee.PinYin))
                employee.PinYin = PinyinUtil.toPinyin(employee.Name).toUpperCase();
            // Pinyin and initials are cached in upper case on the Employee, so the conversion runs
            // once per employee.
            if (StringUtils2.isBlank(employee.FirstLetters))
                employee.FirstLetters = PinyinUtil.getInitials(employee.Name).toUpperCase();

            if (matchesKeyword(employee)) {
                filteredEmployees.add(employee);
            }
        }

        //按拼音排序
        if (filteredEmployees != null) {
            // Sorting comes before the index so that indexLetters[i] matches row i and equal
            // letters sit next to each other for the header logic in getView.
            Collections.sort(filteredEmployees, new FirstLetterComparator());

            //重新生成索引列表
            indexLetters = new char[filteredEmployees.size()];
            for (int i = 0; i < filteredEmployees.size(); i++) {
                Employee emp = filteredEmployees.get(i);
                String letters = emp.FirstLetters;
                char ch;
                if (letters.length() > 0) {
                    ch = letters.charAt(0);
                } else {
                    ch = '#';
                }
                // Empty initials or a first character that is not a letter group under '#';
                // initials "7Q" go to '#'.
                ch = Character.isLetter(ch) ? ch : '#';
                indexLetters[i] = ch;
            }
        } else {
            indexLetters = null;
        }

        //列表内容可能变化了，所以刷新一下UI
        notifyDataSetChanged();
    }

    /**
     * Employees without a name or pinyin are always excluded. A blank phone number is stored back
     * as "" so the contains test never meets null. Otherwise the keyword matches as a
     * case-sensitive substring of the name or phone, or, upper-cased with Locale.CHINA, of the
     * pinyin or initials; an empty keyword matches everyone else.
     */
    private boolean matchesKeyword(Employee employee) {
        if (employee.Name == null || employee.PinYin == null)
            return false;
        if (StringUtils2.isBlank(employee.TelNumber)) employee.TelNumber = "";
        boolean isMatch = employee.Name.contains(keyword)
                || employee.TelNumber.contains(keyword)
                || "".equals(keyword)
                || employee.PinYin.toUpperCase().contains(keyword.toUpperCase(Locale.CHINA))
                || employee.FirstLetters.toUpperCase().contains(keyword.toUpperCase(Locale.CHINA));
        return isMatch;
    }

    /**
     * 设置为必选人员模式
     *
     * @param isRestricted 是否是必选人员模式
     */
    public void setRestrictSelect(boolean isRestricted) {
        // No refresh is sent, so the new mode shows on the next redraw; it matters only when
        // checkable is false.
        restrictSelect = isRestricted;
    }

    /**
     * 设置要过滤的关键字
     *
     * @param keyword 模糊查询关键字，
     */
    public void setKeyword(String keyword) {
        // A null keyword resets the filter text to "" but returns before rebuildList, so the
        // visible rows stay as they were until the next rebuild.
        if (keyword == null) {
            this.keyword = "";
            return;
        } else {
            this.keyword = keyword;
        }

        //按关键字重新过滤一次
        rebuildList();
    }

    /**
     * 选中或者取消某一项
     *
     * @param position 项目位置
     */
    public void toggleChecked(int position) {
        // The position is in the filtered list, but the flag lives on the shared Employee, so the
        // change is also seen through allEmployees.
        filteredEmployees.get(position).IsChecked = !filteredEmployees.get(position).IsChecked;
        notifyDataSetChanged();
    }

    /**
     * 取得选中的项的列表
     *
     * @param onlyClickable 是否只包含可点击的项
     * @return 选中的员工列表，未设置员工列表时为null
     */
    public ArrayList<Employee> getCheckedEmployees(boolean onlyClickable) {
        // Scans allEmployees rather than the filtered rows, so checked employees hidden by the
        // current keyword are still returned. With onlyClickable, only those whose IsOnclick is
        // set are kept. The result is an empty list when nothing is checked and null when no list
        // was set.
        ArrayList<Employee> employees;
        if (allEmployees != null) {
            employees = new ArrayList<>();
            for (int i = 0; i < allEmployees.size(); i++) {
                Employee employee = allEmployees.get(i);
                if (!employee.IsChecked)
                    continue;
                if (onlyClickable) {
                    if (employee.IsOnclick) {
                        employees.add(employee);
                    }
                } else {
                    employees.add(employee);
                }
            }
        } else {
            employees = null;
        }
        return employees;
    }

    /**
     * 根据首字母索引查询对应项的位置
     *
     * @param letter 首字母
     * @return 第一个对应项的位置，没有则为-1
     */
    public int getPositionForLetter(char letter) {
        // Returns the first row whose group letter equals the argument; 'B' in ['A','A','B'] gives
        // 2. The result is -1 if the letter is absent or no rebuild has run.
        if (indexLetters != null) {
            for (int i = 0; i < indexLetters.length; i++) {
                if (letter == indexLetters[i]) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public int getCount() {
        return filteredEmployees == null ? 0 : filteredEmployees.size();
    }

    @Override
    public Employee getItem(int position) {
        return filteredEmployees == null ? null : filteredEmployees
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        final Employee employee = getItem(position);
        // A row is inflated, and its child lookups cached, only when no recycled view is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_employee_list_item, null);
            holder = new ViewHolder2();
            holder.photoView = (UrlTagImageView) convertView.findViewById(R.id.check_in_list_photoView);
            holder.letterHeader = (TextView) convertView.findViewById(R.id.check_in_list_letter_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.check_in_list_nameView);
            holder.groupView = (TextView) convertView.findViewById(R.id.check_in_list_groupView);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.check_in_list_check_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(employee.getPhoto(), holder.photoView,
                CheckInApplication.getInstance().avatarOptions,
                new FadeInImageListener());


        holder.nameView.setText(employee.getName());
        holder.groupView.setText(employee.getGroupName());


        // In the non-checkable branch, the grey image is chosen only when the row is checked,
        // restrictSelect is on and IsOnclick is false, so that test has to come before the plain
        // checked case.
        if (checkable) {//如果为可勾选模式
            if (employee.IsChecked) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        } else {//如果为不可选状态
            //设置是否可见
            holder.checkIcon.setVisibility(View.VISIBLE);
            //设置图片样式
            if (employee.IsChecked && restrictSelect && !employee.IsOnclick) {
                holder.checkIcon.setImageResource(R.drawable.check_in_grey);
            } else if (employee.IsChecked) {
                holder.checkIcon.setImageResource(R.drawable.check_blue);
            } else {
                holder.checkIcon.setImageResource(R.drawable.not_check);
            }
        }

        //跳转至人员详情页
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The employee travels as an intent extra under the key "Intent_Key_Employee"; the
                // receiving screen has to read the same key.
                Intent infoIntent = new Intent(context, EmployeeInfoActivity.class);
                infoIntent.putExtra("Intent_Key_Employee", employee);
                context.startActivity(infoIntent);
            }
        });

        // A header shows on row 0 and wherever the letter changes from the row above; both
        // branches set visibility because recycled rows carry their old state.
        char letter = indexLetters[position];
        if (position > 0) {
            char lastLetter = indexLetters[position - 1];
            if (letter == lastLetter) {
                holder.letterHeader.setVisibility(View.GONE);
            } else {
                holder.letterHeader.setText(letter + "");
                holder.letterHeader.setVisibility(View.VISIBLE);
            }
        } else {
            holder.letterHeader.setText(letter + "");
            holder.letterHeader.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views as the view tag so recycled rows skip the lookups.
     */
    private static class ViewHolder2 {
        private UrlTagImageView photoView;
        private TextView letterHeader;
        private TextView nameView;
        private TextView groupView;
        private LinearLayout itemLayout;
        private ImageView checkIcon;
    }

    /**
     * 设置员工列表
     *
     * @param employees 员工列表
     */
    public void setEmployees(ArrayList<Employee> employees) {
        // The reference is kept, not copied, and is filtered with the current keyword at once.
        allEmployees = employees;
        rebuildList();
    }

    /**
     * 选中employees列表中的员工
     *
     * @param employees 要选中的员工列表
     */
    public void checkEmployees(ArrayList<Employee> employees) {
        // With nothing to apply, the method still refreshes, so callers get a redraw either way.
        if (employees == null || allEmployees == null) {
            notifyDataSetChanged();
            return;
        }
        // Matching is by ID and stops at the first hit. It only sets flags, so employees already
        // checked stay checked, and the cost is the product of both list sizes.
        for (Employee employee : employees) {
            for (Employee employeeInAll : allEmployees) {
                if (employeeInAll.ID == employee.ID) {
                    employeeInAll.IsChecked = true;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置勾选模式
     *
     * @param checkable true时只对已勾选的项显示勾选图标，false时按勾选状态显示不同的图标
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
