/*
 * Feeds a ListView with employee mileage rankings. Each row shows a one-based rank taken from the
 * list position, the employee name followed by a grey bracketed group name, the mileage in metres
 * or kilometres, and an avatar. Rows reuse inflated views through RankViewHolder kept in each
 * view's tag. addItems appends to the held list and setItems replaces it, and both refresh the
 * list, so the displayed rank always reflects whatever order the list is in.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.EmployeeMileageRank;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ImageLoadUtils;

import java.util.List;

public class EmployeeRankAdapter extends BaseAdapter {

    private Context context;
    private List<EmployeeMileageRank> items;

    public EmployeeRankAdapter(Context context, List<EmployeeMileageRank> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * Appends to the list given to the constructor or setItems, so that list must allow addAll.
     * Null or empty input returns early without a refresh.
     */
    public void addItems(List<EmployeeMileageRank> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later addItems calls append to
     * that same list.
     */
    public void setItems(List<EmployeeMileageRank> items) {
        this.items = items;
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
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        RankViewHolder holder;
        // A null convertView means there is no recycled row: inflate once and cache the child
        // views in a holder. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new RankViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ltem_employee_ranking, viewGroup, false);
            holder.rankText = view.findViewById(R.id.employee_ranking_tv_rank);
            holder.nameText = view.findViewById(R.id.employee_ranking_tv_name);
            holder.extraText = view.findViewById(R.id.employee_ranking_tv);
            holder.distanceText = view.findViewById(R.id.employee_ranking_tv_distance);
            holder.unitText = view.findViewById(R.id.employee_ranking_tv_km);
            holder.avatarView = view.findViewById(R.id.employee_ranking_iv_head);
            holder.hiddenIcon = view.findViewById(R.id.employee_ranking_iv_forward_icon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RankViewHolder) view.getTag();
        }

        // Rank is the zero-based position plus one, turned to text by concatenation; position 0
        // shows "1".
        holder.rankText.setText(i+1+"");

        // Html.fromHtml renders the font tag, so name A in group B shows as A[B] with the
        // bracketed part in grey.
        String nameStr = items.get(i).EmployeeName + "<font color='#999999'>[" + items.get(i).GroupName + "]</font>";
        holder.nameText.setText(Html.fromHtml(nameStr));

        // Mileage is treated as metres. Below 1000 it is shown in metres (850 gives 850 米);
        // otherwise it is divided by 1000 and shown in kilometres (2350 gives 2.35 passed through
        // round1, with 公里).
        if (items.get(i).Mileage/1000d < 1) {
            holder.distanceText.setText(GoodsFormatUtils.round1(items.get(i).Mileage) + "");
            holder.unitText.setText("米");
        } else {
            holder.distanceText.setText(GoodsFormatUtils.round1(items.get(i).Mileage/1000d) + "");
            holder.unitText.setText("公里");
        }

        ImageLoadUtils.loadImage(holder.avatarView, items.get(i).Avatar);
        // The forward icon in this row layout is always hidden for rankings.
        holder.hiddenIcon.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class RankViewHolder {
        TextView rankText;
        TextView nameText;
        TextView extraText;
        TextView distanceText;
        TextView unitText;
        ImageView avatarView;
        ImageView hiddenIcon;
    }
}
