package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

/**
 * Button that keeps its own checked flag and exposes it as the state_checked drawable state, so a
 * selector background can style the checked look.
 */
public class CheckableButton extends Button implements Checkable
   {
	private static final int[] CHECKED_STATE_LIST = new int[] { android.R.attr.state_checked };

	public interface OnCheckedChangeListener
	{
		void onCheckedChanged(CheckableButton paramCheckableButton, boolean checked);
	}

	private boolean mBroadcasting;
	private boolean mChecked;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

	public CheckableButton(Context paramContext)
	{
		super(paramContext);
	}

	public CheckableButton(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	public CheckableButton(Context paramContext, AttributeSet paramAttributeSet, int defStyle)
	{
		super(paramContext, paramAttributeSet, defStyle);
	}

	public boolean isChecked()
	{
		return this.mChecked;
	}

	protected int[] onCreateDrawableState(int i)
	{
		// Asks for one extra slot so the checked state fits into the array without growing it.
		int[] arrayOfInt = super.onCreateDrawableState(i + 1);
		if (this.mChecked)
			mergeDrawableStates(arrayOfInt, CHECKED_STATE_LIST);
		return arrayOfInt;
	}

	public boolean performClick()
	{
		// Toggles before the super call, so click listeners already see the new checked value.
		toggle();
		return super.performClick();
	}

	public void setChecked(boolean paramBoolean)
	{
		if (this.mChecked != paramBoolean)
		{
			this.mChecked = paramBoolean;
			refreshDrawableState();
			// guard against recursive notification from within a listener
			if (this.mBroadcasting)
				return;
			// While listeners run, a nested setChecked still updates the state and drawable but
			// returns before notifying again, so listeners are called only once and cannot
			// recurse.
			this.mBroadcasting = true;
			if (this.mOnCheckedChangeListener != null)
				this.mOnCheckedChangeListener.onCheckedChanged(this, this.mChecked);
			if (this.mOnCheckedChangeWidgetListener != null)
				this.mOnCheckedChangeWidgetListener.onCheckedChanged(this, this.mChecked);
			this.mBroadcasting = false;
		}
	}

	void setOnCheckedChangeWidgetListener(OnCheckedChangeListener paramOnCheckedChangeListener)
	{
		this.mOnCheckedChangeWidgetListener = paramOnCheckedChangeListener;
	}

	public void toggle()
	{
		if (!this.mChecked)
		{
			setChecked(true);
			return;
		}
		setChecked(false);
	}
}
