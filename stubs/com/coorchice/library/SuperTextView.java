// Stand-in for SuperTextView (com.coorchice.library, not served): a TextView that paints a solid
// fill behind its text, with the enabled corners rounded by half the view's height.
package com.coorchice.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private int solid = Color.TRANSPARENT;
    private boolean leftTopCorner;
    private boolean leftBottomCorner;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        // The attributes reach TextView only. SuperTextView's own XML attributes, such as its fill
        // and corners, are not read here, while the library reads them.
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperTextView setSolid(int color) {
        solid = color;
        invalidate();
        return this;
    }

    public SuperTextView setLeftTopCornerEnable(boolean enable) {
        leftTopCorner = enable;
        invalidate();
        return this;
    }

    public SuperTextView setLeftBottomCornerEnable(boolean enable) {
        leftBottomCorner = enable;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Color.alpha(solid) != 0) {
            solidPaint.setColor(solid);
            bounds.set(0, 0, getWidth(), getHeight());
            // The radius is always half the view's height here, whereas SuperTextView uses the
            // corner size set with setCorner or in XML.
            float radius = getHeight() / 2f;
            float lt = leftTopCorner ? radius : 0;
            float lb = leftBottomCorner ? radius : 0;
            path.reset();
            path.addRoundRect(bounds, new float[]{lt, lt, 0, 0, 0, 0, lb, lb}, Path.Direction.CW);
            canvas.drawPath(path, solidPaint);
        }
        super.onDraw(canvas);
    }
}
