/*
 * Shows a list of priced items, one read-only text row per entry, each with the entry type's name
 * as the title and its value as the content.
 */
package com.ixlevel.checkin.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.CustomTypeValue;
import com.ixlevel.checkin.utils.ListUtils;

import java.util.ArrayList;

public class Currency_Prices extends CustomFramLayout {

	LinearLayout ll_Prices;
	Context mContext;

	public Currency_Prices(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Currency_Prices(Context context) {
		super(context);
	}

	public Currency_Prices(Context context, boolean isShwo) {
		super(context);
		this.isShwo = isShwo;
	}

	public Currency_Prices(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	void init(Context ctx) {
		View.inflate(ctx, R.layout.custom_prices, this);
		ll_Prices = (LinearLayout) findViewById(R.id.ll_Prices);
		this.mContext = ctx;
	}

	@Override
	void initStyle(Context ctx,AttributeSet attrs) {
		
	}
	
	/**
	 * 设置价格明细赋值数据
	 */
	public void setPricesData(ArrayList<CustomTypeValue> dataSource) {
		// A null or empty list leaves the view unchanged and does not make it visible.
		if (ListUtils.isEmpty(dataSource)) {
			return;
		}
		// Rows are appended and never cleared, so a second call adds to the rows already shown.
		setVisibility(VISIBLE);
		for (CustomTypeValue customTypeValue : dataSource) {
			CurrencyTextView tv = new CurrencyTextView(mContext, true);
			tv.setTitle(customTypeValue.CustomType.Name,false);
			tv.setContent(customTypeValue.Value,false);

			ViewGroup vp = (ViewGroup) tv.getParent();
			if (vp != null) {
				vp.removeAllViews();
			}
			ll_Prices.addView(tv);
		}
	}
}
