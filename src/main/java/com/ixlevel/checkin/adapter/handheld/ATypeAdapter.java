/*
 * Feeds a ListView-style widget with ATypeEntity rows. Each row shows AFullName and an icon chosen
 * from the row's SonNum and from a separately supplied map of IDs. Rows and the map are replaced
 * or extended through the setters, and each setter calls notifyDataSetChanged so getView runs
 * again against the new data.
 */
package com.ixlevel.checkin.adapter.handheld;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.entity.hh.ATypeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * AType 列表适配器
 */
public class ATypeAdapter extends BaseAdapter {

    private List<ATypeEntity> items = new ArrayList<>();
    /**
     * Only the keys are consulted, and they are matched against each row's ATypeID; the values are
     * never read here.
     */
    private HashMap<String, ATypeEntity> idsWithChildren = new LinkedHashMap<>();


    /**
     * Appends after the current rows, which may be the caller's list if setItems ran earlier; the
     * argument must be non-null.
     */
    public void addItems(ArrayList<ATypeEntity> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later addItems appends into that
     * same list; a null argument leaves the current rows in place.
     */
    public void setItems(List<ATypeEntity> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole map; it must be non-null, since getView calls containsKey on it for every
     * row without children.
     */
    public void setIdsWithChildren(HashMap idsWithChildren) {
        this.idsWithChildren = idsWithChildren;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the ID, so IDs follow positions rather than entities when
        // the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ATypeViewHolder viewHolder;
        // Looks up the two child views once per new row view; recycled views take the holder back
        // from their tag.
        if (view == null) {
            viewHolder = new ATypeViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hh_atype, viewGroup, false);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_type_name);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_type_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ATypeViewHolder) view.getTag();
        }
        viewHolder.nameView.setText(items.get(i).AFullName);
        // Rows with any children get the folder icon whatever the map holds; e.g. SonNum 3 gives
        // the folder, SonNum 0 with its ATypeID in the map gives the open leaf, and otherwise the
        // plain leaf.
        if (items.get(i).SonNum != 0) {
            viewHolder.iconView.setImageResource(R.drawable.atype_folder);
        } else {
            // 无子级时按是否在集合中显示不同图标
            if (idsWithChildren.containsKey(items.get(i).ATypeID)) {
                viewHolder.iconView.setImageResource(R.drawable.atype_leaf_open);
            } else {
                viewHolder.iconView.setImageResource(R.drawable.atype_leaf);
            }
        }
        return view;
    }

    static class ATypeViewHolder {
        TextView nameView;
        ImageView iconView;
    }
}
