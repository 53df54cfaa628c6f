/*
 * A Button that prints to standard output whenever it gets a touch event or a click listener, and
 * otherwise acts as a plain Button.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class TestBtn extends Button {
    public TestBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

    }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
        // Printed for every touch event, so once each for down, every move and up.
        System.out.println("onTouchEvent");
       return super.onTouchEvent(event);

   }

    @Override
    public void setOnClickListener(OnClickListener l) {
        System.out.println("setOnClickListener");
        super.setOnClickListener(l);
    }
}
