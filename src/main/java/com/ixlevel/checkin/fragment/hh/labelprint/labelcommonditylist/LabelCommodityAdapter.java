/*
 * Shows PType rows in a RecyclerView, where a row with PSonNum 0 is a product and any other row is
 * a folder, and marks rows whose PTypeID appears in a separately supplied selected list. Rows come
 * from clear, addProducts or refresh. Each bind builds a new nested SpecAdapter over five labelled
 * detail lines laid out two per line, and all nested lists share one view pool. Row clicks, lifted
 * touches on the detail grid and taps on the select icon go to listeners that must be set before
 * rows are bound, because binding attaches handlers only when a listener is present.
 */
package com.ixlevel.checkin.fragment.hh.labelprint.labelcommonditylist;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;

import java.util.ArrayList;
import java.util.List;

public class LabelCommodityAdapter extends RecyclerView.Adapter<LabelCommodityAdapter.ProductViewHolder> {

    /**
     * Rows in display order; addProducts appends to this list, while refresh swaps in the caller's
     * list object, so later appends also land in that caller's list.
     */
    private List<PType> products = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder exists;
     * showPicture casts it to Activity.
     */
    private Context context;
    //规格适配器的对象池
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    /**
     * Only consulted by isSelected, which matches entries by PTypeID; setSelectedProducts swaps in
     * the caller's list object.
     */
    private ArrayList<PType> selectedProducts = new ArrayList<>();
    /**
     * Read once when the adapter is constructed, so a later change to the setting does not affect
     * this instance.
     */
    private final boolean commodityPictureEnabled = CommonHelpersKt.isCommodityPictureEnabled();
    private OnImageClickListener imageClickListener;


    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }


    public void clear() {
        products.clear();
        notifyDataSetChanged();
    }

    /**
     * A null collection is ignored; otherwise the items go after the existing rows and the whole
     * list is redrawn.
     */
    public void addProducts(List<PType> collection) {
        if (collection == null) {
            return;
        }
        products.addAll(collection);
        notifyDataSetChanged();

    }

    /**
     * Linear scan of the selected list for each bound row; pTypeId must be non-null because equals
     * is called on it.
     */
    public boolean isSelected(String pTypeId) {
        for (PType p : selectedProducts) {
            if (pTypeId.equals(p.PTypeID)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        PType product = products.get(position);

        holder.nameText.setText(product.PFullName);

        // SNManCode 1 shows snTag and every other value hides it; both branches set visibility
        // because holders are reused across rows.
        if (product.SNManCode == 1) {
            holder.snTag.setVisibility(View.VISIBLE);
        } else {
            holder.snTag.setVisibility(View.GONE);
        }

        //选中状态
        if (isSelected(product.PTypeID)) {
            holder.selectIcon.setImageResource(R.drawable.icon_select);
        } else {
            holder.selectIcon.setImageResource(R.drawable.icon_unselect_el_red);
        }

        //规格数据的基本信息
        List<String> specList = new ArrayList<>();
        //判断Item显示类型，是否是商品还是父类
        if (product.PSonNum == 0) {
            //显示商品的布局
            holder.expandIcon.setVisibility(View.INVISIBLE);
            // On product rows the expand icon is INVISIBLE rather than GONE, so it keeps its space
            // and names stay aligned with folder rows.
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.specContainer.setVisibility(View.VISIBLE);
            GoodsFormatUtils.goodsKey(product);
            //规格数据显示
            specList.add("规　　格：" + product.Standard);
            specList.add("型　　号：" + product.Type);
            specList.add("条　　码：" + product.BarCode);
            specList.add("产　　地：" + product.Area);
            // The fifth line's text comes from the product's unit list through unitRelationText.
            specList.add("辅助单位：" + GoodsFormatUtils.unitRelationText(product.PTypeUnitList));
            if (specList.isEmpty()) {
                //没有规格数据时隐藏
                holder.specContainer.setVisibility(View.GONE);
            }
        } else {
            //显示目录的布局
            holder.expandIcon.setVisibility(View.VISIBLE);
            // Folder rows hide both detail areas and leave specList empty, so the nested grid
            // below gets an adapter with no items.
            holder.detailLayout.setVisibility(View.GONE);
            holder.specContainer.setVisibility(View.GONE);
        }
        //设置布局，指定每列个数
        holder.specList.setLayoutManager(new GridLayoutManager(context, 2));
        //构建适配器
        SpecAdapter adapter = new SpecAdapter(specList);
        //设置适配器
        holder.specList.setAdapter(adapter);
        //商品图片
        if (commodityPictureEnabled) {
            // Every branch sets the picture explicitly, because a reused holder may still show
            // another row's image.
            holder.pictureView.setVisibility(View.VISIBLE);
            if (product.PSonNum == 0) {
                //显示商品图片
                CommonHelpersKt.loadCommodityImage(holder.pictureView, product.ImageList);
                //如果不为空的时候，点击打开查看器
                if (!ListUtils.isEmpty(product.ImageList)) {
                    // The click handler is attached only when images exist, which keeps get(0) in
                    // showPicture in range.
                    holder.pictureView.setOnClickListener(v -> showPicture(product, v));
                }
            } else {
                // Folder rows always get the default picture.
                holder.pictureView.setImageResource(R.mipmap.pic_spm_default);
            }
        } else {
            holder.pictureView.setVisibility(View.GONE);
        }
        // A listener set after a row is bound affects that row only after it is bound again.
        if (itemClickListener != null) {
            // The lambda captures the bind-time position, and that position is what the listener
            // receives.
            holder.itemView.setOnClickListener(v -> handleItemClick(holder, position, v));
            // A touch on the nested grid counts as a row click on ACTION_UP, so taps on the detail
            // lines still reach the listener.
            holder.specList.setOnTouchListener((v, e) -> handleRowTouch(holder, position, v, e));
        }
        if (imageClickListener != null) {
            // A tap on the select icon is reported with the bind-time position.
            holder.selectIcon.setOnClickListener(v -> handleImageClick(position, holder, v));
        }

    }

    /**
     * 展示图片
     */
    private void showPicture(PType product, View v) {
        // Opens the first image's URL; the context must be an Activity or the cast fails.
        CommonHelpersKt.openPictureViewer((Activity) context, product.ImageList.get(0).URL);
    }

    private void handleItemClick(final ProductViewHolder holder, int position, View v) {
        itemClickListener.onItemClick(holder.itemView, position);
    }

    /**
     * 规格列表上的触摸抬起时，按条目点击回调
     */
    private boolean handleRowTouch(final ProductViewHolder holder,
                                   int position, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            itemClickListener.onItemClick(holder.itemView, position);
        }
        // Returning false leaves the event unconsumed, so the nested grid still handles it.
        return false;
    }

    private void handleImageClick(int pos, final ProductViewHolder holder, View v) {
        // Passes holder.selectIcon, which is the same view as v because this handler is only set
        // on selectIcon.
        imageClickListener.onImageClick(pos, holder.selectIcon);
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on every holder creation, so it holds the context of the most recent parent.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commonty_list, parent, false);
        ProductViewHolder productViewHolder = new ProductViewHolder(view);
        // Sharing one pool lets spec item views move between rows instead of each row's grid
        // inflating its own.
        productViewHolder.specList.setRecycledViewPool(viewPool);
        return productViewHolder;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;

    }

    /**
     * Stores the caller's list object, so the caller's later edits are seen by isSelected on the
     * next bind.
     */
    public void setSelectedProducts(ArrayList<PType> arrayList) {
        this.selectedProducts = arrayList;
        notifyDataSetChanged();

    }

    /**
     * A null argument is ignored and keeps the current rows; otherwise the given list object
     * becomes the row list.
     */
    public void refresh(List<PType> ptypeList) {
        if (ptypeList == null) {
            return;
        }
        products = ptypeList;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once at inflation, so binding does not repeat findViewById.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView expandIcon;
        FrameLayout detailLayout;
        FrameLayout specContainer;
        TextView nameText;
        ImageView selectIcon;
        TextView tagText;
        TextView snTag;
        RecyclerView specList;
        TextView remarkText;
        ImageView pictureView;

        public ProductViewHolder(View view) {
            super(view);
            expandIcon = view.findViewById(R.id.item_commodity_list_iconiv);
            detailLayout = view.findViewById(R.id.item_commodity_list_layout);
            nameText = view.findViewById(R.id.item_commodity_list_nametv);
            selectIcon = view.findViewById(R.id.item_commodity_list_selecticon);
            snTag = view.findViewById(R.id.item_commodity_list_sntag);
            specList = view.findViewById(R.id.recyclerview_spec);
            pictureView = view.findViewById(R.id.item_commodity_list_imageIv);
            specContainer = view.findViewById(R.id.item_commodity_spec_layout);
            tagText = view.findViewById(R.id.item_commodity_list_tagtv);
            remarkText = view.findViewById(R.id.item_commodity_list_remark);
        }
    }


    /**
     * 规格信息的适配器，每行显示2个规格数据
     */
    public static class SpecAdapter extends RecyclerView.Adapter<SpecViewHolder> {

        private List<String> specs;
        /**
         * Zero means no override, so binding keeps the text_green colour unless this is non-zero.
         */
        private int textColor;

        public SpecAdapter(List<String> list) {
            specs = list;
        }

        @Override
        public void onBindViewHolder(SpecViewHolder holder, int position) {
            String spec = specs.get(position);

            // Each entry is parsed as HTML, so characters such as < or & in product fields are
            // read as markup.
            holder.specText.setText(Html.fromHtml(spec));

            // The colour is reset on every bind because spec holders are reused; a non-zero
            // textColor then overrides it.
            holder.specText.setTextColor(CommonHelpersKt.getColorById(R.color.text_green));
            if (textColor != 0) {
                holder.specText.setTextColor(textColor);
            }
        }

        @Override
        public SpecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spec, parent, false);
            return new SpecViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return specs.size();
        }

    }

    static class SpecViewHolder extends RecyclerView.ViewHolder {

        TextView specText;

        public SpecViewHolder(View view) {
            super(view);
            specText = view.findViewById(R.id.item_spec_texttv);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
