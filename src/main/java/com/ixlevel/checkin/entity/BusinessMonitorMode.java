/*
 * Holds direct references to the TextView, ImageView and LinearLayout widgets of one business
 * entry; it holds no data of its own.
 */
package com.ixlevel.checkin.entity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BusinessMonitorMode {
    public TextView tv_Business_Title;
    public ImageView img_icon;
    public TextView tv_Business_type;
    public TextView tv_Business_time;
    public TextView tv_Business_address_title;
    public ImageView img_address_jt;
    public TextView tv_Business_address;
    public LinearLayout ll_Business_destince;
    public TextView tv_Business_destince;
}
