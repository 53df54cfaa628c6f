/*
 * Runs a product picker for building a voucher: the presenter loads a paged product list, and the
 * user sets normal and gift quantities through a popup or a quick-add tap. The selection lives in
 * selectedProducts, keyed by GoodsFormatUtils.goodsKey, with one PType per key holding both
 * counts. The cart panel and the submitted result flatten each entry into a normal row and a gift
 * clone. onViewCreated must run initViews, then initData, then initEvent, because adapters need
 * their RecyclerViews and listeners need their adapters. The presenter reports back through the
 * HHPTypeListView callbacks, and submitSelection hands the result to the calling activity through
 * CacheUtils2 and result code 999.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.blankj.utilcode.util.SizeUtils;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.permission.PermissionHelper;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.HhCommodityAdapter;
import com.ixlevel.checkin.adapter.handheld.PTypeCountAdapter;
import com.ixlevel.checkin.adapter.handheld.UnitButtonAdapter;
import com.ixlevel.checkin.callback2.HHPTypeListView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.HHCommodityFiled;
import com.ixlevel.checkin.fragment.hh.commodity.HHCommodityNewAndUpdateFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.newhh.home.HomeAuth;
import com.ixlevel.checkin.presenter.handheld.HhPTypeListPresenter;
import com.ixlevel.checkin.utils.CacheUtils2;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.AddCartAnimation;
import com.ixlevel.checkin.view.NumRangeInputFilter;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.GetHH_PTypeListRv;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class HHPTypeSelectFragment extends PDAFragment implements HHPTypeListView<GetHH_PTypeListRv>, View.OnClickListener {
    //region 变量声明
    private HhPTypeListPresenter presenter;
    /**
     * Shows the loaded product rows. Every change to selectedProducts is pushed into it with
     * setSelectedTypes so the rows can reflect chosen quantities.
     */
    private HhCommodityAdapter productAdapter;

    //选中的商品
    private HashMap<String, PType> selectedProducts = new LinkedHashMap<>();

    //筛选用List
    private List<Parent> filterParents = new ArrayList<>();

    //搜索编辑框
    private SearchEditText searchEdit;

    //商品列表
    private RecyclerView recyclerView;

    //商品列表的刷新布局
    private SmartRefreshLayout refreshLayout;

    //筛选按钮
    private AppCompatButton filterButton;

    //加入购物车后的动画效果
    private AnimatorSet cartAnimator;
    /**
     * Container that AddCartAnimation uses as the space for the fly-to-cart effect.
     */
    private RelativeLayout cartTargetLayout;
    /**
     * Target of the fly animation and the scale pulse. Its image switches between the empty and
     * filled cart drawables in updateCartSummary.
     */
    private ImageView cartIcon;

    /**
     * Tapping it runs confirmCart, which closes the cart panel if no row has a zero count.
     */
    private RelativeLayout countLayout;
    /**
     * Sum of normal and gift counts over all selected entries. It is hidden when the sum is zero.
     */
    private TextView totalCountText;
    private TextView kindCountText;
    private TextView confirmButton;

    /**
     * Cart panel. Its visibility decides whether toggleCart closes it or rebuilds its rows.
     */
    private RelativeLayout cartLayout;

    /**
     * Holds flattened cart rows: a product with both counts appears twice, and the second row is a
     * clone with PStatus 1 whose selectCount is the gift count.
     */
    private PTypeCountAdapter selectedAdapter;

    private TextView backButton;
    private TextView addCommodityButton;
    private TextView settingsButton;
    private TextView reloadButton;
    private ImageView scanButton;
    private RelativeLayout emptyLayout;

    private RelativeLayout submitLayout;
    private LinearLayout sortLayout;
    private LinearLayout clearCartLayout;

    private RecyclerView selectedRecyclerView;

    private FilterView filterView;

    /**
     * Set by the reload button and consumed by the next onPTypeListLoaded, which clears the list
     * before showing the new data.
     */
    private boolean reloading;
    private RelativeLayout outFactoryDateLayout;
    private RelativeLayout usefulEndDateLayout;
    private RelativeLayout jobNumberLayout;
    private LinearLayout dateLayout;
    /**
     * Each date dialog is created on first use and reused afterwards, with updateTime moving it to
     * the current item's date.
     */
    private CustomizeDatePickerDialog outFactoryDialog;
    private CustomizeDatePickerDialog usefulEndDialog;

    private RecyclerView unitRecyclerView;
    private RecyclerView giftUnitRecyclerView;
    private EditText jobNumberEdit;
    private TextView outFactoryDateText;
    private TextView usefulEndDateText;
    private EditText countEdit;
    private EditText giftCountEdit;
    /**
     * Created on the first showQuantityPopup call. Every popup view field below stays null until
     * then, so code touching them, such as the job-number scan result, needs the popup to have
     * been shown once.
     */
    private PopupWindow quantityPopup;
    private ImageView jobNumberScanButton;
    private BLTextView cancelButton;
    private TextView popupProductName;
    private BLTextView okButton;
    private ImageView decreaseCountButton;
    private ImageView increaseCountButton;
    private ImageView decreaseGiftButton;
    private ImageView increaseGiftButton;
    /**
     * The product, or job-number sub-entry, that the popup is editing. It is set before
     * showQuantityPopup and cleared on OK or cancel. The date callbacks write straight into it, so
     * its changes survive even if the popup is cancelled.
     */
    private PType currentItem;

    /**
     * Voucher type from the arguments. It decides canEdit, the default kit query and whether the
     * product-attribute filter group exists.
     */
    private int vchType;
    private String btypeId, stockId;

    /**
     * When true, the popup hides its gift section and never binds the gift unit list.
     */
    private boolean hideGift;
    /**
     * Decides whether the popup's production date, expiry date and job number fields can be
     * changed. It is applied only when the popup is first built.
     */
    private boolean canEdit;
    //endregion

    //region 方法
    private void onSubmitClick(View v) {
        // Confirm button handler that hands the whole selection back to the caller.
        submitSelection();
    }

    /**
     * Reads the launch arguments, so the fragment needs a non-null arguments Bundle. It must run
     * after initViews because it attaches adapters to the RecyclerViews found there.
     */
    private void initData() {
        vchType = getArguments().getInt("HHPRODUCT_SELECT_VCHTYPE");
        btypeId = getArguments().getString("HHPRODUCT_SELECT_BTYPEID");
        stockId = getArguments().getString("HHPRODUCT_SELECT_STOCK_ID");

        boolean exchangeIn = getArguments().getBoolean("ExchangeIn");

        hideGift = getArguments().getBoolean("HIDE_GIFT");

        // Batch fields are editable for these five voucher types, or when the ExchangeIn argument
        // is set, whatever the voucher type.
        canEdit = vchType == VChType2.JHDD.id ||
                vchType == VChType2.JHD.id ||
                vchType == VChType2.XSTH.id ||
                vchType == VChType2.QTRKD.id ||
                vchType == VChType2.BYD.id ||
                exchangeIn;

        // All presenter query fields are set before the first loadPTypeList call, so the first
        // page already uses them.
        presenter = new HhPTypeListPresenter(this);
        presenter.isStop = 1;
        presenter.vchType = vchType;
        presenter.bTypeId = btypeId;
        presenter.kTypeId = stockId;
        // For the two kit voucher types the list starts with tjQueryType 1. onFilterDismiss
        // restores this same default before applying any filter.
        if (vchType == VChType2.ZHTJXSD.id || vchType == VChType2.ZHTJXSDD.id) {
            presenter.tjQueryType = 1;// 套件类单据默认查套件商品
        }

        productAdapter = new HhCommodityAdapter("HHCommodityFiled");
        recyclerView.setAdapter(productAdapter);
        // Whether physical quantity is requested follows the adapter's field settings, which it
        // loads under the key passed to its constructor. The 1001 result reloads that setting the
        // same way.
        presenter.needPhysicalQty = productAdapter.getCommodityFiled().PhysicalQty;
        // Job numbers are requested only for exchange-in, the same flag that makes batch fields
        // editable.
        presenter.needJobNum = exchangeIn;
        // First page load. Its result arrives in onPTypeListLoaded while presenter.page is still
        // at its starting value.
        presenter.loadPTypeList();

        selectedAdapter = new PTypeCountAdapter();
        selectedRecyclerView.setAdapter(selectedAdapter);
    }

    /**
     * Wires every listener. It must follow initData because productAdapter and selectedAdapter are
     * created there.
     */
    private void initEvent() {
        cartIcon.setOnClickListener(this);
        countLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        clearCartLayout.setOnClickListener(this);
        addCommodityButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(true);
        // Pull-down resets to the first page, and pull-up asks for the next. The two handlers
        // differ only in how they change presenter.page.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        backButton.setOnClickListener(this::onBackClick);
        reloadButton.setOnClickListener(this::onReloadClick);
        // Handles a row tap in one of three ways. A row with children (PSonNum > 0) drills down
        // through pushParId. A plain row opens the quantity popup for itself. A row with a
        // job-number list does nothing here, because its sub-rows go through selectJobNumber
        // instead.
        productAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PType item = (PType) productAdapter.getItem(position);
                if (item.PSonNum > 0) {
                    presenter.pushParId(item.PTypeID);
                } else if (ListUtils.isEmpty(item.JobNumberInfoList)) {
                    currentItem = item;
                    showQuantityPopup();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Sub-row taps carry the parent row position and the index within its JobNumberInfoList.
        productAdapter.setSubItemClickListener((pos, subPosition) -> {
            selectJobNumber(pos, subPosition);
        });
        // Both search triggers clear the list first, so results replace what was shown rather than
        // being appended.
        searchEdit.addOnEditorActionListener(this::doSearchOnEnter);
        searchEdit.addDeleteClick(this::doSearch);
        confirmButton.setOnClickListener(this::onSubmitClick);
        selectedAdapter.setOnItemActionListener((actionType, view) -> {
            onCartItemAction(actionType, view);
        });
        selectedAdapter.setOnCountChangedListener(position -> {
            onCartItemChanged(position);
        });
        // Quick-add buttons on the product rows add one unit directly, without the popup.
        productAdapter.setChildClickListener((position, view) -> {
            onAddToCart(position, view);
        });
        // Closing the filter view applies the chosen headers and reloads from the first page.
        filterView.setOnWindowDismiss(this::onFilterDismiss);
        filterButton.setOnClickListener(this::onFilterClick);
    }

    /**
     * The job-number sub-entry itself becomes currentItem, so its quantities and dates are stored
     * on that sub-entry, not on the parent row.
     */
    private void selectJobNumber(int pos, int subPosition) {
        PType item = (PType) productAdapter.getItem(pos);
        if (ListUtils.isEmpty(item.JobNumberInfoList)) {
            return;
        }
        currentItem = item.JobNumberInfoList.get(subPosition);
        showQuantityPopup();
    }

    /**
     * Returns Unit, as null, because it is passed as a Kotlin function to SearchEditText. It
     * clears the adapter before searching so the results replace the old list.
     */
    private Unit doSearch() {
        if (productAdapter != null) {
            productAdapter.clear();
        }
        presenter.searchByName(searchEdit.getText());
        return null;
    }

    /**
     * Same as doSearch, used for the keyboard's editor action.
     */
    private Unit doSearchOnEnter() {
        if (productAdapter != null) {
            productAdapter.clear();
        }
        presenter.searchByName(searchEdit.getText());
        return null;
    }

    /**
     * The row position comes from the view's tag. Each case updates the cart row first and then
     * copies the result into the matching counter of the selectedProducts entry, choosing the gift
     * counter when the row's PStatus is 1.
     */
    private void onCartItemAction(int actionType, View view) {
        int pos = (int) view.getTag();
        switch (actionType) {
            // Delete zeroes only the counter for this row's kind and drops the map entry only when
            // both counters are zero. Example: count 2 and gift 1; deleting the gift row leaves
            // the entry with count 2 and gift 0.
            case 1:// 删除
                PType type1 = selectedAdapter.getItem(pos);
                if (type1.PStatus == 1) {//赠品
                    selectedProducts.get(GoodsFormatUtils.goodsKey(type1)).selectGiftCount = 0;
                } else {//单品
                    selectedProducts.get(GoodsFormatUtils.goodsKey(type1)).selectCount = 0;
                }
                if (selectedProducts.get(GoodsFormatUtils.goodsKey(type1)).selectGiftCount
                        + selectedProducts.get(GoodsFormatUtils.goodsKey(type1)).selectCount == 0) {
                    selectedProducts.remove(GoodsFormatUtils.goodsKey(type1));
                }
                selectedAdapter.removeItem(pos);
                updateCartSummary();
                break;
            case 2:// 减少
                // The adapter changes the row's selectCount. For a gift row that value is the gift
                // count, so it is written back to selectGiftCount.
                selectedAdapter.decreaseCount(pos);
                PType type2 = selectedAdapter.getItem(pos);
                if (type2.PStatus == 1) {//赠品
                    selectedProducts.get(GoodsFormatUtils.goodsKey(type2)).selectGiftCount = type2.selectCount;
                } else {//单品
                    selectedProducts.get(GoodsFormatUtils.goodsKey(type2)).selectCount = type2.selectCount;
                }
                updateCartSummary();
                break;
            case 3:// 增加
                selectedAdapter.increaseCount(pos);
                PType type3 = selectedAdapter.getItem(pos);
                if (type3.PStatus == 1) {//赠品
                    selectedProducts.get(GoodsFormatUtils.goodsKey(type3)).selectGiftCount = type3.selectCount;
                } else {//单品
                    selectedProducts.get(GoodsFormatUtils.goodsKey(type3)).selectCount = type3.selectCount;
                }
                updateCartSummary();
                break;
        }
    }

    /**
     * Called when a cart row's count is typed in. It copies the row's count into the normal or
     * gift counter of its entry, then refreshes the summary.
     */
    private void onCartItemChanged(int position) {
        PType type = selectedAdapter.getItem(position);
        if (type.PStatus == 1) {//赠品
            selectedProducts.get(GoodsFormatUtils.goodsKey(type)).selectGiftCount = type.selectCount;
        } else {//单品
            selectedProducts.get(GoodsFormatUtils.goodsKey(type)).selectCount = type.selectCount;
        }
        updateCartSummary();
    }

    /**
     * Posted with a delay from onAddToCart, so the pulse plays roughly when the flying item
     * reaches the cart.
     */
    private void playCartAnimation() {
        cartAnimator.start();
    }

    /**
     * Totals both counters of every entry. A "kind" is counted per cart row, so an entry with both
     * counts nonzero counts twice. Example: A has count 2 and gift 1, B has count 3 and gift 0;
     * the total is 6 and the kinds are 3.
     */
    private void updateCartSummary() {
        double totalCount = 0;
        int kindCount = 0;
        for (Map.Entry<String, PType> entry : selectedProducts.entrySet()) {
            PType value = entry.getValue();
            totalCount += value.selectCount;
            totalCount += value.selectGiftCount;
            if (value.selectCount != 0 && value.selectGiftCount != 0) {
                kindCount++;
                kindCount++;
            } else {
                kindCount++;
            }
        }
        // A nonzero total shows the badge and the filled cart icon; zero hides the badge and
        // restores the empty icon.
        if (totalCount != 0) {
            totalCountText.setVisibility(View.VISIBLE);
            totalCountText.setText(GoodsFormatUtils.formatDecimal4(totalCount));
            cartIcon.setImageResource(R.drawable.hh_img_cart2);
        } else {
            totalCountText.setVisibility(View.GONE);
            cartIcon.setImageResource(R.drawable.hh_img_cart);
        }
        kindCountText.setText(kindCount + "种");
        // The confirm button gets a gradient background when something is selected and a plain
        // solid color when nothing is.
        if (totalCount != 0) {
            confirmButton.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(20.0F))
                    .setGradientAngle(180)
                    .setGradientColor(Color.parseColor("#4A87EC"), Color.parseColor("#4EA3FE"))
                    .build());
        } else {
            confirmButton.setBackground(new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(20.0F))
                    .setGradientAngle(180)
                    .setSolidColor(Color.parseColor("#ffcbcbcb"))
                    .build());
        }
    }

    /**
     * Permission-granted callback for scanWithPermission. It opens the scanner with the same
     * request code and returns null as the Kotlin Unit.
     */
    private Unit openScanner(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), ScanningActivity.class);
        intent.putExtra("IsScan", true);
        startActivityForResult(intent, requestCode);
        return null;
    }

    /**
     * Stores the chosen production date and, when the item has a shelf life, derives the expiry
     * date. Integer.parseInt throws if UsefulLifeDay is not a number.
     */
    private void onOutFactoryDateSelected(String date) {
        currentItem.OutFactoryDate = date;
        outFactoryDateText.setText(date);
        // 有保质期 计算有效期至
        if (!currentItem.UsefulLifeDay.isEmpty()) {
            // 保质期 单位 天
            int day = Integer.parseInt(currentItem.UsefulLifeDay);
            if (day > 0) {
                Date parseDate = DateUtils.parseDate(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parseDate);
                // The production day counts as day one, so the day - 1 offset is needed. A 30-day
                // shelf life puts the expiry 29 days after the production date.
                calendar.add(Calendar.DATE, day - 1);
                Date time = calendar.getTime();
                currentItem.UsefulEndDate = DateUtils.formatDate(time);
                usefulEndDateText.setText(currentItem.UsefulEndDate);
            }
        }
    }

    /**
     * Rejects an expiry date until a production date exists. Otherwise it accepts any date on or
     * after the production date: the same day passes, because only compareTo > 0 is refused.
     */
    private void onUsefulEndDateSelected(String date) {
        // 请先设置生产日期
        if (currentItem.OutFactoryDate.isEmpty()) {
            ToastUtils2.showShortToast("请先设置生产日期");
            return;
        }

        // 有效日期必须在生产日期之后
        Date outFactoryDateParse = DateUtils.parseDate(currentItem.OutFactoryDate);
        Date usefulEndDateParse = DateUtils.parseDate(date);
        if (outFactoryDateParse.compareTo(usefulEndDateParse) > 0) {
            ToastUtils2.showShortToast("有效日期必须在生产日期之后");
            return;
        }
        currentItem.UsefulEndDate = date;
        usefulEndDateText.setText(date);
    }

    /**
     * Commits the popup into currentItem and selectedProducts. Empty or unparsable input is read
     * through parseDoubleSafe. A total of zero removes the key, so clearing both fields deselects
     * the item.
     */
    private void confirmQuantityInput() {
        double count = GoodsFormatUtils.parseDoubleSafe(countEdit.getText().toString().trim());
        double giftCount = GoodsFormatUtils.parseDoubleSafe(giftCountEdit.getText().toString().trim());
        // The job number is read only when both the batch section and its job-number row are
        // visible, so items without batch management keep their stored value.
        if (dateLayout.getVisibility() == View.VISIBLE && jobNumberLayout.getVisibility() == View.VISIBLE) {
            String jobNumber = jobNumberEdit.getText().toString().trim();
            currentItem.JobNumber = jobNumber;
        }
        currentItem.selectCount = count;
        currentItem.selectGiftCount = giftCount;
        String key = GoodsFormatUtils.goodsKey(currentItem);
        if (count + giftCount != 0) {
            selectedProducts.put(key, currentItem);
        } else {
            selectedProducts.remove(key);
        }
        productAdapter.setSelectedTypes(selectedProducts);
        productAdapter.notifyDataSetChanged();
        quantityPopup.dismiss();
        currentItem = null;
        updateCartSummary();
    }

    /**
     * The first call builds the groups. Group "0" offers kit, normal or all products and exists
     * only for the two kit voucher types. Group "1" is always added. Child ids "0" to "4" are the
     * values onFilterDismiss switches on.
     */
    private void showFilterDialog() {
        if (ListUtils.isEmpty(filterParents)) {
            FilterDialog filterDialog = new FilterDialog(requireActivity(), "filter");

            List<Child> childList;
            if (vchType == VChType2.ZHTJXSD.id || vchType == VChType2.ZHTJXSDD.id) {
                childList = new ArrayList<>();
                childList.add(new Child("0", "0", "套件商品", true));
                childList.add(new Child("0", "1", "普通商品", false));
                childList.add(new Child("0", "2", "全部商品", false));
                GoodsFormatUtils.addParentWithChildList(filterDialog, filterParents, "0", "商品属性", childList);
            }
            childList = new ArrayList<>();
            childList.add(new Child("1", "3", "全部", true));
            childList.add(new Child("1", "4", "数量为0的不显示", false));
            GoodsFormatUtils.addParentWithChildList(filterDialog, filterParents, "1", "数量过滤", childList);
        }
        filterView.setDataAndShow(filterParents);
    }

    /**
     * The view id tells what was tapped. R.id.container is a job-number sub-row whose tag is its
     * index. R.id.addContainer is the product itself. Each tap adds 1 to selectCount and puts the
     * item under its key again, replacing the same object.
     */
    private void onAddToCart(int position, View view) {
        int id = view.getId();
        PType curType = null;
        switch (id) {
            case R.id.container:
                int tagIndex = (int) view.getTag();
                curType = ((PType) productAdapter.getItem(position)).JobNumberInfoList.get(tagIndex);
                break;
            case R.id.addContainer:
                curType = (PType) productAdapter.getItem(position);
                break;
        }
        AddCartAnimation.AddToCart(view, cartIcon, cartTargetLayout, 0.5f);
        curType.selectCount++;
        String key = GoodsFormatUtils.goodsKey(curType);
        selectedProducts.put(key, curType);
        // 更新 Map
        productAdapter.setSelectedTypes(selectedProducts);
        updateCartSummary();
        // 购物车图标动画
        if (cartAnimator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(cartIcon, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(cartIcon, "scaleY", 1f, 1.2f, 1f);
            cartAnimator = new AnimatorSet();
            cartAnimator.play(scaleX).with(scaleY);
            cartAnimator.setDuration(250);
        }
        // 延迟启动
        cartIcon.postDelayed(this::playCartAnimation, 500);
    }

    /**
     * Resets the page, the zero-quantity flag and the kit query to their defaults, then applies
     * each selected header. Example: on a kit voucher with only "数量为0的不显示" chosen, the query
     * becomes tjQueryType 1 with notDisplayQtyZero 1.
     */
    private void onFilterDismiss(List headers) {
        presenter.page = 0;
        presenter.notDisplayQtyZero = 0;
        if (vchType == VChType2.ZHTJXSD.id || vchType == VChType2.ZHTJXSDD.id) {
            presenter.tjQueryType = 1;// 套件类单据默认查套件商品
        } else {
            presenter.tjQueryType = 0;
        }
        for (Object object : headers) {
            Header header = (Header) object;
            // Header.childID carries the child ids set in showFilterDialog. A non-numeric id would
            // throw here.
            int id = Integer.parseInt(header.childID);
            switch (id) {
                case 0:
                    presenter.tjQueryType = 1;//1-套件商品;0-普通商品;2-全部商品
                    break;
                case 1:
                    presenter.tjQueryType = 0;
                    break;
                case 2:
                    presenter.tjQueryType = 2;
                    break;
                case 3:
                    presenter.notDisplayQtyZero = 0;
                    break;
                case 4:
                    presenter.notDisplayQtyZero = 1;
                    break;
            }
        }
        // The list is cleared before loading because the reload starts again at page 0.
        productAdapter.clear();
        presenter.loadPTypeList();
    }

    private void onFilterClick(View view) {
        showFilterDialog();
    }

    /**
     * An open cart is closed through confirmCart. A closed cart is opened and its rows are rebuilt
     * from selectedProducts. A gift count becomes a cloned row with PStatus 1 and the gift unit,
     * and edits on it are mapped back through goodsKey.
     */
    private void toggleCart() {
        if (cartLayout.getVisibility() == View.VISIBLE) {
            confirmCart();
        } else {
            cartLayout.setVisibility(View.VISIBLE);
            List<PType> selectedCartItems = new ArrayList<>();
            for (Map.Entry<String, PType> entry : selectedProducts.entrySet()) {
                PType value = entry.getValue();
                if (value.selectCount != 0) {
                    selectedCartItems.add(value);
                }
                if (value.selectGiftCount != 0) {
                    PType cloneItem = (PType) value.clone();
                    cloneItem.PStatus = 1;
                    cloneItem.selectCount = value.selectGiftCount;
                    cloneItem.selectUnit = value.selectGiftUnit;
                    selectedCartItems.add(cloneItem);
                }
            }
            selectedAdapter.refresh(selectedCartItems);
        }
    }

    /**
     * Keeps the cart open while any row has a count of zero, so the user must delete or fix that
     * row first.
     */
    private void confirmCart() {
        for (PType item : selectedAdapter.getItems()) {
            if (item.selectCount == 0) {
                ToastUtils2.showShortToast("商品数量不能为0");
                return;
            }
        }
        cartLayout.setVisibility(View.GONE);
        productAdapter.setSelectedTypes(selectedProducts);
    }

    /**
     * Finds the screen views and sets up both lists. The add-product button is shown only when the
     * HomeAuth add check passes.
     */
    private void initViews(View view) {
        filterButton = view.findViewById(R.id.btn_confirm);
        scanButton = view.findViewById(R.id.img_scan);
        kindCountText = view.findViewById(R.id.tv_kind_count);
        confirmButton = view.findViewById(R.id.tv_confirm);
        totalCountText = view.findViewById(R.id.tv_quantity);
        backButton = view.findViewById(R.id.tv_back);
        addCommodityButton = view.findViewById(R.id.tv_add);
        settingsButton = view.findViewById(R.id.tv_setting);
        recyclerView = view.findViewById(R.id.recyclerview);
        reloadButton = view.findViewById(R.id.tv_refresh);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        cartTargetLayout = view.findViewById(R.id.layout_content);
        cartIcon = view.findViewById(R.id.img_cart);
        submitLayout = view.findViewById(R.id.layout_quantity);
        cartLayout = view.findViewById(R.id.cart_layout);
        countLayout = view.findViewById(R.id.layout_count);
        sortLayout = view.findViewById(R.id.layout_sort);
        clearCartLayout = view.findViewById(R.id.clear_layout);
        selectedRecyclerView = view.findViewById(R.id.selected_recyclerview);
        emptyLayout = view.findViewById(R.id.empty_layout);
        searchEdit = view.findViewById(R.id.et_search);
        searchEdit.setHint("名称，编号，型号，条码，规格");
        filterView = view.findViewById(R.id.filterview);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.comm_list_drawable));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(itemDecoration);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 有新增权限时才显示新增商品按钮
        if (new HomeAuth().getAddAuth(203)) {
            addCommodityButton.setVisibility(View.VISIBLE);
        } else {
            addCommodityButton.setVisibility(View.GONE);
        }
        filterView.setBlue(false);
    }

    /**
     * Page 0 makes onPTypeListLoaded replace the list instead of appending to it.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        presenter.page = 0;
        presenter.loadPTypeList();
    }

    /**
     * Incrementing the page makes the next result be appended. Load more stays enabled only while
     * the last result reported HasNext.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        presenter.page++;
        presenter.loadPTypeList();
    }

    /**
     * The request code is passed through to onActivityResult: 1002 searches the scanned barcode,
     * and 1003 fills the job number. Without camera permission, the helper asks for it and then
     * either opens the scanner or shows a toast.
     */
    private void scanWithPermission(int requestCode) {
        PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
        if (permissionHelper.hasPermission(requireContext(), "android.permission.CAMERA")) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), ScanningActivity.class);
            intent.putExtra("IsScan", true);
            startActivityForResult(intent, requestCode);
        } else {
            permissionHelper.requestPermission(this, "android.permission.CAMERA", "扫码需要相机权限",
                    () -> openScanner(requestCode),
                    () -> {
                        ToastUtils2.showShortToast("未获取到相机权限，请到设置中开启");
                        return null;
                    }
            );
        }
    }

    /**
     * Defaults an empty production date to today, which is written into currentItem before the
     * dialog opens.
     */
    private void showOutFactoryDatePicker() {
        if (StringUtils2.isBlank(currentItem.OutFactoryDate)) {
            currentItem.OutFactoryDate = DateUtils.getToday();
        }
        if (outFactoryDialog == null) {
            outFactoryDialog = new CustomizeDatePickerDialog(getActivity(), currentItem.OutFactoryDate);
            outFactoryDialog.setOnDateSelectedListener(date -> {
                onOutFactoryDateSelected(date);
            });
        } else {
            outFactoryDialog.updateTime(currentItem.OutFactoryDate);
        }
        outFactoryDialog.show();
    }

    /**
     * Defaults an empty expiry date to today in the same way. Dates picked here still pass the
     * checks in onUsefulEndDateSelected.
     */
    private void showUsefulEndDatePicker() {
        if (StringUtils2.isBlank(currentItem.UsefulEndDate)) {
            currentItem.UsefulEndDate = DateUtils.getToday();
        }
        if (usefulEndDialog == null) {
            usefulEndDialog = new CustomizeDatePickerDialog(getActivity(), currentItem.UsefulEndDate);
            usefulEndDialog.setOnDateSelectedListener(date -> {
                onUsefulEndDateSelected(date);
            });
        } else {
            usefulEndDialog.updateTime(currentItem.UsefulEndDate);
        }
        usefulEndDialog.show();
    }

    /**
     * The first call inflates the popup, wires its buttons and applies canEdit and hideGift. Those
     * settings are fixed from then on. Every call then refills the fields from currentItem and
     * shows the popup centered over the list.
     */
    private void showQuantityPopup() {
        if (quantityPopup == null) {
            // 初始化弹窗视图
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_quantity, null);
            unitRecyclerView = popupView.findViewById(R.id.unit_recyclerview);
            giftUnitRecyclerView = popupView.findViewById(R.id.gift_unit_recyclerview);
            LinearLayoutManager unitLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            unitLayoutManager.setStackFromEnd(true);
            unitRecyclerView.setLayoutManager(unitLayoutManager);
            LinearLayoutManager giftLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            giftLayoutManager.setStackFromEnd(true);
            giftUnitRecyclerView.setLayoutManager(giftLayoutManager);
            dateLayout = popupView.findViewById(R.id.date_layout);
            jobNumberScanButton = popupView.findViewById(R.id.scan_job_number);
            outFactoryDateLayout = popupView.findViewById(R.id.out_factory_date_layout);
            outFactoryDateText = popupView.findViewById(R.id.out_factory_date);
            usefulEndDateLayout = popupView.findViewById(R.id.useful_end_date_layout);
            usefulEndDateText = popupView.findViewById(R.id.useful_end_date);
            jobNumberLayout = popupView.findViewById(R.id.job_number_layout);
            jobNumberEdit = popupView.findViewById(R.id.et_job_number);
            popupProductName = popupView.findViewById(R.id.tv_product_name);
            decreaseCountButton = popupView.findViewById(R.id.img_minus);
            countEdit = popupView.findViewById(R.id.et_quantity);
            // Both quantity fields share the same 1000000 bound that the plus buttons check before
            // incrementing.
            countEdit.setFilters(new InputFilter[]{new NumRangeInputFilter(1000000, 4)});
            increaseCountButton = popupView.findViewById(R.id.img_plus);
            decreaseGiftButton = popupView.findViewById(R.id.btn_minus);
            giftCountEdit = popupView.findViewById(R.id.et_gift_quantity);
            giftCountEdit.setFilters(new InputFilter[]{new NumRangeInputFilter(1000000, 4)});
            increaseGiftButton = popupView.findViewById(R.id.btn_plus);
            cancelButton = popupView.findViewById(R.id.tv_cancel);
            okButton = popupView.findViewById(R.id.tv_ok);
            // 初始化 PopupWindow
            quantityPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            quantityPopup.setFocusable(true);
            quantityPopup.setTouchable(true);
            quantityPopup.setBackgroundDrawable(new BitmapDrawable());
            quantityPopup.setOutsideTouchable(true);
            // 设置监听器
            jobNumberScanButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            decreaseCountButton.setOnClickListener(this);
            increaseCountButton.setOnClickListener(this);
            decreaseGiftButton.setOnClickListener(this);
            increaseGiftButton.setOnClickListener(this);
            if (canEdit) {
                outFactoryDateLayout.setOnClickListener(this);
                usefulEndDateLayout.setOnClickListener(this);
                jobNumberEdit.setEnabled(true);
                jobNumberScanButton.setVisibility(View.VISIBLE);
            } else {
                outFactoryDateLayout.setOnClickListener(null);
                usefulEndDateLayout.setOnClickListener(null);
                jobNumberEdit.setEnabled(false);
                jobNumberScanButton.setVisibility(View.GONE);
            }
            if (hideGift) {
                popupView.findViewById(R.id.layout_gift).setVisibility(View.GONE);
            }
        }

        popupProductName.setText(currentItem.PFullName);
        // Only items with PJobManCode 1 show the batch section with dates and job number.
        if (currentItem.PJobManCode == 1) {
            dateLayout.setVisibility(View.VISIBLE);
            outFactoryDateText.setText(currentItem.OutFactoryDate);
            usefulEndDateText.setText(currentItem.UsefulEndDate);
            jobNumberEdit.setText(currentItem.JobNumber);
            jobNumberEdit.setSelection(jobNumberEdit.getText().length());
        } else {
            dateLayout.setVisibility(View.GONE);
        }
        // A zero count leaves the field empty, so typing starts clean. Any other count is shown
        // formatted, with the cursor at the end.
        if (currentItem.selectCount == 0d) {
            countEdit.setText("");
        } else {
            countEdit.setText(GoodsFormatUtils.formatDecimal4(currentItem.selectCount));
            countEdit.setSelection(countEdit.getText().length());
        }
        if (currentItem.selectGiftCount == 0d) {
            giftCountEdit.setText("");
        } else {
            giftCountEdit.setText(GoodsFormatUtils.formatDecimal4(currentItem.selectGiftCount));
            giftCountEdit.setSelection(giftCountEdit.getText().length());
        }
        // A unit list is bound only when the item already has a selected unit. The gift list also
        // needs hideGift to be false.
        if (!StringUtils2.isBlank(currentItem.selectUnit)) {
            bindUnitList(unitRecyclerView, currentItem, false);
        } else {
            unitRecyclerView.setVisibility(View.GONE);
        }
        if (!hideGift && !StringUtils2.isBlank(currentItem.selectGiftUnit)) {
            bindUnitList(giftUnitRecyclerView, currentItem, true);
        } else {
            giftUnitRecyclerView.setVisibility(View.GONE);
        }
        quantityPopup.showAtLocation(refreshLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showError(String error) {
        ToastUtils2.showShortToast(error);
    }

    /**
     * Price types are updated before any rows change. A pending reload clears the list first. Page
     * 0 either shows the empty layout or replaces the rows and scrolls to the top, while later
     * pages are appended.
     */
    @Override
    public void onPTypeListLoaded(GetHH_PTypeListRv data) {
        productAdapter.updatePriceTypes(data.PriceTypeList);
        if (reloading) {
            productAdapter.clear();
            reloading = false;
        }
        refreshLayout.setEnableLoadMore(data.HasNext);
        if (presenter.page == 0) {
            if (ListUtils.isEmpty(data.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                productAdapter.refresh(data.ListData);
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            productAdapter.addItems(data.ListData);
        }
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators.
     */
    @Override
    public void showLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Plays only the refresh animation, without triggering the refresh listener.
     */
    @Override
    public void hideLoading() {
        refreshLayout.autoRefreshAnimationOnly();
    }

    /**
     * While in this state the settings button is shown and the reload button hidden; stopRefresh
     * swaps them back.
     */
    @Override
    public void startRefresh() {
        reloadButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRefresh() {
        reloadButton.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.GONE);
    }

    /**
     * The presenter's flag switches the search box on or off.
     */
    @Override
    public void setLoadMoreEnabled(boolean canLoad) {
        searchEdit.setEnabled(canLoad);
    }

    /**
     * Clears the search box text.
     */
    @Override
    public void loadMore() {
        searchEdit.setText("");
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Goes up one level through popParId. The flag makes the next loaded page replace the current
     * rows.
     */
    private void onReloadClick(View view) {
        reloading = true;
        presenter.popParId();
    }

    // 绑定单位选择列表
    private void bindUnitList(RecyclerView rv, PType item, boolean isGift) {
        if (!ListUtils.isEmpty(item.PTypeUnitList)) {
            UnitButtonAdapter adapter = new UnitButtonAdapter(item.PTypeUnitList, 2);
            rv.setAdapter(adapter);
            adapter.setSelectedUnit(isGift ? item.selectGiftUnit : item.selectUnit);
            adapter.setOnUnitClickListener(position -> {
                PTypeUnit type = item.PTypeUnitList.get(position);
                if (isGift) {
                    item.selectGiftUnit = type.Unit1;
                    item.selectGiftUnitID = type.OrdID;
                } else {
                    item.selectUnit = type.Unit1;
                    item.selectUnitID = type.OrdID;
                }
                adapter.setSelectedUnit(isGift ? item.selectGiftUnit : item.selectUnit);
            });
        }
    }

    /**
     * Flattens the selection into the result list. Any entry with both counts zero aborts the
     * whole submit. Example: count 2 and gift 1 yields the item itself with CurruntUnitID =
     * selectUnitID, plus a clone with selectCount 1, the gift unit id and PStatus 1.
     */
    private void submitSelection() {
        if (selectedProducts.size() == 0) {
            ToastUtils2.showShortToast("未选择商品");
            return;
        }

        ArrayList<PType> result = new ArrayList<>();
        for (Map.Entry<String, PType> entry : selectedProducts.entrySet()) {
            PType type = entry.getValue();
            if (type.selectCount + type.selectGiftCount == 0) {
                ToastUtils2.showShortToast("商品数量不能为0");
                return;
            }
            // 记录选中商品的单位ID
            if (type.selectCount != 0) {
                // 商品
                type.CurruntUnitID = type.selectUnitID;
                result.add(type);
            }
            if (type.selectGiftCount != 0) {
                // 赠品
                PType cloneItem = (PType) type.clone();
                cloneItem.selectCount = type.selectGiftCount;
                cloneItem.CurruntUnitID = type.selectGiftUnitID;
                cloneItem.PStatus = 1;// 赠品
                result.add(cloneItem);
            }
        }
        Intent intent = new Intent();
        // The list travels through CacheUtils2 under a fixed key rather than in the Intent, which
        // stays empty. The caller reads it after result code 999.
        CacheUtils2.put("KEY_SELECT_P_TYPE", result);
        getActivity().setResult(999, intent);
        getActivity().finish();
    }
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only. View lookup and setup happen in onViewCreated.
        return inflater.inflate(R.layout.fragment_p_type_select, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the warning shown when backing out with a selection, then runs the three init steps in
     * the order their dependencies need.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setShowBackTip("返回操作将丢失所选商品");
        initViews(view);
        initData();
        initEvent();
    }

    /**
     * Puts the scanned text in the search box and searches with it.
     */
    @Override
    public void scanResult(String result) {
        searchEdit.setText(result);
        presenter.searchByName(result);
    }

    /**
     * A null Intent ends handling, so a result without data is ignored. Code 1000 adds the newly
     * created product with a count of 1. Code 1001 reloads the field settings and the first page.
     * Code 1002 searches the scanned barcode. Code 1003 writes the scanned job number into the
     * popup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 1000:
                PType newItem = (PType) data.getSerializableExtra("PType");
                newItem.selectCount = 1;
                String key = GoodsFormatUtils.goodsKey(newItem);
                selectedProducts.put(key, newItem);
                productAdapter.setSelectedTypes(selectedProducts);
                updateCartSummary();
                break;
            case 1001:
                //字段设置返回后按新的设置重新加载
                if (presenter != null) {
                    HHCommodityFiled filed = productAdapter.loadCommodityFiled();
                    presenter.needPhysicalQty = filed.PhysicalQty;
                    presenter.page = 0;
                    presenter.loadPTypeList();
                }
                break;
            case 1002:
                String barcode = data.getStringExtra("BarCode");
                searchEdit.setText(barcode);
                presenter.searchByName(barcode);
                break;
            case 1003:
                String jobNumber = data.getStringExtra("BarCode");
                jobNumberEdit.setText(jobNumber);
                break;
        }
    }

    /**
     * Handles clicks from both the screen and the popup, since the popup's buttons register this
     * same listener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        double count;
        switch (id) {
            case R.id.tv_add:
                startFragmentForResult(HHCommodityNewAndUpdateFragment.class, 1000);
                break;
            case R.id.img_cart:
                toggleCart();
                break;
            case R.id.layout_count:
                confirmCart();
                break;
            case R.id.tv_setting:
                Bundle bundle = new Bundle();
                bundle.putString("KEY", "HHCommodityFiled");
                bundle.putSerializable("FILED_PRICE_TYPE_KEY", presenter.priceTypeList);
                startFragmentForResult(bundle, HHCommodityFiledSettingFragment.class, 1001);
                break;
            case R.id.img_scan:
                scanWithPermission(1002);
                break;
            case R.id.out_factory_date_layout:
                showOutFactoryDatePicker();
                break;
            case R.id.useful_end_date_layout:
                showUsefulEndDatePicker();
                break;
            case R.id.scan_job_number:
                scanWithPermission(1003);
                break;
            // Cancel drops currentItem, but date changes already written to it by the date dialogs
            // remain.
            case R.id.tv_cancel:
                quantityPopup.dismiss();
                currentItem = null;
                break;
            case R.id.tv_ok:
                if (currentItem != null) {
                    confirmQuantityInput();
                }
                break;
            case R.id.img_minus:
                if (currentItem != null) {
                    count = GoodsFormatUtils.parseDoubleSafe(countEdit.getText().toString().trim());
                    // The minus step only runs when the count is above zero, and it stops at zero.
                    if (count > 0) {
                        String c = GoodsFormatUtils.formatDecimal4(Math.max(count - 1, 0));
                        countEdit.setText(c);
                        countEdit.setSelection(c.length());
                    }
                }
                break;
            case R.id.img_plus:
                if (currentItem != null) {
                    count = GoodsFormatUtils.parseDoubleSafe(countEdit.getText().toString().trim());
                    // The plus button stops at 1000000, the same bound as the input filter.
                    if (count < 1000000) {
                        String c = GoodsFormatUtils.formatDecimal4(count + 1);
                        countEdit.setText(c);
                        countEdit.setSelection(c.length());
                    }
                }
                break;
            case R.id.btn_minus:
                if (currentItem != null) {
                    count = GoodsFormatUtils.parseDoubleSafe(giftCountEdit.getText().toString().trim());
                    // The gift minus step runs only while the gift count is above zero.
                    if (count > 0) {
                        String c = GoodsFormatUtils.formatDecimal4(count - 1);
                        giftCountEdit.setText(c);
                        giftCountEdit.setSelection(c.length());
                    }
                }
                break;
            case R.id.btn_plus:
                if (currentItem != null) {
                    count = GoodsFormatUtils.parseDoubleSafe(giftCountEdit.getText().toString().trim());
                    if (count < 1000000) {
                        String c = GoodsFormatUtils.formatDecimal4(count + 1);
                        giftCountEdit.setText(c);
                        giftCountEdit.setSelection(c.length());
                    }
                }
                break;
            // Empties the selection and the cart rows together, then refreshes the product list
            // marks and the summary.
            case R.id.clear_layout:
                selectedProducts.clear();
                productAdapter.setSelectedTypes(selectedProducts);
                selectedAdapter.clear();
                selectedAdapter.notifyDataSetChanged();
                updateCartSummary();
        }
    }
}
