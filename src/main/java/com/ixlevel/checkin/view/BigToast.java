/*
 * Shows a centred toast with the big_toast layout. Each static show call makes a new toast on the
 * application context, inflates the layout on the first setView, sets the message text and shows
 * it.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;

public class BigToast extends Toast {
	/**
	 * Read once when the class loads; the no-argument constructor and the inflater both use it.
	 */
	private static CheckInApplication app = CheckInApplication.getInstance();
	private TextView tv;

	public BigToast() {
		this(app);
	}

	public BigToast(Context context) {
		super(context);
	}

	private void buildToast() {
		// Only the first call on an instance inflates the view; later calls reuse tv.
		if (tv == null) {
			LayoutInflater mInflater = LayoutInflater.from(app.getApplicationContext());
			View view = mInflater.inflate(R.layout.big_toast, null);
			tv = (TextView) view.findViewById(R.id.message);
			super.setView(view);
			super.setDuration(2000);
			super.setGravity(Gravity.CENTER, 0, 0);
		}
	}

	private void setView(String msg) {
		buildToast();
		tv.setText(msg);
	}

	private void setView(int msg) {
		buildToast();
		// The int overload treats msg as a string resource ID.
		tv.setText(msg);
	}

	public static void show(String text) {
		BigToast toast = new BigToast();
		toast.setView(text);
		toast.show();
	}

	public static void show(int text) {
		BigToast toast = new BigToast();
		toast.setView(text);
		toast.show();
	}
}
