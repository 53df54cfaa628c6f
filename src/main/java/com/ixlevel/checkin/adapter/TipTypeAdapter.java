/*
 * Holds the reminder type labels read from the tip_types string array, plus one selected index
 * that getView, onItemClick and the getters all share. The adapter is also the grid's item click
 * listener. A popup must be given to attachPopup before a click for that click to dismiss it.
 * Callers read getTypeIndex or getTypeName once the click is done.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.view.CustomPopupWindow;

/**
 * 工作提醒类型的宫格：全部、未处理、已处理、已提交。点击一项即选中它并关闭所在的弹窗。
 */
public class TipTypeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final String[] typeNames;
    /**
     * Defaults to 0, the first entry of the array, until a click changes it.
     */
    private int typeIndex;
    private CustomPopupWindow popupWindow;

    public TipTypeAdapter(Context context) {
        this.context = context;
        this.typeNames = context.getResources().getStringArray(R.array.tip_types);
    }

    /**
     * 选中的类型在宫格中的位置（0 为全部）
     */
    public int getTypeIndex() {
        return typeIndex;
    }

    public String getTypeName() {
        return typeNames[typeIndex];
    }

    /**
     * 选中一项后关闭的弹窗
     */
    public void attachPopup(CustomPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public int getCount() {
        return typeNames.length;
    }

    @Override
    public String getItem(int position) {
        return typeNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item_tip_type layout must have a TextView as its root, since both recycled and newly
        // inflated views are cast to one.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tip_type, parent, false);
        }
        textView.setText(typeNames[position]);
        // The selected state is set on every bind, so a recycled cell drops any highlight it had
        // for another position.
        textView.setSelected(position == typeIndex);
        return textView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        typeIndex = position;
        notifyDataSetChanged();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
