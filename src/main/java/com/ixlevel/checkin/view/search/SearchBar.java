/*
 * Search box built on the same layout as the plain search bar, but its field is a ClearEditText,
 * so the layout must hold one under searchEt or the cast in init fails. It also records whether
 * the device model contains "AndroidDev", which turns clearPDAText into a no-op on such devices,
 * and it lets callers switch between two background styles. Owners of this view should call
 * onDestroy to detach the field's own text watcher.
 */
package com.ixlevel.checkin.view.search;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.DeviceInfo;
import com.ixlevel.checkin.view.text.ClearEditText;

/**
 * <h6>功能说明：自定义带有清空功能的搜索框</h6>
 */

public class SearchBar extends FrameLayout {
    private ClearEditText searchEt;
    private LinearLayout ll_search;
    private RelativeLayout rl_search;
    private boolean isXuHuaPAD;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.comm_searchbar, null);
        searchEt = (ClearEditText) view.findViewById(R.id.searchEt);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_searchlayout);
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        addView(view);
        // Evaluated once here; only clearPDAText reads it, while clearText always empties the
        // field.
        isXuHuaPAD = DeviceInfo.getInstance().getDeviceModel().contains("AndroidDev");
    }

    public void addOnTextChangeListener(TextWatcher textwatcher) {
        searchEt.addTextChangedListener(textwatcher);
    }

    public void clearPDAText() {
        if (isXuHuaPAD) return;
        searchEt.setText("");
    }

    public void clearText() {
        searchEt.setText("");
    }

    public EditText getEditText() {
        return searchEt;
    }

    public String getText() {
        // Trimmed, so input made only of spaces comes back as an empty string.
        return searchEt.getText().toString().trim();
    }

    public void onDestroy() {
        searchEt.onDestroy();
    }

    /**
     * True selects the header style (blue_search color with the shap_searchheader shape); false
     * restores the base color and the shap_searchbg shape.
     */
    public void setBackColor(boolean isHead) {
        if (isHead) {
            ll_search.setBackgroundColor(getResources().getColor(R.color.blue_search));
            rl_search.setBackgroundResource(R.drawable.shap_searchheader);
        } else {
            ll_search.setBackgroundColor(getResources().getColor(R.color.base));
            rl_search.setBackgroundResource(R.drawable.shap_searchbg);
        }
    }

    public void setClearFocus(Context con) {
        InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the input method service there is no keyboard to hide, and focus is then left as
        // it is too.
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
        searchEt.clearFocus();
    }

    public void setEditEnabled(boolean ifEnable) {
        searchEt.setEnabled(ifEnable);
    }

    public void setHint(int resId) {
        searchEt.setHint(resId);
    }

    public void setHint(String str) {
        searchEt.setHint(str);
    }

    public void setImeOptionsSearch() {
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    public void setText(String str) {
        searchEt.setText(str);
        // Moves the cursor to the end of the new text; for "abc" the selection becomes index 3.
        searchEt.setSelection(searchEt.getText().toString().length());
    }
}
