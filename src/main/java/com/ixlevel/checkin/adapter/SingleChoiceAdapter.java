/*
 * Presents ChoiceAdapterInterface items as a single-choice list. The adapter is also the list's
 * item click listener: a click stores the clicked position and rebinds, so only that row shows its
 * check mark. The selection is kept as a position, not as an item.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

/**
 * 单选列表适配器：每行显示选项文字，选中行显示勾；点击一行即选中该行。
 */
public class SingleChoiceAdapter<T extends ChoiceAdapterInterface> extends BaseListAdapter<T>
        implements AdapterView.OnItemClickListener {

    /**
     * Starts at 0, so the first item is selected by default. It is never checked against the data
     * size, so an out-of-range value shows no check and getSelectedItem returns null.
     */
    private int selectedPosition = 0;

    public SingleChoiceAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 当前选中项；没有数据或下标越界时为 null。
     */
    public T getSelectedItem() {
        if (selectedPosition < 0 || selectedPosition >= getCount()) {
            return null;
        }
        return getItem(selectedPosition);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the position exactly as the AdapterView reports it.
        setSelectedPosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_choice_check_view, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.tv_choice_label);
        ImageView checkView = convertView.findViewById(R.id.iv_choice_check);
        textView.setText(getItem(position).toLabel());
        // INVISIBLE keeps the check's space on unselected rows so the labels stay aligned.
        checkView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
