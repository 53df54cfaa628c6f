/*
 * Keeps all loaded customers in the base adapter's data and derives the displayed subset, shown,
 * from a name query and from category and industry filters. filter and applyFilter only store
 * their input and call notifyDataSetChanged, which this class overrides to rebuild shown before
 * telling the views. Any change to data must therefore also pass through notifyDataSetChanged to
 * appear. getCount and getItem read shown, so every position, including the one from
 * getPositionForLetter, refers to the filtered list.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.filter.FilterItem;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.CustomerCategory;
import com.ixlevel.checkin.entity.Industry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 客户列表：名称、地址、负责人。显示的是按名称搜索（filter）和分类、行业筛选（applyFilter）之后的客户；
 * getData/refresh/add 操作的是全部已加载的客户。
 */
public class CustomerAdapter extends BaseListAdapter<Customer> {
    /**
     * The filtered view of data, rebuilt on every notifyDataSetChanged.
     */
    private final ArrayList<Customer> shown = new ArrayList<>();
    private String query;
    private ArrayList<FilterItem> filters;

    /**
     * applyFilter 处理完之后的回调
     */
    public interface OnFinishCallback {
        void onFinish();
    }

    public CustomerAdapter(Context context) {
        super(context);
    }

    /**
     * 按名称、拼音或拼音首字母搜索
     */
    public void filter(String query) {
        // The query is stored trimmed and upper-cased, and matching upper-cases each field too, so
        // case is ignored. For example, " zs " becomes "ZS" and matches FirstLetters "zsgs".
        this.query = query == null ? null : query.trim().toUpperCase();
        notifyDataSetChanged();
    }

    /**
     * 只显示属于所选客户分类和客户行业的客户（筛选项按分组名区分）
     */
    public void applyFilter(ArrayList<FilterItem> filters, OnFinishCallback callback) {
        // A null list removes both the category filter and the industry filter.
        this.filters = filters;
        notifyDataSetChanged();
        // The callback runs only after shown has been rebuilt, because the rebuild in
        // notifyDataSetChanged runs synchronously.
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * 第一个拼音首字母为 letter 的客户的位置，没有则为 -1
     */
    public int getPositionForLetter(char letter) {
        for (int i = 0; i < shown.size(); i++) {
            // A linear scan over the filtered rows. Both sides are compared upper-cased, so 'a'
            // and 'A' find the same customer.
            if (getLetter(shown.get(i)) == Character.toUpperCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    private static char getLetter(Customer customer) {
        // PinYin is used first, with FirstLetters as the fallback; text that does not start with
        // A–Z files under '#'.
        String pinyin = customer.PinYin != null && !customer.PinYin.isEmpty() ? customer.PinYin : customer.FirstLetters;
        if (pinyin == null || pinyin.isEmpty()) {
            return '#';
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toUpperCase().contains(query);
    }

    private boolean matches(Customer customer, Set<Integer> categoryIds, Set<Integer> industryIds) {
        // An empty or null query lets every customer pass; otherwise Name, PinYin or FirstLetters
        // must contain it.
        if (query != null && !query.isEmpty() && !contains(customer.Name, query)
                && !contains(customer.PinYin, query) && !contains(customer.FirstLetters, query)) {
            return false;
        }
        // An empty id set means no filter of that kind. Within a set any selected id is enough,
        // and a customer must pass both the category set and the industry set.
        if (!categoryIds.isEmpty() && !categoryIds.contains(customer.CategoryID)) {
            return false;
        }
        return industryIds.isEmpty() || industryIds.contains(customer.IndustryID);
    }

    @Override
    public void notifyDataSetChanged() {
        Set<Integer> categoryIds = new HashSet<>();
        Set<Integer> industryIds = new HashSet<>();
        if (filters != null) {
            for (FilterItem item : filters) {
                // The all-categories entry adds no id, so choosing it alone leaves categories
                // unfiltered. Items whose value is neither a category nor an industry are ignored.
                if (item.value instanceof CustomerCategory && ((CustomerCategory) item.value).ID != CustomerCategory.ALL_CATEGORY.ID) {
                    categoryIds.add(((CustomerCategory) item.value).ID);
                } else if (item.value instanceof Industry) {
                    industryIds.add(((Industry) item.value).ID);
                }
            }
        }
        // shown is rebuilt from scratch, so a removed filter brings customers back.
        shown.clear();
        if (data != null) {
            for (Customer customer : data) {
                if (matches(customer, categoryIds, industryIds)) {
                    shown.add(customer);
                }
            }
        }
        // The base notification comes last, so the views read the new count and rows.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Customer getItem(int position) {
        return shown.get(position);
    }

    private static class ViewHolder {
        TextView nameView;
        TextView addressView;
        TextView principalView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_customer_list, parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.addressView = convertView.findViewById(R.id.tv_address);
            holder.principalView = convertView.findViewById(R.id.tv_principal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Customer customer = getItem(position);
        holder.nameView.setText(customer.Name);
        holder.addressView.setText(customer.Address);
        // An empty address hides its line. Visibility is set both ways because rows are recycled.
        holder.addressView.setVisibility(customer.Address == null || customer.Address.isEmpty() ? View.GONE : View.VISIBLE);
        holder.principalView.setText(customer.EmployeeName);
        return convertView;
    }
}
