/*
 * Builds a labelled multi-line text field whose layout depends on isShwo. init inflates either a
 * display layout or an editable layout and stores its child views in the shared viewMode.
 * initStyle copies the name, hint and required flag from XML attributes, and only the two
 * attribute constructors call it, after the parent constructor returns.
 */
package com.ixlevel.checkin.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;

public class CurrencyMoreLineTextView extends CustomFramLayout {

    @Override
    void init(Context context) {
        if(isShwo){
            LayoutInflater.from(context).inflate(R.layout.currency_more_line_text_show,this);
            // In show mode the id tv_more_line_content is bound as a TextView, while the edit
            // layout binds that same id as the EditText below, so each layout must give it a
            // matching widget type or the cast fails.
            viewMode.et_Content= (EditText) findViewById(R.id.id_content_show);
            viewMode.tv_Content= (TextView) findViewById(R.id.tv_more_line_content);
        }else{
            LayoutInflater.from(context).inflate(R.layout.currency_more_line_text,this);
            viewMode.et_Content= (EditText) findViewById(R.id.tv_more_line_content);
        }
        viewMode.v_her=findViewById(R.id.view_her);
        viewMode.tv_Name= (TextView) findViewById(R.id.tv_more_line_name);
        viewMode.img_clear= (ImageView) findViewById(R.id.img_more_line_clear);
    }

    @Override
    void initStyle(Context context, AttributeSet attrs) {
        typedArray=context.obtainStyledAttributes(attrs,R.styleable.CurrencyMoreLineTextView);
        // Indexes 0, 1 and 2 are positions in the CurrencyMoreLineTextView styleable array, so
        // reordering that array changes which value lands in which field.
        isDontNull=typedArray.getBoolean(1, false);
        viewMode.str_Name=typedArray.getString(2);
        viewMode.str_Hint=typedArray.getString(0);
    }

    public CurrencyMoreLineTextView(Context context) {
        super(context);
    }

    public CurrencyMoreLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context,attrs);
    }

    public CurrencyMoreLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context,attrs);
    }

    public CurrencyMoreLineTextView(Context context, boolean isShow) {
        super(context, isShow);
    }
}
