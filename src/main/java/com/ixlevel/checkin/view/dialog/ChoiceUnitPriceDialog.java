/*
 * Shows a price picker dialog in which the user either takes one row from a list of suggested
 * prices or types a custom price. On confirm it writes the chosen price and its name to
 * CacheUtils. Each HashMap row in data supplies a "defaultSuggest" name and a "defaultprice"
 * value. selectedPosition is the shared state: a row index means a listed price and -1 means the
 * custom field. The row radios, the custom radio, the text watcher and the confirm handler all
 * read or write it. A showDialog method must build the views before any listener runs, since every
 * handler uses the views it looks up.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.listener.ResultTag;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.UnScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description 定义商品价格弹窗
 */
public class ChoiceUnitPriceDialog implements View.OnClickListener {
    private Context context;
    private ArrayList<HashMap<String, String>> data;
    private Dialog mDialog;
    private UnScrollListView listView;
    private RadioButton edit_priceRadio;
    private EditText edit_price;
    private View ok;
    /**
     * Rebuilt on each showDialog call. The custom radio's listener refreshes it so the row radios
     * redraw unchecked.
     */
    UnitPriceAdapter unitPriceAdapter;
    //选中项
    private int selectedPosition = 0;
    private SimpleAdapter simpleAdapter;
    //取消对话框回调
    private DialogInterface.OnDismissListener onDismissListener;
    private ResultTag onUnitPriceDismissListener;
    //自定义价格
    private String Edt_messagePrice = "";
    /**
     * String resource id, passed to Dialog.setTitle(int).
     */
    private int title ;

    /**
     * Price chosen by the last confirm. The same value is written under the "unitPrice" cache key.
     */
    private String unitPrice = "";

    /**
     * Only keeps the list and the title; no views exist until a showDialog method builds them.
     */
    public ChoiceUnitPriceDialog(Context context, ArrayList<HashMap<String, String>> data, int title) {
        this.context = context;
        this.data = data;
        this.title=title;
    }

    /**
     * Only the confirm button is handled. A custom entry must be non-empty, below 9999999.99 and
     * have at most two digits after the point. Each failure shows a toast and returns, so the
     * dialog stays open.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.choice_unitPrice_dialog_ok) {
            if (selectedPosition == -1) {
                if (Edt_messagePrice.length() == 0) {
                    ToastUtils2.showToastResId(R.string.input_price);
                    return;
                }
                // Example: "12.345" parses to 12.345 and passes the bound, then splits into "12"
                // and "345", and three decimals are rejected. "12.5" passes, and "12." splits into
                // one part only, so it passes too.
                double aDouble = Double.parseDouble(Edt_messagePrice);
                // A value such as 10000000 fails this bound and gets the input_price_value toast.
                if ((aDouble < 9999999.99)) {
                    if (Edt_messagePrice.contains(".")) {
                        String[] split = Edt_messagePrice.split("\\.");
                        if (split.length == 2) {
                            if (split[1].length() > 2) {
                                ToastUtils2.showToastResId(R.string.price_violation);
                                return;
                            }
                        }
                    }
                    unitPrice = Edt_messagePrice;
                    //自定义价格的名称固定
                    CacheUtils.putString("CustomPriceName", "自定义价格");
                } else {
                    ToastUtils2.showToastResId(R.string.input_price_value);
                    return;
                }
            } else {
                // A listed row supplies both the price and the cached price name. selectedPosition must be a
                // valid index into data here.
                unitPrice = data.get(selectedPosition).get("defaultprice");
                CacheUtils.putString("CustomPriceName", data.get(selectedPosition).get("defaultSuggest"));
            }
            //写入缓存
            CacheUtils.putString("unitPrice", unitPrice);
            // The stored listener is attached again here because showDialog(int) does not set it,
            // so the caller's dismiss listener runs after either entry point. The cache is written
            // before this, so that listener can read the new values.
            mDialog.setOnDismissListener(onDismissListener);
            mDialog.dismiss();
        }
    }

    public void setCheckItem() {
        if (data == null) {

        }
    }


    /**
     * Chainable. The listener is attached in showDialog() and again when confirm dismisses the
     * dialog.
     */
    public ChoiceUnitPriceDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public ChoiceUnitPriceDialog setOnUnPriceDismissListener(ResultTag onUnitPriceDismissListener) {
        this.onUnitPriceDismissListener = onUnitPriceDismissListener;
        return this;
    }

    /**
     * Builds and shows a fresh dialog each call, keeping the current selectedPosition. The views must be
     * looked up before the listeners below run.
     */
    public void showDialog() {
        //唯一当前点击选项
        unitPriceAdapter = new UnitPriceAdapter();
        mDialog = new Dialog(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_choice_unitprice, null);
        ok = inflate.findViewById(R.id.choice_unitPrice_dialog_ok);
        ok.setOnClickListener(this);
        listView = inflate.findViewById(R.id.lv_unitProce);
        listView.setAdapter(unitPriceAdapter);
        edit_priceRadio = inflate.findViewById(R.id.item_radio_btn1);
        edit_priceRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Runs on both checking and unchecking, including the unchecks that getView makes
                // when a row is selected.
                InputMethodManager manager = (InputMethodManager) edit_price.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Checking the custom radio sets selectedPosition to -1 and redraws the list so no
                // row radio stays checked. It then moves focus and the soft keyboard to the price
                // field.
                if (edit_priceRadio.isChecked()) {
                    selectedPosition = -1;
                    unitPriceAdapter.notifyDataSetChanged();
                    edit_price.setFocusable(true);
                    edit_price.setFocusableInTouchMode(true);
                    edit_price.requestFocus();
                    manager.showSoftInput(edit_price, 0);
                }
                // On either state change, text that does not parse disables confirm. The parsed
                // value is only a test and is not kept.
                if (Edt_messagePrice.length() != 0) {
                    try {
                        double aDouble = Double.parseDouble(Edt_messagePrice);
                    } catch (Exception e) {
                        ok.setEnabled(false);
                    }
                }
            }
        });
        // edit_price is looked up after the radio listener is attached; that listener reads it
        // only on a later state change.
        edit_price = inflate.findViewById(R.id.edit_price_messenge);
        edit_price.addTextChangedListener(textWatcher);
        mDialog.setContentView(inflate);
        mDialog.setOnDismissListener(onDismissListener);
        mDialog.setTitle(title);
        mDialog.show();
    }

    /**
     * Same build as showDialog(), but it restores previousPosition first. A row index rechecks
     * that row when the list draws, and -1 checks the custom radio.
     */
    public void showDialog(int previousPosition) {
        //唯一当前点击选项
        unitPriceAdapter = new UnitPriceAdapter();
        selectedPosition = previousPosition;
        mDialog = new Dialog(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_choice_unitprice, null);
        ok = inflate.findViewById(R.id.choice_unitPrice_dialog_ok);
        ok.setOnClickListener(this);
        listView = inflate.findViewById(R.id.lv_unitProce);
        listView.setAdapter(unitPriceAdapter);
        edit_priceRadio = inflate.findViewById(R.id.item_radio_btn1);
        // The custom radio is checked before its listener is attached, so restoring -1 neither
        // moves focus nor opens the keyboard.
        if (previousPosition == -1) {
            edit_priceRadio.setChecked(true);
        }
        edit_priceRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                InputMethodManager manager = (InputMethodManager) edit_price.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (edit_priceRadio.isChecked()) {
                    selectedPosition = -1;
                    unitPriceAdapter.notifyDataSetChanged();
                    edit_price.setFocusable(true);
                    edit_price.setFocusableInTouchMode(true);
                    edit_price.requestFocus();
                    manager.showSoftInput(edit_price, 0);
                }
                if (Edt_messagePrice.length() != 0) {
                    try {
                        double aDouble = Double.parseDouble(Edt_messagePrice);
                    } catch (Exception e) {
                        ok.setEnabled(false);
                    }
                }
            }
        });
        edit_price = inflate.findViewById(R.id.edit_price_messenge);
        edit_price.addTextChangedListener(textWatcher);
        mDialog.setContentView(inflate);
        mDialog.setTitle(title);
        mDialog.show();
    }

    //输入框文本改变的监听器
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Any edit to the price field checks the custom radio, which in turn sets selectedPosition to -1.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            edit_priceRadio.setChecked(true);
        }

        // Re-enables confirm on every edit, then disables it with a toast if non-empty text does
        // not parse. Empty text leaves confirm enabled, and onClick then asks for a price. The
        // watcher is one field shared by every built dialog and reads the view fields at call
        // time, so it acts on the most recently built views.
        @Override
        public void afterTextChanged(Editable editable) {
            Edt_messagePrice = edit_price.getText().toString().trim();
            ok.setEnabled(true);
            if (Edt_messagePrice.length() != 0) {
                try {
                    double aDouble = Double.parseDouble(Edt_messagePrice);
                } catch (Exception e) {

                    ToastUtils2.showToastResId(R.string.input_price_value2);
                    ok.setEnabled(false);
                }
            }
        }
    };

    /**
     * Each row has its own radio. A single choice across rows is kept through selectedPosition and
     * notifyDataSetChanged, not through a RadioGroup.
     */
    class UnitPriceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag and fills in the name and the price. It
         * then sets the row radio to match selectedPosition.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UnitPriceAdapter.ViewHolder holder;
            View contentView;
            if (convertView == null) {
                holder = new UnitPriceAdapter.ViewHolder();
                contentView = LayoutInflater.from(context).inflate(R.layout.unitprice_item, null);
                holder.defaultsuggestTextView = contentView.findViewById(R.id.tv_item_defaultSuggest);
                holder.defaultpriceTextView = contentView.findViewById(R.id.tv_item_defaultPrice);
                holder.edit_price_radio = contentView.findViewById(R.id.item_radio_btn);
                contentView.setTag(holder);
            } else {
                holder = (UnitPriceAdapter.ViewHolder) convertView.getTag();
                contentView = convertView;
            }
            holder.defaultsuggestTextView.setText(data.get(position).get("defaultSuggest"));
            holder.defaultpriceTextView.setText(data.get(position).get("defaultprice"));
            // The listener is replaced before setChecked below. A programmatic check therefore
            // reports this row's position, not the position the recycled view last showed.
            holder.edit_price_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (checked) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }

                }
            });
            // The selected row also enables confirm and unchecks the custom radio. With
            // selectedPosition at -1 no row matches, and every row radio is cleared.
            if (selectedPosition == position) {
                ok.setEnabled(true);
                holder.edit_price_radio.setChecked(true);
                edit_priceRadio.setChecked(false);
            } else {
                holder.edit_price_radio.setChecked(false);
            }
            return contentView;
        }

        class ViewHolder {
            TextView defaultsuggestTextView;
            TextView defaultpriceTextView;
            RadioButton edit_price_radio;
        }
    }

}
