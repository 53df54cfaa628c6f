/*
 * A GridView that measures tall enough to show every row, so it does not scroll by itself.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class Dynamic_GridView extends GridView{

	public Dynamic_GridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Dynamic_GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Dynamic_GridView(Context context) {
		super(context);
	}

		/**
		* 设置不滚动
		*/
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
		// Integer.MAX_VALUE >> 2 is the largest size that fits the spec's size bits, so AT_MOST
		// sets no practical height limit.
		int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, measureSpec);
		}
	
}
