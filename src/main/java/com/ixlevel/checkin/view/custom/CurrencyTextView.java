/*
 * Builds a single-line labelled field in a display variant or an editable variant. init inflates
 * the layout chosen by isShwo and fills viewMode from it. initStyle maps CurrencyTextView
 * attributes to the required, number and decimal flags plus the hint and the name, but none of
 * this class's own constructors call it.
 */
package com.ixlevel.checkin.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;

public class CurrencyTextView extends CustomFramLayout {

    public CurrencyTextView(Context context) {
        super(context);
    }

    public CurrencyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CurrencyTextView(Context context, boolean isShwo) {
        super(context, isShwo);
        // Set again after super returns, so isShwo holds the argument from this point on.
        this.isShwo=isShwo;
    }

    public CurrencyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void init(Context context) {
        // The show layout binds no et_Content or img_clear, so here those fields are set only in
        // edit mode.
        if(isShwo){
            View.inflate(context,R.layout.currency_text_view_show,this);
        }else{
            View.inflate(context,R.layout.currency_text_view,this);
            viewMode.et_Content= (EditText) findViewById(R.id.id_et_ctextview);
            viewMode.img_clear= (ImageView) findViewById(R.id.img_ctv_clear);
        }
        viewMode.tv_Name= (TextView) findViewById(R.id.tv_ctv_name);
        viewMode.v_her=findViewById(R.id.view_her);
        viewMode.tv_Content=(TextView) findViewById(R.id.tv_ctv_content);
        // Runs after both branches have bound their views, so the limit of 50 applies in either
        // mode.
        setMaxText(50);

    }

    @Override
    void initStyle(Context context, AttributeSet attrs) {
        typedArray=context.obtainStyledAttributes(attrs,R.styleable.CurrencyTextView);
        isDontNull=typedArray.getBoolean(1, false);
        isNumber=typedArray.getBoolean(3, false);
        isDouble=typedArray.getBoolean(2, false);
        viewMode.str_Hint=typedArray.getString(0);
        viewMode.str_Name=typedArray.getString(4);
    }


}
