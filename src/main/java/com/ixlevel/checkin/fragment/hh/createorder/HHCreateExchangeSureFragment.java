/*
 * Runs the confirmation step of an exchange order. It shows the two goods lists picked earlier in
 * two table views, totals their amounts and quantities, collects header data, validates it and
 * sends the order through ExchangeOrderPresenter. Data comes in from the fragment arguments and
 * from a sticky EventBus event. calcTotals refreshes shared fields such as totalAmount1 and
 * diffAmount, which the submit path reads. Submitting goes through checkAndSubmit, then
 * uploadImages and uploadHandler when images are pending, then submitOrder, the presenter, onSaved
 * and handleCreateResult. A price-check dialog can restart checkAndSubmit with flags from the
 * server.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.adapter.common.AppendixCreateOrderAdapter;
import com.ixlevel.checkin.callback2.SaveView;
import com.ixlevel.checkin.databinding.ExcelFormBinding;
import com.ixlevel.checkin.enmu.VChType;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.AppendixEntity;
import com.ixlevel.checkin.entity.ETypeAndDTypeEntity;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeDefValue;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PendingUploadPictureEntity;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.PEntity;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.entity.hh.SFAType;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.customize.PTypeDetailDiyConfigListAdapter;
import com.ixlevel.checkin.fragment.hh.filter.HHDepartmentSelectFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.presenter.handheld.ExchangeOrderPresenter;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ThrottleOnClickListener;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.image.ImageEngineProvider;
import com.ixlevel.checkin.utils.image.PictureImageLoader;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ui.NumberUtils;
import com.ixlevel.checkin.view.BottomMenuSheetDialog;
import com.ixlevel.checkin.view.InputFilterMinMax;
import com.ixlevel.checkin.view.NumRangeInputFilter;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.dialog.ChangeReceiptNumDialog;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.excel.ExcelView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.DeleteAccessoryIn;
import com.ixlevel.checkin.vo.in.ExchangeDetailRv;
import com.ixlevel.checkin.vo.in.ExchangeOrderIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.ixlevel.checkin.vo.in.GetOssKeyRv;
import com.ixlevel.checkin.vo.in.UploadAppendixEntity;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.qiniu.android.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;

/**
 * The fragment acts as the presenter's SaveView. The presenter reports back through
 * setSaveEnabled, showMessage and onSaved. Header fields, goods lists and attachment lists are
 * kept as instance state, and the submit methods read that state directly.
 */
public class HHCreateExchangeSureFragment extends BasestFragment implements SaveView {

    private ExcelFormBinding binding;
    /**
     * Replaced by orderSetting.AccountList in loadAccounts and by the account picker's result
     * (request 1002). Each Account.Total is summed by updateAccountTotal, and the list is sent
     * unchanged as AccountList.
     */
    private ArrayList<Account> accounts = new ArrayList<>();

    /**
     * Picks the column labels, the total title and which of the two goods lists and warehouses is
     * inbound in submitOrder; other values leave those parts unset.
     */
    private int vchType;
    /**
     * Sent as UpdateVchCode when the order is built.
     */
    private int vchCode;
    private String bTypeId;
    private String bTypeName;
    /**
     * For the sales exchange type stockId1 is the inbound warehouse; for the purchase exchange
     * type the two ids swap roles (see submitOrder).
     */
    private String stockId1;
    private String stockId2;
    /**
     * Comes from the arguments, from initDefaultOperator or from the employee picker;
     * checkAndSubmit refuses to continue while it is blank.
     */
    private String eTypeId;     // 经手人ID
    private String dTypeId;     // 部门ID
    /**
     * The first list feeds the left table, totalAmount1 and the over-amount check; the second
     * feeds the right table. calcTotals and checkAndSubmit iterate both, so both must be non-null
     * before those run.
     */
    private ArrayList<PType> pTypes1;
    private ArrayList<PType> pTypes2;
    private GetOrderSettingRv orderSetting;
    private ExchangeDetailRv exchangeDetail;
    /**
     * Parsed from remarkEdit on every text change; non-numeric text yields 0. It is subtracted
     * from the difference to give the payable figure and is sent as YouHui.
     */
    private double youHui;
    /**
     * Sum of the first list only, compared with orderSetting.ExchangeAmount when either submit
     * button is pressed.
     */
    private double totalAmount1;
    /**
     * Second-list sum minus first-list sum, sent as the order Total; e.g. 200 - 120 = 80.
     */
    private double diffAmount;
    /**
     * Text date from DateUtils.getToday, from the loaded exchange detail or from the picker.
     * Picking a new date also requests a fresh order number for it.
     */
    private String date;
    private CustomizeDatePickerDialog datePickerDialog;
    private ExchangeOrderPresenter presenter;
    private LoadingDialog loadingDialog;
    private int storeId;
    private int patrolStoreId;
    private int patrolItemId;
    /**
     * Copied from orderSetting.PriceCheckAuth; only the value 1 shows prices and amounts in the
     * tables, any other value shows "***".
     */
    private int priceCheckAuth;
    /**
     * Null on a first submit; holds the server's RemoveCheckFlag list when the user confirms the
     * price-check dialog, and is then sent back with the order.
     */
    private List<Integer> removeCheckFlags;

    /**
     * Argument "Type". Value 1 zeroes the ImageId of copied attachments; value 2 lets custom
     * fields with BasicTypeOther -4 appear in the header list.
     */
    private int type = 0;
    /**
     * Adapter for the header-level custom fields; the entities it shows are the same objects held
     * in diyDateConfig.
     */
    private PTypeDetailDiyConfigListAdapter diyAdapter = new PTypeDetailDiyConfigListAdapter(0);
    /**
     * Replaced in initDiyConfigs by orderSetting.DiyDateConfig. Edits made through the adapter
     * change these shared objects, so buildExchangeOrderIn sends them without any copying step.
     */
    private List<CustomConfigEntity> diyDateConfig = new ArrayList<>();
    /**
     * Filled by uploadHandler after a successful upload and turned into new attachment entries in
     * buildExchangeOrderIn.
     */
    private List<PhotoKey> photoKeys;

    /**
     * 小数位数
     */
    private final int totalDecimals = MmkvUtils.getInt("DitTotal");//总金额小数位数
    /**
     * These values are read from MMKV once, when the fragment is constructed. Price digits round
     * DiscountPrice and TaxPrice, discount digits round the table discount, and quantity digits
     * format the quantity column.
     */
    private final int priceDecimals = MmkvUtils.getInt("DitPrice");//单价小数位数
    private final int discountDecimals = MmkvUtils.getInt("DitDiscount");//折扣小数位数
    private final int qtyDecimals = MmkvUtils.getInt("DitQty");//数量小数位数

    /**
     * Header text of the first column of the left and right tables; initData swaps the two
     * according to vchType.
     */
    private String inGoodsLabel;
    private String outGoodsLabel;
    /**
     * Scale of the percent-to-fraction division in showDiscountInput, so 85 becomes 0.85.
     */
    private final int precision = 2;
    // 附加 start
    private boolean attachmentRequired = false; // 附件必填标志
    private AppendixCreateOrderAdapter appendixAdapter = new AppendixCreateOrderAdapter();
    /**
     * Columns of the attachment grid; the item decoration uses it to work out each tile's row.
     */
    private final int spanCount = 4;
    /**
     * Cap on uploaded plus pending attachments together; the picker's selection limit and
     * addPendingPhotos both subtract the uploaded count from it.
     */
    private final int maxCount = 10;

    /**
     * These final String fields hold literals, so they are compile-time constants. That lets
     * onAppendixMenuItem use them as switch labels while also serving as the menu text.
     */
    private final String deleteImageLabel = "删除图片";
    private final String viewImageLabel = "查看大图";
    /**
     * Stored by checkAndSubmit because submitOrder can run later from uploadHandler, which has no
     * way to pass the flag along.
     */
    private boolean isGuoZhang = false; // 是否是过帐
    /**
     * Attachments already held by the server, taken from the loaded exchange detail; removing one
     * also calls DeleteAccessory.
     */
    private List<UploadAppendixEntity> uploadedImages = new ArrayList<>();
    /**
     * Images picked locally; those without an image id are uploaded before the order is sent.
     */
    private List<PendingUploadPictureEntity> pendingImages = new ArrayList<>();

    /**
     * Runs on the main looper and receives PhotoUploader's outcome. On success it stores the keys
     * and submits the order. On failure it only shows a toast, so nothing is sent and the user
     * must submit again.
     */
    Handler uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                // The success message is expected to carry a List of PhotoKey in obj; the cast is
                // unchecked.
                List<PhotoKey> data = (List<PhotoKey>) msg.obj;
                photoKeys = data;
                submitOrder();
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {
                ToastUtils2.showShortToast("上传图片出错");
            }
        }
    };

    /**
     * The handler is sticky, so an event posted before onResume registers this fragment is still
     * delivered. Only events keyed with HHCreateExchangeFragment's class name are handled: element
     * 0 replaces the first goods list, element 1 the second, and then both tables and the totals
     * are redrawn. This is the only place the tables are filled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMessage(EventData<ArrayList> data) {
        if (data == null) return;
        if (data.key.equals(HHCreateExchangeFragment.class.getName())) {
            // Removing the sticky event stops it from being delivered again on the next onResume.
            EventBus.getDefault().removeStickyEvent(data);
            ArrayList list = data.data;
            pTypes1 = (ArrayList<PType>) list.get(0);
            pTypes2 = (ArrayList<PType>) list.get(1);
            fillExcelView(pTypes1, binding.leftExcel, inGoodsLabel);
            fillExcelView(pTypes2, binding.rightExcel, outGoodsLabel);
            calcTotals();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hhcreate_exchange_sure, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        // Registration lasts only from onResume to onPause. Events posted while paused wait as
        // sticky events until the next resume.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume comes after onViewCreated, so binding, orderSetting and the goods labels that
        // getMessage uses are already set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come before initData because it creates loadingDialog and attaches
        // diyAdapter. initAppendixView must come before initData so that refreshAppendixList has
        // an adapter to fill. initData creates the presenter that the click handlers call.
        initView();
        initAppendixView();
        initData();
        initEvent();
    }

    private void initEvent() {
        binding.numberText.setOnClickListener(this::onBackClick);
        binding.commentSelectLayout.setOnClickListener(this::onSmSelectClick);
        binding.iconMore.setOnClickListener(this::onEditNumberClick);
        binding.rowTwo.setOnClickListener(this::onDateClick);
        // Both buttons lead to the same checks; only the saveButton path passes isGuoZhang false,
        // while submitButton passes true.
        binding.saveButton.setOnClickListener(new ThrottleOnClickListener(this::onSubmitWithoutGuoZhang));
        binding.submitButton.setOnClickListener(new ThrottleOnClickListener(this::onSubmitWithGuoZhang));
        binding.rowThree.setOnClickListener(this::onEmployeeClick);
        binding.headerLayout.setOnClickListener(this::onDepartmentClick);
        binding.iconClose.setOnClickListener(this::onChangeNumberClick);
        binding.rowOne.setOnClickListener(this::onAccountClick);
        // The text of remarkEdit is parsed as the discount, and every change recalculates the
        // totals.
        binding.remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double temp;
                try {
                    // Text that does not parse, such as an empty field or a lone "-", throws here
                    // and is treated as 0.
                    temp = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    temp = 0;
                }
                youHui = temp;
                calcTotals();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void onBackClick(View v) {
        // Finishes the host activity at once; nothing entered on this screen is kept.
        requireActivity().finish();
    }

    private void onSmSelectClick(View v) {
        // The selected text comes back under request code 1001 and is appended to the comment
        // field in onActivityResult.
        startFragmentForResult(new Bundle(), HHSMSelectFragment.class, 1001);
    }

    private void onEditNumberClick(View v) {
        // Asks for confirmation before opening the manual order-number dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        dialog.setTitle("确认要修改单据编号？");
        dialog.setMessage("是否确认修改");
        dialog.setNegativeButton("否", null);
        dialog.setPositiveButton("是", this::onConfirmChangeNumber);
        dialog.show();
    }

    private void onDateClick(View v) {
        showDatePicker();
    }

    private void onSubmitWithoutGuoZhang(View v) {
        // Only the first list's total is compared, and equality counts as exceeding; with
        // ExchangeAmount 500, a first list of exactly 500 opens the dialog.
        if (totalAmount1 >= orderSetting.ExchangeAmount) {
            showExchangeOverDialog(false);
        } else {
            // A null flag list marks a first attempt with no server-confirmed price checks.
            checkAndSubmit(false, null);
        }
    }

    private void onSubmitWithGuoZhang(View v) {
        if (totalAmount1 >= orderSetting.ExchangeAmount) {
            showExchangeOverDialog(true);
        } else {
            checkAndSubmit(true, null);
        }
    }

    private void onEmployeeClick(View v) {
        // Opens a single-choice employee picker (group selection disabled) for menu 78; the
        // selected employee comes back under request code 1000.
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
        employeeOrGroup.isEmployeeMulityChoice = false;
        employeeOrGroup.employees = null;
        employeeOrGroup.isGroupEnable = false;
        employeeOrGroup.isGroupMulitChoice = true;
        employeeOrGroup.MenuId = 78;
        // When the cached data authority for menu 78 is 0, the picker is limited to the current
        // user.
        if (CacheUtils.getInt("78DataAuthority") == 0) {
            employeeOrGroup.isMyself = true;
        }
        intent.putExtra("notitle", -1);
        intent.putExtra("ISHHORDER", true);
        intent.putExtra("EmployeeOrGroup", employeeOrGroup);
        intent.putExtra("MenuNum", 78);//菜单编号
        requireActivity().startActivityForResult(intent, 1000);
    }

    private void onDepartmentClick(View v) {
        openDepartmentSelect();
    }

    private void onChangeNumberClick(View v) {
        // Asks the presenter for a new number based on the current number and date; the presenter
        // writes it back through showMessage.
        presenter.getOrderNumber(vchType, binding.taxText.getText().toString().trim(), date);
    }

    private void onAccountClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("VChType", vchType);
        // Passes the current accounts so the picker can start from them; the result replaces the
        // list under request code 1002.
        bundle.putSerializable("Account", accounts);
        startFragmentForResult(bundle, HHAccountSelectFragment.class, 1002);
    }

    private void initView() {
        // Two filters bound what can be typed as the discount, using the same total-decimal
        // setting that formats the totals.
        binding.remarkEdit.setFilters(new InputFilter[]{new InputFilterMinMax(-1E07, 1E08), new NumRangeInputFilter(100000000, MmkvUtils.getInt("DitTotal"))});
        loadingDialog = new LoadingDialog(getActivity());
        // The loading dialog cannot be dismissed by the user; only the code paths that show it
        // also hide it.
        loadingDialog.setNotCancel();
        initGoodsList();
    }

    private void initData() {
        // getArguments must be non-null. OrderSetting must also be present, since it is
        // dereferenced below and in calcTotals.
        vchType = getArguments().getInt("VChType");
        vchCode = getArguments().getInt("VChCode");
        type = getArguments().getInt("Type");
        binding.labelOne.setText("提交" + VChType.getNameById(vchType));
        bTypeId = getArguments().getString("BTypeID");
        bTypeName = getArguments().getString("BTypeName");
        stockId1 = getArguments().getString("StockID1");
        stockId2 = getArguments().getString("StockID2");
        pTypes1 = (ArrayList<PType>) getArguments().getSerializable("PType1");
        pTypes2 = (ArrayList<PType>) getArguments().getSerializable("PType2");
        orderSetting = (GetOrderSettingRv) getArguments().getSerializable("OrderSetting");
        exchangeDetail = (ExchangeDetailRv) getArguments().getSerializable("ExchangeDetailRv");
        patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");//巡店执行ID
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");//巡店执行子项ID
        storeId = getArguments().getInt("StoreID");//巡店的门店ID

        // 处理经手人部门的默认值
        ETypeAndDTypeEntity eTypeAndDTypeEntity = (ETypeAndDTypeEntity) getArguments().getSerializable("KEY_E_TYPE_D_TYPE_BUNDLE");
        // The handler and department preset from the bundle is applied only when an ETypeID is
        // present; otherwise the fallback chain in initDefaultOperator runs.
        if (eTypeAndDTypeEntity != null && !TextUtils.isEmpty(eTypeAndDTypeEntity.ETypeID)) {
            eTypeId = eTypeAndDTypeEntity.ETypeID;
            binding.statusText.setText(eTypeAndDTypeEntity.ETypeName);
            dTypeId = eTypeAndDTypeEntity.DTypeID;
            binding.totalText.setText(eTypeAndDTypeEntity.DTypeName);
        }

        if (StringUtils2.isBlank(eTypeId)) {
            initDefaultOperator();
        }

        // Cached for fillExcelView and the discount popup; calcTotals reads the same field from
        // orderSetting directly.
        priceCheckAuth = orderSetting.PriceCheckAuth;

        // For the sales exchange type the first list is goods taken in and the second goods sent
        // out; the purchase exchange type swaps these labels. This matches the list mapping in
        // submitOrder.
        if (vchType == VChType2.XSHHD.id) {
            inGoodsLabel = "换入商品";
            outGoodsLabel = "换出商品";
            binding.labelThree.setText("换入金额:");
            binding.labelFive.setText("换出金额:");

            binding.quantityText.setText("换入数量:");
            binding.specText.setText("换出数量:");
        } else if (vchType == VChType2.JHHHD.id) {
            inGoodsLabel = "换出商品";
            outGoodsLabel = "换入商品";
            binding.labelThree.setText("换出金额:");
            binding.labelFive.setText("换入金额:");

            binding.quantityText.setText("换出数量:");
            binding.specText.setText("换入数量:");
        }

        // Today is the default; fillExchangeDetail overwrites it when an existing order is loaded.
        date = DateUtils.getToday();
        binding.amountText.setText(date);
        // loadAccounts must run before fillExchangeDetail, which writes saved totals into the
        // accounts list by ATypeID.
        loadAccounts();
        binding.taxText.setText(orderSetting.OrderNumber);
        // Without posting rights only the save button is shown, so its left corners are rounded to
        // stand alone.
        if (orderSetting.IsPosting) {
            binding.submitButton.setVisibility(View.VISIBLE);
        } else {
            binding.submitButton.setVisibility(View.GONE);
            binding.saveButton.setLeftBottomCornerEnable(true);
            binding.saveButton.setLeftTopCornerEnable(true);
        }
        fillExchangeDetail();

        presenter = new ExchangeOrderPresenter(this);

        /* 初始化自定义项内容和视图 */
        initDiyConfigs(orderSetting, exchangeDetail);

        /* 初始化附件 */
        if(exchangeDetail!=null&&ListUtils.isNotEmpty(exchangeDetail.UploadImage)){
            uploadedImages.addAll(exchangeDetail.UploadImage);
            // With type 1 every copied attachment gets ImageId 0, the same id that
            // buildExchangeOrderIn gives freshly uploaded photos.
            if (type == 1) {
                for (UploadAppendixEntity u : uploadedImages) {
                    u.ImageId = 0;
                }
            }
            refreshAppendixList();
        }
    }

    /**
     * 加载账户
     */
    private void loadAccounts() {
        // Totals are computed from the argument lists here; the tables themselves are filled only
        // when the EventBus event arrives.
        calcTotals();
        if (!ListUtils.isEmpty(orderSetting.AccountList)) {
            // The list is replaced only when the setting has accounts, and the same list object is
            // kept, so the Totals written in fillExchangeDetail change orderSetting.AccountList's
            // entries. The cast needs an ArrayList at runtime.
            accounts = (ArrayList<Account>) orderSetting.AccountList;
        }
    }

    private void showDatePicker() {
        // The dialog is built once and reused; later opens call updateTime so it starts on the
        // current date.
        if (datePickerDialog == null) {
            datePickerDialog = new CustomizeDatePickerDialog(getActivity(), date);
            datePickerDialog.setOnDateSelectedListener(selectedDate -> {
                date = selectedDate;
                binding.amountText.setText(selectedDate);
                // Each picked date triggers a number request for that date, replacing the shown
                // number through showMessage.
                presenter.getOrderNumber(vchType, binding.taxText.getText().toString().trim(), date);
            });
        } else {
            datePickerDialog.updateTime(date);
        }
        datePickerDialog.show();
    }

    private void showReceiptNumDialog() {
        ChangeReceiptNumDialog receiptNumDialog = new ChangeReceiptNumDialog(requireActivity());
        receiptNumDialog.show();
        receiptNumDialog.setOnClickCompleteListener(new ChangeReceiptNumDialog.OnClickCompleteListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSubmitCompleteData(String receiptNum) {
                // A confirmed number replaces the displayed order number, which
                // buildExchangeOrderIn reads as Number.
                binding.taxText.setText(receiptNum);
            }
        });

        // Pre-fills the dialog with the current number; this is done after show().
        receiptNumDialog.setText(binding.taxText.getText().toString());
    }

    private void initAppendixView() {
        // The asterisk and red colour appear only when attachmentRequired is true.
        if (attachmentRequired) {
            binding.dateText.setText("附件*");
            binding.dateText.setTextColor(ColorUtils.getColor(R.color.red_mark));
        } else {
            binding.dateText.setText("附件");
            binding.dateText.setTextColor(ColorUtils.getColor(R.color.color_gray));
        }
        binding.itemList.setAdapter(appendixAdapter);
        binding.itemList.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        binding.itemList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Rows come from position / spanCount, so with 4 columns positions 0-3 are row 0
                // and get no gap, while position 5 is row 1 and gets a 15dp top gap.
                int row = position / spanCount;
                if (row != 0) {
                    outRect.top = SizeUtils.dp2px(15f);
                }
            }
        });
        // Starts empty; refreshAppendixList later pushes the combined uploaded and pending list.
        appendixAdapter.updateAppendixes(null);
        appendixAdapter.setMaxCount(maxCount);

        // Taps on tiles and on the add slot go to helper objects holding this fragment; the public
        // ...Result methods near the end give them access to the private handlers.
        appendixAdapter.setOnClickItemListener(new HHCreateExchangeSureAppendixAction(this));
        appendixAdapter.setOnClickSelectItemListener(new ExchangeSureInvoker(this));
    }

    /**
     * A pending image is removed locally, and the server is also asked to delete it only when it
     * has a non-zero id. An uploaded image always triggers a DeleteAccessory call with its
     * ImageId. The grid refreshes right away without waiting for the server reply.
     */
    private void removeAppendix(AppendixEntity appendix) {
        if (appendix.getType() == AppendixEntity.ImageType.PENDING) {
            if (appendix.getPendingImg().getImgId() != null && appendix.getPendingImg().getImgId() != 0) {
                deleteAccessory(appendix.getPendingImg().getImgId());
            }
            pendingImages.remove(appendix.getPendingImg());
            refreshAppendixList();
        } else if (appendix.getType() == AppendixEntity.ImageType.UPLOADED) {
            deleteAccessory(appendix.getUploadedImg().ImageId);
            uploadedImages.remove(appendix.getUploadedImg());
            refreshAppendixList();
        }
    }

    /**
     * Pending images open from their local path and uploaded images from their Url.
     */
    private void previewImage(AppendixEntity appendix) {
        if (appendix.getPendingImg() != null) {
            CommonHelpersKt.openPictureViewer(requireActivity(), appendix.getPendingImg().getMedia().getPath());
        }
        if (appendix.getUploadedImg() != null) {
            CommonHelpersKt.openPictureViewer(requireActivity(), appendix.getUploadedImg().Url);
        }
    }

    private void pickImages() {
        // The current pending media are passed as pre-selected, so the picker's result is the
        // whole new pending set rather than an addition to it.
        List<LocalMedia> preSelectedInputMediaList = CollectionsKt.map(pendingImages, PendingUploadPictureEntity::getMedia);
        com.luck.picture.lib.basic.PictureSelector.create(requireActivity())
                .openGallery(com.luck.picture.lib.config.SelectMimeType.ofImage())
                .setSandboxFileEngine(new PictureImageLoader())
                .setImageEngine(ImageEngineProvider.getEngine())
                .setSelectionMode(2)
                .isDisplayCamera(true)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(maxCount - uploadedImages.size())
                .setRecyclerAnimationMode(2)
                .setSelectedData(preSelectedInputMediaList)
                .setCompressEngine(new com.luck.picture.lib.engine.CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> list, com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener callback) {
                        // Luban compresses each picked image, skipping files below its
                        // ignoreBy(100) threshold. On an error the source key is reported with a
                        // null path.
                        top.zibin.luban.Luban.with(context).load(list).ignoreBy(100).setCompressListener(new top.zibin.luban.OnNewCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String s, File file) {
                                if (callback != null) {
                                    callback.onCallback(s, file.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String s, Throwable throwable) {
                                if (callback != null) {
                                    callback.onCallback(s, null);
                                }
                            }
                        }).launch();
                    }
                })
                .forResult(new com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null) {
                            onImagesSelected(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void onImagesSelected(List<LocalMedia> medias) {
        // 刷新图片尺寸数据
        for (LocalMedia m : medias) {
            // Missing width or height is filled in by reading the image or video file before the
            // media are stored.
            if (m.getWidth() == 0 || m.getHeight() == 0) {
                if (PictureMimeType.isHasImage(m.getMimeType())) {
                    com.luck.picture.lib.entity.MediaExtraInfo dm = com.luck.picture.lib.utils.MediaUtils.getImageSize(requireContext(), m.getPath());
                    m.setWidth(dm.getWidth());
                    m.setHeight(dm.getHeight());
                } else if (PictureMimeType.isHasVideo(m.getMimeType())) {
                    com.luck.picture.lib.entity.MediaExtraInfo dm = com.luck.picture.lib.utils.MediaUtils.getVideoSize(requireContext(), m.getPath());
                    m.setWidth(dm.getWidth());
                    m.setHeight(dm.getHeight());
                }
            }
        }

        addPendingPhotos(medias, maxCount);
    }

    /**
     * The pending list is rebuilt from the picker result. Items that were already pending keep
     * their entity, and with it any image id; new items get an entity with a null id. The maxCount
     * parameter shadows the field of the same name.
     */
    public void addPendingPhotos(List<LocalMedia> results, int maxCount) {
        // 保留选中的文件
        List<PendingUploadPictureEntity> entities = new ArrayList<>();
        for (LocalMedia m : results) {
            PendingUploadPictureEntity found = null;
            for (PendingUploadPictureEntity p : pendingImages) {
                // Entities are matched by object reference, not by path.
                if (p.getMedia() == m) {
                    found = p;
                    break;
                }
            }
            if (found != null) {
                entities.add(found);
            } else {
                entities.add(new PendingUploadPictureEntity(m, null));
            }
        }

        // 刷新图片列表
        pendingImages.clear();
        for (PendingUploadPictureEntity e : entities) {
            // Entries are kept in order only while pending plus uploaded stays under the cap; with
            // 8 uploaded and 3 picked, only the first 2 survive.
            if (pendingImages.size() + uploadedImages.size() < maxCount) {
                pendingImages.add(e);
            }
        }

        refreshAppendixList();
    }

    /**
     * Uploaded attachments are listed first, then pending ones, and that combined list is what the
     * grid shows.
     */
    private void refreshAppendixList() {
        List<AppendixEntity> appendixes = new ArrayList<>();
        for (UploadAppendixEntity t : uploadedImages) {
            AppendixEntity e = new AppendixEntity(
                    AppendixEntity.ImageType.UPLOADED,
                    t,
                    null
            );
            appendixes.add(e);
        }
        List<AppendixEntity> pendingAppendixes = new ArrayList<>();
        for (PendingUploadPictureEntity t : pendingImages) {
            AppendixEntity e = new AppendixEntity(
                    AppendixEntity.ImageType.PENDING,
                    null,
                    t
            );
            pendingAppendixes.add(e);
        }
        List<AppendixEntity> allAppendixes = new ArrayList<>();
        allAppendixes.addAll(appendixes);
        allAppendixes.addAll(pendingAppendixes);
        appendixAdapter.updateAppendixes(allAppendixes);
    }

    private void showAppendixMenu(AppendixEntity appendix) {
        List<String> items = Arrays.asList(deleteImageLabel, viewImageLabel);
        // The tapped offset indexes the same items list, so the menu order and the switch labels
        // must stay in step.
        BottomMenuSheetDialog menuSheetDialog = new BottomMenuSheetDialog(items, offset -> onAppendixMenuItemResult(items, appendix, offset));
        menuSheetDialog.show(getChildFragmentManager(), "BottomMenuSheetDialog");
    }

    /**
     * Returns null as the Unit value the Kotlin callback type expects.
     */
    private Unit onAppendixMenuItem(List<String> items, AppendixEntity select, Integer offset) {
        String item = items.get(offset);

        switch (item) {
            case deleteImageLabel:
                removeAppendix(select);
                break;
            case viewImageLabel:
                previewImage(select);
                break;
        }

        return null;
    }

    private void deleteAccessory(int fileId) {
        DeleteAccessoryIn in = new DeleteAccessoryIn();
        // One DeleteAccessory request is sent per attachment, with a single-id list.
        in.ImgIDList = Arrays.asList(fileId);

        Type type = new TypeToken<BaseObjRV>() {
        }.getType();

        ApiClient.getInstance().postToService("DeleteAccessory", "FmcgService", in, new BaseResultCallback<BaseObjRV>(type) {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onFailulreResult(BaseObjRV result) {
                super.onFailulreResult(result);
                ToastUtils2.showShortToast(result.getResult());
            }

            @Override
            public void onSuccess(BaseObjRV result) {
                ToastUtils2.showLongToast("删除成功");
            }
        });
    }

    private void initGoodsList() {
        // detailList holds the header custom fields, not goods. Item clicks and data changes are
        // handed to helper objects that call back into the ...Result methods.
        binding.detailList.setAdapter(diyAdapter);
        binding.detailList.setLayoutManager(new LinearLayoutManager(requireContext()));

        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.recycler_divider_thin);
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(drawable);
        binding.detailList.addItemDecoration(decor);

        diyAdapter.setOnItemClickAction(new HHCreateExchangeSureConfigAction(this));
        diyAdapter.setOnDataChangeAction(new HHCreateExchangeSureQuantityAction(this));
    }

    /**
     * Only entries whose BasicTypeOther is -3 open a date picker, which starts at today; other
     * entries are ignored.
     */
    private Unit showDiyDatePicker(CustomConfigEntity item, Integer position) {
        if (item.getBasicTypeOther() == -3) {
            CustomizeDatePickerDialog dialog = new CustomizeDatePickerDialog(getActivity(), DateUtils.getToday());
            dialog.setOnDateSelectedListener(content -> setDiyContent(item, position, content));
            dialog.show();
        }
        return null;
    }

    /**
     * Writes into the shared entity, so the value reaches diyDateConfig and the submitted order;
     * then only that row is redrawn.
     */
    private void setDiyContent(CustomConfigEntity item, Integer position, String content) {
        item.setContent(content);
        diyAdapter.notifyItemChanged(position);
    }

    private Unit notifyDiyItemChanged(Integer position) {
        diyAdapter.notifyItemChanged(position);
        return null;
    }

    /**
     * The handler default comes from a three-step fallback: the saved "hhDefaultSetting" filter
     * values, then the order setting's DefaultInput, then the cached employee. In the first two
     * steps the department is set only when both its id and its name are non-blank.
     */
    private void initDefaultOperator() {
        FilterDialog hhfilter = new FilterDialog(requireActivity(), "hhDefaultSetting");
        String etypeName = hhfilter.getObject("ETypeName", String.class);
        String etypeId = hhfilter.getObject("ETypeID", String.class);
        String defaultEtypeId = orderSetting.DefaultInput;
        String defaultEtypeName = orderSetting.DefaultInputName;

        if (!StringUtils2.isBlank(etypeName) && !StringUtils2.isBlank(etypeId)) {
            eTypeId = etypeId;
            binding.statusText.setText(etypeName);

            String dtypeId = hhfilter.getObject("DTypeID", String.class);
            String dtypeName = hhfilter.getObject("DTypeName", String.class);
            if (!StringUtils2.isBlank(dtypeId) && !StringUtils2.isBlank(dtypeName)) {
                dTypeId = dtypeId;
                binding.totalText.setText(dtypeName);
            }
        } else if (!StringUtils2.isBlank(defaultEtypeId) && !StringUtils2.isBlank(defaultEtypeName)) {
            eTypeId = defaultEtypeId;
            binding.statusText.setText(defaultEtypeName);

            String dtypeId = orderSetting.DTypeID;
            String dtypeName = orderSetting.DFullName;
            if (!StringUtils2.isBlank(dtypeId) && !StringUtils2.isBlank(dtypeName)) {
                dTypeId = dtypeId;
                binding.totalText.setText(dtypeName);
            }
        } else {
            String employeeId = CacheUtils.getString("ETypeID");
            // A cached ETypeID of "00000" skips the last fallback and leaves the handler blank, so
            // submitting asks for one.
            if (!"00000".equals(employeeId)) {
                Employee employee = CacheUtils.getEmployee();
                eTypeId = employeeId;
                binding.statusText.setText(employee.Name);
                dTypeId = employee.DTypeID;
                binding.totalText.setText(employee.DFullName);
            }
        }
    }

    /**
     * Restores a loaded order: the discount only when non-zero, then the date, summary, comment
     * and the saved account totals.
     */
    private void fillExchangeDetail() {
        if (exchangeDetail != null) {
            if (exchangeDetail.YouHui != 0) {
                youHui = exchangeDetail.YouHui;
                // A double turns into text such as "5.0", and setText also fires the discount
                // TextWatcher, which parses it back.
                binding.remarkEdit.setText(youHui + "");
                calcTotals();
            }
            date = exchangeDetail.Date;
            binding.amountText.setText(date);
            binding.codeEdit.setText(exchangeDetail.Summary);
            binding.nameEdit.setText(exchangeDetail.Comment);

            // 填充账户
            if (!ListUtils.isEmpty(exchangeDetail.AccountList) && !ListUtils.isEmpty(accounts)) {
                // Each account takes the Total of every matching saved entry, so the last match
                // wins, and accounts with no match keep their current Total. ATypeID must be
                // non-null on every account.
                for (Account account : accounts) {
                    for (SFAType type : exchangeDetail.AccountList) {
                        if (account.ATypeID.equals(type.ATypeID)) {
                            account.Total = type.Total;
                        }
                    }
                }
                updateAccountTotal();
            }
        }
    }

    /**
     * Each list sums the taxed amount when IfShowTax is 1 and the discounted amount otherwise.
     * Quantities are summed as well. The payable figure is second sum minus first sum minus
     * youHui: with sums of 120 and 200 and a discount of 10, diffAmount is 80 and the payable
     * figure is 70.
     */
    private void calcTotals() {
        double sum1 = 0.0;
        double totalCount1 = 0.0, totalCount2 = 0.0;
        for (PType p : pTypes1) {
            if (orderSetting.IfShowTax == 1) {
                sum1 = NumberFormatUtils.add2(sum1, p.createOrderAmountWithTax);
            } else {
                sum1 = NumberFormatUtils.add2(sum1, p.createOrderDiscountedAmount);
            }
            totalCount1 = NumberFormatUtils.add2(totalCount1, p.selectCount);
        }
        totalAmount1 = sum1;

        double sum2 = 0.0;
        for (PType p : pTypes2) {
            if (orderSetting.IfShowTax == 1) {
                sum2 = NumberFormatUtils.add2(sum2, p.createOrderAmountWithTax);
            } else {
                sum2 = NumberFormatUtils.add2(sum2, p.createOrderDiscountedAmount);
            }
            totalCount2 = NumberFormatUtils.add2(totalCount2, p.selectCount);
        }
        diffAmount = sum2 - sum1;

        if (vchType == VChType2.XSHHD.id) {
            binding.titleText.setText("收款总额");
        } else if (vchType == VChType2.JHHHD.id) {
            binding.titleText.setText("付款总额");
        }
        // Quantity totals are always shown with 4 decimals, whatever the quantity digit setting.
        binding.discountText.setText(NumberFormatUtils.formatScale(totalCount1, 4));
        binding.unitText.setText(NumberFormatUtils.formatScale(totalCount2, 4));

        // Without price rights all four amount labels show "***", but totalAmount1 and diffAmount
        // are still computed and used on submit.
        if (orderSetting.PriceCheckAuth == 1) {
            binding.labelTwo.setText(NumberFormatUtils.formatScale(sum1, MmkvUtils.getInt("DitTotal")));
            binding.labelFour.setText(NumberFormatUtils.formatScale(sum2, MmkvUtils.getInt("DitTotal")));
            binding.labelSix.setText(NumberFormatUtils.formatScale(diffAmount, MmkvUtils.getInt("DitTotal")));
            double temp = NumberFormatUtils.subtract2(NumberFormatUtils.subtract2(sum2, sum1), youHui);
            binding.priceText.setText(NumberFormatUtils.formatScale(temp, MmkvUtils.getInt("DitTotal")));
        } else {
            binding.labelTwo.setText("***");
            binding.labelFour.setText("***");
            binding.labelSix.setText("***");
            binding.priceText.setText("***");
        }
    }

    /**
     * Column count comes from the first product only, on the assumption that every product shares
     * that layout. Null or empty data, or a null first entry, gives 0.
     */
    private int getPTypeDefCount(ArrayList<PType> data) {
        if (data != null && data.size() > 0 && data.get(0) != null) {
            List<PTypeDefValue> value = data.get(0).PTypeDefList;
            if (value != null && value.size() > 0 && value.get(0) != null) {
                return value.size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    private int getBodyDiyDateCount(ArrayList<PType> data) {
        if (data != null && data.size() > 0 && data.get(0) != null) {
            List<CustomConfigEntity> customConfigEntity = data.get(0).bodyDiyDateConfig;
            if (customConfigEntity != null && customConfigEntity.size() > 0 && customConfigEntity.get(0) != null) {
                return customConfigEntity.size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Captions also come from the first product; offset is not range-checked, so callers stay
     * below getPTypeDefCount.
     */
    private String getPTypeDefDisplayName(ArrayList<PType> data, int offset) {
        if (data != null && data.size() > 0 && data.get(0) != null) {
            List<PTypeDefValue> value = data.get(0).PTypeDefList;
            if (value != null && value.size() > 0 && value.get(0) != null) {
                return value.get(offset).getDisplayName() == null ? "" : value.get(offset).getDisplayName();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Per-row lookup that is range-checked: a product with fewer entries, or a null entry, gives a
     * blank cell instead of failing.
     */
    private String getPTypeDefValue(List<PTypeDefValue> defValues, int offset) {
        if (defValues != null && defValues.size() > offset) {
            PTypeDefValue value = defValues.get(offset);
            if (value != null) {
                return value.getDefValue() == null ? "" : value.getDefValue();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Custom-field captions come from the first product's bodyDiyDateConfig and, like the def
     * captions, are not range-checked.
     */
    private String getBodyDiyDateCaption(ArrayList<PType> data, int offset) {
        if (data != null && data.size() > 0 && data.get(0) != null) {
            List<CustomConfigEntity> customConfigEntity = data.get(0).bodyDiyDateConfig;
            if (customConfigEntity != null && customConfigEntity.size() > 0 && customConfigEntity.get(0) != null) {
                return customConfigEntity.get(offset).getDisplayCaption() == null ? "" : customConfigEntity.get(offset).getDisplayCaption();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Missing or null custom values become blank cells, so every row keeps the same column count.
     */
    private String getDiyContent(List<CustomConfigEntity> diyConfigEntities, int offset) {
        if (diyConfigEntities != null && diyConfigEntities.size() > offset) {
            CustomConfigEntity value = diyConfigEntities.get(offset);
            if (value != null) {
                return value.getContent() == null ? "" : value.getContent();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Builds a header row and one row per product. The columns are name, quantity, price and
     * amount; then four tax columns when IfShowTax is 1; then def columns, custom columns and
     * seven fixed text columns. With tax shown, 2 defs and 1 custom field, that is 4+4+2+1+7 = 18
     * columns.
     */
    private void fillExcelView(ArrayList<PType> data, ExcelView excelView, String name) {
        excelView.setOnItemOnClick(new ExcelView.OnItemOnClick() {
            @Override
            public void onItemClick(int position) {
                // Position 0 is the header row; data rows map to data index position - 1.
                if (position > 0) {
                    showDiscountInput(position, excelView, data);
                }
            }
        });
        List<List<PTitle>> ds = new ArrayList<>();
        List<PTitle> pTitles = new ArrayList();
        pTitles.add(new PTitle(name, ""));
        pTitles.add(new PTitle("数量"));
        pTitles.add(new PTitle("单价"));
        pTitles.add(new PTitle("价格"));
        if (orderSetting.IfShowTax == 1) {
            pTitles.add(new PTitle("税率"));
            pTitles.add(new PTitle("含税单价"));
            pTitles.add(new PTitle("税额"));
            pTitles.add(new PTitle("含税金额"));
        }
        int defcount = getPTypeDefCount(data);
        for (int i = 0; i < defcount; i++) {
            String content = getPTypeDefDisplayName(data, i);
            pTitles.add(new PTitle(content));
        }

        // 添加自定义项
        int customCount = getBodyDiyDateCount(data);
        for (int i = 0; i < customCount; i++) {
            String content = getBodyDiyDateCaption(data, i);
            pTitles.add(new PTitle(content));
        }

        pTitles.add(new PTitle("编号"));
        pTitles.add(new PTitle("规格"));
        pTitles.add(new PTitle("型号"));
        pTitles.add(new PTitle("产地"));
        pTitles.add(new PTitle("条码"));
        pTitles.add(new PTitle("批号"));
        pTitles.add(new PTitle("备注"));
        ds.add(pTitles);
        int priceroundingDigitsCount = MmkvUtils.getInt("DitPrice");
        int totalsroundingDigitsCount = MmkvUtils.getInt("DitTotal");
        for (PType p : data) {
            List<PTitle> row = new ArrayList<>();
            // The name cell also carries the selected unit.
            row.add(new PTitle(p.PFullName, p.selectUnit));
            row.add(new PTitle(NumberUtils.formatRounded(p.selectCount, qtyDecimals)));
            //价格权限等于1才能显示价格。
            String price = "***";
            price = priceCheckAuth == 1 ?
                    NumberUtils.formatRounded(p.selectPrice, priceroundingDigitsCount) : price;
            row.add(new PTitle(price));
            String amount = "***";
            amount = priceCheckAuth == 1 ? NumberUtils.formatRounded(p.createOrderDiscountedAmount, totalsroundingDigitsCount) : amount;
            double Discount = NumberFormatUtils.round(p.Discount, discountDecimals);
            // The amount cell also stores the discount, status and price, so showDiscountInput can
            // recompute its text in place.
            row.add(new PTitle(amount, Discount, p.PStatus, p.selectPrice));
            if (orderSetting.IfShowTax == 1) {
                // Tax rate always uses 2 decimals plus "%", independent of the digit settings.
                row.add(new PTitle(NumberUtils.formatRounded(p.DefaultTax, 2) + "%"));
                String price2 = "***";
                price2 = priceCheckAuth == 1 ? NumberUtils.formatRounded(p.createOrderPriceWithTax, priceroundingDigitsCount) : price2;
                row.add(new PTitle(price2));
                String TaxTotal = "***";
                TaxTotal = priceCheckAuth == 1 ? NumberUtils.formatRounded(p.createOrderTaxAmount, totalsroundingDigitsCount) : TaxTotal;
                row.add(new PTitle(TaxTotal));
                String Total = "***";
                Total = priceCheckAuth == 1 ? NumberUtils.formatRounded(p.createOrderAmountWithTax, totalsroundingDigitsCount) : Total;
                row.add(new PTitle(Total));
            }

            for (int i = 0; i < defcount; i++) {
                String content = getPTypeDefValue(p.PTypeDefList, i);
                row.add(new PTitle(content));
            }

            // 添加自定义项
            for (int i = 0; i < customCount; i++) {
                String content = getDiyContent(p.bodyDiyDateConfig, i);
                row.add(new PTitle(content));
            }

            row.add(new PTitle(p.PUserCode));
            row.add(new PTitle(p.Standard));
            row.add(new PTitle(p.Type));
            row.add(new PTitle(p.Area));
            row.add(new PTitle(p.BarCode));
            row.add(new PTitle(p.JobNumber));
            row.add(new PTitle(p.remark));
            ds.add(row);
        }
        excelView.setAdapter(ds);
    }

    /**
     * Edits one product's discount as an integer percent in a full-screen popup. The percent is
     * divided by 100 with 2 decimals rounded down, so 85 gives 0.85. Then the product's Discount
     * and the amount cell (price × discount) are updated, and the totals are recalculated.
     */
    private void showDiscountInput(int position, ExcelView excelView, ArrayList<PType> data) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popup_gird_price, null);
        EditText input = ((EditText) view.findViewById(R.id.et_input));
        TextView submit = ((TextView) view.findViewById(R.id.tv_submit));
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        input.setFilters(new InputFilter[]{new NumRangeInputFilter(101, 0)});
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils2.isBlank(input.getText().toString().trim())) {
                    BigDecimal bigDecimal = new BigDecimal(Integer.parseInt(input.getText().toString().trim()));
                    double Discount = bigDecimal.divide(new BigDecimal(100), precision, RoundingMode.DOWN).doubleValue();
                    // An entered 0 is treated as 1, so 0 and 100 both mean no discount.
                    if (Discount == 0) {
                        Discount = 1;
                    } else if (Discount < 0 || Discount > 1) {
                        ToastUtils2.showShortToast("折扣数值不合理！");
                        return;
                    }
                    // The product at position - 1 matches the clicked row, because row 0 is the
                    // header.
                    data.get(position - 1).Discount = Discount;//改变折扣后更新数据。
                    // The list from getContentData(2) is indexed by the same position as the
                    // click.
                    List<PTitle> ptitle = excelView.getContentData(2);
                    ptitle.get(position).discount = Discount;
                    if (priceCheckAuth == 1) {
                        ptitle.get(position).name = GoodsFormatUtils.formatDecimal2(ptitle.get(position).price * Discount);
                    } else {
                        ptitle.get(position).name = "***";
                    }
                    excelView.contentNotify();
                }
                //折扣改变后数据重新计算。
                calcTotals();
                pop.dismiss();
            }
        });
        // A background drawable together with outside touch lets a tap outside close the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.showAtLocation(pop.getContentView(), Gravity.NO_GRAVITY, 0, 0);
        input.setFocusable(true);
        input.requestFocus();
        input.setSelection(StringUtils.isNullOrEmpty(input.getText().toString()) ? 0 : input.getText().toString().length());
        // InputUtils.prepareInput runs 200 ms later, after the popup has been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputUtils.prepareInput(input);
            }
        }, 200);
    }

    /**
     * Takes the header custom fields from the order setting and sets null contents to "". It then
     * copies saved contents and TypeIDs from a loaded order, matching on ControlName, with the
     * last match winning. Only visible entries are listed. Entries with BasicTypeOther -4 are
     * listed only when type is 2.
     */
    private void initDiyConfigs(GetOrderSettingRv orderSetting, ExchangeDetailRv exchangeDetailRv) {
        diyDateConfig = orderSetting.DiyDateConfig;
        if (diyDateConfig != null && !diyDateConfig.isEmpty()) {
            for (CustomConfigEntity diy : diyDateConfig) {
                if (diy.getContent() == null) {
                    diy.setContent("");
                }
            }

            if (exchangeDetailRv != null && exchangeDetailRv.DiyDateConfig != null) {
                for (CustomConfigEntity d : exchangeDetailRv.DiyDateConfig) {
                    CustomConfigEntity e = null;
                    for (CustomConfigEntity e1 : diyDateConfig) {
                        if (Objects.equals(e1.getControlName(), d.getControlName())) {
                            e = e1;
                        }
                    }
                    if (e != null) {
                        e.setContent(d.getContent());
                        e.setTypeID(d.getTypeID());
                    }
                }
            }

            List<CustomConfigEntity> data = new ArrayList<>();
            for (CustomConfigEntity e : diyDateConfig) {
                if (e.getIsVisible() == 1) {
                    if (e.getBasicTypeOther() != -4 || type == 2) {
                        data.add(e);
                    }
                }
            }
            // Only the filtered copy goes to the adapter, but diyDateConfig keeps every entry and
            // all of them are submitted.
            diyAdapter.submitList(data);
        }
    }

    private void handleCreateResult(CreateBaseObj result, boolean isGuoZhang) {
        // Any Result other than "ok" is shown as a toast. An ok result with pending
        // RemoveCheckFlag values opens the price-check dialog instead of the result screen.
        if (result.Result.equals("ok")) {
            if (result.RemoveCheckFlag == null || result.RemoveCheckFlag.isEmpty()) {
                jumpToResult(result, isGuoZhang);
            } else {
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                DialogFragment fragment = createPriceErrorDialog(result, isGuoZhang);
                fragment.show(transaction, "dialog");
            }
        } else {
            ToastUtils.showShort(result.Result);
        }
    }

    /**
     * Sums every account's Total and shows it with the total-decimal setting; e.g. 30 + 20.5 gives
     * "50.50" with 2 digits.
     */
    private void updateAccountTotal() {
        double temp = 0;
        for (int i = 0; i < accounts.size(); i++) {
            temp += accounts.get(i).Total;
        }
        binding.remarkText.setText(NumberFormatUtils.formatScale(temp, MmkvUtils.getInt("DitTotal")));
    }

    private void finishWithResult(Intent intent) {
        // The patrol item id is added to whatever the result screen returned before the activity
        // finishes.
        intent.putExtra("PATROL_ITEM_ID", patrolItemId);
        setResult(intent);
        requireActivity().finish();
    }

    private void openDepartmentSelect() {
        startFragmentForResult(new Bundle(), HHDepartmentSelectFragment.class, 1003);
    }

    /**
     * Builds the order header from the current fields. Total is the second-minus-first difference,
     * not the payable figure, and ChangeType is always 0. Attachments are the uploaded list
     * followed by one entry per key from the last successful upload, each with ImageId 0.
     */
    private ExchangeOrderIn buildExchangeOrderIn(boolean isGuoZhang) {
        ExchangeOrderIn in = new ExchangeOrderIn();
        in.VchType = vchType;//单据类型
        in.Number = binding.taxText.getText().toString().trim();//单据编号
        in.ETypeID = eTypeId;//经手人
        in.DTypeID = dTypeId;//部门
        in.BTypeID = bTypeId;
        in.ChangeType = 0;//调整类型
        in.Summary = binding.codeEdit.getText().toString().trim();//摘要
        in.Comment = binding.nameEdit.getText().toString().trim();//备注
        in.IsGuoZhang = isGuoZhang;//是否过账
        in.Total = diffAmount; //diff
        in.YouHui = youHui;//优惠
        in.AccountList = accounts;//账户
        in.Date = date;//单据日期
        in.UpdateVchCode = vchCode;//要修改的单据号
        in.StoreID = storeId;//门店ID
        in.PatrolStoreID = patrolStoreId;//巡店执行ID
        in.PatrolStoreItemID = patrolItemId;//巡店执行子项ID
        in.DiyDateConfig = diyDateConfig;//自定义项配置

        // 图片
        List<UploadAppendixEntity> images = new ArrayList<>(uploadedImages);
        if (!ListUtils.isEmpty(photoKeys)) {
            for (PhotoKey k : photoKeys) {
                UploadAppendixEntity e = new UploadAppendixEntity();
                e.Url = k.Key;
                e.Name = k.FileName;
                e.ImageId = 0;
                images.add(e);
            }
        }
        in.HH_Uploads = images;

        return in;
    }

    /**
     * Converts products to line entities, rounding money fields with the total and price digit
     * settings and the tax rate to 2 decimals. Custom fields and serial data are passed through
     * unchanged.
     */
    private List<PEntity> buildPEntityList(ArrayList<PType> data, int usedType) {
        List<PEntity> peList = new ArrayList();
        for (PType p : data) {
            PEntity pEntity = new PEntity();
            //入库、出库类型，用于换货单(1入库，2出库)
            pEntity.UsedType = usedType;
            pEntity.KTypeID = p.selectStockID;//仓库ID
            pEntity.PTypeID = p.PTypeID;//商品ID
            pEntity.Qty = p.selectCount;
            pEntity.Price = p.selectPrice;
            pEntity.Total = p.createOrderAmount;
            pEntity.Discount = p.Discount;
            pEntity.DisCountTotal = NumberFormatUtils.round(p.createOrderDiscountedAmount, totalDecimals);
            pEntity.DiscountPrice = NumberFormatUtils.round(p.createOrderDiscountedPrice, priceDecimals);
            pEntity.Tax = NumberFormatUtils.round(p.DefaultTax, 2);
            pEntity.TaxPrice = NumberFormatUtils.round(p.createOrderPriceWithTax, priceDecimals);
            pEntity.TaxTotal = NumberFormatUtils.round(p.createOrderTaxAmount, totalDecimals);
            pEntity.Tax_Total = NumberFormatUtils.round(p.createOrderAmountWithTax, totalDecimals);
            pEntity.PStatus = p.PStatus;
            pEntity.Unit = p.selectUnitID;
            pEntity.CostMode = p.CostMode;//成本方式ID
            pEntity.JobNumber = p.JobNumber;//批号
            pEntity.OutFactoryDate = p.OutFactoryDate;//生产日期
            pEntity.GoodsOrder = p.GoodsOrder;//货位编号
            pEntity.GoodsBatchID = p.GoodsBatchID;//货批次号
            pEntity.GoodsOrderID = p.GoodsOrderID;//货位ID
            pEntity.UsefulEndDate = p.UsefulEndDate;//与生产日期相关的保质期
            pEntity.GoodPrice = p.GoodPrice;//成本单价
            pEntity.BarCode = p.BarCode;//条码
            pEntity.Comment = p.remark;//备注
            pEntity.SNDataList = p.SNDataList;
            // 自定义项
            pEntity.BodyDiyDateConfig = p.bodyDiyDateConfig;

            // RetailPrice comes from the first price entry whose PrTypeID is "0001" and whose unit
            // matches the selected unit; if none matches it stays unset.
            if (!ListUtils.isEmpty(p.PTypePriceList)) {
                for (PTypePrice ptpy : p.PTypePriceList) {
                    if (ptpy.PrTypeID.equals("0001") && ptpy.UnitID == p.selectUnitID) {
                        pEntity.RetailPrice = ptpy.Price;
                        break;
                    }
                }
            }

            peList.add(pEntity);
        }
        return peList;
    }

    /**
     * Runs checks in a fixed order and stops at the first failure with a toast: the backdating
     * permission for the date, then a handler. Posting adds zero-price, per-product required-field
     * and header required-field checks, while saving alone skips them. The flag and the check list
     * are stored first because submitOrder may run later from uploadHandler.
     */
    private void checkAndSubmit(boolean isGuoZhang, List<Integer> removeCheckFlags) {
        this.isGuoZhang = isGuoZhang;
        this.removeCheckFlags = removeCheckFlags;

        // 检查日期
        if (GoodsFormatUtils.isEmptyValue(orderSetting.ReplacementOrderAuth, date)) {
            ToastUtils2.showShortToast("你没有补单权限，请修改录单日期");
            return;
        }

        // 检查经手人
        if (StringUtils2.isBlank(eTypeId)) {
            ToastUtils2.showShortToast("请选择经手人");
            return;
        }

        // 如果过账则检查价格
        if (isGuoZhang) {
            // 检查为0的价格
            ArrayList<PType> all = new ArrayList<>();
            all.addAll(pTypes1);
            all.addAll(pTypes2);
            for (PType pType : all) {
                // A zero price blocks posting only when PStatus is 0 and RetailAuth is 0; a
                // PStatus of 1 lets the same product through.
                if (pType.selectPrice == 0 && pType.PStatus == 0 && orderSetting.RetailAuth == 0) {
                    ToastUtils2.showShortToast("有价格为0的商品,请修改商品价格");
                    return;
                }

                // 检查商品自定义项的必填
                List<CustomConfigEntity> list = pType.bodyDiyDateConfig;
                if (list != null && list.size() > 0) {
                    for (CustomConfigEntity e : pType.bodyDiyDateConfig) {
                        if (e.getIsRequired() == 1 && TextUtils.isEmpty(e.getContent())) {
                            ToastUtils2.showShortToast("请填写商品：[" + pType.PFullName + "] " + e.getDisplayCaption());
                            return;
                        }
                    }
                }
            }

            // 检查本身的必填
            if (diyDateConfig != null) {
                for (CustomConfigEntity e : diyDateConfig) {
                    if (e.getIsRequired() == 1 && TextUtils.isEmpty(e.getContent())) {
                        // 隐藏的，不予理会
                        if (e.getBasicTypeOther() == -4) {
                            continue;
                        }
                        ToastUtils2.showShortToast("请填写" + e.getDisplayCaption());
                        return;
                    }
                }

                // 将空值填充
                for (CustomConfigEntity e : diyDateConfig) {
                    if (e.getContent() == null) {
                        e.setContent("");
                    }
                }
            }
        }

        // With pending images the order is sent only after uploadHandler receives a successful
        // upload.
        if (!pendingImages.isEmpty()) {
            uploadPendingImages();
        } else {
            submitOrder();
        }
    }

    private Unit pickImagesInner() {
        pickImages();
        return null;
    }

    private void uploadPendingImages() {
        uploadImages();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // true shows the loading dialog and false hides it; the presenter drives this around its
        // request.
        if (enabled) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String number) {
        // Receives the number produced by presenter.getOrderNumber.
        binding.taxText.setText(number);
    }

    private void showExchangeOverDialog(boolean isGuoZhang) {
        androidx.appcompat.app.AlertDialog.Builder normalDialog = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        normalDialog.setTitle("换货金额超过允许换货金额");
        normalDialog.setMessage("是否继续");
        normalDialog.setNegativeButton("否", null);
        // Confirming continues the same submit path as when the amount is under the limit.
        normalDialog.setPositiveButton("是", (dialog, which) -> onConfirmOverDialog(isGuoZhang, dialog, which));
        normalDialog.show();
    }

    private void onConfirmOverDialog(boolean isGuoZhang, DialogInterface dialog, int which) {
        checkAndSubmit(isGuoZhang, null);
    }

    private void onConfirmChangeNumber(DialogInterface dialog, int which) {
        showReceiptNumDialog();
    }

    /**
     * Fills in the warehouses and line lists from the stored state and sends the order. For the
     * sales exchange type the first list and stockId1 are inbound; for the purchase exchange type
     * the second list and stockId2 are. Any other vchType sends no goods lists.
     */
    public void submitOrder() {
        ExchangeOrderIn exchangeOrderIn = buildExchangeOrderIn(isGuoZhang);
        if (vchType == VChType2.XSHHD.id) {//销售换货单单独处理
            exchangeOrderIn.InKTypeID = stockId1;//入库仓库
            exchangeOrderIn.OutKTypeID = stockId2;//出库仓库
            exchangeOrderIn.PtpyeList = buildPEntityList(pTypes1, 1);//入库选中的商品
            exchangeOrderIn.PtpyeList2 = buildPEntityList(pTypes2, 2);//出库选中的商品
            exchangeOrderIn.RemoveCheckFlag = removeCheckFlags;
        } else if (vchType == VChType2.JHHHD.id) {//进货换货单单独处理
            exchangeOrderIn.InKTypeID = stockId2;//入库仓库
            exchangeOrderIn.OutKTypeID = stockId1;//出库仓库
            exchangeOrderIn.PtpyeList = buildPEntityList(pTypes2, 1);//入库选中的商品
            exchangeOrderIn.PtpyeList2 = buildPEntityList(pTypes1, 2);//出库选中的商品
            exchangeOrderIn.RemoveCheckFlag = removeCheckFlags;
        }

        // 服务器请求
        presenter.exchangeOrder(exchangeOrderIn);
    }

    private DialogFragment createPriceErrorDialog(CreateBaseObj result, boolean isGuoZhang) {
        // The message embeds result.Obj and the dialog lists CheckPTypeList. Confirming hands the
        // result and the posting flag to ExchangeSureSubmitInvoker.
        CreateOrderPriceErrorDialog dialog = new CreateOrderPriceErrorDialog(requireActivity(), String.format("以下商品%s，请确定是否继续？", result.Obj));
        dialog.setOnSure(new ExchangeSureSubmitInvoker(this, result, isGuoZhang));
        dialog.addPriceList(result.CheckPTypeList);
        return dialog;
    }

    @Override
    public void onSaved(CreateBaseObj result, boolean isGuoZhang) {
        handleCreateResult(result, isGuoZhang);
    }

    private void jumpToResult(CreateBaseObj result, boolean isGuoZhang) {
        String number = binding.taxText.getText().toString().trim();
        // An order is logged as a draft when it was only saved or when the server text contains
        // "草稿"; otherwise it is logged as posted.
        if (!isGuoZhang || result.Obj.contains("草稿")) {
            LogUploadManager.getInstance().saveDraft(VChType2.getTypeNameById(vchType), number);
        } else {
            LogUploadManager.getInstance().postBill(VChType2.getTypeNameById(vchType), number);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("IsGZ", isGuoZhang);
        bundle.putString("Result", result.getResult());
        bundle.putString("Obj", result.Obj);
        bundle.putInt("VchCode", result.VchCode);
        bundle.putInt("VchType", result.VchType);
        bundle.putInt("PrintAuth", result.PrintAuth);
        bundle.putString("BTypeID", bTypeId);
        bundle.putString("BTypeName", bTypeName);
        bundle.putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, number);
        // Whatever the result screen returns is passed to finishWithResult, which finishes this
        // screen too.
        startFragmentForResult(bundle, HHCreateOrderResultFragment.class, data -> {
            finishWithResult(data);
        });
    }

    /**
     * These public methods return Kotlin Unit and expose private handlers to the helper callback
     * objects.
     */
    public Unit showDiyDatePickerResult(CustomConfigEntity item, Integer position) {
        return showDiyDatePicker(item, position);
    }

    public Unit notifyDiyItemChangedResult(Integer position) {
        return notifyDiyItemChanged(position);
    }

    public Unit showAppendixMenuResult(AppendixEntity appendix) {
        return showAppendixMenuInner(appendix);
    }

    public Unit pickImagesResult() {
        return pickImagesInner();
    }

    public Unit onAppendixMenuItemResult(List<String> items, AppendixEntity select, Integer offset) {
        return onAppendixMenuItem(items, select, offset);
    }

    public Unit handleNextResult(CreateBaseObj createBaseObj, boolean isGZ) {
        return onCanNext(createBaseObj, isGZ);
    }

    /**
     * When the server allows continuing, the loading dialog is shown and the order is resubmitted
     * with the server's RemoveCheckFlag, so those price checks go back with it. Otherwise the
     * server text is shown and nothing is sent.
     */
    private Unit onCanNext(CreateBaseObj createBaseObj, boolean isGZ) {
        if (createBaseObj.CanNext) {
            setSaveEnabled(true);
            checkAndSubmit(isGZ, createBaseObj.RemoveCheckFlag);
        } else {
            ToastUtils.showShort(createBaseObj.Obj);
        }
        return null;
    }

    private Unit showAppendixMenuInner(AppendixEntity appendix) {
        showAppendixMenu(appendix);
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as on a cancelled pick, leaves every field unchanged.
        if (data == null) return;

        if (requestCode == 1000) {
            EmployeeOrGroup emp = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            // Only the first selected employee is used; it sets both the handler and the
            // department.
            if (emp != null && !ListUtils.isEmpty(emp.employees)) {
                Employee e = emp.employees.get(0);
                eTypeId = e.ETypeID;
                dTypeId = e.DTypeID;
                binding.totalText.setText(e.DFullName);
                binding.statusText.setText(e.Name);
            }
        }
        if (requestCode == 1003) {
            dTypeId = data.getStringExtra("DTypeID");
            binding.totalText.setText(data.getStringExtra("DTypeName"));
        }
        if (requestCode == 1001) {
            String content = data.getStringExtra("Content");
            // Picked text is appended to the comment rather than replacing it.
            binding.nameEdit.append(content);
        }
        if (requestCode == 1002) {
            // The returned list replaces accounts entirely and its total is shown again.
            accounts = (ArrayList<Account>) data.getSerializableExtra("Account");
            updateAccountTotal();
        }
    }

    /**
     * First fetches temporary upload credentials from GetALToken. It then uploads each pending
     * image that has no id yet, preferring the compressed file and falling back to the available
     * path. PhotoUploader reports to uploadHandler, which continues with submitOrder.
     */
    private void uploadImages() {
        Type type = new TypeToken<GetOssKeyRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetALToken", "FmcgService", new BaseIN(), new BaseResultCallback<GetOssKeyRv>(type) {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onFailulreResult(GetOssKeyRv result) {
                super.onFailulreResult(result);
                ToastUtils2.showShortToast(result.getResult());
            }

            @Override
            public void onSuccess(GetOssKeyRv key) {
                ArrayList<String> paths = new ArrayList<>();
                for (PendingUploadPictureEntity e : pendingImages) {
                    if (e.getImgId() == null) {
                        paths.add(TextUtils.isEmpty(e.getMedia().getCompressPath()) ? e.getMedia().getAvailablePath() : e.getMedia().getCompressPath());
                    }
                }

                PhotoUploader.getInstance().uploadPhotos(requireContext(), paths, uploadHandler,
                        key.getAccessKeyId(),
                        key.getAccessKeySecret(),
                        key.getSecurityToken());
            }
        });
    }
}
