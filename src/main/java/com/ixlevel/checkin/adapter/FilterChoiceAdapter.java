/*
 * Adds a single-choice check mark and an optional start section to a generic choice list. When the
 * inherited isStart flag is on, the visible rows are a leading "all" row whose text depends on
 * startType, then data item 0, then a header row, then the remaining data items. getView and
 * onItemClick translate row numbers back to data indexes in the same way. checkedPosition holds a
 * data index, not a row number, and decides which row shows the check mark.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.view.dialog.customer.FilterChoiceDialogAdapter;
import com.ixlevel.checkin.view.dialog.customer.OnItemCheckedListener;

public class FilterChoiceAdapter<T> extends FilterChoiceDialogAdapter<T> implements AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    /**
     * Boxed so it can stay null, in which case no row is marked.
     */
    private Integer checkedPosition;
    private OnItemCheckedListener<T> checkedListener;

    public FilterChoiceAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public boolean isDefaultChecked() {
        // Compares a data index, not a row. checkedPosition must already be set here and in
        // getCheckedPosition, since both unbox it.
        return checkedPosition == 0;
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemCheckedListener(OnItemCheckedListener<T> listener) {
        checkedListener = listener;
    }

    public void enableStartItem() {
        isStart = true;
    }

    @Override
    public void enableCheckFirtItemAsDefault(){
        // Unlike reset, this sets the default without refreshing the list.
        checkedPosition=0;
    }

    public void setStartType(StartType startType) {
        this.startType = startType;
    }

    @Override
    public int getCount() {
        // Two extra rows for the start mode: the "all" row and the header row at row 2.
        return isStart ? (super.getCount() == 0 ? 1 : super.getCount() + 2) : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_filterchoice, null);
            holder = new ViewHolder2();
            holder.startText = (TextView) convertView.findViewById(R.id.start_item_textview);
            holder.itemText = (TextView) convertView.findViewById(R.id.item_textview);
            holder.checkMark = (ImageView) convertView.findViewById(R.id.item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // The "all" row keeps the check mark hidden and marks itself with a highlight text colour
        // instead.
        if (position == 0 && isStart) {
            holder.startText.setVisibility(View.GONE);
            holder.itemText.setVisibility(View.VISIBLE);
            if (startType == StartType.Region) {
                holder.itemText.setText(R.string.filterchoice_all_region);
            } else if (startType == StartType.Product) {
                holder.itemText.setText(R.string.filterchoice_all_product);
            } else if (startType == StartType.ProductType) {
                holder.itemText.setText(R.string.filterchoice_all_product_type);
            }
            holder.checkMark.setVisibility(View.INVISIBLE);
            holder.itemText.setTextColor(Color.parseColor("#0cacc7"));
        } else {
            if (isStart) {
                // Row mapping in start mode: row 1 shows data item 0, row 2 is the header and
                // returns early, and row n above 2 shows data item n-2, so row 4 shows item 2.
                if (position == 2) {
                    holder.startText.setVisibility(View.VISIBLE);
                    holder.itemText.setVisibility(View.GONE);
                    holder.checkMark.setVisibility(View.INVISIBLE);
                    return convertView;
                } else if (position == 1) {
                    position -= 1;
                } else
                    position -= 2;
            }

            holder.startText.setVisibility(View.GONE);
            holder.itemText.setVisibility(View.VISIBLE);
            holder.checkMark.setVisibility(View.INVISIBLE);

            T t = getItem(position);

            holder.itemText.setTextColor(Color.BLACK);
            holder.itemText.setText(t.toString());

            // equals on the boxed value is false when checkedPosition is null, so no row is marked
            // then.
            if (Integer.valueOf(position).equals(checkedPosition)) {

                holder.checkMark.setVisibility(View.VISIBLE);
            } else {
                holder.checkMark.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a listener set, the "all" row reports a null item and leaves checkedPosition
        // unchanged; without one, row 0 falls through and sets checkedPosition to 0. The header
        // row is ignored, and other rows use the same mapping as getView.
        if (isStart) {
            if(checkedListener!=null && position==0){
                checkedListener.onItemChecked(null,this);
                return;
            }

            if (position == 2)
                return;
            else if (position == 1)
                position -= 1;
            else if (position > 2)
                position -= 2;
        }
        checkedPosition = position;
        notifyDataSetChanged();
        if (checkedListener != null) {
            checkedListener.onItemChecked(getItem(position), this);
        }
    }

    @Override
    public void reset() {
        // Goes back to the first data item and redraws.
        checkedPosition = 0;
        notifyDataSetChanged();
    }

    private static class ViewHolder2 {
        TextView startText, itemText;
        ImageView checkMark;
    }
}
