/*
 * An EditText that cuts the text after the first '.' to two digits. onTextChanged notes whether
 * the insert was a single dot, and afterTextChanged rewrites the text and uses that note to place
 * the cursor.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class DecimalEditText extends EditText {
public DecimalEditText(Context context, AttributeSet attrs, int defStyle) {
super(context, attrs, defStyle);
addTextChangedListener(textWatcher);
}

public DecimalEditText(Context context, AttributeSet attrs) {
super(context, attrs);
addTextChangedListener(textWatcher);
}

public DecimalEditText(Context context) {
super(context);
addTextChangedListener(textWatcher);
}

/**
 * Field initializers run before the constructor bodies, so the watcher already exists when each
 * constructor registers it.
 */
private TextWatcher textWatcher = new TextWatcher() {

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		isInputDot = ".".equals(s.toString().substring(start,
				count + start));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	private boolean isInputDot;

	@Override
	public void afterTextChanged(Editable s) {

		boolean dot = isInputDot;
		String content = s.toString();

		String[] ss = content.split("\\.");

		if (ss.length > 1) {
			// 有小数点
			String lastStr = ss[1];

			if (lastStr.length() > 2) {
				String temp = lastStr.substring(0, 2);
				content = ss[0] + "." + temp;

				// "12.345" becomes "12.34"; this setText re-enters the watcher, but the new
				// fraction is two long, so nothing changes a second time.
				setText(content);
				if (dot) {
					setSelection(content.indexOf(".") + 1);
				} else {
					setSelection(content.length());
				}
			}
		}
	}
};
}
