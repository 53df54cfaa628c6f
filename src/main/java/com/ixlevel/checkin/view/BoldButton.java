/*
 * A Button whose text paint uses fake bold, available only through the XML attribute constructor.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

public class BoldButton extends Button{
    public BoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TextPaint tp = getPaint();
        tp.setFakeBoldText(true);
    }
}
