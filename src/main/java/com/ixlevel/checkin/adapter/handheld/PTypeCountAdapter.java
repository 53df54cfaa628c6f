/*
 * Shows a list of PType rows for a handheld screen, each with a name, an editable count and
 * delete, subtract and add buttons. Each row's count lives in its PType's selectCount. Typing into
 * a row's field writes the count back through that holder's CountTextWatcher. increaseCount and
 * decreaseCount change the count in code and then rebind. Button taps are turned into event ids in
 * onClick and passed, with the tapped view whose tag holds the row position, to the registered
 * OnItemActionListener.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.NumRangeInputFilter;

import java.util.ArrayList;
import java.util.List;

public class PTypeCountAdapter extends RecyclerView.Adapter<PTypeCountAdapter.PTypeViewHolder> implements View.OnClickListener {
    /**
     * refresh replaces this with the caller's own list, so clear, removeItem and typing then
     * change that list in place.
     */
    private List<PType> items = new ArrayList<>();
    private OnItemActionListener itemActionListener;
    private OnCountChangedListener countChangedListener;

    public interface OnItemActionListener {
        void onItemAction(int id, View view);
    }

    public interface OnCountChangedListener {
        void onCountChanged(int position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void increaseCount(int position) {
        // Raises the count by one below the cap, so 2.5 becomes 3.5. A count already at 99999999
        // or above is left as it is.
        if (position >= 0 && position < items.size() && items.get(position).selectCount < 99999999.000) {
            items.get(position).selectCount++;
            notifyDataSetChanged();
        }
    }

    public List<PType> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns null instead of throwing for positions outside the list.
     */
    public PType getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void decreaseCount(int position) {
        // Only counts above 1 are lowered by one: 3 becomes 2 and 1.5 becomes 0.5, while 1 or less
        // stays unchanged.
        if (position >= 0 && position < items.size() && items.get(position).selectCount > 1) {
            items.get(position).selectCount--;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(PTypeViewHolder holder, int position) {
        PType item = items.get(position);
        holder.nameView.setText(item.PFullName);
        // The unit suffix is appended before the gift marker, so a gift item with a unit shows
        // both bracketed parts in that order.
        if (!StringUtils2.isBlank(item.selectUnit)) {
            holder.nameView.append("(" + item.selectUnit + ")");
        }
        if (item.PStatus == 1) {
            holder.nameView.append("(赠品)");
        }
        // The watcher must point at this row before the setText below. That setText fires
        // onTextChanged, which would otherwise write this row's count into the item the holder
        // showed before and report a change for it.
        holder.watcher.setPosition(holder.getAdapterPosition());
        holder.countEdit.setText(GoodsFormatUtils.formatDecimal4(item.selectCount));
        // Puts the cursor after the formatted count.
        holder.countEdit.setSelection(holder.countEdit.getText().length());

        // Each button's tag carries the row position, so the listener can tell which row was
        // tapped.
        holder.deleteButton.setTag(position);
        holder.subtractButton.setTag(position);
        holder.addButton.setTag(position);
        // Handlers are attached only if a listener was registered before this bind; buttons bound
        // earlier have no click handler.
        if (itemActionListener != null) {
            holder.deleteButton.setOnClickListener(this);
            holder.subtractButton.setOnClickListener(this);
            holder.addButton.setOnClickListener(this);
        }
    }

    @Override
    public PTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ptype_handheld, parent, false));
    }

    class PTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView deleteButton;
        private LinearLayout controlsLayout;
        private ImageView addButton;
        private ImageView subtractButton;
        private TextView nameView;
        private EditText countEdit;
        private CountTextWatcher watcher;

        public PTypeViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.delete);
            controlsLayout = itemView.findViewById(R.id.llcount);
            addButton = itemView.findViewById(R.id.add);
            subtractButton = itemView.findViewById(R.id.subtract);
            nameView = itemView.findViewById(R.id.ptypename);
            countEdit = itemView.findViewById(R.id.count_edittext);
            // Each holder gets one watcher, which is re-targeted on every bind rather than added
            // again, so a recycled field does not collect several watchers.
            watcher = new CountTextWatcher();
            countEdit.addTextChangedListener(watcher);
            countEdit.setFilters(new InputFilter[]{new NumRangeInputFilter(1000000, 4)});
        }
    }

    private class CountTextWatcher implements TextWatcher {
        private int position;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String content = charSequence.toString();
            // Text that does not parse as a number, including an empty field, is stored as a count
            // of 0.
            double count = 0.0;
            try {
                count = Double.parseDouble(content);
            } catch (NumberFormatException ex) {
            }
            // This runs on every edit, including the setText made while binding, so the count
            // listener also hears about rebinds.
            items.get(position).selectCount = count;
            if (countChangedListener != null) {
                countChangedListener.onCountChanged(position);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        itemActionListener = listener;
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.countChangedListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Event ids sent to OnItemActionListener are 1 for delete, 2 for add, 3 for subtract, and
        // 0 for any other view id.
        final int DELETE = 1;
        final int SUBTRACT = 3;
        final int ADD = 2;

        int eventID = 0;
        int id = view.getId();
        switch (id) {
            case R.id.delete:
                eventID = DELETE;
                break;
            case R.id.add:
                eventID = ADD;
                break;
            case R.id.subtract:
                eventID = SUBTRACT;
                break;
            default:
                break;
        }
        itemActionListener.onItemAction(eventID, view);
    }

    /**
     * A null argument is ignored and the current list is kept.
     */
    public void refresh(List<PType> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
}
