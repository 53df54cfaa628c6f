/*
 * Scans codes with a ZBarView and turns each into a product query. A single hit with at most one
 * batch joins the running selection, while several hits open HHScanResultFragment inside
 * FragmentContentActivity, and the chosen product returns through onActivityResult. productList is
 * the shared state: scans, the count and gift editors, the plus and minus buttons and the
 * expandable list panel all edit its entries, and updateTotals recomputes the footer after each
 * change. Submitting flattens the list into the CacheUtils2 cache and finishes with result code
 * 999.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.PTypeCountAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.hh.SNData;
import com.ixlevel.checkin.fragment.hh.createorder.HHScanResultFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.CacheUtils2;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.NumRangeInputFilter;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.GetHH_PTypeListIn;
import com.ixlevel.checkin.vo.in.GetHH_PTypeListRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HHScanningActivity extends BaseScanActivity implements View.OnClickListener {

    /**
     * Entries are unique by GoodsFormatUtils.goodsKey, and each keeps its own selectCount and
     * selectGiftCount; entries stay in the list even after both counts drop to zero.
     */
    private ArrayList<PType> productList = new ArrayList<>();//已选择的商品列表
    private String stockId;//仓库
    private String businessTypeId;//业务单ID
    /**
     * Target of the count and gift editors and their plus and minus buttons; addProduct points it
     * at the scanned product or at the existing entry with the same key.
     */
    private PType selectedProduct;//选择的商品
    /**
     * Last code passed to searchProduct; addSerialNo records it as the serial number, so it is set
     * before the query result is handled.
     */
    private String scanCode; //扫描的条码
    private int needJobNum = 0;//是否需要查询批号
    private int vchType;//业务类型
    private boolean serialNumMode;//是否开启序列号模式
    private Boolean showGift;//是否显示赠品栏

    private LinearLayout productInfoLayout, clearAllLayout, searchLayout;
    //主标头布局
    private RelativeLayout headerLayout, listPanel, resetLayout,
            giftLayout, bottomLayout;
    private TextView backText, productNameText, barCodeText, totalCountText,
            typeCountText, submitButton, selectCountBadge;
    private ImageView countMinusButton, countPlusButton, giftMinusButton,
            giftPlusButton, expandIcon;
    private EditText countEdit, giftEdit;

    private ZBarView zbarView;
    /**
     * Shows the flattened rows of the list panel, where a gift quantity is a separate cloned row
     * with PStatus 1 whose selectCount holds the gift count.
     */
    private PTypeCountAdapter productAdapter;
    private LoadingDialog loadingDialog;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hh_key);
        // Order matters: readIntentExtras uses recyclerView and giftLayout found by bindViews, and
        // bindListeners needs the adapter that readIntentExtras creates.
        bindViews();
        readIntentExtras();
        bindListeners();
        // Serial-number mode depends on the cached flag for the current voucher type, and TJDB and
        // BJDB share one flag. It is computed after readIntentExtras so that vchType is already
        // known.
        serialNumMode = (CacheUtils.getBoolean("CreateOrderSerialNum") && vchType == VChType2.XSD.id)
                || (CacheUtils.getBoolean("CreateOrderTJDBDSerialNum") && vchType == VChType2.TJDB.id)
                || (CacheUtils.getBoolean("CreateOrderTJDBDSerialNum") && vchType == VChType2.BJDB.id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();

        loadingDialog.dismiss();
    }

    @Override
    ZBarView getZBarView() {
        return zbarView;
    }

    /** This screen is its own host activity. */
    private HHScanningActivity getActivity() {
        return this;
    }

    @Override
    void handleScanResult(String result) {
        // Surrounding whitespace is trimmed, so the query and any recorded serial number use the
        // bare code.
        searchProduct(result.trim());
    }


    /**
     * If an entry with the same goodsKey exists, that entry is reused and the passed object is
     * dropped; either way the entry becomes selectedProduct. Each call adds one unit unless
     * addSerialNo reports a repeated serial. Example: a first scan gives count 1 and a second
     * gives 2, while in serial mode a repeated serial leaves the count at 2.
     */
    private void addProduct(PType product) {
        boolean isExist = false;
        for (PType p : productList) {
            if (GoodsFormatUtils.goodsKey(p).equals(GoodsFormatUtils.goodsKey(product))) {
                isExist = true;
                selectedProduct = p;
                break;
            }
        }

        if (isExist == false) {
            productList.add(product);
            selectedProduct = product;
        }

        int selectCount = (int) selectedProduct.selectCount;

        // In serial mode a new serial is recorded and counted; a repeated one is rejected, and the
        // count stays at the value read above.
        boolean hasSNNo = addSerialNo(selectedProduct);

        if (hasSNNo == false) {
            selectCount = (int) (selectedProduct.selectCount += 1);
        }

        selectCountBadge.setVisibility(View.VISIBLE);
        // The badge shows the count after this scan, and restartScan hides it again.
        selectCountBadge.setText(selectCount + "");
        showProductInfo(selectedProduct);
        updateTotals();
        // 1秒后隐藏数量提示并重新开始识别
        io.reactivex.Observable.timer(1L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(delay -> restartScan(delay));
    }

    /**
     * 保存序列号
     *
     * @return 是否存在
     */
    private boolean addSerialNo(PType product) {
        // Returns true only when scanCode is already in the product's serial list. Outside serial
        // mode, or when a new serial is appended, it returns false, so the caller counts the scan.
        if (serialNumMode == false)
            return false;

        if (ListUtils.isEmpty(product.SNDataList)) {
            // The list is created lazily because clear-all sets it to null.
            product.SNDataList = new ArrayList<>();
        }

        boolean isExist = false;

        for (SNData snData : product.SNDataList) {
            if (snData.SNNo.equals(scanCode)) {
                isExist = true;
                break;
            }
        }

        if (isExist == false) {
            SNData sn = new SNData(product.PTypeID, scanCode);
            product.SNDataList.add(sn);
        } else {
            ToastUtils2.show("序列号已存在");
            return true;
        }
        return false;
    }

    /**
     * 扫码后重新启动
     */
    private void restartScan(Long delay) {
        if (getActivity() != null) {
            // Runs on the main thread, one second after addProduct, so the badge stays visible
            // before detection resumes.
            selectCountBadge.setVisibility(View.GONE);
            getZBarView().startSpot();
        }
    }

    //更新统计数据
    private void updateTotals() {
        // The total adds the normal and gift quantities of every entry. The type count adds one
        // for each non-zero quantity, matching the separate rows the list panel shows. Example:
        // counts 3 and 2 give a total of 5 and two types, while counts 0 and 4 give a total of 4
        // and one type.
        double totalCount = 0;
        int typeCount = 0;
        for (PType product : productList) {
            totalCount += product.selectCount + product.selectGiftCount;

            if (product.selectCount != 0 && product.selectGiftCount != 0) {
                typeCount += 2;
            } else if (product.selectCount == 0 && product.selectGiftCount == 0) {
                typeCount += 0;
            } else {
                typeCount += 1;
            }

        }
        // With nothing selected, the total is hidden and the expand arrow is shown in grey.
        if (totalCount != 0) {
            totalCountText.setVisibility(View.VISIBLE);
            totalCountText.setText(GoodsFormatUtils.formatDecimal4(totalCount));
            expandIcon.setImageResource(R.drawable.arrow_open);
        } else {
            totalCountText.setVisibility(View.GONE);
            expandIcon.setImageResource(R.drawable.gray_arrow_open);
        }

        typeCountText.setText(typeCount + "");

    }

    /**
     * 查询商品
     *
     * @param scanResult 扫描结果
     */
    public void searchProduct(String scanResult) {
        loadingDialog.show();
        // The list panel is closed before the query, unless a row count of zero blocks it.
        // scanCode is stored before the request so that addSerialNo sees it when the result
        // arrives.
        resetInputs();
        scanCode = scanResult;
        final GetHH_PTypeListIn in = buildQueryIn(scanResult);
        Type type = new TypeToken<GetHH_PTypeListRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetHH_PTypeList, "FmcgService", in,
                new BaseResultCallback<GetHH_PTypeListRv>(type) {

                    @Override
                    public void onFailulreResult(GetHH_PTypeListRv entity) {
                        super.onFailulreResult(entity);
                        // A failed query restarts detection at once, as does an empty result; a
                        // successful add restarts it one second later through addProduct.
                        getZBarView().startSpot();
                    }

                    @Override
                    public void onSuccess(GetHH_PTypeListRv result) {
                        if (ListUtils.isNotEmpty(result.ListData)) {
                            //只找到一个时
                            if (result.ListData.size() == 1) {
                                // A single hit with more than one batch still needs a choice, so
                                // it goes to the result screen like multiple hits; otherwise its
                                // first batch, if any, is applied and it is added directly.
                                PType product = result.ListData.get(0);
                                //判断该商品是否有多个批号
                                if (product.JobNumberInfoList != null && product.JobNumberInfoList.size() > 1) {
                                    openResultFragment(result.ListData);
                                } else {
                                    addProduct(applyFirstJobNumber(product));
                                }
                            } else {
                                openResultFragment(result.ListData);
                            }
                        } else {
                            ToastUtils2.show("没有查询到相关商品");
                            getZBarView().startSpot();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Dismissing in onFinish closes the dialog on both the success and failure
                        // paths.
                        loadingDialog.dismiss();
                    }
                });
    }


    /**
     * QueryType is 2 normally and 1 in serial mode, and TJQueryType is set only for the ZHTJXSD
     * and ZHTJXSDD types. The remaining fields copy the voucher type, business type, stock and
     * batch flag read from the intent, and the query asks for page 0.
     */
    private GetHH_PTypeListIn buildQueryIn(String filterName) {
        GetHH_PTypeListIn in = new GetHH_PTypeListIn();
        in.FilterName = filterName;
        in.QueryType = 2;
        if (serialNumMode)//序列号模式下
            in.QueryType = 1;
        if (vchType == VChType2.ZHTJXSD.id || vchType == VChType2.ZHTJXSDD.id) {
            in.TJQueryType = 2;
        }
        in.ParID = "00000";
        in.IsStop = 1;
        in.VChType = vchType;
        in.BTypeID = businessTypeId;
        in.KTypeID = stockId;
        in.NeedJobNum = needJobNum;
        in.Page = 0;
        return in;
    }

    /**
     * 根据商品id找到对应对象
     */
    private PType findProduct(String pTypeId) {
        // Takes a goodsKey rather than a plain product ID, and returns the productList entry with
        // that key, or null when none matches.
        for (PType product : productList) {
            if (GoodsFormatUtils.goodsKey(product).equals(pTypeId))
                return product;
        }
        return null;
    }


    /**
     * 对商品的批号信息进行设置
     *
     * @param pType 对象
     */
    private PType applyFirstJobNumber(PType pType) {
        // Copies the batch fields of the first JobNumberInfoList entry onto the product itself and
        // returns the same object; a product with no batch info is returned unchanged.
        if (pType.JobNumberInfoList != null && !pType.JobNumberInfoList.isEmpty()) {
            PType jobNumberInfo = pType.JobNumberInfoList.get(0);
            pType.GoodsOrderID = jobNumberInfo.GoodsOrderID;
            pType.GoodsOrder = jobNumberInfo.GoodsOrder;
            pType.GoodsBatchID = jobNumberInfo.GoodsBatchID;
            pType.OutFactoryDate = jobNumberInfo.OutFactoryDate;
            pType.UsefulEndDate = jobNumberInfo.UsefulEndDate;
            pType.JobNumber = jobNumberInfo.JobNumber;
        }
        return pType;
    }

    /**
     * 重置输入（关闭列表面板并重置输入框）
     */
    private void resetInputs() {
        // 先检查所有数量是否为0
        List<PType> products = productAdapter.getItems();
        // Any adapter row with count 0 blocks the reset: a toast is shown and the panel stays
        // open, so searchProduct and toggleListPanel then leave it visible.
        for (PType product : products) {
            if (product.selectCount == 0) {
                ToastUtils2.show("商品数量不能为0");
                return;
            }
        }

        // 恢复选中商品的数量数据
        if (selectedProduct != null) {
            String countStr = GoodsFormatUtils.formatDecimal4(selectedProduct.selectCount);
            // Writing the editors fires their TextWatchers, which parse the text back into
            // selectedProduct and refresh the totals.
            countEdit.setText(countStr);
            countEdit.setSelection(countStr.length());

            String giftStr = GoodsFormatUtils.formatDecimal4(selectedProduct.selectGiftCount);
            giftEdit.setText(giftStr);
            giftEdit.setSelection(giftStr.length());
        }

        listPanel.setVisibility(View.GONE);
    }

    private void readIntentExtras() {
        // Missing extras fall back to 0, null and true, so gifts are shown unless the caller turns
        // them off.
        vchType = getIntent().getIntExtra("HHPRODUCT_SELECT_VCHTYPE", 0);
        businessTypeId = getIntent().getStringExtra("HHPRODUCT_SELECT_BTYPEID");
        stockId = getIntent().getStringExtra("HHPRODUCT_SELECT_STOCK_ID");
        showGift = getIntent().getBooleanExtra("IS_SHOW_GIFT", true);
        needJobNum = getIntent().getIntExtra("NEED_JOB_NUM", 0);
        // The adapter is created here rather than in bindViews, and bindListeners relies on it
        // already existing.
        productAdapter = new PTypeCountAdapter();
        recyclerView.setAdapter(productAdapter);

        // The gift row is hidden for the TJDB, PDD and BSD types, for voucher type 1888 and
        // whenever showGift is false.
        if (vchType == VChType2.TJDB.id
                || vchType == VChType2.PDD.id
                || vchType == VChType2.BSD.id
                || vchType == 1888
                || !showGift) {
            giftLayout.setVisibility(View.GONE);
        }

    }

    private void bindListeners() {
        countMinusButton.setOnClickListener(this);
        countPlusButton.setOnClickListener(this);
        giftMinusButton.setOnClickListener(this);
        giftPlusButton.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        clearAllLayout.setOnClickListener(this);
        expandIcon.setOnClickListener(this);
        backText.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        // Adapter rows are matched to productList entries by goodsKey, and these callbacks copy
        // each row's count back onto the matching entry.
        productAdapter.setOnCountChangedListener((position) -> onItemCountChanged(position));

        productAdapter.setOnItemActionListener((actionType, view) -> onItemAction(actionType, view));

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including programmatic setText calls, overwrites
                // selectedProduct.selectCount with the parsed text and refreshes the totals.
                double value = GoodsFormatUtils.parseDoubleSafe(s.toString());
                if (selectedProduct != null) {
                    selectedProduct.selectCount = value;
                    updateTotals();
                }
            }
        });

        giftEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same as the count editor, but the parsed value goes to selectGiftCount.
                double value = GoodsFormatUtils.parseDoubleSafe(s.toString());
                if (selectedProduct != null) {
                    selectedProduct.selectGiftCount = value;
                    updateTotals();
                }
            }
        });
    }

    private void bindViews() {
        zbarView = (ZBarView) findViewById(R.id.zbar_view);
        productInfoLayout = (LinearLayout) findViewById(R.id.product_info_layout);

        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);

        backText = (TextView) findViewById(R.id.back_text);
        productNameText = (TextView) findViewById(R.id.product_name_text);
        barCodeText = (TextView) findViewById(R.id.bar_code_text);
        countMinusButton = (ImageView) findViewById(R.id.count_minus_button);
        countEdit = (EditText) findViewById(R.id.count_edit);
        countEdit.setFilters(new InputFilter[]{new NumRangeInputFilter(10000001, 4)});
        countPlusButton = (ImageView) findViewById(R.id.count_plus_button);
        giftLayout = (RelativeLayout) findViewById(R.id.gift_layout);
        giftMinusButton = (ImageView) findViewById(R.id.gift_minus_button);
        giftEdit = (EditText) findViewById(R.id.gift_edit);
        giftEdit.setFilters(new InputFilter[]{new NumRangeInputFilter(10000001, 4)});
        giftPlusButton = (ImageView) findViewById(R.id.gift_plus_button);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        expandIcon = (ImageView) findViewById(R.id.expand_icon);
        totalCountText = (TextView) findViewById(R.id.total_count_text);
        typeCountText = (TextView) findViewById(R.id.type_count_text);
        submitButton = (TextView) findViewById(R.id.submit_button);
        selectCountBadge = (TextView) findViewById(R.id.select_count_badge);

        loadingDialog = new LoadingDialog(getActivity());

        loadingDialog.setNotCancel();
        listPanel = findViewById(R.id.list_panel);
        resetLayout = findViewById(R.id.reset_layout);
        searchLayout = findViewById(R.id.search_layout);
        clearAllLayout = findViewById(R.id.clear_all_layout);
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        zbarView.setType(BarcodeType.ALL, null);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_layout:
                resetInputs();
                break;
            case R.id.search_layout:

                break;
            case R.id.clear_all_layout:
                // Clear-all zeroes both counts and drops the serial numbers but keeps the entries
                // in productList, so a later scan of the same product reuses its entry starting
                // from zero.
                for (PType product : productList) {
                    product.selectCount = 0;
                    product.selectGiftCount = 0;
                    product.SNDataList = null;
                }
                productAdapter.clear();
                productAdapter.notifyDataSetChanged();
                updateTotals();
                break;
            case R.id.back_text: {
                finish();
            }
            case R.id.count_minus_button: {
                if (selectedProduct != null) {
                    // The decrement runs only for a positive count; a fractional count such as 0.5
                    // becomes -0.5 and is then clamped to 0.
                    if (selectedProduct.selectCount > 0) {
                        selectedProduct.selectCount = selectedProduct.selectCount - 1;
                        if (selectedProduct.selectCount < 0) {
                            selectedProduct.selectCount = 0;
                        }
                        String countStr = GoodsFormatUtils.formatDecimal4(selectedProduct.selectCount);
                        countEdit.setText(countStr);
                        countEdit.setSelection(countStr.length());
                        updateTotals();
                    }
                }
            }
            break;
            case R.id.count_plus_button: {
                // Increments stop once the count reaches 1.0000001E7, the same bound given to both
                // editors' NumRangeInputFilter.
                if (selectedProduct != null && selectedProduct.selectCount < 1.0000001E7) {
                    selectedProduct.selectCount = selectedProduct.selectCount + 1;
                    String countStr = GoodsFormatUtils.formatDecimal4(selectedProduct.selectCount);
                    countEdit.setText(countStr);
                    countEdit.setSelection(countStr.length());
                    updateTotals();
                }
            }
            break;
            case R.id.gift_minus_button: {
                if (selectedProduct != null) {
                    // Same clamping as the count minus button, applied to the gift quantity.
                    if (selectedProduct.selectGiftCount > 0) {
                        selectedProduct.selectGiftCount = selectedProduct.selectGiftCount - 1;
                        if (selectedProduct.selectGiftCount < 0) {
                            selectedProduct.selectGiftCount = 0;
                        }
                        String countStr = GoodsFormatUtils.formatDecimal4(selectedProduct.selectGiftCount);
                        giftEdit.setText(countStr);
                        giftEdit.setSelection(countStr.length());
                        updateTotals();
                    }
                }
            }
            break;
            case R.id.gift_plus_button: {
                if (selectedProduct != null && selectedProduct.selectGiftCount < 1.0000001E7) {
                    selectedProduct.selectGiftCount = selectedProduct.selectGiftCount + 1;
                    String countStr = GoodsFormatUtils.formatDecimal4(selectedProduct.selectGiftCount);
                    giftEdit.setText(countStr);
                    giftEdit.setSelection(countStr.length());
                    updateTotals();
                }
            }
            break;
            case R.id.expand_icon: {
                toggleListPanel();
            }
            break;
            case R.id.submit_button: {
                submitSelection();
            }
            break;
        }
    }

    private void onItemCountChanged(int position) {
        // A row with PStatus 1 is a gift clone, so its selectCount goes to the entry's
        // selectGiftCount; other rows write to selectCount.
        PType product = productAdapter.getItem(position);
        if (product.PStatus == 1) {
            PType cache = findProduct(GoodsFormatUtils.goodsKey(product));
            cache.selectGiftCount = product.selectCount;
        } else {
            PType cache = findProduct(GoodsFormatUtils.goodsKey(product));
            cache.selectCount = product.selectCount;
        }
        updateTotals();
    }

    private void onItemAction(int actionType, View view) {
        // The row position comes from the view's tag. Action 1 removes the row and zeroes the
        // matching quantity, while actions 2 and 3 let the adapter change the row's count and then
        // copy it back, as onItemCountChanged does.
        int position = (int) view.getTag();
        switch (actionType) {
            case 1:
                PType product = productAdapter.getItem(position);
                if (product.PStatus == 1) {
                    PType cache = findProduct(GoodsFormatUtils.goodsKey(product));
                    cache.selectGiftCount = 0;
                } else {
                    PType cache = findProduct(GoodsFormatUtils.goodsKey(product));
                    cache.selectCount = 0;
                }
                productAdapter.removeItem(position);
                updateTotals();
                break;
            case 2:
                productAdapter.decreaseCount(position);
                product = productAdapter.getItem(position);
                if (product.PStatus == 1) {
                    PType cache = findProduct(GoodsFormatUtils.goodsKey(product));
                    cache.selectGiftCount = product.selectCount;
                } else {
                    PType cache = findProduct(GoodsFormatUtils.goodsKey(product));
                    cache.selectCount = product.selectCount;
                }
                updateTotals();
                break;
            case 3:
                productAdapter.increaseCount(position);
                product = productAdapter.getItem(position);
                if (product.PStatus == 1) {
                    PType cache = findProduct(GoodsFormatUtils.goodsKey(product));
                    cache.selectGiftCount = product.selectCount;
                } else {
                    PType cache = findProduct(GoodsFormatUtils.goodsKey(product));
                    cache.selectCount = product.selectCount;
                }
                updateTotals();
                break;
        }
    }


    private void showProductInfo(PType product) {
        // Setting both editors fires their watchers, which write the same values back onto
        // selectedProduct; addProduct sets selectedProduct before calling this.
        productInfoLayout.setVisibility(View.VISIBLE);
        productNameText.setText(product.PFullName);
        barCodeText.setText("条码：" + product.BarCode);
        countEdit.setText(GoodsFormatUtils.formatDecimal4(product.selectCount));
        giftEdit.setText(GoodsFormatUtils.formatDecimal4(product.selectGiftCount));
    }

    private void toggleListPanel() {
        // Closing goes through resetInputs and can be blocked by a zero count. Opening rebuilds
        // the rows from productList: an entry with a non-zero count appears itself, and a non-zero
        // gift count adds a clone with PStatus 1 that carries the gift count in selectCount.
        // Example: count 2 and gift 1 give two rows, showing 2 and 1.
        boolean isVisible = listPanel.getVisibility() == View.VISIBLE;
        if (isVisible) {
            resetInputs();
        } else {
            listPanel.setVisibility(View.VISIBLE);
            List<PType> products = new ArrayList<>();
            for (PType product : productList) {
                if (product.selectCount != 0) {
                    products.add(product);
                }
                if (product.selectGiftCount != 0) {
                    PType clone = (PType) product.clone();
                    clone.PStatus = 1;
                    clone.selectCount = product.selectGiftCount;
                    products.add(clone);
                }
            }

            productAdapter.refresh(products);
        }
    }

    private void openResultFragment(ArrayList<PType> data) {
        // The candidates reach HHScanResultFragment as the "PType" extra through
        // FragmentContentActivity, and request code 1000 routes the chosen product back to
        // onActivityResult.
        Intent intentOne = new Intent(getActivity(), FragmentContentActivity.class);
        intentOne.putExtra("EXTRA_FRAGMENT_NAME",
                HHScanResultFragment.class.getName());

        intentOne.putExtra("PType", data);
        startActivityForResult(intentOne, 1000);
    }


    private void submitSelection() {
        // Builds the same flattened list as the panel, with gift quantities as PStatus 1 clones.
        // The list is passed through CacheUtils2 under "KEY_SELECT_P_TYPE" rather than through the
        // intent, which stays empty, and the caller sees result code 999.
        ArrayList<PType> list = new ArrayList<>();
        for (PType pType : productList) {
            if (pType.selectCount != 0) {
                list.add(pType);
            }
            if (pType.selectGiftCount != 0) {
                PType clone = (PType) pType.clone();
                clone.selectCount = pType.selectGiftCount;
                clone.PStatus = 1;
                list.add(clone);
            }
        }
        Intent data = new Intent();
        CacheUtils2.put("KEY_SELECT_P_TYPE", list);
        getActivity().setResult(999, data);
        getActivity().finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored, so no product is added.
        if (data == null)
            return;
        switch (requestCode) {
            case 1000: {
                // The product chosen on the result screen is added like a direct scan: it is
                // counted once, and detection restarts after one second.
                PType pType = (PType) data.getSerializableExtra("PRODUCT_DATA");
                addProduct(pType);
            }
            break;
        }
    }
}
