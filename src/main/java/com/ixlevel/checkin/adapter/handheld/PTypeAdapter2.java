/*
 * Binds a list of PType records into rows of the item_ptype layout. Each row shows the name, the
 * user code, an optional picture and a two-column grid of attribute lines built in
 * onBindViewHolder. Which attribute lines appear is decided by an HHCommodityFiled setting read
 * from CacheUtils through loadCommodityFiled or getCommodityFiled, and one of them must run before
 * any row without children is bound. Rows with children are shown as categories with an expand
 * icon and no attribute lines. Taps on the row, its picture or its attribute grid are passed to
 * the item and image listeners with the bound position.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.content.Context;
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
import com.ixlevel.checkin.entity.hh.HHCommodityFiled;
import com.ixlevel.checkin.fragment.hh.createorder.HHCommodityFiledSettingFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;

import java.util.ArrayList;
import java.util.List;

public class PTypeAdapter2 extends RecyclerView.Adapter<PTypeAdapter2.PTypeViewHolder> {

    private List<PType>       pTypes = new ArrayList<>();
    private Context           context;
    /**
     * Two full-width spaces put inside two-character labels so they line up with four-character
     * labels such as the auxiliary unit one.
     */
    private String            indent;
    private boolean           showImages;
    /**
     * Null until loadCommodityFiled runs; onBindViewHolder reads its flags directly for rows with
     * no children.
     */
    private HHCommodityFiled  commodityFiled;
    private ItemClickListener itemClickListener;
    private ImageClickListener imageClickListener;
    /**
     * Cache key under which the field visibility setting is stored and read.
     */
    private String            filedKey;

    public void clear(){
        pTypes.clear();
        notifyDataSetChanged();
    }

    /**
     * One pool shared by every row's nested attribute RecyclerView, so their item views can be
     * reused from row to row.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    public PTypeAdapter2() {
        indent = "　　";
        filedKey = "CMCommodityFiled";
        // Read once here, so changing the picture setting later has no effect on an adapter that
        // already exists.
        showImages = CommonHelpersKt.isCommodityPictureEnabled();
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }
    private void notifyItemClicked(PTypeViewHolder holder, int position, View v) {
        itemClickListener.onItemClick(holder.itemView, position);
    }
    private void notifyImageClicked(PTypeViewHolder holder, int position, View v) {
        imageClickListener.onItemClick(holder.ivImage, position);
    }

    /**
     * Fires the item click when a gesture on the attribute grid ends, so tapping the nested list
     * still counts as tapping the row.
     */
    private boolean notifyItemTouched(PTypeViewHolder holder,
                                                 int position,
                                                 View v,
                                                 MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            itemClickListener.onItemClick(holder.itemView, position);
        }
        /*返回 false，让触摸事件继续传递*/
        return false;
    }

    public void addPTypes(ArrayList<PType> pTypes) {
        // A null list leaves the data and the views untouched; otherwise the new items are
        // appended after the existing rows.
        if (pTypes == null) {
            return;
        }
        this.pTypes.addAll(pTypes);
        notifyDataSetChanged();
    }

    public List<PType> getPTypes() {
        return pTypes;
    }
    public HHCommodityFiled getCommodityFiled(){
        // Loads lazily on the first call; later calls return the same object until
        // loadCommodityFiled reloads it.
        if(commodityFiled == null){
            loadCommodityFiled();
        }
        return commodityFiled;
    }

    public Object getItem(int position) {
        return pTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return pTypes.size();
    }

    @Override
    public void onBindViewHolder(PTypeViewHolder holder, int position) {
        PType item = pTypes.get(position);
        holder.tvFullName.setText(item.PFullName);
        // SNManCode equal to 1 shows the stop tag; every other value hides it, which also resets a
        // recycled view.
        if (item.SNManCode == 1) {
            holder.tvStopTag.setVisibility(View.VISIBLE);
        } else {
            holder.tvStopTag.setVisibility(View.GONE);
        }

        // Label lines for the attribute grid; the list stays empty for category rows, so their
        // grid shows nothing. Example: a leaf item with only Standard and Barcode enabled gets two
        // lines, which fill one grid row of two cells.
        List<String> tags = new ArrayList<>();
        String userCode = "编" + indent + "号：" + item.PUserCode;
        holder.tvUserCode.setText(userCode);
        if (item.PSonNum == 0) {
            holder.ivExpand.setVisibility(View.INVISIBLE);
            // 不是分类的就显示最下面的标签
            holder.layoutStop.setVisibility(View.VISIBLE);

            // Needs commodityFiled to be loaded; each enabled flag adds one line, in this fixed
            // order.
            if (commodityFiled.Standard) {
                String standard = "规" + indent + "格：" + item.Standard;
                tags.add(standard);
            }
            if (commodityFiled.Type) {
                String type = "型" + indent + "号：" + item.Type;
                tags.add(type);
            }
            if (commodityFiled.Barcode) {
                String barcode = "条" + indent + "码：" + item.BarCode;
                tags.add(barcode);
            }
            if (commodityFiled.Loc) {
                String barcode = "产" + indent + "地：" + item.Area;
                tags.add(barcode);
            }
            if (commodityFiled.AUnit) {
                String aunit = "辅助单位：" + GoodsFormatUtils.unitRelationText(item.PTypeUnitList);
                tags.add(aunit);
            }
            if (commodityFiled.ANum) {
                String anum = "辅助数量：" + item.AssistUnitName;
                tags.add(anum);
            }
            if (commodityFiled.Brand) {
                String anum = "品牌：" + item.PPFullName;
                tags.add(anum);
            }
        } else {
            holder.ivExpand.setVisibility(View.VISIBLE);
            holder.layoutStop.setVisibility(View.GONE);
        }


        // A new layout manager and adapter are made on every bind, so the grid never keeps lines
        // from the item the view showed before.
        holder.rvAssist.setLayoutManager(new GridLayoutManager(context, 2));
        HhCommodityAdapter.AttributeAdapter attributeAdapter = new HhCommodityAdapter.AttributeAdapter(tags);
        holder.rvAssist.setAdapter(attributeAdapter);


        if (showImages) {
            holder.ivImage.setVisibility(View.VISIBLE);
            // Only leaf items load their own images; rows with children get the fixed category
            // icon.
            if(item.PSonNum == 0){
                CommonHelpersKt.loadCommodityImage(holder.ivImage, item.ImageList);
            }else {
                holder.ivImage.setImageResource(R.mipmap.ic_category);
            }

        } else {
            holder.ivImage.setVisibility(View.GONE);
        }
        // IsStop equal to 1 shows the stopped marker and greys the name, the code and the
        // attribute lines; otherwise the name and the attributes get the normal black shades.
        if (item.IsStop == 1) {
            holder.ivStopped.setVisibility(View.VISIBLE);
            int color = CommonHelpersKt.getColorById(R.color.c_999999);
            holder.tvFullName.setTextColor(color);
            holder.tvUserCode.setTextColor(color);
            holder.tvFullName.setTextColor(color);
            attributeAdapter.setTextColor(color);

        } else {
            holder.ivStopped.setVisibility(View.GONE);
            int titleColor = CommonHelpersKt.getColorById(R.color.Black87);
            int detailColor = CommonHelpersKt.getColorById(R.color.Black54);
            holder.tvFullName.setTextColor(titleColor);
            attributeAdapter.setTextColor(detailColor);
        }

        // The handlers capture the position at bind time. With no item listener set, none of the
        // three handlers is attached, including the image one.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> notifyItemClicked(holder,position,v));

            holder.ivImage.setOnClickListener(v -> notifyImageClicked(holder,position,v));

            holder.rvAssist.setOnTouchListener((v, event) -> notifyItemTouched(holder,position,v,event));
        }
    }

    @Override
    public PTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the GridLayoutManager made in onBindViewHolder, which RecyclerView only calls
        // after a holder has been created.
        context = parent.getContext();
        PTypeViewHolder holder = new PTypeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ptype, parent, false));
        holder.rvAssist.setRecycledViewPool(recycledViewPool);
        return holder;
    }
    public HHCommodityFiled loadCommodityFiled(){
        this.commodityFiled = CacheUtils.getObject(filedKey, HHCommodityFiled.class);
        // 如果没有缓存的商品字段设置，使用默认设置
        if(commodityFiled == null)
            commodityFiled = HHCommodityFiledSettingFragment.createDefaultFiled();
        return commodityFiled;
    }


    public void setImageClickListener(ImageClickListener listener){
        this.imageClickListener = listener;
    }

    /**
     * Adopts the given list object itself instead of copying it, so later addPTypes calls add into
     * the caller's list; null is ignored.
     */
    public void refresh(List<PType> ptypes) {
        if (ptypes != null) {
            this.pTypes = ptypes;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Looks up each child view once when the row is inflated, so binding does not search the
     * layout again.
     */
    class PTypeViewHolder extends RecyclerView.ViewHolder {

        ImageView     ivExpand;
        TextView      tvTitle;
        TextView      tvFullName;
        TextView      tvStopTag;
        RecyclerView rvAssist;
        ImageView     ivImage;
        FrameLayout layoutStop;
        TextView      tvUserCode;
        ImageView     ivStopped;

        public PTypeViewHolder(View itemView) {
            super(itemView);
            ivExpand = itemView.findViewById(R.id.iv_expand);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvFullName = itemView.findViewById(R.id.tv_fullname);
            tvStopTag = itemView.findViewById(R.id.tv_stop_tag);
            rvAssist = itemView.findViewById(R.id.rv_assist);
            ivImage = itemView.findViewById(R.id.iv_image);
            layoutStop = itemView.findViewById(R.id.layout_stop);
            tvUserCode = itemView.findViewById(R.id.tv_usercode);
            ivStopped = itemView.findViewById(R.id.iv_stopped);
        }
    }
    /**
     * Receives the picture view and the row's bound position when a picture is tapped.
     */
    public interface ImageClickListener{
        void onItemClick(View view,int position);
    }
}
