/*
 * Backs a ListView of PType items. getView reuses row views through a tag-held view holder. Each
 * row shows the name, with the user code when PSonNum is 0, and optional type and standard lines.
 * It also shows a select icon that reflects selectedPosition, and either an arrow or a second
 * control depending on PSonNum. A click on the select icon is passed to PTypeClickListener with
 * the icon view, whose tag holds the row position.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品 列表适配器
 */
public class PTypeAdapter extends BaseAdapter {
    private List<PType> types = new ArrayList<>();
    public PTypeClickListener listener;

    /**
     * -1 never matches a row index, so no row shows the selected icon until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    public void addTypes(ArrayList<PType> types) {
        if (types == null) {
            return;
        }

        this.types.addAll(types);
        notifyDataSetChanged();
    }

    public void clear() {
        if (types == null) {
            return;
        }

        if (!types.isEmpty()){
            types.clear();
            notifyDataSetChanged();
        }
    }

    public void refresh(List<PType> types) {
        if (types == null) {
            return;
        }

        this.types = types;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(PTypeClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change whenever the list is refreshed or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PTypeViewHolder holder;

        // A new row inflates its layout and stores the holder as the view's tag; a recycled row
        // gets it back from the tag, so findViewById runs only once per view.
        if (convertView == null) {
            holder = new PTypeViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ptype, parent, false);

            //商品名称
            holder.nameView = convertView.findViewById(R.id.select_store_edit);
            // 选择按钮
            holder.selectIcon = convertView.findViewById(R.id.button_select);
            //有子分类的箭头
            holder.arrowIcon = convertView.findViewById(R.id.arrow_privilege_manage2);
            //规格
            holder.standardView = convertView.findViewById(R.id.tv_standard);
            //型号
            holder.typeView = convertView.findViewById(R.id.tv_type);

            holder.childLayout = convertView.findViewById(R.id.button_remove);

            convertView.setTag(holder);
        } else {
            holder = (PTypeViewHolder) convertView.getTag();
        }

        PType pType = types.get(position);

        // The code is added only when PSonNum is 0: PFullName "Bolt", PUserCode "001" gives
        // "Bolt(001)", while with PSonNum 3 only "Bolt" is shown.
        holder.nameView.setText(pType.PFullName + (pType.PSonNum == 0 ? ("(" + pType.PUserCode + ")") : ""));
        //规格、型号等
        holder.typeView.setVisibility(StringUtils2.isBlank(pType.Type) ? View.GONE : View.VISIBLE);
        holder.typeView.setText("型号：" + pType.Type);
        holder.standardView.setVisibility(StringUtils2.isBlank(pType.Standard) ? View.GONE : View.VISIBLE);
        holder.standardView.setText("规格：" + pType.Standard);

        // The position is kept in the icon's tag so the listener, which receives only the view,
        // can tell which row was tapped.
        holder.selectIcon.setTag(position);

        // Both branches set an image, because a recycled view may still show the previous row's
        // state.
        if (selectedPosition == position) {
            holder.selectIcon.setImageResource(R.drawable.ic_stream);
        } else {
            holder.selectIcon.setImageResource(R.drawable.ic_no_stream);
        }

        // 有子分类时显示箭头，否则显示删除按钮
        if (pType.PSonNum != 0) {
            holder.childLayout.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.childLayout.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);
        }

        // The anonymous listener captures the holder for this view and passes the icon itself to
        // onClick3.
        if (listener != null) {
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick3(holder.selectIcon);
                }
            });
        }
        return convertView;
    }

    static class PTypeViewHolder {
        TextView nameView;
        TextView standardView;
        TextView typeView;
        ImageView selectIcon;
        ImageView arrowIcon;
        LinearLayout childLayout;
    }

    public interface PTypeClickListener {
        void onClick3(View view);
    }
}
