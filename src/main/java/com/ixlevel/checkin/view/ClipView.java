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
	public ClipView(Context paramContext)
	{
		super(paramContext);
	}

	public ClipView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	public ClipView(Context paramContext, AttributeSet paramAttributeSet, int defStyle)
	{
		super(paramContext, paramAttributeSet, defStyle);
	}

	protected void onDraw(Canvas paramCanvas)
	{
		super.onDraw(paramCanvas);
		int width = getWidth();
		int height = getHeight();
		Paint localPaint = new Paint();
		// Partly transparent black mask colour, written as a signed ARGB int.
		localPaint.setColor(-1442840576);
		// Darkens everything except a centred square of side height/3. For 900x900 the clear
		// square runs from 300 to 600 on both axes; the top and bottom bands span the full width,
		// and the middle band is split around the square.
		paramCanvas.drawRect(0.0F, 0, width, height / 3, localPaint);
		paramCanvas.drawRect(0.0F, height / 3, (width - height / 3) / 2, height * 2 / 3, localPaint);
		paramCanvas.drawRect((width + height / 3) / 2, height / 3, width, height * 2 / 3,
				localPaint);
		paramCanvas.drawRect(0.0F, height * 2 / 3, width, height, localPaint);
	}
}
