/*
 * Draws sub-menu buttons from SubMenuBtn entries held by the BaseListAdapter superclass, each with
 * a title, an icon background, an optional badge and an optional edition icon. Every row's
 * container is given the fixed height passed to the constructor.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.SubMenuBtn;

public class SubMenuAdapter extends BaseListAdapter<SubMenuBtn> {

    /**
     * Height in pixels, assigned to each row's container through its layout params.
     */
    int itemHeight;

    public SubMenuAdapter(Context context, int itemHeight) {
        super(context);
        this.itemHeight = itemHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_sub_menu, null);
            holder = new ViewHolder2();
            holder.titleText = (TextView) convertView.findViewById(R.id.sub_menu_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.sub_menu_icon_image);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.badge_imageView);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.menu_btn_container);

            holder.hhEditionIcon = (ImageView) convertView.findViewById(R.id.hh_edition_icon);

            //设置高度
            ViewGroup.LayoutParams lParams = holder.container.getLayoutParams();
            // The height is applied only when a row is inflated and recycled rows keep it, so a
            // later change to itemHeight affects only newly inflated rows.
            lParams.height = itemHeight;
            holder.container.setLayoutParams(lParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // Badge and edition icon visibility are set in both branches because recycled rows keep
        // their previous state.
        SubMenuBtn btn = getItem(position);
        //显示标题
        holder.titleText.setText(btn.textRes);
        //显示图标
        holder.iconView.setBackgroundResource(btn.bgRes);
        //显示小红点
        if (btn.showBadge) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        //显示HH版标志
        if (btn.isHHEdtion) {
            holder.hhEditionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hhEditionIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views as the view's tag so recycled rows skip the lookups.
     */
    private static class ViewHolder2 {
        TextView titleText;
        ImageView iconView;
        ImageView badgeView;
        ImageView hhEditionIcon;
        RelativeLayout container;
    }
}
