/*
 * Lists printers by name and marks at most one as selected with a highlighted check icon.
 * selectedIndex holds the selected row, and setSelectedIndex redraws the list; selectByPrintId
 * goes through it when it finds a match. setPrintInfos swaps in a new list held by reference.
 */
package com.ixlevel.checkin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PrintInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印列表的Adapter
 */
public class PrintListAdapter extends BaseAdapter{

    private List<PrintInfo> printInfos = new ArrayList<>();
    /**
     * -1 matches no row, so every icon is gray until a selection is made.
     */
    private int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setPrintInfos(List<PrintInfo> printInfos){
        // Null is ignored, so the adapter always has a list to count.
        if(printInfos != null){
            this.printInfos = printInfos;
            notifyDataSetChanged();
        }
    }

    /**
     * Selects the first entry whose PrintID equals printId; with no match, the old selection
     * stays. printId must not be null.
     */
    public void selectByPrintId(String printId) {
        for (int i = 0;i < printInfos.size();i++) {
            if (printId.equals(printInfos.get(i).PrintID)) {
                setSelectedIndex(i);
                break;
            }
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        // Not checked against the list size; an out-of-range index simply matches no row.
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return printInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return printInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if(convertView == null){
            convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_print, parent, false);
            //初始化Holder
            holder = new ViewHolder2();
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_printName);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder2) convertView.getTag();
        }

        //绑定holder和数据
        holder.nameText.setText(printInfos.get(position).PrintName);
        // Only the row at selectedIndex is highlighted; the others are set back to gray because
        // rows are reused.
        if (selectedIndex == position) {
            holder.checkIcon.setImageResource(R.drawable.choose_highlight);
        } else {
            holder.checkIcon.setImageResource(R.drawable.choose_gray);
        }

        return convertView;
    }

    /**
     * Holder模式
     */
    static class ViewHolder2{
        LinearLayout container;
        ImageView checkIcon;
        TextView nameText;
    }
}
