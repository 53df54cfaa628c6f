/*
 * A CheckBox that only forwards its XML constructor and setChecked to CheckBox, without changing
 * behavior.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustomCheckBox extends CheckBox
{
	public CustomCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked)
	{
		super.setChecked(checked);
	}

}
