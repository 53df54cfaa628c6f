/*
 * Lists chosen PType items, showing each name with its selected unit and a gift marker, and tells
 * a listener about taps on a row's delete icon. refresh replaces the list, clear empties it and
 * removeItem shortens it, and each one redraws every row. Each holder owns a QuantityWatcher,
 * which parses changed text as a number, writes it into selectCount of the item at its stored
 * position and then notifies quantityListener if one is set.
 */
package com.ixlevel.checkin.fragment.hh.labelprint.labelcommonditylist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class SelectedProductAdapter extends RecyclerView.Adapter<SelectedProductAdapter.SelectedViewHolder> implements View.OnClickListener {

    /**
     * refresh stores the caller's list object, so clear and removeItem also change that caller's
     * list.
     */
    private List<PType> selected = new ArrayList<>();

    public void clear() {
        selected.clear();
        notifyDataSetChanged();
    }

    public interface OnQuantityChangeListener {
        void onQuantityChanged(int position);
    }

    @Override
    public void onBindViewHolder(final SelectedViewHolder holder, final int position) {

        PType product = selected.get(position);

        //商品
        holder.nameText.setText(product.PFullName);
        // A blank selectUnit adds nothing; otherwise a name Milk with unit box shows as Milk(box).
        if (!StringUtils2.isBlank(product.selectUnit)) {
            holder.nameText.append("(" + product.selectUnit + ")");
        }

        //赠品的标志
        if (product.PStatus == 1) {
            // PStatus 1 appends the gift marker after any unit suffix.
            holder.nameText.append(
                    "(" + "赠品" + ")");
        }
        // The watcher is pointed at the item again on each bind, because holders are reused for
        // different items.
        holder.quantityWatcher.setPosition(holder.getAdapterPosition());
        // The row index goes into the delete icon's tag, so the listener can read from the view
        // which row was tapped.
        holder.deleteIcon.setTag(position);
        if (null != listener) {
            // The adapter itself handles the click and passes the tagged view on through onClick.
            holder.deleteIcon.setOnClickListener(this);
        }

    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_select, parent, false));
    }

    @Override
    public int getItemCount() {
        return selected.size();
    }


    /**
     * 移除已选中的货品item
     */
    public void removeItem(int position) {
        // Positions outside 0 to size - 1 are ignored.
        if (position < 0
                || position >= selected.size()) {
            return;
        }
        selected.remove(position);
        notifyDataSetChanged();
    }

    class SelectedViewHolder extends RecyclerView.ViewHolder {

        private ImageView deleteIcon;
        private TextView nameText;
        private QuantityWatcher quantityWatcher;


        public SelectedViewHolder(View view) {
            super(view);
            deleteIcon = view.findViewById(R.id.item_commodity_select_deleteiv);
            nameText = view.findViewById(R.id.item_commodity_list_nametv);
            // One watcher per holder, pointed at its current item on each bind.
            quantityWatcher = new QuantityWatcher();
            
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private OnItemClickListener listener;
    private OnQuantityChangeListener quantityListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The view passed on carries the row index in its tag, set during bind.
        listener.onItemClick(1, view);
    }

    public void refresh(List<PType> pTypeList) {

        // A null list is ignored and keeps the current items.
        if (pTypeList == null) {
            return;
        }
        this.selected = pTypeList;
        notifyDataSetChanged();
    }

    private class QuantityWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty or non-numeric text leaves q at 0; for example, "2.5" stores 2.5 and "abc"
            // stores 0.
            double q = 0;
            try {
                q = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
            }
            // Writes into the item at the watcher's last bound position, which must still be in
            // range for the current list.
            selected.get(position).selectCount = q;

            if (quantityListener != null) {
                quantityListener.onQuantityChanged(position);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
