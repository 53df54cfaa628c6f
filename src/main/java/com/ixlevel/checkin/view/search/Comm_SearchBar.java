/*
 * Wraps an inflated search layout in a FrameLayout and exposes a few operations on its text field
 * and background, so callers work with this view rather than the inner EditText. The layout is
 * inflated and attached once in the constructor, and every other method relies on searchEt and
 * ll_searchlayout having been set there.
 */
package com.ixlevel.checkin.view.search;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;

/**
 * <h6>功能说明：自定义搜索框控件</h6>
 */
public class Comm_SearchBar extends FrameLayout {
    private EditText searchEt;
    private LinearLayout ll_searchlayout;

    public Comm_SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with a null parent, so layout parameters declared on the layout's root are not
        // applied; addView then gives the view this FrameLayout's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.comm_searchbar, null);
        searchEt = (EditText) view.findViewById(R.id.searchEt);
        ll_searchlayout = (LinearLayout) view.findViewById(R.id.ll_searchlayout);
        addView(view);
    }

    public void addOnTextChangeListener(TextWatcher textwatcher) {
        searchEt.addTextChangedListener(textwatcher);
    }

    public String getText() {
        return searchEt.getText().toString();
    }

    /**
     * The argument goes straight to setBackgroundColor, so it must be a color value, not a color
     * resource id.
     */
    public void setBackColor(int id) {
        ll_searchlayout.setBackgroundColor(id);
    }

    public void setClearFocus(Context con) {
        InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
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

}
