/*
 * Keeps a check state per data item of a filter choice list and draws each row with a highlighted
 * or gray check icon. With the start rows enabled, the list gets a title row at 0 and a header row
 * at 2, so row and data index differ: row 1 is data item 0 and a row n from 3 on is data item n-2.
 * getCount pads checkedStates up to the row count, and onItemClick, toggleItem and getView each
 * translate between rows and data indexes. In single choice the first item is the fallback choice
 * that becomes checked whenever nothing else is. Apart from the title and header rows, a click
 * ends by redrawing and passing the checked items to the OnItemCheckedListener.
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
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.view.dialog.customer.FilterChoiceDialogAdapter;
import com.ixlevel.checkin.view.dialog.customer.OnItemCheckedListener;

import java.util.ArrayList;

/**
 * 可选项筛选列表
 */
public class CheckableFilterAdapter<T> extends FilterChoiceDialogAdapter<T> implements AdapterView.OnItemClickListener {
    /**
     * Indexed by data position, not by row. getCount grows it with false entries up to the row
     * count, so it can hold more entries than there are data items.
     */
    private ArrayList<Boolean> checkedStates;
    private boolean singleChoice;

    private OnItemCheckedListener checkListener = null;
    private LayoutInflater inflater;
    /**
     * Read only by initCheckStates, where it makes the first entry start unchecked.
     */
    private boolean checkFirstByDefault;

    public CheckableFilterAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取被选中的对象
     */
    public ArrayList<T> getCheckedItems() {
        // Returns null, not an empty list, when no states exist yet. With states present but none
        // checked, the result is an empty list.
        if (null == checkedStates || checkedStates.isEmpty()) {
            return null;
        } else {
            ArrayList<T> arr = new ArrayList<>();
            int i = 0;
            for (Boolean state : checkedStates) {
                if (state) {
                    // i is a data index, because checkedStates is indexed by data position.
                    arr.add(getItem(i));
                }
                i++;
            }
            return arr;
        }
    }

    public ArrayList<Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * 判断是否选中了第一个条目
     */
    public boolean isFirstChecked() {
        // Throws if checkedStates is null or empty, so states must exist first: initCheckStates,
        // refresh, setCheckedStates or a getCount call can create them.
        return checkedStates.get(0);
    }

    /**
     * Maps a data item to its row position. With the start rows on, a data index of 1 or more
     * moves up by 2; index 0 maps to row 1.
     */
    public void toggleItem(T item) {
        // An item missing from the data gives -1, which no branch of onItemClick maps. The states
        // stay unchanged, but the list still redraws and the listener is still told the checked
        // items.
        int pos = getData().indexOf(item);
        // For example, with data [All, A, B], A at index 1 becomes row 3 and B becomes row 4,
        // which onItemClick turns back into indexes 1 and 2. All goes to row 1.
        if (isStart && pos >= 1) {
            pos = pos + 2;
        } else if (isStart && pos == 0) {
            pos = 1;
        }
        // Null parent and view are enough, because onItemClick reads only the position.
        onItemClick(null, null, pos, pos);
    }

    public void initCheckStates() {
        // With empty data, the old states stay and only a redraw happens.
        if (!ListUtils.isEmpty(data)) {
            checkedStates = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                checkedStates.add(true);
            }
            // Every entry starts checked. With checkFirstByDefault set, the first is then
            // unchecked: three items give [false, true, true], otherwise [true, true, true].
            checkedStates.set(0, !checkFirstByDefault);
        }
        notifyDataSetChanged();
    }

    /**
     * 默认选中第一个选项
     */
    @Override
    public void enableCheckFirtItemAsDefault() {
        // Takes effect only on the next initCheckStates call.
        checkFirstByDefault = true;
    }

    public void setCheckedStates(ArrayList<Boolean> states) {
        // The list is held by reference, so later clicks change the caller's list too.
        this.checkedStates = states;
        notifyDataSetChanged();
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    @Override
    public int getCount() {
        int count;
        int checkSize;
        // The start rows add a title row and a header row to the data count.
        if (isStart) {
            count = super.getCount() + 2;
        } else {
            count = super.getCount();
        }

        if (ListUtils.isEmpty(checkedStates)) {
            checkedStates = new ArrayList<>();
        }
        // Pads with false so every row index below count can be read by getView and onItemClick.
        // For example, 3 items with start rows give count 5, and an empty list grows to five false
        // entries. Entries are never removed here.
        checkSize = count - checkedStates.size();
        if (count > checkedStates.size()) {
            for (int i = 0; i < checkSize; i++) {
                checkedStates.add(false);
            }
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder2 holder;
        view = convertView;
        if (view == null) {
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            view = inflater.inflate(R.layout.adapter_list_sort_miltichoice, null);
            holder = new ViewHolder2();
            holder.header = (TextView) view.findViewById(R.id.tv_header);
            holder.label = (TextView) view.findViewById(R.id.tv_label);
            holder.checkIcon = (ImageView) view.findViewById(R.id.iv_check_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }
        // Row 0 is the title: its text comes from startType, it shows no icon, and it is drawn in
        // its own colour.
        if (position == 0 && isStart) {
            if (startType == StartType.Region) {
                holder.label.setText(R.string.common_region_inquiry);
            } else if (startType == StartType.Product) {
                holder.label.setText(R.string.commodity_name);
            } else if (startType == StartType.ProductType) {
                holder.label.setText(R.string.classification_of_goods);
            } else if (startType == StartType.Store) {
                holder.label.setText(R.string.common_store_name);
            }
            holder.checkIcon.setVisibility(View.INVISIBLE);
            holder.label.setTextColor(Color.parseColor("#0cacc7"));
        } else {
            if (isStart) {
                // Row 2 is the section header: only the header text shows, and no data item is
                // bound.
                if (position == 2) {
                    holder.header.setVisibility(View.VISIBLE);
                    holder.label.setVisibility(View.GONE);
                    holder.checkIcon.setVisibility(View.INVISIBLE);
                    return view;
                }
                // Row 1 is data item 0. Rows from 3 on are data item row-2, so row 4 is item 2.
                if (position == 1) {
                    position = position - 1;
                } else {
                    position = position - 2;
                }
            }

            // Colours and visibility are set again because a reused view may have been the title
            // or header row.
            holder.label.setTextColor(Color.BLACK);
            holder.header.setVisibility(View.GONE);
            holder.label.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.VISIBLE);

            T item = getItem(position);
            holder.label.setText(item.toString());
            if (checkedStates.get(position)) {
                holder.checkIcon.setImageResource(R.drawable.choose_highlight);
            } else {
                holder.checkIcon.setImageResource(R.drawable.choose_gray);
            }
        }
        return view;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener mListener) {
        this.checkListener = mListener;
    }

    /**
     * 启用开头的Item
     */
    public void enableStartItem() {
        isStart = true;
    }

    public void setStartType(StartType stType) {
        this.startType = stType;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isStart) {
            // A title-row tap with a listener set passes null instead of a checked list and
            // changes no state.
            if (null != checkListener && position == 0) {
                checkListener.onItemChecked(null, this);
                return;
            }

            // The header row carries no item, so it neither changes state nor notifies the
            // listener.
            if (position == 2) {
                return;
            }

            if (singleChoice) {
                // Row 1 holds item 0. Picking it clears every other state and leaves only item 0
                // checked.
                if (position == 1) {
                    for (int i = 0; i < checkedStates.size(); i++) {
                        checkedStates.set(i, false);
                    }
                    checkedStates.set(0, true);
                } else if (position >= 2) {
                    // Picking another item unchecks item 0 and toggles the picked one. If that
                    // leaves nothing checked, item 0 is checked again, so unpicking the only
                    // checked item falls back to item 0.
                    position = position - 2;
                    checkedStates.set(0, false);
                    checkedStates.set(position, !checkedStates.get(position));

                    if (ListUtils.isEmpty(getCheckedItems())) {
                        checkedStates.set(0, true);
                    }
                }
            } else {
                if (position >= 0) {
                    // Uses the same row-to-index mapping as getView. Row 0 reaches here only
                    // without a listener, and then toggles item 0.
                    if (position == 1) {
                        position = 0;
                    } else if (position > 2) {
                        position = position - 2;
                    }
                    checkedStates.set(position, !checkedStates.get(position));
                }
            }
        } else {
            if (singleChoice) {
                // Without start rows the row is the data index, and item 0 plays the same
                // exclusive fallback role.
                if (position == 0) {
                    for (int i = 0; i < checkedStates.size(); i++) {
                        checkedStates.set(i, false);
                    }
                    checkedStates.set(0, true);
                } else if (position >= 0) {
                    checkedStates.set(0, false);
                    checkedStates.set(position, !checkedStates.get(position));

                    if (ListUtils.isEmpty(getCheckedItems())) {
                        checkedStates.set(0, true);
                    }
                }
            } else {
                if (position >= 0) {
                    checkedStates.set(position, !checkedStates.get(position));
                }
            }
        }

        // Every click that reaches here redraws and then reports the current checked items.
        notifyDataSetChanged();
        if (null != checkListener) {
            checkListener.onItemChecked(getCheckedItems(), this);
        }
    }

    @Override
    public void refresh(ArrayList<T> data) {
        // The new data starts with every item unchecked. For empty data, the old states are kept.
        if (!ListUtils.isEmpty(data)) {
            checkedStates = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                checkedStates.add(false);
            }
        }
        super.refresh(data);
    }

    @Override
    public void reset() {
        // Leaves only the first item checked, the same fallback that single-choice clicks use.
        if (null != checkedStates) {
            for (int i = 0; i < checkedStates.size(); i++) {
                checkedStates.set(i, false);
            }
            if (checkedStates.size() > 0) {
                checkedStates.set(0, true);
            }
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder2 {
        TextView header;
        TextView label;
        ImageView checkIcon;
    }
}
