/*
 * Lets the user pick products from past orders for a document being built, set a main quantity and
 * a gift quantity on each, and hand the picked list back to the calling activity. The presenter
 * loads pages of history products into productAdapter and calls back showData. Tapping a row
 * either opens its sub-category or opens a quantity popup, and a row's add button adds one unit
 * directly. Every path writes into selectedItems, the single shared selection map, then calls
 * updateTotals to redraw the bottom bar. The cart panel and the submit step both flatten that map,
 * turning gift quantities into separate rows.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.HhCommodityAdapter;
import com.ixlevel.checkin.adapter.handheld.PTypeCountAdapter;
import com.ixlevel.checkin.adapter.handheld.UnitButtonAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.commodity.HHCommodityNewAndUpdateFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.callback2.HistoryOrderProductsView;
import com.ixlevel.checkin.presenter.handheld.HistoryOrderProductPresenter;
import com.ixlevel.checkin.utils.CacheUtils2;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.AddCartAnimation;
import com.ixlevel.checkin.view.NumRangeInputFilter;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.GetHistoryOrderProductsRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Serves as the presenter's view callback (showData, showError and the loading hooks). It is also
 * the shared click listener for the cart icon, the bottom bar and the popup buttons, and onClick
 * dispatches those clicks by view id.
 */
public class HHHistoryPTypeFragment extends BasestFragment implements HistoryOrderProductsView<GetHistoryOrderProductsRv>, View.OnClickListener {
    private RelativeLayout topLayout;
    private TextView backButton;
    private TextView filterButton;
    private RelativeLayout cartTargetLayout;
    private PickDateView datePicker;

    private SwipyRefreshLayout refreshLayout;
    private RecyclerView productList;
    private RelativeLayout emptyView;

    private RelativeLayout cartLayout;
    private RelativeLayout submitLayout;
    private LinearLayout bottomLeftLayout;
    private TextView totalCountView;
    private TextView selectedCountView;
    private LinearLayout clearCartLayout;
    private RecyclerView cartList;
    private PopupWindow productPopup;
    private RecyclerView selectUnitList;
    private RecyclerView giftUnitList;
    private LinearLayout dateLayout;
    private RelativeLayout outFactoryDateLayout;
    private TextView outFactoryDateView;
    private RelativeLayout usefulEndDateLayout;
    private TextView usefulEndDateView;
    private RelativeLayout jobNumberLayout;
    private TextView productNameView;
    private ImageView selectMinusButton;
    private EditText selectCountEdit;
    private ImageView selectPlusButton;
    private ImageView giftMinusButton;
    private EditText giftCountEdit;
    private ImageView giftPlusButton;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView submitButton;
    private AppCompatButton clearButton;
    private SearchBar searchBar;
    private EditText jobNumberEdit;

    private HistoryOrderProductPresenter historyPresenter;
    private HhCommodityAdapter productAdapter;
    private PTypeCountAdapter cartAdapter;
    /**
     * Selection keyed by GoodsFormatUtils.goodsKey, holding the same PType objects the product
     * adapter shows, so counts written here also change the list rows. The LinkedHashMap keeps
     * first-insertion order: putting an existing key keeps its place, while removing and re-adding
     * a key moves it to the end. That order is the order of cart rows and submitted rows.
     */
    private HashMap<String, PType> selectedItems = new LinkedHashMap<>();
    private AnimatorSet cartAnimatorSet;
    /**
     * Product whose quantity popup is open. It is null after confirm or cancel, which is why the
     * popup button handlers check it before use.
     */
    private PType selectedPType;
    private CustomizeDatePickerDialog outFactoryDatePicker;
    private CustomizeDatePickerDialog usefulEndDatePicker;
    private ImageView cartIcon;

    /**
     * Read from the fragment arguments in initData and copied into the presenter as query filters.
     */
    private int vchType;
    private String bTypeId;
    private String stockId;
    private boolean hideGift;
    /**
     * True for the voucher types listed in initData or for an exchange-in. It decides whether the
     * popup's date and job-number fields accept input and whether confirmSelection stores the job
     * number.
     */
    private boolean dateEditable;


    /**
     * Handles the search key on the soft keyboard. Returning false leaves the event unconsumed, so
     * the editor's default handling still runs.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
            if (productAdapter != null) {
                productAdapter.clear();
            }
            // The presenter reads searchKey when loadProducts runs, so the field must be set
            // before that call.
            historyPresenter.searchKey = searchBar.getText();
            historyPresenter.loadProducts();
        }
        return false;
    }

    /**
     * Same reload as the keyboard search, triggered from clearButton: empties the list, then
     * queries with the current search text.
     */
    private void onSearchClick(View view) {
        if (null != productAdapter) productAdapter.clear();

        historyPresenter.searchKey = searchBar.getText();
        historyPresenter.loadProducts();
    }

    private void onSubmitClick(View view) {
        submitSelection();
    }

    /**
     * Applies a cart row action (1 remove, 2 decrease, 3 increase) back to selectedItems. The view
     * tag carries the row position. Gift rows (PStatus 1) hold the gift quantity in their own
     * selectCount, so their changes go to selectGiftCount of the map entry.
     */
    private void onCartChange(int which, View view) {
        int pos = (int) view.getTag();
        switch (which) {
            case 1: // remove
                // Zeroes only the half the row stands for and drops the key once both halves are
                // zero. Example: an entry with 2 main and 1 gift loses its gift row, leaving 2 and
                // 0, so the key stays.
                PType removed = cartAdapter.getItem(pos);
                if (removed.PStatus == 1) {
                    selectedItems.get(GoodsFormatUtils.goodsKey(removed)).selectGiftCount = 0;
                } else {
                    selectedItems.get(GoodsFormatUtils.goodsKey(removed)).selectCount = 0;
                }
                if (selectedItems.get(GoodsFormatUtils.goodsKey(removed)).selectGiftCount + selectedItems.get(GoodsFormatUtils.goodsKey(removed)).selectCount == 0) {
                    selectedItems.remove(GoodsFormatUtils.goodsKey(removed));
                }
                cartAdapter.removeItem(pos);
                updateTotals();
                break;
            case 2: // decrease
                // The adapter changes the row first, then the new value is copied into the map
                // entry. Main rows are the map's own objects, but gift rows are clones, so without
                // this copy a gift change would never reach selectedItems.
                cartAdapter.decreaseCount(pos);
                PType dec = cartAdapter.getItem(pos);
                if (dec.PStatus == 1) {
                    selectedItems.get(GoodsFormatUtils.goodsKey(dec)).selectGiftCount = dec.selectCount;
                } else {
                    selectedItems.get(GoodsFormatUtils.goodsKey(dec)).selectCount = dec.selectCount;
                }
                updateTotals();
                break;
            case 3: // increase
                cartAdapter.increaseCount(pos);
                PType inc = cartAdapter.getItem(pos);
                if (inc.PStatus == 1) {
                    selectedItems.get(GoodsFormatUtils.goodsKey(inc)).selectGiftCount = inc.selectCount;
                } else {
                    selectedItems.get(GoodsFormatUtils.goodsKey(inc)).selectCount = inc.selectCount;
                }
                updateTotals();
                break;
        }
    }

    /**
     * Called when a cart row's count is edited directly. It copies that count into the main or
     * gift field of the matching map entry, the same way as the increase and decrease actions.
     */
    private void onCartItemUpdated(int pos) {
        PType updated = cartAdapter.getItem(pos);
        if (updated.PStatus == 1) {
            selectedItems.get(GoodsFormatUtils.goodsKey(updated)).selectGiftCount = updated.selectCount;
        } else {
            selectedItems.get(GoodsFormatUtils.goodsKey(updated)).selectCount = updated.selectCount;
        }
        updateTotals();
    }

    /**
     * Adds one main unit to a list row without opening the popup. The row object itself is
     * incremented and stored (or re-stored) under its key. The list, the totals and a pulse of the
     * cart icon then follow.
     */
    private void onProductAddToCart(int position, View view) {
        AddCartAnimation.AddToCart(view, cartIcon, cartTargetLayout, 0.5f);
        PType childData = (PType) productAdapter.getItem(position);
        childData.selectCount += 1;
        String goodsKey = GoodsFormatUtils.goodsKey(childData);
        selectedItems.put(goodsKey, childData);
        productAdapter.setSelectedTypes(selectedItems);
        updateTotals();
        // The scale animation (1 to 1.2 and back on both axes, 250 ms) is built once and reused.
        // It starts 500 ms after each add.
        if (cartAnimatorSet == null) {
            ObjectAnimator cartAnimatorX = ObjectAnimator.ofFloat(cartIcon, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator cartAnimatorY = ObjectAnimator.ofFloat(cartIcon, "scaleY", 1f, 1.2f, 1f);
            cartAnimatorSet = new AnimatorSet();
            cartAnimatorSet.play(cartAnimatorX).with(cartAnimatorY);
            cartAnimatorSet.setDuration(250);
        }
        cartIcon.postDelayed(this::playCartAnimation, 500);
    }

    private void playCartAnimation() {
        cartAnimatorSet.start();
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Commits the popup's main and gift quantities to selectedPType, adding it to or removing it
     * from selectedItems. The popup is then closed and the selection cleared.
     */
    private void confirmSelection() {

        double countInput = GoodsFormatUtils.parseDoubleSafe(selectCountEdit.getText().toString().trim());
        double giftInput = GoodsFormatUtils.parseDoubleSafe(giftCountEdit.getText().toString().trim());

        selectedPType.selectCount = countInput;
        selectedPType.selectGiftCount = giftInput;
        // The job number is taken only for products with PJobManCode 1 and only when the field was
        // editable.
        if (dateEditable && selectedPType.PJobManCode == 1) {
            selectedPType.JobNumber = jobNumberEdit.getText().toString().trim();
        }

        String goodsKey = GoodsFormatUtils.goodsKey(selectedPType);
        // An entry with both quantities zero is removed rather than kept. Example: main 0 and gift
        // 0 deletes the key, while main 0 and gift 2 keeps it.
        if (countInput + giftInput != 0) {
            selectedItems.put(goodsKey, selectedPType);
        } else {
            selectedItems.remove(goodsKey);
        }
        productAdapter.setSelectedTypes(selectedItems);
        productAdapter.notifyDataSetChanged();

        productPopup.dismiss();
        selectedPType = null;
        updateTotals();
    }

    /**
     * Defaults a blank production date to today, then shows one shared dialog, built on first use
     * and later reset to the current product's date.
     */
    private void showOutFactoryDatePicker() {
        if (StringUtils2.isBlank(selectedPType.OutFactoryDate)) {
            selectedPType.OutFactoryDate = DateUtils.getToday();
        }
        if (null == outFactoryDatePicker) {
            outFactoryDatePicker = new CustomizeDatePickerDialog(getActivity(), selectedPType.OutFactoryDate);
            // The listener reads the selectedPType field at the moment a date is picked, not a
            // captured product. This lets the reused dialog write to whichever product the popup
            // currently shows.
            outFactoryDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String dateString) {
                    selectedPType.OutFactoryDate = dateString;
                    outFactoryDateView.setText(dateString);
                }
            });
        } else {
            outFactoryDatePicker.updateTime(selectedPType.OutFactoryDate);
        }
        outFactoryDatePicker.show();
    }

    /**
     * Same pattern as the production-date picker, applied to the expiry date field and its own
     * reused dialog.
     */
    private void showUsefulEndDatePicker() {
        if (StringUtils2.isBlank(selectedPType.UsefulEndDate)) {
            selectedPType.UsefulEndDate = DateUtils.getToday();
        }
        if (usefulEndDatePicker == null) {
            usefulEndDatePicker = new CustomizeDatePickerDialog(getActivity(), selectedPType.UsefulEndDate);
            usefulEndDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String dateString) {
                    selectedPType.UsefulEndDate = dateString;
                    usefulEndDateView.setText(dateString);
                }
            });
        } else {
            usefulEndDatePicker.updateTime(selectedPType.UsefulEndDate);
        }
        usefulEndDatePicker.show();
    }

    /**
     * Builds the result list and finishes the activity with result code 999. It stops with a toast
     * if nothing is selected or if any entry has zero total quantity.
     */
    private void submitSelection() {
        ArrayList<PType> selectedList = new ArrayList<>();
        Iterator<Map.Entry<String, PType>> iterator = selectedItems.entrySet().iterator();

        if (selectedItems.isEmpty()) {
            ToastUtils.showShort("请选择商品");
            return;
        }

        while (iterator.hasNext()) {
            PType pType = iterator.next().getValue();

            // A zero entry aborts the whole submission, not just that item, so nothing is returned
            // until it is fixed.
            double totalCount = pType.selectCount + pType.selectGiftCount;
            if (totalCount == 0) {
                ToastUtils2.showShortToast("商品数量不能为0");
                return;
            }

            if (pType.selectCount != 0) {
                selectedList.add(pType);
            }

            // The gift quantity travels as a separate cloned row marked PStatus 1, with the gift
            // amount in selectCount. Example: 3 main plus 1 gift yields two rows, the main row
            // with 3 and the gift row with 1.
            if (pType.selectGiftCount != 0) {
                PType giftPType = (PType) pType.clone();
                giftPType.selectCount = pType.selectGiftCount;
                giftPType.PStatus = 1;
                selectedList.add(giftPType);
            }
        }

        Intent intent = new Intent();
        // The list goes into CacheUtils2 under this key, and the caller reads it from there; the
        // returned Intent carries no extras.
        CacheUtils2.put("KEY_SELECT_P_TYPE", selectedList);//保存待选购商品
        requireActivity().setResult(999, intent);
        requireActivity().finish();
    }

    /**
     * Reads the launch arguments, configures and starts the first presenter query, and attaches
     * both adapters. It must run after initViews, because it uses productList and cartList.
     */
    private void initData() {

        vchType = getArguments().getInt("HHPRODUCT_SELECT_VCHTYPE");
        bTypeId = getArguments().getString("HHPRODUCT_SELECT_BTYPEID");
        stockId = getArguments().getString("HHPRODUCT_SELECT_STOCK_ID");
        hideGift = getArguments().getBoolean("HIDE_GIFT");
        boolean isExchangeIn = getArguments().getBoolean("ExchangeIn");
        hideGift = getArguments().getBoolean("HIDE_GIFT");
        // Date and job-number editing is enabled only for these voucher types or when the
        // ExchangeIn flag is set. Every other type shows those fields read-only.
        boolean isEditable = vchType == VChType2.JHDD.id
                || vchType == VChType2.JHD.id
                || vchType == VChType2.XSTH.id
                || vchType == VChType2.QTRKD.id
                || vchType == VChType2.BYD.id
                || isExchangeIn;

        dateEditable = isEditable;

        historyPresenter = new HistoryOrderProductPresenter(this);
        historyPresenter.unusedCount = 1;
        historyPresenter.vchType = vchType;
        historyPresenter.bTypeId = bTypeId;
        historyPresenter.kTypeId = stockId;
        // The initial period is the one named by this label. Element 0 becomes beginDate and
        // element 1 endDate, matching the THIS_MONTH type set on datePicker in initEvent.
        String[] dateRange = DateUtils.getPeriodRangeToMonthEnd("本月");
        historyPresenter.beginDate = dateRange[0];
        historyPresenter.endDate = dateRange[1];
        historyPresenter.loadProducts();

        productAdapter = new HhCommodityAdapter("HHHistoryCommodity");
        productList.setAdapter(productAdapter);

        cartAdapter = new PTypeCountAdapter();
        cartList.setAdapter(cartAdapter);
    }

    /**
     * Wires all listeners. It must follow initData, because productAdapter and cartAdapter are
     * created there.
     */
    private void initEvent() {
        cartIcon.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        bottomLeftLayout.setOnClickListener(this);
        clearCartLayout.setOnClickListener(this);

        // Pulling from the top reloads the first page, and pulling from the bottom asks for the
        // next page. See onRefreshDirection.
        refreshLayout.setOnRefreshListener(this::onRefreshDirection);

        backButton.setOnClickListener(this::onBackClick);
        filterButton.setOnClickListener(this::onFilterClick);

        productAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PType item = (PType) productAdapter.getItem(position);
                // Rows with PSonNum above zero are groups and open their sub-category. Only leaf
                // products reach the quantity popup.
                if (item.PSonNum > 0) {
                    historyPresenter.onSearchText(item.PTypeID); // start sub category
                } else {
                    selectedPType = item;
                    showSelectPopup(item);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // no-op
            }
        });

        searchBar.getEditText().setOnEditorActionListener(this::onSearchEditorAction);
        clearButton.setOnClickListener(this::onSearchClick);
        submitButton.setOnClickListener(this::onSubmitClick);

        // The two cart callbacks keep selectedItems in step with edits made inside the cart panel.
        cartAdapter.setOnItemActionListener(this::onCartChange);
        cartAdapter.setOnCountChangedListener(this::onCartItemUpdated);

        productAdapter.setChildClickListener(this::onProductAddToCart);

        datePicker.setDateType(PickDateView.DateType.THIS_MONTH);
        datePicker.setOnPickDate(new HHHistoryPTypeAction(this));
    }

    /**
     * Shows the quantity popup for one product. The popup views are inflated once and reused, and
     * then filled with this product's name, dates, counts and units on each call.
     */
    private void showSelectPopup(PType pType) {
        if (productPopup == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.hh_product_select_popup, null);
            selectUnitList = popupView.findViewById(R.id.unit_list);
            LinearLayoutManager sls = new LinearLayoutManager(getContext());
            // Both unit lists scroll horizontally and stack from the end.
            sls.setStackFromEnd(true);
            sls.setOrientation(RecyclerView.HORIZONTAL);
            selectUnitList.setLayoutManager(sls);

            giftUnitList = popupView.findViewById(R.id.giftUnitList);
            LinearLayoutManager gls = new LinearLayoutManager(getContext());
            gls.setStackFromEnd(true);
            gls.setOrientation(RecyclerView.HORIZONTAL);
            giftUnitList.setLayoutManager(gls);

            dateLayout = popupView.findViewById(R.id.dateLayout);
            outFactoryDateLayout = popupView.findViewById(R.id.outFactoryDateLayout);
            outFactoryDateView = popupView.findViewById(R.id.outFactoryDateView);
            usefulEndDateLayout = popupView.findViewById(R.id.usefulEndDateLayout);
            usefulEndDateView = popupView.findViewById(R.id.usefulEndDateView);
            jobNumberLayout = popupView.findViewById(R.id.jobNumberLayout);
            jobNumberEdit = popupView.findViewById(R.id.jobNumberEdit);
            productNameView = popupView.findViewById(R.id.productNameView);
            selectMinusButton = popupView.findViewById(R.id.selectMinusButton);
            selectCountEdit = popupView.findViewById(R.id.selectCountEdit);
            selectCountEdit.setFilters(new InputFilter[]{new NumRangeInputFilter(1000000, 4)});
            selectPlusButton = popupView.findViewById(R.id.selectPlusButton);
            giftMinusButton = popupView.findViewById(R.id.giftMinusButton);
            giftCountEdit = popupView.findViewById(R.id.giftCountEdit);
            giftCountEdit.setFilters(new InputFilter[]{new NumRangeInputFilter(1000000, 4)});
            giftPlusButton = popupView.findViewById(R.id.giftPlusButton);
            cancelButton = popupView.findViewById(R.id.cancelButton);
            confirmButton = popupView.findViewById(R.id.confirmButton);

            // The popup is full-screen and focusable so its EditTexts receive input. A background
            // drawable is set together with outside-touch dismissal.
            productPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            productPopup.setFocusable(true);
            productPopup.setTouchable(true);
            productPopup.setBackgroundDrawable(new BitmapDrawable());
            productPopup.setOutsideTouchable(true);

            confirmButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            selectMinusButton.setOnClickListener(this);
            selectPlusButton.setOnClickListener(this);
            giftMinusButton.setOnClickListener(this);
            giftPlusButton.setOnClickListener(this);
            // The editable state comes from dateEditable, which initData fixes before any popup
            // exists, so it holds for every product shown.
            if (dateEditable) {
                outFactoryDateLayout.setOnClickListener(this);
                usefulEndDateLayout.setOnClickListener(this);
                jobNumberEdit.setEnabled(true);
            } else {
                outFactoryDateLayout.setOnClickListener(null);
                usefulEndDateLayout.setOnClickListener(null);
                jobNumberEdit.setEnabled(false);
            }

            if (hideGift) {
                popupView.findViewById(R.id.giftLayout).setVisibility(View.GONE);
            }
        }

        productNameView.setText(pType.PFullName);

        // Only products with PJobManCode 1 show the production date, expiry date and job-number
        // block.
        if (pType.PJobManCode == 1) {
            dateLayout.setVisibility(View.VISIBLE);
            outFactoryDateView.setText(pType.OutFactoryDate);
            usefulEndDateView.setText(pType.UsefulEndDate);
            jobNumberEdit.setText(pType.JobNumber);
            jobNumberEdit.setSelection(jobNumberEdit.getText().length());
        } else {
            dateLayout.setVisibility(View.GONE);
        }

        // A zero quantity shows as an empty field rather than "0". A non-zero value is formatted
        // to four decimals with the cursor placed at the end.
        if (pType.selectCount == 0) {
            selectCountEdit.setText("");
        } else {
            selectCountEdit.setText(GoodsFormatUtils.formatDecimal4(pType.selectCount));
            selectCountEdit.setSelection(selectCountEdit.getText().length());
        }

        if (pType.selectGiftCount == 0) {
            giftCountEdit.setText("");
        } else {
            giftCountEdit.setText(GoodsFormatUtils.formatDecimal4(pType.selectGiftCount));
            giftCountEdit.setSelection(giftCountEdit.getText().length());
        }

        // The main unit list is always bound, while the gift unit list is bound only when gifts
        // are shown.
        bindUnitList(selectUnitList, pType, false);

        if (!hideGift) {
            bindUnitList(giftUnitList, pType, true);
        } else {
            giftUnitList.setVisibility(View.GONE);
        }

        productPopup.showAtLocation(refreshLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Clicking the cart icon toggles the panel. Closing goes through confirmCart, which may
     * refuse. Opening rebuilds the panel from selectedItems.
     */
    private void toggleCart() {
        if (cartLayout.getVisibility() == View.VISIBLE) {
            confirmCart();
        } else {
            cartLayout.setVisibility(View.VISIBLE);
            List<PType> flatList = new ArrayList<>();
            // Each entry yields a main row when its main count is non-zero and a cloned PStatus 1
            // row when its gift count is non-zero. Example: 2 main and 0 gift gives one row, while
            // 0 main and 1 gift gives only the gift row.
            for (Map.Entry<String, PType> entry : selectedItems.entrySet()) {
                PType itemType = entry.getValue();
                if (itemType.selectCount != 0) {
                    flatList.add(itemType);
                }
                if (itemType.selectGiftCount != 0) {
                    PType giftType = (PType) itemType.clone();
                    giftType.PStatus = 1;
                    giftType.selectCount = itemType.selectGiftCount;
                    flatList.add(giftType);
                }
            }
            cartAdapter.refresh(flatList);
        }
    }

    /**
     * Fills a unit list from the product's PTypeUnitList and highlights the current main or gift
     * unit. A list that is empty leaves the previous adapter in place.
     */
    private void bindUnitList(RecyclerView unitList, PType product, boolean gift) {
        if (!ListUtils.isEmpty(product.PTypeUnitList)) {
            UnitButtonAdapter adapter = new UnitButtonAdapter(product.PTypeUnitList, 2);
            unitList.setAdapter(adapter);
            adapter.setSelectedUnit(gift ? product.selectGiftUnit : product.selectUnit);

            adapter.setOnUnitClickListener(position -> {

                // A tap writes the unit name and id into the gift or main fields of the product,
                // then re-highlights it.
                PTypeUnit selectedUnit = product.PTypeUnitList.get(position);
                if (gift) {
                    product.selectGiftUnit = selectedUnit.Unit1;
                    product.selectGiftUnitID = selectedUnit.OrdID;
                } else {
                    product.selectUnit = selectedUnit.Unit1;
                    product.selectUnitID = selectedUnit.OrdID;
                }
                adapter.setSelectedUnit(gift ? product.selectGiftUnit : product.selectUnit);
            });
        }
    }

    /**
     * Binds the layout views and sets up both lists. It is the first step of onViewCreated.
     */
    private void initViews(View root) {
        clearButton = root.findViewById(R.id.btnClear);
        selectedCountView = root.findViewById(R.id.tvCount);
        submitButton = root.findViewById(R.id.btnAction);
        totalCountView = root.findViewById(R.id.tvNum);
        backButton = root.findViewById(R.id.btnBack);
        filterButton = root.findViewById(R.id.btnFilter);
        productList = root.findViewById(R.id.productList);
        refreshLayout = root.findViewById(R.id.layoutSwipe);
        cartTargetLayout = root.findViewById(R.id.targetLayout);
        datePicker = root.findViewById(R.id.datePicker);
        cartIcon = root.findViewById(R.id.cartIv);
        topLayout = root.findViewById(R.id.topLayout);
        cartLayout = root.findViewById(R.id.cartLayout);
        submitLayout = root.findViewById(R.id.submitLayout);
        bottomLeftLayout = root.findViewById(R.id.bottomLeftLayout);
        clearCartLayout = root.findViewById(R.id.clearCartLayout);
        cartList = root.findViewById(R.id.cartList);
        emptyView = root.findViewById(R.id.emptyView);
        searchBar = root.findViewById(R.id.searchBar);
        searchBar.setHint("名称，编号，型号，条码，规格");
        searchBar.setImeOptionsSearch();

        DividerItemDecoration divider = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.divider_f2f2f2_top1_left15_right15));
        productList.setLayoutManager(new LinearLayoutManager(getActivity()));
        productList.addItemDecoration(divider);
        cartList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Sums every main and gift quantity for the badge and counts rows the way the cart shows them,
     * two for an entry that has a gift. Example: {3 main + 1 gift, 2 main} gives 6 and 3. A zero
     * sum hides the badge and switches to the gray cart icon.
     */
    private void updateTotals() {

        double totalPrice = 0;
        int selectedCount = 0;
        for (Map.Entry<String, PType> entry : selectedItems.entrySet()) {
            PType pType = entry.getValue();
            totalPrice += pType.selectCount;
            totalPrice += pType.selectGiftCount;
            if (pType.selectGiftCount != 0) {
                selectedCount += 2;
            } else {
                selectedCount += 1;
            }
        }
        if (totalPrice != 0) {
            totalCountView.setVisibility(View.VISIBLE);
            totalCountView.setText(GoodsFormatUtils.formatDecimal4(totalPrice));
            cartIcon.setImageResource(R.drawable.ic_cart_primary_24dp);
        } else {
            totalCountView.setVisibility(View.GONE);
            cartIcon.setImageResource(R.drawable.ic_cart_gray_24dp);
        }
        selectedCountView.setText(String.valueOf(selectedCount));
    }

    /**
     * Closes the cart panel only when no row has a zero count. Otherwise it stays open with a
     * toast.
     */
    private void confirmCart() {
        for (PType ptype : cartAdapter.getItems())
            if (ptype.selectCount == 0) {
                ToastUtils2.showShortToast("商品数量不能为0");
                return;
            }
        cartLayout.setVisibility(View.GONE);
        productAdapter.setSelectedTypes(selectedItems);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Top pulls restart at page 0 and bottom pulls move to the next page before reloading.
     * showData uses page 0 to decide between replacing and appending.
     */
    private void onRefreshDirection(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            historyPresenter.page = 0;
        } else {
            historyPresenter.page += 1;
        }

        historyPresenter.loadProducts();
    }

    private void onBackClick(View view) {
        requireActivity().finish();
    }

    /**
     * Opens the field-settings screen with request code 1001. onActivityResult reloads when it
     * returns.
     */
    private void onFilterClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY","HHHistoryCommodity");
        startFragmentForResult(bundle,HHCommodityFiledSettingFragment.class,1001);
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    /**
     * Bottom paging is allowed only while HasNext is true. Page 0 replaces the list, or shows
     * emptyView when there is no data, and later pages append.
     */
    @Override
    public void showData(GetHistoryOrderProductsRv rv) {

        if (rv.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        if (historyPresenter.page == 0) { // first load

            if (ListUtils.isEmpty(rv.ListData)) {
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                productAdapter.refresh(rv.ListData);
                productList.smoothScrollToPosition(0);
            }
        } else {
            productAdapter.addItems(rv.ListData);
        }
    }

    @Override
    public void showLoading() {
        refreshLayout.post(this::hideRefreshing);
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(this::showRefreshing);
    }

    /**
     * Returning from the field-settings screen (1001) with data reloads the adapter's field
     * settings and restarts from page 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1001 && null != historyPresenter) {
                productAdapter.loadCommodityFiled();
                historyPresenter.page = 0;
                historyPresenter.loadProducts();
            }
        }

    }

    /**
     * Shared click handler for the bottom bar, the cart and the popup, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_product:
                startFragmentForResult(HHCommodityNewAndUpdateFragment.class, 1000);
                break;
            case R.id.cartIv:
                toggleCart();
                break;
            // Empties the selection and both adapters, then redraws the totals.
            case R.id.clearCartLayout:
                selectedItems.clear();
                productAdapter.setSelectedTypes(selectedItems);
                cartAdapter.clear();
                cartAdapter.notifyDataSetChanged();
                updateTotals();
                break;
            case R.id.outFactoryDateLayout:
                showOutFactoryDatePicker();
                break;
            case R.id.usefulEndDateLayout:
                showUsefulEndDatePicker();
                break;
            case R.id.cancelButton:
                productPopup.dismiss();
                selectedPType = null;
                break;
            case R.id.confirmButton:
                if (selectedPType != null) {
                    confirmSelection();
                }
                break;
            // The plus and minus buttons only rewrite the text field, stepping by one. Plus stops
            // once the value reaches 1000000, minus does nothing at 0 or below, and nothing is
            // stored until confirm.
            case R.id.selectPlusButton:
                if (selectedPType != null) {
                    double qty = GoodsFormatUtils.parseDoubleSafe(selectCountEdit.getText().toString().trim());
                    if (qty < 1000000) {
                        String inc = GoodsFormatUtils.formatDecimal4(qty + 1);
                        selectCountEdit.setText(inc);
                        selectCountEdit.setSelection(inc.length());
                    }
                }
                break;
            case R.id.selectMinusButton:
                if (selectedPType != null) {
                    double qty = GoodsFormatUtils.parseDoubleSafe(selectCountEdit.getText().toString().trim());
                    if (qty > 0) {
                        String dec = GoodsFormatUtils.formatDecimal4(qty - 1);
                        selectCountEdit.setText(dec);
                        selectCountEdit.setSelection(dec.length());
                    }
                }
                break;
            case R.id.giftPlusButton:
                if (selectedPType != null) {
                    double qty = GoodsFormatUtils.parseDoubleSafe(giftCountEdit.getText().toString().trim());
                    if (qty < 1000000) {
                        String inc = GoodsFormatUtils.formatDecimal4(qty + 1);
                        giftCountEdit.setText(inc);
                        giftCountEdit.setSelection(inc.length());
                    }
                }
                break;
            case R.id.giftMinusButton:
                if (selectedPType != null) {
                    double qty = GoodsFormatUtils.parseDoubleSafe(giftCountEdit.getText().toString().trim());
                    if (qty > 0) {
                        String dec = GoodsFormatUtils.formatDecimal4(qty - 1);
                        giftCountEdit.setText(dec);
                        giftCountEdit.setSelection(dec.length());
                    }
                }
                break;
            case R.id.submitLayout:
                confirmCart();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_create_order_history, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the three setup steps in the order their fields depend on: views, then data and
     * adapters, then listeners.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    /**
     * Applies a new date range: it sets both bounds, restarts at page 0, reloads and empties the
     * product list.
     */
    public Unit setDateRange(String beginDate, String endDate) {

        HHHistoryPTypeFragment hhCommodityListFragment = this;
        hhCommodityListFragment.historyPresenter.beginDate = beginDate;
        hhCommodityListFragment.historyPresenter.endDate = endDate;
        hhCommodityListFragment.historyPresenter.page = 0;
        hhCommodityListFragment.historyPresenter.loadProducts();
        HhCommodityAdapter ca = hhCommodityListFragment.productAdapter;
        ca.clear();

        return null;
    }
}
