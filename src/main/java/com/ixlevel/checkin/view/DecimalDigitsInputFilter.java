/*
 * Limits how many digits may follow the first '.' or ',' already in the field, and blocks a second
 * separator; edits before the separator pass unchanged.
 */
package com.ixlevel.checkin.view;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter
{
	private final int decimalDigits;

	public DecimalDigitsInputFilter(int decimalDigits)
	{
		this.decimalDigits = decimalDigits;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		int dlen = dest.length();
		int dotPos = -1;
		int len = dlen;
		for (int i = 0; i < len; i++)
		{
			char c = dest.charAt(i);
			if ((c == '.') || (c == ','))
			{
				dotPos = i;
				break;
			}
		}
		if (dotPos >= 0)
		{
			// protects against many dots
			if (source.equals(".") || source.equals(","))
			{
				return "";
			}
			// if the text is entered before the dot
			if (dend <= dotPos)
			{
				return null;
			}
			// The difference counts the separator too: with 2 digits allowed, "3.1" gives 2 and
			// accepts a digit, while "3.14" gives 3 and rejects it.
			if (dlen - dotPos > decimalDigits)
			{
				return "";
			}
		}
		if (decimalDigits == 0 && source.equals("."))
		{
			return "";
		}
		return null;
	}

}
