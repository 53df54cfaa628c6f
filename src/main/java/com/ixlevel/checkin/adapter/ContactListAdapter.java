/*
 * Backs a searchable contact list grouped by letter. setEmployees stores the source list and
 * setKeyword stores the filter text, and both call rebuildList. rebuildList fills in missing
 * pinyin fields on each employee, keeps the matches, sorts them with FirstLetterComparator and
 * builds indexLetters in step with the sorted result. getView reads the filtered list and
 * indexLetters to draw each row, showing a letter header only where the letter changes, and
 * getPositionForLetter uses the same index to jump to a letter. The row's action button opens a
 * dialog that dials or texts the employee; setEmployees has to run before setKeyword, because
 * rebuildList walks allEmployees without a null check.
 */
package com.ixlevel.checkin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.letterlist.FirstLetterComparator;
import com.ixlevel.checkin.letterlist.PinyinUtil;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.dialog.AddrListDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ContactListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Employee> allEmployees;
    /**
     * The sorted, filtered list that getCount, getItem and getView read; it is created once and
     * refilled in place on each rebuild.
     */
    private ArrayList<Employee> filteredEmployees;
    /**
     * Starts empty, and an empty keyword lets every employee that has a name and pinyin through
     * the filter.
     */
    private String keyword = "";

    /**
     * 建立索引对应数据的字符索引
     */
    private char[] indexLetters;

    public ContactListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 根据搜索关键字过滤后，重新构建一份Employee列表
     */
    private void rebuildList() {

        //保存过滤后的结果，后续操作都针对这份列表
        if (filteredEmployees == null)
            filteredEmployees = new ArrayList<Employee>();
        // Clearing in place keeps the same list object that the adapter methods read.
        filteredEmployees.clear();

        //筛选出与关键字匹配的数据
        for (Employee employee : allEmployees) {
            //取得字母列表
            if (StringUtils2.isBlank(employee.FirstLetters)) {
                // The initials and pinyin are cached in upper case on the Employee itself, so the
                // conversion runs once per employee and later rebuilds reuse it.
                employee.FirstLetters = PinyinUtil.getInitials(employee.Name).toUpperCase();
            }
            //取得字母列表
            if (StringUtils2.isBlank(employee.PinYin)) {
                employee.PinYin = PinyinUtil.toPinyin(employee.Name).toUpperCase();
            }
            if (matchesKeyword(employee)) {
                filteredEmployees.add(employee);
            }
        }

        //按拼音排序
        if (filteredEmployees != null) {
            // Sorting must come before the index is built: indexLetters follows the sorted order,
            // and getView's header logic needs equal letters to sit next to each other.
            Collections.sort(filteredEmployees, new FirstLetterComparator());

            //重新生成索引列表
            indexLetters = new char[filteredEmployees.size()];
            // indexLetters[i] holds the group letter of filteredEmployees.get(i), so the two
            // always have the same length.
            for (int i = 0; i < filteredEmployees.size(); i++) {
                Employee emp = filteredEmployees.get(i);
                String letters = emp.FirstLetters;
                char ch;
                if (letters.length() > 0) {
                    ch = letters.charAt(0);
                } else {
                    ch = '#';
                }
                // An empty initials string or a first character that is not a letter groups under
                // '#'; for initials "8K" the row is filed under '#'.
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
     * Employees lacking a name or pinyin never match, not even an empty keyword. Otherwise a match
     * is a case-sensitive substring of the name or phone number, or, with the keyword upper-cased
     * using Locale.CHINA, a substring of the stored pinyin or the initials; for initials "ZS", the
     * keyword "zs" matches.
     */
    private boolean matchesKeyword(Employee employee) {
        if (employee.Name == null || employee.PinYin == null)
            return false;
        if (keyword.equals(""))
            return true;

        String letterStr = employee.PinYin;
        String firstSpell = employee.FirstLetters;
        System.out.println("-----------letterStr---" + letterStr);
        System.out.println("-----------firstSpell---" + firstSpell);
        boolean isMatch = employee.Name.contains(keyword)
                || (employee.TelNumber != null && employee.TelNumber.contains(keyword))
                || "".equals(keyword)
                || letterStr.contains(keyword.toUpperCase(Locale.CHINA))
                || firstSpell.toUpperCase().contains(keyword.toUpperCase(Locale.CHINA));
        return isMatch;
    }

    /**
     * The context is cast to Activity, so this adapter must be built with an Activity. ACTION_DIAL
     * only opens the dialer with the number filled in, and ACTION_SENDTO with an smsto: URI opens
     * a messaging app addressed to that number; cancel does nothing more.
     */
    private void showContactDialog(Employee employee) {
        AddrListDialog dialog = new AddrListDialog((Activity) context);

        dialog.setOnClickAddrListListener(new AddrListDialog.OnClickAddrListListener() {
            @Override
            public void onClickCall() {
                //打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + employee.getTelNumber()));
                context.startActivity(intent);
            }

            @Override
            public void onClickSms() {
                //发短信
                Intent intentMessage = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + employee.getTelNumber()));
                context.startActivity(intentMessage);
            }

            @Override
            public void onClickCancel() {

            }
        });

        dialog.show();
    }

    /**
     * 设置要过滤的关键字
     *
     * @param keyword 模糊查询关键字，
     */
    public void setKeyword(String keyword) {
        // Filtering always restarts from allEmployees, so a shorter keyword brings back rows that
        // a longer one hid.
        this.keyword = keyword;

        //按关键字重新过滤一次
        rebuildList();
    }

    /**
     * 根据首字母索引查询对应项的位置
     *
     * @param letter 首字母
     * @return 第一个对应项的位置，没有则为-1
     */
    public int getPositionForLetter(char letter) {
        // A linear scan that returns the first row of the group; for indexLetters ['A','A','B'],
        // the letter 'B' gives 2. Before any rebuild, or for a letter that is absent, the result
        // is -1.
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
        // The row position doubles as the id, so ids change when the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        final Employee employee = getItem(position);
        // A row is inflated only when no recycled view is offered; the holder caches the child
        // views so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_contact_list_item, null);
            holder = new ViewHolder2();
            holder.letterHeader = (TextView) convertView.findViewById(R.id.contact_letter_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.contact_list_item_name_view);
            holder.groupView = (TextView) convertView.findViewById(R.id.contact_list_item_group_view);
            holder.actionButton = (ImageView) convertView.findViewById(R.id.contact_list_item_action_button);
            holder.photoView = (UrlTagImageView) convertView.findViewById(R.id.contact_list_item_photo_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        //头像
        ImageLoader.getInstance().displayImage(employee.getPhoto(), holder.photoView,
                CheckInApplication.getInstance().avatarOptions,
                new FadeInImageListener());

        //姓名
        holder.nameView.setText(employee.getName());

        //所在组别
        String group = employee.getGroupName() + (StringUtils2.isBlank(employee.TelNumber) ? "" : "-" + employee.TelNumber);
        // The group text is the group name followed by "-" and the number when one exists: group
        // "Sales" and number "100" give "Sales-100", and a blank number gives just "Sales".
        holder.groupView.setText(group);

        // A new listener is set on every bind, so a recycled row's button acts on the employee
        // that row now shows.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog(employee);
            }
        });

        //设置首字母
        char letter = indexLetters[position];
        // A header shows on row 0 and wherever the letter differs from the row above; with
        // ['A','A','B'], rows 0 and 2 get headers. Visibility is set in both branches because
        // recycled rows keep their previous state.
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
     * Holds the row's child views, stored as the view tag, so recycled rows skip the lookups.
     */
    private static class ViewHolder2 {
        private UrlTagImageView photoView;
        private TextView letterHeader;
        private TextView nameView;
        private TextView groupView;
        private ImageView actionButton;
    }

    /**
     * 设置员工列表
     *
     * @param employees 员工列表
     */
    public void setEmployees(ArrayList<Employee> employees) {
        // Only the reference is kept, and rebuildList writes pinyin fields into these Employee
        // objects; the current keyword is applied straight away.
        allEmployees = employees;
        rebuildList();
    }
}
