/*
 * Binds CategoryAndProduct rows to the product list layout, drawing category rows and product rows
 * differently. Boolean flags set through the setters decide whether selection icons, a highlight
 * background, a detail button and a trailing arrow are shown. Rows with a selector attach a click
 * listener to the select_photo view that opens the product detail screen for that row's product
 * ID. The setters store their flag without redrawing, so a change shows on the next bind.
 */
package com.ixlevel.checkin.adapters.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.common.CommonItemAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder2;
import com.ixlevel.checkin.entity.fmcg.CategoryAndProduct;
import com.ixlevel.checkin.fragment.fmcc.product.ProductDetailFragment;

public class ProductListAdapter extends CommonItemAdapter<CategoryAndProduct> {
    private boolean showCheckMark;
    private boolean showSelector;
    private boolean showAccessory;
    private boolean showDetail;

    /**
     * 用于分类选择
     */
    private boolean showCategorySelector;

    public ProductListAdapter(Context context) {
        super(context, R.layout.list_product_item);
    }

    @Override
    public View bindView(ViewHolder2 holder, CategoryAndProduct data, int position, View convertView) {
        // Hidden first because rows are recycled; product rows show it again below.
        holder.setVisible(R.id.select_photo, View.GONE);

        // Category rows show the category name and always show label_category, either as a
        // selection icon or a fixed icon.
        if (data.IsCategory) {
            holder.setText2(R.id.labelName, data.ProductCategory.Name);
            holder.setVisible(R.id.label_category, View.VISIBLE);
            // With the selector on, the icon follows isSeleted: selected or unselected box.
            if (showCategorySelector) {
                holder.setOnClick(R.id.select_photo, new ProductClickListener(position));

                //显示是否选中
                if (data.isSeleted)
                    holder.setImageRes(R.id.label_category, R.drawable.ic_editbox_select);
                else
                    holder.setImageRes(R.id.label_category, R.drawable.ic_editbox_unselected);
            } else
                holder.setImageRes(R.id.label_category, R.drawable.icon_correction);
        } else {
            holder.setText2(R.id.labelName, data.Product.Name);
            holder.setVisible(R.id.select_photo, View.VISIBLE);
            // Product rows show the product name; label_category shows a selection icon only with
            // showSelector, and is hidden otherwise.
            if (showSelector) {
                holder.setOnClick(R.id.select_photo, new ProductClickListener(position));

                //显示是否选中
                if (data.isSeleted)
                    holder.setImageRes(R.id.label_category, R.drawable.ic_editbox_select);
                else
                    holder.setImageRes(R.id.label_category, R.drawable.ic_editbox_unselected);
            } else
                holder.setVisible(R.id.label_category, View.GONE);
        }

        // The highlight uses the selected field, which is separate from the isSeleted field behind
        // the selection icons.
        if (showCheckMark) {
            if (data.selected)
                holder.setBackgroundRes(R.id.category_list_item_linear, R.color.category_item_hightlight);
            else
                holder.setBackgroundRes(R.id.category_list_item_linear, R.drawable.panel_surface);
        }

        if (showDetail)
            holder.setVisible(R.id.btnDetail, View.VISIBLE);
        else
            holder.setVisible(R.id.btnDetail, View.GONE);

        if (showAccessory)
            holder.setVisible(R.id.next, View.VISIBLE);
        else
            holder.setVisible(R.id.next, View.GONE);

        return null;
    }

    /**
     * Holds the position known at bind time; a new listener is made on each bind, so a recycled
     * view opens the row it now shows.
     */
    class ProductClickListener implements View.OnClickListener {
        int position = 0;

        public ProductClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The detail screen is opened through FragmentContentActivity, with the fragment's
            // class name as an extra and the product ID stored as a Serializable in a bundle.
            Intent intent = new Intent();
            intent.setClass(context, FragmentContentActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_NAME", ProductDetailFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("ProductID", getItem(position).Product.ID);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 显示产品明细按钮
     */
    public void enableDetail() {
        // There is no way to turn the detail button off again once this is called.
        showDetail = true;
    }

    /**
     * 显示产品选择标记
     */
    public void setShowSelector(boolean show) {
        this.showSelector = show;
    }

    public void setShowAccessory(boolean show) {
        this.showAccessory = show;
    }

    public void setShowCheckMark(boolean show) {
        this.showCheckMark = show;
    }
}
