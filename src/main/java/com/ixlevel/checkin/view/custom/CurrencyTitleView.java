/*
 * Builds a title bar that inflates one layout and keeps its label and bottom divider in viewMode.
 * It exposes the label text through getTitle and setTitle. initStyle reads only the name
 * attribute, at index 0 of its styleable.
 */
package com.ixlevel.checkin.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixlevel.checkin.R;

public class CurrencyTitleView extends CustomFramLayout {
    /**
     * Declares its own typedArray, which hides the field the sibling views inherit, so initStyle
     * here fills this field and not the parent's.
     */
    TypedArray typedArray;

    public CurrencyTitleView(Context context) {
        super(context);
    }

    /**
     * The parent reads the style before init and shows str_Name once init has found tv_Name.
     */
    public CurrencyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context,attrs);
    }



    public CurrencyTitleView(Context context, boolean isTagText) {
        super(context, isTagText);
    }

    public CurrencyTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context,attrs);
    }

    @Override
    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.currency_title_view,this);
        viewMode.v_her_bottom=findViewById(R.id.view_her_bottom);
        viewMode.tv_Name= (TextView) findViewById(R.id.id_tv_name_title);
    }

    public String getTitle() {
        return viewMode.tv_Name.getText().toString();
    }

    public void setTitle(String title) {
        viewMode.tv_Name.setText(title);
         // When isShwo is set, every setTitle call hides the whole view, though the text is still
         // stored and getTitle returns it.
         if(isShwo){
             setVisibility(GONE);
         }
        viewMode.tv_Name.setTextColor(getResources().getColor(R.color.currency_title_text));
    }

    @Override
    void initStyle(Context context, AttributeSet attrs) {
        typedArray=context.obtainStyledAttributes(attrs,R.styleable.CurrencyTitleView);
        viewMode.str_Name=typedArray.getString(0);

    }
}
