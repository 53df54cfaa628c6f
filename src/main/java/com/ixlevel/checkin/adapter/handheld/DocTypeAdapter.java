/*
 * Lists DocType names in an AdapterView, one text row per entry, inflated from item_single_text.
 * The list comes from the constructor and can be replaced through setDocTypes, which redraws.
 * getItem returns the DocType at a position, and the row id is simply the position.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.DocType;

import java.util.List;

/**
 * 单据类型
 */
public class DocTypeAdapter extends BaseAdapter {

    private List<DocType> docTypes;

    public DocTypeAdapter(List<DocType> docTypes) {
        this.docTypes = docTypes;
    }

    /**
     * A null list is ignored, so the adapter keeps its previous data.
     */
    public void setDocTypes(List<DocType> docTypes) {
        if (docTypes != null) {
            this.docTypes = docTypes;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return docTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return docTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is cached in the view tag so that recycled rows skip the findViewById lookup.
        DocTypeViewHolder holder;
        if (convertView == null) {
            holder = new DocTypeViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_text, parent, false);
            holder.nameText = convertView.findViewById(R.id.nameText);
            convertView.setTag(holder);
        } else {
            holder = (DocTypeViewHolder) convertView.getTag();
        }
        holder.nameText.setText(docTypes.get(position).name);
        return convertView;
    }

    static class DocTypeViewHolder {
        TextView nameText;
    }
}
