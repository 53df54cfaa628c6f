/*
 * Shows one step of a process strip. init inflates a fixed layout and loads the colours for done
 * and next steps. initProcess then wraps the arrow and the name views in a TzProcessModel that
 * styles them. The model is an inner class, so it reads the outer view's colours, and initProcess
 * should be called only after init has run, because both the view lookups and the colours depend
 * on it.
 */
package com.ixlevel.checkin.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;

public class CurrencyProcessTextView extends CustomFramLayout {
    private Context mContext;
    private int color_old;
    private int color_next;

    public CurrencyProcessTextView(Context context) {
        super(context);
    }

    public CurrencyProcessTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrencyProcessTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public CurrencyProcessTextView(Context context, boolean show) {
        super(context);
        isShwo=true;
        this.mContext=context;
    }


    @Override
    void init(Context context) {
        View.inflate(context,R.layout.currency_process_text,this);
        color_old=context.getResources().getColor(R.color.process_done_text);
        color_next=context.getResources().getColor(R.color.process_next_text);
    }

    /**
     * Each call builds a new model over the same two views, so several models taken from one view
     * all change the same arrow and label.
     */
    public TzProcessModel initProcess(){
        TzProcessModel model=new TzProcessModel();
        model.img_JT= (ImageView) findViewById(R.id.img_jt);
        model.tv_Name= (TextView) findViewById(R.id.tv_process_name);
        return model;
    }

    public class TzProcessModel{
        ImageView img_JT;
        TextView tv_Name;

        /**
         * isNext picks the arrow and the colour, while isFirst only decides whether the arrow
         * shows; for example, isFirst=true and isNext=false shows the name in the done colour with
         * the arrow GONE, taking no space.
         */
        public TzProcessModel initView(boolean isFirst,boolean isNext,String name) {
            tv_Name.setText(name);
            if(isNext){
                img_JT.setImageResource(R.drawable.process_arrow_next);
                tv_Name.setTextColor(color_next);
            }else{
                img_JT.setImageResource(R.drawable.process_arrow_done);
                tv_Name.setTextColor(color_old);
            }
            if(isFirst){
                img_JT.setVisibility(GONE);
            }else{
                img_JT.setVisibility(VISIBLE);
            }
            return this;
        }


        public void addNull() {
            // Unlike GONE, INVISIBLE keeps the space of both views, so the step leaves an empty
            // slot in the strip.
            img_JT.setVisibility(INVISIBLE);
            tv_Name.setVisibility(INVISIBLE);
        }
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
