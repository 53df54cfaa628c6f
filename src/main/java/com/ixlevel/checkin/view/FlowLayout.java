/*
 * Arranges children left to right and wraps to a new row when the next child would cross the right
 * padding. onMeasure and onLayout run the same wrapping walk: the first totals the height, and the
 * second places children using the sizes measured by the first. The two must therefore change
 * together.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevel.checkin.R;

public class FlowLayout extends ViewGroup {

	private static final int DEFAULT_HORIZONTAL_SPACING = 0;
	private static final int DEFAULT_VERTICAL_SPACING = 5;
	private int mHorizontalSpacing;
	private int mVerticalSpacing;
	/**
	 * Only this constructor reads the spacing attributes; the one-argument constructor leaves both
	 * spacings at 0, not at the defaults above.
	 */
	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		try { 
			mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, DEFAULT_HORIZONTAL_SPACING);
			mVerticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, DEFAULT_VERTICAL_SPACING);
		} finally {
			a.recycle();
		}
	}
	
	public FlowLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int childLeft = getPaddingLeft();
		int childTop = getPaddingTop();
		int childRight = getPaddingRight();
		System.out.println("-----------------------】-------");
		int lineHeight = 0;
		for (int i = 0, n = getChildCount(); i < n; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				// Wraps when the child plus the right padding would pass the width. For example,
				// with width 300, padding 10 and no horizontal spacing, 100-wide children sit at
				// 10 and 110, and the third wraps since 210 + 100 + 10 = 320 > 300.
				if (childLeft + childWidth + childRight> width) {
					System.out.println("-");
					System.out.print("【-*-】");
					childLeft = getPaddingLeft();
					// A new row starts below the tallest child of the previous row. lineHeight is
					// raised to include this child only after the wrap, so the row step does not
					// count the child that moved down.
					childTop += mVerticalSpacing + lineHeight;
					lineHeight = childHeight;
				} else {
					System.out.print("【--*--】");
				}
				lineHeight = Math.max(childHeight, lineHeight);
				child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
				childLeft += childWidth + mHorizontalSpacing;
			}
		}
		System.out.println("--*------onLayout-----】----"+childTop);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With 0 as the wish, the width comes from the spec, so an exact spec gives its own size.
		int width = ViewGroup.resolveSize(0, widthMeasureSpec);//0为期望宽度，实际宽度由约束决定
		int childLeft = getPaddingLeft();
		int childTop = getPaddingTop();
		int childRight = getPaddingRight();
		int childsBottom = getPaddingBottom();
		int lineHeight = 0;
		for (int i = 0, n = getChildCount(); i < n; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Children are measured against the layout's own specs, so each may be as wide as
				// the whole layout.
				measureChild(child, widthMeasureSpec, heightMeasureSpec);//按父容器给的尺寸测量child
				int childWidth = child.getMeasuredWidth();//child实际有多宽
				int childHeight = child.getMeasuredHeight();//child实际有多高
				if (childLeft + childWidth + childRight> width) {
					childLeft = getPaddingLeft();
					childTop += mVerticalSpacing + lineHeight;
					lineHeight = childHeight;
				}
				lineHeight = Math.max(childHeight, lineHeight);
				childLeft += childWidth + mHorizontalSpacing;
			}
		}
		System.out.println("--*-----onMeasure------】----"+childTop);
		// Height is the top of the last row plus that row's tallest child plus the bottom padding,
		// then fitted to the height spec.
		int wantedHeight = childTop + lineHeight + childsBottom;
		this.setMeasuredDimension(width, ViewGroup.resolveSize(wantedHeight, heightMeasureSpec));
	}
	
	public void setHorizontalSpacing(int horizontalSpacing) {
		mHorizontalSpacing = horizontalSpacing;
	}
	
	public void setVerticalSpacing(int verticalSpacing) {
		mVerticalSpacing = verticalSpacing;
	}
	
}
