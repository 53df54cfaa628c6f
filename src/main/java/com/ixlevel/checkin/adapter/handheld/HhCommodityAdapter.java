/*
 * Shows a scrollable list of goods rows, each with selection counts, a two-column grid of detail
 * lines and an optional nested list of batch rows. Each row's detail lines come from the
 * field-visibility flags in an HHCommodityFiled read from CacheUtils under the constructor's cache
 * key. Picked quantities live in a shared map keyed by GoodsFormatUtils.goodsKey. Binding copies
 * those counts onto the bound items, and every nested batch adapter reads the same map. Taps on
 * rows, add buttons, batch rows and pictures are forwarded to listeners the caller registers. Set
 * the listeners before rows are bound, because bind only attaches handlers for listeners that are
 * already non-null.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.hh.HHCommodityFiled;
import com.ixlevel.checkin.entity.hh.PriceTypeEntity;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.noober.background.view.BLTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HhCommodityAdapter extends RecyclerView.Adapter<HhCommodityAdapter.CommodityHolder> {

    /**
     * addItems appends to this list, while refresh swaps in the caller's own list object, so later
     * edits the caller makes to that list appear after the next notify.
     */
    private List<PType> items = new ArrayList<>();
    private HHCommodityFiled commodityFiled;
    private Context context;

    /**
     * Picked counts keyed by GoodsFormatUtils.goodsKey. onBindViewHolder reads them and writes
     * selectCount and selectGiftCount back onto each bound item. Each nested JobNumberAdapter
     * receives this same map reference.
     */
    private HashMap<String, PType> selectedTypes = new HashMap<>();
    /**
     * Always replaced by the constructor argument before loadCommodityFiled reads the cache with
     * it.
     */
    private String cacheKey = "HHCommodityFiled";
    private OnChildClickListener childClickListener;
    private ItemClickListener onItemClickListener;
    private OnSubItemClickListener subItemClickListener;

    /**
     * Read once when the adapter is built, so a later change to the picture setting only takes
     * effect in a new adapter.
     */
    private boolean showImages = CommonHelpersKt.isCommodityPictureEnabled();
    /**
     * Decimal-place counts read once from MMKV. totalDigits is passed to formatScale for amounts,
     * and priceDigits for unit prices and the price-type lines.
     */
    private final int totalDigits = MmkvUtils.getInt("DitTotal");
    private final int priceDigits = MmkvUtils.getInt("DitPrice");

    /**
     * One pool is shared by every row's attribute grid and the other by every row's batch list, so
     * nested lists in different rows reuse each other's view holders. onCreateViewHolder attaches
     * both.
     */
    private RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
    private RecyclerView.RecycledViewPool subPool = new RecyclerView.RecycledViewPool();

    /**
     * Loads the field configuration immediately, so commodityFiled is non-null before the first
     * bind reads its flags.
     */
    public HhCommodityAdapter(String cacheKey) {
        this.cacheKey = cacheKey;
        loadCommodityFiled();
    }

    public void setChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows; a null list is ignored and triggers no redraw.
     */
    public void addItems(List<PType> commodities) {
        if (commodities != null) {
            items.addAll(commodities);
            notifyDataSetChanged();
        }
    }

    /**
     * Reloads from the cache only when no configuration is held; otherwise it returns the object
     * already in memory, including unsaved edits.
     */
    public HHCommodityFiled getCommodityFiled() {
        if (commodityFiled == null) {
            loadCommodityFiled();
        }
        return this.commodityFiled;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adopts the given list object itself instead of copying it; null is ignored and the current
     * rows stay.
     */
    public void refresh(List<PType> data) {
        if (data != null) {
            this.items = data;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull CommodityHolder holder, int position) {
        PType item = items.get(position);
        holder.nameView.setText(item.PFullName);
        // The SN tag shows only when SNManCode is exactly 1; any other value hides it.
        if (item.SNManCode == 1) {
            holder.snTag.setVisibility(View.VISIBLE);
        } else {
            holder.snTag.setVisibility(View.GONE);
        }

        //设置属性信息
        List<String> attributes = new ArrayList();

        String codeString = "编　　号：" + item.PUserCode;
        holder.codeView.setText(codeString);


        String qtyString = "数　　量：" + GoodsFormatUtils.formatDecimal4(item.Qty);
        holder.qtyView.setText(qtyString);


        // Rows with PSonNum equal to 0 get the add button, the selection badge and the detail
        // lines. Any other value shows the select icon and hides both the add button and the
        // details.
        if (item.PSonNum == 0) {
            //1.添加按钮
            holder.selectIcon.setVisibility(View.INVISIBLE);
            holder.addContainer.setVisibility(View.VISIBLE);

            holder.attributeContainer.setVisibility(View.VISIBLE);

            String key = GoodsFormatUtils.goodsKey(item);
            //如果已经有选择了
            if (selectedTypes.containsKey(key) && (selectedTypes.get(key).selectCount + selectedTypes.get(key).selectGiftCount != 0)) {
                holder.selectedCountView.setVisibility(View.VISIBLE);
                double selectQty = selectedTypes.get(key).selectCount;
                double giveQty = selectedTypes.get(key).selectGiftCount;
                item.selectCount = selectQty;
                item.selectGiftCount = giveQty;
                holder.selectedCountView.setText(GoodsFormatUtils.formatDecimal4(item.selectCount + item.selectGiftCount));
            } else {
                holder.selectedCountView.setVisibility(View.GONE);
                item.selectCount = 0;
                item.selectGiftCount = 0;
            }

            // Each enabled flag adds one label line. Lines appear in this fixed order no matter
            // how the flags were set.
            if (commodityFiled.Standard) {
                attributes.add("规　　格：" + item.Standard);
            }

            if (commodityFiled.Type) {
                attributes.add("型　　号：" + item.Type);
            }

            if (commodityFiled.Barcode) {
                attributes.add("条　　码：" + item.BarCode);
            }

            if (commodityFiled.Loc) {
                attributes.add("产　　地：" + item.Area);
            }

            if (commodityFiled.AUnit) {
                attributes.add("辅助单位：" + GoodsFormatUtils.unitRelationText(item.PTypeUnitList));
            }

            if (commodityFiled.ANum) {
                attributes.add("辅助数量：" + item.AssistUnitName);
            }

            if (commodityFiled.Brand) {
                attributes.add("品牌：" + item.PPFullName);
            }

            // Cost price and amount stay masked as *** unless CostingAuth is 1. The lines
            // themselves still appear whenever their flags are on.
            String priceString = "***";
            String totalString = "***";

            if (item.CostingAuth == 1) {
                totalString = NumberFormatUtils.formatScale(item.Total, totalDigits);
                priceString = NumberFormatUtils.formatScale(item.GoodPrice, priceDigits);
            }


            if (commodityFiled.Price) {
                attributes.add("成本单价：" + priceString);
            }

            if (commodityFiled.Total) {
                attributes.add("金　　额：" + totalString);
            }

            if (commodityFiled.PhysicalQty) {
                attributes.add("实物库存：" + NumberFormatUtils.formatScale(item.PhysicalQty, 4));
            }

            // Only price types with isCheck set produce a line. formatPrice fills in the value,
            // which falls back to 无 when no price matches.
            if (ListUtils.isNotEmpty(commodityFiled.PriceTypes)) {
                for (PriceTypeEntity type : commodityFiled.PriceTypes) {
                    if (type.isCheck) {
                        String attribute = type.PrDisName + "：" + formatPrice(item, type);
                        attributes.add(attribute);
                    }
                }
            }

            // Hides the grid container when no flag produced a line, so a row with every flag off
            // shows no empty block.
            if (attributes.isEmpty()) {
                holder.attributeContainer.setVisibility(View.GONE);
            }

        } else {
            //2.显示选择按钮
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.addContainer.setVisibility(View.GONE);
            holder.attributeContainer.setVisibility(View.GONE);
        }

        //设置属性列表
        holder.attributeList.setLayoutManager(new GridLayoutManager(context, 2));
        AttributeAdapter adapter = new AttributeAdapter(attributes);

        holder.attributeList.setAdapter(adapter);

        //设置图片
        if (showImages) {
            holder.productImage.setVisibility(View.VISIBLE);
            holder.productImage.setOnClickListener(null);
            holder.productImage.setClickable(false);
            // Rows with PSonNum equal to 0 load their own pictures. Other rows always show the
            // ic_multiple drawable and get no preview action.
            if (item.PSonNum == 0) {
                CommonHelpersKt.loadCommodityImage(holder.productImage, item.ImageList);
                if (!ListUtils.isEmpty(item.ImageList)) {
                    // The tap-to-preview listener is set only when images exist. The old listener
                    // from a recycled holder is cleared above before any branch runs.
                    holder.productImage.setOnClickListener(v -> {
                        showImages(item, v);
                    });
                }
            } else {
                holder.productImage.setImageResource(R.drawable.ic_multiple);
            }
        } else {
            holder.productImage.setVisibility(View.GONE);
        }


        // Both handlers report the adapter position captured at bind time, passing the row's
        // itemView rather than the touched child view.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                dispatchItemClick(holder, position, v);
            });

            // Touches inside the nested grid would otherwise stay with the inner list. This
            // handler reports a row click on every ACTION_UP and returns false, so the grid still
            // receives the event.
            holder.attributeList.setOnTouchListener((v, event) -> {
                return dispatchTouch(holder, position, v, event);
            });
        }

        //添加按钮点击事件
        holder.addContainer.setTag(position);
        if (childClickListener != null) {
            holder.addContainer.setOnClickListener(v -> {
                onAddClick(position, holder, v);
            });
        }

        // Rows with batch entries get a nested list of them. Its child clicks go to
        // childClickListener and its row taps go to subItemClickListener.
        if (!ListUtils.isEmpty(item.JobNumberInfoList)) {
            holder.jobNumberContainer.setVisibility(View.VISIBLE);
            holder.jobNumberList.setLayoutManager(new LinearLayoutManager(context));
            JobNumberAdapter subAdapter = new JobNumberAdapter(item.JobNumberInfoList);
            // Forwarded with the parent row position. The view passed on is the batch row's
            // container, whose tag holds the batch position.
            subAdapter.setChildClickListener((subPosition, view) -> {
                dispatchChildClick(position, subPosition, view);
            });
            // Passes the same map object, not a copy, so batch rows show counts from the same
            // selection state as the parent rows.
            subAdapter.setSelectedMap(this.selectedTypes);
            holder.jobNumberList.setAdapter(subAdapter);

            subAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(@NonNull View view, int subPosition) {
                    if (subItemClickListener != null) {
                        subItemClickListener.onSubItemClick(position, subPosition);
                    }
                }

                @Override
                public void onItemLongClick(@NonNull View view, int subPosition) {
                }
            });
            // Runs after the add button was made visible above, so rows with batch entries never
            // show the add button, whatever their PSonNum is.
            holder.addContainer.setVisibility(View.GONE);
        } else {
            holder.jobNumberContainer.setVisibility(View.GONE);
        }

        // 设置展开/折叠监听
        holder.expandLayout.setOnClickListener(v -> toggleExpand(holder, v));
    }

    @NonNull
    @Override
    public CommodityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the layout managers built during bind and for showImages. That method casts it
        // to Activity, so the list must sit inside an Activity context.
        context = parent.getContext();
        CommodityHolder holder = new CommodityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hh_comm, parent, false));
        holder.attributeList.setRecycledViewPool(pool);
        holder.jobNumberList.setRecycledViewPool(subPool);
        return holder;
    }

    /**
     * Rebuilds PriceTypes in the order of checkedTypes. Existing entries are reused by PrTypeID so
     * their fields such as isCheck carry over, and unknown IDs are added as passed in. Types not
     * in checkedTypes are dropped. For example, existing [A, B] with checked [B, C] gives
     * [existing B, new C].
     */
    public void updatePriceTypes(List<PriceTypeEntity> checkedTypes) {
        Map<String, PriceTypeEntity> map = new HashMap<>();

        // Nothing changes when no price types are held yet, so this method cannot seed an empty
        // configuration.
        if (commodityFiled == null || ListUtils.isEmpty(commodityFiled.PriceTypes)) {
            return;
        }

        for (PriceTypeEntity priceType : commodityFiled.PriceTypes) {
            map.put(priceType.PrTypeID, priceType);
        }

        List<PriceTypeEntity> newPriceTypes = new ArrayList<>();
        for (PriceTypeEntity checkType : checkedTypes) {
            PriceTypeEntity priceType = map.get(checkType.PrTypeID);
            if (priceType != null) {
                newPriceTypes.add(priceType);
            } else {
                newPriceTypes.add(checkType);
            }
        }

        // No notify follows, so rows already on screen keep their old price lines until the next
        // bind.
        commodityFiled.PriceTypes = newPriceTypes;
    }

    /**
     * Replaces the map reference and redraws. Nested batch adapters receive the new map when their
     * row is bound again.
     */
    public void setSelectedTypes(HashMap selectedTypes) {
        this.selectedTypes = selectedTypes;
        notifyDataSetChanged();
    }

    /**
     * 加载商品属性缓存
     */
    public HHCommodityFiled loadCommodityFiled() {
        // Replaces the in-memory configuration with the cached copy. When nothing is cached it
        // uses a default HHCommodityFiled, so the field is never left null.
        commodityFiled = CacheUtils.getObject(cacheKey, HHCommodityFiled.class);
        if (commodityFiled == null) {
            commodityFiled = new HHCommodityFiled();
        }
        return commodityFiled;
    }

    /**
     * Only the parent row position is passed on. The batch position can be read from the tag of v,
     * which is the batch container.
     */
    private void dispatchChildClick(int position, int subPosition, View v) {
        if (childClickListener != null) {
            childClickListener.onChildClick(position, v);
        }
    }


    /**
     * Registered only when childClickListener is non-null, so the listener is not re-checked here.
     * addContainer carries the position tag set during bind.
     */
    private void onAddClick(int position, CommodityHolder holder, View v) {
        childClickListener.onChildClick(position, holder.addContainer);
    }

    private boolean dispatchTouch(CommodityHolder holder, int position, View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the nested grid still scrolls and
        // handles the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onItemClickListener.onItemClick(holder.itemView, position);
        }
        return false;
    }

    private void dispatchItemClick(CommodityHolder holder, int position, View v) {
        onItemClickListener.onItemClick(holder.itemView, position);
    }

    private void showImages(PType item, View v) {
        // Maps each entry of ImageList to its URL and opens the picture viewer with that list of
        // strings.
        CommonHelpersKt.openPictureViewers((Activity) context, kotlin.collections.CollectionsKt.map(item.ImageList, it -> {
            return it.URL;
        }));
    }

    /**
     * Holds the views of item_hh_comm, looked up once when the holder is created.
     */
    static class CommodityHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView selectIcon;
        TextView codeView;
        BLTextView snTag;
        TextView qtyView;
        TextView selectedCountView;
        RecyclerView attributeList;
        ImageView productImage;
        private ImageView arrowIcon;  // 箭头图标
        FrameLayout attributeContainer;
        RecyclerView jobNumberList;
        FrameLayout addContainer;
        RelativeLayout jobNumberContainer;
        private RelativeLayout expandLayout;  // 整个展开区域
        private View divider;  // 分割线

        public CommodityHolder(View itemView) {
            super(itemView);
            this.expandLayout = itemView.findViewById(R.id.ll_expand);
            this.arrowIcon = itemView.findViewById(R.id.iv_arrow);
            selectIcon = itemView.findViewById(R.id.selectIcon);
            addContainer = itemView.findViewById(R.id.addContainer);
            selectedCountView = itemView.findViewById(R.id.selectedCount);
            nameView = itemView.findViewById(R.id.pf_fullnameTextView);
            snTag = itemView.findViewById(R.id.snTag);
            attributeList = itemView.findViewById(R.id.attributeList);
            productImage = itemView.findViewById(R.id.productImage);
            attributeContainer = itemView.findViewById(R.id.attributeContainer);
            codeView = itemView.findViewById(R.id.codeView);
            qtyView = itemView.findViewById(R.id.qtyView);
            jobNumberContainer = itemView.findViewById(R.id.jobNumberContainer);
            jobNumberList = itemView.findViewById(R.id.jobNumberList);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    static class AttributeHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public AttributeHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Lists the batch entries of one goods row with their dates, batch number and quantity. Picked
     * counts are read from the map set through setSelectedMap, using the same rule as the parent
     * rows.
     */
    static class JobNumberAdapter extends RecyclerView.Adapter<JobNumberHolder> {
        private List<PType> jobNumbers;
        private OnChildClickListener childClickListener;
        private ItemClickListener itemClickListener;
        private HashMap<String, PType> selectedMap = new HashMap<>();

        public JobNumberAdapter(List<PType> jobNumbers) {
            this.jobNumbers = jobNumbers;
        }

        @Override
        public int getItemCount() {
            return this.jobNumbers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull JobNumberHolder holder, int position) {
            PType item = jobNumbers.get(position);
            holder.produceDateView.setText("生产日期：" + item.OutFactoryDate);
            holder.validDateView.setText("有效期至：" + item.UsefulEndDate);
            holder.batchView.setText("批　　号：" + item.JobNumber);
            holder.qtyView.setText("数　　量：" + GoodsFormatUtils.formatDecimal4(item.Qty));
            //如果已经有选择了
            String key = GoodsFormatUtils.goodsKey(item);
            // Same rule as the parent rows: a nonzero sum of normal and gift counts shows the
            // badge and copies the counts onto the batch item, otherwise both counts reset to 0.
            if (selectedMap.containsKey(key) && (selectedMap.get(key).selectCount + selectedMap.get(key).selectGiftCount != 0)) {
                holder.selectedCountView.setVisibility(View.VISIBLE);
                double selectQty = selectedMap.get(key).selectCount;
                double giveQty = selectedMap.get(key).selectGiftCount;
                item.selectCount = selectQty;
                item.selectGiftCount = giveQty;

                holder.selectedCountView.setText(GoodsFormatUtils.formatDecimal4(item.selectCount + item.selectGiftCount));
            } else {
                holder.selectedCountView.setVisibility(View.GONE);
                item.selectCount = 0;
                item.selectGiftCount = 0;
            }
            // The outer adapter reads this tag to learn which batch row was tapped, since only the
            // container view reaches the child-click listener.
            holder.container.setTag(position);
            if (childClickListener != null) {
                holder.container.setOnClickListener(v -> {
                    dispatchChildClick(position, holder, v);
                });
            }
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    dispatchItemClick(holder, position, v);
                });
            }
        }

        private void dispatchItemClick(JobNumberHolder holder, int position, View v) {
            itemClickListener.onItemClick(holder.itemView, position);
        }


        private void dispatchChildClick(int position, JobNumberHolder holder, View v) {
            childClickListener.onChildClick(position, holder.container);
        }

        @NonNull
        @Override
        public JobNumberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new JobNumberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hh_comm_sub, parent, false));

        }

        /**
         * Keeps the caller's map by reference. Later changes to it show on the next bind.
         */
        public void setSelectedMap(HashMap map) {
            this.selectedMap = map;
            notifyDataSetChanged();
        }

        public void setChildClickListener(OnChildClickListener onChildClickListener) {
            this.childClickListener = onChildClickListener;
        }

        public void setOnItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    static class JobNumberHolder extends RecyclerView.ViewHolder {
        private TextView produceDateView;
        private TextView validDateView;
        private TextView batchView;
        private TextView qtyView;
        private FrameLayout container;
        private TextView selectedCountView;
        private ImageView iconView;
        private LinearLayout detailLayout;

        public JobNumberHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.iconView = itemView.findViewById(R.id.iconView);
            this.selectedCountView = itemView.findViewById(R.id.selectedCount);
            this.detailLayout = itemView.findViewById(R.id.detailLayout);
            this.produceDateView = itemView.findViewById(R.id.produceDateView);
            this.validDateView = itemView.findViewById(R.id.validDateView);
            this.batchView = itemView.findViewById(R.id.batchView);
            this.qtyView = itemView.findViewById(R.id.qtyView);
        }
    }

    /**
     * Renders each detail line with Html.fromHtml, so HTML markup inside a line is interpreted
     * rather than shown as text.
     */
    public static class AttributeAdapter extends RecyclerView.Adapter<AttributeHolder> {
        private List<String> attributes;
        private int textColor;

        public AttributeAdapter(List<String> attributes) {
            this.attributes = attributes;
        }

        @Override
        public void onBindViewHolder(@NonNull AttributeHolder holder, int position) {
            String attribute = attributes.get(position);
            holder.textView.setText(Html.fromHtml(attribute));
            // The default grey is applied first on every bind so a recycled holder never keeps a
            // color from before.
            holder.textView.setTextColor(CommonHelpersKt.getColorById(R.color.color_666666));
            // Zero means no override, so a fully transparent color value of 0 cannot be chosen
            // through setTextColor.
            if (textColor != 0) {
                holder.textView.setTextColor(textColor);
            }
        }

        @NonNull
        @Override
        public AttributeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AttributeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hh_comm_attribute, parent, false));
        }

        public void setTextColor(int color) {
            this.textColor = color;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return attributes.size();
        }
    }

    /**
     * Receives the row position and the view that was tapped. That view is either the add
     * container or a batch container, and each carries a position tag.
     */
    public interface OnChildClickListener {
        void onChildClick(int position, View v);
    }

    /**
     * Receives the parent row position and the batch row position when a batch row itself is
     * tapped.
     */
    public interface OnSubItemClickListener {
        void onSubItemClick(int position, int subPosition);
    }

    public void setSubItemClickListener(OnSubItemClickListener subItemClickListener) {
        this.subItemClickListener = subItemClickListener;
    }

    /**
     * Decides by the batch list's current visibility. Collapsing rotates the arrow from 0 to 180
     * degrees and expanding rotates it back from 180 to 0.
     */
    private void toggleExpand(CommodityHolder holder, View view) {
        if (holder.jobNumberList.getVisibility() == View.VISIBLE) {
            // 折叠
            holder.jobNumberList.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            animateRotation(holder.arrowIcon, 0f, 180f);
        } else {
            // 展开
            holder.jobNumberList.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            animateRotation(holder.arrowIcon, 180f, 0f);
        }
    }

    /**
     * 箭头旋转动画效果
     */
    private void animateRotation(View view, float fromDegrees, float toDegrees) {
        // Animates the view's rotation property over 300 milliseconds, starting from fromDegrees
        // whatever the arrow's current angle is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Returns the first entry in PTypePriceList whose PrTypeID and UnitID both match, formatted
     * with priceDigits. An empty list or no match gives 无. For example, with selectUnitID 2 and
     * entries for the same type at units 1 and 2, the unit-2 price is shown.
     */
    private String formatPrice(PType item, PriceTypeEntity priceType) {
        if (ListUtils.isEmpty(item.PTypePriceList)) {
            return "无";
        }
        for (PTypePrice price : item.PTypePriceList) {
            if (price.PrTypeID.equals(priceType.PrTypeID)&& price.UnitID ==item.selectUnitID) {
                return NumberFormatUtils.formatScale(price.Price, priceDigits);
            }
        }
        return "无";
    }

}
