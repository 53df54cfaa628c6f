/*
 * Covers the view with a fixed color except for a centred square whose side is one third of the
 * height. It draws this as top and bottom bands plus two side blocks in the middle third.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁减的辅助（蒙版）类
 */
public class ClipView extends View
{
	public ClipView(Context context)
	{
		super(context);
	}

	public ClipView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		Paint paint = new Paint();
		paint.setColor(-1442840576);
		canvas.drawRect(0.0F, 0, width, height / 3, paint);
		// For a 900x1200 view the uncovered square spans x 250 to 650 and y 400 to 800.
		canvas.drawRect(0.0F, height / 3, (width - height / 3) / 2, height * 2 / 3, paint);
		canvas.drawRect((width + height / 3) / 2, height / 3, width, height * 2 / 3,
				paint);
		canvas.drawRect(0.0F, height * 2 / 3, width, height, paint);
	}
}
