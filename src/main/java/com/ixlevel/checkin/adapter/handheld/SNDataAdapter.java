/*
 * Lists SNData entries in a RecyclerView with two editable fields per row. Typing writes straight
 * back into the bound SNData through TextWatchers, so getSnDataList returns the edited values. The
 * editable flag, the red marking and the position tag for the action icon are applied on each
 * bind. Taps on the icon go to SNItemListener, which reads the row position from the view's tag.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.SNData;
import com.ixlevel.checkin.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 序列号实体列表 适配器
 */
public class SNDataAdapter extends RecyclerView.Adapter<SNDataAdapter.SNDataViewHolder> {
    private List<SNData> snDataList = new ArrayList<>();
    private boolean editable;

    /**
     * Inserts at index 0 and redraws everything, so existing rows all move down by one.
     */
    public void addAtTop(SNData data) {
        snDataList.add(0, data);
        notifyDataSetChanged();
    }

    /**
     * Only stored here; rows pick it up the next time they are bound, since nothing is redrawn.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Input that ListUtils.isEmpty reports as empty returns without a redraw.
     */
    public void addSnData(ArrayList<SNData> snDataList) {

        if (ListUtils.isEmpty(snDataList)) {
            return;
        }

        this.snDataList.addAll(snDataList);

        notifyDataSetChanged();

    }

    /**
     * Out-of-range positions, such as -1 or the size, are ignored instead of throwing.
     */
    public void removeAt(int position) {
        if (position < 0 || position >= snDataList.size()) {
            return;
        }

        snDataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so the caller sees edits made through the text fields and any later
     * additions or removals.
     */
    public List<SNData> getSnDataList() {
        return snDataList;
    }

    @Override
    public int getItemCount() {
        return snDataList.size();
    }

    class SNDataViewHolder extends RecyclerView.ViewHolder {

        private TextView snNoView;
        private ImageView rowView;
        private EditText snNo1Edit, snNo2Edit;
        private TextWatcher snNo1Watcher, snNo2Watcher;

        public SNDataViewHolder(View itemView) {
            super(itemView);

            snNoView = itemView.findViewById(R.id.title_tv);
            rowView = itemView.findViewById(R.id.row_iv);
            snNo1Edit = itemView.findViewById(R.id.sn_no1_edit);
            snNo2Edit = itemView.findViewById(R.id.sn_no2_edit);
        }

        public void bind(final SNData data) {
            // The old watcher must be removed before setText. Otherwise setting this row's text
            // would fire the watcher of the item the holder showed before and overwrite that
            // item's SNNo1.
            if (snNo1Watcher != null) {
                //先移除上一个TextWatcher
                snNo1Edit.removeTextChangedListener(snNo1Watcher);
            }

            // 根据 该位置上的 对象，设置Text值
            snNo1Edit.setText(data.SNNo1);

            //设置一个新的TextWatcher
            snNo1Watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Runs after each edit and stores the trimmed text, so "  A1 " is saved as "A1"
                // while the field still shows the spaces.
                @Override
                public void afterTextChanged(Editable s) {
                    //将EditText中的值设置给该对象
                    data.SNNo1 = s.toString().trim();
                }
            };

            //为EditText添加TextWatcher
            snNo1Edit.addTextChangedListener(snNo1Watcher);

            // Same order as for the first field: detach the old watcher, set the text, then attach
            // a watcher bound to this item.
            if (snNo2Watcher != null) {
                //先移除上一个TextWatcher
                snNo2Edit.removeTextChangedListener(snNo2Watcher);
            }

            // 根据 该位置上的 对象，设置Text值
            snNo2Edit.setText(data.SNNo2);

            //设置一个新的TextWatcher
            snNo2Watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    //将EditText中的值设置给该对象
                    data.SNNo2 = s.toString().trim();
                }
            };

            //为EditText添加TextWatcher
            snNo2Edit.addTextChangedListener(snNo2Watcher);
        }

    }

    @Override
    public void onBindViewHolder(SNDataViewHolder holder, int position) {
        holder.bind(snDataList.get(position));

        holder.snNoView.setText(snDataList.get(position).SNNo);
        // Enabled state follows the flag as it was at bind time.
        holder.snNo1Edit.setEnabled(editable);
        holder.snNo2Edit.setEnabled(editable);

        // Colors are reset on every bind because recycled rows may carry the state of another
        // item.
        holder.snNo1Edit.setTextColor(0xFF343434);
        holder.snNo2Edit.setTextColor(0xFF343434);

        //设置tag为位置，方便传递
        holder.rowView.setTag(position);
        // Only the serial number title changes color; isRed marks it red, and otherwise it is
        // grey.
        if (snDataList.get(position).isRed) {
            holder.snNoView.setTextColor(Color.RED);
        } else {
            holder.snNoView.setTextColor(0xFF666666);
        }
        //设置点击事件
        if (listener != null) {
            // Attached only if a listener was already set; the position travels in the view's tag,
            // set just above.
            holder.rowView.setOnClickListener(view -> onActionClicked(view));
        }
    }

    private void onActionClicked(View view) {
        listener.onAction(view);

    }

    @Override
    public SNDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SNDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sn_data_layout, parent, false));
    }

    /**
     * 点击事件 监听器
     */
    public SNItemListener listener;

    /**
     * 定义回调接口
     */
    public interface SNItemListener {
        void onAction(View view);
    }

    /**
     * 设置点击事件监听器
     */
    public void setOnItemClickListener(SNItemListener listener) {
        this.listener = listener;
    }
}
