/*
 * Adds a checked state to a plain Button. Each click flips the state before the normal click
 * handling runs. The state is exposed to drawables as state_checked, so selectors can style it.
 * Changes are pushed to up to two listeners. setChecked is the one path that changes the state, so
 * toggle and performClick both pass through its change check and notification guard.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

public class CheckableButton extends Button implements Checkable
   {
	/**
	 * Single-entry state set that is merged into the drawable state when checked; its length
	 * matches the one extra slot reserved in onCreateDrawableState.
	 */
	private static final int[] CHECKED_STATE_LIST = new int[] { android.R.attr.state_checked };

	public interface OnCheckedChangeListener
	{
		void onCheckedChanged(CheckableButton button, boolean checked);
	}

	private boolean mBroadcasting;
	private boolean mChecked;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

	public CheckableButton(Context context)
	{
		super(context);
	}

	public CheckableButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CheckableButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public boolean isChecked()
	{
		return this.mChecked;
	}

	protected int[] onCreateDrawableState(int extraSpace)
	{
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (this.mChecked)
			mergeDrawableStates(drawableState, CHECKED_STATE_LIST);
		return drawableState;
	}

	/**
	 * Toggling first means the click listeners run by super.performClick already see the new
	 * state.
	 */
	public boolean performClick()
	{
		toggle();
		return super.performClick();
	}

	public void setChecked(boolean checked)
	{
		if (this.mChecked != checked)
		{
			this.mChecked = checked;
			refreshDrawableState();
			// guard against recursive notification from within a listener
			if (this.mBroadcasting)
				return;
			this.mBroadcasting = true;
			if (this.mOnCheckedChangeListener != null)
				this.mOnCheckedChangeListener.onCheckedChanged(this, this.mChecked);
			if (this.mOnCheckedChangeWidgetListener != null)
				this.mOnCheckedChangeWidgetListener.onCheckedChanged(this, this.mChecked);
			this.mBroadcasting = false;
		}
	}

	void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener)
	{
		this.mOnCheckedChangeWidgetListener = listener;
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
