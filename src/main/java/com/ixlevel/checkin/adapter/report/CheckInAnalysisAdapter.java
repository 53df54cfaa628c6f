/*
 * Fills the shared legend row layout with one report type per row: a colour swatch, the type name,
 * its report count and its photo count. Colours are matched to rows by position in the list passed
 * at construction. LegendViewHolder, which ProductDetailAdapter also uses, caches the row's views
 * and paints the swatch gray when no colour exists for a row.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.CheckInAnalysisGPSDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * The report types under the share pie: each type in its slice's colour with its number of
 * reports and photos.
 */
public class CheckInAnalysisAdapter extends BaseAdapter {

    private final List<CheckInAnalysisGPSDataType> items;
    private final Context context;
    /**
     * One {r, g, b} per type, in the order of the types (ChartUtils.getColors).
     */
    private final List<Integer[]> colors;

    public CheckInAnalysisAdapter(List<CheckInAnalysisGPSDataType> items, Context context, List<Integer[]> colors) {
        // A null list becomes an empty one, so getCount returns 0.
        this.items = items == null ? new ArrayList<CheckInAnalysisGPSDataType>() : items;
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CheckInAnalysisGPSDataType getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LegendViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_legend_item, parent, false);
            holder = new LegendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LegendViewHolder) convertView.getTag();
        }
        CheckInAnalysisGPSDataType type = items.get(position);
        // The colour is taken at the same index as the item, so the colours must be in the order
        // of the items for each swatch to match its slice.
        holder.setColor(colors, position);
        holder.name.setText(type.GPSDataTypeName);
        // The report count gets "次"; the photo count is wrapped as "照片" + count + "张".
        holder.value.setText(type.CheckInCount + "次");
        holder.extra.setText("照片" + type.UploadPhotoCount + "张");
        return convertView;
    }

    /**
     * Caches the four views of report_legend_item. It is shared with ProductDetailAdapter, so a
     * change to that layout's ids affects both adapters.
     */
    static class LegendViewHolder {
        final View color;
        final TextView name;
        final TextView value;
        final TextView extra;

        LegendViewHolder(View view) {
            color = view.findViewById(R.id.legend_color);
            name = view.findViewById(R.id.legend_name);
            value = view.findViewById(R.id.legend_value);
            extra = view.findViewById(R.id.legend_extra);
        }

        void setColor(List<Integer[]> colors, int position) {
            // A null list, or one shorter than the items, leaves the remaining rows gray; three
            // colours for five types gives gray at positions 3 and 4. Each entry is read as red,
            // green and blue at indices 0 to 2.
            if (colors != null && position < colors.size()) {
                Integer[] rgb = colors.get(position);
                color.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
            } else {
                color.setBackgroundColor(Color.GRAY);
            }
        }
    }
}
